/*
 * Checks that the loaded registry holds the full species list with its first and last entries
 * correct. It also checks that every move name the Easy, Medium and Hard programs request with
 * getMove("...") resolves to a move.
 */
package edu.bu.pas.pokemon.core;

import static edu.bu.pas.pokemon.core.TestBattles.REGISTRY;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import edu.bu.pas.pokemon.core.enums.Type;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

public class CoreRegistryTest
{

    @Test
    public void holdsEverySpeciesAndEveryMoveTheProgramsName() throws Exception
    {
        assertEquals(151, REGISTRY.getNumPokemon());
        // Species data is 0-based: index 0 is Bulbasaur, and the third element is the second type.
        assertEquals("Bulbasaur", REGISTRY.getPokemonData(0).getFirst());
        assertEquals(Type.POISON, REGISTRY.getPokemonData(0).getThird());
        assertEquals("Mew", REGISTRY.getPokemonData(150).getFirst());
        // Mew has a single type, so its second type is null.
        assertNull(REGISTRY.getPokemonData(150).getThird());
        for(String program : new String[]{"Easy", "Medium", "Hard"})
        {
            // The source files are read by a path relative to the working directory, so the test
            // must run from the project root. The group captures the text between the quotes of
            // each literal getMove call.
            Matcher moveName = Pattern.compile("getMove\\(\"([^\"]+)\"\\)")
                    .matcher(Files.readString(Path.of("src/main/java/edu/bu/pas/pokemon/" + program + ".java")));
            while(moveName.find())
            {
                // The move name is the failure message, so a miss names the move that failed to
                // resolve.
                assertNotNull(REGISTRY.getMove(moveName.group(1)), moveName.group(1));
            }
        }
    }

}
