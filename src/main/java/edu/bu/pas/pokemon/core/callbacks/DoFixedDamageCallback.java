/*
 * Callback that removes HP from the target's active Pokemon, or from its substitute unless told to
 * ignore it. A Lookup computes the amount from the battle, the move, and the caster's and
 * opponent's active Pokemon. The HP actually removed is capped by the HP that is there. The move
 * is recorded as the last one that hit the target, and the removed HP may be added to the caster's
 * last damage dealt. It draws nothing, so getPotentialEffects returns one certain outcome.
 */
package edu.bu.pas.pokemon.core.callbacks;

import edu.bu.pas.pokemon.core.Battle;
import edu.bu.pas.pokemon.core.Move;
import edu.bu.pas.pokemon.core.Pokemon;
import edu.bu.pas.pokemon.core.enums.Stat;
import edu.bu.pas.pokemon.core.enums.Target;
import edu.bu.pas.pokemon.core.lookups.FixedValueLookup;
import edu.bu.pas.pokemon.core.lookups.Lookup;
import edu.bu.pas.pokemon.utils.Pair;

import java.util.List;

/**
 * Takes a set (or looked-up) amount of HP from the target's active Pokemon, or from its
 * substitute unless that is ignored, with no damage equation, screens or randomness of its own.
 */
public class DoFixedDamageCallback
    extends Callback
{

    private final Lookup<Integer> damageLookup;
    /**
     * Adds to the caster's total even when the caster is also the target. StruggleMove's recoil
     * passes false so that recoil is not counted.
     */
    private final boolean         incrementDamageDealt; // whether or not to increment the last_damage_dealt variable
    /**
     * When true, HP comes off the Pokemon itself even if it has a substitute.
     */
    private final boolean         ignoreSubstitute;

    /**
     * Defaults: the damage counts toward the caster's total, and a substitute absorbs it.
     */
    public DoFixedDamageCallback(Target target, int damage)
    {
        this(target, new FixedValueLookup(damage), true, false);
    }

    public DoFixedDamageCallback(Target target, int damage, boolean incrementDamageDealt, boolean ignoreSubstitute)
    {
        this(target, new FixedValueLookup(damage), incrementDamageDealt, ignoreSubstitute);
    }

    public DoFixedDamageCallback(Target target, Lookup<Integer> damageLookup)
    {
        this(target, damageLookup, true, false);
    }

    public DoFixedDamageCallback(
                                 Target target,
                                 Lookup<Integer> damageLookup,
                                 boolean incrementDamageDealt,
                                 boolean ignoreSubstitute)
    {
        super(target);
        this.damageLookup = damageLookup;
        this.incrementDamageDealt = incrementDamageDealt;
        this.ignoreSubstitute = ignoreSubstitute;
    }

    public final Lookup<Integer> getDamageLookup() { return this.damageLookup; }
    public final boolean getIncrementDamageDealt() { return this.incrementDamageDealt; }
    public final boolean getIgnoreSubstitute() { return this.ignoreSubstitute; }

    @Override
    public void reset()
    {

    }

    @Override
    public void applyEffects(Battle battle, Move move, int myIdx, int oppIdx)
    {
        Pokemon p1Pokemon = battle.getTeam(myIdx).getActivePokemon();
        Pokemon p2Pokemon = battle.getTeam(oppIdx).getActivePokemon();
        Pokemon targetPokemon = battle.getTeam(this.getTarget(myIdx, oppIdx)).getActivePokemon();

        // The lookup always receives the caster first and the opponent second, whichever one is
        // the target.
        int damageToDeal = this.getDamageLookup().lookup(battle, move, p1Pokemon, p2Pokemon);

        // The damage dealt is what was actually lost, never more than the HP there was, so
        // Integer.MAX_VALUE damage neither overflows here nor in the caster's total.
        int damageDealt = 0;
        if (targetPokemon.getSubstitute() != null && ! this.getIgnoreSubstitute())
        {
            // Example: 30 damage into a 20-HP substitute deals 20. The substitute reaches 0 and is
            // removed, and the other 10 never reaches the Pokemon.
            damageDealt = Math.min(damageToDeal, targetPokemon.getSubstitute().getHP());
            targetPokemon.getSubstitute().setHP(targetPokemon.getSubstitute().getHP() - damageDealt);
            if (targetPokemon.getSubstitute().getHP() <= 0)
            {
                targetPokemon.setSubstitute(null);
            }
        } else
        {
            // Example: 40 damage to a Pokemon with 15 HP deals 15 and leaves its HP at 0.
            damageDealt = Math.min(damageToDeal, targetPokemon.getCurrentStat(Stat.HP));
            targetPokemon.setCurrentStat(Stat.HP, targetPokemon.getCurrentStat(Stat.HP) - damageDealt);
        }

        // Set whether the substitute or the Pokemon took the hit.
        targetPokemon.setLastMoveHitBy(move);

        if (this.getIncrementDamageDealt())
        {
            // Adds to the total instead of overwriting it, so callers reset it first, as
            // StruggleMove does with ResetLastDamageDealtCallback before its damage.
            p1Pokemon.setLastDamageDealt(p1Pokemon.getLastDamageDealt() + damageDealt);
        }
    }

    @Override
    public Callback copy()
    {
        // Calls copy on the lookup instead of passing the same instance.
        return new DoFixedDamageCallback(this.getTarget(), this.getDamageLookup().copy(),
                                         this.getIncrementDamageDealt(), this.getIgnoreSubstitute());
    }

    @Override
    public List<Pair<Double, Battle> > getPotentialEffects(Battle battle, Move move, int myIdx, int oppIdx)
    {
        return this.getCertainEffects(battle, move, myIdx, oppIdx);
    }

}
