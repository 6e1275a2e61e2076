package edu.bu.pas.pokemon.core;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Random;

/**
 * Builds the Pokemon and battles the tests play with, from the shipped registry.
 */
public class TestBattles
{

    /**
     * The registry is loaded once and shared by every test in the JVM.
     */
    public static final CoreRegistry REGISTRY = loadRegistry();

    private static CoreRegistry loadRegistry()
    {
        try
        {
            return new CoreRegistry();
        } catch(IOException e)
        {
            // The exception is made unchecked so the static initializer can rethrow a load
            // failure.
            throw new UncheckedIOException(e);
        }
    }

    /**
     * A Pokemon of that dex number and level with the named registry moves.
     */
    public static Pokemon pokemon(int dexIdx, int level, String... moveNames)
    {
        Move[] moves = new Move[moveNames.length];
        for(int i = 0; i < moves.length; ++i)
        {
            moves[i] = REGISTRY.getMove(moveNames[i]);
        }
        // The fixed arrays make a spawned Pokemon's stats depend only on species and level.
        return REGISTRY.spawnPokemon(dexIdx, level, new int[]{15, 15, 15, 15, 15, 15, 1, 1},
                                     new int[]{65535, 65535, 65535, 65535, 65535, 65535, 1, 1}, moves);
    }

    /**
     * A battle of one Pokemon a side, with a seeded Random and no agents.
     */
    public static Battle battle(Pokemon caster, Pokemon opponent)
    {
        // The fixed seed makes random draws repeat from run to run.
        return new Battle(new Team(new Pokemon[]{caster}, null), new Team(new Pokemon[]{opponent}, null), new Random(7));
    }

}
