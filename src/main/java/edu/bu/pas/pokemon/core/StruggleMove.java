package edu.bu.pas.pokemon.core;

import edu.bu.pas.pokemon.core.callbacks.DoDamageCallback;
import edu.bu.pas.pokemon.core.callbacks.DoFixedDamageCallback;
import edu.bu.pas.pokemon.core.callbacks.MultiCallbackCallback;
import edu.bu.pas.pokemon.core.callbacks.ResetLastDamageDealtCallback;
import edu.bu.pas.pokemon.core.callbacks.StochasticIfMoveHitsCallback;
import edu.bu.pas.pokemon.core.enums.Target;
import edu.bu.pas.pokemon.core.enums.Type;
import edu.bu.pas.pokemon.core.lookups.LastDamageDealtLookup;
import edu.bu.pas.pokemon.core.lookups.ScaleValueLookup;

/**
 * The move a Pokemon uses when no other move has PP left: it hits like other damaging moves and
 * the user takes half the damage it dealt as recoil.
 */
public class StruggleMove
    extends Move
{

    /**
     * Takes no arguments, so a Struggle can be built whenever one is needed.
     */
    public StruggleMove()
    {
        super("Struggle", Type.NORMAL, Move.Category.PHYSICAL, 50, 100, 10, 1, 0);
        // Order matters: the reset clears the caster's running total so the lookup reads only this
        // hit's damage, e.g. 40 dealt gives 20 recoil; the recoil neither adds to damage dealt nor
        // stops at the caster's own substitute.
        this.addCallback(new StochasticIfMoveHitsCallback(Target.OPPONENT,
                new MultiCallbackCallback(new ResetLastDamageDealtCallback(), new DoDamageCallback(Target.OPPONENT),
                        new DoFixedDamageCallback(Target.CASTER,
                                new ScaleValueLookup(new LastDamageDealtLookup(Target.CASTER), 50, 50), false, true))));
    }

}
