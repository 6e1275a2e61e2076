package edu.bu.pas.pokemon.core.lookups;

import edu.bu.pas.pokemon.core.Battle;
import edu.bu.pas.pokemon.core.Move;
import edu.bu.pas.pokemon.core.Pokemon;
import edu.bu.pas.pokemon.core.enums.Stat;
import edu.bu.pas.pokemon.core.enums.Target;

/**
 * The initial value of a stat (for HP, the maximum HP) of the caster, or of the opponent for any
 * other target.
 */
public class InitialStatLookup
    implements Lookup<Integer>
{

    private final Target target;
    private final Stat   stat;

    public InitialStatLookup(Target target, Stat stat)
    {
        this.target = target;
        this.stat = stat;
    }

    public final Target getTarget() { return this.target; }
    public final Stat getStat() { return this.stat; }

    @Override
    public Integer lookup(Battle battle, Move move, Pokemon caster, Pokemon opponent)
    {
        // This reads the initial value, not the current one, so lost HP and stat stages leave the
        // result unchanged.
        return (this.getTarget().equals(Target.CASTER) ? caster : opponent).getInitialStat(this.getStat());
    }

    @Override
    public Lookup<Integer> copy()
    {
        // There is no nested lookup, so reusing target and stat is a full copy.
        return new InitialStatLookup(this.getTarget(), this.getStat());
    }

}
