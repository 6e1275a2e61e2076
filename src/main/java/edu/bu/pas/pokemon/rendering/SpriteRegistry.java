package edu.bu.pas.pokemon.rendering;

import edu.bu.pas.pokemon.core.CoreRegistry;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;
import java.util.Arrays;

import javax.imageio.ImageIO;

/**
 * Holds one sprite for each species in a {@link CoreRegistry}, looked up by dex number.
 * PLACEHOLDER: the real sprite art is missing, so every species gets the same blank stand-in image,
 * placeholder.png next to this class under src/main/resources.
 */
public class SpriteRegistry
{
    private final BufferedImage[] sprites; // index is dex number - 1

    public SpriteRegistry(final CoreRegistry coreRegistry) throws IOException
    {
        URL url = SpriteRegistry.class.getResource("placeholder.png");
        // getResource gives null for an absent file, so a missing image fails at construction, not
        // at the first paint.
        if(url == null)
        {
            throw new IOException("missing resource edu/bu/pas/pokemon/rendering/placeholder.png");
        }
        // There is one slot per species, so dex numbers 1 through getNumPokemon are valid.
        this.sprites = new BufferedImage[coreRegistry.getNumPokemon()];
        // The image is read once, and that one object fills every slot.
        Arrays.fill(this.sprites, ImageIO.read(url));
    }

    private final BufferedImage[] getSprites() { return this.sprites; }

    /**
     * @param dexIdx the 1-based dex number, as in {@link edu.bu.pas.pokemon.core.Pokemon#getDexIdx}
     */
    public final BufferedImage getSprite(final int dexIdx) { return this.getSprites()[dexIdx - 1]; }
}
