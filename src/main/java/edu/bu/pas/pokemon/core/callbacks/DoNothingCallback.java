/*
 * Callback that changes nothing. Its one potential outcome is an unchanged copy of the battle with
 * probability 1.
 */
package edu.bu.pas.pokemon.core.callbacks;

import edu.bu.pas.pokemon.core.Battle;
import edu.bu.pas.pokemon.core.Move;
import edu.bu.pas.pokemon.utils.Pair;

import java.util.List;

/**
 * Leaves the battle as it is.
 */
public class DoNothingCallback
    extends Callback
{

    public DoNothingCallback()
    {
        // The target is null and is never read.
        super(null);
    }

    @Override
    public void reset()
    {

    }

    @Override
    public void applyEffects(Battle battle, Move move, int myIdx, int oppIdx)
    {

    }

    @Override
    public Callback copy()
    {
        return new DoNothingCallback();
    }

    @Override
    public List<Pair<Double, Battle> > getPotentialEffects(Battle battle, Move move, int myIdx, int oppIdx)
    {
        // getCertainEffects still copies the battle, so callers get a new state they can change
        // without touching the input.
        return this.getCertainEffects(battle, move, myIdx, oppIdx);
    }

}
