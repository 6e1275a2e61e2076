package edu.bu.pas.pokemon.core.enums;

/**
 * The one status a {@link edu.bu.pas.pokemon.core.Pokemon} may hold at a time.
 */
public enum NonVolatileStatus
{
    /**
     * NONE stands for holding no status at all.
     */
    NONE,
    BURN,
    FREEZE,
    PARALYSIS,
    POISON,
    SLEEP,
    TOXIC;
}
