/*
 * Runs one battle between two fixed five-member teams, with each side's choices made by an Agent
 * class named on the command line and created reflectively in getAgent. main parses options,
 * builds both teams from a single CoreRegistry, then loops over a fixed turn sequence on the
 * Battle until isOver reports true, printing the turn number each turn and the outcome at the end.
 * With --silent no window is made; otherwise a JFrame holding a BattlePanel is repainted after the
 * move and post-turn phases, and a one-second pause follows every turn in both modes.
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

public class Hard
{
  public static final long SEED = 12345;

  /**
   * Looks up the class by its fully-qualified name, invokes its public no-argument constructor and
   * casts the new object to Agent. Every kind of failure lands in the one catch: a missing class,
   * no public no-arg constructor, an exception thrown by the constructor, or an object that is not
   * an Agent. The catch prints the cause and exits with status -1, so the method only returns on
   * success and never returns null.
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
    // defaultHelp(true) makes the help text show each option's default; parseArgsOrFail prints
    // usage and ends the program when the arguments do not parse.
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

    Namespace namespace = parser.parseArgsOrFail(args);

    // Instantiate the Agent for both teams
    Agent team1Agent = getAgent(namespace.get("t1Agent"));
    // Both agents exist before the registry or any team is built, so a bad class name ends the run
    // before any setup work or window.
    Agent team2Agent = getAgent(namespace.get("t2Agent"));
    // storeTrue gives the "silent" key false when -s/--silent is absent, so this unboxing never
    // meets null.
    boolean silent = namespace.get("silent");

    try
    {
      // ---------- Setup Teams ----------
      CoreRegistry coreRegistry = new CoreRegistry();
      // Team 1 has five members, all spawned with 60 as the second argument, the same pair of
      // eight-entry arrays and four moves each; the agent passed last is the one making this
      // side's choices.
      Team team1 = new Team(
        new Pokemon[]
        {
          coreRegistry.spawnPokemon(
            143,
            60,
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
              coreRegistry.getMove("Ice Beam"),
              coreRegistry.getMove("Double Team"),
              coreRegistry.getMove("Bubble Beam"),
              coreRegistry.getMove("Hyper Beam"),
            }
          ),
          coreRegistry.spawnPokemon(
            3,
            60,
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
              coreRegistry.getMove("Sleep Powder"),
              coreRegistry.getMove("Toxic"),
              coreRegistry.getMove("Mega Drain"),
              coreRegistry.getMove("Reflect"),
            }
          ),
          coreRegistry.spawnPokemon(
            149,
            60,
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
              coreRegistry.getMove("Dragon Rage"),
              coreRegistry.getMove("Thunder Wave"),
              coreRegistry.getMove("Blizzard"),
              coreRegistry.getMove("Agility"),
            }
          ),
          coreRegistry.spawnPokemon(
            131,
            60,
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
              coreRegistry.getMove("Confuse Ray"),
              coreRegistry.getMove("Body Slam"),
              coreRegistry.getMove("Psychic"),
              coreRegistry.getMove("Rest"),
            }
          ),
          coreRegistry.spawnPokemon(
            68,
            60,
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
              coreRegistry.getMove("Low Kick"),
              coreRegistry.getMove("Focus Energy"),
              coreRegistry.getMove("Earthquake"),
              coreRegistry.getMove("Fire Blast"),
            }
          ),

        },
        team1Agent
      );

      // Team 2 also has five members, with second arguments 58, 56, 56, 60 and 62. The second and
      // third entries are spawned from identical arguments, including the same four move names.
      Team team2 = new Team(
        new Pokemon[]
        {
          coreRegistry.spawnPokemon(
            130,
            58,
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
              coreRegistry.getMove("Hydro Pump"),
              coreRegistry.getMove("Dragon Rage"),
              coreRegistry.getMove("Leer"),
              coreRegistry.getMove("Hyper Beam"),
            }
          ),
          coreRegistry.spawnPokemon(
            148,
            56,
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
              coreRegistry.getMove("Agility"),
              coreRegistry.getMove("Slam"),
              coreRegistry.getMove("Dragon Rage"),
              coreRegistry.getMove("Hyper Beam"),
            }
          ),
          coreRegistry.spawnPokemon(
            148,
            56,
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
              coreRegistry.getMove("Agility"),
              coreRegistry.getMove("Slam"),
              coreRegistry.getMove("Dragon Rage"),
              coreRegistry.getMove("Hyper Beam"),
            }
          ),
          coreRegistry.spawnPokemon(
            142,
            60,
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
              coreRegistry.getMove("Supersonic"),
              coreRegistry.getMove("Take Down"),
              coreRegistry.getMove("Bite"),
              coreRegistry.getMove("Hyper Beam"),
            }
          ),
          coreRegistry.spawnPokemon(
            149,
            62,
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
              coreRegistry.getMove("Agility"),
              coreRegistry.getMove("Slam"),
              coreRegistry.getMove("Barrier"),
              coreRegistry.getMove("Hyper Beam"),
            }
          ),

        },
        team2Agent
      );


      // ---------- Main Game Loop ----------

      Battle battle = new Battle(team1, team2);
      // When silent is true all three UI objects stay null, and the null checks on frame and
      // engine below are what keep a headless run from touching Swing.
      SpriteRegistry spriteRegistry = silent ? null : new SpriteRegistry(coreRegistry);
      JFrame frame = silent ? null : new JFrame("Pokemon");
      BattlePanel engine = silent ? null : new BattlePanel(battle, coreRegistry, spriteRegistry);
      if (frame != null)
      {
        // EXIT_ON_CLOSE makes closing the window end the JVM, which is also how the WINDOW_CLOSING
        // event dispatched after the game ends things; pack sizes the frame to the panel and a
        // null location centres it.
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.add(engine);
        frame.pack();
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
      }
  

      // over starts false and is only updated at the end of the body, so at least one full turn is
      // always played.
      boolean over = false;

      while(!over)
      {
        // Go to the next turn
        battle.nextTurn();
        // Each turn runs nextTurn, pre-turn conditions, moves and post-turn conditions in that
        // order, and isOver is read only after all of them. A side that faints during the move
        // phase therefore still gets post-turn conditions applied before the loop ends.
        System.out.println("turn=" + battle.getTurnNumber());

        // Apply conditions
        battle.applyPreTurnConditions();
        
        // Process one turn for each agent
        battle.getAndApplyMoves();
        // repaint only queues a paint request, so the panel may show a state from a later phase by
        // the time Swing draws it.
        if (engine != null) { engine.repaint(); }

        // Apply post-turn conditions
        battle.applyPostTurnConditions();
        // A second repaint request shows the effects of post-turn conditions.
        if (engine != null) { engine.repaint(); }
        
        // Graphically, give the players time to catch up
        try
        {
          // This pause also runs in silent mode; an interrupt merely cuts it short and the turn
          // loop continues.
          TimeUnit.SECONDS.sleep(1);
        } catch(Exception e)
        {}

        // The blank line printed next separates each turn's console output.
        over = battle.isOver();
        System.out.println();
      }

      // Find out which team won
      int team1Alive = 0;
      // The count becomes 1 once any non-null member has not fainted and keeps it, because after
      // that the 0 == team1Alive test fails and the ternary yields 1. It stays 0 only when every
      // non-null member has fainted; an empty or all-null team also gives 0. Example: fainted,
      // alive, fainted, fainted, fainted gives 0, 1, 1, 1, 1.
      for(Pokemon pokemon : battle.getTeam1().getPokemon()) { if(pokemon != null) { team1Alive = 0 == team1Alive && pokemon.hasFainted() ? 0 : 1; } }
      int team2Alive = 0;
      // Team 2 uses the same rule. The result checks below test team 1 first, so counts of 1 and 1
      // print "team 1 wins!", and only 0 and 0 give the tie message.
      for(Pokemon pokemon : battle.getTeam2().getPokemon()) { if(pokemon != null) { team2Alive = 0 == team2Alive && pokemon.hasFainted() ? 0 : 1; } }

      // Declare the winner
      if(team1Alive == 0 && team2Alive == 0) { System.out.println("tie game!"); }
      else if(team1Alive != 0) { System.out.println("team 1 wins!"); }
      else if(team2Alive != 0) { System.out.println("team 2 wins!"); }

      if (frame != null)
      {
        // With EXIT_ON_CLOSE set, dispatching this event makes the frame end the JVM at once.
        frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
      }

      // Reached only in silent mode, since a shown frame has already exited; status 0 is used
      // whichever side won.
      System.exit(0);
    } catch(IOException e)
    {
      // On an IOException from setup or the loop, the result and exit lines are skipped and main
      // returns after the trace.
      e.printStackTrace();
    }
  }

}
