/*
 * Callback that sets the Reflect or Light Screen turn counter on the target's team to a fixed
 * number of turns. The move category it was built with decides which counter.
 */
package edu.bu.pas.pokemon.core.callbacks;

import edu.bu.pas.pokemon.core.Battle;
import edu.bu.pas.pokemon.core.Move;
import edu.bu.pas.pokemon.core.Team;
import edu.bu.pas.pokemon.core.enums.Target;
import edu.bu.pas.pokemon.utils.Pair;

import java.util.List;

/**
 * Puts up a barrier on the target's team for the given number of turns: Reflect against PHYSICAL
 * moves, Light Screen against SPECIAL ones.
 */
public class MakeBarrierCallback
    extends Callback
{

    private final Move.Category category;
    private final int           numTurns;

    public MakeBarrierCallback(Target target, Move.Category category, int numTurns)
    {
        super(target);
        // Only PHYSICAL and SPECIAL have an effect. Any other category, such as STATUS, leaves the
        // team unchanged.
        this.category = category;
        this.numTurns = numTurns;
    }

    public final Move.Category getCategory() { return this.category; }
    public final int getNumTurns() { return this.numTurns; }

    @Override
    public void reset()
    {

    }

    @Override
    public void applyEffects(Battle battle, Move move, int myIdx, int oppIdx)
    {
        Team team = battle.getTeam(this.getTarget(myIdx, oppIdx));
        if (this.getCategory().equals(Move.Category.PHYSICAL))
        {
            // Overwrites the remaining count instead of adding to it, so using it again restarts
            // the barrier at numTurns.
            team.setNumReflectTurnsRemaining(this.getNumTurns());
        } else if (this.getCategory().equals(Move.Category.SPECIAL))
        {
            team.setNumLightScreenTurnsRemaining(this.getNumTurns());
        }
    }

    @Override
    public Callback copy()
    {
        return new MakeBarrierCallback(this.getTarget(), this.getCategory(), this.getNumTurns());
    }

    @Override
    public List<Pair<Double, Battle> > getPotentialEffects(Battle battle, Move move, int myIdx, int oppIdx)
    {
        // There is no randomness, so there is a single outcome with probability 1.
        return this.getCertainEffects(battle, move, myIdx, oppIdx);
    }

}
