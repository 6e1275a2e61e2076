package edu.bu.pas.pokemon.core.lookups;

import edu.bu.pas.pokemon.core.Battle;
import edu.bu.pas.pokemon.core.Move;
import edu.bu.pas.pokemon.core.Pokemon;

/**
 * Another lookup's value times a percentage, truncated to an int. Equal bounds give a fixed
 * percentage (50 and 50 halve the value); otherwise the percentage is drawn evenly from
 * [minPercent, maxPercent] with the battle's Random.
 */
public class ScaleValueLookup
    implements Lookup<Integer>
{

    private final Lookup<Integer> lookup;
    /**
     * This is in percent, not as a fraction: 100 keeps the value, and 25 of 80 gives 20.
     */
    private final double          minPercent;
    private final double          maxPercent;

    public ScaleValueLookup(Lookup<Integer> lookup, double minPercent, double maxPercent)
    {
        this.lookup = lookup;
        this.minPercent = minPercent;
        this.maxPercent = maxPercent;
    }

    public final Lookup<Integer> getLookup() { return this.lookup; }
    public final double getMinPercent() { return this.minPercent; }
    public final double getMaxPercent() { return this.maxPercent; }

    /**
     * The cast truncates toward zero: 80 at 33 percent is 26.4 and returns 26, and a negative
     * product rounds up toward zero.
     */
    @Override
    public Integer lookup(Battle battle, Move move, Pokemon caster, Pokemon opponent)
    {
        // A fixed scale draws nothing, so it leaves the battle's random stream alone.
        double percent = this.getMinPercent() == this.getMaxPercent()
                       ? this.getMinPercent()
                       : this.getMinPercent() + battle.getRandom().nextDouble() * (this.getMaxPercent() - this.getMinPercent());
        // Computed in double, so a huge value saturates at Integer.MAX_VALUE instead of wrapping.
        return (int)(this.getLookup().lookup(battle, move, caster, opponent) * percent / 100.0);
    }

    @Override
    public Lookup<Integer> copy()
    {
        // The inner lookup is copied so the two instances share no nested lookup.
        return new ScaleValueLookup(this.getLookup().copy(), this.getMinPercent(), this.getMaxPercent());
    }

}
