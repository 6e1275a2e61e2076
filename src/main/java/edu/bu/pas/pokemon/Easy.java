/*
 * Runs one battle between two fixed teams. Each team's moves are chosen by an Agent class named on
 * the command line and built by reflection in getAgent. main parses the options, builds both teams
 * from one CoreRegistry, then steps the Battle through the same four-phase turn until isOver is
 * true, printing each turn number and finally the result. Unless --silent is set, a Swing window
 * holding a BattlePanel is repainted after the move and post-turn phases.
 */
package edu.bu.pas.pokemon;

import edu.bu.pas.pokemon.core.Agent;
import edu.bu.pas.pokemon.core.Battle;
import edu.bu.pas.pokemon.core.CoreRegistry;
import edu.bu.pas.pokemon.core.Move;
import edu.bu.pas.pokemon.core.Pokemon;
import edu.bu.pas.pokemon.core.Team;
import edu.bu.pas.pokemon.rendering.BattlePanel;
import edu.bu.pas.pokemon.rendering.SpriteRegistry;

import java.awt.event.WindowEvent;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.concurrent.TimeUnit;

import javax.swing.JFrame;

import net.sourceforge.argparse4j.ArgumentParsers;
import net.sourceforge.argparse4j.impl.Arguments;
import net.sourceforge.argparse4j.inf.ArgumentParser;
import net.sourceforge.argparse4j.inf.Namespace;

public class Easy
{
  public static final long SEED = 12345;

  /**
   * Loads the named class, calls its public no-argument constructor and casts the result to Agent.
   * Any failure ends the JVM with status -1 after printing to stderr, so a returned value is never
   * null. Failures include an unknown class, no public no-arg constructor, a throwing constructor
   * or a class that is not an Agent.
   */
  public static Agent getAgent(String inClassName)
  {
    Agent agent = null;
    try
    {
      Class<?> clazz = Class.forName(inClassName);
      Constructor<?> constructor = clazz.getConstructor();
      agent = (Agent)constructor.newInstance();
    } catch(Exception e)
    {
      System.err.println("[ERROR] Main.main: error when instantiating " + inClassName);
      e.printStackTrace();
      System.exit(-1);
    }
    return agent;
  }
  
  public static void main(final String[] args)
  {
    ArgumentParser parser = ArgumentParsers.newFor("Main").build()
            .defaultHelp(true)
            .description("Play a game of 1vs1 Pokemon");

    parser.addArgument("--t1Agent")
      .type(String.class)
      .setDefault("src.pas.pokemon.agents.TreeTraversalAgent")
      .help("Specify fully-qualified class for team1's agent");

    parser.addArgument("--t2Agent")
      .type(String.class)
      .setDefault("edu.bu.pas.pokemon.agents.RandomAgent")
      .help("Specify fully-qualified class for team2's agent");

    parser.addArgument("-s", "--silent").action(Arguments.storeTrue());

    // parseArgsOrFail prints usage and exits on bad options; with no flags the two default class
    // names above are used.
    Namespace namespace = parser.parseArgsOrFail(args);

    // Instantiate the Agent for both teams
    Agent team1Agent = getAgent(namespace.get("t1Agent"));
    // Both agents are built before any team, so a bad class name stops the program before the
    // registry or window are created.
    Agent team2Agent = getAgent(namespace.get("t2Agent"));
    // storeTrue makes this false when -s is absent, so the unboxing never sees null.
    boolean silent = namespace.get("silent");

    try
    {
      // ---------- Setup Teams ----------
      CoreRegistry coreRegistry = new CoreRegistry();
      Team team1 = new Team(
        new Pokemon[]
        {
          coreRegistry.spawnPokemon(
            1,
            13,
            new int[]
            {
              15,
              15,
              15,
              15,
              15,
              15,
              1,
              1,
            },
            new int[]
            {
              65535,
              65535,
              65535,
              65535,
              65535,
              65535,
              1,
              1,
            },
            new Move[]{
              coreRegistry.getMove("Scratch"),
              coreRegistry.getMove("Growl"),
              coreRegistry.getMove("Vine Whip"),
              coreRegistry.getMove("Razor Leaf"),
            }
          )
        },
        team1Agent
      );

      // Team 2 is the second Battle argument and is driven by team2Agent.
      Team team2 = new Team(
        new Pokemon[]
        {
          coreRegistry.spawnPokemon(
            74,
            12,
            new int[]
            {
              15,
              15,
              15,
              15,
              15,
              15,
              1,
              1,
            },
            new int[]
            {
              65535,
              65535,
              65535,
              65535,
              65535,
              65535,
              1,
              1,
            },
            new Move[]{
              coreRegistry.getMove("Tackle"),
              coreRegistry.getMove("Defense Curl"),
            }
          ),
          coreRegistry.spawnPokemon(
            95,
            14,
            new int[]
            {
              15,
              15,
              15,
              15,
              15,
              15,
              1,
              1,
            },
            new int[]
            {
              65535,
              65535,
              65535,
              65535,
              65535,
              65535,
              1,
              1,
            },
            new Move[]{
              coreRegistry.getMove("Tackle"),
              coreRegistry.getMove("Screech"),
              coreRegistry.getMove("Bide"),
              coreRegistry.getMove("Bind"),
            }
          )

        },
        team2Agent
      );

      // ---------- Main Game Loop ----------

      Battle battle = new Battle(team1, team2);
      // In silent mode all three UI objects stay null; the frame check below and the engine checks
      // in the loop are what keep a headless run away from Swing.
      SpriteRegistry spriteRegistry = silent ? null : new SpriteRegistry(coreRegistry);
      JFrame frame = silent ? null : new JFrame("Pokemon");
      BattlePanel engine = silent ? null : new BattlePanel(battle, coreRegistry, spriteRegistry);
      if (frame != null)
      {
        // Closing the window ends the JVM, and the WINDOW_CLOSING event sent after the game takes
        // the same path; pack sizes the frame to the panel and a null location centres it on
        // screen.
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.add(engine);
        frame.pack();
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
      }
  

      // over starts false, so at least one turn is always played.
      boolean over = false;

      while(!over)
      {
        // Go to the next turn
        battle.nextTurn();
        // isOver is only checked after every phase of a turn has run, so a side that faints during
        // the move phase still goes through post-turn conditions before the loop stops.
        System.out.println("turn=" + battle.getTurnNumber());

        // Apply conditions
        battle.applyPreTurnConditions();
        
        // Process one turn for each agent
        battle.getAndApplyMoves();
        // repaint only queues a paint request, so the panel may draw the state of a later phase
        // than this one.
        if (engine != null) { engine.repaint(); }

        // Apply post-turn conditions
        battle.applyPostTurnConditions();
        if (engine != null) { engine.repaint(); }
        
        // Graphically, give the players time to catch up
        try
        {
          // The pause also runs in silent mode; an interrupt only shortens it and the game carries
          // on.
          TimeUnit.SECONDS.sleep(1);
        } catch(Exception e)
        {}

        over = battle.isOver();
        System.out.println();
      }

      // Find out which team won
      int team1Alive = 0;
      // This ends as 1 once any non-null Pokemon has not fainted, and stays 1 after that. It stays 0
      // only if all have fainted; an empty or all-null team also gives 0.
      // Example: fainted, alive, fainted gives 0, 1, 1.
      for(Pokemon pokemon : battle.getTeam1().getPokemon()) { if(pokemon != null) { team1Alive = 0 == team1Alive && pokemon.hasFainted() ? 0 : 1; } }
      int team2Alive = 0;
      // Team 2 is counted the same way, so each count ends as 0 or 1. The result checks below test
      // team 1 first: counts of 1 and 1 print "team 1 wins!", and only 0 and 0 print the tie.
      for(Pokemon pokemon : battle.getTeam2().getPokemon()) { if(pokemon != null) { team2Alive = 0 == team2Alive && pokemon.hasFainted() ? 0 : 1; } }

      // Declare the winner
      if(team1Alive == 0 && team2Alive == 0) { System.out.println("tie game!"); }
      else if(team1Alive != 0) { System.out.println("team 1 wins!"); }
      else if(team2Alive != 0) { System.out.println("team 2 wins!"); }

      if (frame != null)
      {
        frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
      }

      // When a frame exists the dispatch above already exits, so this call is reached only in
      // silent mode; status 0 is used for every result.
      System.exit(0);
    } catch(IOException e)
    {
      // An IOException skips the result lines and the exit; main returns after printing the trace.
      e.printStackTrace();
    }
  }

}
