package edu.bu.pas.pokemon.core.callbacks;

import edu.bu.pas.pokemon.core.Battle;
import edu.bu.pas.pokemon.core.Move;
import edu.bu.pas.pokemon.utils.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * Sets the caster's last damage dealt to 0, so the damage that follows is counted on its own.
 */
public class ResetLastDamageDealtCallback
    extends Callback
{

    public ResetLastDamageDealtCallback()
    {
        super(null);
    }

    @Override
    public void reset()
    {

    }

    @Override
    public void applyEffects(Battle battle, Move move, int myIdx, int oppIdx)
    {
        battle.getTeam(myIdx).getActivePokemon().setLastDamageDealt(0);
    }

    @Override
    public Callback copy()
    {
        return new ResetLastDamageDealtCallback();
    }

    @Override
    public List<Pair<Double, Battle> > getPotentialEffects(Battle battle, Move move, int myIdx, int oppIdx)
    {
        List<Pair<Double, Battle> > potentialEffects = new ArrayList<Pair<Double, Battle> >(1);
        Battle nextState = battle.copy();
        this.applyEffects(nextState, move, myIdx, oppIdx);
        potentialEffects.add(new Pair<Double, Battle>(1.0, nextState));
        return potentialEffects;
    }

}
