/*
 * A Lookup that returns the current level of either the caster or the opponent. Which one is
 * chosen when the lookup runs, from the stored target.
 */
package edu.bu.pas.pokemon.core.lookups;

import edu.bu.pas.pokemon.core.Battle;
import edu.bu.pas.pokemon.core.Move;
import edu.bu.pas.pokemon.core.Pokemon;
import edu.bu.pas.pokemon.core.enums.Target;

/**
 * The level of the caster, or of the opponent for any other target.
 */
public class LevelLookup
    implements Lookup<Integer>
{

    private final Target target;

    public LevelLookup(Target target)
    {
        this.target = target;
    }

    public final Target getTarget() { return this.target; }

    @Override
    public Integer lookup(Battle battle, Move move, Pokemon caster, Pokemon opponent)
    {
        // CASTER gives the caster's level; every other target gives the opponent's.
        return (this.getTarget().equals(Target.CASTER) ? caster : opponent).getLevel();
    }

    @Override
    public Lookup<Integer> copy()
    {
        return new LevelLookup(this.getTarget());
    }

}
