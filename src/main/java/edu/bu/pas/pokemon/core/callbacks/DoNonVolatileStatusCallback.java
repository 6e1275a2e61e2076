package edu.bu.pas.pokemon.core.callbacks;

import edu.bu.pas.pokemon.core.Battle;
import edu.bu.pas.pokemon.core.Move;
import edu.bu.pas.pokemon.core.Pokemon;
import edu.bu.pas.pokemon.core.enums.NonVolatileStatus;
import edu.bu.pas.pokemon.core.enums.Target;
import edu.bu.pas.pokemon.utils.Pair;

import java.util.List;

/**
 * Gives a status to the target's active Pokemon if it has none, with that status's counter at 1
 * (TOXIC's damage is counter x HP / 16, so it starts at 1/16).
 */
public class DoNonVolatileStatusCallback
    extends Callback
{

    private final NonVolatileStatus status;

    public DoNonVolatileStatusCallback(Target target, NonVolatileStatus status)
    {
        super(target);
        this.status = status;
    }

    public final NonVolatileStatus getStatus() { return this.status; }

    @Override
    public void reset()
    {

    }

    @Override
    public void applyEffects(Battle battle, Move move, int myIdx, int oppIdx)
    {
        // A status given without a chosen counter starts at 1.
        this.applyEffects(battle, myIdx, oppIdx, 1);
    }

    /**
     * Deterministic core: gives the status with this counter, if the target has no status yet.
     */
    public void applyEffects(Battle battle, int myIdx, int oppIdx, int counter)
    {
        Pokemon pokemon = battle.getTeam(this.getTarget(myIdx, oppIdx)).getActivePokemon();
        // An existing status is never replaced, so a second status move on the same Pokemon does
        // nothing.
        if (pokemon.getNonVolatileStatus().equals(NonVolatileStatus.NONE))
        {
            pokemon.setNonVolatileStatus(this.getStatus());
            // The status is set first, then its counter, which is stored per status.
            pokemon.setNonVolatileStatusCounter(this.getStatus(), counter);
        }
    }

    @Override
    public Callback copy()
    {
        return new DoNonVolatileStatusCallback(this.getTarget(), this.getStatus());
    }

    @Override
    public List<Pair<Double, Battle> > getPotentialEffects(Battle battle, Move move, int myIdx, int oppIdx)
    {
        // No randomness here, so one outcome with probability 1.0.
        return this.getCertainEffects(battle, move, myIdx, oppIdx);
    }

}
