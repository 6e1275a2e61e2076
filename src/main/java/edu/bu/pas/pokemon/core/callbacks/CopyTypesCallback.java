/*
 * Callback that sets the caster's active Pokemon's current types to the opponent's active
 * Pokemon's two current types, with no randomness.
 */
package edu.bu.pas.pokemon.core.callbacks;

import edu.bu.pas.pokemon.core.Battle;
import edu.bu.pas.pokemon.core.Move;
import edu.bu.pas.pokemon.core.Pokemon;
import edu.bu.pas.pokemon.core.enums.Type;
import edu.bu.pas.pokemon.utils.Pair;

import java.util.List;

/**
 * The caster's current types become the opponent's current types.
 */
public class CopyTypesCallback
    extends Callback
{

    public CopyTypesCallback()
    {
        // The target is null. applyEffects reads the myIdx and oppIdx teams directly and never
        // goes through getTarget.
        super(null);
    }

    @Override
    public void reset()
    {

    }

    @Override
    public void applyEffects(Battle battle, Move move, int myIdx, int oppIdx)
    {
        // Both type slots are copied as they stand, so whatever the opponent's second slot holds
        // carries over too.
        Pokemon p2Pokemon = battle.getTeam(oppIdx).getActivePokemon();
        battle.getTeam(myIdx).getActivePokemon().setCurrentTypes(
                                    new Type[]{p2Pokemon.getCurrentType1(), p2Pokemon.getCurrentType2()});
    }

    @Override
    public Callback copy()
    {
        // There is no state to carry, so a fresh instance is an exact copy.
        return new CopyTypesCallback();
    }

    @Override
    public List<Pair<Double, Battle> > getPotentialEffects(Battle battle, Move move, int myIdx, int oppIdx)
    {
        return this.getCertainEffects(battle, move, myIdx, oppIdx);
    }

}
