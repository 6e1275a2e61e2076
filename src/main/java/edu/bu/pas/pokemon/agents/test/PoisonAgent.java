/*
 * Test agent that checks the opposing team's active Pokemon and picks "makeSick" while its status
 * is NONE, otherwise "Bap". It finds the move by name among its own active Pokemon's moves and
 * returns null if no move has that name. A replacement is the lowest-indexed Pokemon that has not
 * fainted.
 */
package edu.bu.pas.pokemon.agents.test;

import edu.bu.pas.pokemon.core.Agent;
import edu.bu.pas.pokemon.core.Battle;
import edu.bu.pas.pokemon.core.Move;
import edu.bu.pas.pokemon.core.Pokemon;
import edu.bu.pas.pokemon.core.Team;
import edu.bu.pas.pokemon.core.enums.NonVolatileStatus;

/**
 * Test agent: uses "makeSick" while the opposing active Pokemon has no status, otherwise "Bap".
 */
public class PoisonAgent
    extends Agent
{

    @Override
    public Move.MoveView getMove(final Battle.BattleView view)
    {
        // (myIdx + 1) % 2 maps team 0 to 1 and team 1 to 0, so this reads the other team.
        Pokemon.PokemonView opponent = view.getTeamView((this.getMyTeamIdx() + 1) % 2).getActivePokemonView();
        String moveName = opponent.getNonVolatileStatus().equals(NonVolatileStatus.NONE) ? "makeSick" : "Bap";
        for(Move.MoveView move : view.getTeamView(this.getMyTeamIdx()).getActivePokemonView().getMoveViews())
        {
            // Null slots are skipped, and the first move whose name matches wins.
            if(move != null && move.getName().equals(moveName)) { return move; }
        }
        return null;
    }

    @Override
    public Integer chooseNextPokemon(final Battle.BattleView view)
    {
        Team.TeamView teamView = view.getTeamView(this.getMyTeamIdx());
        int idx = 0;
        // Expects at least one unfainted Pokemon and stops at the first one found.
        while(teamView.getPokemonView(idx).hasFainted()) { ++idx; }
        return idx;
    }

}
