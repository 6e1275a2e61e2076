package edu.bu.pas.pokemon.core.callbacks;

import edu.bu.pas.pokemon.core.Battle;
import edu.bu.pas.pokemon.core.CoreRegistry;
import edu.bu.pas.pokemon.core.Move;
import edu.bu.pas.pokemon.utils.Pair;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Applies, as the caster's move, a copy of a random registry move other than Metronome and
 * Struggle. The registry is loaded once, on first use, and shared.
 */
public class MetronomeCallback
    extends Callback
{

    private static CoreRegistry registry = null;
    private static List<String> moveNames = null; // sorted, so a seeded Random picks the same moves

    public MetronomeCallback()
    {
        super(null);
    }

    /**
     * Synchronized, so concurrent first calls build the registry only once and callers see both
     * fields set.
     */
    private static synchronized void loadRegistry()
    {
        if (registry == null)
        {
            try
            {
                registry = new CoreRegistry();
            } catch (IOException e)
            {
                // applyEffects cannot throw a checked exception; registry stays null, so the next
                // call tries the load again.
                throw new UncheckedIOException(e);
            }
            List<String> names = new ArrayList<String>(registry.getAllMoveNames());
            // A String argument removes by value, not by index. Leaving Metronome out stops it
            // picking itself.
            names.remove("Metronome");
            names.remove("Struggle");
            Collections.sort(names);
            moveNames = names;
        }
    }

    @Override
    public void reset()
    {

    }

    @Override
    public void applyEffects(Battle battle, Move move, int myIdx, int oppIdx)
    {
        // Every call goes through the synchronized loader before touching the static fields.
        MetronomeCallback.loadRegistry();
        // The move parameter is not used; only the move picked from the sorted names is applied,
        // by the caster.
        String moveName = moveNames.get(battle.getRandom().nextInt(moveNames.size()));
        // getMove hands back a copy, so the registry's move is never changed.
        registry.getMove(moveName).apply(battle, myIdx, oppIdx);
    }

    @Override
    public Callback copy()
    {
        // Holds no state of its own; every instance uses the same static registry.
        return new MetronomeCallback();
    }

    @Override
    public List<Pair<Double, Battle> > getPotentialEffects(Battle battle, Move move, int myIdx, int oppIdx)
    {
        List<Pair<Double, Battle> > potentialEffects = new ArrayList<Pair<Double, Battle> >(1);
        // As in MirrorMoveCallback, only the unchanged battle is returned with probability 1.0.
        potentialEffects.add(new Pair<Double, Battle>(1.0, battle.copy()));
        return potentialEffects;
    }

}
