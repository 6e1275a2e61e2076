package edu.bu.pas.pokemon.core;

/**
 * Decides the moves of one team. Programs load agents by class name through the public
 * no-argument constructor, and the {@link Battle} tells each agent its team index.
 */
public abstract class Agent
{

    private int myTeamIdx;

    public Agent()
    {
        // -1 until registerTeamIdx runs, so getMyTeamIdx is only meaningful after the Battle
        // registers the agent.
        this.myTeamIdx = -1;
    }

    /**
     * Final, so subclasses cannot report a different team than the one registered.
     */
    public final int getMyTeamIdx() { return this.myTeamIdx; }

    public void registerTeamIdx(final int teamIdx) { this.myTeamIdx = teamIdx; }

    /**
     * @return the move for this team's active Pokemon, or null for no move.
     */
    public abstract Move.MoveView getMove(final Battle.BattleView view);

    /**
     * @return the index into this team of the Pokemon that replaces a fainted active one.
     */
    public abstract Integer chooseNextPokemon(final Battle.BattleView view);

}
