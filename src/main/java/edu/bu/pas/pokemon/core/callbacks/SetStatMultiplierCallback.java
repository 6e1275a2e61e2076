/*
 * Shifts one stat stage of the target by a fixed amount. The new stage is read, changed and
 * written back, and current stats are then recalculated from it.
 */
package edu.bu.pas.pokemon.core.callbacks;

import edu.bu.pas.pokemon.core.Battle;
import edu.bu.pas.pokemon.core.Move;
import edu.bu.pas.pokemon.core.Pokemon;
import edu.bu.pas.pokemon.core.enums.Stat;
import edu.bu.pas.pokemon.core.enums.Target;
import edu.bu.pas.pokemon.utils.Pair;

import java.util.List;

/**
 * Adds amount to a stat stage of the target's active Pokemon (Pokemon clamps it to -6..6) and
 * recalculates its current stats; does nothing while its stats are unchangeable.
 */
public class SetStatMultiplierCallback
    extends Callback
{

    private final Stat stat;
    /**
     * The amount is signed: positive raises the stage, negative lowers it.
     */
    private final int  amount;

    public SetStatMultiplierCallback(Target target, Stat stat, int amount)
    {
        super(target);
        this.stat = stat;
        this.amount = amount;
    }

    public final Stat getStat() { return this.stat; }
    public final int getAmount() { return this.amount; }

    @Override
    public void reset()
    {

    }

    @Override
    public void applyEffects(Battle battle, Move move, int myIdx, int oppIdx)
    {
        Pokemon pokemon = battle.getTeam(this.getTarget(myIdx, oppIdx)).getActivePokemon();
        // The guard is set by SetStatsUnchangeableCallback; while it holds, neither the stage nor
        // the current stats change.
        if (! pokemon.getStatsUnchangeable())
        {
            // Example: stage 5 with amount 2 passes 7, which Pokemon brings back to 6.
            pokemon.setStatMultiplier(this.getStat(), pokemon.getStatMultiplier(this.getStat()) + this.getAmount());
            // The recalculation must follow the stage change, or current stats would keep the old
            // stage's values.
            pokemon.recalculateCurrentStats();
        }
    }

    @Override
    public Callback copy()
    {
        return new SetStatMultiplierCallback(this.getTarget(), this.getStat(), this.getAmount());
    }

    @Override
    public List<Pair<Double, Battle> > getPotentialEffects(Battle battle, Move move, int myIdx, int oppIdx)
    {
        return this.getCertainEffects(battle, move, myIdx, oppIdx);
    }

}
