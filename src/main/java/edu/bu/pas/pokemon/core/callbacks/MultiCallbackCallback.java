/*
 * Composes several callbacks into one. applyEffects runs them in list order on the same battle.
 * getPotentialEffects feeds each outcome of one callback into the next and multiplies their
 * probabilities. reset and copy pass through to every child.
 */
package edu.bu.pas.pokemon.core.callbacks;

import edu.bu.pas.pokemon.core.Battle;
import edu.bu.pas.pokemon.core.Move;
import edu.bu.pas.pokemon.utils.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * Runs several callbacks in order, each on what the previous ones left; outcomes chain as in
 * Move.getPotentialEffects.
 */
public class MultiCallbackCallback
    extends Callback
{

    /**
     * This list is kept as given; the varargs constructor's list is fixed-size and backed by the
     * argument array.
     */
    private final List<Callback> callbacks;

    public MultiCallbackCallback(Callback ... callbacks)
    {
        this(Arrays.asList(callbacks));
    }

    public MultiCallbackCallback(List<Callback> callbacks)
    {
        // The composite passes null as its target; each child was built with its own target.
        super(null);
        this.callbacks = callbacks;
    }

    public final List<Callback> getCallbacks() { return this.callbacks; }

    @Override
    public void reset()
    {
        for (Callback callback : this.getCallbacks())
        {
            callback.reset();
        }
    }

    @Override
    public void applyEffects(Battle battle, Move move, int myIdx, int oppIdx)
    {
        // Order matters here: each callback sees the battle as the earlier ones left it.
        for (Callback callback : this.getCallbacks())
        {
            callback.applyEffects(battle, move, myIdx, oppIdx);
        }
    }

    @Override
    public Callback copy()
    {
        List<Callback> callbacksCopy = new ArrayList<Callback>(this.getCallbacks().size());
        for (Callback callback : this.getCallbacks())
        {
            // Each child is copied, so child state such as a turn counter is not shared between
            // this callback and its copy.
            callbacksCopy.add(callback.copy());
        }
        return new MultiCallbackCallback(callbacksCopy);
    }

    @Override
    public List<Pair<Double, Battle> > getPotentialEffects(Battle battle, Move move, int myIdx, int oppIdx)
    {
        List<Pair<Double, Battle> > potentialEffects = new LinkedList<Pair<Double, Battle> >();
        // The walk starts from one certain outcome, a copy of the battle, so an empty list yields
        // that copy at probability 1.
        potentialEffects.add(new Pair<Double, Battle>(1.0, battle.copy()));

        for (Callback callback : this.getCallbacks())
        {
            List<Pair<Double, Battle> > nextPotentialEffects = new LinkedList<Pair<Double, Battle> >();
            for (Pair<Double, Battle> potentialEffect : potentialEffects)
            {
                for (Pair<Double, Battle> callbackEffect : callback.getPotentialEffects(potentialEffect.getSecond(), move, myIdx, oppIdx))
                {
                    // Example: a first child giving 0.3 and 0.7, then a second giving 0.5 and 0.5,
                    // yields four outcomes of 0.15, 0.15, 0.35 and 0.35; outcome counts multiply.
                    nextPotentialEffects.add(new Pair<Double, Battle>(potentialEffect.getFirst().doubleValue() * callbackEffect.getFirst().doubleValue(),
                                                                      callbackEffect.getSecond()));
                }
            }
            potentialEffects = nextPotentialEffects;
        }

        return potentialEffects;
    }

}
