package edu.bu.pas.pokemon.core.callbacks;

import edu.bu.pas.pokemon.core.Battle;
import edu.bu.pas.pokemon.core.Move;
import edu.bu.pas.pokemon.core.Pokemon;
import edu.bu.pas.pokemon.utils.Pair;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * A move over several turns: the first use draws the number of turns evenly from
 * [minTurns, maxTurns] and locks the move as the caster's active move; every use runs
 * eachTurnCallback, and the last one then runs afterwardsCallback (if any) and unlocks the move.
 * Like BideCallback, the state lives here and copy() carries it.
 */
public class MultiTurnCallback
    extends Callback
{

    private final int      minTurns;
    private final int      maxTurns;
    private final Callback eachTurnCallback;
    private final Callback afterwardsCallback;
    private int            numTurnsRemaining; // 0 when the move is not in use

    public MultiTurnCallback(int minTurns, int maxTurns, Callback eachTurnCallback)
    {
        this(minTurns, maxTurns, eachTurnCallback, null, 0);
    }

    public MultiTurnCallback(int minTurns, int maxTurns, Callback eachTurnCallback, Callback afterwardsCallback)
    {
        this(minTurns, maxTurns, eachTurnCallback, afterwardsCallback, 0);
    }

    private MultiTurnCallback(int minTurns, int maxTurns, Callback eachTurnCallback, Callback afterwardsCallback,
                              int numTurnsRemaining)
    {
        super(null);
        this.minTurns = minTurns;
        this.maxTurns = maxTurns;
        this.eachTurnCallback = eachTurnCallback;
        this.afterwardsCallback = afterwardsCallback;
        this.numTurnsRemaining = numTurnsRemaining;
    }

    public final int getMinTurns() { return this.minTurns; }
    public final int getMaxTurns() { return this.maxTurns; }
    public final Callback getEachTurnCallback() { return this.eachTurnCallback; }
    public final Callback getAfterwardsCallback() { return this.afterwardsCallback; }
    public final int getNumTurnsRemaining() { return this.numTurnsRemaining; }

    private void setNumTurnsRemaining(int numTurnsRemaining) { this.numTurnsRemaining = numTurnsRemaining; }

    @Override
    public void reset()
    {
        this.setNumTurnsRemaining(0);
        this.getEachTurnCallback().reset();
        if (this.getAfterwardsCallback() != null)
        {
            this.getAfterwardsCallback().reset();
        }
    }

    @Override
    public void applyEffects(Battle battle, Move move, int myIdx, int oppIdx)
    {
        Pokemon p1Pokemon = battle.getTeam(myIdx).getActivePokemon();

        // first use
        if (this.getNumTurnsRemaining() == 0)
        {
            // Drawn evenly in [minTurns, maxTurns]: 2 and 5 give 2, 3, 4 or 5. A maxTurns below
            // minTurns makes nextInt throw.
            this.setNumTurnsRemaining(this.getMinTurns() + battle.getRandom().nextInt(this.getMaxTurns() - this.getMinTurns() + 1));
            // Battle keeps choosing the active move, so the next turns come back here.
            p1Pokemon.setActiveMove(move);
        }

        // The turn's effect runs before the decrement, so a draw of 3 runs it on three uses.
        this.getEachTurnCallback().applyEffects(battle, move, myIdx, oppIdx);
        this.setNumTurnsRemaining(this.getNumTurnsRemaining() - 1);

        // last use
        if (this.getNumTurnsRemaining() == 0)
        {
            if (this.getAfterwardsCallback() != null)
            {
                this.getAfterwardsCallback().applyEffects(battle, move, myIdx, oppIdx);
            }
            // Unlocked so Battle picks the caster's move freely again.
            p1Pokemon.setActiveMove(null);
            // Leaves the counter at 0 and resets the inner callbacks, so the next use draws again.
            this.reset();
        }
    }

    @Override
    public Callback copy()
    {
        // Carries the counter, so a copied battle goes on with the move at the same turn.
        return new MultiTurnCallback(this.getMinTurns(), this.getMaxTurns(), this.getEachTurnCallback().copy(),
                                     this.getAfterwardsCallback() == null ? null : this.getAfterwardsCallback().copy(),
                                     this.getNumTurnsRemaining());
    }

    @Override
    public List<Pair<Double, Battle> > getPotentialEffects(Battle battle, Move move, int myIdx, int oppIdx)
    {
        List<Pair<Double, Battle> > potentialEffects = new LinkedList<Pair<Double, Battle> >();
        // Saved so the counter can be put back after each outcome.
        int numTurnsRemaining = this.getNumTurnsRemaining();

        // On first use every number of turns is equally likely; later, only the one drawn is left.
        int minTurns   = numTurnsRemaining == 0 ? this.getMinTurns() : numTurnsRemaining;
        int numChoices = numTurnsRemaining == 0 ? this.getMaxTurns() - this.getMinTurns() + 1 : 1;
        for (int offset = 0; offset < numChoices; ++offset)
        {
            // E.g. a first use with minTurns 2 leaves 1 turn at offset 0; a later use with 1
            // remaining leaves 0, the last use.
            int turnsLeftAfterThisOne = minTurns + offset - 1;
            for (Pair<Double, Battle> eachTurnEffect : this.getEachTurnCallback().getPotentialEffects(battle, move, myIdx, oppIdx))
            {
                List<Pair<Double, Battle> > effects = new ArrayList<Pair<Double, Battle> >(1);
                // Only the last use runs afterwardsCallback; otherwise the each-turn outcome
                // stands at 1.0.
                if (turnsLeftAfterThisOne == 0 && this.getAfterwardsCallback() != null)
                {
                    effects = this.getAfterwardsCallback().getPotentialEffects(eachTurnEffect.getSecond(), move, myIdx, oppIdx);
                } else
                {
                    effects.add(new Pair<Double, Battle>(1.0, eachTurnEffect.getSecond()));
                }

                // Until the last use each outcome's caster keeps its own copy of the move, taken
                // while this callback is briefly in its next state; this callback ends unchanged.
                this.setNumTurnsRemaining(turnsLeftAfterThisOne);
                for (Pair<Double, Battle> effect : effects)
                {
                    effect.getSecond().getTeam(myIdx).getActivePokemon().setActiveMove(turnsLeftAfterThisOne == 0 ? null : move.copy());
                    // Each number of turns weighs 1/numChoices: with 2..5, a single outcome gets
                    // 0.25. Later uses have numChoices 1.
                    potentialEffects.add(new Pair<Double, Battle>(eachTurnEffect.getFirst().doubleValue() * effect.getFirst().doubleValue() / numChoices,
                                                                  effect.getSecond()));
                }
                // Put back so the next outcome and the caller see the original counter.
                this.setNumTurnsRemaining(numTurnsRemaining);
            }
        }

        return potentialEffects;
    }

}
