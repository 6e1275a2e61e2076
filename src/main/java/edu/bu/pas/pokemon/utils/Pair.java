/*
 * An immutable two-value holder with no equals or hashCode of its own.
 */
package edu.bu.pas.pokemon.utils;

public class Pair<A, B>
{

    private final A first;
    private final B second;

    public Pair(final A first, final B second)
    {
        this.first = first;
        this.second = second;
    }

    public final A getFirst() { return this.first; }
    public final B getSecond() { return this.second; }

}
