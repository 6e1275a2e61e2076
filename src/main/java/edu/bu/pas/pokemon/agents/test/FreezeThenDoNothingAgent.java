/*
 * Test agent: the first getMove call looks for a move named "freeze" on the active Pokemon, and
 * every later call returns null. A replacement is the lowest-indexed Pokemon that has not fainted.
 */
package edu.bu.pas.pokemon.agents.test;

import edu.bu.pas.pokemon.core.Agent;
import edu.bu.pas.pokemon.core.Battle;
import edu.bu.pas.pokemon.core.Move;
import edu.bu.pas.pokemon.core.Team;

/**
 * Test agent: uses "freeze" on its first turn, then chooses no move every turn after.
 */
public class FreezeThenDoNothingAgent
    extends Agent
{

    /**
     * Set on the first getMove call whether or not a "freeze" move is found, so the search runs
     * only once.
     */
    private boolean hasFrozen = false;

    @Override
    public Move.MoveView getMove(final Battle.BattleView view)
    {
        if(this.hasFrozen) { return null; }
        this.hasFrozen = true;
        for(Move.MoveView move : view.getTeamView(this.getMyTeamIdx()).getActivePokemonView().getMoveViews())
        {
            // Null move slots are skipped before names are compared.
            if(move != null && move.getName().equals("freeze")) { return move; }
        }
        return null;
    }

    @Override
    public Integer chooseNextPokemon(final Battle.BattleView view)
    {
        Team.TeamView teamView = view.getTeamView(this.getMyTeamIdx());
        int idx = 0;
        // Expects at least one unfainted Pokemon in the team and stops at the first one.
        while(teamView.getPokemonView(idx).hasFainted()) { ++idx; }
        return idx;
    }

}
