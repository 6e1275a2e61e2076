package edu.bu.pas.pokemon.core.lookups;

import edu.bu.pas.pokemon.core.Battle;
import edu.bu.pas.pokemon.core.Move;
import edu.bu.pas.pokemon.core.Pokemon;
import edu.bu.pas.pokemon.core.enums.Stat;
import edu.bu.pas.pokemon.core.enums.Target;

/**
 * The current value of a stat (for HP, the HP left) of the caster, or of the opponent for any
 * other target.
 */
public class CurrentStatLookup
    implements Lookup<Integer>
{

    private final Target target;
    private final Stat   stat;

    public CurrentStatLookup(Target target, Stat stat)
    {
        // The target must not be null, since lookup calls equals on it.
        this.target = target;
        this.stat = stat;
    }

    public final Target getTarget() { return this.target; }
    public final Stat getStat() { return this.stat; }

    @Override
    public Integer lookup(Battle battle, Move move, Pokemon caster, Pokemon opponent)
    {
        // Read at lookup time, so the value includes effects applied earlier in the same move.
        return (this.getTarget().equals(Target.CASTER) ? caster : opponent).getCurrentStat(this.getStat());
    }

    @Override
    public Lookup<Integer> copy()
    {
        // No state, so a new instance with the same fields is equivalent.
        return new CurrentStatLookup(this.getTarget(), this.getStat());
    }

}
