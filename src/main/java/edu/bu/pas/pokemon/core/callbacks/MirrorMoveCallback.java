/*
 * Replays the opposing team's last move as the user's own move, and does nothing when there is no
 * last move or when that move was a switch.
 */
package edu.bu.pas.pokemon.core.callbacks;

import edu.bu.pas.pokemon.core.Battle;
import edu.bu.pas.pokemon.core.Move;
import edu.bu.pas.pokemon.core.SwitchMove;
import edu.bu.pas.pokemon.utils.Pair;

import java.util.ArrayList;
import java.util.List;

public class MirrorMoveCallback
    extends Callback
{

    public MirrorMoveCallback()
    {
        super(null);
    }

    // we don't have any local variables, since the last move is always recorded in the team class
    @Override
    public void reset()
    {

    }

    @Override
    public void applyEffects(Battle battle, Move move, int myIdx, int oppIdx)
    {
        Move lastMove = battle.getTeam(oppIdx).getLastMove();
        // The move is applied with this callback's myIdx and oppIdx, so it acts for the user
        // against the opposing team.
        if (lastMove != null && ! (lastMove instanceof SwitchMove)) lastMove.apply(battle, myIdx, oppIdx);
    }

    @Override
    public Callback copy()
    {
        return new MirrorMoveCallback();
    }

    @Override
    public List<Pair<Double, Battle> > getPotentialEffects(Battle battle, Move move, int myIdx, int oppIdx)
    {
        List<Pair<Double, Battle> > potentialEffects = new ArrayList<Pair<Double, Battle> >(1);
        // The mirrored move is not expanded here; the planner sees one unchanged copy with
        // probability 1.0.
        potentialEffects.add(new Pair<Double, Battle>(1.0, battle.copy()));
        return potentialEffects;
    }

}
