/*
 * A Lookup that returns the damage most recently dealt by one of the two Pokemon, as that Pokemon
 * reports it. The stored target picks the Pokemon when the lookup runs.
 */
package edu.bu.pas.pokemon.core.lookups;

import edu.bu.pas.pokemon.core.Battle;
import edu.bu.pas.pokemon.core.Move;
import edu.bu.pas.pokemon.core.Pokemon;
import edu.bu.pas.pokemon.core.enums.Target;

/**
 * The last damage dealt by the caster, or by the opponent for any other target.
 */
public class LastDamageDealtLookup
    implements Lookup<Integer>
{

    private final Target target;

    public LastDamageDealtLookup(Target target)
    {
        this.target = target;
    }

    public final Target getTarget() { return this.target; }

    @Override
    public Integer lookup(Battle battle, Move move, Pokemon caster, Pokemon opponent)
    {
        // Only CASTER reads the caster; any other target reads the opponent.
        return (this.getTarget().equals(Target.CASTER) ? caster : opponent).getLastDamageDealt();
    }

    @Override
    public Lookup<Integer> copy()
    {
        return new LastDamageDealtLookup(this.getTarget());
    }

}
