/*
 * Callback that sets a disabled-turns count on one move of the opponent's active Pokemon.
 * applyEffects collects the move slots that still have PP, draws a slot and a turn count from the
 * battle's Random, and passes both to a deterministic overload. getPotentialEffects runs that same
 * overload on battle copies for every slot and every count. When no slot has PP, the battle is
 * left unchanged.
 */
package edu.bu.pas.pokemon.core.callbacks;

import edu.bu.pas.pokemon.core.Battle;
import edu.bu.pas.pokemon.core.Move;
import edu.bu.pas.pokemon.utils.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * Disables a random move with PP left of the opponent's active Pokemon for a number of turns
 * drawn evenly from 1..MAX_NUM_DISABLED_TURNS.
 */
public class DisableCallback
    extends Callback
{

    /**
     * Inclusive upper bound on the turn count. It is also the number of outcomes per move in
     * getPotentialEffects.
     */
    public static final int MAX_NUM_DISABLED_TURNS = 8;

    public DisableCallback()
    {
        super(null);
    }

    @Override
    public void reset()
    {

    }

    /**
     * @return the slots of the opponent's active Pokemon's moves that have PP left.
     */
    private List<Integer> getMoveIdxsWithPP(Battle battle, int oppIdx)
    {
        // Slots are positions in the moves array, skipping null entries and moves at 0 PP, so each
        // index stays valid for getMoves()[moveIdx] later.
        Move[] moves = battle.getTeam(oppIdx).getActivePokemon().getMoves();
        List<Integer> moveIdxs = new ArrayList<Integer>(moves.length);
        for (int moveIdx = 0; moveIdx < moves.length; ++moveIdx)
        {
            if (moves[moveIdx] != null && moves[moveIdx].getPP() > 0)
            {
                moveIdxs.add(moveIdx);
            }
        }
        return moveIdxs;
    }

    @Override
    public void applyEffects(Battle battle, Move move, int myIdx, int oppIdx)
    {
        List<Integer> moveIdxs = this.getMoveIdxsWithPP(battle, oppIdx);
        if (moveIdxs.size() > 0)
        {
            // The slot is drawn before the turn count, both from the battle's Random. Nothing is
            // drawn when no slot qualifies.
            int moveIdx = moveIdxs.get(battle.getRandom().nextInt(moveIdxs.size()));
            // nextInt(8) returns 0..7, so adding 1 gives 1..8 turns.
            this.applyEffects(battle, oppIdx, moveIdx, 1 + battle.getRandom().nextInt(MAX_NUM_DISABLED_TURNS));
        }
    }

    /**
     * Deterministic core: disables the move in this slot for numTurns turns.
     */
    public void applyEffects(Battle battle, int oppIdx, int moveIdx, int numTurns)
    {
        // Overwrites any count the move already had.
        battle.getTeam(oppIdx).getActivePokemon().getMoves()[moveIdx].setNumDisabledTurnsRemaining(numTurns);
    }

    @Override
    public Callback copy()
    {
        return new DisableCallback();
    }

    @Override
    public List<Pair<Double, Battle> > getPotentialEffects(Battle battle, Move move, int myIdx, int oppIdx)
    {
        List<Integer> moveIdxs = this.getMoveIdxsWithPP(battle, oppIdx);
        // Capacity is at least 1 so there is room for the single unchanged outcome.
        List<Pair<Double, Battle> > potentialEffects = new ArrayList<Pair<Double, Battle> >(
                                                           Math.max(1, moveIdxs.size() * MAX_NUM_DISABLED_TURNS));
        // One equally likely outcome per (move, number of turns).
        for (int moveIdx : moveIdxs)
        {
            for (int numTurns = 1; numTurns <= MAX_NUM_DISABLED_TURNS; ++numTurns)
            {
                Battle nextState = battle.copy();
                this.applyEffects(nextState, oppIdx, moveIdx, numTurns);
                // Example: two moves with PP give 2 x 8 = 16 outcomes, each with probability 1/16.
                potentialEffects.add(new Pair<Double, Battle>(1.0 / (moveIdxs.size() * MAX_NUM_DISABLED_TURNS), nextState));
            }
        }
        if (moveIdxs.size() == 0)
        {
            // With no slot, there is one unchanged copy with probability 1, matching what
            // applyEffects does.
            potentialEffects.add(new Pair<Double, Battle>(1.0, battle.copy()));
        }
        return potentialEffects;
    }

}
