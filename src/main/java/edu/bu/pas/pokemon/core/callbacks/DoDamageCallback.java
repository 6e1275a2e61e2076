/*
 * Deals move damage to a target's active Pokemon, either by rolling a critical hit and one of
 * sixteen random scaling factors or by taking both from the caller. The five-argument applyEffects
 * rolls and then delegates to the seven-argument form. That form runs DamageEquation, halves for
 * Reflect or Light Screen on the opposing team, hits a substitute before the Pokemon, and adds
 * what was dealt to the attacker's lastDamageDealt. getPotentialEffects reuses the seven-argument
 * form on battle copies to list every roll outcome with its probability.
 */
package edu.bu.pas.pokemon.core.callbacks;

import edu.bu.pas.pokemon.core.Battle;
import edu.bu.pas.pokemon.core.DamageEquation;
import edu.bu.pas.pokemon.core.Move;
import edu.bu.pas.pokemon.core.Pokemon;
import edu.bu.pas.pokemon.core.Team;
import edu.bu.pas.pokemon.core.enums.Stat;
import edu.bu.pas.pokemon.core.enums.Target;
import edu.bu.pas.pokemon.core.lookups.FixedValueLookup;
import edu.bu.pas.pokemon.core.lookups.Lookup;
import edu.bu.pas.pokemon.utils.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class DoDamageCallback
    extends Callback
{

    private final boolean   doSTABDamage;
    private final boolean   doTypeDamage;
    /**
     * Queried once per hit with the battle, the move, the attacker and the opposing active
     * Pokemon; its result is the second argument to DamageEquation.calculateDamage.
     */
    private final Lookup    powerMultiplierLookup;
    private final boolean   incrementDamageDealt; // whether or not to increment the last_damage_dealt variable
    /**
     * When true, damage goes straight to the target's HP even if the target has a substitute.
     */
    private final boolean   ignoreSubstitute;
    /**
     * Sixteen equally likely factors from 0.85 to 1.00 in steps of 0.01; both the random roll and
     * getPotentialEffects index into this list, so its size gives each factor a chance of 1/16.
     */
    private final List<Double>   randomScaling;

    public DoDamageCallback(
                            Target target,
                            boolean doSTABDamage,
                            boolean doTypeDamage)
    {
        this(target, doSTABDamage, doTypeDamage, new FixedValueLookup(1), true, false);
    }

    public DoDamageCallback(
            Target target,
            boolean doSTABDamage,
            boolean doTypeDamage,
            boolean ignoreSubstitute)
    {
        this(target, doSTABDamage, doTypeDamage, new FixedValueLookup(1), true, ignoreSubstitute);
    }

    public DoDamageCallback(
                            Target target,
                            Lookup powerMultiplierLookup)
    {
        this(target, true, true, powerMultiplierLookup, true, false);
    }

    public DoDamageCallback(
                            Target target,
                            Lookup powerMultiplierLookup,
                            boolean incrementDamageDealt)
    {
        this(target, true, true, powerMultiplierLookup, incrementDamageDealt, false);
    }

    public DoDamageCallback(
                            Target target,
                            boolean incrementDamageDealt)
    {
        this(target, true, true, new FixedValueLookup(1), incrementDamageDealt, false);
    }

    public DoDamageCallback(Target target)
    {
        this(target, true, true, new FixedValueLookup(1), true, false);
    }

    /**
     * Every other constructor delegates here, with defaults of FixedValueLookup(1),
     * incrementDamageDealt true and ignoreSubstitute false; STAB and type damage stay on unless
     * the caller passes them.
     */
    public DoDamageCallback(
                            Target target,
                            boolean doSTABDamage,
                            boolean doTypeDamage,
                            Lookup powerMultiplierLookup,
                            boolean incrementDamageDealt,
                            boolean ignoreSubstitute)
    {
        super(target);
        this.doSTABDamage = doSTABDamage;
        this.doTypeDamage = doTypeDamage;
        this.powerMultiplierLookup = powerMultiplierLookup;
        this.incrementDamageDealt = incrementDamageDealt;
        this.ignoreSubstitute = ignoreSubstitute;

        this.randomScaling = Collections.unmodifiableList(Arrays.asList(
                0.85, 0.86, 0.87, 0.88, 0.89,
                0.90, 0.91, 0.92, 0.93, 0.94,
                0.95, 0.96, 0.97, 0.98, 0.99, 1.00));
    }

    public final boolean getDoSTABDamage() { return this.doSTABDamage; }
    public final boolean getDoTypeDamage() { return this.doTypeDamage; }
    public final Lookup getPowerMultiplierLookup() { return this.powerMultiplierLookup; }
    public final boolean getIncrementDamageDealt() { return this.incrementDamageDealt; }
    public final boolean getIgnoreSubstitute() { return this.ignoreSubstitute; }
    public final List<Double> getRandomScaling() { return this.randomScaling; }

    // we don't use any local variables here
    @Override
    public void reset()
    {

    }

    @Override
    public void applyEffects(Battle battle, Move move, int myIdx, int oppIdx)
    {
        // the idea here is i'll call some other helper method (another function) to compute the actual effects given
        // you pass information about critical hits and random scaling
        // -- if we were to just use the apply() function and let it randomize, it would be impossible to override those
        // choices -- instead, we're going to reveal the critical hit results to you

        int criticalHitThreshold = DamageEquation.getCriticalHitThreshold(
                                                                battle.getTeam(myIdx).getActivePokemon(),
                                                                move);
        int criticalMultiplier;
        // A threshold of 255 skips the roll; otherwise nextInt(256) draws 0..255, so a threshold
        // of 24 gives a critical hit with chance 24/256, about 9.4%.
        if (criticalHitThreshold == 255)
        {
            criticalMultiplier = 2;
        } else
        {
            criticalMultiplier = battle.getRandom().nextInt(256) < criticalHitThreshold ? 2 : 1;
        }

        // A uniform index into randomScaling, so each of the 16 factors is equally likely.
        int randIdx = battle.getRandom().nextInt(this.getRandomScaling().size());
        double randomScalingToUse = this.getRandomScaling().get(randIdx);

        this.applyEffects(battle, move, myIdx, oppIdx, criticalMultiplier, randomScalingToUse);
    }

    /**
     * Takes the critical multiplier (2 or 1) and the scaling factor as given, so callers and
     * getPotentialEffects can fix the rolls; it mutates the battle passed in.
     */
    public void applyEffects(Battle battle, Move move, int myIdx, int oppIdx, int criticalMultiplier, double randomScalingToUse)
    {
        Pokemon p1Pokemon = battle.getTeam(myIdx).getActivePokemon();
        Pokemon p2Pokemon = battle.getTeam(oppIdx).getActivePokemon();
        // The damaged Pokemon comes from getTarget, while p1Pokemon is always the user's active
        // Pokemon and is the one credited with the damage.
        Pokemon targetPokemon = battle.getTeam(this.getTarget(myIdx, oppIdx)).getActivePokemon();

        int damageToDeal = DamageEquation.calculateDamage(move,
                                     this.getPowerMultiplierLookup().lookup(battle, move, p1Pokemon, p2Pokemon),
                                     p1Pokemon,
                                     targetPokemon,
                                     this.getDoSTABDamage(),
                                     this.getDoTypeDamage(), criticalMultiplier, randomScalingToUse);

        // deal with reflect and light screen damage reductions
        Team defTeam = battle.getTeam(oppIdx);
        // Halving uses integer division, so 45 becomes 22; a move has a single category, so at
        // most one of the two halvings applies.
        if (defTeam.getNumReflectTurnsRemaining() > 0 && move.getCategory().equals(Move.Category.PHYSICAL))
        {
            damageToDeal /= 2;
        }
        if (defTeam.getNumLightScreenTurnsRemaining() > 0 && move.getCategory().equals(Move.Category.SPECIAL))
        {
            damageToDeal /= 2;
        }

        // Holds the HP of whatever absorbs the hit and is used to cap the recorded damage; one of
        // the two branches below always overwrites it.
        int previousHP = -1;

        // substitute takes the damage
        if (targetPokemon.getSubstitute() != null && ! this.getIgnoreSubstitute())
        {
            previousHP = targetPokemon.getSubstitute().getHP();
            targetPokemon.getSubstitute().setHP(
                                    targetPokemon.getSubstitute().getHP() - damageToDeal);
            // Damage beyond the substitute's HP does not carry over to the Pokemon; the substitute
            // is removed once its HP reaches zero or less.
            if (targetPokemon.getSubstitute().getHP() <= 0)
            {
                targetPokemon.setSubstitute(null);
            }
        } else
        {
            previousHP             = targetPokemon.getCurrentStat(Stat.HP);
            targetPokemon.setCurrentStat(     Stat.HP,
                                          targetPokemon.getCurrentStat(Stat.HP) - damageToDeal);

        }

        targetPokemon.setLastMoveHitBy(move);

        if (this.getIncrementDamageDealt())
        {
            // What the substitute or the pokemon lost: no more than the HP it had.
            int damageDealt = Math.min(previousHP, damageToDeal);
            // The amount is added rather than assigned, so several hits within one move
            // accumulate; a 20 HP substitute hit for 50 records 20.
            p1Pokemon.setLastDamageDealt(p1Pokemon.getLastDamageDealt() + damageDealt);
        }

    }

    @Override
    public Callback copy()
    {
        // The power lookup is copied, while the constructor builds a fresh scaling list.
        return new DoDamageCallback(this.getTarget(), this.getDoSTABDamage(), this.getDoTypeDamage(),
                                    this.getPowerMultiplierLookup().copy(), this.getIncrementDamageDealt(),
                                    this.getIgnoreSubstitute());
    }

    @Override
    public List<Pair<Double, Battle> > getPotentialEffects(Battle battle, Move move, int myIdx, int oppIdx)
    {
        // the idea here: we might have a chance to critical hit
        // after that, we have the chance to be scaled randomly
        // so we have to do a BIG update -- there is a critical hit, there's 16 damage levels possible, so we need
        // a total of 32 battlefield updates

        List<Pair<Double, Battle> > potentialEffects = new LinkedList<Pair<Double, Battle> >();

        int criticalHitThreshold = DamageEquation.getCriticalHitThreshold(
                                       battle.getTeam(myIdx).getActivePokemon(),
                                       move);
        List<Integer> possibleCriticalHits        = new ArrayList<Integer>(2);
        List<Double>  possibleCriticalHitsChances = new ArrayList<Double>(2);
        possibleCriticalHits.add(2);
        // a threshold of 255 always lands a critical hit
        if (criticalHitThreshold < 255)
        {
            possibleCriticalHits.add(1);
            // The critical chance comes first and its complement second; with threshold 24 these
            // are 24/256 and 232/256, in the same order as multipliers 2 and 1.
            possibleCriticalHitsChances.add(  criticalHitThreshold / 256.0);
            possibleCriticalHitsChances.add((256 - criticalHitThreshold) / 256.0);
        } else
        {
            possibleCriticalHitsChances.add(1.0);
        }

        Battle nextState = null;
        for (int chIdx = 0; chIdx < possibleCriticalHits.size(); ++ chIdx)
        {
            int criticalMultiplier = possibleCriticalHits.get(chIdx);
            double chChance        = possibleCriticalHitsChances.get(chIdx);

            for (int rsIdx = 0; rsIdx < this.getRandomScaling().size(); ++rsIdx)
            {
                // Each outcome gets its own battle copy, so the outcomes share no mutated state.
                nextState = battle.copy();
                double randomScalingToUse = this.getRandomScaling().get(rsIdx);

                this.applyEffects(nextState, move, myIdx, oppIdx, criticalMultiplier, randomScalingToUse);

                // Each outcome's chance is the critical chance times 1/16; with threshold 24 a
                // critical outcome gets about 0.0059 and all 32 sum to 1, while threshold 255
                // gives 16 outcomes of 1/16.
                double probability = chChance * (1.0 / this.getRandomScaling().size());

                potentialEffects.add(new Pair<Double, Battle>(probability, nextState));
            }
        }

        return potentialEffects;

    }

}
