/*
 * Sets one height value on the target's active Pokemon; the callback holds no state, so reset is
 * empty.
 */
package edu.bu.pas.pokemon.core.callbacks;

import edu.bu.pas.pokemon.core.Battle;
import edu.bu.pas.pokemon.core.Move;
import edu.bu.pas.pokemon.core.enums.Height;
import edu.bu.pas.pokemon.core.enums.Target;
import edu.bu.pas.pokemon.utils.Pair;

import java.util.List;

/**
 * Moves the target's active Pokemon to the given height (e.g. into the air while flying).
 */
public class SetHeightCallback
    extends Callback
{

    /**
     * This is the height the target is set to, whatever it was before.
     */
    private final Height height;

    public SetHeightCallback(Target target, Height height)
    {
        super(target);
        this.height = height;
    }

    public final Height getHeight() { return this.height; }

    @Override
    public void reset()
    {

    }

    @Override
    public void applyEffects(Battle battle, Move move, int myIdx, int oppIdx)
    {
        // The old height is overwritten directly, so applying the callback twice gives the same
        // result as applying it once.
        battle.getTeam(this.getTarget(myIdx, oppIdx)).getActivePokemon().setHeight(this.getHeight());
    }

    @Override
    public Callback copy()
    {
        // The height is an enum constant, so the copy can share it.
        return new SetHeightCallback(this.getTarget(), this.getHeight());
    }

    @Override
    public List<Pair<Double, Battle> > getPotentialEffects(Battle battle, Move move, int myIdx, int oppIdx)
    {
        return this.getCertainEffects(battle, move, myIdx, oppIdx);
    }

}
