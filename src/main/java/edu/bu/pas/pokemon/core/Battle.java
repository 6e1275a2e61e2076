package edu.bu.pas.pokemon.core;

import edu.bu.pas.pokemon.core.callbacks.DoDamageCallback;
import edu.bu.pas.pokemon.core.callbacks.MultiCallbackCallback;
import edu.bu.pas.pokemon.core.callbacks.ResetLastDamageDealtCallback;
import edu.bu.pas.pokemon.core.enums.Flag;
import edu.bu.pas.pokemon.core.enums.NonVolatileStatus;
import edu.bu.pas.pokemon.core.enums.Stat;
import edu.bu.pas.pokemon.core.enums.Target;
import edu.bu.pas.pokemon.core.enums.Type;
import edu.bu.pas.pokemon.utils.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * A Battle between team 1 and team 2.
 */
public class Battle
{
    /**
     * Read-only snapshot of a Battle that is handed to agents. It holds the two team views, the
     * turn number taken at construction and the same Random instance as the battle, so sampling
     * through a view advances the battle's own random stream.
     */
    public static class BattleView
    {

        private final Team.TeamView[] teamViews;
        private       int             turnNumber;
        private final Random          random;

        /**
         * The team views are taken once, here. Later changes to the battle's teams show up only if
         * the team views themselves reflect them.
         */
        public BattleView(final Battle battle)
        {
            this.teamViews = new Team.TeamView[]{battle.getTeam1().getView(), battle.getTeam2().getView()};
            this.turnNumber = battle.getTurnNumber();
            this.random     = battle.getRandom();
        }

        private Team.TeamView[] getTeamViews()            { return this.teamViews; }
        public  final Random    getRandom()               { return this.random; }
        public  final Team.TeamView getTeam1View()        { return this.teamViews[0]; }
        public  final Team.TeamView getTeam2View()        { return this.teamViews[1]; }
        public  final Team.TeamView getTeamView(int idx)  { return this.getTeamViews()[idx]; }
        
        /**
         * A battle is over only if one team's Pokemon have ALL fainted.
         * @return
         */
        public boolean isOver()
        {
            // True as soon as either team has no living Pokemon. A team whose slots are all null
            // counts as having none alive, so it also ends the battle.
            boolean battleIsOver = false;
            for(Team.TeamView teamView : this.getTeamViews())
            {
                boolean thisTeamHasAtLeastOnePokemonAlive = false;
                for(int pokemonIdx = 0; pokemonIdx < teamView.size(); ++pokemonIdx)
                {
                    Pokemon.PokemonView pokemonView = teamView.getPokemonView(pokemonIdx);
                    if(pokemonView != null)
                    {
                        // Null slots are skipped rather than treated as fainted, so a team smaller
                        // than MAX_TEAMSIZE is judged only on the Pokemon it holds.
                        thisTeamHasAtLeastOnePokemonAlive = thisTeamHasAtLeastOnePokemonAlive
                                                            || (!pokemonView.hasFainted());
                    }
                }
                battleIsOver = battleIsOver || !thisTeamHasAtLeastOnePokemonAlive;
            }
            return battleIsOver;
        }

        /**
         * This function is just here to give libraries that simulate the battle's state without called Battle::applyMoves
         * the proper pre-move conditions.
         * @param teamIdx
         * @return
         */
        public List<Pair<Double, BattleView>> applyPreMoveConditions(int teamIdx)
        {
            // NOTE: if the caller also calls applyPreMoveConditions() then there is a 9.8% chance they get de-frozen or woken up every turn.
            // The duplicate BattleView that I return below accounts for that (by just returning a different set of
            // BattleViews so that any distributions derived from which of these states can be confounded by the caller).

            List<Pair<Double, BattleView>> pokemonThatThawOutOrWakeUpGetMoveOptions = new ArrayList<>(2);

            // thaw out the pokemon if necessary (and sample if they actually got thawed
            Battle pokemonDoesNotThawOut = new Battle(this);
            // Passing false skips the random thaw/wake roll, so this copy is the deterministic
            // "stays frozen or asleep" branch. The counters are still decremented, and that may
            // end the status on its own.
            pokemonDoesNotThawOut.applyPreMoveConditions(teamIdx, false);
            BattleView resultDoesNotThawOut = pokemonDoesNotThawOut.getView();

            BattleView resultThawsOut = null;
            // This reads the same copy that was just snapshotted. That is why resultDoesNotThawOut
            // has to be taken before the status is cleared below.
            Pokemon pokemon = pokemonDoesNotThawOut.getTeam(teamIdx).getActivePokemon();
            if(pokemon != null && !pokemon.hasFainted() &&
                    (pokemon.getNonVolatileStatus().equals(NonVolatileStatus.FREEZE) ||
                    pokemon.getNonVolatileStatus().equals(NonVolatileStatus.SLEEP)))
            {
                // Clearing the status mutates the copy only after its first view was captured, so
                // the two views differ only in this Pokemon's status.
                pokemon.setNonVolatileStatus(NonVolatileStatus.NONE);
                resultThawsOut = pokemonDoesNotThawOut.getView();
            }

            // The probabilities match the 0.098 roll in Battle.applyPreMoveConditions and sum to
            // 1.0. With no frozen or sleeping active Pokemon there is a single outcome of weight
            // 1.0.
            if(resultThawsOut != null)
            {
                // Pr[pokemon does not get thawed] = 0.902
                // Pr[pokemon gets thawed]         = 0.098
                pokemonThatThawOutOrWakeUpGetMoveOptions.add(new Pair<>(0.902, resultDoesNotThawOut));
                pokemonThatThawOutOrWakeUpGetMoveOptions.add(new Pair<>(0.098, resultThawsOut));
            } else
            {
                pokemonThatThawOutOrWakeUpGetMoveOptions.add(new Pair<>(1.0, resultDoesNotThawOut));
            }

            return pokemonThatThawOutOrWakeUpGetMoveOptions;
        }

        /**
         * This will return a List since every possible replacement for a fainted active Pokemon gives a different view
         * @return
         */
        public List<BattleView> applyPostTurnConditions()
        {
            // Holds one view per distinct outcome. Each view is built from the same mutated copy,
            // so views added later reflect every switch made before them.
            List<BattleView> postPostTurnBattleViews = new LinkedList<BattleView>();

            Battle battleInPostTurnPhase = new Battle(this);
            // This runs on a copy, so the caller's battle is untouched. Any agent on the copied
            // teams may still be asked to choose a replacement here.
            battleInPostTurnPhase.applyPostTurnConditions(); // some conditions don't add any randomness to the postTurn phase
            Team team1 = battleInPostTurnPhase.getTeam1();
            Team team2 = battleInPostTurnPhase.getTeam2();
            Pokemon team1ActivePokemon = team1.getActivePokemon();
            Pokemon team2ActivePokemon = team2.getActivePokemon();

            // After the post-turn phase the active Pokemon are assumed non-null, because
            // hasFainted is called on them directly below.
            if (battleInPostTurnPhase.isOver())
            {
                // WOW! nobody even gets a chance to make a move, the entire team is dead!
                postPostTurnBattleViews.add(battleInPostTurnPhase.getView());
            } else if (!team1ActivePokemon.hasFainted() && !team2ActivePokemon.hasFainted())
            {
                // good, no one is dead, let normal thing happen
                // so show both agents their battle after the post-turn effects
                postPostTurnBattleViews.add(battleInPostTurnPhase.getView());
            } else if (team1ActivePokemon.hasFainted() && team2ActivePokemon.hasFainted())
            {
                // well this is awkward..neither active Pokemon are alive...let's show EVERYONE how they can survive
                int pokemonOnTeam1Idx = 0;
                // Every living pair (team1 i, team2 j) yields one view, so n and m survivors give
                // n*m views. Switches persist between iterations on the shared copy.
                for (Pokemon team1Pokemon : team1.getPokemon())
                {
                    int pokemonOnTeam2Idx = 0;
                    for (Pokemon team2Pokemon : team2.getPokemon())
                    {
                        if (!team1Pokemon.hasFainted() && !team2Pokemon.hasFainted())
                        {
                            // one pair is found, let the user see it
                            // note: it's up to the user/agent to decode which pair is in the battle view
                            team1.switchActivePokemonTo(pokemonOnTeam1Idx);
                            team2.switchActivePokemonTo(pokemonOnTeam2Idx);
                            postPostTurnBattleViews.add(battleInPostTurnPhase.getView());
                        }
                        ++pokemonOnTeam2Idx;
                    }
                    ++pokemonOnTeam1Idx;
                }
            } else if (team1ActivePokemon.hasFainted())
            {
                // so team1's pokemon is dead, make sure that we show EVERY team1's pokemon as an option
                int pokemonOnTeam1Idx = 0;
                // One view per living team1 Pokemon. Fainted slots keep their index so
                // switchActivePokemonTo gets the team's real position.
                for (Pokemon team1Pokemon : team1.getPokemon())
                {
                    if (!team1Pokemon.hasFainted())
                    {
                        team1.switchActivePokemonTo(pokemonOnTeam1Idx);
                        postPostTurnBattleViews.add(battleInPostTurnPhase.getView());
                    }
                    ++pokemonOnTeam1Idx;
                }
            } else // team2ActivePokemon.hasFainted()
            {
                // so team2's pokemon is dead, make sure that we show EVERY team2's pokemon as an option
                int pokemonOnTeam2Idx = 0;
                for (Pokemon team2Pokemon : team2.getPokemon())
                {
                    if (!team2Pokemon.hasFainted())
                    {
                        team2.switchActivePokemonTo(pokemonOnTeam2Idx);
                        postPostTurnBattleViews.add(battleInPostTurnPhase.getView());
                    }
                    ++pokemonOnTeam2Idx;
                }
            }

            return postPostTurnBattleViews;
        }

    }

    /**
     * Upper bound on Pokemon per team.
     */
    public static final int MAX_TEAMSIZE = 6;

    /**
     * Index 0 is team 1 and index 1 is team 2. Code throughout uses (idx + 1) % 2 to find the
     * opponent.
     */
    private Team[] teams; // length of two
    /**
     * Kept so copies made through Battle(Battle) carry the same turn count. Battle(BattleView)
     * does not carry it and resets to 0.
     */
    private int    turnNumber; // needed for deep copying
    /**
     * Shared, not cloned, by every copy and view, so simulations on copies consume the same random
     * sequence as the real battle.
     */
    private Random random; // used for random outcomes such as move order and status effects

    public Battle(final Team team1, final Team team2, Random random, int turnNumber)
    {
        // The Team objects are stored, not copied. A team passed to a second Battle would have its
        // battle index and agent registration overwritten.
        this.teams = new Team[]{team1, team2};
        this.turnNumber = turnNumber;
        this.random = random;

        // Let the agents know their teamIdx
        for(int teamIdx = 0; teamIdx < this.getTeams().length; ++teamIdx)
        {
            if(this.getTeams()[teamIdx].getAgent() != null)
            {
                this.getTeams()[teamIdx].getAgent().registerTeamIdx(teamIdx); // Immutable for the duration that the team is passed to the Battle
            }
        }
        team1.setBattleIdx(0); // Immutable for the duration that the team is passed to the Battle
        team2.setBattleIdx(1); // Immutable for the duration that the team is passed to the Battle
    }   

    public Battle(final Team team1, final Team team2, Random random)
    {
        this(team1, team2, random, 0); // sets turnNumber to 0 at start
    }  

    public Battle(final Team team1, final Team team2)
    {
        this(team1, team2, new Random());
    }

    /**
     * The turn number is not restored from the view, so a battle rebuilt from a view starts at
     * turn 0.
     */
    public Battle(final BattleView view)
    {
        this(new Team(view.getTeam1View()),
             new Team(view.getTeam2View()),
             view.getRandom());
    }

    /**
     * Teams are deep-copied through Team.copy, while the Random stays shared. Constructing the
     * copy also re-registers team indices on the copied teams' agents.
     */
    public Battle(final Battle other) { this(other.getTeam1().copy(), other.getTeam2().copy(), other.getRandom(), other.getTurnNumber()); }

    private final Team[] getTeams()       { return this.teams; }
    public  final Team   getTeam1()       { return this.getTeams()[0]; }
    public  final Team   getTeam2()       { return this.getTeams()[1]; }
    public  final Team   getTeam(int idx) { return this.getTeams()[idx]; }
    public  final int    getTurnNumber()  { return this.turnNumber; }
    public  final Random getRandom()      { return this.random; }

    private void setTurnNumber(int turnNumber) { this.turnNumber = turnNumber; }

    public void nextTurn() { this.setTurnNumber(this.getTurnNumber() + 1); }

    public BattleView getView() { return new BattleView(this); }

    /**
     * No pre-turn effects are applied. The method exists so the turn sequence has a hook at this
     * point.
     */
    public void applyPreTurnConditions() 
    {
        // assume empty
    }

    /**
     * The real battle always rolls for a random thaw or wake-up.
     */
    public void applyPreMoveConditions(int teamIdx)
    {
        this.applyPreMoveConditions(teamIdx, true);
    }

    /**
     * Do all the stuff that has to be done before a move is made (mainly dealing with statuses)
     */
    public void applyPreMoveConditions(int teamIdx, boolean doPokemonThawOut)
    {
        // This handles only the active Pokemon, and it runs once per move slot from applyMoves.
        Pokemon pokemon = this.getTeams()[teamIdx].getActivePokemon();
        if(pokemon == null || pokemon.hasFainted())
        {
            // nothing to do for a missing or fainted Pokemon
            return;
        }

        if(pokemon.getNonVolatileStatus().equals(NonVolatileStatus.FREEZE))
        {
            // The counter is clamped at 0, so a counter already at 0 clears the status this turn
            // instead of going negative.
            pokemon.setNonVolatileStatusCounter(NonVolatileStatus.FREEZE, Math.max(0, pokemon.getNonVolatileStatusCounter(NonVolatileStatus.FREEZE) - 1));
            if(pokemon.getNonVolatileStatusCounter(NonVolatileStatus.FREEZE) == 0)
            {
                pokemon.setNonVolatileStatus(NonVolatileStatus.NONE);
            }
        }

        if(pokemon.getNonVolatileStatus().equals(NonVolatileStatus.SLEEP))
        {
            pokemon.setNonVolatileStatusCounter(NonVolatileStatus.SLEEP, Math.max(0, pokemon.getNonVolatileStatusCounter(NonVolatileStatus.SLEEP) - 1));
            if(pokemon.getNonVolatileStatusCounter(NonVolatileStatus.SLEEP) == 0)
            {
                pokemon.setNonVolatileStatus(NonVolatileStatus.NONE);
            }
        }

        // if the pokemon is asleep or frozen, it can still semi-randomly wake-up or thaw out
        // Pr[wake up] ~ 0.098
        if(doPokemonThawOut &&
                (pokemon.getNonVolatileStatus().equals(NonVolatileStatus.FREEZE) ||
                pokemon.getNonVolatileStatus().equals(NonVolatileStatus.SLEEP)) &&
                this.getRandom().nextDouble() <= 0.098)
        {
            pokemon.setNonVolatileStatus(NonVolatileStatus.NONE);
        }
    }

    public Pair<Move, Move> getMoves()
    {
        Move[] moves = new Move[2];

        // if there are agents then use them to get a move
        for(int teamIdx = 0; teamIdx < this.getTeams().length; ++teamIdx)
        {
            Pokemon activePokemon = this.getTeams()[teamIdx].getActivePokemon();
            // An active (multi-turn) move overrides the agent, and the agent is not consulted for
            // that team this turn.
            if(activePokemon.getActiveMove() != null)
            {
                moves[teamIdx] = activePokemon.getActiveMove(); // let the move take over and do whatever is needed
            } else
            {
                Agent agent = this.getTeams()[teamIdx].getAgent();
                // With no agent, or when the agent returns null, the slot stays null. getMoveOrder
                // then gives that slot priority -1.
                if(agent != null)
                {
                    Move.MoveView moveView = agent.getMove(this.getView());

                    if(moveView != null)
                    {
                        if(moveView.getPP() <= 0)
                        {
                            System.err.println("[ERROR]: Battle.getMoves: moveView [" + moveView + "] cannot be used anymore!");
                            
                            // don't return from this..just set the move to nothing and let the applyMoves handle the thing
                            moves[teamIdx] = null;
                        } else
                        {
                            // Moves are looked up by name, so two equipped moves with the same
                            // name collapse to the last one.
                            Map<String, Move> equippedMoves = new HashMap<>();
                            for(Move equippedMove : activePokemon.getMoves())
                            {
                                if(equippedMove != null)
                                {
                                    equippedMoves.put(equippedMove.getName(), equippedMove);
                                }
                            }
                            // Struggle is always accepted, even with zero PP or no equipped moves.
                            equippedMoves.put("Struggle", new StruggleMove()); // no stakes! anyone can use Struggle!

                            // A switch is matched case-insensitively here, but it is stored under
                            // "Switch". A view named "SWITCH" or "switch" would fail the
                            // containsKey check below unless its name is exactly "Switch".
                            if(moveView.getName().toUpperCase().equals("SWITCH"))
                            {
                                // A new SwitchMove is built from the view. The cast assumes any
                                // move named switch is a SwitchMoveView.
                                equippedMoves.put("Switch", new SwitchMove((SwitchMove.SwitchMoveView)moveView));
                            }

                            if(!equippedMoves.containsKey(moveView.getName()))
                            {
                                System.err.println("[ERROR] Battle.getMoves: agent for team [" + (teamIdx+1) + "] selected move [" + moveView.getName() + "] for pokemon [" + activePokemon.getName() + "] but that move is not currently equipped by [" + activePokemon.getName() + "]!");
                                moves[teamIdx] = null;
                            } else
                            {
                                // This returns the Pokemon's own Move instance, so the PP
                                // decrement in applyMoves changes the equipped move.
                                moves[teamIdx] = equippedMoves.get(moveView.getName());
                            }
                        }
                    }
                }
            }
        }
        return new Pair<>(moves[0], moves[1]);
    }

    /**
     * Returns team indices in acting order: (0,1) means team 1 acts first. Higher priority wins.
     * On equal priority the faster Pokemon wins, and an exact tie is broken by a coin flip from
     * the shared Random.
     */
    public Pair<Integer,Integer> getMoveOrder(final Pair<Move, Move> moves, final Pair<Pokemon, Pokemon> articulators)
    {
        Pair<Integer, Integer> moveOrder = null;

        int priority1 = moves.getFirst() == null ? -1 : moves.getFirst().getPriority(); // no move selected gets the lowest priority
        int priority2 = moves.getSecond() == null ? -1 : moves.getSecond().getPriority(); // no move selected gets the lowest priority

        if(priority1 != priority2)
        {
            if(priority1 > priority2)
            {
                moveOrder = new Pair<>(0, 1);
            } else
            {
                moveOrder = new Pair<>(1, 0);
            }
        } else
        {
            int spd1 = articulators.getFirst().getCurrentStat(Stat.SPD);
            int spd2 = articulators.getSecond().getCurrentStat(Stat.SPD);  

            // Paralysis cuts speed to three quarters using integer math, for example 101 * 3 / 4 =
            // 75. This applies only to ordering and leaves the stored stat unchanged.
            if(articulators.getFirst().getNonVolatileStatus().equals(NonVolatileStatus.PARALYSIS))
                spd1 = (3 * spd1) / 4;
            if(articulators.getSecond().getNonVolatileStatus().equals(NonVolatileStatus.PARALYSIS))
                spd2 = (3 * spd2) / 4;

            if(spd1 > spd2)
            {
                moveOrder = new Pair<>(0, 1);
            } else if(spd2 > spd1)
            {
                moveOrder = new Pair<>(1, 0);
            } else
            {
                int firstMoverIdx = this.getRandom().nextInt(2);
                moveOrder = new Pair<>(firstMoverIdx, (firstMoverIdx + 1) % 2);
            }
        }

        return moveOrder;
    }

    public static boolean canApplyMove(Battle battle, Pokemon pokemon, Move move, int teamIdx)
    {
        boolean canApplyMove = false;

        if(move == null)
        {
            canApplyMove = true; // return true even if Pokemon has fainted
        } else if((move instanceof SwitchMove))
        {
            int newActivePokemonIdx = ((SwitchMove)move).getNewActiveIdx();
            // newActivePokemonIdx must be a valid index into the team's Pokemon list, or get
            // throws.
            boolean switchCandidateIsAlive = !battle.getTeam(teamIdx).getPokemon().get(newActivePokemonIdx).hasFainted();
            if(switchCandidateIsAlive)
            {
                // it's possible to switch to any Pokemon that hasn't fainted
                canApplyMove = true;
            }
        } else
        {
            // PP is not checked when a multi-turn move is already active, so that move can finish
            // even at 0 PP.
            boolean movePPisGreaterThanZero = true;
            if(move != null && pokemon.getActiveMove() == null) // an active move ignores the PP check
            {
                movePPisGreaterThanZero = move.getPP() > 0;
            }
            boolean playerIsAwake = canMove(battle, pokemon);
            // This is false only when an active move exists and the chosen move has a different
            // name. This forces a multi-turn move to continue rather than be replaced.
            boolean moveMatchesActiveMove = pokemon.getActiveMove() == null || pokemon.getActiveMove().getName().equals(move.getName());
            // Equality with the team's active Pokemon rules out a Pokemon that was switched out
            // earlier in the same turn.
            boolean playerIsActive = pokemon.getTeam().getActivePokemon().equals(pokemon);
            if(movePPisGreaterThanZero && playerIsAwake && moveMatchesActiveMove && playerIsActive)
            {
                // the move has PP left (or is the active move), the Pokemon can move and it is the active one
                canApplyMove = true;
            }
        }

        return canApplyMove;
    }

    public static boolean canMove(Battle battle, Pokemon pokemon)
    {
        // A freeze, sleep, faint or flinch blocks the move. Paralysis and confusion are handled by
        // random rolls in applyMoves instead.
        return !pokemon.getNonVolatileStatus().equals(NonVolatileStatus.FREEZE) &&
                !pokemon.getNonVolatileStatus().equals(NonVolatileStatus.SLEEP) &&
                !pokemon.hasFainted() &&
                !pokemon.getFlag(Flag.FLINCHED);
    }

    /**
     * View-based mirror of canApplyMove(Battle, ...) for agents. The rules must stay identical to
     * the Battle version so that agents and the engine agree.
     */
    public static boolean canApplyMove(BattleView battle, Pokemon.PokemonView pokemon, Move.MoveView move, int teamIdx)
    {
        boolean canApplyMove = false;

        if(move == null)
        {
            canApplyMove = true; // return true even if Pokemon has fainted
        } else if((move instanceof SwitchMove.SwitchMoveView))
        {
            int newActivePokemonIdx = ((SwitchMove.SwitchMoveView)move).getNewActiveIdx();
            boolean switchCandidateIsAlive = !battle.getTeamView(teamIdx).getPokemonView(newActivePokemonIdx).hasFainted();
            if(switchCandidateIsAlive)
            {
                // it's possible to switch to any Pokemon that hasn't fainted
                canApplyMove = true;
            }
        } else
        {
            boolean movePPisGreaterThanZero = true;
            if(move != null && pokemon.getActiveMoveView() == null) // an active move ignores the PP check
            {
                movePPisGreaterThanZero = move.getPP() > 0;
            }
            boolean playerIsAwake = canMove(battle, pokemon);
            boolean moveMatchesActiveMove = pokemon.getActiveMoveView() == null || pokemon.getActiveMoveView().getName().equals(move.getName());
            // This relies on PokemonView.equals matching the team's active view for the same
            // Pokemon.
            boolean playerIsActive = pokemon.getTeamView().getActivePokemonView().equals(pokemon);
            if(movePPisGreaterThanZero && playerIsAwake && moveMatchesActiveMove && playerIsActive)
            {
                // the move has PP left (or is the active move), the Pokemon can move and it is the active one
                canApplyMove = true;
            }
        }

        return canApplyMove;
    }

    public static boolean canMove(BattleView battle, Pokemon.PokemonView pokemon)
    {
        return !pokemon.getNonVolatileStatus().equals(NonVolatileStatus.FREEZE) &&
                !pokemon.getNonVolatileStatus().equals(NonVolatileStatus.SLEEP) &&
                !pokemon.hasFainted() &&
                !pokemon.getFlag(Flag.FLINCHED);
    }

    public void applyMoves(final Pair<Move, Move> movePair)
    {
        // IMPORTANT: it's possible for a move to be non-null but the active Pokemon has already used a move so it cannot use another one.
        // therefore, the move pair can still have a move in it but it does nothing.

        // active pokemon
        Pokemon activePokemon1 = this.getTeam1().getActivePokemon();
        Pokemon activePokemon2 = this.getTeam2().getActivePokemon();
        // The acting Pokemon are fixed before any move runs. A switch by the first mover does not
        // change who the second mover's articulator is, and canApplyMove then rejects that
        // articulator if it is no longer active.
        Pair<Pokemon, Pokemon> articulators = new Pair<>(activePokemon1, activePokemon2);

        Pair<Integer,Integer> moveOrder = this.getMoveOrder(movePair, articulators);
        Move[] moves = new Move[]{movePair.getFirst(), movePair.getSecond()};
        int[] order  = new int[]{moveOrder.getFirst(), moveOrder.getSecond()};

        for(int orderIdx = 0; orderIdx < order.length; ++orderIdx)
        {
            int teamIdx = order[orderIdx];
            Move move = moves[teamIdx];
            Team team   = this.getTeams()[teamIdx];
            Team otherTeam = this.getTeams()[(teamIdx + 1) % 2];
            Pokemon pokemon = teamIdx == 0 ? articulators.getFirst() : articulators.getSecond();

            // Pre-move status handling runs just before each team acts. A Pokemon therefore
            // decrements its counters even when it then fails canApplyMove.
            this.applyPreMoveConditions(teamIdx);

            if(canApplyMove(this, pokemon, move, teamIdx))
            {
                if (move != null && !(move instanceof SwitchMove))
                {
                    // not going to switch, so it's okay to effect it with its confusion or paralysis
                    if(pokemon.getNonVolatileStatus().equals(NonVolatileStatus.PARALYSIS) &&
                            this.getRandom().nextDouble() <= 0.25)
                    {
                        // A 25% full-paralysis roll. The null move skips apply and the PP
                        // decrement below.
                        move = null; // fully paralyzed, the move is lost
                    }

                    if (pokemon.getFlag(Flag.CONFUSED) && this.getRandom().nextDouble() <= 0.5)
                    {
                        // A 50% confusion roll replaces the move, even after a paralysis loss,
                        // with a 40-power typeless-category hit on the caster. That hit has
                        // effectively unlimited PP and does not touch the chosen move's PP.
                        move = new Move("SelfDamage", Type.NORMAL, Move.Category.PHYSICAL, 40, null, Integer.MAX_VALUE, 1, 0)
                                .addCallback(new MultiCallbackCallback(
                                        new ResetLastDamageDealtCallback(),
                                        new DoDamageCallback(Target.CASTER, false, false, true)));
                    }
                }

                // apply the move
                System.out.println(team.getActivePokemon().getName() + (move == null ? " did not select a move" : " used " + move.getName()));
                if (move != null)
                {
                    move.apply(this, teamIdx, (teamIdx + 1) % 2);
                }

                // PP is charged to the confusion self-hit when it replaced the move, not to the
                // chosen move. An active multi-turn move is never charged.
                if(move != null && pokemon.getActiveMove() == null)
                {
                    move.setPP(move.getPP() - 1);
                }
            } else if(team.getActivePokemon().getFlag(Flag.FLINCHED))
            {
                // cannot apply move because we've flinched
            }
        }
    }

    public void applyPostTurnConditions()
    {
        // leech seed
        for(int teamIdx = 0; teamIdx < this.getTeams().length; ++teamIdx)
        {
            Pokemon pokemon = this.getTeams()[teamIdx].getActivePokemon();
            if(pokemon == null || pokemon.hasFainted())
            {
                continue;
            }

            // Residual damage is based on initial (max) HP. For example, with 200 max HP, seed
            // damage is 25.
            int hp = pokemon.getInitialStat(Stat.HP);

            int seedDamage = 0;
            if (pokemon.getFlag(Flag.SEEDED)) // 1/8 hp
            {
                seedDamage += hp / 8;
                // HP is not clamped here, so it may go negative, and the heal on the other side
                // may exceed max HP.
                pokemon.setCurrentStat(Stat.HP, pokemon.getCurrentStat(Stat.HP) - seedDamage); // first do the damage
                Pokemon otherPokemon = this.getTeams()[(teamIdx + 1) % 2].getActivePokemon();
                // Healing only goes to a living opposing active Pokemon, and it is the same amount
                // that was drained.
                if (otherPokemon != null && !otherPokemon.hasFainted()) // the opposing active Pokemon is healed by the same amount
                {
                    otherPokemon.setCurrentStat(Stat.HP, otherPokemon.getCurrentStat(Stat.HP) + seedDamage); // then do the healing
                }
            }
        }

        // Poison/Burn/Trap
        for(int teamIdx = 0; teamIdx < this.getTeams().length; ++teamIdx)
        {
            Pokemon pokemon = this.getTeams()[teamIdx].getActivePokemon();
            if(pokemon == null || pokemon.hasFainted())
            {
                continue; // don't do anything for this pokemon if it's missing or dead
            }

            // Confusion counts down every turn for a living active Pokemon.
            if(pokemon.getFlag(Flag.CONFUSED) && pokemon.getFlagCounter(Flag.CONFUSED) > 0)
            {
                pokemon.setFlagCounter(Flag.CONFUSED, pokemon.getFlagCounter(Flag.CONFUSED) - 1);
                if(pokemon.getFlagCounter(Flag.CONFUSED) == 0)
                {
                    pokemon.setFlag(Flag.CONFUSED, false);
                }
            }

            if(pokemon.getNonVolatileStatus().equals(NonVolatileStatus.POISON) ||
                    pokemon.getNonVolatileStatus().equals(NonVolatileStatus.TOXIC) ||
                    pokemon.getNonVolatileStatus().equals(NonVolatileStatus.BURN) ||
                        (pokemon.getFlag(Flag.TRAPPED) && pokemon.getFlagCounter(Flag.TRAPPED) > 0))
            {
                int hp = pokemon.getInitialStat(Stat.HP);

                int damage = 0;
                if (pokemon.getNonVolatileStatus().equals(NonVolatileStatus.BURN) ||
                        pokemon.getNonVolatileStatus().equals(NonVolatileStatus.POISON))
                {
                    damage = hp / 8; // 1/8 of max HP
                } else if (pokemon.getNonVolatileStatus().equals(NonVolatileStatus.TOXIC))
                {
                    // increasing poison, used by Toxic
                    damage += pokemon.getNonVolatileStatusCounter(NonVolatileStatus.TOXIC) * hp / 16; // grows by 1/16 HP every turn
                    pokemon.setNonVolatileStatusCounter(NonVolatileStatus.TOXIC,
                            Math.min(15, pokemon.getNonVolatileStatusCounter(NonVolatileStatus.TOXIC) + 1)); // increment max of 15!
                }
                if(pokemon.getFlag(Flag.TRAPPED) && pokemon.getFlagCounter(Flag.TRAPPED) > 0)
                {
                    damage += hp / 16; // trapped: 1/16 HP gone EVERY turn
                    pokemon.setFlagCounter(Flag.TRAPPED, pokemon.getFlagCounter(Flag.TRAPPED) - 1);
                    if(pokemon.getFlagCounter(Flag.TRAPPED) == 0)
                    {
                        pokemon.setFlag(Flag.TRAPPED, false);
                    }
                }

                // Status damage and trap damage are summed and applied in one subtraction, after
                // the counter updates.
                pokemon.setCurrentStat(Stat.HP, pokemon.getCurrentStat(Stat.HP) - damage);
            }
        }

        // replace fainted active Pokemon, clear flinch on the living ones
        for(int teamIdx = 0; teamIdx < this.getTeams().length; ++teamIdx)
        {
            Team team = this.getTeams()[teamIdx];
            Pokemon pokemon = team.getActivePokemon();

            if(pokemon != null && pokemon.hasFainted())
            {
                // The Pokemon has fainted!
                // The agent decides which Pokemon to switch to
                if(team.getAgent() != null)
                {
                    // If the agent returns null, the fainted Pokemon stays active. Callers such as
                    // BattleView.applyPostTurnConditions then see the fainted active Pokemon.
                    if(team.getNumAlivePokemon() > 0)
                    {
                        Integer newPokemonIdx = team.getAgent().chooseNextPokemon(this.getView());
                        if (newPokemonIdx != null)
                        {
                            team.switchActivePokemonTo(newPokemonIdx.intValue());
                        }
                    }
                }
            } else if(pokemon != null)
            {
                // The Pokemon is alive, so we reset the flinched
                pokemon.setFlag(Flag.FLINCHED, false);
            }
        }

        // Reflect/Light Screen turn counters decrement
        for(int teamIdx = 0; teamIdx < this.getTeams().length; ++teamIdx)
        {
            Team team = this.getTeams()[teamIdx];
            // Screens tick down after all other post-turn effects. A screen set with N turns
            // protects through N end-of-turn decrements.
            if(team.getNumReflectTurnsRemaining() > 0)
            {
                team.setNumReflectTurnsRemaining(team.getNumReflectTurnsRemaining() - 1);
            }
            if(team.getNumLightScreenTurnsRemaining() > 0)
            {
                team.setNumLightScreenTurnsRemaining(team.getNumLightScreenTurnsRemaining() - 1);
            }
        }
    }

    public void getAndApplyMoves()
    {
        this.applyMoves(this.getMoves());
    }

    public boolean isOver()
    {
        // Same rule as BattleView.isOver, but it works on live Pokemon rather than views.
        boolean battleIsOver = false;
        for(Team team : this.getTeams())
        {
            boolean thisTeamHasAtLeastOnePokemonAlive = false;
            for(Pokemon pokemon : team.getPokemon())
            {
                if(pokemon != null)
                {
                    thisTeamHasAtLeastOnePokemonAlive = thisTeamHasAtLeastOnePokemonAlive
                                                        || (!pokemon.hasFainted());
                }
            }
            battleIsOver = battleIsOver || !thisTeamHasAtLeastOnePokemonAlive;
        }
        return battleIsOver;
    }

    public Battle copy() { return new Battle(this); }

}
