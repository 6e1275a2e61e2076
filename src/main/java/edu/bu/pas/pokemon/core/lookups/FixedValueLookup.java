/*
 * A Lookup that ignores the battle, the move and both Pokemon and returns the int it was built
 * with. Its copy needs only that int, because the int is its whole state.
 */
package edu.bu.pas.pokemon.core.lookups;

import edu.bu.pas.pokemon.core.Battle;
import edu.bu.pas.pokemon.core.Move;
import edu.bu.pas.pokemon.core.Pokemon;

/**
 * Always the same value, whatever the battle.
 */
public class FixedValueLookup
    implements Lookup<Integer>
{

    private final int value;

    public FixedValueLookup(int value)
    {
        this.value = value;
    }

    public final int getValue() { return this.value; }

    @Override
    public Integer lookup(Battle battle, Move move, Pokemon caster, Pokemon opponent)
    {
        return this.getValue();
    }

    @Override
    public Lookup<Integer> copy()
    {
        return new FixedValueLookup(this.getValue());
    }

}
