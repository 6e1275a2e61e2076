package edu.bu.pas.pokemon.core;

import edu.bu.pas.pokemon.core.callbacks.RandomSwitchCallback;
import edu.bu.pas.pokemon.core.enums.Target;
import edu.bu.pas.pokemon.core.enums.Type;

/**
 * The move an agent returns to switch its active Pokemon: new SwitchMove(idx).getView(). It goes
 * before every ordinary move.
 */
public class SwitchMove
    extends Move
{

    /**
     * A {@link Move.MoveView} that also knows the team index to switch to.
     */
    public static class SwitchMoveView
        extends Move.MoveView
    {

        private final int newActiveIdx;

        public SwitchMoveView(final SwitchMove other)
        {
            super(other);
            // Copies the index so the view still knows the target slot after the move is gone.
            this.newActiveIdx = other.getNewActiveIdx();
        }

        public final int getNewActiveIdx() { return this.newActiveIdx; }

    }

    private final int newActiveIdx; // index into the team of the Pokemon to switch to

    public SwitchMove(final int newActiveIdx)
    {
        // higher priority than any ordinary move
        super("Switch", Type.NORMAL, Move.Category.STATUS, null, null, Integer.MAX_VALUE, 1, 6);
        this.newActiveIdx = newActiveIdx;
        // The callback gets the same index, so the view and the effect always agree on the slot.
        this.addCallback(new RandomSwitchCallback(Target.CASTER, newActiveIdx));
    }

    /**
     * Rebuilds a SwitchMove from its view, keeping the switch index.
     */
    public SwitchMove(final SwitchMoveView other)
    {
        super(other);
        this.newActiveIdx = other.getNewActiveIdx();
    }

    public final int getNewActiveIdx() { return this.newActiveIdx; }

    /**
     * Returns the subclass view; a plain MoveView would drop the index.
     */
    @Override
    public SwitchMoveView getView() { return new SwitchMoveView(this); }

}
