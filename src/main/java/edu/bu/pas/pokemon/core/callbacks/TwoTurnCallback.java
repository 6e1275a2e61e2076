package edu.bu.pas.pokemon.core.callbacks;

import edu.bu.pas.pokemon.core.Battle;
import edu.bu.pas.pokemon.core.Move;
import edu.bu.pas.pokemon.core.Pokemon;
import edu.bu.pas.pokemon.utils.Pair;

import java.util.List;

/**
 * A move over two turns: the first use runs firstCallback and locks the move as the caster's
 * active move, the next use runs secondCallback and unlocks it. Like BideCallback, the state lives
 * here and copy() carries it.
 */
public class TwoTurnCallback
    extends Callback
{

    private final Callback firstCallback;
    private final Callback secondCallback;
    private boolean        isSecondTurn;

    public TwoTurnCallback(Callback firstCallback, Callback secondCallback)
    {
        this(firstCallback, secondCallback, false);
    }

    private TwoTurnCallback(Callback firstCallback, Callback secondCallback, boolean isSecondTurn)
    {
        super(null);
        this.firstCallback = firstCallback;
        this.secondCallback = secondCallback;
        this.isSecondTurn = isSecondTurn;
    }

    public final Callback getFirstCallback() { return this.firstCallback; }
    public final Callback getSecondCallback() { return this.secondCallback; }
    public final boolean getIsSecondTurn() { return this.isSecondTurn; }

    private void setIsSecondTurn(boolean isSecondTurn) { this.isSecondTurn = isSecondTurn; }

    @Override
    public void reset()
    {
        this.setIsSecondTurn(false);
        this.getFirstCallback().reset();
        this.getSecondCallback().reset();
    }

    @Override
    public void applyEffects(Battle battle, Move move, int myIdx, int oppIdx)
    {
        Pokemon p1Pokemon = battle.getTeam(myIdx).getActivePokemon();

        if (! this.getIsSecondTurn())
        {
            this.getFirstCallback().applyEffects(battle, move, myIdx, oppIdx);
            // Battle keeps choosing the active move, so the next turn comes back here.
            p1Pokemon.setActiveMove(move);
            // Set after firstCallback runs, so the next use takes the other branch.
            this.setIsSecondTurn(true);
        } else
        {
            this.getSecondCallback().applyEffects(battle, move, myIdx, oppIdx);
            // Unlocked so Battle picks the caster's move freely again.
            p1Pokemon.setActiveMove(null);
            // Clears the flag and resets both inner callbacks, so the next use starts at the first
            // turn.
            this.reset();
        }
    }

    @Override
    public Callback copy()
    {
        // Carries the flag, so a copied battle mid-move goes on to the second turn.
        return new TwoTurnCallback(this.getFirstCallback().copy(), this.getSecondCallback().copy(), this.getIsSecondTurn());
    }

    @Override
    public List<Pair<Double, Battle> > getPotentialEffects(Battle battle, Move move, int myIdx, int oppIdx)
    {
        // Saved so the flag can be put back afterwards.
        boolean isSecondTurn = this.getIsSecondTurn();
        // Only the current turn's callback contributes outcomes, with their probabilities kept as
        // they are.
        List<Pair<Double, Battle> > potentialEffects = (isSecondTurn ? this.getSecondCallback() : this.getFirstCallback())
                                                           .getPotentialEffects(battle, move, myIdx, oppIdx);

        // After the first use each outcome's caster keeps its own copy of the move, taken while
        // this callback is briefly in its next state; this callback itself ends unchanged.
        this.setIsSecondTurn(! isSecondTurn);
        for (Pair<Double, Battle> potentialEffect : potentialEffects)
        {
            potentialEffect.getSecond().getTeam(myIdx).getActivePokemon().setActiveMove(isSecondTurn ? null : move.copy());
        }
        // Restored, so this call leaves the callback as it was.
        this.setIsSecondTurn(isSecondTurn);

        return potentialEffects;
    }

}
