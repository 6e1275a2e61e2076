package edu.bu.pas.pokemon.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Used to represent a team of pokemon.
 */
public class Team
{

    /**
     * Upper bound on team size, checked only by the assertion in the main constructor.
     */
    public static final int MAX_TEAMSIZE = 6;

    // EVERY RANDOM VARIABLE SPECIFIED HERE, **MUST** BE COPIED OVER IN THE COPY CONSTRUCTOR
    private List<Pokemon>    pokemon;
    /**
     * -1 means no active pokemon; getActivePokemon throws on -1.
     */
    private int              activePokemonIdx;
    private int              lastDamageTaken;
    /**
     * Not copied when rebuilding from a TeamView, and shared rather than copied by copy.
     */
    private Agent            agent;              // allow a team to know its agent
    private int              battleIdx;          // allow a team to know the index within the battle to which it is affiliated
    private Move             lastMove;           // the last move used by this team
    private int              numReflectTurnsRemaining;
    private int              numLightScreenTurnsRemaining;


    /**
     * Read-only snapshot of a Team, with no agent; each pokemon is held as a view.
     */
    public static class TeamView
    {

        private final List<Pokemon.PokemonView> pokemonViews;
        private final int                       activePokemonIdx;
        private final int                       lastDamageTaken;
        private final int                       battleIdx;
        private final Move.MoveView             lastMoveView;
        private final int                       numReflectTurnsRemaining;
        private final int                       numLightScreenTurnsRemaining;

        public TeamView(final Team other)
        {
            List<Pokemon.PokemonView> views = new ArrayList<Pokemon.PokemonView>(other.getPokemon().size());
            for (Pokemon pkmn : other.getPokemon()) {
                // Each pokemon view is built with this TeamView while its fields are still unset.
                views.add(pkmn.getView(this));
            }
            this.pokemonViews =           Collections.<Pokemon.PokemonView>unmodifiableList(views);
            this.activePokemonIdx =       other.getActivePokemonIdx();
            this.lastDamageTaken =        other.getLastDamageTaken();
            this.battleIdx =              other.getBattleIdx();
            // lastMove is null until the team first uses a move, so the view keeps null then.
            this.lastMoveView =           other.getLastMove() == null ? null : other.getLastMove().getView();
            this.numReflectTurnsRemaining =       other.getNumReflectTurnsRemaining();
            this.numLightScreenTurnsRemaining =   other.getNumLightScreenTurnsRemaining();
        }

        /**
         * @return the {@link #pokemonViews} of this {@link TeamView}
         */
        private final List<Pokemon.PokemonView> getPokemonViews() { return this.pokemonViews; }

        /**
         * @return the {@link #activePokemonIdx} of this {@link TeamView}, -1 if {@link TeamView} has no active {@link Pokemon}
         */
        public final int getActivePokemonIdx() { return this.activePokemonIdx; }

        /**
         * @return the size of this {@link TeamView}
         */
        public final int size() { return this.getPokemonViews().size(); }

        /**
         * @return the {@link #lastDamageTaken} of this {@link TeamView}
         */
        public final int getLastDamageTaken() { return this.lastDamageTaken; }

        /**
         * @return the {@link Pokemon.PokemonView} at this {@link TeamView}'s {@link #activePokemonIdx}
         */
        public final Pokemon.PokemonView getActivePokemonView() { 
            // Throws when the active index is -1 or past the end.
            return this.getPokemonViews().get(this.getActivePokemonIdx()); 
        }

        /**
         * @return a {@link Pokemon.PokemonView} within this {@link TeamView}
         */
        public final Pokemon.PokemonView getPokemonView(final int i)
        {
            return this.getPokemonViews().get(i);
        }

        /**
         * @return the {@link #battleIdx} of this {@link TeamView}
         */
        public final int getBattleIdx() { return this.battleIdx; }

        /**
         * @return the {@link #lastMoveView} of this {@link TeamView}
         */
        public final Move.MoveView getLastMoveView() { return this.lastMoveView; }

        /**
         * @return the {@link #numLightScreenTurnsRemaining} of this {@link TeamView}
         */
        public final int getNumLightScreenTurnsRemaining() { return this.numLightScreenTurnsRemaining; }

        /**
         * @return the {@link #numReflectTurnsRemaining} of this {@link TeamView}
         */
        public final int getNumReflectTurnsRemaining() { return this.numReflectTurnsRemaining; }

    }

    public Team(final List<Pokemon> pokemon, final int activePokemonIdx, final int lastDamageTaken,
                final Agent agent, final int battleIdx, final Move lastMove,
                final int numReflectTurnsRemaining, final int numLightScreenTurnsRemaining)
    {
        // Only checked when assertions are enabled; otherwise more than MAX_TEAMSIZE pokemon are
        // accepted.
        assert(pokemon.size() <= MAX_TEAMSIZE);

        // The list is stored, not copied; a fixed-size list would make later adds fail.
        this.pokemon =                        pokemon;
        this.activePokemonIdx =               activePokemonIdx;
        this.lastDamageTaken =                lastDamageTaken;
        this.agent =                          agent;
        this.battleIdx =                      battleIdx;
        this.lastMove =                       lastMove;
        this.numReflectTurnsRemaining =       numReflectTurnsRemaining;
        this.numLightScreenTurnsRemaining =   numLightScreenTurnsRemaining;

        // Each pokemon's team link is set to this Team, replacing any earlier team it belonged to.
        for (Pokemon p : this.pokemon) {
            p.setTeam(this);
        }
    }

    /**
     * Creates an empty team with no active pokemon.
     * @param agent
     */
    public Team(final Agent agent) {
        // An empty, growable list with no active pokemon and no battle index (-1) yet.
        this(new ArrayList<Pokemon>(MAX_TEAMSIZE), -1, 0, agent, -1, null, 0, 0);
    }

    public Team(final Pokemon[] pkmn, final Agent agent) {
        // Wrapped in an ArrayList so the list can grow; the first pokemon becomes active.
        this(new ArrayList<Pokemon>(Arrays.asList(pkmn)), 0, 0, agent, -1, null, 0, 0);
    }

    /**
     * Reconstruct a {@link Team} from a {@link TeamView}.
     * Inverse of {@link TeamView} copy constructor
     * @param other
     */
    public Team(final TeamView other)
    {
        // Starts with an empty list, so the main constructor's setTeam loop runs on no pokemon.
        this(new ArrayList<Pokemon>(other.size()), 
             other.getActivePokemonIdx(),
             other.getLastDamageTaken(),
             null, // we do NOT copy agents
             other.getBattleIdx(),
             other.getLastMoveView() == null ? null : new Move(other.getLastMoveView()),
             other.getNumReflectTurnsRemaining(),
             other.getNumLightScreenTurnsRemaining());

        // Pokemon are added after construction, so their team link is set here.
        for (int i = 0; i < other.size(); ++i) {
            this.getPokemon().add(Pokemon.fromView(other.getPokemonView(i)));
            this.getPokemon().get(i).setTeam(this);
        }
        
    }


    /**
     * @return the {@link #pokemon} of this {@link Team}
     */
    public final List<Pokemon> getPokemon() { return this.pokemon; }

    /**
     * @return the {@link #activePokemonIdx} of this {@link Team}, -1 if {@link Team} has no active {@link Pokemon}
     */
    public final int getActivePokemonIdx() { return this.activePokemonIdx; }

    /**
     * @return the {@link #lastDamageTaken} of this {@link Team}
     */
    public final int getLastDamageTaken() { return this.lastDamageTaken; }

    /**
     * Switches the {@link Pokemon} at this newly selected index to the active {@link Pokemon}
     * @param activePokemonIdx
     */
    public void switchActivePokemonTo(final int activePokemonIdx) {
        // No bounds check; an index outside the list only fails later in getActivePokemon.
        this.activePokemonIdx = activePokemonIdx;
    }

    /**
     * @return the {@link Pokemon} at this {@link Team}'s {@link #activePokemonIdx}
     */
    public final Pokemon getActivePokemon() { 
        return this.getPokemon().get(this.getActivePokemonIdx()); 
    }

    /**
     * @return the {@link #agent} of this {@link Team}
     */
    public final Agent getAgent() { return this.agent; }

    /**
     * @return the {@link #battleIdx} of this {@link Team}
     */
    public final int getBattleIdx() { return this.battleIdx; }

    /**
     * @return the {@link #lastMove} of this {@link Team}
     */
    public final Move getLastMove() { return this.lastMove; }

    /**
     * @return the {@link #numReflectTurnsRemaining} of this {@link Team}
     */
    public final int getNumReflectTurnsRemaining() { return this.numReflectTurnsRemaining; }

    /**
     * @return the {@link #numLightScreenTurnsRemaining} of this {@link Team}
     */
    public final int getNumLightScreenTurnsRemaining() { return this.numLightScreenTurnsRemaining; }

    /**
     * Sets the {@link #battleIdx} of this {@link Team}
     * @param n
     */
    public void setBattleIdx(final int n) { this.battleIdx    = n; }

    /**
     * Sets the {@link #lastMove} of this {@link Team}
     * @param m
     */
    public void setLastMove(final Move m) { this.lastMove    = m; }

    /**
     * Sets the {@link #numReflectTurnsRemaining} of this {@link Team}
     * @param n
     */
    public void setNumReflectTurnsRemaining(final int n) { this.numReflectTurnsRemaining = n; }

    /**
     * Sets the {@link #numLightScreenTurnsRemaining} of this {@link Team}
     * @param n
     */
    public void setNumLightScreenTurnsRemaining(final int n) { this.numLightScreenTurnsRemaining = n; }

    /**
     * @return the number of alive {@link Pokemon} in this {@link Team}
     */
    public final int getNumAlivePokemon() {
        int ret = 0;
        for (Pokemon pkmn : this.getPokemon()) {
            // Null slots are skipped and not counted as alive.
            if (pkmn != null) {
                ret += pkmn.hasFainted() ? 0 : 1;
            }
        }
        return ret;
    }

    /**
     * Set the {@link #lastDamageTaken} of this {@link Team}
     * @param dmg
     */
    public void setLastDamageTaken(final int dmg) {
        this.lastDamageTaken = dmg;
    }

    /**
     * Get a {@link TeamView} for this {@link Team}.
     * @return a {@link TeamView} for this {@link Team}.
     */
    public TeamView getView() {
        return new TeamView(this);
    }

    /**
     * Get a copy of this {@link Team}
     * Assumes that {@link Pokemon} and {@link Move} have implemented copy methods. 
     * Before returning, make sure to copy over every single random variable that we add to a {@link Team}.
     * 
     * The {@link Pokemon} are copied here; the {@link #agent} reference is shared, not copied.
     * @return a copy of this {@link Team}
     */
    public Team copy() {
        // Pokemon are copied so changes to the copy's pokemon leave this team's untouched.
        List<Pokemon> pokemonCopy = new ArrayList<Pokemon>(this.getPokemon().size());
        for (Pokemon pkmn : this.getPokemon()) {
            pokemonCopy.add(Pokemon.copyOf(pkmn));
        }
        // lastMove is copied, not shared, and the agent reference is passed through unchanged.
        return new Team(pokemonCopy, this.getActivePokemonIdx(), this.getLastDamageTaken(),
                        this.getAgent(), this.getBattleIdx(), 
                        this.getLastMove() == null ? null : this.getLastMove().copy(),
                        this.getNumReflectTurnsRemaining(), this.getNumLightScreenTurnsRemaining());
    }

    /**
     * Compares the pokemon lists, active index, last damage and battle index; agent, last move and
     * screen turns are ignored.
     */
    @Override
    public boolean equals(final Object other) {
        if (other instanceof Team) {
            // List equality relies on Pokemon.equals for each slot, in order.
            return this.getPokemon().equals(((Team)other).getPokemon()) &&
                   this.getActivePokemonIdx() == ((Team)other).getActivePokemonIdx() &&
                   this.getLastDamageTaken() == ((Team)other).getLastDamageTaken() &&
                   this.getBattleIdx() == ((Team)other).getBattleIdx();
        } else {
            return false;
        }

    }

}
