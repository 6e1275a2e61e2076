package edu.bu.pas.pokemon.core;

import edu.bu.pas.pokemon.core.callbacks.BideCallback;
import edu.bu.pas.pokemon.core.callbacks.Callback;
import edu.bu.pas.pokemon.core.callbacks.CopyTypesCallback;
import edu.bu.pas.pokemon.core.callbacks.DisableCallback;
import edu.bu.pas.pokemon.core.callbacks.DoDamageCallback;
import edu.bu.pas.pokemon.core.callbacks.DoFixedDamageCallback;
import edu.bu.pas.pokemon.core.callbacks.DoNonVolatileStatusCallback;
import edu.bu.pas.pokemon.core.callbacks.DoNothingCallback;
import edu.bu.pas.pokemon.core.callbacks.DoOneOfNonVolatileStatusCallback;
import edu.bu.pas.pokemon.core.callbacks.DoTimedNonVolatileStatusCallback;
import edu.bu.pas.pokemon.core.callbacks.IfNoSubstituteCallback;
import edu.bu.pas.pokemon.core.callbacks.MakeBarrierCallback;
import edu.bu.pas.pokemon.core.callbacks.MakeSubstituteCallback;
import edu.bu.pas.pokemon.core.callbacks.MetronomeCallback;
import edu.bu.pas.pokemon.core.callbacks.MirrorMoveCallback;
import edu.bu.pas.pokemon.core.callbacks.MultiCallbackCallback;
import edu.bu.pas.pokemon.core.callbacks.MultiTurnCallback;
import edu.bu.pas.pokemon.core.callbacks.RandomSwitchCallback;
import edu.bu.pas.pokemon.core.callbacks.RecoverCallback;
import edu.bu.pas.pokemon.core.callbacks.RepeatedWithinThisTurnCallback;
import edu.bu.pas.pokemon.core.callbacks.ResetLastDamageDealtCallback;
import edu.bu.pas.pokemon.core.callbacks.ResetStatMultiplierCallback;
import edu.bu.pas.pokemon.core.callbacks.SetFlagCallback;
import edu.bu.pas.pokemon.core.callbacks.SetHeightCallback;
import edu.bu.pas.pokemon.core.callbacks.SetStatMultiplierCallback;
import edu.bu.pas.pokemon.core.callbacks.SetStatsUnchangeableCallback;
import edu.bu.pas.pokemon.core.callbacks.StochasticCallback;
import edu.bu.pas.pokemon.core.callbacks.StochasticIfMoveHitsCallback;
import edu.bu.pas.pokemon.core.callbacks.TwoTurnCallback;
import edu.bu.pas.pokemon.core.enums.Flag;
import edu.bu.pas.pokemon.core.enums.Height;
import edu.bu.pas.pokemon.core.enums.NonVolatileStatus;
import edu.bu.pas.pokemon.core.enums.Stat;
import edu.bu.pas.pokemon.core.enums.Target;
import edu.bu.pas.pokemon.core.enums.Type;
import edu.bu.pas.pokemon.core.lookups.CurrentStatLookup;
import edu.bu.pas.pokemon.core.lookups.FixedValueLookup;
import edu.bu.pas.pokemon.core.lookups.IfLastMoveHitByWasThisCategoryLookup;
import edu.bu.pas.pokemon.core.lookups.IfPokemonHasHeightLookup;
import edu.bu.pas.pokemon.core.lookups.InitialStatLookup;
import edu.bu.pas.pokemon.core.lookups.LastDamageDealtLookup;
import edu.bu.pas.pokemon.core.lookups.LevelLookup;
import edu.bu.pas.pokemon.core.lookups.Lookup;
import edu.bu.pas.pokemon.core.lookups.ScaleValueLookup;
import edu.bu.pas.pokemon.utils.FourTuple;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/*
 * Loads all pokemon and move data from the csv files in the db folder.
 */
public class CoreRegistry
{

	public static final String DBBasePath = "edu/bu/pas/pokemon/data/db";// this is part of the path name for all other db files

	private List<FourTuple<String, Type, Type, Integer[]> > allPokemon;// pokemon names, types, and base stats
	private Map<String, Move> allMoves;// all moves by name
	private String longestPokemonName;

	private final int MIN_CONFUSION_TURNS = 2;
	private final int MAX_CONFUSION_TURNS = 5;

	private final int MAX_SLEEP_FREEZE_TURNS = 7;

	public CoreRegistry() throws IOException
	{
		this.allPokemon = null;
		this.longestPokemonName = null;
		this.allMoves = null;
		
		// Pokemon must load before moves, and the longest-name scan below reads the pokemon list,
		// so this order has to stay.
		this.loadAllPokemon(DBBasePath);// loading all the pokemon first
		this.loadAllMoves(DBBasePath);

		// compute longest pokemon name for printing reasons
		String tmpLongestPname = null;
		int mx = 0;
		// Ties keep the first name found, since only a strictly longer name replaces it. With no
		// pokemon rows the longest name stays null.
		for(int i=0; i<this.getNumPokemon(); ++i) 
		{
			String pName = this.getPokemonData(i).getFirst();
			if(pName.length() > mx)
			{
				tmpLongestPname = pName;
				mx = pName.length();
			}
		}
		this.longestPokemonName = tmpLongestPname;
	}

	private final List<FourTuple<String, Type, Type, Integer[]> > getAllPokemon() 
	{ return this.allPokemon; }// the list of tuples of names, types, and base stats

	public final int getNumPokemon()// number of pokemon loaded
	{ return this.getAllPokemon().size(); }

	public final FourTuple<String, Type, Type, Integer[]> getPokemonData(final int idx) //grabs the pokemon data 
	{ return this.getAllPokemon().get(idx); }

	public final String getLongestPokemonName() 
	{ return this.longestPokemonName; }// returns the longest name to caller

	private final Map<String, Move> getAllMoves() 
	{ return this.allMoves; }// the moves by name

	public final Move getMove(final String moveName) //takes a string and returns the move object corresponding to that string
	{
		// Callers receive a copy, so changing the returned move never alters the shared template
		// in the registry. A name that is not registered gives null.
		Move move = this.getAllMoves().getOrDefault(moveName, null);
		if(move == null)// unknown move
		{ return null; }

		return move.copy();//Else return a copy of the move
	}

	public final Set<String> getAllMoveNames()
	{ return new HashSet<String>(this.getAllMoves().keySet()); }

	/**
	 * Unlike getMove, this hands back the stored move objects themselves rather than copies, so
	 * changing one changes the registry entry.
	 */
	public final Set<Move> getAllMoves(Move.Category category) 
	{
		Set<Move> moves = new HashSet<Move>();
		for(Map.Entry<String, Move> ent : this.getAllMoves().entrySet())
		{
			if(ent.getValue().getCategory().equals(category))
			{ moves.add(ent.getValue()); }
		}
		return moves;
	}

	// loading in & interpreting the db files. Splitting into multiple functions so that each individual call doesn't look like a massive mess. 
	private void loadAllPokemon(final String DBBasePath) throws IOException
	{
		// open all files
		String pokemonStatsFPath = DBBasePath + "/pokemon_stats.csv";
		// Both files are read with the default comma delimiter. Row i of the names file is paired
		// with row i of the stats file, so both files must list pokemon in the same order.
		List<String[]> pokemonNameFileData = CoreRegistry.readCSV(DBBasePath + "/pokemon_names.csv");
		List<String[]> pokemonStatsFileData = CoreRegistry.readCSV(pokemonStatsFPath);
		// This check runs only when assertions are enabled. Without it, a stats file shorter than
		// the names file makes it2.next() throw NoSuchElementException partway through.
		assert(pokemonNameFileData.size() == pokemonStatsFileData.size());// both files must have the same number of lines

		// parse each line of data in the files and make pokemon objects
		int n = pokemonNameFileData.size();// the size of pokemon name is equal to size of pokemon stats so making a variable for that
		this.allPokemon = new ArrayList<FourTuple<String, Type, Type, Integer[]> >(n);
		String[] pokemonName;// a list of strings, used down in the while loop. initialized if and when it's called

		Iterator<String[]> it1 = pokemonNameFileData.iterator();// iterator
		Iterator<String[]> it2 = pokemonStatsFileData.iterator();
		// The header is skipped with no check. An empty file makes this next() throw
		// NoSuchElementException.
		it1.next();// skip header line
		it2.next();
		while(it1.hasNext()) 
		{// get full line
			pokemonName = it1.next();
			String[] pokemonStats = it2.next();
			assert(pokemonName.length == 2);
			assert(pokemonStats.length == 9);// checking the number of columns

			// The parsed dex numbers are thrown away, but a non-numeric value throws
			// NumberFormatException and stops loading. The list position, not this number, is what
			// identifies a pokemon later.
			Integer.parseInt(pokemonName[0]);// dex numbers must parse
			Integer.parseInt(pokemonStats[0]);

			String pName = pokemonName[1];// pokemon name
			Type type1 = Type.valueOf(pokemonStats[1].toUpperCase());// pokemon Type1
			Type type2 = null;
			// An empty second column means the pokemon has one type, and type2 stays null.
			// String.split drops trailing empty fields, so a short row would fail on the index
			// before reaching this test.
			if(pokemonStats[2].length() > 0)// if there is a secondary type, set the secondary type
			{ type2 = Type.valueOf(pokemonStats[2].toUpperCase()); }

			int hp = Integer.parseInt(pokemonStats[3]);
			int attack = Integer.parseInt(pokemonStats[4]);
			int defense = Integer.parseInt(pokemonStats[5]);
			int spAttack = Integer.parseInt(pokemonStats[6]);
			int spDefense = Integer.parseInt(pokemonStats[7]);
			int speed = Integer.parseInt(pokemonStats[8]);
			Integer[] baseStats = new Integer[Stat.values().length];
			baseStats[Stat.HP.ordinal()] = hp;
			baseStats[Stat.ATK.ordinal()] = attack;
			baseStats[Stat.DEF.ordinal()] = defense;
			baseStats[Stat.SPATK.ordinal()] = spAttack;
			baseStats[Stat.SPDEF.ordinal()] = spDefense;
			baseStats[Stat.SPD.ordinal()] = speed;
			// Accuracy and evasion are not read from the file. Every pokemon gets a base of 1 for
			// both.
			baseStats[Stat.ACC.ordinal()] = 1;
			baseStats[Stat.EVASIVE.ordinal()] = 1;

			this.getAllPokemon().add(new FourTuple<String, Type, Type, Integer[]>(pName, type1, type2, baseStats));
		}
	}

	//after finishing making pokemon, we need to make the moves. 
	private Move makeMoveFromLineCriticalHitRatioSpecified(String[] moveData)// taking move data and contructing a move object.
	{
		assert(moveData.length >= 8);// name, type, category, power, accuracy, power points, priority, critical hit ratio
		String name = moveData[0];
		Type type = Type.valueOf(moveData[1].toUpperCase());
		Move.Category moveCategory = Move.Category.valueOf(moveData[2].toUpperCase());
		String powerStr = moveData[3];
		String accuracyStr = moveData[4];
		String powerPointsStr = moveData[5];
		// A "-" in the file means the column has no value. Power and accuracy become null, while
		// power points become Integer.MAX_VALUE, so that move can be used without limit.
		Integer power = (powerStr.equals("-") ? null : Integer.parseInt(powerStr));
		Integer accuracy = (accuracyStr.equals("-") ? null : Integer.parseInt(accuracyStr));
		Integer powerPoints = (powerPointsStr.equals("-") ? Integer.MAX_VALUE : Integer.parseInt(powerPointsStr));
		Integer priority = Integer.parseInt(moveData[6]);
		// Every loader calls this for the first eight columns, so each move file must keep name,
		// type, category, power, accuracy, power points, priority and crit ratio in that order.
		Integer criticalHitRatioStatus = Integer.parseInt(moveData[7]); 

		return new Move(name, type, moveCategory, power, accuracy, powerPoints, criticalHitRatioStatus, priority);
	}

	// Move Category One: DAMAGE!, no side effects. Just do some damage and your done. 
	// The no_side_effects file is the simplest file for parsing. 
	private void loadDamageMovesNoSideEffects(String DBBasePath) throws IOException
	{
		String moveFPath = DBBasePath + "/damage/no_side_effects.csv";
		List<String[]> moveFileData = CoreRegistry.readCSV(moveFPath, ",");

		Iterator<String[]> it = moveFileData.iterator();
		it.next();// skip header
		while(it.hasNext()) 
		{
			String[] moveData = it.next();
			assert(moveData.length >= 9);

			Move move = this.makeMoveFromLineCriticalHitRatioSpecified(moveData);// uses make move function to handle most of this
			
			DoDamageCallback doDamageCb = new DoDamageCallback(Target.OPPONENT);// do damage callback
			// ResetLastDamageDealtCallback runs before the damage, so any later lookup of last
			// damage dealt reads this hit and not an earlier one.
			Callback callback = new StochasticIfMoveHitsCallback(Target.OPPONENT, // if the move hits
					new MultiCallbackCallback(new ResetLastDamageDealtCallback(), doDamageCb));// basic do damage callback

			move.addCallback(callback);
			// Moves are keyed by the name in column 0. A name that appears again in a later file
			// replaces the earlier entry, so the load order in loadAllMoves decides which version
			// is kept.
			this.getAllMoves().put(moveData[0], move);// adds the move to  the data table
		}
	}

	private void loadDamageMovesWithStatusSideEffects(String DBBasePath) throws IOException
	{// first part is pretty much the same as above
		String moveFPath = DBBasePath + "/damage/maybe_status_side_effect.csv";// specifies which file i want to call for this particular move
		List<String[]> moveFileData = CoreRegistry.readCSV(moveFPath, ",");

		Iterator<String[]> it = moveFileData.iterator();
		it.next();// skip header
		while(it.hasNext()) {
			String[] moveData = it.next();
			assert(moveData.length >= 14);

			Move move = this.makeMoveFromLineCriticalHitRatioSpecified(moveData);

			Target statusEffectTarget = Target.valueOf(moveData[8].toUpperCase());
			String effect = moveData[9].toUpperCase();
			double effectChance = Double.parseDouble(moveData[10]);

			List<Callback> callbacks = new LinkedList<Callback>();//makes a linked list 
			callbacks.add(new ResetLastDamageDealtCallback());//resets the last damage dealt
			callbacks.add(new DoDamageCallback(Target.OPPONENT));//does the damage

			Callback statusEffectCallback = null;
			// The name is matched without regard to case. This row ignores its effect column and
			// picks one of burn, freeze or paralysis.
			if(moveData[0].toUpperCase().equals("TRI ATTACK")) 
			{// tri attack picks one of three statuses
				statusEffectCallback = new DoOneOfNonVolatileStatusCallback(statusEffectTarget,
						NonVolatileStatus.BURN, NonVolatileStatus.FREEZE, NonVolatileStatus.PARALYSIS);
			}
			else if(Arrays.stream(NonVolatileStatus.values()).anyMatch(nvs -> nvs.name().equals(effect)))
			{
				NonVolatileStatus statusEffect = NonVolatileStatus.valueOf(effect);
				// Sleep and freeze are given a turn limit of MAX_SLEEP_FREEZE_TURNS (7). Other
				// statuses have no limit set here.
				if(statusEffect.equals(NonVolatileStatus.FREEZE) || statusEffect.equals(NonVolatileStatus.SLEEP))
				{ statusEffectCallback = new DoTimedNonVolatileStatusCallback(statusEffectTarget, statusEffect, this.MAX_SLEEP_FREEZE_TURNS); }
				else
				{ statusEffectCallback = new DoNonVolatileStatusCallback(statusEffectTarget, statusEffect); }
			}
			else if(Arrays.stream(Flag.values()).anyMatch(f -> f.name().equals(effect))) 
			{
				Flag flag = Flag.valueOf(effect);
				if(flag.equals(Flag.CONFUSED))
				{ statusEffectCallback = new SetFlagCallback(statusEffectTarget, flag, this.MIN_CONFUSION_TURNS, this.MAX_CONFUSION_TURNS); }
				else
				{ statusEffectCallback = new SetFlagCallback(statusEffectTarget, flag, 1, 1); }
			}
			if(statusEffectCallback != null) 
			{
				// The side effect is checked against a substitute on its own target, then rolled
				// with effectChance, and the whole list only runs after the move hits.
				callbacks.add(new IfNoSubstituteCallback(statusEffectTarget, new StochasticCallback(statusEffectCallback, effectChance)));
			}

			move.addCallback(new StochasticIfMoveHitsCallback(Target.OPPONENT, new MultiCallbackCallback(callbacks)));
			this.getAllMoves().put(moveData[0], move);
		}
	}

	private void loadDamageMovesWithStatSideEffects(String DBBasePath) throws IOException
	{
		String moveFPath = DBBasePath + "/damage/maybe_stat_side_effect.csv";//file path for side effects
		List<String[]> moveFileData = CoreRegistry.readCSV(moveFPath, ",");

		Iterator<String[]> it = moveFileData.iterator();
		it.next();// skip header
		while(it.hasNext()) 
		{// most of this is the same as the above. 
			String[] moveData = it.next();
			assert(moveData.length >= 12);//same initial conditions

			Move move = this.makeMoveFromLineCriticalHitRatioSpecified(moveData);

			Target statChangeTarget = Target.valueOf(moveData[8].toUpperCase());
			Stat stat = Stat.valueOf(moveData[9].toUpperCase());
			Integer amount = Integer.parseInt(moveData[10]);

			move.addCallback(new StochasticIfMoveHitsCallback(Target.OPPONENT,
					new MultiCallbackCallback(new ResetLastDamageDealtCallback(), new DoDamageCallback(Target.OPPONENT),
						new IfNoSubstituteCallback(statChangeTarget, new SetStatMultiplierCallback(statChangeTarget, stat, amount))))
				);// additional line to do stat changes which can fail from sub
			this.getAllMoves().put(moveData[0], move);//put this new move onto the list of moves
		}
	}

	private void loadDamageMovesOHKO(String DBBasePath) throws IOException //one hit knockout
	{
		String moveFPath = DBBasePath + "/damage/ohko.csv";
		List<String[]> moveFileData = CoreRegistry.readCSV(moveFPath, ",");// set the path

		Iterator<String[]> it = moveFileData.iterator();
		it.next();// skip header
		while(it.hasNext()) 
		{
			String[] moveData = it.next();
			assert(moveData.length >= 10);

			Move move = this.makeMoveFromLineCriticalHitRatioSpecified(moveData);// uses above function
			Target target = Target.valueOf(moveData[8].toUpperCase());

			Callback ohkoCallback = null;
			// When the target is CASTER, the caster faints no matter what. The opponent then takes
			// normal damage only if the move hits.
			if(target.equals(Target.CASTER)) 
			{// the caster knocks itself out
				ohkoCallback = new MultiCallbackCallback(new ResetLastDamageDealtCallback(),//gets a list of callbacks
						new DoFixedDamageCallback(Target.CASTER, Integer.MAX_VALUE, false, true),// knocks out the caster
						new StochasticIfMoveHitsCallback(Target.OPPONENT, new DoDamageCallback(Target.OPPONENT)));// damages the opponent if the move hits
			}
			else if(target.equals(Target.OPPONENT)) 
			{
				ohkoCallback = new StochasticIfMoveHitsCallback(Target.OPPONENT,// If it hits what does it do
						new DoFixedDamageCallback(Target.OPPONENT, Integer.MAX_VALUE));//makes and sets callback
			}
			else 
			{// knocks out the caster, and the opponent if the move hits
				ohkoCallback = new MultiCallbackCallback(new ResetLastDamageDealtCallback(),
						new DoFixedDamageCallback(Target.CASTER, Integer.MAX_VALUE, false, true),
						new StochasticIfMoveHitsCallback(Target.OPPONENT,
								new DoFixedDamageCallback(Target.OPPONENT, Integer.MAX_VALUE)));
			}
			move.addCallback(ohkoCallback);
			this.getAllMoves().put(moveData[0], move);
		}
	}

	private void loadDamageMovesAmountByCondition(String DBBasePath) throws IOException// damage not based on some random parameter
	{
		String moveFPath = DBBasePath + "/damage/amount_by_condition.csv";// path for the move damage gen
		List<String[]> moveFileData = CoreRegistry.readCSV(moveFPath, ",");

		Iterator<String[]> it = moveFileData.iterator();
		it.next();// skip header
		while(it.hasNext()) 
		{
			String[] moveData = it.next();
			assert(moveData.length >= 15);

			Move move = this.makeMoveFromLineCriticalHitRatioSpecified(moveData);// uses above move

			boolean itHasCondition = Boolean.parseBoolean(moveData[8]);
			// A value of "null" in this column is compared as text, ignoring case, and is not a
			// Java null.
			String statTargetName = moveData[9];// the target whose stat scales the damage, or "null" for a fixed amount

			DoFixedDamageCallback damageCalls = null;
			if(itHasCondition) //preparing the damage callbacks. 
			{
				// If the condition is true but a stat target is given, this falls through to the
				// same scaled damage as the no-condition branch. Only condition plus "NULL" uses
				// the fixed amount in column 11.
				if(statTargetName.toUpperCase().equals("NULL"))// no stat target, so fixed damage
				{
					int damage = Integer.parseInt(moveData[11]);
					damageCalls = new DoFixedDamageCallback(Target.OPPONENT, damage);// a fixed damage call
				}
				else //if there is a stat target than gather that stat then apply a scaled damage formula
				{
					Target statTarget = Target.valueOf(statTargetName.toUpperCase());//make the target
					String stat = moveData[10].toUpperCase();
					Lookup<Integer> statValueLookup = null;

					if(stat.equals("LEVEL"))// if the stat is level then look up the level
					{ statValueLookup = new LevelLookup(statTarget); }
					else
					{ statValueLookup = new CurrentStatLookup(statTarget, Stat.valueOf(stat)); }// otherwise pull the stat

					int aScale = Integer.parseInt(moveData[12]);// get the scaling factor
					int bDiv = Integer.parseInt(moveData[13]);
					// The damage is the looked-up value scaled by aScale and bDiv, read from
					// columns 12 and 13.
					damageCalls = new DoFixedDamageCallback(Target.OPPONENT, new ScaleValueLookup(statValueLookup, aScale, bDiv)); // make a new callback
				}
			}
			else // no condition, so the damage is scaled from a stat
			{
				Target statTarget = Target.valueOf(statTargetName.toUpperCase());// makes target out of string
				String stat = moveData[10].toUpperCase();// converts string to uppercase again
				Lookup<Integer> statValueLookup = null;

				if(stat.equals("LEVEL"))// if the scaling target is level, then get the level
				{ statValueLookup = new LevelLookup(statTarget); }
				else// otherwise get the name of the target's stat
				{ statValueLookup = new CurrentStatLookup(statTarget, Stat.valueOf(stat)); }

				int aScale = Integer.parseInt(moveData[12]);// get the scaling multiplier 
				int bDiv = Integer.parseInt(moveData[13]);// get the scaling divisor
				damageCalls = new DoFixedDamageCallback(Target.OPPONENT, new ScaleValueLookup(statValueLookup, aScale, bDiv));// and here's the fixed callback
			}

			move.addCallback(new StochasticIfMoveHitsCallback(Target.OPPONENT, // does damage based on multiple callback
					new MultiCallbackCallback(new ResetLastDamageDealtCallback(), damageCalls)));  
			this.getAllMoves().put(moveData[0], move);//then puts that on movedata
		}
	}

	private void loadDamageMovesExtraForCondition(String DBBasePath) throws IOException
	{
		String moveFPath = DBBasePath + "/damage/extra_for_condition.csv";
		List<String[]> moveFileData = CoreRegistry.readCSV(moveFPath, ",");

		Iterator<String[]> it = moveFileData.iterator();
		it.next();// skip header
		while(it.hasNext()) 
		{
			String[] moveData = it.next();
			assert(moveData.length >= 12);

			Move move = this.makeMoveFromLineCriticalHitRatioSpecified(moveData);// uses above

			String extraDmgCondition = moveData[8].toUpperCase();
			String criteria = moveData[9].toUpperCase();
			// The file's multiplier is stored times 100, so a value of 2 becomes 200. It is passed
			// as both scale arguments, the same way the plain case below passes 100.0 and 100.0.
			Integer extraDmg = Integer.parseInt(moveData[10]) * 100;// grab damage 

			Callback extraDmgCallback = null;
			if(extraDmgCondition.equals("OPPONENT_MOVE_CATEGORY")) // condition on the opponent's move category
			{
				extraDmgCallback = new DoFixedDamageCallback(Target.OPPONENT, 
						new IfLastMoveHitByWasThisCategoryLookup(Target.CASTER,// see if last move by opponent was a particular category of move
								new ScaleValueLookup(new LastDamageDealtLookup(Target.OPPONENT), extraDmg, extraDmg), 
								new ScaleValueLookup(new LastDamageDealtLookup(Target.OPPONENT), 100.0, 100.0),
								Move.Category.valueOf(criteria)));
			}
			else if(extraDmgCondition.equals("OPPONENT_HEIGHT"))// if  a particular height, you do damage
			{
				// This changes the move's own set of heights it can hit, so the move can reach a
				// target that is flying or underground at that height.
				move.getCanHitHeights().add(Height.valueOf(criteria));// the move can hit pokemon at this height
				extraDmgCallback = new DoDamageCallback(Target.OPPONENT, new IfPokemonHasHeightLookup(Target.OPPONENT, 
						new FixedValueLookup(extraDmg / 100), new FixedValueLookup(1), Height.valueOf(criteria)));
			}

			move.addCallback(new StochasticIfMoveHitsCallback(Target.OPPONENT, 
					new MultiCallbackCallback(new ResetLastDamageDealtCallback(), extraDmgCallback))); 
			this.getAllMoves().put(moveData[0], move);
		}
	}

	// moves that hit several times within one turn, maybe with a status side effect
	private void loadMultiDamageWithinTurnMaybeStatusSideEffects(String DBBasePath) throws IOException
	{
		String moveFPath = DBBasePath + "/damage/multi_damage_within_turn_maybe_status_side_effects.csv";
		List<String[]> moveFileData = CoreRegistry.readCSV(moveFPath, ",");

		Iterator<String[]> it = moveFileData.iterator();
		it.next();// skip header
		while(it.hasNext()) 
		{
			String[] moveData = it.next();
			assert(moveData.length >= 15);

			Move move = this.makeMoveFromLineCriticalHitRatioSpecified(moveData);// uses overall base constructor

			Integer minHits = Integer.parseInt(moveData[8]);
			Integer maxHits = Integer.parseInt(moveData[9]);
			boolean hasStatusSideEffect = Boolean.parseBoolean(moveData[10]);// whether there is a status side effect

			Callback statusEffectCallback = new DoDamageCallback(Target.OPPONENT);// the damage it does

			if(hasStatusSideEffect)
			{
				Target statusEffectTarget = Target.valueOf(moveData[11].toUpperCase());
				NonVolatileStatus statusEffect = NonVolatileStatus.valueOf(moveData[12].toUpperCase());// the status effect 
				// The chance is read as an integer here, while the single-hit status loader reads
				// it as a double.
				Integer chance = Integer.parseInt(moveData[13]);

				statusEffectCallback = new MultiCallbackCallback(statusEffectCallback,
						new IfNoSubstituteCallback(statusEffectTarget, 
							new StochasticCallback(new DoNonVolatileStatusCallback(statusEffectTarget, statusEffect), chance)) 
						);
			}

			move.addCallback(new StochasticIfMoveHitsCallback(Target.OPPONENT,
					new MultiCallbackCallback(new ResetLastDamageDealtCallback(),
							new RepeatedWithinThisTurnCallback(minHits, maxHits, statusEffectCallback))));

			this.getAllMoves().put(moveData[0], move);

		}

	}

	// moves over several turns after which the caster gets a flag
	private void loadDamageMultiTurnBecomeConfused(String DBBasePath) throws IOException
	{
		String moveFPath = DBBasePath + "/damage/multi_turn_become_confused.csv";// path for multi turn move one become confused
		List<String[]> moveFileData = CoreRegistry.readCSV(moveFPath, ",");

		Iterator<String[]> it = moveFileData.iterator();
		it.next();// skip header
		while(it.hasNext()) 
		{
			String[] moveData = it.next();
			assert(moveData.length >= 12);

			Move move = this.makeMoveFromLineCriticalHitRatioSpecified(moveData);//uses move base constructor

			Integer minHits = Integer.parseInt(moveData[8]);
			Integer maxHits = Integer.parseInt(moveData[9]);
			Flag flag = Flag.valueOf(moveData[10].toUpperCase());// the flag set on the caster afterwards

			move.addCallback(new MultiTurnCallback(minHits, maxHits,
					new StochasticIfMoveHitsCallback(Target.OPPONENT,
							new MultiCallbackCallback(new ResetLastDamageDealtCallback(), new DoDamageCallback(Target.OPPONENT))),// does damage each turn
					new SetFlagCallback(Target.CASTER, flag, this.MIN_CONFUSION_TURNS, this.MAX_CONFUSION_TURNS)));// sets the flag always

			this.getAllMoves().put(moveData[0], move);
		}
	}

	//recoil damage gain HP 
	private void loadDamageRecoilGainHP(String DBBasePath) throws IOException
	{
		String moveFPath = DBBasePath + "/damage/recoil_gain_hp.csv";
		List<String[]> moveFileData = CoreRegistry.readCSV(moveFPath, ",");

		Iterator<String[]> it = moveFileData.iterator();
		it.next();// skip header
		while(it.hasNext()) 
		{
			String[] moveData = it.next();
			assert(moveData.length >= 12);

			Move move = this.makeMoveFromLineCriticalHitRatioSpecified(moveData);// uses base move again

			Integer recoilAmount = Integer.parseInt(moveData[8]);// pulls all the data for recoil
			String recoilTarget = moveData[9].toUpperCase();
			Boolean onlyDoIfHit = Boolean.parseBoolean(moveData[10]);

			Callback doDamageCb = new DoDamageCallback(Target.OPPONENT);
			Callback recoilCb = null;
			Lookup<Integer> amount = null;
			// Only CASTER_HP and DAMAGE_DEALT are accepted. Anything else stops the whole program
			// during loading.
			if(recoilTarget.equals("CASTER_HP"))// scale from the caster's initial hp
			{ amount = new InitialStatLookup(Target.CASTER, Stat.HP); }
			else if(recoilTarget.equals("DAMAGE_DEALT")) // scale from the damage dealt
			{ amount = new LastDamageDealtLookup(Target.CASTER); }
			else {
				System.err.println("[ERROR] Registry.loadDamageRecoilGainHP: unknown recoil target " + recoilTarget);
				System.exit(-1);
			}

			// The sign picks what happens: a negative value deals recoil damage to the caster, and
			// zero or positive heals the caster. Its absolute value is used as both scale
			// arguments.
			if(recoilAmount.intValue() < 0) //negative numbers for recoil
			{ recoilCb = new DoFixedDamageCallback(Target.CASTER,
					new ScaleValueLookup(amount, Math.abs(recoilAmount), Math.abs(recoilAmount)), 
					false, true); }
			else// or you can recover
			{ recoilCb = new RecoverCallback(Target.CASTER,
					new ScaleValueLookup(amount, Math.abs(recoilAmount), Math.abs(recoilAmount)));
			}

			StochasticIfMoveHitsCallback recoilIfHit = null;
			// When onlyDoIfHit is true, the recoil is passed as a separate callback for the hit
			// case. Otherwise it runs inside the damage list.
			if(onlyDoIfHit)
			{ recoilIfHit = new StochasticIfMoveHitsCallback(Target.OPPONENT,
					new MultiCallbackCallback(new ResetLastDamageDealtCallback(), doDamageCb), 
					recoilCb);}
			else
			{ recoilIfHit = new StochasticIfMoveHitsCallback(Target.OPPONENT,
					new MultiCallbackCallback(new ResetLastDamageDealtCallback(), doDamageCb, recoilCb),
					(moveData[0].toUpperCase().equals("DREAM EATER") ? new NonVolatileStatus[] {NonVolatileStatus.SLEEP} : NonVolatileStatus.values())); }

			move.addCallback(recoilIfHit);// adds the callback to the move
			this.getAllMoves().put(moveData[0], move);
		}
	}

	//SWIFT
	private void loadSwift(String DBBasePath) throws IOException
	{
		String moveFPath = DBBasePath + "/damage/swift.csv";
		List<String[]> moveFileData = CoreRegistry.readCSV(moveFPath, ",");

		Iterator<String[]> it = moveFileData.iterator();
		it.next();// skip header
		while(it.hasNext()) {
			String[] moveData = it.next();
			assert(moveData.length >= 9);

			Move move = this.makeMoveFromLineCriticalHitRatioSpecified(moveData);

			move.addCallback(new StochasticIfMoveHitsCallback(Target.OPPONENT,
					new MultiCallbackCallback(new ResetLastDamageDealtCallback(), new DoDamageCallback(Target.OPPONENT)),
					true));

			this.getAllMoves().put(moveData[0], move);
		}
	}

	//TRAPS
	private void loadTraps(String DBBasePath) throws IOException
	{
		String moveFPath = DBBasePath + "/damage/traps.csv";
		List<String[]> moveFileData = CoreRegistry.readCSV(moveFPath, ",");

		Iterator<String[]> it = moveFileData.iterator();
		it.next();// skip header
		while(it.hasNext()) {
			String[] moveData = it.next();
			assert(moveData.length >= 11);

			int minNumTurnsInWrap = Integer.parseInt(moveData[8]);
			int maxNumTurnsInWrap = Integer.parseInt(moveData[9]);

			Move move = this.makeMoveFromLineCriticalHitRatioSpecified(moveData);
			move.addCallback(new StochasticIfMoveHitsCallback(Target.OPPONENT,
					new MultiCallbackCallback(new ResetLastDamageDealtCallback(), new DoDamageCallback(Target.OPPONENT),
							new SetFlagCallback(Target.OPPONENT, Flag.TRAPPED, minNumTurnsInWrap + 1, maxNumTurnsInWrap + 1))));
			this.getAllMoves().put(moveData[0], move);
		}
	}

	//two turn deterministic
	private void loadDamageTwoTurnDeterministic(String DBBasePath) throws IOException
	{
		String moveFPath = DBBasePath + "/damage/two_turn_deterministic.csv";
		List<String[]> moveFileData = CoreRegistry.readCSV(moveFPath, ",");

		Iterator<String[]> it = moveFileData.iterator();
		it.next();// skip header
		while(it.hasNext()) 
		{
			String[] moveData = it.next();
			assert(moveData.length >= 14);

			Move move = this.makeMoveFromLineCriticalHitRatioSpecified(moveData);// basemove

			boolean isChargeMove = Boolean.parseBoolean(moveData[8]);
			boolean charge0EffectExists = Boolean.parseBoolean(moveData[9]);
			String charge0EffectType = moveData[10].toUpperCase();
			String charge0EffectAmount = moveData[11].toUpperCase();
			boolean useAway = Boolean.parseBoolean(moveData[12]);

			Callback charge0Cb = null;
			if(isChargeMove)// if chargemove is true
			{
				if(charge0EffectExists)// and it has a charge effect
				{
					// The effect type is first matched against height names and then against stat
					// names. If both columns match neither, loading stops.
					if(Arrays.stream(Height.values()).anyMatch(h -> h.name().equals(charge0EffectType)))// the caster moves to that height while charging
					{ charge0Cb = new SetHeightCallback(Target.CASTER, Height.valueOf(charge0EffectType)); }
					else if(Arrays.stream(Stat.values()).anyMatch(s -> s.name().equals(charge0EffectType)))
					{ charge0Cb = new SetStatMultiplierCallback(Target.CASTER, Stat.valueOf(charge0EffectType), Integer.parseInt(charge0EffectAmount)); }
					else {
						System.err.println("[ERROR] Registry.loadDamageTwoTurnDeterministic: charge move w/  unknown charge effect type [" + charge0EffectType + "]");
						System.exit(-1);
					}
				}
				else// if theres nothing going on at all
				{ charge0Cb = new DoNothingCallback(); }
			}

			Callback charge1Cb = null;
			if(useAway)
			{ charge1Cb = new DoNothingCallback(); }

			Callback attackTwoCb = new MultiCallbackCallback(new ResetLastDamageDealtCallback(),
					new DoDamageCallback(Target.OPPONENT));// does damage after charging the charge attack
			// The same height test runs again here. For a height move, the caster is set back to
			// Height.NONE after the damage; the hit check below wraps both.
			if(Arrays.stream(Height.values()).anyMatch(h -> h.name().equals(charge0EffectType)))// if it went up it comes back down
			{
				attackTwoCb = new MultiCallbackCallback(
						attackTwoCb,
						new SetHeightCallback(Target.CASTER, Height.NONE));
			}

			Callback twoTurnCb = null;
			if(isChargeMove) // if its a charge move then do attack like this
			{
				Callback attackTwoCbWrap = new StochasticIfMoveHitsCallback(Target.OPPONENT, attackTwoCb);
				if(Arrays.stream(Height.values()).anyMatch(h -> h.name().equals(charge0EffectType))) 
				{
					// For a height move, the height reset is added a second time, outside the hit
					// check, so the caster comes down even if the attack misses.
					attackTwoCbWrap = new MultiCallbackCallback(attackTwoCbWrap, new SetHeightCallback(Target.CASTER, Height.NONE));
				}

				twoTurnCb = new TwoTurnCallback(charge0Cb, attackTwoCbWrap);
			}
			else if(useAway)
			{// attacks on the first turn, does nothing on the second
				// When the move is neither a charge move nor a use-away move, twoTurnCb stays
				// null, and that null is added to the move.
				twoTurnCb = new StochasticIfMoveHitsCallback(Target.OPPONENT,
						new TwoTurnCallback(attackTwoCb, charge1Cb));
			}

			move.addCallback(twoTurnCb);
			this.getAllMoves().put(moveData[0], move);
		}
	}

	//bide
	private void loadBide(String DBBasePath) throws IOException
	{
		String moveFPath = DBBasePath + "/damage/bide.csv";
		List<String[]> moveFileData = CoreRegistry.readCSV(moveFPath, ",");

		Iterator<String[]> it = moveFileData.iterator();
		it.next();// skip header
		while(it.hasNext()) {
			String[] moveData = it.next();
			assert(moveData.length >= 9);

			Move move = this.makeMoveFromLineCriticalHitRatioSpecified(moveData);// builds the base move

			move.addCallback(new BideCallback());

			this.getAllMoves().put(moveData[0], move);
		}
	}

	//moves for testing
	private void loadTestMoves(final String DBBasePath) 
	{
		// These test moves are entered by name in code. Any move file loaded after this point that
		// has the same name will replace one.
		this.getAllMoves().put("Bap", 
				new Move("Bap", Type.NORMAL, Move.Category.PHYSICAL, 40, 60, 100, 1, 0).addCallback(new DoDamageCallback(Target.OPPONENT)));

		this.getAllMoves().put("makeSick",
				new Move("makeSick", Type.POISON, Move.Category.STATUS, 0, 100, 100, 1, 0).addCallback(new DoNonVolatileStatusCallback(Target.OPPONENT, 
						NonVolatileStatus.POISON)));
		this.getAllMoves().put("makeReallySick",
				new Move("makeReallySick", Type.POISON, Move.Category.STATUS, 0, 100, 100, 1, 0).addCallback(new DoNonVolatileStatusCallback(Target.OPPONENT, 
						NonVolatileStatus.TOXIC)));
		this.getAllMoves().put("freeze",
				new Move("freeze", Type.ICE, Move.Category.STATUS, 0, 5, 100, 1, 0).addCallback(new DoTimedNonVolatileStatusCallback(Target.OPPONENT, 
						                                        NonVolatileStatus.FREEZE, 3)));
		this.getAllMoves().put("doNothingTwoToFourTimes",
				new Move("doNothingTwoToFourTimes", Type.NORMAL, Move.Category.STATUS, 0, 5, 100, 1, 0).addCallback(
						new MultiTurnCallback(2, 4, new DoNothingCallback())));
		this.getAllMoves().put("doNothingTwoToFourTimesThenDamage", 
				new Move("doNothingTwoToFourTimesThenDamage", Type.NORMAL, Move.Category.STATUS, 0, 5, 100, 1, 0).addCallback(
						new MultiTurnCallback(2, 4, new DoNothingCallback(), new DoDamageCallback(Target.OPPONENT))));
		this.getAllMoves().put("doDamageTwoToFourTimes",
				new Move("doDamageTwoToFourTimes", Type.NORMAL, Move.Category.STATUS, 0, 5, 100, 1, 0).addCallback(
						new MultiTurnCallback(2, 4, new DoDamageCallback(Target.OPPONENT))));

		this.getAllMoves().put("flyAndDoNothing",
				new Move("flyAndDoNothing", Type.NORMAL, Move.Category.STATUS, 0, 5, 100, 1, 0).addCallback(
						new TwoTurnCallback( new SetHeightCallback(Target.CASTER, Height.IN_AIR), new DoNothingCallback())));

		this.getAllMoves().put("flyAndDoDamage",
				new Move("flyAndDoDamage", Type.NORMAL, Move.Category.STATUS, 0, 5, 100, 1, 0).addCallback(
						new TwoTurnCallback(new SetHeightCallback(Target.CASTER, Height.IN_AIR), new DoDamageCallback(Target.OPPONENT))));
	}


	//now onto the stat moves
	private void loadStatusChangeStats(String DBBasePath) throws IOException// Stat change
	{
		String moveFPath = DBBasePath + "/status/change_stats.csv";
		List<String[]> moveFileData = CoreRegistry.readCSV(moveFPath, ",");

		Iterator<String[]> it = moveFileData.iterator();
		it.next();// skip header
		while(it.hasNext()) 
		{
			String[] moveData = it.next();
			assert(moveData.length >= 13);

			Move move = this.makeMoveFromLineCriticalHitRatioSpecified(moveData);//basemove

			String statChangeTarget = moveData[8].toUpperCase();// pull all the data
			String numStatString = moveData[9].toUpperCase();
			String statString = moveData[10].toUpperCase();
			String effectAmountString = moveData[11].toUpperCase();

			int numStats = Integer.parseInt(numStatString);
			Stat[] stats = null;
			// A single stat is read as the whole column. When there are several, they are
			// separated by ';' and split.
			if(numStats == 1)// if 1 than you have a stat
			{ stats = new Stat[] {Stat.valueOf(statString)}; }
			else //you have multiple stats, separated by ';'
			{
				String[] statValues = statString.split(";");
				stats = new Stat[statValues.length];
				for(int i=0; i<statValues.length; ++i) 
				{ stats[i] = Stat.valueOf(statValues[i]); }// now set the values of the stats
			}

			Callback cb = null;
			if(statChangeTarget.equals("BOTH"))
			{
				// The size of 2 assumes that Target has exactly two values besides BOTH. A third
				// value would overflow this array.
				Callback[] tmp = new Callback[2];// assign an array 
				if(effectAmountString.equals("RESET")) // if we need to reset
				{
					int j=0;
					for(Target target : Target.values()) // one reset callback for every target except BOTH
					{
						if(!target.equals(Target.BOTH))
						{
							tmp[j] = new ResetStatMultiplierCallback(target, stats);
							++j;
						}
					}
				}
				else
				{
					System.err.println("[ERROR] CoreRegistry.loadStatusChangeStats: unknown effectAmountString [" + effectAmountString + " ] for target=BOTH");
					// Only RESET is accepted for BOTH. Anything else exits the program during
					// loading.
					System.exit(1);
				}
				cb = new MultiCallbackCallback(tmp);
				move.addCallback(new StochasticIfMoveHitsCallback(Target.OPPONENT, cb, NonVolatileStatus.values()));
			}
			else //a single target
			{
				Target target = Target.valueOf(statChangeTarget);
				if(effectAmountString.equals("INVULNERABLE"))// stats can no longer be changed
				{ cb = new SetStatsUnchangeableCallback(target); }
				else {
					int amount = Integer.parseInt(effectAmountString);// pulls the amount we have. 
					// This array is sized from the numStats column. It must match the number of
					// stats listed after splitting, or the loop overflows or leaves null entries.
					Callback[] tmp = new Callback[numStats];// new array of callbacks
					int j=0;
					for(Stat stat : stats) {
						tmp[j] = new SetStatMultiplierCallback(target, stat, amount);// new callback for each of the different stats that it works with
						++j;
					}
					cb = new MultiCallbackCallback(tmp);
				}
				 
				// Unlike the BOTH case, the hit check here uses the row's own target instead of
				// the opponent.
				move.addCallback(new StochasticIfMoveHitsCallback(target, cb, NonVolatileStatus.values()));
			}

			this.getAllMoves().put(moveData[0], move);// makes the moves. 
		}
	}

	// moving on we're going to look to change the status of the pokemon. 
	private void loadStatusChangeStatus(String DBBasePath) throws IOException
	{
		String moveFPath = DBBasePath + "/status/change_status.csv"; 
		List<String[]> moveFileData = CoreRegistry.readCSV(moveFPath, ",");

		Iterator<String[]> it = moveFileData.iterator();
		it.next();// skip header
		while(it.hasNext()) 
		{
			String[] moveData = it.next();
			assert(moveData.length >= 11);

			Move move = this.makeMoveFromLineCriticalHitRatioSpecified(moveData);//basemove

			Target target = Target.valueOf(moveData[8].toUpperCase());
			String effect = moveData[9].toUpperCase();

			IfNoSubstituteCallback statusEffectCallback = null;
			if(Arrays.stream(NonVolatileStatus.values()).anyMatch(nvs -> nvs.name().equals(effect)))
			{
				NonVolatileStatus statusEffect = NonVolatileStatus.valueOf(effect);
				if(statusEffect.equals(NonVolatileStatus.SLEEP) || statusEffect.equals(NonVolatileStatus.FREEZE))
				{
					statusEffectCallback = new IfNoSubstituteCallback(target,
							new DoTimedNonVolatileStatusCallback(target, statusEffect, this.MAX_SLEEP_FREEZE_TURNS));
				}
				else
				{
					statusEffectCallback = new IfNoSubstituteCallback(target,
							new DoNonVolatileStatusCallback(target, NonVolatileStatus.valueOf(effect)));
				}
			} 
			else if(Arrays.stream(Flag.values()).anyMatch(f -> f.name().equals(effect))) 
			{
				Flag flag = Flag.valueOf(effect);
				if(flag.equals(Flag.CONFUSED))
				{ statusEffectCallback = new IfNoSubstituteCallback(target, new SetFlagCallback(target, flag, this.MIN_CONFUSION_TURNS, this.MAX_CONFUSION_TURNS)); }
				else
				{ statusEffectCallback = new IfNoSubstituteCallback(target, new SetFlagCallback(target, flag, 1, 1)); }
			}

			// An effect that is neither a status nor a flag leaves the callback null, and that
			// null is still added to the move.
			move.addCallback(new StochasticIfMoveHitsCallback(target, statusEffectCallback, NonVolatileStatus.values()));
			this.getAllMoves().put(moveData[0], move);
		}
	}

	//Status Type
	private void loadStatusChangeType(String DBBasePath) throws IOException
	{
		String moveFPath = DBBasePath + "/status/change_type.csv";//changes the type
		List<String[]> moveFileData = CoreRegistry.readCSV(moveFPath, ",");

		Iterator<String[]> it = moveFileData.iterator();
		it.next();// skip header
		while(it.hasNext()) {
			String[] moveData = it.next();
			assert(moveData.length >= 11);

			Move move = this.makeMoveFromLineCriticalHitRatioSpecified(moveData);

			move.addCallback(new StochasticIfMoveHitsCallback(Target.OPPONENT, new CopyTypesCallback(), NonVolatileStatus.values()));// copies the types if the move hits
			this.getAllMoves().put(moveData[0], move);
		}
	} 

	//STATUS COPY
	private void loadStatusCopy(String DBBasePath) throws IOException
	{
		String moveFPath = DBBasePath + "/status/copy.csv";
		List<String[]> moveFileData = CoreRegistry.readCSV(moveFPath, ",");

		Iterator<String[]> it = moveFileData.iterator();
		it.next();// skip header
		while(it.hasNext()) {
			String[] moveData = it.next();
			assert(moveData.length >= 9);

			Move move = this.makeMoveFromLineCriticalHitRatioSpecified(moveData);// builds the base move
			move.addCallback(new StochasticIfMoveHitsCallback(Target.OPPONENT, 
					new MirrorMoveCallback(), NonVolatileStatus.values()));// if it hits, mirror the opponent's move
			this.getAllMoves().put(moveData[0], move);
		}
	}

	//disable
	private void loadStatusDisable(String DBBasePath) throws IOException
	{
		String moveFPath = DBBasePath + "/status/disable.csv"; //disabling moves being played
		List<String[]> moveFileData = CoreRegistry.readCSV(moveFPath, ",");

		Iterator<String[]> it = moveFileData.iterator();
		it.next();// skip header
		while(it.hasNext()) 
		{
			String[] moveData = it.next();
			assert(moveData.length >= 9);

			Move move = this.makeMoveFromLineCriticalHitRatioSpecified(moveData);// builds the base move

			move.addCallback(new StochasticIfMoveHitsCallback(Target.OPPONENT,
					new DisableCallback(), NonVolatileStatus.values()));

			this.getAllMoves().put(moveData[0], move);
		}
	}

	//Focus Energy
	private void loadStatusFocusEnergy(String DBBasePath) throws IOException
	{
		String moveFPath = DBBasePath + "/status/focus_energy.csv";
		List<String[]> moveFileData = CoreRegistry.readCSV(moveFPath, ",");

		Iterator<String[]> it = moveFileData.iterator();
		it.next();// skip header
		while(it.hasNext()) {
			String[] moveData = it.next();
			assert(moveData.length >= 9);

			Move move = this.makeMoveFromLineCriticalHitRatioSpecified(moveData);// builds the base move

			// setflag to set focus for some time
			move.addCallback(new StochasticIfMoveHitsCallback(Target.OPPONENT,
					new SetFlagCallback(Target.CASTER, Flag.FOCUS_ENERGY, 2, 2), NonVolatileStatus.values()));

			this.getAllMoves().put(moveData[0], move);
		}
	}

	// STATUS FORCE TARGET TO SWITCH 
	private void loadStatusForceTgtToSwitch(String DBBasePath) throws IOException
	{
		String moveFPath = DBBasePath + "/status/force_tgt_switch.csv";
		List<String[]> moveFileData = CoreRegistry.readCSV(moveFPath, ",");

		Iterator<String[]> it = moveFileData.iterator();
		it.next();// skip header
		while(it.hasNext()) {
			String[] moveData = it.next();
			assert(moveData.length >= 9);

			Move move = this.makeMoveFromLineCriticalHitRatioSpecified(moveData);// builds the base move

			move.addCallback(new StochasticIfMoveHitsCallback(Target.OPPONENT,
					new RandomSwitchCallback(Target.OPPONENT), NonVolatileStatus.values()));

			this.getAllMoves().put(moveData[0], move);
		}
	}

	//leech seed
	private void loadStatusLeechSeed(String DBBasePath) throws IOException
	{
		String moveFPath = DBBasePath + "/status/leech_seed.csv";
		List<String[]> moveFileData = CoreRegistry.readCSV(moveFPath, ",");

		Iterator<String[]> it = moveFileData.iterator();
		it.next();// skip header
		while(it.hasNext()) {
			String[] moveData = it.next();
			assert(moveData.length >= 9);

			Move move = this.makeMoveFromLineCriticalHitRatioSpecified(moveData);// builds the base move
			move.addCallback(new StochasticIfMoveHitsCallback(Target.OPPONENT, 
					new IfNoSubstituteCallback(Target.OPPONENT, new SetFlagCallback(Target.OPPONENT, Flag.SEEDED, Integer.MAX_VALUE, Integer.MAX_VALUE)), NonVolatileStatus.values()));
			this.getAllMoves().put(moveData[0], move);
		}
	}

	//METRONOME
	private void loadMetronome(String DBBasePath) throws IOException
	{
		String moveFPath = DBBasePath + "/status/metronome.csv";
		List<String[]> moveFileData = CoreRegistry.readCSV(moveFPath, ",");

		Iterator<String[]> it = moveFileData.iterator();
		it.next();// skip header
		while(it.hasNext()) {
			String[] moveData = it.next();
			assert(moveData.length >= 9);

			Move move = this.makeMoveFromLineCriticalHitRatioSpecified(moveData);

			move.addCallback(new StochasticIfMoveHitsCallback(Target.OPPONENT, new MetronomeCallback(),
					NonVolatileStatus.values()));
			this.getAllMoves().put(moveData[0], move);
		}
	}

	//REGAIN HP
	private void loadRegainHP(String DBBasePath) throws IOException
	{
		String moveFPath = DBBasePath + "/status/regain_hp.csv";
		List<String[]> moveFileData = CoreRegistry.readCSV(moveFPath, ",");

		Iterator<String[]> it = moveFileData.iterator();
		it.next();// skip header
		while(it.hasNext()) {
			String[] moveData = it.next();
			assert(moveData.length >= 10);

			Move move = this.makeMoveFromLineCriticalHitRatioSpecified(moveData); 

			int percent = Integer.parseInt(moveData[8].toUpperCase());// percent of hp regained
			move.addCallback(new StochasticIfMoveHitsCallback(Target.CASTER, 
					new RecoverCallback(Target.CASTER, 
						new ScaleValueLookup(new InitialStatLookup(Target.CASTER, Stat.HP), 
							Math.abs(percent), Math.abs(percent))), 
					NonVolatileStatus.values()));

			this.getAllMoves().put(moveData[0], move);
		}
	}

	//REST 
	private void loadRest(String DBBasePath) throws IOException
	{
		String moveFPath = DBBasePath + "/status/rest.csv";
		List<String[]> moveFileData = CoreRegistry.readCSV(moveFPath, ",");

		Iterator<String[]> it = moveFileData.iterator();
		it.next();// skip header
		while(it.hasNext()) {
			String[] moveData = it.next();
			assert(moveData.length >= 10);

			Move move = this.makeMoveFromLineCriticalHitRatioSpecified(moveData);

			move.addCallback(new StochasticIfMoveHitsCallback(Target.CASTER,
					new MultiCallbackCallback(new RecoverCallback(Target.CASTER,
							new ScaleValueLookup(new InitialStatLookup(Target.CASTER, Stat.HP), 100.0, 100.0)),
							new DoTimedNonVolatileStatusCallback(Target.CASTER, NonVolatileStatus.SLEEP, this.MAX_SLEEP_FREEZE_TURNS)), NonVolatileStatus.values()));
			// recovers hp based on the initial hp stat, then the caster falls asleep
			this.getAllMoves().put(moveData[0], move);
		}
	}

	//SUBSTITUTE
	private void loadSubstitute(String DBBasePath) throws IOException
	{
		String moveFPath = DBBasePath + "/status/substitute.csv";
		List<String[]> moveFileData = CoreRegistry.readCSV(moveFPath, ",");

		Iterator<String[]> it = moveFileData.iterator();
		it.next();// skip header
		while(it.hasNext()) 
		{
			String[] moveData = it.next();
			assert(moveData.length >= 10);

			Move move = this.makeMoveFromLineCriticalHitRatioSpecified(moveData);

			move.addCallback(new StochasticIfMoveHitsCallback(Target.CASTER, new MakeSubstituteCallback(),
					NonVolatileStatus.values()));//makes a sub callback

			this.getAllMoves().put(moveData[0], move);
		}
	}

	//USELESS
	private void loadUseless(String DBBasePath) throws IOException
	{
		String moveFPath = DBBasePath + "/status/useless.csv";
		List<String[]> moveFileData = CoreRegistry.readCSV(moveFPath, ",");

		Iterator<String[]> it = moveFileData.iterator();
		it.next();// skip header
		while(it.hasNext()) 
		{
			String[] moveData = it.next();
			assert(moveData.length >= 7);

			Move move = this.makeMoveFromLineCriticalHitRatioSpecified(moveData);//creates a base move

			// do nothing
			move.addCallback(new StochasticIfMoveHitsCallback(Target.OPPONENT, new DoNothingCallback(),
					NonVolatileStatus.values()));

			this.getAllMoves().put(moveData[0], move);
		}
	} 

	//BARRIERS. STATUS BARRIER 
	private void loadStatusBarriers(String DBBasePath) throws IOException
	{
		String moveFPath = DBBasePath + "/status/barriers.csv";
		List<String[]> moveFileData = CoreRegistry.readCSV(moveFPath, ",");

		Iterator<String[]> it = moveFileData.iterator();
		it.next();// skip header
		while(it.hasNext()) 
		{
			String[] moveData = it.next();
			assert(moveData.length >= 12);

			Move move = this.makeMoveFromLineCriticalHitRatioSpecified(moveData);// grab data

			Move.Category category = Move.Category.valueOf(moveData[10].toUpperCase());// the move category the barrier guards against

			move.addCallback(new StochasticIfMoveHitsCallback(Target.CASTER, 
					new MakeBarrierCallback(Target.CASTER, category, 5), NonVolatileStatus.values()));

			this.getAllMoves().put(moveData[0], move);
		}
	}

	private void loadAllMoves(final String DBBasePath) throws IOException
	{ 
		//This Method loads every move file into the dictionary one by one. 
		this.allMoves = new HashMap<String, Move>();// list of all the moves
		this.loadDamageMovesNoSideEffects(DBBasePath);
		this.loadDamageMovesWithStatusSideEffects(DBBasePath);
		this.loadDamageMovesWithStatSideEffects(DBBasePath);
		this.loadDamageMovesOHKO(DBBasePath);
		this.loadDamageMovesAmountByCondition(DBBasePath);
		this.loadDamageMovesExtraForCondition(DBBasePath);
		this.loadMultiDamageWithinTurnMaybeStatusSideEffects(DBBasePath);
		this.loadDamageMultiTurnBecomeConfused(DBBasePath);
		this.loadDamageRecoilGainHP(DBBasePath);
		this.loadSwift(DBBasePath);
		this.loadTraps(DBBasePath);
		this.loadDamageTwoTurnDeterministic(DBBasePath);
		this.loadBide(DBBasePath);
		this.loadTestMoves(DBBasePath);
		this.loadStatusChangeStats(DBBasePath);
		this.loadStatusChangeStatus(DBBasePath);
		this.loadStatusChangeType(DBBasePath);
		this.loadStatusCopy(DBBasePath);
		this.loadStatusDisable(DBBasePath);
		this.loadStatusFocusEnergy(DBBasePath);
		this.loadStatusForceTgtToSwitch(DBBasePath);
		this.loadStatusLeechSeed(DBBasePath);
		this.loadMetronome(DBBasePath);
		this.loadRegainHP(DBBasePath);
		this.loadRest(DBBasePath);
		this.loadSubstitute(DBBasePath);
		this.loadUseless(DBBasePath);
		this.loadStatusBarriers(DBBasePath);
	}

	//Spawning pokemon from their dex number (1-based)
	public Pokemon spawnPokemon(int idx, int level, int[] ivs, int[] evs) 

	{
		// idx is 1-based: dex number 1 reads list index 0. Zero or any number above the pokemon
		// count throws IndexOutOfBoundsException.
		FourTuple<String, Type, Type, Integer[]> pokemonData = this.getPokemonData(idx - 1);

		int[] baseStats = new int[Stat.values().length];
		for(Stat stat : Stat.values())// for all the stats
		{ baseStats[stat.ordinal()] = pokemonData.getFourth()[stat.ordinal()]; }

		return Pokemon.makeNewPokemon(idx, pokemonData.getFirst(), new Type[] { pokemonData.getSecond(), pokemonData.getThird() },
				level, ivs, evs, baseStats);// for things with no recorded moves
	}

	public Pokemon spawnPokemon(int idx, int level, int[] ivs, int[] evs, Move[] moves) 
	{
		FourTuple<String, Type, Type, Integer[]> pokemonData = this.getPokemonData(idx - 1);

		// Base stats are copied into a new int array, so the Pokemon never shares the registry's
		// stored array.
		int[] baseStats = new int[Stat.values().length];// copy the base stats
		for(Stat stat : Stat.values())
		{ baseStats[stat.ordinal()] = pokemonData.getFourth()[stat.ordinal()]; }

		return Pokemon.makeNewPokemon(idx, pokemonData.getFirst(), new Type[] { pokemonData.getSecond(), pokemonData.getThird() },
				                      level, ivs, evs, baseStats, moves);// for things with recorded moves
	}

	//The data is csv, but we want to read it here. 
	public static List<String[]> readCSV(final String filePathName, final String delimiter) throws IOException
	{ 
		BufferedReader br = null;
		try 
		{
			List<String[]> lines = new LinkedList<String[]>();
			// The path is looked up on the system class loader's classpath. If the resource is
			// missing, getSystemResource returns null and this throws a NullPointerException
			// instead of an IOException.
			br = new BufferedReader(new InputStreamReader(ClassLoader.getSystemResource(filePathName).openStream()));
			String line; 
			while((line = br.readLine()) != null) 
			{
				// This is a plain split with no quote handling, so a comma inside a field breaks
				// it. The delimiter is treated as a regular expression, and trailing empty fields
				// are dropped.
				String[] tok = line.split(delimiter);// splits the line on the delimiter
				lines.add(tok);// add to tokens
			}
			return lines;
		} 
		finally
		{
			// The reader is closed on both normal return and exception. br is null only if opening
			// the file failed.
			if(br != null)
			{ br.close(); }
		}
	}

	//Alternative version of readcsv just to make the life a little easier
	public static List<String[]> readCSV(final String filePathName) throws IOException
	{ return CoreRegistry.readCSV(filePathName, ","); }//defaults to comma delimited

	//main
	public static void main(String[] args) 
	{
		try 
		{
			CoreRegistry registry = new CoreRegistry();
			for(int i=0; i<registry.getNumPokemon(); ++i) 
			{
				FourTuple<String, Type, Type, Integer[]> pkmnDat = registry.getPokemonData(i);// calls the core registry Pokemon data
				System.out.println(i + " " + pkmnDat.getFirst() + " " + pkmnDat.getSecond() + " " + pkmnDat.getThird());//prints pokemon names
			}
		} catch(IOException e) 
		{ e.printStackTrace(); }
	}
}
