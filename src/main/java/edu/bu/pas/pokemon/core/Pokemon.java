/*
 * Models a battling pokemon as a mutable Pokemon and a PokemonView snapshot of it. The
 * makeNewPokemon factories derive initial stats from IVs, EVs, base stats and level, then pass
 * everything to a private constructor that copies the arrays and the moves. Battle code then
 * changes the state through setters that clamp HP and stat stages. recalculateCurrentStats
 * rebuilds every non-HP current stat from its initial stat and its stage coefficient. getView
 * copies the state into a PokemonView, fromView rebuilds a team-less Pokemon from one, and copyOf
 * duplicates a Pokemon; because the constructor zeroes the status and flag counters, both restore
 * those counters only after construction.
 */
package edu.bu.pas.pokemon.core;

import edu.bu.pas.pokemon.core.enums.Flag;
import edu.bu.pas.pokemon.core.enums.Height;
import edu.bu.pas.pokemon.core.enums.NonVolatileStatus;
import edu.bu.pas.pokemon.core.enums.Stat;
import edu.bu.pas.pokemon.core.enums.Type;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * An object that represents a pokemon.
 */
public class Pokemon
{

    /**
     * Holds the hit points of a substitute as a single mutable int; no bound is applied here, so
     * any clamping is left to the callers of setHP.
     */
    public static class Substitute
    {
        private int hp;

        public Substitute(int hp)
        {
            this.hp = hp;
        }

        public final int getHP() { return this.hp; }
        public void setHP(int hp) { this.hp = hp; }

        /**
         * Returns a new Substitute with the same HP, so changing the copy's HP leaves this one
         * untouched; the view constructor, fromView and copyOf use it so that a snapshot and its
         * source never share one substitute.
         */
        public Substitute copy()
        {
            return new Substitute(this.getHP());
        }
    }

    /**
     * Snapshot of a Pokemon's battle state, built either from a live Pokemon plus a team view, or
     * field by field. Every field is final, and the Pokemon-based constructor hands in array
     * copies, so later changes to the source pokemon do not show up here.
     */
    public static class PokemonView
    {
        
        /**
         * The dex index of this pokemon.
         */
        private final int dexIdx;
        
        /**
         * The names of this pokemon.
         * Note: all pokemon have a species name, but only some pokemon have nick names.
         * If no nick name is specified, then it is considered to be identical to the species name.
         * You should use the getName() method to get the pokemon's name.
         */
        private final String[] names;

        /**
         * Types of this pokemon.
         */
        private final Type[] originalTypes;
        /**
         * Types in effect now; they start equal to originalTypes and may diverge once
         * setCurrentTypes is called on the source pokemon.
         */
        private final Type[] currentTypes;

        /**
         * The level of this pokemon.
         */
        private final int level;

        /**
         * Individual values ("IV"s) of this pokemon.
         */
        private final int[] ivs;

        /**
         * Effort values ("EV"s) of this pokemon.
         */
        private final int[] evs;

        /**
         * Base stats of this pokemon.
         */
        private final int[] baseStats;

        /**
         * The stats of this pokemon.
         * This array is computed with [this.ivs,this.evs,this.baseStats,this.level].
         */
        private final int[] initialStats;

        /**
         * The current stats of this pokemon.
         */
        private final int[] currentStats;

        /**
         * Stat multipliers of this pokemon.
         * Clamped to be between -6 and 6 (inclusive).
         * -6 <= multiplier <= 6
         */
        private final int[] statMultipliers;

        /** 
         * The non volatile status of this pokemon.
         * Only one is allowed at a time.
         */
        private final NonVolatileStatus nonVolatileStatus;

        /** 
         * The flags of this pokemon.
         * These are all of the flags that can be set on the pokemon at once.
         */
        private final boolean[] flags;

        /**
         * Height state carried over from the source pokemon; new pokemon start at Height.NONE.
         */
        private final Height height;

        private final Team.TeamView teamView;

        /**
         * This pokemon's non-volatile status counters.
         */
        private final int[] nonVolatileStatusCounters;

        /**
         * This pokemon's flag status counters
         */
        private final int[] flagCounters;

        /**
         * A view of the moves that this pokemon knows.
         */
        private final Move.MoveView[] moveViews;

        /**
         * View of the move stored as the last one this pokemon was hit by, or null when none is
         * recorded.
         */
        private final Move.MoveView lastMoveHitByView;

        /**
         * The active move that this pokemon is currently using.
         */
        private final Move.MoveView activeMoveView;

        /**
         * Last damage amount recorded on the source pokemon through setLastDamageDealt; new
         * pokemon start at 0.
         */
        private final int lastDamageDealt;

        /**
         * Copied unchanged from the source pokemon's statsUnchangeable flag; nothing in this class
         * reads it when stats or stages are set.
         */
        private final boolean statsUnchangeable;

        /**
         * Substitute copy owned by this view, or null when the pokemon has none.
         */
        private final Substitute substitute;

        /**
         * Stores every argument as given, without copying, so a caller that passes arrays it keeps
         * changing will see those changes through the view; the other constructor avoids this by
         * copying first.
         */
        public PokemonView(
            int dexIdx,
            String[] names,
            Type[] originalTypes,
            Type[] currentTypes,
            int level,
            int[] ivs,
            int[] evs, 
            int[] baseStats,
            int[] initialStats,
            int[] currentStats,
            int[] statMultipliers,
            NonVolatileStatus nonVolatileStatus,
            boolean[] flags,
            Height height,
            Team.TeamView teamView,
            int[] nonVolatileStatusCounters,
            int[] flagCounters,
            Move.MoveView[] moveViews,
            Move.MoveView lastMoveHitByView,
            Move.MoveView activeMoveView,
            int lastDamageDealt,
            boolean statsUnchangeable,
            Substitute substitute
        )
        {
            this.dexIdx = dexIdx;
            this.names = names;
            this.originalTypes = originalTypes;
            this.currentTypes = currentTypes;
            this.level = level;
            this.ivs = ivs;
            this.evs = evs;
            this.baseStats = baseStats;
            this.initialStats = initialStats;
            this.currentStats = currentStats;
            this.statMultipliers = statMultipliers;
            this.nonVolatileStatus = nonVolatileStatus;
            this.flags = flags;
            this.height = height;
            this.teamView = teamView;
            this.nonVolatileStatusCounters = nonVolatileStatusCounters;
            this.flagCounters = flagCounters;
            this.moveViews = moveViews;
            this.lastMoveHitByView = lastMoveHitByView;
            this.activeMoveView = activeMoveView;
            this.lastDamageDealt = lastDamageDealt;
            this.statsUnchangeable = statsUnchangeable;
            this.substitute = substitute;
        }
 
        /**
         * Copies each array of the pokemon so the view stays fixed. Names and types are cut or
         * padded to two slots with Arrays.copyOf, and the move views come from getMoveViews, which
         * builds a fresh array on every call. The last-hit and active moves become their views,
         * and the substitute is copied, with null kept as null in each case.
         */
        public PokemonView(Pokemon pokemon, Team.TeamView teamView)
        {
            this(
                pokemon.getDexIdx(),
                Arrays.copyOf(pokemon.getNames(), 2),
                Arrays.copyOf(pokemon.getOriginalTypes(), 2),
                Arrays.copyOf(pokemon.getCurrentTypes(), 2),
                pokemon.getLevel(),
                Arrays.copyOf(pokemon.getIVs(), pokemon.getIVs().length),
                Arrays.copyOf(pokemon.getEVs(), pokemon.getEVs().length),
                Arrays.copyOf(pokemon.getBaseStats(), pokemon.getBaseStats().length),
                Arrays.copyOf(pokemon.getInitialStats(), pokemon.getInitialStats().length),
                Arrays.copyOf(pokemon.getCurrentStats(), pokemon.getCurrentStats().length),
                Arrays.copyOf(pokemon.getStatMultipliers(), pokemon.getStatMultipliers().length),
                pokemon.getNonVolatileStatus(),
                Arrays.copyOf(pokemon.getFlags(), pokemon.getFlags().length),
                pokemon.getHeight(),
                teamView,
                Arrays.copyOf(pokemon.getNonVolatileStatusCounters(), pokemon.getNonVolatileStatusCounters().length),
                Arrays.copyOf(pokemon.getFlagCounters(), pokemon.getFlagCounters().length),
                pokemon.getMoveViews(),
                pokemon.getLastMoveHitBy() == null ? null : pokemon.getLastMoveHitBy().getView(),
                pokemon.getActiveMove() == null ? null : pokemon.getActiveMove().getView(),
                pokemon.getLastDamageDealt(),
                pokemon.getStatsUnchangeable(),
                pokemon.getSubstitute() == null ? null : pokemon.getSubstitute().copy()
            );
        }
        
        // BEGIN GETTERS //

        public final int getDexIdx() { return this.dexIdx; };

        /**
         * Kept private, like the other array getters here, so outside code reads names, types and
         * stat arrays only through the per-element accessors below.
         */
        private final String[] getNames() { return this.names; };

        private final Type[] getOriginalTypes() { return this.originalTypes; };

        private final Type[] getCurrentTypes() { return this.currentTypes; };

        public final int getLevel() { return this.level; };

        private final int[] getIVs() { return this.ivs; };

        private final int[] getEVs() { return this.evs; };

        private final int[] getBaseStats() { return this.baseStats; };

        private final int[] getInitialStats() { return this.initialStats; };

        private final int[] getCurrentStats() { return this.currentStats; };

        private final int[] getStatMultipliers() { return this.statMultipliers; };

        public final NonVolatileStatus getNonVolatileStatus() { return this.nonVolatileStatus; };

        private final boolean[] getFlags() { return this.flags; };

        public final Height getHeight() { return this.height; };

        public final Team.TeamView getTeamView() { return this.teamView; };

        /**
         * Returns the stored array itself, not a copy, and is indexed by NonVolatileStatus
         * ordinal.
         */
        public final int[] getNonVolatileStatusCounters() { return this.nonVolatileStatusCounters; };

        public final int[] getFlagCounters() { return this.flagCounters; };

        public final Move.MoveView[] getMoveViews() { return this.moveViews; };

        public final Move.MoveView getLastMoveHitByView() { return this.lastMoveHitByView; };

        public final Move.MoveView getActiveMoveView() { return this.activeMoveView; };

        public final int getLastDamageDealt() { return this.lastDamageDealt; };

        public final boolean getStatsUnchangeable() { return this.statsUnchangeable; };

        public final Substitute getSubstitute() { return this.substitute; };

        // END GETTERS //

        public final String getSpeciesName() { return this.getNames()[0]; };

        /**
         * Slot 1 of names holds the nickname, which the factories leave null.
         */
        public final String getNickName() { return this.getNames()[1]; };

        /**
         * Falls back to the species name when no nickname is set; a species "X" with nickname null
         * returns "X".
         */
        public final String getName() { return this.getNickName() == null ? this.getSpeciesName() : this.getNickName(); };

        /**
         * Slot 0 holds the first type and slot 1 the second; a pokemon built from a one-element
         * type array has null in slot 1, since the arrays are padded by Arrays.copyOf.
         */
        public final Type getCurrentType1() { return this.getCurrentTypes()[0]; };

        public final Type getCurrentType2() { return this.getCurrentTypes()[1]; };

        public final Type getOriginalType1() { return this.getOriginalTypes()[0]; };

        public final Type getOriginalType2() { return this.getOriginalTypes()[1]; };

        /**
         * Stat arrays are indexed by Stat ordinal, so reordering the Stat enum changes which slot
         * each value lives in.
         */
        public final int getIV(Stat stat) { return this.getIVs()[stat.ordinal()]; };

        public final int getEV(Stat stat) { return this.getEVs()[stat.ordinal()]; };

        public final int getBaseStat(Stat stat) { return this.getBaseStats()[stat.ordinal()]; };

        public final int getInitialStat(Stat stat) { return this.getInitialStats()[stat.ordinal()]; };

        public final int getCurrentStat(Stat stat) { return this.getCurrentStats()[stat.ordinal()]; };

        public final int getStatMultiplier(Stat stat) { return this.getStatMultipliers()[stat.ordinal()]; }

        public final boolean getFlag(Flag flag) { return this.getFlags()[flag.ordinal()]; };

        /**
         * A pokemon counts as fainted once current HP reaches 0; because setCurrentStat floors
         * values at 0, HP never goes negative through that setter.
         */
        public boolean hasFainted()
        {
            return this.getCurrentStat(Stat.HP) <= 0;
        }

        /**
         * Counter array indexed by NonVolatileStatus ordinal, so each status keeps its own counter
         * slot even while a different status is active.
         */
        public final int getNonVolatileStatusCounter(NonVolatileStatus status) { return this.getNonVolatileStatusCounters()[status.ordinal()]; };

        public final int getFlagCounter(Flag flag) { return this.getFlagCounters()[flag.ordinal()]; };

        /**
         * Builds the list of moves the pokemon may choose this turn, sized for at most four
         * entries.
         */
        public List<Move.MoveView> getAvailableMoves()
        {
            List<Move.MoveView> moves = new ArrayList<Move.MoveView>(4);
            Move.MoveView[] availableMoves = this.getMoveViews();

            // A pokemon that is in the middle of an active move is locked into it: only that move
            // is offered, and PP is not checked.
            if (this.getActiveMoveView() != null)
            {
                moves.add(this.getActiveMoveView());
            } else
            {
                for (Move.MoveView move : availableMoves)
                {
                    // Empty move slots (null) and moves whose PP is 0 or less are skipped; a
                    // pokemon whose four moves all have 0 PP ends up with an empty list here.
                    if (move != null && move.getPP().intValue() > 0)
                    {
                        moves.add(move);
                    }
                }

                // Struggle is used when no other move has PP left.
                if (moves.size() == 0) 
                {
                    // A fresh StruggleMove view is created on each call, so this is the only entry
                    // returned in that case.
                    moves.add(new StruggleMove().getView());
                }
            }

            return moves;
        }

        /**
         * Two views are equal when their dex index, names, current types, level, stat arrays,
         * stages, status, flags, height, counters, move views, last-hit move, active move and last
         * damage all match; array fields are compared element by element with Arrays.equals.
         */
        @Override
        public boolean equals(Object other)
        {
            boolean res = false;
            if (other instanceof PokemonView)
            {
                PokemonView that = (PokemonView)other;
                boolean sameDexIdx = this.getDexIdx() == that.getDexIdx();
                // Arrays.equals compares the contents, so two separately copied arrays with the
                // same values count as equal.
                boolean sameNames = Arrays.equals(this.getNames(), that.getNames());
                boolean sameCurrentTypes = Arrays.equals(this.getCurrentTypes(), that.getCurrentTypes());
                boolean sameLevel = this.getLevel() == that.getLevel();
                boolean sameIVs = Arrays.equals(this.getIVs(), that.getIVs());
                boolean sameEVs = Arrays.equals(this.getEVs(), that.getEVs());
                boolean sameBaseStats = Arrays.equals(this.getBaseStats(), that.getBaseStats());
                boolean sameInitialStats = Arrays.equals(this.getInitialStats(), that.getInitialStats());
                boolean sameCurrStats = Arrays.equals(this.getCurrentStats(), that.getCurrentStats());
                boolean sameMultipliers = Arrays.equals(this.getStatMultipliers(), that.getStatMultipliers());
                // The status and height are enum values, so equals here is an identity check of
                // the constant.
                boolean sameNonVolatileStatus = this.getNonVolatileStatus().equals(that.getNonVolatileStatus());
                boolean sameFlags = Arrays.equals(this.getFlags(), that.getFlags());
                boolean sameHeight = this.getHeight().equals(that.getHeight());
                boolean sameNonVolatileStatusCounters = Arrays.equals(this.getNonVolatileStatusCounters(), that.getNonVolatileStatusCounters());
                boolean sameFlagCounters = Arrays.equals(this.getFlagCounters(), that.getFlagCounters());
                boolean sameMoveViews = Arrays.equals(this.getMoveViews(), that.getMoveViews());

                // A null on both sides counts as a match, a null on one side is a mismatch, and
                // otherwise the MoveView equals method decides.
                boolean sameLastMoveHitBy;
                if (this.getLastMoveHitByView() == null && that.getLastMoveHitByView() == null)
                    sameLastMoveHitBy = true;
                else if ((this.getLastMoveHitByView() != null && that.getLastMoveHitByView() != null) && this.getLastMoveHitByView().equals(that.getLastMoveHitByView()))
                    sameLastMoveHitBy = true;
                else
                    sameLastMoveHitBy = false;
                
                boolean sameActiveMove;
                if (this.getActiveMoveView() == null && that.getActiveMoveView() == null)
                    sameActiveMove = true;
                else if ((this.getActiveMoveView() != null && that.getActiveMoveView() != null) && this.getActiveMoveView().equals(that.getActiveMoveView()))
                    sameActiveMove = true;
                else
                    sameActiveMove = false;

                boolean sameLastDamageDealt = this.getLastDamageDealt() == that.getLastDamageDealt();

                // All conditions are computed first and then combined, so one mismatch makes the
                // result false.
                res = sameDexIdx && sameNames && sameCurrentTypes
                    && sameLevel && sameIVs && sameEVs && sameBaseStats 
                    && sameInitialStats && sameCurrStats && sameMultipliers 
                    && sameNonVolatileStatus && sameFlags && sameHeight 
                    && sameNonVolatileStatusCounters && sameFlagCounters 
                    && sameMoveViews && sameLastMoveHitBy && sameActiveMove
                    && sameLastDamageDealt;
            }
            return res;
        }

    }

    /**
     * Indexes into a dex; it is compared in equals but not used in any calculation here.
     */
    private int dexIdx;
    private String[] names;
    private Type[] originalTypes;
    /**
     * The type slots changed by setCurrentTypes; originalTypes keeps the types given at creation.
     */
    private Type[] currentTypes;
    private int level;
    private int[] ivs;
    private int[] evs;
    private int[] baseStats;
    private int[] initialStats;
    /**
     * Current value of each stat; the HP slot doubles as remaining hit points and is capped at the
     * initial HP by setCurrentStat.
     */
    private int[] currentStats;
    /**
     * Stage of each stat, kept in [-6, 6] by setStatMultiplier and turned into a coefficient by
     * getStatMultiplierCoefficient.
     */
    private int[] statMultipliers;
    private NonVolatileStatus nonVolatileStatus;
    private boolean[] flags;
    private Height height;
    private Team team;
    /**
     * Per-status counters indexed by NonVolatileStatus ordinal; each constructor call resets them
     * to zero.
     */
    private int[] nonVolatileStatusCounters;
    private int[] flagCounters;
    /**
     * Always four slots after construction; a null slot is an empty move.
     */
    private Move[] moves;
    private Move lastMoveHitBy;
    /**
     * When non-null, this move is the only choice returned by getAvailableMoves on a view.
     */
    private Move activeMove;
    private int lastDamageDealt;
    private boolean statsUnchangeable;
    private Substitute substitute;

    /**
     * Canonical constructor that the other constructor and all factories go through. It copies
     * every array to a fixed length, so callers may keep changing their own arrays afterwards, and
     * it computes initialStats from the arguments instead of accepting them.
     */
    private Pokemon(
        int dexIdx,
        String[] names,
        Type[] originalTypes,
        Type[] currentTypes,
        int level,
        int[] ivs,
        int[] evs, 
        int[] baseStats,
        int[] currentStats,
        int[] statMultipliers,
        NonVolatileStatus nonVolatileStatus,
        boolean[] flags,
        Height height,
        Team team,
        Move[] moves,
        Move lastMoveHitBy,
        Move activeMove,
        int lastDamageDealt,
        boolean statsUnchangeable,
        Substitute substitute
    )
    {
        this.dexIdx = dexIdx;
        // Arrays.copyOf pads with null or truncates, so a one-element names array yields a null
        // nickname.
        this.names = Arrays.copyOf(names, 2);
        this.originalTypes = Arrays.copyOf(originalTypes, 2);
        this.currentTypes = Arrays.copyOf(currentTypes, 2);
        this.level = level;
        // Stat-indexed arrays are sized to the Stat enum; shorter inputs are padded with zeros and
        // longer ones truncated.
        this.ivs = Arrays.copyOf(ivs, Stat.values().length);
        this.evs = Arrays.copyOf(evs, Stat.values().length);
        this.baseStats = Arrays.copyOf(baseStats, Stat.values().length);
        // Initial stats are always recomputed from the raw ivs, evs, baseStats and level
        // arguments, so a view or copy cannot carry a different initial stat array into a new
        // pokemon.
        this.initialStats = calculateInitialStats(ivs, evs, baseStats, level);
        this.currentStats = Arrays.copyOf(currentStats, Stat.values().length);
        this.statMultipliers = Arrays.copyOf(statMultipliers, Stat.values().length);
        this.nonVolatileStatus = nonVolatileStatus;
        this.flags = Arrays.copyOf(flags, Flag.values().length);
        this.height = height;
        this.team = team;
        // Counters start at zero on every construction; fromView and copyOf overwrite them
        // afterwards, and doing so before this point would be lost.
        this.nonVolatileStatusCounters = new int[NonVolatileStatus.values().length];
        this.flagCounters = new int[Flag.values().length];
        // Pads the move list to exactly four slots, then replaces each move with its own copy so
        // this pokemon never shares a Move object with the array it was built from.
        this.moves = Arrays.copyOf(moves, 4);
        for (int i = 0; i < 4; ++i)
        {
            this.moves[i] = this.moves[i] != null ? this.moves[i].copy() : null; // copy all moves
        }
        // Unlike the four moves, the last-hit and active moves are stored as given; copyOf passes
        // in copies of them itself.
        this.lastMoveHitBy = lastMoveHitBy;
        this.activeMove = activeMove;
        this.lastDamageDealt = lastDamageDealt;
        this.statsUnchangeable = statsUnchangeable;
        this.substitute = substitute;
    }

    /**
     * Shortcut for a fresh pokemon: the one types array serves as both original and current types,
     * and the battle-only state starts empty.
     */
    private Pokemon(
        int dexIdx,
        String[] names,
        Type[] types,
        int level,
        int[] ivs,
        int[] evs, 
        int[] baseStats,
        int[] currentStats,
        int[] statMultipliers,
        NonVolatileStatus status,
        boolean[] flags,
        Height height,
        Team team,
        Move[] moves
    )
    {
        // Passes null for the last-hit move, active move and substitute, 0 for last damage and
        // false for statsUnchangeable.
        this(
            dexIdx,
            names,
            types, types,
            level,
            ivs,
            evs,
            baseStats,
            currentStats,
            statMultipliers,
            status,
            flags,
            height,
            team,
            moves,
            null,
            null,
            0,
            false,
            null
        );
    }

    // BEGIN GETTERS //
    public final int getDexIdx() { return this.dexIdx; };

    private final String[] getNames() { return this.names; };

    private final Type[] getOriginalTypes() { return this.originalTypes; };

    private final Type[] getCurrentTypes() { return this.currentTypes; };

    public final int getLevel() { return this.level; };

    private final int[] getIVs() { return this.ivs; };

    private final int[] getEVs() { return this.evs; };

    private final int[] getBaseStats() { return this.baseStats; };

    private final int[] getInitialStats() { return this.initialStats; };

    private final int[] getCurrentStats() { return this.currentStats; };

    private final int[] getStatMultipliers() { return this.statMultipliers; };

    public final NonVolatileStatus getNonVolatileStatus() { return this.nonVolatileStatus; };

    private final boolean[] getFlags() { return this.flags; };

    public final Height getHeight() { return this.height; };

    /**
     * Returns the owning Team, which is null for pokemon built without one or rebuilt by fromView.
     */
    public final Team getTeam() { return this.team; };

    public final int[] getNonVolatileStatusCounters() { return this.nonVolatileStatusCounters; };

    public final int[] getFlagCounters() { return this.flagCounters; };

    /**
     * Returns the internal four-slot array, so writes to it change this pokemon's moves directly.
     */
    public final Move[] getMoves() { return this.moves; };

    public final Move getLastMoveHitBy() { return this.lastMoveHitBy; };

    public final Move getActiveMove() { return this.activeMove; };

    public final int getLastDamageDealt() { return this.lastDamageDealt; };

    public final boolean getStatsUnchangeable() { return this.statsUnchangeable; };

    public final Substitute getSubstitute() { return this.substitute; };
    
    // END GETTERS //

    public void setNonVolatileStatus(NonVolatileStatus status) { this.nonVolatileStatus = status; };

    public void setHeight(Height height) { this.height = height; };

    /**
     * Sets one current stat. HP is first capped at the initial HP, then any stat is raised to at
     * least 0. With an initial HP of 100, setting 120 stores 100 and setting -5 stores 0.
     */
    public void setCurrentStat(Stat stat, int value) 
    {
        if (stat.equals(Stat.HP))
        {
            value = Math.min(value, this.getInitialStat(stat));
        }

        // Make sure the value is >= 0
        this.getCurrentStats()[stat.ordinal()] = Math.max(0, value);
    }

    /**
     * Stores a stat stage clamped to [-6, 6]; setting 8 stores 6 and setting -9 stores -6. The
     * current stat itself is not updated until recalculateCurrentStats runs.
     */
    public void setStatMultiplier(Stat stat, int multi) 
    { 
        // Clamp the multiplier to be between -6 and 6 (inclusive)
        this.getStatMultipliers()[stat.ordinal()] = Math.min(Math.max(multi, -6), 6);
    }

    public void setTeam(Team team) { this.team = team; }
    
    /**
     * Writes the counter as given, with no range check.
     */
    public void setNonVolatileStatusCounter(NonVolatileStatus status, int amt) { this.getNonVolatileStatusCounters()[status.ordinal()] = amt; }

    public void setFlagCounter(Flag flag, int amt) { this.getFlagCounters()[flag.ordinal()] = amt; }

    public void setFlag(Flag flag, boolean enabled) { this.getFlags()[flag.ordinal()] = enabled; }

    public void setLastMoveHitBy(Move move) { this.lastMoveHitBy = move; };

    public void setActiveMove(Move move) { this.activeMove = move; };

    public void setLastDamageDealt(int amt) { this.lastDamageDealt = amt; };

    public void setStatsUnchangeable(boolean areUnchangeable) { this.statsUnchangeable = areUnchangeable; };

    public void setSubstitute(Substitute substitute) { this.substitute = substitute; };

    /**
     * Copies the types to two slots so the caller's array can change freely and a one-type array
     * gets a null second type.
     */
    public void setCurrentTypes(Type[] types) 
    { 
        this.currentTypes = Arrays.copyOf(types, 2);
    };

    public final String getSpeciesName() { return this.getNames()[0]; };

    public final String getNickName() { return this.getNames()[1]; };

    /**
     * Returns the nickname when one is set, otherwise the species name.
     */
    public final String getName() { return this.getNickName() == null ? this.getSpeciesName() : this.getNickName(); };

    public final Type getCurrentType1() { return this.getCurrentTypes()[0]; };

    public final Type getCurrentType2() { return this.getCurrentTypes()[1]; };

    public final Type getOriginalType1() { return this.getOriginalTypes()[0]; };

    public final Type getOriginalType2() { return this.getOriginalTypes()[1]; };

    public final int getIV(Stat stat) { return this.getIVs()[stat.ordinal()]; };

    public final int getEV(Stat stat) { return this.getEVs()[stat.ordinal()]; };

    public final int getBaseStat(Stat stat) { return this.getBaseStats()[stat.ordinal()]; };

    public final int getInitialStat(Stat stat) { return this.getInitialStats()[stat.ordinal()]; };

    public final int getCurrentStat(Stat stat) { return this.getCurrentStats()[stat.ordinal()]; };

    public final int getStatMultiplier(Stat stat) { return this.getStatMultipliers()[stat.ordinal()]; }

    public final boolean getFlag(Flag flag) { return this.getFlags()[flag.ordinal()]; };

    public final int getNonVolatileStatusCounter(NonVolatileStatus status) { return this.getNonVolatileStatusCounters()[status.ordinal()]; };

    public final int getFlagCounter(Flag flag) { return this.getFlagCounters()[flag.ordinal()]; };

    public boolean hasFainted()
    {
        return this.getCurrentStat(Stat.HP) <= 0;
    }

    /**
     * The team view is supplied by the caller instead of being derived from this pokemon's team,
     * so the snapshot links to whatever team view the caller built.
     */
    public PokemonView getView(Team.TeamView teamView)
    {
        return new PokemonView(this, teamView);
    }

    /**
     * Builds a new array on each call with one slot per move; empty move slots stay null rather
     * than being skipped, so indexes match those of getMoves.
     */
    public final Move.MoveView[] getMoveViews()
    {
        Move.MoveView[] moveviews = new Move.MoveView[this.getMoves().length];
        for (int i = 0; i < this.getMoves().length; ++i)
        {
            if (this.getMoves()[i] != null)
            {
                moveviews[i] = this.getMoves()[i].getView();
            }
        }
        return moveviews;
    }

    // Coefficient applied to a stat for each multiplier stage
    public double getStatMultiplierCoefficient(Stat stat)
    {
        // Looks up the stage's coefficient in one of three tables. ACC rises with its stage, from
        // 0.33 at -6 to 3.00 at +6. EVASIVE uses the same values in reverse order, so a positive
        // evasion stage gives a coefficient below 1. ATK, DEF, SPATK, SPDEF and SPD run from 0.25
        // to 4.00, so stage +2 gives 2.00. Any other stat, or a stage outside -6..6 that matches
        // no case, keeps 1.0.
        int multiplier = this.getStatMultiplier(stat);
        double coefficient = 1.0;
        // Accuracy stages scale by thirds: +3 gives 2.00 and -3 gives 0.50.
        if (stat.equals(Stat.ACC))
        {
            switch (multiplier) 
            {
                case -6:
                coefficient = 0.33;
                break;
              
                case -5:
                coefficient = 0.36;
                break;

                case -4:
                coefficient = 0.43;
                break;

                case -3:
                coefficient = 0.50;
                break;
                
                case -2:
                coefficient = 0.60;
                break;

                case -1:
                coefficient = 0.75;
                break;

                case 0:
                coefficient = 1.00;
                break;

                case 1:
                coefficient = 1.33;
                break;

                case 2:
                coefficient = 1.66;
                break;

                case 3:
                coefficient = 2.00;
                break;

                case 4:
                coefficient = 2.33;
                break;

                case 5:
                coefficient = 2.66;
                break;

                case 6:
                coefficient = 3.00;
                break;
            }
        } else if (stat.equals(Stat.EVASIVE))
        {
            // Mirror of the accuracy table, so raising evasion by one stage to +1 yields 0.75, the
            // same value as accuracy at -1.
            switch (multiplier) 
            {
                case -6:
                coefficient = 3.00;
                break;
              
                case -5:
                coefficient = 2.66;
                break;

                case -4:
                coefficient = 2.33;
                break;

                case -3:
                coefficient = 2.00;
                break;
                
                case -2:
                coefficient = 1.66;
                break;

                case -1:
                coefficient = 1.33;
                break;

                case 0:
                coefficient = 1.00;
                break;

                case 1:
                coefficient = 0.75;
                break;

                case 2:
                coefficient = 0.60;
                break;

                case 3:
                coefficient = 0.50;
                break;

                case 4:
                coefficient = 0.43;
                break;

                case 5:
                coefficient = 0.36;
                break;

                case 6:
                coefficient = 0.33;
                break;
            }
        } else if (   stat.equals(Stat.ATK)
                   || stat.equals(Stat.DEF)
                   || stat.equals(Stat.SPATK)
                   || stat.equals(Stat.SPDEF)
                   || stat.equals(Stat.SPD)
        ) {
            // Battle-stat stages change by halves upward, so +1 gives 1.50 and +4 gives 3.00, and
            // the negative stages give the smaller values listed.
            switch (multiplier) 
            {
                case -6:
                coefficient = 0.25;
                break;
              
                case -5:
                coefficient = 0.28;
                break;

                case -4:
                coefficient = 0.33;
                break;

                case -3:
                coefficient = 0.40;
                break;
                
                case -2:
                coefficient = 0.50;
                break;

                case -1:
                coefficient = 0.66;
                break;

                case 0:
                coefficient = 1.00;
                break;

                case 1:
                coefficient = 1.50;
                break;

                case 2:
                coefficient = 2.00;
                break;

                case 3:
                coefficient = 2.50;
                break;

                case 4:
                coefficient = 3.00;
                break;

                case 5:
                coefficient = 3.50;
                break;

                case 6:
                coefficient = 4.00;
                break;
            }
        }

        // Falls through to 1.0 for HP, since no table covers it.
        return coefficient;
    }

    /**
     * Recomputes each non-HP current stat as its initial stat times its stage coefficient,
     * truncated to an int and passed through setCurrentStat. With an initial ATK of 50, stage +1
     * gives 75 and stage -1 gives (int)(50 * 0.66) = 33.
     */
    public void recalculateCurrentStats()
    {
        for (Stat stat : Stat.values())
        {
            // HP is left alone so that damage taken is not undone, since its current value is
            // remaining hit points.
            if (!stat.equals(Stat.HP)) // Don't do this for HP
            {
                // The product is truncated toward zero, never rounded, before it is stored.
                this.setCurrentStat(stat, (int)(this.getInitialStat(stat) * this.getStatMultiplierCoefficient(stat)));
            }
        }
    }

    /**
     * Mirrors the PokemonView comparison, but compares the Move objects themselves instead of
     * their views.
     */
    @Override
    public boolean equals(Object other)
    {
        boolean res = false;
        if (other instanceof Pokemon)
        {
            Pokemon that = (Pokemon)other;
            boolean sameDexIdx = this.getDexIdx() == that.getDexIdx();
            boolean sameNames = Arrays.equals(this.getNames(), that.getNames());
            boolean sameCurrentTypes = Arrays.equals(this.getCurrentTypes(), that.getCurrentTypes());
            boolean sameLevel = this.getLevel() == that.getLevel();
            boolean sameIVs = Arrays.equals(this.getIVs(), that.getIVs());
            boolean sameEVs = Arrays.equals(this.getEVs(), that.getEVs());
            boolean sameBaseStats = Arrays.equals(this.getBaseStats(), that.getBaseStats());
            boolean sameInitialStats = Arrays.equals(this.getInitialStats(), that.getInitialStats());
            boolean sameCurrStats = Arrays.equals(this.getCurrentStats(), that.getCurrentStats());
            boolean sameMultipliers = Arrays.equals(this.getStatMultipliers(), that.getStatMultipliers());
            boolean sameNonVolatileStatus = this.getNonVolatileStatus().equals(that.getNonVolatileStatus());
            boolean sameFlags = Arrays.equals(this.getFlags(), that.getFlags());
            boolean sameHeight = this.getHeight().equals(that.getHeight());
            boolean sameNonVolatileStatusCounters = Arrays.equals(this.getNonVolatileStatusCounters(), that.getNonVolatileStatusCounters());
            boolean sameFlagCounters = Arrays.equals(this.getFlagCounters(), that.getFlagCounters());
            // Arrays.equals calls equals on each Move in the four slots, treating two nulls in the
            // same slot as equal.
            boolean sameMoves = Arrays.equals(this.getMoves(), that.getMoves());

            boolean sameLastMoveHitBy;
            if (this.getLastMoveHitBy() == null && that.getLastMoveHitBy() == null)
                sameLastMoveHitBy = true;
            else if ((this.getLastMoveHitBy() != null && that.getLastMoveHitBy() != null) && this.getLastMoveHitBy().equals(that.getLastMoveHitBy()))
                sameLastMoveHitBy = true;
            else
                sameLastMoveHitBy = false;
            
            boolean sameActiveMove;
            if (this.getActiveMove() == null && that.getActiveMove() == null)
                sameActiveMove = true;
            else if ((this.getActiveMove() != null && that.getActiveMove() != null) && this.getActiveMove().equals(that.getActiveMove()))
                sameActiveMove = true;
            else
                sameActiveMove = false;

            boolean sameLastDamageDealt = this.getLastDamageDealt() == that.getLastDamageDealt();

            res = sameDexIdx && sameNames && sameCurrentTypes
                && sameLevel && sameIVs && sameEVs && sameBaseStats 
                && sameInitialStats && sameCurrStats && sameMultipliers 
                && sameNonVolatileStatus && sameFlags && sameHeight 
                && sameNonVolatileStatusCounters && sameFlagCounters 
                && sameMoves && sameLastMoveHitBy && sameActiveMove
                && sameLastDamageDealt;
        }
        return res;
    }

    /**
     * Builds the starting stat array from base stats, IVs, EVs and level; every stat except ACC
     * and EVASIVE uses the same scaled formula.
     */
    private static int[] calculateInitialStats(int[] ivs, int[] evs, int[] baseStats, int level)
    {
        int[] initialStats = new int[Stat.values().length];
        for (Stat stat : Stat.values())
        {
            // ACC and EVASIVE skip the formula and start at 1, so their current values depend only
            // on the stage coefficient.
            if (!stat.equals(Stat.ACC) && !stat.equals(Stat.EVASIVE))
            {
                // Computes ((base + iv) * 2 + evTerm) * level / 100 and truncates the result,
                // where evTerm is ceil(sqrt(ev)) / 4 truncated to an int. With base 100, iv 15, ev
                // 100 and level 50, evTerm is (int)(10 / 4.0) = 2, so the result is (230 + 2) * 50
                // / 100 = 116.
                initialStats[stat.ordinal()] = (int)((((baseStats[stat.ordinal()] + ivs[stat.ordinal()]) * 2 + (int)(Math.ceil(Math.sqrt(evs[stat.ordinal()])) / 4.0)) * level) / 100.0);
                // HP then adds level + 10 and every other stat adds 5, so the example above gives
                // 116 + 60 = 176 HP, or 121 for another stat.
                if (stat == Stat.HP)
                    initialStats[stat.ordinal()] += level + 10;
                else
                    initialStats[stat.ordinal()] += 5;
            } else
            {
                // The initial stat of accuracy and evasive is 1
                initialStats[stat.ordinal()] = 1;
            }
        }

        return initialStats;
    }

    public static Pokemon makeNewPokemon(
        int dexIdx,
        String speciesName,
        Type[] types,
        int level,
        int[] ivs,
        int[] evs, 
        int[] baseStats,
        Team team,
        Move[] moves
    )
    {
        // Creates a nicknameless pokemon at full stats, with no status, no flags set and height
        // NONE, holding copies of the given moves. The zero stage array and the false flag array
        // are resized by the constructor to the enum lengths.
        return new Pokemon(
            dexIdx,
            new String[]{speciesName, null}, 
            types,
            level,
            ivs,
            evs,
            baseStats,
            calculateInitialStats(ivs, evs, baseStats, level),
            new int[]{0,0,0,0,0,0,0,0},
            NonVolatileStatus.NONE,
            new boolean[]{false, false, false},
            Height.NONE,
            team,
            moves
        );
    }

    /**
     * Same as the moves variant, but with four empty move slots.
     */
    public static Pokemon makeNewPokemon(
        int dexIdx,
        String speciesName,
        Type[] types,
        int level,
        int[] ivs,
        int[] evs, 
        int[] baseStats,
        Team team
    )
    {
        return new Pokemon(
            dexIdx,
            new String[]{speciesName, null}, 
            types,
            level,
            ivs,
            evs,
            baseStats,
            calculateInitialStats(ivs, evs, baseStats, level),
            new int[]{0,0,0,0,0,0,0,0},
            NonVolatileStatus.NONE,
            new boolean[]{false, false, false},
            Height.NONE,
            team,
            new Move[4]
        );
    }

    /**
     * Builds a pokemon with no team and four empty move slots; setTeam can attach one later.
     */
    public static Pokemon makeNewPokemon(
        int dexIdx,
        String speciesName,
        Type[] types,
        int level,
        int[] ivs,
        int[] evs, 
        int[] baseStats
    )
    {
        return new Pokemon(
            dexIdx,
            new String[]{speciesName, null}, 
            types,
            level,
            ivs,
            evs,
            baseStats,
            calculateInitialStats(ivs, evs, baseStats, level),
            new int[]{0,0,0,0,0,0,0,0},
            NonVolatileStatus.NONE,
            new boolean[]{false, false, false},
            Height.NONE,
            null,
            new Move[4]
        );
    }

    /**
     * Builds a pokemon with no team that holds copies of the given moves.
     */
    public static Pokemon makeNewPokemon(
        int dexIdx,
        String speciesName,
        Type[] types,
        int level,
        int[] ivs,
        int[] evs, 
        int[] baseStats,
        Move[] moves
    )
    {
        return new Pokemon(
            dexIdx,
            new String[]{speciesName, null}, 
            types,
            level,
            ivs,
            evs,
            baseStats,
            calculateInitialStats(ivs, evs, baseStats, level),
            new int[]{0,0,0,0,0,0,0,0},
            NonVolatileStatus.NONE,
            new boolean[]{false, false, false},
            Height.NONE,
            null,
            moves
        );
    }

    /**
     * Rebuilds a live pokemon from a snapshot. Each value is read through the view's accessors
     * into new arrays, and each move view becomes a new Move. The team is left null, so the caller
     * must attach one with setTeam if needed.
     */
    public static Pokemon fromView(PokemonView view)
    {
        int[] ivs = new int[Stat.values().length];
        int[] evs = new int[Stat.values().length];
        int[] baseStats = new int[Stat.values().length];
        int[] currentStats = new int[Stat.values().length];
        int[] statMultipliers = new int[Stat.values().length];

        for (Stat stat : Stat.values())
        {
            ivs[stat.ordinal()] = view.getIV(stat);
            evs[stat.ordinal()] = view.getEV(stat);
            baseStats[stat.ordinal()] = view.getBaseStat(stat);
            currentStats[stat.ordinal()] = view.getCurrentStat(stat);
            statMultipliers[stat.ordinal()] = view.getStatMultiplier(stat);
        }

        boolean[] flags = new boolean[Flag.values().length];
        for (Flag flag : Flag.values())
        {
            flags[flag.ordinal()] = view.getFlag(flag);
        }

        // Reads exactly four move slots, which relies on the view's move array having at least
        // four entries, as getMoveViews provides.
        Move[] moves = new Move[4];
        for (int i = 0; i < moves.length; ++i)
        {
            // Null move views stay empty slots instead of becoming Move objects.
            if (view.getMoveViews()[i] != null)
            {
                moves[i] = new Move(view.getMoveViews()[i]);
            }
        }

        // The initial stats of the view are not passed in; the constructor recomputes them from
        // the view's IVs, EVs, base stats and level.
        Pokemon pokemon = new Pokemon(
            view.getDexIdx(),
            new String[]{view.getSpeciesName(), view.getNickName()}, 
            new Type[]{view.getOriginalType1(), view.getOriginalType2()},
            new Type[]{view.getCurrentType1(), view.getCurrentType2()},
            view.getLevel(),
            ivs,
            evs,
            baseStats,
            currentStats,
            statMultipliers,
            view.getNonVolatileStatus(),
            flags,
            view.getHeight(),
            null,
            moves,
            view.getLastMoveHitByView() != null ? new Move(view.getLastMoveHitByView()) : null,
            view.getActiveMoveView() != null ? new Move(view.getActiveMoveView()) : null,
            view.getLastDamageDealt(),
            view.getStatsUnchangeable(),
            view.getSubstitute() == null ? null : view.getSubstitute().copy()
        );

        // Counters are restored only after construction, because the constructor always resets
        // them to zero.
        for (NonVolatileStatus status : NonVolatileStatus.values())
        {
            pokemon.setNonVolatileStatusCounter(status, view.getNonVolatileStatusCounter(status));
        }

        for (Flag flag : Flag.values())
        {
            pokemon.setFlagCounter(flag, view.getFlagCounter(flag));
        }

        return pokemon;
    }

    /**
     * Duplicates a pokemon. The arrays and the four moves are copied by the constructor, and the
     * last-hit move, active move and substitute are copied here. The Team object is shared, not
     * copied.
     */
    public static Pokemon copyOf(Pokemon original)
    {
        // The internal arrays are passed directly, which is safe here only because the canonical
        // constructor copies each one before storing it.
        Pokemon copy = new Pokemon(
            original.getDexIdx(),
            original.getNames(), 
            original.getOriginalTypes(),
            original.getCurrentTypes(),
            original.getLevel(),
            original.getIVs(),
            original.getEVs(),
            original.getBaseStats(),
            original.getCurrentStats(),
            original.getStatMultipliers(),
            original.getNonVolatileStatus(),
            original.getFlags(),
            original.getHeight(),
            original.getTeam(),
            original.getMoves(),
            original.getLastMoveHitBy() == null ? null : original.getLastMoveHitBy().copy(),
            original.getActiveMove() == null ? null : original.getActiveMove().copy(),
            original.getLastDamageDealt(),
            original.getStatsUnchangeable(),
            original.getSubstitute() == null ? null : original.getSubstitute().copy()
        );

        // Restores the counters the constructor zeroed, so the copy matches the original in
        // equals.
        for (NonVolatileStatus status : NonVolatileStatus.values())
        {
            copy.setNonVolatileStatusCounter(status, original.getNonVolatileStatusCounter(status));
        }

        for (Flag flag : Flag.values())
        {
            copy.setFlagCounter(flag, original.getFlagCounter(flag));
        }
        
        return copy;
    }

};
