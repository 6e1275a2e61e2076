/*
 * Unit tests of single battle rules, each built on TestBattles' seeded one-Pokemon-a-side battles,
 * or on a hand-made Team where an agent is needed. They drive the live Battle, its BattleView, the
 * damage equation and the loaded move data, then assert on HP, PP, indices and probabilities.
 */
package edu.bu.pas.pokemon.core;

import static edu.bu.pas.pokemon.core.TestBattles.REGISTRY;
import static edu.bu.pas.pokemon.core.TestBattles.battle;
import static edu.bu.pas.pokemon.core.TestBattles.pokemon;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import edu.bu.pas.pokemon.core.callbacks.DoFixedDamageCallback;
import edu.bu.pas.pokemon.core.callbacks.SetFlagCallback;
import edu.bu.pas.pokemon.core.callbacks.StochasticIfMoveHitsCallback;
import edu.bu.pas.pokemon.core.enums.Flag;
import edu.bu.pas.pokemon.core.enums.NonVolatileStatus;
import edu.bu.pas.pokemon.core.enums.Stat;
import edu.bu.pas.pokemon.core.enums.Target;
import edu.bu.pas.pokemon.core.enums.Type;
import edu.bu.pas.pokemon.utils.Pair;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The battle's rules: switching, the type chart, and the first commit's slips.
 */
public class BattleTest
{

    @Test
    public void agentSwitchMoveViewSwitchesTheActivePokemon()
    {
        // The agent always answers with a switch to slot 1 and never picks a replacement. Team 2
        // has no agent, so only team 1's choice is under test.
        Agent userAgent = new Agent()
        {
            @Override
            public Move.MoveView getMove(Battle.BattleView view) { return new SwitchMove(1).getView(); }

            @Override
            public Integer chooseNextPokemon(Battle.BattleView view) { return null; }
        };
        Battle battle = new Battle(new Team(new Pokemon[]{pokemon(1, 10, "Tackle"), pokemon(4, 10, "Scratch")}, userAgent),
                                   new Team(new Pokemon[]{pokemon(7, 10, "Tackle")}, null));
        battle.getAndApplyMoves();
        // After one turn the active index must have moved from 0 to 1.
        assertEquals(1, battle.getTeam1().getActivePokemonIdx());
    }

    @Test
    public void typeFactorsMultiplyOnADualTypeDefender()
    {
        Pokemon pikachu = pokemon(25, 50, "Thunderbolt");
        Move thunderbolt = pikachu.getMoves()[0];
        Pokemon gyarados = pokemon(130, 50); // WATER/FLYING: 2 x 2
        // The neutral figure is the damage with the fifth argument false. Turning that argument on
        // applies Gyarados' two type factors, and the test expects them to multiply, 2 × 2 = 4
        // times the neutral damage, rather than add.
        int neutral = DamageEquation.calculateDamage(thunderbolt, pikachu, gyarados, false, false, 1, 1.0);
        assertEquals(4 * neutral, DamageEquation.calculateDamage(thunderbolt, pikachu, gyarados, false, true, 1, 1.0));
        // ROCK/GROUND: 1/2 x 0, and never less than 1 damage
        assertEquals(1, DamageEquation.calculateDamage(thunderbolt, pikachu, pokemon(76, 50), false, true, 1, 1.0));
        // The chart must hold a 0.0 entry for the pair in this argument order.
        assertEquals(0.0, Type.getEffectivenessModifier(Type.GHOST, Type.PSYCHIC));
    }

    @Test
    public void loadedMovesKeepPriorityAndCriticalHitRatioApart()
    {
        // Quick Attack has 1 in both fields, so it cannot tell them apart. Razor Leaf has 0 and 2,
        // so it fails if the loader swaps priority and critical hit ratio.
        assertEquals(1, REGISTRY.getMove("Quick Attack").getPriority());
        assertEquals(1, REGISTRY.getMove("Quick Attack").getCriticalHitRatio());
        assertEquals(0, REGISTRY.getMove("Razor Leaf").getPriority());
        assertEquals(2, REGISTRY.getMove("Razor Leaf").getCriticalHitRatio());
    }

    @Test
    public void confusionEndsWithinItsTurns()
    {
        Battle battle = battle(pokemon(1, 10, "Tackle"), pokemon(4, 10, "Scratch"));
        Pokemon pokemon = battle.getTeam1().getActivePokemon();
        // The indices 0 and 1 name the caster's and the opponent's teams. Confusion gets a counter
        // of 2 to 5 turns, so five post-turn passes must clear it even at the top of that range.
        new SetFlagCallback(Target.CASTER, Flag.CONFUSED, 2, 5).applyEffects(battle, pokemon.getMoves()[0], 0, 1);
        for(int turn = 0; turn < 5; ++turn)
        {
            battle.applyPostTurnConditions();
        }
        assertFalse(pokemon.getFlag(Flag.CONFUSED));
    }

    @Test
    public void thePostTurnViewKeepsResidualDamage()
    {
        Battle battle = battle(pokemon(1, 10, "Tackle"), pokemon(4, 10, "Scratch"));
        Pokemon pokemon = battle.getTeam1().getActivePokemon();
        pokemon.setNonVolatileStatus(NonVolatileStatus.POISON);
        // Poison is deterministic, so the view call yields exactly one outcome.
        List<Battle.BattleView> views = battle.getView().applyPostTurnConditions();
        assertEquals(1, views.size());
        // The expectation reads the live Pokemon's HP. It only matches if working on the view left
        // the live battle unchanged, and the outcome shows the 1/8 max-HP loss, in integer
        // division.
        assertEquals(pokemon.getCurrentStat(Stat.HP) - pokemon.getInitialStat(Stat.HP) / 8,
                     views.get(0).getTeam1View().getActivePokemonView().getCurrentStat(Stat.HP));
    }

    @Test
    public void aMoveViewsOutcomesRecordItAsTheLastMove()
    {
        Battle battle = battle(pokemon(1, 10, "Tackle"), pokemon(4, 10, "Scratch"));
        Move.MoveView tackle = battle.getTeam1().getActivePokemon().getMoves()[0].getView();
        // Every outcome, hit or miss, must record Tackle as team 1's last move. The comparison
        // relies on MoveView's equals.
        for(Pair<Double, Battle.BattleView> outcome : tackle.getPotentialEffects(battle.getView(), 0, 1))
        {
            assertEquals(tackle, outcome.getSecond().getTeam1View().getLastMoveView());
        }
    }

    @Test
    public void drainAgainstASubstituteHealsByWhatTheSubstituteLost()
    {
        Battle battle = battle(pokemon(47, 41, "Leech Life"), pokemon(1, 41, "Tackle"));
        Pokemon user = battle.getTeam1().getActivePokemon();
        Pokemon target = battle.getTeam2().getActivePokemon();
        user.setCurrentStat(Stat.HP, 10);
        // Substitute HP is set to a quarter of max HP, in integer division.
        int substituteHP = target.getInitialStat(Stat.HP) / 4;
        target.setSubstitute(new Pokemon.Substitute(substituteHP));
        user.getMoves()[0].apply(battle, 0, 1);
        // A substitute that broke is gone, so the loss counts as its whole HP. Otherwise the loss
        // is the HP it gave up. The heal is half the loss, truncated: a loss of 7 heals 3, leaving
        // the user at 13.
        int lost = substituteHP - (target.getSubstitute() == null ? 0 : target.getSubstitute().getHP());
        assertTrue(lost > 0);
        assertEquals(10 + lost / 2, user.getCurrentStat(Stat.HP));
    }

    @Test
    public void aBattleRebuiltFromItsViewAppliesMoves()
    {
        // A battle rebuilt from a view must still run moves, and the PP read below is the rebuilt
        // battle's own move.
        Battle battle = new Battle(battle(pokemon(1, 10, "Tackle"), pokemon(4, 10, "Scratch")).getView());
        Move tackle = battle.getTeam1().getActivePokemon().getMoves()[0];
        int pp = tackle.getPP();
        // A null second move lets only team 1 act, so PP must drop by exactly one.
        battle.applyMoves(new Pair<Move, Move>(tackle, null));
        assertEquals(pp - 1, tackle.getPP());
    }

    @Test
    public void anAccuracyFiftyMoveHitsHalfTheTime()
    {
        Battle battle = battle(pokemon(1, 10, "Tackle"), pokemon(4, 10, "Scratch"));
        Move move = new Move("Half", Type.NORMAL, Move.Category.STATUS, null, 50, 10, 1, 0);
        StochasticIfMoveHitsCallback callback = new StochasticIfMoveHitsCallback(Target.OPPONENT,
                new DoFixedDamageCallback(Target.OPPONENT, 1));
        int tries = 400000;
        // A substitute with as many HP as there are tries soaks up every 1-damage hit. The target
        // never faints, and hits are counted as substitute HP lost.
        battle.getTeam2().getActivePokemon().setSubstitute(new Pokemon.Substitute(tries));
        for(int i = 0; i < tries; ++i)
        {
            callback.applyEffects(battle, move, 0, 1);
        }
        double hitRate = (tries - battle.getTeam2().getActivePokemon().getSubstitute().getHP()) / (double)tries;
        // With 400000 tries the standard error of the rate is sqrt(0.25 / 400000) ≈ 0.00079, so
        // 0.0025 allows about three of them. The seeded Random makes the run repeatable.
        assertEquals(0.5, hitRate, 0.0025);
    }

}
