/*
 * Wraps another callback so that it may or may not run. applyEffects draws once from the battle's
 * Random, and getPotentialEffects instead lists both branches with their probabilities.
 */
package edu.bu.pas.pokemon.core.callbacks;

import edu.bu.pas.pokemon.core.Battle;
import edu.bu.pas.pokemon.core.Move;
import edu.bu.pas.pokemon.utils.Pair;

import java.util.LinkedList;
import java.util.List;

/**
 * Runs its callback with probability chance / 100 (the chance is a percentage, e.g. 10 for 10%).
 */
public class StochasticCallback
    extends Callback
{

    private final Callback callback;
    /**
     * The chance is kept as a percentage and divided by 100 at each use.
     */
    private final double   chance;

    // An Integer chance also fits: it is unboxed and widened to double.
    public StochasticCallback(Callback callback, double chance)
    {
        super(null);
        this.callback = callback;
        this.chance = chance;
    }

    public final Callback getCallback() { return this.callback; }
    public final double getChance() { return this.chance; }

    @Override
    public void reset()
    {
        this.getCallback().reset();
    }

    @Override
    public void applyEffects(Battle battle, Move move, int myIdx, int oppIdx)
    {
        // nextDouble lies in [0, 1), so a chance of 100 always runs the callback and a chance of 0
        // never does.
        if (battle.getRandom().nextDouble() < this.getChance() / 100.0)
        {
            this.getCallback().applyEffects(battle, move, myIdx, oppIdx);
        }
    }

    @Override
    public Callback copy()
    {
        return new StochasticCallback(this.getCallback().copy(), this.getChance());
    }

    @Override
    public List<Pair<Double, Battle> > getPotentialEffects(Battle battle, Move move, int myIdx, int oppIdx)
    {
        List<Pair<Double, Battle> > potentialEffects = new LinkedList<Pair<Double, Battle> >();
        double pRun = this.getChance() / 100.0;

        // With a chance of 0, the child's outcomes are not even computed.
        if (pRun > 0.0)
        {
            for (Pair<Double, Battle> potentialEffect : this.getCallback().getPotentialEffects(battle, move, myIdx, oppIdx))
            {
                // Example: a chance of 30 with a child outcome of 0.5 gives 0.15.
                potentialEffects.add(new Pair<Double, Battle>(potentialEffect.getFirst().doubleValue() * pRun,
                                                              potentialEffect.getSecond()));
            }
        }
        // With a chance of 100, no zero-probability unchanged branch is added.
        if (pRun < 1.0)
        {
            // The skip branch is an unchanged copy of the battle, so for a chance of 30 it carries
            // 0.7.
            potentialEffects.add(new Pair<Double, Battle>(1.0 - pRun, battle.copy()));
        }
        return potentialEffects;
    }

}
