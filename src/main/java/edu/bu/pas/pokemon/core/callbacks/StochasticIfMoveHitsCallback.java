/*
 * Decides whether a move lands on the target, then runs a hit callback if it does or an optional
 * miss callback if it does not. A hit needs the target's height among the move's reachable
 * heights, the target's non-volatile status in requirementsToHit, and a passing accuracy roll
 * based on getAccuracy. applyEffects makes one roll on the live battle, while getPotentialEffects
 * calls the child callbacks' getPotentialEffects and weights their outcomes by the hit and miss
 * chances. The hit callback must not be null, since reset, copy and both effect methods call it
 * without a check.
 */
package edu.bu.pas.pokemon.core.callbacks;

import edu.bu.pas.pokemon.core.Battle;
import edu.bu.pas.pokemon.core.Move;
import edu.bu.pas.pokemon.core.Pokemon;
import edu.bu.pas.pokemon.core.enums.NonVolatileStatus;
import edu.bu.pas.pokemon.core.enums.Stat;
import edu.bu.pas.pokemon.core.enums.Target;
import edu.bu.pas.pokemon.utils.Pair;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class StochasticIfMoveHitsCallback
    extends Callback
{

    /**
     * Runs when the move lands and receives the same battle and indices as this callback.
     */
    private final Callback                   hitCallback;
    /**
     * May be null, in which case a miss leaves the battle unchanged.
     */
    private final Callback                   missCallback;
    /**
     * When true, accuracy and evasion stages are left out of getAccuracy.
     */
    private final boolean                    ignoreAccEvasive;
    /**
     * Statuses the target may have for a hit; constructors without this argument pass every
     * NonVolatileStatus value, so the status check always passes for them.
     */
    private final Set<NonVolatileStatus>     requirementsToHit;

    public StochasticIfMoveHitsCallback(
                                        Target target,
                                        Callback hitCallback,
                                        NonVolatileStatus ... requirementsToHit)
    {
        this(target, hitCallback, null, false, requirementsToHit);
    }

    public StochasticIfMoveHitsCallback(
            Target target,
            Callback hitCallback,
            boolean ignoreAccEvasive)
    {
        this(target, hitCallback, null, ignoreAccEvasive, NonVolatileStatus.values());
    }

    public StochasticIfMoveHitsCallback(
            Target target,
            Callback hitCallback,
            boolean ignoreAccEvasive,
            NonVolatileStatus ... requirementsToHit)
    {
        this(target, hitCallback, null, ignoreAccEvasive, requirementsToHit);
    }

    public StochasticIfMoveHitsCallback(Target target, Callback hitCallback)
    {
        this(target, hitCallback, null, false, NonVolatileStatus.values());
    }

    public StochasticIfMoveHitsCallback(Target target, Callback hitCallback,
                                        Callback missCallback)
    {
        this(target, hitCallback, missCallback, false, NonVolatileStatus.values());
    }

    public StochasticIfMoveHitsCallback(Target target, Callback hitCallback,
            Callback missCallback,
            NonVolatileStatus ... requirementsToHit)
    {
        this(target, hitCallback, missCallback, false, requirementsToHit);
    }

    public StochasticIfMoveHitsCallback(
                                        Target target,
                                        Callback hitCallback,
                                        Callback missCallback,
                                        boolean ignoreAccEvasive,
                                        NonVolatileStatus ... requirementsToHit)
    {
        super(target);
        this.hitCallback       = hitCallback;
        this.missCallback      = missCallback;
        this.ignoreAccEvasive  = ignoreAccEvasive;
        // The varargs array is copied into an unmodifiable set; a call that passes no statuses
        // yields an empty set, so no target status qualifies and the hit callback never runs.
        this.requirementsToHit = Collections.unmodifiableSet(
                                    new HashSet<NonVolatileStatus>(
                                        Arrays.asList(requirementsToHit)));
    }

    public final Callback getHitCallback()  { return this.hitCallback;  }
    public final Callback getMissCallback() { return this.missCallback; }
    public final boolean getIgnoreAccEvasiveness() { return this.ignoreAccEvasive; }
    public final Set<NonVolatileStatus> getRequirementsToHit() { return this.requirementsToHit; }

    @Override
    public void reset()
    {
        // The miss callback is optional, so only the hit callback is reset unconditionally.
        this.getHitCallback().reset();
        if (this.getMissCallback() != null)
        {
            this.getMissCallback().reset();
        }
    }

    private double getAccuracy(Move move, Pokemon p1Pokemon, Pokemon p2Pokemon)
    {
        // A null accuracy starts from Integer.MAX_VALUE, large enough that the clamp gives 100
        // unless the coefficients scale it below that. The product with the attacker's accuracy
        // stage and the target's evasion stage is truncated and clamped to 1..100: accuracy 70
        // with coefficient 1.5 gives 100, and with 0.5 gives 35.
        return Math.max(1, Math.min(100, (int)(
                        (move.getAccuracy() == null ? Integer.MAX_VALUE : move.getAccuracy().intValue()) *
                                 (this.getIgnoreAccEvasiveness() ? 1.0 : p1Pokemon.getStatMultiplierCoefficient(Stat.ACC) *
                                 p2Pokemon.getStatMultiplierCoefficient(Stat.EVASIVE))
                      )));
    }

    @Override
    public void applyEffects(Battle battle, Move move, int myIdx, int oppIdx)
    {
        Pokemon p1Pokemon = battle.getTeam(myIdx).getActivePokemon();
        Pokemon p2Pokemon = battle.getTeam(this.getTarget(myIdx, oppIdx)).getActivePokemon();

        // Accuracy is computed against the target's active Pokemon, the same one whose height and
        // status are checked below.
        double accuracy = this.getAccuracy(move, p1Pokemon, p2Pokemon);
        // nextInt(100) draws 0..99, so accuracy 70 hits with chance 0.70, as getPotentialEffects
        // uses.
        boolean didHit = accuracy == 100.0 || battle.getRandom().nextInt(100) < accuracy;
        boolean requirementsToHit = true;

        // requirements to hit: the target must be at a height the move can reach
        // and must have one of the required non volatile statuses
        // -- NOTE: by default, requirementsToHit contains all possible non volatile statuses
        if (      move.getCanHitHeights().contains(
                              p2Pokemon.getHeight()) == false
              || this.getRequirementsToHit().contains(
                          p2Pokemon.getNonVolatileStatus()) == false)
        {
            requirementsToHit = false;
        } else
        {
            requirementsToHit = true;
        }

        // A failed requirement counts as a miss even when the roll hit, so the miss callback runs
        // if there is one. The roll is drawn before the requirement check, so below accuracy 100
        // the battle's random sequence advances either way.
        if (requirementsToHit && didHit)
        {
            this.getHitCallback().applyEffects(battle, move, myIdx, oppIdx);
        } else
        {
            if (this.getMissCallback() != null)
            {
                this.getMissCallback().applyEffects(battle, move, myIdx, oppIdx);
            }
        }

    }

    @Override
    public Callback copy()
    {
        // The child callbacks are copied, so the copy keeps its own state, such as Bide counters,
        // apart from this one.
        return new StochasticIfMoveHitsCallback(this.getTarget(), this.getHitCallback().copy(),
                                                this.getMissCallback() == null ? null : this.getMissCallback().copy(),
                                                this.getIgnoreAccEvasiveness(),
                                                this.getRequirementsToHit().toArray(new NonVolatileStatus[this.getRequirementsToHit().size()]));
    }

    @Override
    public List<Pair<Double, Battle> > getPotentialEffects(Battle battle, Move move, int myIdx, int oppIdx)
    {
        List<Pair<Double, Battle> > potentialEffects = new LinkedList<Pair<Double, Battle> >();

        Pokemon p1Pokemon = battle.getTeam(myIdx).getActivePokemon();
        Pokemon p2Pokemon = battle.getTeam(this.getTarget(myIdx, oppIdx)).getActivePokemon();

        boolean requirementsToHit = true;
        // The same reachability check as in applyEffects, made before any accuracy is computed.
        if (      move.getCanHitHeights().contains(
                              p2Pokemon.getHeight()) == false
              || this.getRequirementsToHit().contains(
                            p2Pokemon.getNonVolatileStatus()) == false)
        {
            requirementsToHit = false;
        } else
        {
            requirementsToHit = true;
        }

        if (requirementsToHit)
        {
            double accuracy = this.getAccuracy(move, p1Pokemon, p2Pokemon);

            // At accuracy 100 the hit outcomes keep their own probabilities and no miss outcome is
            // added.
            if (accuracy == 100.0)
            {
                // the move always hits
                potentialEffects.addAll(this.getHitCallback().getPotentialEffects(
                                                        battle,
                                                        move,
                                                        myIdx,
                                                        oppIdx));
            } else
            {
                // pHit and pMiss sum to 1, so the hit and miss groups together keep the children's
                // total probability.
                double pHit  = accuracy / 100.0;
                double pMiss = 1.0 - pHit;
                List<Pair<Double, Battle> > potentialHitEffects = this.getHitCallback().getPotentialEffects(
                                                        battle,
                                                        move,
                                                        myIdx,
                                                        oppIdx);
                for (Pair<Double, Battle> potentialEffect : potentialHitEffects)
                {
                    // Each hit outcome is scaled by pHit, so at accuracy 70 a DoDamageCallback
                    // outcome of 1/16 becomes 0.04375.
                    potentialEffects.add(new Pair<Double, Battle>(potentialEffect.getFirst().doubleValue() * pHit,
                                                                  potentialEffect.getSecond()));
                }

                if (this.getMissCallback() != null)
                {
                    List<Pair<Double, Battle> > potentialMissEffects =
                              this.getMissCallback().getPotentialEffects(
                                                        battle,
                                                        move,
                                                        myIdx,
                                                        oppIdx);
                    for (Pair<Double, Battle> potentialEffect : potentialMissEffects)
                    {
                        potentialEffects.add(new Pair<Double, Battle>(potentialEffect.getFirst().doubleValue() * pMiss,
                                                                      potentialEffect.getSecond()));
                    }
                } else
                {
                    // Without a miss callback, the miss is a single unchanged battle copy carrying
                    // all of pMiss, for example 0.30 at accuracy 70.
                    potentialEffects.add(new Pair<Double, Battle>(pMiss, battle.copy()));
                }
            }
        } else if (this.getMissCallback() != null)
        {
            // Unmet requirements make the miss certain, so the miss callback's outcomes keep their
            // own probabilities.
            potentialEffects.addAll(this.getMissCallback().getPotentialEffects(
                                        battle,
                                        move,
                                        myIdx,
                                        oppIdx));
        } else
        {
            // Neither a hit nor a miss callback applies, so the state stays unchanged with
            // probability 1.0.
            potentialEffects.add(new Pair<Double, Battle>(1.0, battle.copy()));
        }

        return potentialEffects;
    }

}
