package edu.bu.pas.pokemon.core.callbacks;

import edu.bu.pas.pokemon.core.Battle;
import edu.bu.pas.pokemon.core.Move;
import edu.bu.pas.pokemon.core.Pokemon;
import edu.bu.pas.pokemon.core.enums.Stat;
import edu.bu.pas.pokemon.utils.Pair;

import java.util.List;

/**
 * A caster with no substitute and more than a quarter of its max HP pays that quarter (rounded
 * down) and gets a substitute holding it; otherwise nothing happens.
 */
public class MakeSubstituteCallback
    extends Callback
{

    public MakeSubstituteCallback()
    {
        // The target is never read: this always acts on the caster.
        super(null);
    }

    @Override
    public void reset()
    {

    }

    @Override
    public void applyEffects(Battle battle, Move move, int myIdx, int oppIdx)
    {
        Pokemon p1Pokemon = battle.getTeam(myIdx).getActivePokemon();
        // Integer division rounds down: 101 max HP gives a 25 HP substitute.
        int substituteHP = p1Pokemon.getInitialStat(Stat.HP) / 4;
        // The strict check keeps at least 1 HP: a caster with exactly 25 HP of 101 gets nothing,
        // and neither does one that already has a substitute.
        if (p1Pokemon.getSubstitute() == null && p1Pokemon.getCurrentStat(Stat.HP) > substituteHP)
        {
            p1Pokemon.setCurrentStat(Stat.HP, p1Pokemon.getCurrentStat(Stat.HP) - substituteHP);
            p1Pokemon.setSubstitute(new Pokemon.Substitute(substituteHP));
        }
    }

    @Override
    public Callback copy()
    {
        return new MakeSubstituteCallback();
    }

    @Override
    public List<Pair<Double, Battle> > getPotentialEffects(Battle battle, Move move, int myIdx, int oppIdx)
    {
        return this.getCertainEffects(battle, move, myIdx, oppIdx);
    }

}
