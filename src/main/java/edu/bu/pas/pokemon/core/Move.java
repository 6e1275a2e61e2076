package edu.bu.pas.pokemon.core;

import edu.bu.pas.pokemon.core.callbacks.Callback;
import edu.bu.pas.pokemon.core.enums.Height;
import edu.bu.pas.pokemon.core.enums.Type;
import edu.bu.pas.pokemon.utils.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * A {@link Move} need not define any methods within this class necessarily (its {@link Callback}s 
 * accomplish all of that).
 */
public class Move
{

    public static enum Flags
    {
        BYPASSSUB, // bypasses substitute
        CANTUSETWICE, // can't be used by consecutive turns by the same pokemon
        CHARGE, // requires a charge turn
        DEFROST, // defrost the target pokemon if they're frozen
        METRONOME, // This move can be randomly selected by the move "metronome"
        RECHARGE; // This move requires a turn to recharge after using it
    }
    
    public static enum Category
    {
        PHYSICAL,
        SPECIAL,
        STATUS;
    }

    // EVERY RANDOM VARIABLE SPECIFIED HERE, **MUST** BE COPIED OVER IN THE COPY CONSTRUCTOR
    private String            name;             // name uniquely specifies any Move
    private Type              type;             // the type of this move
    /**
     * Decides which of the physical or special paths a damaging move takes; STATUS moves deal no
     * damage.
     */
    private Category          category;         /* physical (i.e. can make physical contact), special (no physical contact), or status (no damage is dealt,
                                                    and effects are mostly negative) */
    private Integer           power;            /* One-and-Done moves and Status Moves have this set to null. All other moves must be non-null */
    /**
     * Null means the move has no accuracy roll, as for one-and-done moves.
     */
    private Integer           accuracy;         /* One-and-Done moves don't have an accuracy */

    private int               pp;               /* Power Points. This is the number of times a move can be used. */

    /**
     * A stage, not a probability; 0 is the default stage.
     */
    private int               criticalHitRatio; /* Critical hit stage of this move, defaults to 0 */

    private int               priority;         /* You should know that within each "turn," each team can send out a Move. When both teams send out a Move
                                                    in the same "turn," then the move with the HIGHER priority value is used. If it's the same number,
                                                    then the faster pokemon is chosen.
                                                
                                                    Note that moves with a higher priority CAN outspeed faster pokemon who chose moves with lower priorities
                                                    */

    private Set<Height>       canHitHeights;    // can this Move reach a pokemon in the air or dived? (NONE means: apply to anyone)

    /**
     * These hold all of the move's behavior: apply and getPotentialEffects only run these in list
     * order, so reordering them changes the outcome.
     */
    private List<Callback>    callbacks;        // callbacks are actually used to implement the effects of a Move.

    /**
     * Zero means the move is usable; a positive value counts down the turns it stays unavailable.
     */
    private int               numDisabledTurnsRemaining; // set to a nonzero positive value if this move is made unavailable (via disable, torment, etc...)
    
    /**
     * Read-only snapshot of a Move: every field except pp and callbacks is final, and callbacks
     * are deep-copied and wrapped so the list cannot be changed.
     */
    public static class MoveView
    {
        
        private final String             name;
        private final Type               type;
        private final Category           category;
        private final Integer            power;
        private final Integer            accuracy;
        private       Integer            pp;
        private final int                criticalHitRatio;
        private final int                priority;
        private final Set<Height>        canHitHeights;
        private       List<Callback>     callbacks;
        private final int                numDisabledTurnsRemaining;

        public MoveView(final String name, final Type type, final Category category, final Integer power, final Integer accuracy,
                    final Integer pp, final int criticalHitRatio, final int priority, final Set<Height> canHitHeights,
                    final List<Callback> callbacks, final int numDisabledTurnsRemaining)
        {
            this.name = name;
            this.type = type;
            this.category = category;
            this.power = power;
            this.accuracy = accuracy;
            // pp is unboxed from the Integer argument, so a null pp throws a NullPointerException
            // here.
            this.pp = pp;
            this.criticalHitRatio = criticalHitRatio;
            this.priority = priority;
            this.canHitHeights = canHitHeights;
            // Each callback is copied so that per-use state kept in a callback is never shared
            // between the view and the Move it came from.
            List<Callback> callbacksCopy = new ArrayList<Callback>(callbacks.size());
            for (Callback callback : callbacks) {
                callbacksCopy.add(callback.copy());
            }
            // Any Move later built from this view gets this same unmodifiable list, so addCallback
            // on that Move throws UnsupportedOperationException.
            this.callbacks = Collections.<Callback>unmodifiableList(callbacksCopy);
            this.numDisabledTurnsRemaining = numDisabledTurnsRemaining;
        }

        public MoveView(final Move other)
        {
            // The heights set is wrapped unmodifiable, but it still reads through to the Move's
            // own set.
            this(other.getName(), other.getType(), other.getCategory(), other.getPower(), other.getAccuracy(),
                 other.getPP(), other.getCriticalHitRatio(), other.getPriority(), Collections.<Height>unmodifiableSet(other.getCanHitHeights()),
                 other.getCallbacks(), other.getNumDisabledTurnsRemaining());
        }

        /**
         * @return the {@link #name} of this {@link MoveView}
         */
        public final String getName() { return this.name; }

        /**
         * @return the {@link #type} of this {@link MoveView}
         */
        public final Type getType() { return this.type; }

        /**
         * @return the {@link #category} of this {@link MoveView}
         */
        public final Category getCategory() { return this.category; }

        /**
         * @return the {@link #power} of this {@link MoveView}
         */
        public final Integer getPower() { return this.power; }

        /**
         * @return the {@link #accuracy} of this {@link MoveView}
         */
        public final Integer getAccuracy() { return this.accuracy; }

        /**
         * @return the {@link #pp} of this {@link MoveView}
         */
        public final Integer getPP() { return this.pp; }

        /**
         * @return the {@link #criticalHitRatio} of this {@link MoveView}
         */
        public final int getCriticalHitRatio() { return this.criticalHitRatio; }

        /**
         * @return the {@link #priority} of this {@link MoveView}
         */
        public final int getPriority() { return this.priority; }

        /**
         * @return the {@link #canHitHeights} of this {@link MoveView}
         */
        public final Set<Height> getCanHitHeights() { return this.canHitHeights; }

        /**
         * @return the {@link #callbacks} of this {@link MoveView}
         */
        public final List<Callback> getCallbacks() { return this.callbacks; }

        /**
         * @return the {@link #numDisabledTurnsRemaining} of this {@link MoveView}
         */
        public final int getNumDisabledTurnsRemaining() { return this.numDisabledTurnsRemaining; }

        /**
         * Sets the {@link #pp} of this {@link MoveView}
         * @param pp
         */
        public void setPP(final int pp) { this.pp = pp; }

        /**
         * Compares only name, type, category, power, accuracy, pp, crit stage and priority;
         * heights, callbacks and disabled turns do not affect equality.
         */
        @Override
        public boolean equals(final Object other)
        {   
            if (other instanceof MoveView) {
                // Power, accuracy and pp may be null, so each is compared null-safely; name, type
                // and category must be non-null here.
                return this.getName().equals(((MoveView)other).getName()) &&
                       this.getType().equals(((MoveView)other).getType()) &&
                       this.getCategory().equals(((MoveView)other).getCategory()) &&
                       (this.getPower() == null ? ((MoveView)other).getPower() == null : this.getPower().equals(((MoveView)other).getPower())) &&
                       (this.getAccuracy() == null ? ((MoveView)other).getAccuracy() == null : this.getAccuracy().equals(((MoveView)other).getAccuracy())) &&
                       (this.getPP() == null ? ((MoveView)other).getPP() == null : this.getPP().equals(((MoveView)other).getPP())) &&
                       this.getCriticalHitRatio() == ((MoveView)other).getCriticalHitRatio() &&
                       this.getPriority() == ((MoveView)other).getPriority();
            } else {
                return false;
            }
        }

        /**
         * Runs Move.getPotentialEffects with a Move and a fresh Battle rebuilt from the views, and
         * turns each result back into a BattleView.
         */
        public List<Pair<Double, Battle.BattleView>> getPotentialEffects(final Battle.BattleView b, final int userTeamIdx, final int oppTeamIdx) {
            Battle battleCopy = new Battle(b);
            Move moveCopy = new Move(this);
            // The callbacks are given the copied Move, never this view, because callbacks take a
            // Move.
            List<Pair<Double, Battle.BattleView>> ret = new ArrayList<Pair<Double, Battle.BattleView>>();
            for (Pair<Double, Battle> d : moveCopy.getPotentialEffects(battleCopy, userTeamIdx, oppTeamIdx)) {
                ret.add(new Pair<Double, Battle.BattleView>(d.getFirst(), d.getSecond().getView()));
            }

            return ret;
        }

    }

    /**
     * Stores the heights set and callbacks list as passed, with no copy, so the caller's
     * collections become this Move's state.
     */
    public Move(final String name, final Type type, final Category category, final Integer power, final Integer accuracy,
                final Integer pp, final int criticalHitRatio, final int priority, final Set<Height> canHitHeights,
                final List<Callback> callbacks, final int numDisabledTurnsRemaining)
    {
        this.name =              name;
        this.type =              type;
        this.category =          category;
        this.power =             power;
        this.accuracy =          accuracy;
        this.pp =                pp;
        this.criticalHitRatio =  criticalHitRatio;
        this.priority =          priority;
        this.canHitHeights =     canHitHeights;
        this.callbacks =         callbacks;
        this.numDisabledTurnsRemaining = numDisabledTurnsRemaining;
    }

    public Move(final String name, final Type type, final Category category, final Integer power, final Integer accuracy,
                final Integer pp, final int criticalHitRatio, final int priority)
    {
        // Defaults to hitting any height, no callbacks and not disabled; the LinkedList is mutable
        // so addCallback can build the move afterwards.
        this(name, type, category, power, accuracy, pp, criticalHitRatio, priority, new HashSet(Arrays.asList(Height.NONE)), new LinkedList<Callback>(), 0/*numDisabledTurnsRemaining*/);
    }

    /**
     * Reuses the view's callbacks list, which is unmodifiable, so callbacks cannot be added to the
     * result.
     */
    public Move(final MoveView other)
    {
        this(other.getName(), other.getType(), other.getCategory(), other.getPower(), other.getAccuracy(),
             other.getPP(), other.getCriticalHitRatio(), other.getPriority(), other.getCanHitHeights(),
             other.getCallbacks(), other.getNumDisabledTurnsRemaining());
    }

    /**
     * @return the {@link #name} of this {@link Move}
     */
    public final String getName() { return this.name; }

    /**
     * @return the {@link #type} of this {@link Move}
     */
    public final Type getType() { return this.type; }

    /**
     * @return the {@link #category} of this {@link Move}
     */
    public final Category getCategory() { return this.category; }

    /**
     * @return the {@link #power} of this {@link Move}
     */
    public final Integer getPower() { return this.power; }

    /**
     * @return the {@link #accuracy} of this {@link Move}
     */
    public final Integer getAccuracy() { return this.accuracy; }

    /**
     * @return the {@link #pp} of this {@link Move}
     */
    public final Integer getPP() { return this.pp; }

    /**
     * @return the {@link #criticalHitRatio} of this {@link Move}
     */
    public final int getCriticalHitRatio() { return this.criticalHitRatio; }

    /**
     * @return the {@link #priority} of this {@link Move}
     */
    public final int getPriority() { return this.priority; }

    /**
     * @return the {@link #canHitHeights} of this {@link Move}
     */
    public final Set<Height> getCanHitHeights() { return this.canHitHeights; }

    /**
     * @return the {@link #callbacks} of this {@link Move}
     */
    public final List<Callback> getCallbacks() { return this.callbacks; }

    /**
     * @return the {@link #numDisabledTurnsRemaining} of this {@link Move}
     */
    public final int getNumDisabledTurnsRemaining() { return this.numDisabledTurnsRemaining; }

    /**
     * Sets the {@link #pp} of this {@link Move}
     * @param pp
     */
    public void setPP(final int pp) { this.pp = pp; }

    /**
     * Set the number of remaining disabling turns.
     * @param t
     */
    public void setNumDisabledTurnsRemaining(final int t) { this.numDisabledTurnsRemaining = t; }

    /**
     * Get a {@link MoveView} for this {@link Move}.
     * @return a {@link MoveView} for this {@link Move}.
     */
    public MoveView getView() { return new MoveView(this); }

    /**
     * Adds a callback to this {@link Move}
     * @param c
     * @return this Move after a Callback is added to it, so calls can be chained.
     */
    public Move addCallback(final Callback c) { this.getCallbacks().add(c); return this; }

    /**
     * Get a copy of this {@link Move}.
     * For now we're assuming that {@link Callback}s have an implemented copy method.
     * @return a copy of this {@link Move}
     */
    public Move copy() {
        // Callbacks are copied one by one so a copy's callback state can change without touching
        // this Move.
        List<Callback> callbacksCopy = new ArrayList<Callback>(this.getCallbacks().size());
        for (Callback callback : this.getCallbacks()) {
            callbacksCopy.add(callback.copy());
        }
        // canHitHeights is not copied, so this Move and its copy share one set.
        return new Move(this.getName(), this.getType(), this.getCategory(), this.getPower(), this.getAccuracy(),
                        this.getPP(), this.getCriticalHitRatio(), this.getPriority(), this.getCanHitHeights(),
                        callbacksCopy, this.getNumDisabledTurnsRemaining());
    }

    public String toString() {
        return this.getName() + ": " 
                + this.getType() + " "
                + this.getCategory() + " "
                + this.getPower() + " "
                + this.getAccuracy() + " "
                + this.getPP() + " "
                + this.getCriticalHitRatio() + " "
                + this.getPriority() + " "
                + this.getCallbacks().size();
    }

    /**
     * Apply this {@link Move} to the {@link Battle} argument.
     * Operates in place, i.e. make sure to already copy the input {@link Battle}!
     * @param b
     * @param userTeamIdx
     * @param oppTeamIdx
     */
    public void apply(final Battle b, final int userTeamIdx, final int oppTeamIdx) {
        // Runs every callback in list order on the given battle, changing it in place.
        for (Callback callback : this.getCallbacks()) {
            callback.applyEffects(b, this, userTeamIdx, oppTeamIdx);
        }
        // Set after the callbacks run, so during their effects the team's last move is still the
        // previous one.
        b.getTeam(userTeamIdx).setLastMove(this);
    }

    /**
     * Returns a list of potential effects that this {@link Move} would have on the input {@link Battle}, b.
     * Does not operate in place, i.e. we return copies of the input {@link Battle}.
     * @param b
     * @param userTeamIdx
     * @param oppTeamIdx
     */
    public List<Pair<Double, Battle>> getPotentialEffects(final Battle b, final int userTeamIdx, final int oppTeamIdx) {
        // Begins with one outcome of probability 1 on a copy, so the input battle is never
        // changed; with no callbacks the result is that single copy.
        List<Pair<Double, Battle>> results = new ArrayList<Pair<Double, Battle>>();
        results.add(new Pair<Double, Battle>(1D, b.copy()));

        // for every callback we have
        for (Callback callback : this.getCallbacks()) {
            // Each callback replaces the outcome list with every branch of every current outcome,
            // so the list can grow by a factor per callback.
            List<Pair<Double, Battle>> newResults = new LinkedList<Pair<Double, Battle>>();
            // for every battle that results from this callback application
            for (Pair<Double, Battle> result : results) {
                // The callback receives a battle that earlier callbacks already changed, so order
                // matters here as it does in apply.
                List<Pair<Double, Battle>> callbackResults = callback.getPotentialEffects(result.getSecond(), this, userTeamIdx, oppTeamIdx);
                for (Pair<Double, Battle> callbackResult : callbackResults) {
                    // Probabilities multiply along each path; if each callback's branch
                    // probabilities sum to 1, so do the final ones.
                    newResults.add(new Pair<Double, Battle>(result.getFirst() * callbackResult.getFirst(), callbackResult.getSecond()));
                }
            }
            results = newResults;
        }

        // record this move as the using team's last move in every outcome, after the callbacks
        // as in apply
        for (Pair<Double, Battle> result : results) {
            result.getSecond().getTeam(userTeamIdx).setLastMove(this);
        }

        return results;
    }

    /**
     * Reset all of the callback data on the internal list of {@link #callbacks}.
     */
    public void reset() {
        // Clears per-use state held in each callback; the Move's own fields are left as they are.
        for (Callback callback : this.getCallbacks()) {
            callback.reset();
        }
    }

    /**
     * Same fields as MoveView equality; heights, callbacks and disabled turns are ignored.
     */
    @Override
    public boolean equals(final Object other) {
        if (other instanceof Move) {
            return this.getName().equals(((Move)other).getName()) &&
                   this.getType().equals(((Move)other).getType()) &&
                   this.getCategory().equals(((Move)other).getCategory()) &&
                   (this.getPower() == null ? ((Move)other).getPower() == null : this.getPower().equals(((Move)other).getPower())) &&
                   (this.getAccuracy() == null ? ((Move)other).getAccuracy() == null : this.getAccuracy().equals(((Move)other).getAccuracy())) &&
                   (this.getPP() == null ? ((Move)other).getPP() == null : this.getPP().equals(((Move)other).getPP())) &&
                   this.getCriticalHitRatio() == ((Move)other).getCriticalHitRatio() &&
                   this.getPriority() == ((Move)other).getPriority();
        } else {
            return false;
        }
    }


}
