/*
 * Heals through a Lookup, so the amount can depend on the battle, the move and both active
 * Pokemon. applyEffects does the work, and getPotentialEffects hands off to the base class.
 */
package edu.bu.pas.pokemon.core.callbacks;

import edu.bu.pas.pokemon.core.Battle;
import edu.bu.pas.pokemon.core.Move;
import edu.bu.pas.pokemon.core.Pokemon;
import edu.bu.pas.pokemon.core.enums.Stat;
import edu.bu.pas.pokemon.core.enums.Target;
import edu.bu.pas.pokemon.core.lookups.Lookup;
import edu.bu.pas.pokemon.utils.Pair;

import java.util.List;

/**
 * Heals the target's active Pokemon by the looked-up amount; Pokemon caps the HP at its maximum.
 */
public class RecoverCallback
    extends Callback
{

    /**
     * This lookup yields the number of HP points to add.
     */
    private final Lookup<Integer> amountLookup;

    public RecoverCallback(Target target, Lookup<Integer> amountLookup)
    {
        super(target);
        this.amountLookup = amountLookup;
    }

    public final Lookup<Integer> getAmountLookup() { return this.amountLookup; }

    @Override
    public void reset()
    {

    }

    @Override
    public void applyEffects(Battle battle, Move move, int myIdx, int oppIdx)
    {
        Pokemon p1Pokemon = battle.getTeam(myIdx).getActivePokemon();
        Pokemon p2Pokemon = battle.getTeam(oppIdx).getActivePokemon();
        Pokemon targetPokemon = battle.getTeam(this.getTarget(myIdx, oppIdx)).getActivePokemon();

        // The lookup always gets the caster and the opponent in that order, whichever Pokemon is
        // the target.
        int amount = this.getAmountLookup().lookup(battle, move, p1Pokemon, p2Pokemon);
        // The amount is simply added, so for example HP 40 with amount 30 is set to 70; a negative
        // amount would lower HP.
        targetPokemon.setCurrentStat(Stat.HP, targetPokemon.getCurrentStat(Stat.HP) + amount);
    }

    @Override
    public Callback copy()
    {
        // The lookup is copied as well, so the copy does not share the lookup object.
        return new RecoverCallback(this.getTarget(), this.getAmountLookup().copy());
    }

    @Override
    public List<Pair<Double, Battle> > getPotentialEffects(Battle battle, Move move, int myIdx, int oppIdx)
    {
        return this.getCertainEffects(battle, move, myIdx, oppIdx);
    }

}
