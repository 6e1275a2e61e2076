/*
 * Forces the target team to switch its active Pokemon, either to a fixed slot or to a uniformly
 * chosen slot. An eligible slot holds a Pokemon that is present, not fainted and not already
 * active. The five-argument applyEffects does the work: it clears the outgoing Pokemon's
 * substitute, flags, stat stages, active move, disabled turns, move callback state, last hit,
 * damage, stat lock and height, then switches. applyEffects without an index picks one candidate
 * at random, while getPotentialEffects builds one battle copy per candidate with equal
 * probability.
 */
package edu.bu.pas.pokemon.core.callbacks;

import edu.bu.pas.pokemon.core.Battle;
import edu.bu.pas.pokemon.core.Move;
import edu.bu.pas.pokemon.core.Pokemon;
import edu.bu.pas.pokemon.core.Team;
import edu.bu.pas.pokemon.core.enums.Flag;
import edu.bu.pas.pokemon.core.enums.Height;
import edu.bu.pas.pokemon.core.enums.Stat;
import edu.bu.pas.pokemon.core.enums.Target;
import edu.bu.pas.pokemon.utils.Pair;

import java.util.ArrayList;
import java.util.List;

public class RandomSwitchCallback
    extends Callback
{

    /**
     * A slot index into the target team's Pokemon list, where null means a random pick among
     * eligible slots; a fixed index is used as given, without the eligibility checks.
     */
    public final Integer newActiveIdx;

    public RandomSwitchCallback(Target target, Integer newActiveIdx)
    {
        super(target);
        this.newActiveIdx = newActiveIdx;
    }

    public RandomSwitchCallback(Target target)
    {
        this(target, null);
    }

    public final Integer getNewActiveIdx() { return this.newActiveIdx; }

    @Override
    public void reset()
    {

    }

    /**
     * newIdx = index INTO THE TEAM
     */
    public void applyEffects(Battle battle, Move move, int myIdx, int oppIdx, int newIdx)
    {
        // let's first reset the target pokemon
        Pokemon targetPokemon = battle.getTeam(this.getTarget(myIdx, oppIdx)).getActivePokemon();

        // step 1: substitute is reset
        targetPokemon.setSubstitute(null);

        // step 2: all volatile statuses are reset
        for (Flag flag : Flag.values())
        {
            targetPokemon.setFlag(      flag, false);
            targetPokemon.setFlagCounter(flag,    0);
        }

        // step 3: stat multiplies reset
        for (Stat s : Stat.values())
        {
            // Stages are zeroed before recalculateCurrentStats runs below, so that call sees the
            // cleared multipliers.
            targetPokemon.setStatMultiplier(s, 0);
        }

        // step 4: recalculate the current stats
        targetPokemon.recalculateCurrentStats();

        // step 5: reset the active move
        targetPokemon.setActiveMove(null);

        // step 6: unset disabled moves
        for (Move m : targetPokemon.getMoves())
        {
            if (m != null)
            {
                m.setNumDisabledTurnsRemaining(0);
                for (Callback c : m.getCallbacks())
                {
                    // Resetting each callback clears per-move state on the outgoing Pokemon; a
                    // BideCallback, for example, has its turn and damage counters zeroed.
                    c.reset();
                }
            }
        }

        // step 7: reset what move hit the pokemon
        targetPokemon.setLastMoveHitBy(null);

        // step 8: reset the last damage dealt
        targetPokemon.setLastDamageDealt(0);

        // step 9: allow the stats to be changed again
        targetPokemon.setStatsUnchangeable(false);

        // step 10: remove any height
        targetPokemon.setHeight(Height.NONE);

        // All clearing is done before the switch, because targetPokemon refers to the Pokemon that
        // was active on entry.
        battle.getTeam(this.getTarget(myIdx, oppIdx)).switchActivePokemonTo(newIdx);
    }

    @Override
    public void applyEffects(Battle battle, Move move, int myIdx, int oppIdx)
    {
        Team defTeam = battle.getTeam(this.getTarget(myIdx, oppIdx));
        List<Integer> possibleSwitches = null;

        // important note: the possible switches are INTO THE TEAM!
        if (this.getNewActiveIdx() != null)
        {
            possibleSwitches = new ArrayList<Integer>(1);
            possibleSwitches.add(this.getNewActiveIdx());
        } else
        {
            // slotIdx advances for every slot, null ones included, so the stored numbers are
            // positions in the team rather than counts of eligible Pokemon.
            int slotIdx = 0;
            possibleSwitches = new ArrayList<Integer>(Team.MAX_TEAMSIZE);
            for (Pokemon p : defTeam.getPokemon())
            {
                if (p != null && ! p.hasFainted() && slotIdx != defTeam.getActivePokemonIdx())
                {
                    possibleSwitches.add(slotIdx);
                }
                ++slotIdx;
            }
        }

        System.out.println("RandomSwitchCallback.applyEffects: newActiveIdx=" + this.getNewActiveIdx() + "\tchoices=" + possibleSwitches);

        // With no eligible slot the call does nothing, and the active Pokemon stays in place.
        if (possibleSwitches.size() > 0)
        {
            this.applyEffects(battle, move, myIdx, oppIdx, possibleSwitches.get(
                                                               battle.getRandom().nextInt(possibleSwitches.size())).intValue());
        }
    }

    @Override
    public Callback copy()
    {
        return new RandomSwitchCallback(this.getTarget(), this.getNewActiveIdx());
    }

    @Override
    public List<Pair<Double, Battle> > getPotentialEffects(Battle battle, Move move, int myIdx, int oppIdx)
    {
        List<Pair<Double, Battle> > potentialEffects = new ArrayList<Pair<Double, Battle> >(4);

        Battle nextState = null;
        Team defTeam = battle.getTeam(this.getTarget(myIdx, oppIdx));
        List<Integer> possibleSwitches = null;

        // important note: the possible switches are INTO THE TEAM !!!!!!!
        if (this.getNewActiveIdx() != null)
        {
            possibleSwitches = new ArrayList<Integer>(1);
            possibleSwitches.add(this.getNewActiveIdx());
        } else
        {
            // Builds the candidates the same way as applyEffects, so the listed outcomes match
            // what a real call can pick.
            int slotIdx = 0;
            possibleSwitches = new ArrayList<Integer>(Team.MAX_TEAMSIZE);
            for (Pokemon p : defTeam.getPokemon())
            {
                if (p != null && ! p.hasFainted() && slotIdx != defTeam.getActivePokemonIdx())
                {
                    possibleSwitches.add(slotIdx);
                }
                ++slotIdx;
            }
        }

        if (possibleSwitches.size() > 0)
        {
            for (int newIdx : possibleSwitches)
            {
                nextState = battle.copy();
                this.applyEffects(nextState, move, myIdx, oppIdx, newIdx);
                // Each candidate gets equal probability, for example 1/3 each when three slots are
                // eligible.
                potentialEffects.add(new Pair<Double, Battle>(1.0 / possibleSwitches.size(), nextState));
            }
        } else
        {
            // No eligible slot leaves the battle unchanged, returned as a single copy with
            // probability 1.0.
            nextState = battle.copy();
            potentialEffects.add(new Pair<Double, Battle>(1.0, nextState));
        }

        return potentialEffects;
    }

}
