/*
 * Runs one battle between two fixed four-member teams whose choices come from Agent classes named
 * by command-line options and instantiated reflectively in getAgent. main parses the options,
 * builds both teams from one CoreRegistry, then repeats a fixed turn sequence on the Battle until
 * isOver is true, printing the turn number each turn and the outcome at the end. With --silent no
 * window is created; otherwise a JFrame with a BattlePanel is repainted after the move and
 * post-turn phases, and a one-second pause follows each turn either way.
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

public class Medium
{
  public static final long SEED = 12345;

  /**
   * Resolves the class by its fully-qualified name, calls its public no-argument constructor and
   * casts the object to Agent. Every failure, such as an unknown class, a missing public no-arg
   * constructor, a constructor that throws, or a result that is not an Agent, is caught in one
   * place. The catch prints the cause and ends the JVM with status -1, so the method returns only
   * on success and never returns null.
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
    // defaultHelp(true) shows each option's default in the help text; parseArgsOrFail prints usage
    // and exits if the arguments fail to parse.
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
    // Both agents are created before any team, so a bad class name stops the program before the
    // registry or any window exists.
    Agent team2Agent = getAgent(namespace.get("t2Agent"));
    // storeTrue defaults to false, so this never unboxes null.
    boolean silent = namespace.get("silent");

    try
    {
      // ---------- Setup Teams ----------
      CoreRegistry coreRegistry = new CoreRegistry();
      // Team 1 has four members spawned with second arguments 39, 38, 41 and 41, the same pair of
      // eight-entry arrays and four moves each; team1Agent makes this side's choices.
      Team team1 = new Team(
        new Pokemon[]
        {
          coreRegistry.spawnPokemon(
            143,
            39,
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
              coreRegistry.getMove("Thunderbolt"),
              coreRegistry.getMove("Double Team"),
              coreRegistry.getMove("Rock Slide"),
              coreRegistry.getMove("Hyper Beam"),
            }
          ),
          coreRegistry.spawnPokemon(
            6,
            38,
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
              coreRegistry.getMove("Flamethrower"),
              coreRegistry.getMove("Leer"),
              coreRegistry.getMove("Reflect"),
              coreRegistry.getMove("Hyper Beam"),
            }
          ),
          coreRegistry.spawnPokemon(
            47,
            41,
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
              coreRegistry.getMove("Leech Life"),
              coreRegistry.getMove("Stun Spore"),
              coreRegistry.getMove("Swords Dance"),
              coreRegistry.getMove("Substitute"),
            }
          ),
          coreRegistry.spawnPokemon(
            15,
            41,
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
              coreRegistry.getMove("Pin Missile"),
              coreRegistry.getMove("Twineedle"),
              coreRegistry.getMove("Agility"),
              coreRegistry.getMove("Focus Energy"),
            }
          ),

        },
        team1Agent
      );

      // Team 2 also has four members, with second arguments 38, 37, 38 and 43, and is the second
      // Battle argument, driven by team2Agent.
      Team team2 = new Team(
        new Pokemon[]
        {
          coreRegistry.spawnPokemon(
            64,
            38,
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
              coreRegistry.getMove("Disable"),
              coreRegistry.getMove("Psybeam"),
              coreRegistry.getMove("Recover"),
              coreRegistry.getMove("Psychic"),
            }
          ),
          coreRegistry.spawnPokemon(
            122,
            37,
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
              coreRegistry.getMove("Confusion"),
              coreRegistry.getMove("Barrier"),
              coreRegistry.getMove("Light Screen"),
              coreRegistry.getMove("Double Slap"),
            }
          ),
          coreRegistry.spawnPokemon(
            49,
            38,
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
              coreRegistry.getMove("Poison Powder"),
              coreRegistry.getMove("Leech Life"),
              coreRegistry.getMove("Stun Spore"),
              coreRegistry.getMove("Psybeam"),
            }
          ),
          coreRegistry.spawnPokemon(
            65,
            43,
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
              coreRegistry.getMove("Psybeam"),
              coreRegistry.getMove("Recover"),
              coreRegistry.getMove("Psywave"),
              coreRegistry.getMove("Reflect"),
            }
          ),

        },
        team2Agent
      );


      // ---------- Main Game Loop ----------

      Battle battle = new Battle(team1, team2);
      // In silent mode all three UI objects remain null; the frame check below and the engine
      // checks in the loop keep a headless run away from Swing.
      SpriteRegistry spriteRegistry = silent ? null : new SpriteRegistry(coreRegistry);
      JFrame frame = silent ? null : new JFrame("Pokemon");
      BattlePanel engine = silent ? null : new BattlePanel(battle, coreRegistry, spriteRegistry);
      if (frame != null)
      {
        // EXIT_ON_CLOSE means closing the window ends the JVM, and the WINDOW_CLOSING event sent
        // after the game goes the same way; pack fits the frame to the panel and a null location
        // centres it.
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.add(engine);
        frame.pack();
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
      }
  

      // over is false at the start and only set at the end of the body, so at least one turn is
      // always played.
      boolean over = false;

      while(!over)
      {
        // Go to the next turn
        battle.nextTurn();
        // The turn runs nextTurn, pre-turn conditions, moves, then post-turn conditions, and
        // isOver is read only afterwards. A member that faints during the move phase still goes
        // through post-turn conditions before the loop ends.
        System.out.println("turn=" + battle.getTurnNumber());

        // Apply conditions
        battle.applyPreTurnConditions();
        
        // Process one turn for each agent
        battle.getAndApplyMoves();
        // repaint only queues a paint request, so the panel may draw the state of a later phase.
        if (engine != null) { engine.repaint(); }

        // Apply post-turn conditions
        battle.applyPostTurnConditions();
        // This request covers the changes made by post-turn conditions.
        if (engine != null) { engine.repaint(); }
        
        // Graphically, give the players time to catch up
        try
        {
          // The pause also runs in silent mode; an interrupt only shortens it.
          TimeUnit.SECONDS.sleep(1);
        } catch(Exception e)
        {}

        // The blank line printed after this separates one turn's console output from the next.
        over = battle.isOver();
        System.out.println();
      }

      // Find out which team won
      int team1Alive = 0;
      // The count becomes 1 at the first non-null member that has not fainted and stays 1, since
      // the 0 == team1Alive test then fails. It stays 0 only when every non-null member has
      // fainted. Example: fainted, fainted, alive, fainted gives 0, 0, 1, 1.
      for(Pokemon pokemon : battle.getTeam1().getPokemon()) { if(pokemon != null) { team1Alive = 0 == team1Alive && pokemon.hasFainted() ? 0 : 1; } }
      int team2Alive = 0;
      // Team 2 uses the same rule. Team 1 is tested first below, so counts of 1 and 1 print "team
      // 1 wins!", and only 0 and 0 give the tie message.
      for(Pokemon pokemon : battle.getTeam2().getPokemon()) { if(pokemon != null) { team2Alive = 0 == team2Alive && pokemon.hasFainted() ? 0 : 1; } }

      // Declare the winner
      if(team1Alive == 0 && team2Alive == 0) { System.out.println("tie game!"); }
      else if(team1Alive != 0) { System.out.println("team 1 wins!"); }
      else if(team2Alive != 0) { System.out.println("team 2 wins!"); }

      if (frame != null)
      {
        // Because of EXIT_ON_CLOSE, dispatching this event makes the frame end the JVM
        // immediately.
        frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
      }

      // Reached only in silent mode, as a shown frame has already exited; the status is 0 whatever
      // the result.
      System.exit(0);
    } catch(IOException e)
    {
      // An IOException skips the result and exit lines; main returns after printing the trace.
      e.printStackTrace();
    }
  }

}
