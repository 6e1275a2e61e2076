package edu.bu.pas.pokemon.core.callbacks;

import edu.bu.pas.pokemon.core.Battle;
import edu.bu.pas.pokemon.core.Move;
import edu.bu.pas.pokemon.core.enums.Target;
import edu.bu.pas.pokemon.utils.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * One piece of a {@link Move}'s behavior. A Move runs its callbacks in order, either for real
 * (applyEffects) or as a distribution over outcomes (getPotentialEffects).
 */
public abstract class Callback
{

    /**
     * Several callbacks pass null here because they always act on a fixed side.
     */
    private final Target target;

    public Callback(Target target)
    {
        this.target = target;
    }

    public final Target getTarget() { return this.target; }

    /**
     * @return myIdx when this callback targets the caster, oppIdx when it targets the opponent.
     */
    public int getTarget(int myIdx, int oppIdx)
    {
        // A callback built with a null target must not call this, since equals on null throws
        // NullPointerException.
        return this.getTarget().equals(Target.CASTER) ? myIdx : oppIdx;
    }

    /**
     * Clears any per-use state this callback keeps.
     */
    public abstract void reset();

    /**
     * Changes the given battle in place; any randomness comes from the battle's Random.
     */
    public abstract void applyEffects(Battle battle, Move move, int myIdx, int oppIdx);

    /**
     * @return a copy of this callback, carrying its state.
     */
    public abstract Callback copy();

    /**
     * @return every outcome of this callback on copies of the battle, with probabilities summing
     * to 1; the input battle is never changed.
     */
    public abstract List<Pair<Double, Battle> > getPotentialEffects(Battle battle, Move move, int myIdx, int oppIdx);

    /**
     * The potential effects of a callback that draws nothing: one copy with its effects applied,
     * with probability 1.
     */
    protected List<Pair<Double, Battle> > getCertainEffects(Battle battle, Move move, int myIdx, int oppIdx)
    {
        List<Pair<Double, Battle> > potentialEffects = new ArrayList<Pair<Double, Battle> >(1);
        // The effects go onto a copy, so the caller's battle stays untouched.
        Battle nextState = battle.copy();
        this.applyEffects(nextState, move, myIdx, oppIdx);
        // Exactly one outcome, with probability 1.0.
        potentialEffects.add(new Pair<Double, Battle>(1.0, nextState));
        return potentialEffects;
    }

}
