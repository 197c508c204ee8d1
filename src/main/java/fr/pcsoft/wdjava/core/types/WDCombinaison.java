/*
 * Models a set of named options as one value. Each Option carries a label, an optional payload,
 * the combination class it belongs to and a list of options it excludes, while WDCombinaison holds
 * an insertion-ordered set of them. Options and combinations are joined with opPlus, which builds
 * a fresh instance and feeds every option through addOption. That method expands payloads that are
 * themselves combinations, skips options whose classes do not accept this combination class, and
 * raises an error on declared exclusions. Static helpers resolve a combination class from a name
 * and build instances by reflectively reading that class's public static Option fields, matching
 * by payload or by field name.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.parcours.WDParcoursable;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Gestion de combinaisons d'options
 */

public class WDCombinaison extends WDValeurBase implements WDParcoursable
{
	boolean definition;
	
	/**
	 * One named member of a combination; setValeur raises an error and getClone returns the same
	 * instance, so every combination holding the option references that one object.
	 */
	public static final class Option<T extends WDCombinaison> extends WDValeurBase
	{
		/**
		 * Computed once at class load by decode; entry 0 is used by setValeur, entry 1 as the type
		 * name text and entry 2 as the operand-mismatch message in opPlus.
		 */
		private static final String[] encodedStrings = new String[] {
				decode(toCharArray("")),
				decode(toCharArray("")),
				decode(toCharArray(""))
		};

		/**
		 * Combination class this option belongs to; opPlus instantiates it, and addOption accepts
		 * the option only into combinations whose class is assignable to it or to altClass.
		 */
		private Class<T> targetClass;
		/**
		 * Second accepted combination class, may be null; addOption consults it only when
		 * targetClass does not match.
		 */
		private Class<T> altClass;
		private String label;
		/**
		 * Payload; null makes getValeur yield an empty string, and a WDCombinaison here makes
		 * addOption and contains work on its sub-options instead of on the option itself.
		 */
		private WDObjet value;
		/**
		 * Options that may not join a combination already holding this one; created on the first
		 * addExclusion, so null means none.
		 */
		private List<Option<T>> exclusions = null;
		
		public Option(Class<T> tc, Class<T> ac, String label)
		{
			this.targetClass = tc;
			this.altClass = ac;
			this.label = label;
		}
		
		public Option(Class<T> tc, Class<T> ac, String label, WDObjet val)
		{
			this(tc, ac, label);
			value = val;
		}
		
		/**
		 * Each typed overload wraps the primitive in the matching WD type so getValeur can always
		 * return a WDObjet.
		 */
		public Option(Class<T> tc, Class<T> ac, String label, boolean val)
		{
			this(tc, ac, label);
			value = new WDBooleen(val);
		}
		
		public Option(Class<T> tc, Class<T> ac, String label, double val)
		{
			this(tc, ac, label);
			value = new WDReel(val);
		}
		
		public Option(Class<T> tc, Class<T> ac, String label, long val)
		{
			this(tc, ac, label);
			value = new WDEntier8(val);
		}
		
		public Option(Class<T> tc, Class<T> ac, String label, int val)
		{
			this(tc, ac, label);
			value = new WDEntier4(val);
		}
		
		public Option(Class<T> tc, Class<T> ac, String label, String val)
		{
			this(tc, ac, label);
			value = new WDChaine(val);
		}
		
		
		public void addExclusion(Option<T> op)
		{
			if (exclusions == null)
			{
				exclusions = new ArrayList<Option<T>>();
			}
			exclusions.add(op);
		}
		
		/**
		 * Lookup goes through Option.equals, so an option of the same target class with an
		 * equivalent label also counts as excluded.
		 */
		public final boolean hasExclusion(Option<T> op)
		{
			return exclusions != null && exclusions.contains(op);
		}
		
		/**
		 * All conversion getters delegate to getValeur, so a null payload converts as an empty
		 * string.
		 */
		@Override
		public BigDecimal getBigDecimal()
		{
			return getValeur().getBigDecimal();
		}
		
		protected double toDouble(WDObjet objet)
		{
			throw new IllegalArgumentException();
		}
		
		@Override
		public void setValeur(WDObjet objet)
		{
			// Options act as constants: any assignment is reported through the error manager and
			// the payload is left as is.
			WDErreurManager.raiseError(MessageFormatter.getMessage(encodedStrings[0], new String[0]));
		}
		
		@Override
		public boolean getBoolean()
		{
			return getValeur().getBoolean();
		}
		
		@Override
		public WDObjet getClone()
		{
			// Une option n'est jamais copiée
			return this;
		}
		
		@Override
		public String getDate()
		{
			return getValeur().getDate();
		}
		
		@Override
		public String getDateHeure()
		{
			return getValeur().getDateHeure();
		}
		
		@Override
		public long getDuree()
		{
			return getValeur().getDuree();
		}
		
		public BigDecimal getCurrency()
		{
			return this.getBigDecimal();
		}
		
		@Override
		public double getDouble()
		{
			return getValeur().getDouble();
		}
		
		@Override
		public String getHeure()
		{
			return getValeur().getHeure();
		}
		
		@Override
		public int getInt()
		{
			return getValeur().getInt();
		}
		
		@Override
		public long getLong()
		{
			return getValeur().getLong();
		}
		
		public final Class<T> getTargetClass()
		{
			return targetClass;
		}
		
		public final String getLabel()
		{
			return label;
		}
		
		@Override
		public String getNomType()
		{
			return MessageFormatter.getText(encodedStrings[1], new String[0]);
		}
		
		/**
		 * Returns a new object on every call: an empty WDChaine for a null payload, otherwise a
		 * WDVariant around it.
		 */
		@Override
		public WDObjet getValeur()
		{
			if (value == null)
			{
				return new WDChaine();
			}
			else
			{
				return new WDVariant(value);
			}
		}
		
		@Override
		public boolean isNull()
		{
			return false;
		}
		
		@Override
		public int getTypeVar()
		{
			return 136;
		}
		
		@Override
		public boolean isConstant()
		{
			return true;
		}
		
		/**
		 * Builds a new instance of targetClass holding this option followed by the operand's
		 * options, e.g. A + (B+C) gives {A, B, C} in that order; if neither operand kind succeeds,
		 * the mismatch error is raised and null returned.
		 */
		@Override
		public WDValeurBase opPlus(WDObjet operande)
		{
			WDCombinaison o2 = operande.checkType(WDCombinaison.class);
			if (o2 != null)
			{
				try
				{
					// newInstance needs an accessible no-argument constructor on the target class;
					// any exception here falls through to the next operand check.
					WDCombinaison a = targetClass.newInstance();
					a.addOption(this);
					for (Option<WDCombinaison> op : o2.options)
					{
						a.addOption(op);
					}
					return a;
				}
				catch (Exception e)
				{/*Testera la possibilité d'un autre objet*/}
			}

			// Covers Option + Option: A + B yields a new combination holding A then B, subject to
			// addOption's class and exclusion rules.
			Option<T> opt = operande.checkType(Option.class);
			if (opt != null)
			{
				try
				{
					WDCombinaison a = targetClass.newInstance();
					a.addOption(this);
					a.addOption(opt);
					return a;
				}
				catch (Exception e)
				{/*Testera la possibilité d'un autre objet*/}
			}
			WDErreurManager.raiseError(MessageFormatter.getMessage(
					encodedStrings[2], "", getNomType(), operande.getValeur().getNomType()));
			return null;
		}
		
		@Override
		public void release()
		{
			this.targetClass = null;
			this.label = null;
			this.value = null;
		}
		
		@Override
		public int hashCode()
		{
			// Must stay consistent with equals, which compares the label through StringUtils with
			// the same argument, so options equal under that comparison share a hash bucket in a
			// combination's set.
			return 31 * targetClass.hashCode() + StringUtils.normalize(label, 20, 0).hashCode();
		}
		
		@SuppressWarnings("unchecked")
		@Override
		public boolean equals(Object obj)
		{
			if (this == obj)
			{
				return true;
			}
			// Options of different combination classes never compare equal, even when their labels
			// match.
			if (obj == null || getClass() != obj.getClass() || !targetClass.equals(((Option<T>)obj).targetClass)) 
			{
				return false;
			}
			return StringUtils.compare(label, ((Option<T>)obj).label, 20) == 0;
		}

		@Override
		public String getString()
		{
			return getValeur().getString();
		}
		
		@Override
		public void razVariable()
		{
			value = null;
		}
		
		/**
		 * Serialized as the label only, not the payload.
		 */
		@Override
		public Object getJSONValue()
		{
			return label;
		}
		
		@Override
		public WDObjet getProp(EWDPropriete propriete)
		{		
			switch (propriete)
			{
				case PROP_LIBELLE :
					return new WDChaine(label);
				default :
					return super.getProp(propriete);
			}		
		}

		/**
		 * Rewrites the array in place by XORing each character with a five-entry key selected by
		 * index modulo 5, then returns the interned string; the default branch is unreachable for
		 * non-negative indexes.
		 */
		private static String decode(char[] pSource)
		{
			int len = pSource.length;
			for (int i = 0; len > i; i++)
			{
				char c = pSource[i];
				char o;
				switch (i % 5)
				{
					case 0:
						o = 66;
						break;
					case 1:
						o = 94;
						break;
					case 2:
						o = 3;
						break;
					case 3:
						o = 101;
						break;
					case 4:
						o = 82;
						break;
					default:
						throw new IllegalArgumentException();
				}
				o = (char) (c ^ o);
				pSource[i] = o;
			}
			return new String(pSource).intern();
		}

		/**
		 * A one-character input gets an extra XOR with a fixed character before decode runs;
		 * longer inputs pass through unchanged.
		 */
		private static char[] toCharArray(String pString)
		{
			char[] carraydecode = pString.toCharArray();
			char xor = 'R';
			if (carraydecode.length == 1) {carraydecode[0] ^= xor;}
			return carraydecode;
		}
	}
	

	/**
	 * Computed once at class load; entries serve as message arguments for the error manager and as
	 * class-name fragments in getCombinaisonClass.
	 */
	private static final String[] encodedStrings = new String[] {
			decode(toCharArray("")),
			decode(toCharArray("")),
			decode(toCharArray("")),
			decode(toCharArray("")),
			decode(toCharArray("")),
			decode(toCharArray("")),
			decode(toCharArray("")),
			decode(toCharArray("")),
			decode(toCharArray("")),
			decode(toCharArray("")),
			decode(toCharArray("")),
			decode(toCharArray("")),
			decode(toCharArray(""))
	};

	/**
	 * Insertion order fixes the order seen by describe, getValeur and iteration; uniqueness
	 * follows Option.equals and hashCode, so adding an equivalent option twice keeps a single
	 * entry.
	 */
	Set<Option<WDCombinaison>> options = new LinkedHashSet<Option<WDCombinaison>>();
	
	@Override
	public long getLong()
	{
		return getValeur().getLong();
	}
	
	@Override
	public int getInt()
	{
		return getValeur().getInt();
	}
	
	@Override
	public boolean getBoolean()
	{
		return getValeur().getBoolean();
	}
	
	@Override
	public BigDecimal getBigDecimal()
	{
		return getValeur().getBigDecimal();
	}
	
	protected double toDouble(WDObjet objet)
	{
		throw new IllegalArgumentException();
	}
	
	@Override
	public IWDParcours createParcours(WDObjet source,WDObjet rupture,WDObjet filtre,WDObjet titre,boolean distinct,boolean recursif)
	{
		return new OptionParcours(this,distinct,filtre,rupture);
	}
	
	
	/**
	 * Folds the payloads left to right with opPlus, so options with values v1, v2, v3 give
	 * (v1+v2)+v3; an empty combination yields an empty WDChaine.
	 */
	@Override
	public WDObjet getValeur()
	{
		if (size() == 0)
		{
			return new WDChaine();
		}
		WDObjet result = null;
		for (Option<WDCombinaison> opt : options)
		{
			if (result == null)
			{
				result = opt.getValeur();
			}
			else
			{
				result = result.opPlus(opt.getValeur());
			}
		}
		return result;
	}

	/**
	 * Two combinations are equal when they have the same size and every option of this one is in
	 * the other, so {A,B} equals {B,A}; a single option operand tests membership, and a null
	 * operand tests emptiness.
	 */
	@Override
	public boolean opEgal(WDObjet operande)
	{
		WDCombinaison comb = operande.checkType(WDCombinaison.class);
		if (comb != null)
		{
			{
				// The loop below checks only one direction, so this size test is what stops {A}
				// from equalling {A,B}.
				if (size() != comb.size())
				{
					return false;
				}

				for (Option<WDCombinaison> op : options)
				{
					if (!comb.contains(op))
					{
						return false;
					}
				}
			}
			return true;
		}
		else
		{
			Option<?> opt = operande.checkType(Option.class);
			if (opt != null)
			{
				return contains(opt);
			}
			if (operande.isNull())
			{
				return isNull();
			}
			// Any other operand type is reported as an error and treated as unequal.
			WDErreurManager.raiseError(MessageFormatter
					.getMessage(
							encodedStrings[4],
							"", getNomType(), operande.getValeur().getNomType()));
			return false;
		}
	}

	public boolean opDiff(WDObjet operande)
	{
		return !opEgal(operande);
	}

	/**
	 * An option whose payload is a combination counts as contained only when all its sub-options
	 * are, checked recursively; a payload combination with no options therefore counts as
	 * contained.
	 */
	public final boolean contains(Option<?> op)
	{
		if (op.value instanceof WDCombinaison)
		{
			// On vérifie la combinaison
			WDCombinaison comb = (WDCombinaison) op.value;
			for (Option<WDCombinaison> option : comb.options)
			{
				if (!contains(option))
				{
					return false;
				}
			}
			// Tous les sous éléments éléments sont contenue
			return true;
		}
		// hashCode-equals garantissent l'unicité de l'objet Option
		return options.contains(op);
	}

	/**
	 * Every insertion passes here: a combination payload is expanded option by option, an option
	 * whose targetClass and altClass both reject this class is skipped without error, and
	 * otherwise each held option is checked for listing the newcomer as excluded before it is
	 * added.
	 */
	@SuppressWarnings("unchecked")
	void addOption(Option<?> o)
	{
		if (o.value instanceof WDCombinaison)
		{
			for (Option<?> op : ((WDCombinaison) o.value).options)
			{
				addOption(op);
			}
		}
		else
		{
			boolean ok = o.targetClass.isAssignableFrom(getClass());
			if (!ok)
			{
				if (o.altClass == null || !o.altClass.isAssignableFrom(getClass()))
				{
					return;
				}
			}
			// The test fires when an option already held lists the new one, as recorded by
			// declarerExclusion(held, new).
			for (Option<WDCombinaison> op : options)
			{
				if (op.hasExclusion((Option<WDCombinaison>) o))
				{
					WDErreurManager.raiseError(new String[] {
							MessageFormatter.getMessage(encodedStrings[1], new String[0]),
							o.getLabel(), DataConversions.getShortClassName(o.getTargetClass()),
							op.getLabel(), DataConversions.getShortClassName(op.getTargetClass()) });
				}
			}
			options.add((Option<WDCombinaison>) o);
		}
	}
	
	@Override
	public String getNomType()
	{
		return MessageFormatter.getText(encodedStrings[11], new String[0]);
	}
	
	/**
	 * The label property is the option labels joined by '+'; setProp treats it as read-only.
	 */
	@Override
	public WDObjet getProp(EWDPropriete prop)
	{
		switch (prop)
		{
			case PROP_LIBELLE :
				return new WDChaine(describe());
			default :
				return super.getProp(prop);
		}
	}
	
	@Override
	public void setProp(EWDPropriete prop, WDObjet valeur)
	{
		switch (prop)
		{
			case PROP_LIBELLE :
				// The label is derived from the options, so setting it is reported as an error.
				WDErreurManager.raiseError(MessageFormatter.getMessage(encodedStrings[12], prop.name()));
				return;
			default :
				super.setProp(prop, valeur);
		}
	}
	
	/**
	 * Replaces the content: another combination's options or a single option are re-added through
	 * addOption, so class filtering and exclusions apply again; a null value empties the
	 * combination and anything else raises a type error.
	 */
	@Override
	public void setValeur(WDObjet valeur)
	{
		WDCombinaison wc = valeur.checkType(WDCombinaison.class);
		if (wc != null)
		{
			options.clear();
			for (Option<WDCombinaison> op : wc.options)
			{
				addOption(op);
			}
			return;
		}
		{
			Option<WDCombinaison> op = valeur.checkType(Option.class);
			if (op != null)
			{
				{
					options.clear();
					addOption(op);
				}
				return;
			}
		}
		if (valeur.isNull())
		{
			options.clear();
			return;
		}
		WDErreurManager.raiseError(MessageFormatter.getMessage(
				encodedStrings[0],
				valeur.getNomType(), getNomType()));
	}
	
	public WDObjet getElementParcours()
	{
		return null;
	}

	@Override
	public Object getJSONValue()
	{
		return null;
	}
	
	public final int size()
	{
		return options.size();
	}
	
	void removeOption(Option<?> op)
	{
		options.remove(op);
	}

	/**
	 * Returns a new combination of this runtime class, copying this set and then adding the
	 * operand's option or options; this instance is not modified, e.g. {A,B} + C gives a new
	 * {A,B,C}.
	 */
	@Override
	public WDValeurBase opPlus(WDObjet operande)
	{
		WDCombinaison comb = operande.checkType(WDCombinaison.class);
		if (comb != null)
		{
			try
			{
				WDCombinaison a = getClass().newInstance();
				for (Option<WDCombinaison> op : options)
				{
					a.addOption(op);
				}
				for (Option<WDCombinaison> op : comb.options)
				{
					a.addOption(op);
				}
				return a;
			}
			catch (Exception e)
			{/*Testera la possibilité d'un autre objet*/}
		}
		Option<WDCombinaison> opt = operande.checkType(Option.class);
		if (opt != null)
		{
			try
			{
				WDCombinaison a = getClass().newInstance();
				for (Option<WDCombinaison> op : options)
				{
					a.addOption(op);
				}
				a.addOption(opt);
				return a;
			}
			catch (Exception e)
			{/*Testera la possibilité d'un autre objet*/}
		}
		WDErreurManager.raiseError(MessageFormatter
				.getMessage(
						encodedStrings[4],
						"", getNomType(), operande.getValeur().getNomType()));
		return null;
	}
	
	/**
	 * Indexing by a combination or by an option returns a boolean view built on this instance and
	 * the index; any other index yields null.
	 */
	@Override
	public WDObjet get(WDObjet target)
	{
		WDCombinaison a;
		Option<WDCombinaison> op;
		a = target.checkType(WDCombinaison.class);
		if (a != null)
		{
			return new AllOptionsBooleen(this, a);
		}
		op = target.checkType(Option.class);
		if (op != null)
		{
			return new OptionBooleen(this, op);
		}
		return null;
	}
	
	@Override
	public int getTypeVar()
	{
		return 136;
	}
	
	/**
	 * An empty combination is the null value; setValeur with a null operand and opEgal against
	 * null rely on this.
	 */
	@Override
	public boolean isNull()
	{
		return size() == 0;
	}
	
	/**
	 * Nulling the field after clearing makes a second call do nothing.
	 */
	@Override
	public void release()
	{
		if (options != null)
		{
			options.clear();
			options = null;
		}
	}
	
	@Override
	public double getDouble()
	{
		return getValeur().getDouble();
	}
	
	@Override
	public String getString()
	{
		return getValeur().getString();
	}
	
	@Override
	public void razVariable()
	{
		options.clear();
	}
	
	/**
	 * Labels in insertion order separated by '+', e.g. options labelled A and B give "A+B"; no
	 * options give "".
	 */
	private final String describe()
	{
		if (size() == 0)
		{
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (Option<?> op : options)
		{
			if (sb.length() > 0)
			{
				sb.append('+');
			}
			sb.append(op.getLabel());
		}
		return sb.toString();
	}
	
	/**
	 * An existing combination yields its own class; otherwise the value's string is taken as a
	 * name and loaded with Class.forName under the project's root package, and failure raises an
	 * error and returns null.
	 */
	public final static <T extends WDCombinaison> Class<T> getCombinaisonClass(WDObjet var)
	{
		WDCombinaison comb = var.checkType(WDCombinaison.class);
		if (comb != null)
		{
			return (Class<T>) comb.getClass();
		}

		// Récupération du nom
		String className = var.getString();

		String packagePrefix = WDAppelContexte.getContexte().getProjet().getPackageRacine()
				+ "" + encodedStrings[9];
		// Vérification du séparateur '.'
		int p = className.indexOf('.');
		// A dot after the first character splits at the first dot, e.g. "G.O" gives group "G" and
		// option "O", and two class-name prefixes are tried in turn; a leading dot or no dot sends
		// the whole string through the single-name lookup.
		if (p > 0)
		{
			String grpName = className.substring(0, p);
			String optName = className.substring(p + 1);

			grpName = DataConversions.toIdentifier(grpName, null);
			optName = DataConversions.toIdentifier(optName, encodedStrings[7]);
			
			String fullClassName = encodedStrings[6] + grpName
					+ "" + optName;
			try
			{
				Class<?> c = Class
						.forName(packagePrefix + "" + fullClassName);
				return (Class<T>) c;
			}
			catch (ClassNotFoundException e)
			{/* On tente le second préfixe */}

			fullClassName = encodedStrings[8] + grpName
					+ "" + optName;
			try
			{
				Class<?> c = Class
						.forName(packagePrefix + "" + fullClassName);
				return (Class<T>) c;
			}
			catch (ClassNotFoundException e)
			{/* Dommage*/}
		}
		else
		{
			String idName = DataConversions.toIdentifier(className, encodedStrings[7]);
			try
			{
				Class<?> c = Class.forName(packagePrefix + "" + idName);
				return (Class<T>) c;
			}
			catch (ClassNotFoundException e)
			{/* On continue*/}
		}
		// Impossible à créer
		WDErreurManager.raiseError(MessageFormatter.getMessage(encodedStrings[10], className));
		return null;
	}
	
	/**
	 * Scans the class's public static fields declared as Option and adds an option when it equals
	 * the value, when a numeric value shares bits with its payload, or when a non-numeric value
	 * has its payload's string; options without payload match only by equality.
	 */
	public final static WDCombinaison createFromValue(Class<WDCombinaison> classe,WDObjet value)
	{
		WDCombinaison newOption;
		try
		{
			// If instantiation fails the error is logged and a plain WDCombinaison is used, so a
			// result is still returned.
			newOption = classe.newInstance();
		}
		catch (Exception e)
		{
			DebugChecks.logError(encodedStrings[2] + classe.getName(), e);
			newOption = new WDCombinaison();
		}
		
		for (Field f : classe.getFields())
		{
			int modifiers = f.getModifiers();
			if (!Modifier.isStatic(modifiers))
			{
				continue;
			}
			Class<?> vt = f.getType();
			if (vt != Option.class)
			{
				continue;
			}
			Option<?> op;
			try
			{
				op = (Option<?>) f.get(null);
			}
			catch (Exception e)
			{
				DebugChecks.logError(encodedStrings[5] + f.getName(), e);
				continue;
			}
			if (op.equals(value))
			{
				//	on a une correspondance exacte
				newOption.addOption(op);
			}
			else
			{
				// sinon on essaye une correspondance par valeur numérique
				if (op.value != null)
				{
					NumericAccessor opVal = value.checkType(NumericAccessor.class);
					if (opVal != null)
					{
						// Bit test on int values: for value 6 and payloads 2, 4 and 8, 6&2=2 and
						// 6&4=4 are added while 6&8=0 is not; a payload of 0 never matches this
						// way.
						if ((opVal.getInt() & op.value.getInt()) > 0)
						{
							newOption.addOption(op);
						}
					}
					else
						// Sinon on tente la correspondance par texte
					{
						if (op.value.getString().equals(value.getString()))
						{
							newOption.addOption(op);
						}
					}
				}
			}
		}
		return newOption;
	}
	
	/**
	 * Splits the description, trims each piece, converts it to an identifier and reads the public
	 * static field of that name; fields whose value is not an Option are ignored.
	 */
	public final static WDCombinaison createFromNames(Class<WDCombinaison> classe,String description,boolean ignoreErrors)
	{
		WDCombinaison newOption;
		try
		{
			newOption = classe.newInstance();
		}
		catch (Exception e)
		{
			DebugChecks.logError(encodedStrings[2] + classe.getName(), e);
			newOption = new WDCombinaison();
		}
		for (String s : StringUtils.split(description, ""))
		{
			try
			{
				String fName = DataConversions.toIdentifier(s.trim(), null);
				Field f = classe.getField(fName);
				Object op = f.get(null);
				if (op instanceof Option)
				{
					newOption.addOption((Option<?>) op);
				}
			}
			catch (Exception e)
			{
				// A missing field or failed read either skips the piece or raises an error naming
				// the piece and the class, depending on ignoreErrors.
				if (ignoreErrors)
				{
					continue;
				}
				WDErreurManager.raiseError(MessageFormatter.getMessage(encodedStrings[3], s,
						DataConversions.getShortClassName(classe)));
			}
		}
		return newOption;
	}
	
	/**
	 * Marks the given instance and returns that same instance.
	 */
	public final static WDCombinaison getDefinition(WDCombinaison op)
	{
		op.definition = true;
		return op;
	}
	
	/**
	 * Records the exclusion on op1 only, so addOption raises an error when op2 is added to a
	 * combination that already holds op1.
	 */
	public final static void declarerExclusion(Option<?> op1, Option<?> op2)
	{
		((Option<WDCombinaison>) op1).addExclusion((Option<WDCombinaison>) op2);
	}
	
	public void setDescription(String description)
	{
	}
	

	/**
	 * Same scheme as Option.decode with a different five-entry key; the array is rewritten in
	 * place and the result interned.
	 */
	private static String decode(char[] pSource)
	{
		int len = pSource.length;
		for (int i = 0; len > i; i++)
		{
			char c = pSource[i];
			char o;
			switch (i % 5)
			{
				case 0:
					o = 13;
					break;
				case 1:
					o = 44;
					break;
				case 2:
					o = 98;
					break;
				case 3:
					o = 13;
					break;
				case 4:
					o = 79;
					break;
				default:
					throw new IllegalArgumentException();
			}
			o = (char) (c ^ o);
			pSource[i] = o;
		}
		return new String(pSource).intern();
	}
	
	/**
	 * Single-character inputs get an extra XOR with a fixed character before decode.
	 */
	private static char[] toCharArray(String pString)
	{
		char[] carraydecode = pString.toCharArray();
		char xor = 'O';
		if (carraydecode.length == 1) {carraydecode[0] ^= xor;}
		return carraydecode;
	}

}
