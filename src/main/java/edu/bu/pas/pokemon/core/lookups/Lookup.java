package edu.bu.pas.pokemon.core.lookups;

import edu.bu.pas.pokemon.core.Battle;
import edu.bu.pas.pokemon.core.Move;
import edu.bu.pas.pokemon.core.Pokemon;

/**
 * A value read from the battle when a move acts, such as a level or a stat.
 */
public interface Lookup<T extends Integer>
{

    public T lookup(Battle battle, Move move, Pokemon caster, Pokemon opponent);

    /**
     * Implementations copy their nested lookups too, so the copy shares none of them.
     */
    public Lookup<T> copy();

}
