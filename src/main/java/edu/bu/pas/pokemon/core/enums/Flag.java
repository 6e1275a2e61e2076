package edu.bu.pas.pokemon.core.enums;

/**
 * Volatile conditions of a {@link edu.bu.pas.pokemon.core.Pokemon}, each with its own counter.
 */
public enum Flag
{
    /**
     * SetFlagCallback sets any of these together with a counter.
     */
    CONFUSED,
    FLINCHED,
    FOCUS_ENERGY,
    SEEDED,
    TRAPPED;
}
