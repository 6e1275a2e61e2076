package edu.bu.pas.pokemon.core.lookups;

import edu.bu.pas.pokemon.core.Battle;
import edu.bu.pas.pokemon.core.Move;
import edu.bu.pas.pokemon.core.Pokemon;
import edu.bu.pas.pokemon.core.enums.Target;

/**
 * The first lookup's value when the target Pokemon (the caster, or the opponent for any other
 * target) was last hit by a move of the given category, else the second lookup's value (also when
 * it was never hit).
 */
public class IfLastMoveHitByWasThisCategoryLookup
    implements Lookup<Integer>
{

    private final Target          target;
    private final Lookup<Integer> ifTrueLookup;
    private final Lookup<Integer> ifFalseLookup;
    private final Move.Category   category;

    public IfLastMoveHitByWasThisCategoryLookup(Target target, Lookup<Integer> ifTrueLookup,
                                                Lookup<Integer> ifFalseLookup, Move.Category category)
    {
        this.target = target;
        this.ifTrueLookup = ifTrueLookup;
        this.ifFalseLookup = ifFalseLookup;
        this.category = category;
    }

    public final Target getTarget() { return this.target; }
    public final Lookup<Integer> getIfTrueLookup() { return this.ifTrueLookup; }
    public final Lookup<Integer> getIfFalseLookup() { return this.ifFalseLookup; }
    public final Move.Category getCategory() { return this.category; }

    @Override
    public Integer lookup(Battle battle, Move move, Pokemon caster, Pokemon opponent)
    {
        // Every target other than CASTER reads the opponent.
        Move lastMoveHitBy = (this.getTarget().equals(Target.CASTER) ? caster : opponent).getLastMoveHitBy();
        // A null last move means the Pokemon was never hit; it takes the false branch before
        // getCategory is reached. Only the chosen branch is evaluated, so a random draw in the
        // other one is never made.
        return (lastMoveHitBy != null && lastMoveHitBy.getCategory().equals(this.getCategory())
                    ? this.getIfTrueLookup() : this.getIfFalseLookup()).lookup(battle, move, caster, opponent);
    }

    @Override
    public Lookup<Integer> copy()
    {
        // Both branch lookups are copied so the new instance shares neither with this one; target
        // and category are reused as they are.
        return new IfLastMoveHitByWasThisCategoryLookup(this.getTarget(), this.getIfTrueLookup().copy(),
                                                        this.getIfFalseLookup().copy(), this.getCategory());
    }

}
