/*
 * Callback that wraps another and lets it run only while the target's active Pokemon has no
 * substitute. The check applies both when applying effects and when listing potential outcomes.
 */
package edu.bu.pas.pokemon.core.callbacks;

import edu.bu.pas.pokemon.core.Battle;
import edu.bu.pas.pokemon.core.Move;
import edu.bu.pas.pokemon.core.enums.Target;
import edu.bu.pas.pokemon.utils.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs its callback only when the target's active Pokemon has no substitute.
 */
public class IfNoSubstituteCallback
    extends Callback
{

    private final Callback callback;

    public IfNoSubstituteCallback(Target target, Callback callback)
    {
        super(target);
        this.callback = callback;
    }

    public final Callback getCallback() { return this.callback; }

    @Override
    public void reset()
    {
        // Passes reset through so the wrapped callback's state is cleared.
        this.getCallback().reset();
    }

    @Override
    public void applyEffects(Battle battle, Move move, int myIdx, int oppIdx)
    {
        if (battle.getTeam(this.getTarget(myIdx, oppIdx)).getActivePokemon().getSubstitute() == null)
        {
            // The wrapped callback gets the same indexes and uses its own target, which need not
            // match this one's.
            this.getCallback().applyEffects(battle, move, myIdx, oppIdx);
        }
    }

    @Override
    public Callback copy()
    {
        // Calls copy on the wrapped callback, so the two wrappers do not share one inner instance.
        return new IfNoSubstituteCallback(this.getTarget(), this.getCallback().copy());
    }

    @Override
    public List<Pair<Double, Battle> > getPotentialEffects(Battle battle, Move move, int myIdx, int oppIdx)
    {
        List<Pair<Double, Battle> > potentialEffects = null;
        if (battle.getTeam(this.getTarget(myIdx, oppIdx)).getActivePokemon().getSubstitute() == null)
        {
            // The wrapped callback's outcomes and probabilities pass through unchanged.
            potentialEffects = this.getCallback().getPotentialEffects(battle, move, myIdx, oppIdx);
        } else
        {
            potentialEffects = new ArrayList<Pair<Double, Battle> >(1);
            // With a substitute, the result is one unchanged copy with probability 1.
            potentialEffects.add(new Pair<Double, Battle>(1.0, battle.copy()));
        }
        return potentialEffects;
    }

}
