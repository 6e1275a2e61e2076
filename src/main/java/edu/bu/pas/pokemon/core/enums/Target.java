package edu.bu.pas.pokemon.core.enums;

/**
 * Whom an effect reaches. CoreRegistry relies on there being exactly these three values.
 */
public enum Target
{
    /**
     * CurrentStatLookup reads the opponent for both OPPONENT and BOTH.
     */
    CASTER,
    OPPONENT,
    BOTH;
}
