/*
 * Launches the Easy, Medium, Hard, TestMain and CoreRegistry mains as separate processes and
 * checks their exit codes and printed text. The run helper builds each java command line, collects
 * the merged output, and asserts the exit code before the caller checks the text.
 */
package edu.bu.pas.pokemon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.parallel.Execution;
import org.junit.jupiter.api.parallel.ExecutionMode;

/**
 * Starts each program's main in a child JVM, as the README does (they call System.exit and sleep
 * a second a turn, so they run side by side).
 */
@Execution(ExecutionMode.CONCURRENT)
public class ProgramsTest
{

    private static final String RANDOM = "edu.bu.pas.pokemon.agents.RandomAgent";

    /**
     * Starts the same java binary as the test JVM, on the test's own class path and with
     * assertions enabled, so the child sees the compiled main and test classes.
     */
    private static String run(int expectedExit, String mainClass, String... args) throws IOException, InterruptedException
    {
        List<String> command = new ArrayList<String>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-ea", "-cp", System.getProperty("java.class.path"), mainClass));
        command.addAll(Arrays.asList(args));
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // All output is read before waitFor. A child that writes more than the pipe buffer holds
        // would otherwise block on a full pipe and never exit.
        String output = new String(process.getInputStream().readAllBytes());
        // The captured output is the failure message, so a wrong exit code shows what the program
        // printed, error lines included, because stderr was merged.
        assertEquals(expectedExit, process.waitFor(), output);
        return output;
    }

    private static void assertSilentBattle(String mainClass) throws IOException, InterruptedException
    {
        // Both teams use RandomAgent, and -s is passed to every battle program.
        String output = run(0, mainClass, "--t1Agent", RANDOM, "--t2Agent", RANDOM, "-s");
        assertTrue(output.contains("turn=1") && output.contains(" used "), output);
        // With (?s) the .* spans newlines, so the whole output must end in one of the three result
        // lines, followed only by whitespace.
        assertTrue(output.matches("(?s).*(team 1 wins!|team 2 wins!|tie game!)\\s*"), output);
    }

    @Test
    public void easyPlaysToAWinner() throws Exception { assertSilentBattle("edu.bu.pas.pokemon.Easy"); }

    @Test
    public void mediumPlaysToAWinner() throws Exception { assertSilentBattle("edu.bu.pas.pokemon.Medium"); }

    @Test
    public void hardPlaysToAWinner() throws Exception { assertSilentBattle("edu.bu.pas.pokemon.Hard"); }

    @Test
    public void unknownAgentClassExitsWithError() throws Exception
    {
        // An agent class that cannot be loaded must end the process with status 255 and print the
        // logged error. That text is on stderr and is only visible here because the streams are
        // merged.
        String output = run(255, "edu.bu.pas.pokemon.Easy", "--t1Agent", "no.such.Agent", "-s");
        assertTrue(output.contains("[ERROR] Main.main: error when instantiating no.such.Agent"), output);
    }

    @Test
    public void testMainPlaysItsScriptedBattleInAWindow() throws Exception
    {
        String output = run(0, "edu.bu.pas.pokemon.TestMain");
        // The expected "10" first line and the two move names come from the scripted battle's own
        // output.
        assertTrue(output.startsWith("10\n"), output);
        assertTrue(output.contains("used makeSick") && output.contains("used freeze"), output);
    }

    @Test
    public void coreRegistryListsEverySpecies() throws Exception
    {
        // Each species prints as "index name type1 type2", with "null" for a missing second type.
        // The 151 lines run from index 0 to 150.
        String[] lines = run(0, "edu.bu.pas.pokemon.core.CoreRegistry").split("\n");
        assertEquals(151, lines.length);
        assertEquals("0 Bulbasaur GRASS POISON", lines[0]);
        assertEquals("150 Mew PSYCHIC null", lines[150]);
    }

}
