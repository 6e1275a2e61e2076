/*
 * Exercises individual callbacks and lookups directly on a fresh seeded battle, through the apply
 * helper or applyEffects. It checks HP, substitutes, statuses, flags, stat stages, locked moves
 * and probabilities. Several tests also call getPotentialEffects and check that the listed
 * outcomes are consistent and that lookahead leaves the live battle as it was.
 */
package edu.bu.pas.pokemon.core.callbacks;

import static edu.bu.pas.pokemon.core.TestBattles.battle;
import static edu.bu.pas.pokemon.core.TestBattles.pokemon;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import edu.bu.pas.pokemon.core.Battle;
import edu.bu.pas.pokemon.core.Move;
import edu.bu.pas.pokemon.core.Pokemon;
import edu.bu.pas.pokemon.core.Team;
import edu.bu.pas.pokemon.core.enums.Flag;
import edu.bu.pas.pokemon.core.enums.Height;
import edu.bu.pas.pokemon.core.enums.NonVolatileStatus;
import edu.bu.pas.pokemon.core.enums.Stat;
import edu.bu.pas.pokemon.core.enums.Target;
import edu.bu.pas.pokemon.core.enums.Type;
import edu.bu.pas.pokemon.core.lookups.FixedValueLookup;
import edu.bu.pas.pokemon.core.lookups.ScaleValueLookup;
import edu.bu.pas.pokemon.utils.Pair;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

/**
 * The rules the move effects rest on, played on a battle of Mew (team 1) against Snorlax.
 */
public class CallbacksTest
{

    /**
     * JUnit Jupiter builds a new instance for each test, so each test starts from an unharmed
     * battle with its own fields.
     */
    private final Battle battle = battle(pokemon(151, 50, "Tackle"), pokemon(143, 50, "Tackle"));
    private final Pokemon caster = this.battle.getTeam1().getActivePokemon();
    private final Pokemon opponent = this.battle.getTeam2().getActivePokemon();
    private final Move move = this.caster.getMoves()[0];

    /**
     * Team indices 0 and 1 make team 1's Pokemon the caster and team 2's the opponent.
     */
    private void apply(Callback callback) { callback.applyEffects(this.battle, this.move, 0, 1); }

    @Test
    public void fixedDamageHitsTheSubstituteUnlessIgnored()
    {
        int hp = this.opponent.getCurrentStat(Stat.HP);
        this.opponent.setSubstitute(new Pokemon.Substitute(20));
        this.apply(new DoFixedDamageCallback(Target.OPPONENT, 15));
        // The substitute absorbs the 15 damage, 20 - 15 = 5, leaving the opponent's HP untouched.
        // The damage is still recorded as dealt, and the move is still recorded as the hit.
        assertEquals(5, this.opponent.getSubstitute().getHP());
        assertEquals(hp, this.opponent.getCurrentStat(Stat.HP));
        assertEquals(15, this.caster.getLastDamageDealt());
        assertSame(this.move, this.opponent.getLastMoveHitBy());

        // With both extra flags true, the 15 damage bypasses the substitute, which stays at 5.
        this.apply(new DoFixedDamageCallback(Target.OPPONENT, 15, true, true));
        assertEquals(hp - 15, this.opponent.getCurrentStat(Stat.HP));
        assertEquals(5, this.opponent.getSubstitute().getHP());

        // Integer.MAX_VALUE exceeds any HP, so the caster must end fainted.
        this.apply(new DoFixedDamageCallback(Target.CASTER, Integer.MAX_VALUE, false, true));
        assertTrue(this.caster.hasFainted());
    }

    @Test
    public void criticalHitOddsFollowTheAttacker()
    {
        // Mew's base speed of 100 gives 50/256; Snorlax's 30 would give 15/256
        List<Pair<Double, Battle> > outcomes = new DoDamageCallback(Target.OPPONENT).getPotentialEffects(this.battle, this.move, 0, 1);
        // Only the first outcome's probability is checked, so the test relies on that outcome's
        // place in the list.
        assertEquals(50 / 256.0 / 16, outcomes.get(0).getFirst(), 1e-12);
    }

    @Test
    public void ignoringAccuracyAndEvasionHitsAnEvasiveTarget()
    {
        Move sure = new Move("Sure", Type.NORMAL, Move.Category.STATUS, null, 100, 10, 1, 0);
        // The third argument true makes the hit roll ignore accuracy and evasion.
        Callback callback = new StochasticIfMoveHitsCallback(Target.OPPONENT, new DoFixedDamageCallback(Target.OPPONENT, 1), true);
        this.apply(new SetStatMultiplierCallback(Target.OPPONENT, Stat.EVASIVE, 6));
        // Even at evasion stage 6, the lookahead must offer a single certain outcome.
        assertEquals(1, callback.getPotentialEffects(this.battle, sure, 0, 1).size());
        int hp = this.opponent.getCurrentStat(Stat.HP);
        for(int i = 0; i < 20; ++i)
        {
            callback.applyEffects(this.battle, sure, 0, 1);
        }
        // Twenty applications of 1 damage must all land, with no substitute to absorb them.
        assertEquals(hp - 20, this.opponent.getCurrentStat(Stat.HP));
    }

    @Test
    public void statusGoesOnlyOntoAPokemonWithoutOne()
    {
        this.apply(new DoNonVolatileStatusCallback(Target.OPPONENT, NonVolatileStatus.TOXIC));
        // BURN must not replace the TOXIC already set, and TOXIC's counter starts at 1.
        this.apply(new DoNonVolatileStatusCallback(Target.OPPONENT, NonVolatileStatus.BURN));
        assertEquals(NonVolatileStatus.TOXIC, this.opponent.getNonVolatileStatus());
        assertEquals(1, this.opponent.getNonVolatileStatusCounter(NonVolatileStatus.TOXIC));

        Set<Integer> counters = new HashSet<Integer>();
        for(int i = 0; i < 100; ++i)
        {
            // Status is reset each round, because a new status is only applied to a Pokemon
            // without one.
            this.caster.setNonVolatileStatus(NonVolatileStatus.NONE);
            this.apply(new DoTimedNonVolatileStatusCallback(Target.CASTER, NonVolatileStatus.SLEEP, 3));
            assertEquals(NonVolatileStatus.SLEEP, this.caster.getNonVolatileStatus());
            counters.add(this.caster.getNonVolatileStatusCounter(NonVolatileStatus.SLEEP));
        }
        // Over 100 seeded draws, the sleep counter must take every value from 1 to 3 and no other.
        assertEquals(Set.of(1, 2, 3), counters);
    }

    @Test
    public void flagsAndStatStages()
    {
        this.apply(new SetFlagCallback(Target.OPPONENT, Flag.TRAPPED, 2, 5));
        assertTrue(this.opponent.getFlag(Flag.TRAPPED));
        // The TRAPPED counter must fall inside the 2 to 5 range given to the callback.
        assertTrue(this.opponent.getFlagCounter(Flag.TRAPPED) >= 2 && this.opponent.getFlagCounter(Flag.TRAPPED) <= 5);

        int attack = this.caster.getInitialStat(Stat.ATK);
        this.apply(new SetStatMultiplierCallback(Target.CASTER, Stat.ATK, 2));
        assertEquals(2, this.caster.getStatMultiplier(Stat.ATK));
        // At stage 2, the current attack is twice the initial attack.
        assertEquals(2 * attack, this.caster.getCurrentStat(Stat.ATK));

        this.apply(new SetStatsUnchangeableCallback(Target.CASTER));
        this.apply(new SetStatMultiplierCallback(Target.CASTER, Stat.ATK, 2));
        // After SetStatsUnchangeable, a further +2 must leave the stage at 2.
        assertEquals(2, this.caster.getStatMultiplier(Stat.ATK));

        this.apply(new ResetStatMultiplierCallback(Target.CASTER, Stat.ATK));
        assertEquals(0, this.caster.getStatMultiplier(Stat.ATK));
        // Reset returns the stage to 0 and the current attack to its initial value.
        assertEquals(attack, this.caster.getCurrentStat(Stat.ATK));
    }

    @Test
    public void multiTurnAndTwoTurnMovesLockThenReleaseTheActiveMove()
    {
        Battle battle = battle(pokemon(1, 50, "doNothingTwoToFourTimes", "Fly"), pokemon(143, 50, "Tackle"));
        Pokemon pokemon = battle.getTeam1().getActivePokemon();
        // The first use comes through applyMoves. Later turns come from getAndApplyMoves, with no
        // agents on either side, while the move stays active.
        battle.applyMoves(new Pair<Move, Move>(pokemon.getMoves()[0], null));
        int uses = 1;
        while(pokemon.getActiveMove() != null)
        {
            battle.getAndApplyMoves();
            ++uses;
        }
        // The starting use plus the loop's turns must total 2 to 4.
        assertTrue(uses >= 2 && uses <= 4, "uses=" + uses);

        battle.applyMoves(new Pair<Move, Move>(pokemon.getMoves()[1], null));
        // Fly's first turn puts the user in the air and locks Fly as the active move.
        assertEquals(Height.IN_AIR, pokemon.getHeight());
        assertSame(pokemon.getMoves()[1], pokemon.getActiveMove());
        battle.getAndApplyMoves();
        // The second turn lands, clearing both the height and the active move.
        assertEquals(Height.NONE, pokemon.getHeight());
        assertNull(pokemon.getActiveMove());
    }

    @Test
    public void flyRollsItsAccuracyOnceOnItsAttackTurn()
    {
        Battle battle = battle(pokemon(151, 50, "Fly"), pokemon(143, 50, "Tackle"));
        Move fly = battle.getTeam1().getActivePokemon().getMoves()[0];
        battle.applyMoves(new Pair<Move, Move>(fly, null));
        int hp = battle.getTeam2().getActivePokemon().getCurrentStat(Stat.HP);
        double hitChance = 0.0;
        // The hit chance is the total probability of the outcomes in which the opponent lost HP.
        for(Pair<Double, Battle> outcome : fly.getPotentialEffects(battle, 0, 1))
        {
            hitChance += outcome.getSecond().getTeam2().getActivePokemon().getCurrentStat(Stat.HP) < hp ? outcome.getFirst() : 0.0;
        }
        // A single roll gives the 0.95 expected here; rolling on both turns would give 0.95 × 0.95
        // = 0.9025.
        assertEquals(0.95, hitChance, 1e-9);
    }

    @Test
    public void bideLookaheadLeavesItsCountersAlone()
    {
        Battle battle = battle(pokemon(151, 50, "Bide"), pokemon(143, 50, "Tackle"));
        Move bide = battle.getTeam1().getActivePokemon().getMoves()[0];
        bide.getPotentialEffects(battle, 0, 1);
        // The cast assumes Bide's first callback is a BideCallback. Lookahead must not advance its
        // wait counter.
        assertEquals(0, ((BideCallback)bide.getCallbacks().get(0)).getNumTurnsWaited());
    }

    @Test
    public void scaleValueLookupScalesByAPercentageOrARange()
    {
        // The value is (int)(80 × percent / 100): 25 gives 20, and 200 gives 160.
        assertEquals(20, new ScaleValueLookup(new FixedValueLookup(80), 25, 25).lookup(this.battle, this.move, this.caster, this.opponent));
        assertEquals(160, new ScaleValueLookup(new FixedValueLookup(80), 200, 200).lookup(this.battle, this.move, this.caster, this.opponent));
        Set<Integer> values = new HashSet<Integer>();
        for(int i = 0; i < 200; ++i)
        {
            int value = new ScaleValueLookup(new FixedValueLookup(80), 50, 150).lookup(this.battle, this.move, this.caster, this.opponent);
            // For a percentage from 50 to 150, the percent is 50 + r × 100 with r in [0, 1), so
            // the value runs from 40 up to 119. The bound of 120 is never actually reached.
            assertTrue(value >= 40 && value <= 120, "value=" + value);
            values.add(value);
        }
        // More than 20 distinct values in 200 draws shows the percentage really varies from call
        // to call.
        assertTrue(values.size() > 20);
    }

    @Test
    public void potentialEffectsSumToOneAndLeaveTheBattle()
    {
        // one move of each loader kind
        for(String moveName : new String[]{"Tackle", "Ember", "Acid", "Fissure", "Explosion", "Psywave", "Counter",
                "Twineedle", "Thrash", "Mega Drain", "Jump Kick", "Swift", "Wrap", "Fly", "Hyper Beam", "Bide",
                "Growl", "Haze", "Mist", "Thunder Wave", "Confuse Ray", "Conversion", "Mirror Move", "Disable",
                "Focus Energy", "Roar", "Leech Seed", "Metronome", "Recover", "Rest", "Substitute", "Splash", "Reflect"})
        {
            Battle battle = battle(pokemon(151, 50, moveName), pokemon(143, 50, "Tackle"));
            // The teams are copied before lookahead, so the asserts below can compare with Team's
            // equals that nothing changed.
            Team team1 = battle.getTeam1().copy();
            Team team2 = battle.getTeam2().copy();
            double total = 0.0;
            for(Pair<Double, Battle> outcome : battle.getTeam1().getActivePokemon().getMoves()[0].getPotentialEffects(battle, 0, 1))
            {
                total += outcome.getFirst();
            }
            // Each move's outcome probabilities must sum to 1, within 1e-9, and the move name
            // labels any failure.
            assertEquals(1.0, total, 1e-9, moveName);
            assertEquals(team1, battle.getTeam1(), moveName);
            assertEquals(team2, battle.getTeam2(), moveName);
        }
    }

}
