package edu.bu.pas.pokemon.core.callbacks;

import edu.bu.pas.pokemon.core.Battle;
import edu.bu.pas.pokemon.core.Move;
import edu.bu.pas.pokemon.utils.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs its callback n times within one turn, n drawn evenly from [minHits, maxHits].
 */
public class RepeatedWithinThisTurnCallback
    extends Callback
{

    private final int      minHits;
    private final int      maxHits;
    private final Callback callback;

    public RepeatedWithinThisTurnCallback(int minHits, int maxHits, Callback callback)
    {
        super(null);
        this.minHits = minHits;
        this.maxHits = maxHits;
        this.callback = callback;
    }

    public final int getMinHits() { return this.minHits; }
    public final int getMaxHits() { return this.maxHits; }
    public final Callback getCallback() { return this.callback; }

    @Override
    public void reset()
    {
        this.getCallback().reset();
    }

    @Override
    public void applyEffects(Battle battle, Move move, int myIdx, int oppIdx)
    {
        // Drawn evenly in [minHits, maxHits]: 2 and 5 give 2, 3, 4 or 5 hits.
        this.applyEffects(battle, move, myIdx, oppIdx,
                          this.getMinHits() + battle.getRandom().nextInt(this.getMaxHits() - this.getMinHits() + 1));
    }

    /**
     * Runs the callback numHits times for real.
     */
    public void applyEffects(Battle battle, Move move, int myIdx, int oppIdx, int numHits)
    {
        // Every hit uses the same move and indices; numHits of 0 or less does nothing.
        for (int hitIdx = 0; hitIdx < numHits; ++hitIdx)
        {
            this.getCallback().applyEffects(battle, move, myIdx, oppIdx);
        }
    }

    @Override
    public Callback copy()
    {
        // The inner callback is copied, not shared.
        return new RepeatedWithinThisTurnCallback(this.getMinHits(), this.getMaxHits(), this.getCallback().copy());
    }

    @Override
    public List<Pair<Double, Battle> > getPotentialEffects(Battle battle, Move move, int myIdx, int oppIdx)
    {
        // One outcome per number of hits, each hit sampled for real with the battle's Random:
        // enumerating every hit's outcomes would multiply them (32 per damage roll) per hit.
        int numChoices = this.getMaxHits() - this.getMinHits() + 1;
        List<Pair<Double, Battle> > potentialEffects = new ArrayList<Pair<Double, Battle> >(numChoices);
        for (int offset = 0; offset < numChoices; ++offset)
        {
            // Each hit count works on its own copy, so outcomes share no state and the given
            // battle is unchanged.
            Battle nextState = battle.copy();
            this.applyEffects(nextState, move, myIdx, oppIdx, this.getMinHits() + offset);
            // Equal weight per hit count: 2..5 gives 0.25 each.
            potentialEffects.add(new Pair<Double, Battle>(1.0 / numChoices, nextState));
        }
        return potentialEffects;
    }

}
