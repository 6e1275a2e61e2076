package edu.bu.pas.pokemon.core.enums;

/**
 * Where a {@link edu.bu.pas.pokemon.core.Pokemon} is: on the ground (NONE), flying or dug in.
 */
public enum Height
{
    /**
     * NONE is the ground; SetHeightCallback moves a Pokemon between these.
     */
    NONE,
    IN_AIR,
    UNDERGROUND;
}
