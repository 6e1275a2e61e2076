/*
 * Renders the panel offscreen into an RGB image and compares raw pixel arrays, checking that
 * repainting an unchanged battle gives identical pixels and that lowering one Pokemon's HP alters
 * them. Each paint call builds a fresh image, so arrays never alias.
 */
package edu.bu.pas.pokemon.rendering;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import edu.bu.pas.pokemon.core.Battle;
import edu.bu.pas.pokemon.core.CoreRegistry;
import edu.bu.pas.pokemon.core.Move;
import edu.bu.pas.pokemon.core.Pokemon;
import edu.bu.pas.pokemon.core.Team;
import edu.bu.pas.pokemon.core.enums.Stat;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.IOException;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * Paints a {@link BattlePanel} into an image, without opening a window, and checks that the
 * picture follows the battle's state.
 */
public class BattlePanelTest
{
    @Test
    public void paintChangesWhenHPChanges() throws IOException
    {
        CoreRegistry registry = new CoreRegistry();
        Pokemon pokemon1 = registry.spawnPokemon(1, 10, new int[8], new int[8], new Move[]{registry.getMove("Tackle")});
        Pokemon pokemon2 = registry.spawnPokemon(4, 10, new int[8], new int[8], new Move[]{registry.getMove("Tackle")});
        Battle battle = new Battle(new Team(new Pokemon[]{pokemon1}, null), new Team(new Pokemon[]{pokemon2}, null));

        BattlePanel panel = new BattlePanel(battle, registry, new SpriteRegistry(registry));
        // With no window, no layout sets a size, and BufferedImage rejects zero dimensions.
        panel.setSize(panel.getPreferredSize());

        int[] before = paint(panel);
        // This repeatability check means the later mismatch can only come from the HP change.
        assertArrayEquals(before, paint(panel)); // same state, same picture

        // Integer division halves the starting HP, e.g. 31 becomes 15.
        pokemon2.setCurrentStat(Stat.HP, pokemon2.getInitialStat(Stat.HP) / 2);
        assertFalse(Arrays.equals(before, paint(panel)));
    }

    private static int[] paint(BattlePanel panel)
    {
        Dimension size = panel.getSize();
        BufferedImage image = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        panel.paint(g);
        g.dispose();
        // A TYPE_INT_RGB image keeps one int per pixel, giving width times height values.
        return ((DataBufferInt)image.getRaster().getDataBuffer()).getData();
    }
}
