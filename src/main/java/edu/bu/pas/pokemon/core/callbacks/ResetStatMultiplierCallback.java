/*
 * Resets the chosen stat stages on one Pokemon. The stats to reset come from the varargs
 * constructor, and the callback holds no turn state.
 */
package edu.bu.pas.pokemon.core.callbacks;

import edu.bu.pas.pokemon.core.Battle;
import edu.bu.pas.pokemon.core.Move;
import edu.bu.pas.pokemon.core.Pokemon;
import edu.bu.pas.pokemon.core.enums.Stat;
import edu.bu.pas.pokemon.core.enums.Target;
import edu.bu.pas.pokemon.utils.Pair;

import java.util.List;

/**
 * Sets the given stat stages of the target's active Pokemon back to 0 and recalculates its
 * current stats.
 */
public class ResetStatMultiplierCallback
    extends Callback
{

    /**
     * The array holds the stats whose stage is returned to 0; an empty array resets nothing but
     * still recalculates.
     */
    private final Stat[] stats;

    public ResetStatMultiplierCallback(Target target, Stat ... stats)
    {
        super(target);
        this.stats = stats;
    }

    public final Stat[] getStats() { return this.stats; }

    @Override
    public void reset()
    {

    }

    @Override
    public void applyEffects(Battle battle, Move move, int myIdx, int oppIdx)
    {
        Pokemon pokemon = battle.getTeam(this.getTarget(myIdx, oppIdx)).getActivePokemon();
        for (Stat stat : this.getStats())
        {
            // Every listed stage is set before the single recalculation below, so current stats
            // reflect all of them at once.
            pokemon.setStatMultiplier(stat, 0);
        }
        pokemon.recalculateCurrentStats();
    }

    @Override
    public Callback copy()
    {
        // The copy is given the same stats array.
        return new ResetStatMultiplierCallback(this.getTarget(), this.getStats());
    }

    @Override
    public List<Pair<Double, Battle> > getPotentialEffects(Battle battle, Move move, int myIdx, int oppIdx)
    {
        return this.getCertainEffects(battle, move, myIdx, oppIdx);
    }

}
