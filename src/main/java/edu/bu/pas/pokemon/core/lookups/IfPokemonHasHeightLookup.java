/*
 * A Lookup that picks one of two child lookups by the height of one Pokemon and returns that
 * child's result. The target chooses which Pokemon is checked, the height is what it is compared
 * against, and the two lookups give the value for a match and for a mismatch. Lookups nest this
 * way, so any lookup can serve as either branch.
 */
package edu.bu.pas.pokemon.core.lookups;

import edu.bu.pas.pokemon.core.Battle;
import edu.bu.pas.pokemon.core.Move;
import edu.bu.pas.pokemon.core.Pokemon;
import edu.bu.pas.pokemon.core.enums.Height;
import edu.bu.pas.pokemon.core.enums.Target;

/**
 * The first lookup's value when the target Pokemon (the caster, or the opponent for any other
 * target) is at the given height, else the second lookup's value.
 */
public class IfPokemonHasHeightLookup
    implements Lookup<Integer>
{

    private final Target          target;
    private final Lookup<Integer> ifTrueLookup;
    private final Lookup<Integer> ifFalseLookup;
    private final Height          height;

    public IfPokemonHasHeightLookup(Target target, Lookup<Integer> ifTrueLookup, Lookup<Integer> ifFalseLookup,
                                    Height height)
    {
        this.target = target;
        this.ifTrueLookup = ifTrueLookup;
        this.ifFalseLookup = ifFalseLookup;
        this.height = height;
    }

    public final Target getTarget() { return this.target; }
    public final Lookup<Integer> getIfTrueLookup() { return this.ifTrueLookup; }
    public final Lookup<Integer> getIfFalseLookup() { return this.ifFalseLookup; }
    public final Height getHeight() { return this.height; }

    @Override
    public Integer lookup(Battle battle, Move move, Pokemon caster, Pokemon opponent)
    {
        // Only CASTER selects the caster; every other target value selects the opponent.
        Pokemon pokemon = this.getTarget().equals(Target.CASTER) ? caster : opponent;
        // Only the chosen branch is evaluated, so a random child in the other branch, such as a
        // ScaleValueLookup with a range, draws nothing from the battle's Random on this call.
        return (pokemon.getHeight().equals(this.getHeight()) ? this.getIfTrueLookup() : this.getIfFalseLookup())
                   .lookup(battle, move, caster, opponent);
    }

    @Override
    public Lookup<Integer> copy()
    {
        // Each branch is copied through its own copy method, so the new instance holds new lookup
        // objects rather than this one's; target and height are passed as they are.
        return new IfPokemonHasHeightLookup(this.getTarget(), this.getIfTrueLookup().copy(),
                                            this.getIfFalseLookup().copy(), this.getHeight());
    }

}
