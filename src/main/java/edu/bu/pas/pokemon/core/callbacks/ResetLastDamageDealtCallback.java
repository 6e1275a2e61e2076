/*
 * Clears the caster's running damage total and keeps no state, so reset does nothing.
 */
package edu.bu.pas.pokemon.core.callbacks;

import edu.bu.pas.pokemon.core.Battle;
import edu.bu.pas.pokemon.core.Move;
import edu.bu.pas.pokemon.utils.Pair;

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
        // The team is always myIdx, since this callback passes a null target and does not use
        // getTarget.
        battle.getTeam(myIdx).getActivePokemon().setLastDamageDealt(0);
    }

    @Override
    public Callback copy()
    {
        // With no fields, a fresh instance is an exact copy.
        return new ResetLastDamageDealtCallback();
    }

    @Override
    public List<Pair<Double, Battle> > getPotentialEffects(Battle battle, Move move, int myIdx, int oppIdx)
    {
        return this.getCertainEffects(battle, move, myIdx, oppIdx);
    }

}
