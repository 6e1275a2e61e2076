/*
 * Gives a battle agent that picks both its move and its replacement Pokemon uniformly at random,
 * drawing from the Random that the battle view exposes.
 */
package edu.bu.pas.pokemon.agents;

import edu.bu.pas.pokemon.core.Agent;
import edu.bu.pas.pokemon.core.Battle;
import edu.bu.pas.pokemon.core.Move;
import edu.bu.pas.pokemon.core.Team;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks its moves and its replacement Pokemon uniformly at random, with the battle's Random.
 */
public class RandomAgent
    extends Agent
{

    @Override
    public Move.MoveView getMove(final Battle.BattleView view)
    {
        // Only the active Pokemon's available moves are candidates. An empty list makes nextInt(0)
        // throw IllegalArgumentException.
        List<Move.MoveView> moves = view.getTeamView(this.getMyTeamIdx()).getActivePokemonView().getAvailableMoves();
        return moves.get(view.getRandom().nextInt(moves.size()));
    }

    @Override
    public Integer chooseNextPokemon(final Battle.BattleView view)
    {
        Team.TeamView teamView = view.getTeamView(this.getMyTeamIdx());
        // The candidates are every team index except the active one whose Pokemon has not fainted.
        // With no candidate, nextInt(0) throws.
        List<Integer> choices = new ArrayList<Integer>(teamView.size());
        for(int idx = 0; idx < teamView.size(); ++idx)
        {
            if(idx != teamView.getActivePokemonIdx() && !teamView.getPokemonView(idx).hasFainted())
            {
                choices.add(idx);
            }
        }
        return choices.get(view.getRandom().nextInt(choices.size()));
    }

}
