package edu.bu.pas.pokemon.core;

import edu.bu.pas.pokemon.core.enums.Flag;
import edu.bu.pas.pokemon.core.enums.Stat;
import edu.bu.pas.pokemon.core.enums.Type;

public class DamageEquation
{

    /**
     * Retrieves the threshold that the baseRandom number must be below to hit a critical hit
     * In gen. 1, 'criticalHitRatio = 2' for High Critical Hit ratio
     * In gen. 1, 'criticalHitRatio = 1' for normal Critical Hit ratio
     * @param pokemon
     * @param move
     * @return
     */
    public static int getCriticalHitThreshold(final Pokemon pokemon, final Move move)
    {
        // getCriticalHitRatio of 2 means a high crit rate. Any other value is treated as normal.
        int criticalHitRatio = move.getCriticalHitRatio();

        int baseStatSPD = pokemon.getBaseStat(Stat.SPD);
        // For example, a base speed of 100 gives a threshold of 50 normally, or 100 with the high
        // ratio.
        int threshold = criticalHitRatio == 2 ? baseStatSPD : baseStatSPD / 2;
        if(pokemon.getFlag(Flag.FOCUS_ENERGY) && pokemon.getFlagCounter(Flag.FOCUS_ENERGY) > 0)
        {
            // Focus Energy quadruples the threshold and caps it at 255. For example, 50 becomes
            // 200, while 100 becomes 255.
            threshold = Math.min(255, 4 * threshold);
        }

        return threshold;
    }
    
    /**
     * Damage equation from Generation I in Pokemon Red/Blue, etc.
     * A = current attacking Pokemon's Attack stat
     * D = current defending Pokemon's Defense stat
     *   (NOTE: Reflect/Light Screen on the defending team double the defending Pokemon's Defense stat)
     * Level = attacking Pokemon's Level
     * B = current move's base power
     * M = damage modifier
     * Random = random factor the damage is scaled by
     * critical = critical hit multiplier
     * MoveType == CurrentPokemon.Type1 or CurrentPokemon.Type2 = used to calculate STAB Bonus. 1.5 if true, 1.0 if false
     * ETM = effective type modifier 
     */
    public static int calculateDamage(final Move move, int critical, final Pokemon currentPokemon, final Pokemon opponentPokemon, boolean applySTAB, boolean applyTypeEffectivness, int M, double Random)
    {
        int L = currentPokemon.getLevel();
        int B = move.getPower();

        int A = move.getCategory().equals(Move.Category.PHYSICAL) ? currentPokemon.getCurrentStat(Stat.ATK) : currentPokemon.getCurrentStat(Stat.SPATK);
        int D = move.getCategory().equals(Move.Category.PHYSICAL) ? opponentPokemon.getCurrentStat(Stat.DEF) : opponentPokemon.getCurrentStat(Stat.SPDEF);

        // Pokemon without a team get no Reflect or Light Screen bonus.
        if(opponentPokemon.getTeam() != null)
        {
            Team opponentTeam = opponentPokemon.getTeam();
            if((opponentTeam.getNumReflectTurnsRemaining() > 0 && move.getCategory().equals(Move.Category.PHYSICAL))
                    || (opponentTeam.getNumLightScreenTurnsRemaining() > 0 && move.getCategory().equals(Move.Category.SPECIAL)))
            {
                D = 2 * D;
            }
        }

        // explosion/self-destruct halve the target's defense
        if(move.getName().toLowerCase().equals("explosion") || move.getName().toLowerCase().equals("self-destruct"))
        {
            // Halving is floored at 1, so D is never 0 and the A / D division below is safe for
            // positive D.
            D = Math.max(1, D / 2);
        }

        // ((((2 * L) / 5) + 2) * B * critical * (A / D) / 50 * M) + 2
        int damageDealt = (int)((2.0 * L / 5.0 + 2.0) * B * critical * ((double)A / D) / 50.0 * M + 2.0);

        // STAB is applied as an integer half bonus, for example 37 becomes 55.
        if(applySTAB)
        {
            if(move.getType() == currentPokemon.getCurrentType1() || (move.getType() == currentPokemon.getCurrentType2()))
            {
                // STAB bonus when the move matches either of the attacker's types
                damageDealt += damageDealt / 2; // STAB is a 1.5x boost
            }
        }

        // effective type modifier; defender modifier is looked up for both types, attack modifier does not change
        double ETM = 1.0;
        if(applyTypeEffectivness)
        {
            Type[] defendingPokemonTypes = new Type[]{opponentPokemon.getCurrentType1(), opponentPokemon.getCurrentType2()};
            for (int defendingTypeIdx = 0; defendingTypeIdx < defendingPokemonTypes.length; ++defendingTypeIdx)
            {
                Type defendingPokemonType = defendingPokemonTypes[defendingTypeIdx];
                if(defendingPokemonType != null)
                {
                    // The modifiers for both defending types multiply. For example, 2.0 * 2.0
                    // gives 4.0, and any immunity makes the product 0.
                    ETM *= Type.getEffectivenessModifier(move.getType(), defendingPokemonType);
                }
            }
        }

        // never deal less than 1 damage, even against an immune type
        return Math.max(1, (int)(Random * ETM * damageDealt));
    }

    public static int calculateDamage(final Move move, int critical, final Pokemon currentPokemon, final Pokemon opponentPokemon, int M, double Random)
    {
        return calculateDamage(move, critical, currentPokemon, opponentPokemon, true, true, M, Random);
    }

    public static int calculateDamage(final Move move, final Pokemon currentPokemon, final Pokemon opponentPokemon, boolean applySTAB, boolean applyTypeEffectivness, int M, double Random)
    {
        return calculateDamage(move, 1, currentPokemon, opponentPokemon, applySTAB, applyTypeEffectivness, M, Random);
    }

    public static int calculateDamage(final Move move, final Pokemon currentPokemon, final Pokemon opponentPokemon, int M, double Random)
    {
        return calculateDamage(move, 1, currentPokemon, opponentPokemon, true, true, M, Random);
    }

}
