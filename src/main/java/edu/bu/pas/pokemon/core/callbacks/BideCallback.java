/*
 * Implements a two-turn wait-then-strike effect. The first two calls store the move as the user's
 * active move and add up the damage the opponent's active Pokemon last dealt. The third call deals
 * twice that total to the opponent, then clears the counters and the active move. The counters
 * live on this instance, so copy carries them over and reset zeroes them.
 */
package edu.bu.pas.pokemon.core.callbacks;

import edu.bu.pas.pokemon.core.Battle;
import edu.bu.pas.pokemon.core.Move;
import edu.bu.pas.pokemon.core.Pokemon;
import edu.bu.pas.pokemon.core.enums.Target;
import edu.bu.pas.pokemon.utils.Pair;

import java.util.List;

public class BideCallback
    extends Callback
{

    /**
     * Number of accumulating calls before the release; once numTurnsWaited reaches this value, the
     * next call strikes.
     */
    public static final int NUM_TURNS_TO_WAIT = 2;

    private int numTurnsWaited;
    private int numDamageTaken;

    public BideCallback()
    {
        this(0, 0);
    }

    public BideCallback(int numTurnsWaited, int numDamageTaken)
    {
        super(null);
        this.numTurnsWaited = numTurnsWaited;
        this.numDamageTaken = numDamageTaken;
    }

    public final int getNumTurnsWaited() { return this.numTurnsWaited; }
    public final int getNumDamageTaken() { return this.numDamageTaken; }

    public final void setNumTurnsWaited(int numTurnsWaited) { this.numTurnsWaited = numTurnsWaited; }
    public final void setNumDamageTaken(int numDamageTaken) { this.numDamageTaken = numDamageTaken; }

    @Override
    public void reset()
    {
        this.setNumTurnsWaited(0);
        this.setNumDamageTaken(0);
    }

    @Override
    public void applyEffects(Battle battle, Move move, int myIdx, int oppIdx)
    {
        Pokemon p1Pokemon = battle.getTeam(myIdx).getActivePokemon();
        Pokemon p2Pokemon = battle.getTeam(oppIdx).getActivePokemon();

        // first turn
        if (this.getNumTurnsWaited() == 0)
        {
            p1Pokemon.setActiveMove(move);
            this.setNumTurnsWaited(0);
            this.setNumDamageTaken(0);
            // Adds the opponent's lastDamageDealt, which DoDamageCallback raises whenever it deals
            // damage with incrementDamageDealt on.
            this.setNumDamageTaken(this.getNumDamageTaken() + p2Pokemon.getLastDamageDealt());
            this.setNumTurnsWaited(this.getNumTurnsWaited() + 1);
        }
        // not-first turn, but not it yet
        else if (this.getNumTurnsWaited() < NUM_TURNS_TO_WAIT)
        {
            this.setNumDamageTaken(this.getNumDamageTaken() + p2Pokemon.getLastDamageDealt());
            this.setNumTurnsWaited(this.getNumTurnsWaited() + 1);
        }
        // hit
        else
        {

            // Nothing is dealt when no damage was stored; if 30 and then 25 were stored, the total
            // is 55 and the fixed hit is 110.
            if (this.getNumDamageTaken() > 0)
            {
                MultiCallbackCallback mcc = new MultiCallbackCallback(new ResetLastDamageDealtCallback(),
                                                                      new DoFixedDamageCallback(Target.OPPONENT, 2 * this.getNumDamageTaken()));
                mcc.applyEffects(battle, move, myIdx, oppIdx);
            }

            // The counters and the active move are cleared whether or not damage was dealt, so the
            // next use starts again in the first branch.
            this.setNumTurnsWaited(0);
            this.setNumDamageTaken(0);

            p1Pokemon.setActiveMove(null);
        }
    }

    @Override
    public Callback copy()
    {
        return new BideCallback(this.getNumTurnsWaited(), this.getNumDamageTaken());
    }

    @Override
    public List<Pair<Double, Battle> > getPotentialEffects(Battle battle, Move move, int myIdx, int oppIdx)
    {
        // The result is treated as certain (probability 1.0); a copy of this callback advances, so
        // its own counters are left as they are.
        return this.copy().getCertainEffects(battle, move.copy(), myIdx, oppIdx);
    }

}
