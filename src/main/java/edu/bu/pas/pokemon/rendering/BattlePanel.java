package edu.bu.pas.pokemon.rendering;

import edu.bu.pas.pokemon.core.Battle;
import edu.bu.pas.pokemon.core.CoreRegistry;
import edu.bu.pas.pokemon.core.Pokemon;
import edu.bu.pas.pokemon.core.enums.Stat;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * Draws a {@link Battle}: the turn number, then team 1's active Pokemon on the left and team 2's
 * on the right, each with its sprite, name, level, HP (as text and as a bar) and non-volatile
 * status. The battle is read on every paint, so repaint() shows its current state.
 */
public class BattlePanel
    extends JPanel
{
    private static final int SPRITE_SIZE = 64;
    private static final int MARGIN      = 10;
    private static final int BAR_WIDTH   = 100;
    private static final int BAR_HEIGHT  = 8;

    private final Battle         battle;
    private final SpriteRegistry spriteRegistry;
    private final int            columnWidth; // one team's column, wide enough for the longest name

    public BattlePanel(final Battle battle, final CoreRegistry coreRegistry, final SpriteRegistry spriteRegistry)
    {
        this.battle = battle;
        this.spriteRegistry = spriteRegistry;

        // This is measured once with the panel's font at construction, so a later font change does
        // not resize the columns.
        FontMetrics metrics = this.getFontMetrics(this.getFont());
        // The column is sized for the longest registry name followed by a three-digit level.
        int textWidth = metrics.stringWidth(coreRegistry.getLongestPokemonName() + " Lv. 100");
        // The column also fits the sprite and the HP bar, with a margin on each side. For example,
        // 90 px of text gives max(90, 100) + 20 = 120.
        this.columnWidth = Math.max(textWidth, Math.max(BAR_WIDTH, SPRITE_SIZE)) + 2 * MARGIN;

        // turn line, then in each column: sprite, name line, HP line, HP bar, status line
        int height = 3 * MARGIN + 4 * metrics.getHeight() + SPRITE_SIZE + BAR_HEIGHT;
        this.setPreferredSize(new Dimension(2 * this.getColumnWidth(), height));
        this.setBackground(Color.WHITE);
    }

    private final Battle         getBattle()         { return this.battle; }
    private final SpriteRegistry getSpriteRegistry() { return this.spriteRegistry; }
    private final int            getColumnWidth()    { return this.columnWidth; }

    @Override
    protected void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        FontMetrics metrics = g.getFontMetrics();

        g.setColor(Color.BLACK);
        g.drawString("Turn " + this.getBattle().getTurnNumber(), MARGIN, MARGIN + metrics.getAscent());

        // The Pokemon start one margin below the turn line, and both teams share this top y.
        int y = 2 * MARGIN + metrics.getHeight();
        for(int teamIdx = 0; teamIdx < 2; ++teamIdx)
        {
            Pokemon pokemon = this.getBattle().getTeam(teamIdx).getActivePokemon();
            // Team 0 starts at the left margin, and team 1 starts one column width to its right.
            this.paintPokemon(g, metrics, pokemon, teamIdx * this.getColumnWidth() + MARGIN, y);
        }
    }

    /**
     * Draws one Pokemon with the top-left corner of its sprite at (x, y).
     */
    private void paintPokemon(Graphics g, FontMetrics metrics, Pokemon pokemon, int x, int y)
    {
        // HP text and bar both compare current HP with the initial stat, which is the maximum.
        int hp = pokemon.getCurrentStat(Stat.HP);
        int maxHP = pokemon.getInitialStat(Stat.HP);

        // The sprite is scaled to SPRITE_SIZE whatever the image's own size.
        g.drawImage(this.getSpriteRegistry().getSprite(pokemon.getDexIdx()), x, y, SPRITE_SIZE, SPRITE_SIZE, null);
        y += SPRITE_SIZE;

        g.setColor(Color.BLACK);
        g.drawString(pokemon.getName() + " Lv. " + pokemon.getLevel(), x, y + metrics.getAscent());
        y += metrics.getHeight();
        g.drawString("HP " + hp + "/" + maxHP, x, y + metrics.getAscent());
        y += metrics.getHeight();

        g.setColor(Color.LIGHT_GRAY);
        g.fillRect(x, y, BAR_WIDTH, BAR_HEIGHT);
        g.setColor(Color.GREEN);
        // Multiplying before dividing keeps integer precision: 37 of 120 HP gives 100 * 37 / 120 =
        // 30 px.
        g.fillRect(x, y, BAR_WIDTH * hp / maxHP, BAR_HEIGHT);
        y += BAR_HEIGHT;

        g.setColor(Color.BLACK);
        g.drawString("Status: " + pokemon.getNonVolatileStatus(), x, y + metrics.getAscent());
    }
}
