package edu.bu.pas.pokemon.core.callbacks;

import edu.bu.pas.pokemon.core.Battle;
import edu.bu.pas.pokemon.core.Move;
import edu.bu.pas.pokemon.core.Pokemon;
import edu.bu.pas.pokemon.core.enums.Flag;
import edu.bu.pas.pokemon.core.enums.Target;
import edu.bu.pas.pokemon.utils.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * Sets a flag on the target's active Pokemon, with its counter drawn evenly from
 * [minTurns, maxTurns] (Battle counts TRAPPED and CONFUSED down).
 */
public class SetFlagCallback
    extends Callback
{

    private final Flag flag;
    private final int  minTurns;
    private final int  maxTurns;

    public SetFlagCallback(Target target, Flag flag, int minTurns, int maxTurns)
    {
        super(target);
        this.flag = flag;
        this.minTurns = minTurns;
        this.maxTurns = maxTurns;
    }

    public final Flag getFlag() { return this.flag; }
    public final int getMinTurns() { return this.minTurns; }
    public final int getMaxTurns() { return this.maxTurns; }

    @Override
    public void reset()
    {

    }

    @Override
    public void applyEffects(Battle battle, Move move, int myIdx, int oppIdx)
    {
        // max - min + 1 is 1 for equal bounds, so Integer.MAX_VALUE for both does not overflow.
        this.applyEffects(battle, myIdx, oppIdx,
                          this.getMinTurns() + battle.getRandom().nextInt(this.getMaxTurns() - this.getMinTurns() + 1));
    }

    /**
     * Deterministic core: sets the flag with this counter.
     */
    public void applyEffects(Battle battle, int myIdx, int oppIdx, int numTurns)
    {
        // The target is resolved here, so both entry points reach the same Pokemon.
        Pokemon pokemon = battle.getTeam(this.getTarget(myIdx, oppIdx)).getActivePokemon();
        pokemon.setFlag(this.getFlag(), true);
        // The counter is set on every use, also when the flag was already set.
        pokemon.setFlagCounter(this.getFlag(), numTurns);
    }

    @Override
    public Callback copy()
    {
        // No state: the same flag and bounds make an equivalent callback.
        return new SetFlagCallback(this.getTarget(), this.getFlag(), this.getMinTurns(), this.getMaxTurns());
    }

    @Override
    public List<Pair<Double, Battle> > getPotentialEffects(Battle battle, Move move, int myIdx, int oppIdx)
    {
        // One equally likely outcome per counter; counted by offset so that a bound of
        // Integer.MAX_VALUE cannot make the loop wrap around.
        int numChoices = this.getMaxTurns() - this.getMinTurns() + 1;
        List<Pair<Double, Battle> > potentialEffects = new ArrayList<Pair<Double, Battle> >(numChoices);
        for (int offset = 0; offset < numChoices; ++offset)
        {
            // Each counter gets its own copy, so the given battle is unchanged.
            Battle nextState = battle.copy();
            this.applyEffects(nextState, myIdx, oppIdx, this.getMinTurns() + offset);
            // E.g. bounds 2 and 5 give four outcomes at 0.25 each.
            potentialEffects.add(new Pair<Double, Battle>(1.0 / numChoices, nextState));
        }
        return potentialEffects;
    }

}
