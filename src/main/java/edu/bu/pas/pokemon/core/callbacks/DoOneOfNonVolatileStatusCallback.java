/*
 * Callback that gives the target's active Pokemon one status from a list, each entry equally
 * likely. It delegates to a DoNonVolatileStatusCallback built for the chosen status, so a target
 * that already has a status keeps it. getPotentialEffects weights each status's outcomes by one
 * over the list length.
 */
package edu.bu.pas.pokemon.core.callbacks;

import edu.bu.pas.pokemon.core.Battle;
import edu.bu.pas.pokemon.core.Move;
import edu.bu.pas.pokemon.core.enums.NonVolatileStatus;
import edu.bu.pas.pokemon.core.enums.Target;
import edu.bu.pas.pokemon.utils.Pair;

import java.util.LinkedList;
import java.util.List;

/**
 * Gives one of the statuses, each equally likely, as DoNonVolatileStatusCallback does (only to a
 * target that has none).
 */
public class DoOneOfNonVolatileStatusCallback
    extends Callback
{

    private final NonVolatileStatus[] statuses;

    public DoOneOfNonVolatileStatusCallback(Target target, NonVolatileStatus ... statuses)
    {
        super(target);
        // The varargs array is stored as passed, so a status listed twice is twice as likely in
        // both applyEffects and getPotentialEffects.
        this.statuses = statuses;
    }

    public final NonVolatileStatus[] getStatuses() { return this.statuses; }

    @Override
    public void reset()
    {

    }

    @Override
    public void applyEffects(Battle battle, Move move, int myIdx, int oppIdx)
    {
        // The status is drawn from the battle's Random even when the target already has one, so
        // the Random still advances.
        NonVolatileStatus status = this.getStatuses()[battle.getRandom().nextInt(this.getStatuses().length)];
        new DoNonVolatileStatusCallback(this.getTarget(), status).applyEffects(battle, move, myIdx, oppIdx);
    }

    @Override
    public Callback copy()
    {
        return new DoOneOfNonVolatileStatusCallback(this.getTarget(), this.getStatuses());
    }

    @Override
    public List<Pair<Double, Battle> > getPotentialEffects(Battle battle, Move move, int myIdx, int oppIdx)
    {
        List<Pair<Double, Battle> > potentialEffects = new LinkedList<Pair<Double, Battle> >();
        // A target that already has a status is left as it is: one outcome, not one per status.
        if (! battle.getTeam(this.getTarget(myIdx, oppIdx)).getActivePokemon().getNonVolatileStatus().equals(NonVolatileStatus.NONE))
        {
            potentialEffects.add(new Pair<Double, Battle>(1.0, battle.copy()));
        } else
        {
            for (NonVolatileStatus status : this.getStatuses())
            {
                for (Pair<Double, Battle> potentialEffect : new DoNonVolatileStatusCallback(this.getTarget(), status)
                                                                .getPotentialEffects(battle, move, myIdx, oppIdx))
                {
                    // Example: three statuses give three outcomes of 1.0 / 3 each, because each
                    // delegate returns one certain outcome. An empty list yields no outcomes here,
                    // while applyEffects would throw from nextInt(0).
                    potentialEffects.add(new Pair<Double, Battle>(potentialEffect.getFirst().doubleValue() / this.getStatuses().length,
                                                                  potentialEffect.getSecond()));
                }
            }
        }
        return potentialEffects;
    }

}
