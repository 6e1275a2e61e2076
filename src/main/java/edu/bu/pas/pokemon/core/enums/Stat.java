package edu.bu.pas.pokemon.core.enums;

/**
 * The stats of a {@link edu.bu.pas.pokemon.core.Pokemon}. Stat arrays are indexed by ordinal, so
 * this order must stay.
 */
public enum Stat
{
    /**
     * For HP, the current value is the HP left.
     */
    HP,
    ATK,
    DEF,
    SPD,
    SPATK,
    SPDEF,
    ACC,
    EVASIVE;
}
