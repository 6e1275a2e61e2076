/*
 * Turns on the stat lock of the target's active Pokemon. No callback shown here clears the lock,
 * and reset leaves it alone.
 */
package edu.bu.pas.pokemon.core.callbacks;

import edu.bu.pas.pokemon.core.Battle;
import edu.bu.pas.pokemon.core.Move;
import edu.bu.pas.pokemon.core.enums.Target;
import edu.bu.pas.pokemon.utils.Pair;

import java.util.List;

/**
 * Makes the stat stages of the target's active Pokemon unchangeable, so SetStatMultiplierCallback
 * no longer affects it.
 */
public class SetStatsUnchangeableCallback
    extends Callback
{

    public SetStatsUnchangeableCallback(Target target)
    {
        super(target);
    }

    @Override
    public void reset()
    {

    }

    @Override
    public void applyEffects(Battle battle, Move move, int myIdx, int oppIdx)
    {
        // Setting the lock again when it is already on changes nothing.
        battle.getTeam(this.getTarget(myIdx, oppIdx)).getActivePokemon().setStatsUnchangeable(true);
    }

    @Override
    public Callback copy()
    {
        // Only the target is carried over, since there is no other state.
        return new SetStatsUnchangeableCallback(this.getTarget());
    }

    @Override
    public List<Pair<Double, Battle> > getPotentialEffects(Battle battle, Move move, int myIdx, int oppIdx)
    {
        return this.getCertainEffects(battle, move, myIdx, oppIdx);
    }

}
