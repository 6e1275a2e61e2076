/*
 * An immutable holder for four values of independent types, set once in the constructor and read
 * back through one getter each. It has no equals or hashCode of its own.
 */
package edu.bu.pas.pokemon.utils;

public class FourTuple<A, B, C, D>
{

    private final A first;
    private final B second;
    private final C third;
    private final D fourth;

    public FourTuple(final A first, final B second, final C third, final D fourth)
    {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    public final A getFirst() { return this.first; }
    public final B getSecond() { return this.second; }
    public final C getThird() { return this.third; }
    public final D getFourth() { return this.fourth; }

}
