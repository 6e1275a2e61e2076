/*
 * Runs a fixed test battle that always opens a window. Team 1 has one member driven by PoisonAgent
 * and team 2 one member driven by FreezeThenDoNothingAgent, both spawned from the same eight-entry
 * arrays. Turns follow the same phase order as the other launchers, with one-second pauses after
 * the pre-turn, move and post-turn phases and a repaint after the last two. No turn numbers or
 * result are printed, and the window is closed once isOver is true.
 */
package edu.bu.pas.pokemon;

import edu.bu.pas.pokemon.agents.test.FreezeThenDoNothingAgent;
import edu.bu.pas.pokemon.agents.test.PoisonAgent;
import edu.bu.pas.pokemon.core.Battle;
import edu.bu.pas.pokemon.core.CoreRegistry;
import edu.bu.pas.pokemon.core.Move;
import edu.bu.pas.pokemon.core.Pokemon;
import edu.bu.pas.pokemon.core.StruggleMove;
import edu.bu.pas.pokemon.core.Team;
import edu.bu.pas.pokemon.rendering.BattlePanel;
import edu.bu.pas.pokemon.rendering.SpriteRegistry;

import java.awt.event.WindowEvent;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.swing.JFrame;

public class TestMain 
{
  public static final long SEED = 12345;
  
  public static void main(String[] args) 
  {
    try
    {
      // This one registry supplies the spawned members and moves for both teams and is also handed
      // to SpriteRegistry and BattlePanel.
      CoreRegistry coreRegistry = new CoreRegistry();

      SpriteRegistry spriteRegistry = new SpriteRegistry(coreRegistry);
      
      Team team1 = new Team(
        new Pokemon[]
        {
          coreRegistry.spawnPokemon(
            4,
            81,
            new int[]
            {
              7, 8, 13, 5, 9, 9, 1, 1,
            },
            new int[]
            {
              22850,
              23140,
              17280,
              24795,
              19625,
              19625,
              1,
              1,              
            },
            new Move[] {
              coreRegistry.getMove("Bap"),
              coreRegistry.getMove("makeSick"),
            }
          )
        },
        new PoisonAgent()
      );

      Team team2 = new Team(
        new Pokemon[]
        {
          coreRegistry.spawnPokemon(
            25,
            81,
            new int[]
            {
              7, 8, 13, 5, 9, 9, 1, 1,
            },
            new int[]
            {
              22850,
              23140,
              17280,
              24795,
              19625,
              19625,
              1,
              1,              
            },
            new Move[] {
              coreRegistry.getMove("freeze"),
            }
          )
        },
        new FreezeThenDoNothingAgent()
      );
      
      Battle battle = new Battle(team1, team2);

      // A fresh StruggleMove is built only to print its PP to the console; neither team is given
      // it.
      Move move = new StruggleMove();
      System.out.println(move.getPP());
      

      // need to call repaint on the engine!
      JFrame frame = new JFrame("Pokemon");
      frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
      BattlePanel engine = new BattlePanel(battle, coreRegistry, spriteRegistry);
      frame.add(engine);
      frame.pack();
      frame.setLocationRelativeTo(null);
      frame.setVisible(true);

      

      // A one-second pause before the first turn; interrupts are ignored here and at every pause
      // in the loop.
      try
      {
        TimeUnit.SECONDS.sleep(1);
      } catch(Exception e)
      {
        
      }
      
      boolean over = false;

      // Each turn takes about three seconds, and isOver is read only after post-turn conditions
      // have been applied.
      while(!over)
      {
        battle.nextTurn();
        battle.applyPreTurnConditions();
        
        try
        {
          TimeUnit.SECONDS.sleep(1);
        } catch(Exception e) {}
        
        battle.getAndApplyMoves();
        engine.repaint();
        try
        {
          TimeUnit.SECONDS.sleep(1);
        } catch(Exception e)
        {
          
        }

        
        battle.applyPostTurnConditions();
        engine.repaint();
        try
        {
          TimeUnit.SECONDS.sleep(1);
        } catch(Exception e)
        {
          
        }
        
        over = battle.isOver();
      }

      // With EXIT_ON_CLOSE, dispatching WINDOW_CLOSING ends the JVM right after the battle.
      frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
    } catch(IOException e)
    {
      // An IOException from setup or the loop is printed and main then returns.
      e.printStackTrace();
    }
  }

}
