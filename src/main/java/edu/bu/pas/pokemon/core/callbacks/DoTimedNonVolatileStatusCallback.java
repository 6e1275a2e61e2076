/*
 * Callback that works like DoNonVolatileStatusCallback but sets the status counter to a turn count
 * drawn from 1 to maxTurns. It goes through the parent's deterministic overload, which leaves a
 * target that already has a status unchanged.
 */
package edu.bu.pas.pokemon.core.callbacks;

import edu.bu.pas.pokemon.core.Battle;
import edu.bu.pas.pokemon.core.Move;
import edu.bu.pas.pokemon.core.enums.NonVolatileStatus;
import edu.bu.pas.pokemon.core.enums.Target;
import edu.bu.pas.pokemon.utils.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * Like DoNonVolatileStatusCallback, but the status's counter is drawn evenly from 1..maxTurns
 * (Battle counts SLEEP and FREEZE down and ends them at 0).
 */
public class DoTimedNonVolatileStatusCallback
    extends DoNonVolatileStatusCallback
{

    /**
     * Inclusive upper bound on the counter. It must be positive, because nextInt throws otherwise.
     */
    private final int maxTurns;

    public DoTimedNonVolatileStatusCallback(Target target, NonVolatileStatus status, int maxTurns)
    {
        super(target, status);
        this.maxTurns = maxTurns;
    }

    public final int getMaxTurns() { return this.maxTurns; }

    @Override
    public void applyEffects(Battle battle, Move move, int myIdx, int oppIdx)
    {
        // Draws even if the target already has a status. Example: maxTurns 7 makes nextInt return
        // 0..6, giving counters 1..7.
        this.applyEffects(battle, myIdx, oppIdx, 1 + battle.getRandom().nextInt(this.getMaxTurns()));
    }

    @Override
    public Callback copy()
    {
        return new DoTimedNonVolatileStatusCallback(this.getTarget(), this.getStatus(), this.getMaxTurns());
    }

    @Override
    public List<Pair<Double, Battle> > getPotentialEffects(Battle battle, Move move, int myIdx, int oppIdx)
    {
        List<Pair<Double, Battle> > potentialEffects = new ArrayList<Pair<Double, Battle> >(this.getMaxTurns());
        // A target that already has a status is left as it is: one outcome, not one per counter.
        if (! battle.getTeam(this.getTarget(myIdx, oppIdx)).getActivePokemon().getNonVolatileStatus().equals(NonVolatileStatus.NONE))
        {
            potentialEffects.add(new Pair<Double, Battle>(1.0, battle.copy()));
        } else
        {
            for (int numTurns = 1; numTurns <= this.getMaxTurns(); ++numTurns)
            {
                Battle nextState = battle.copy();
                this.applyEffects(nextState, myIdx, oppIdx, numTurns);
                // Example: maxTurns 4 gives four outcomes with counters 1 to 4, each with
                // probability 0.25.
                potentialEffects.add(new Pair<Double, Battle>(1.0 / this.getMaxTurns(), nextState));
            }
        }
        return potentialEffects;
    }

}
