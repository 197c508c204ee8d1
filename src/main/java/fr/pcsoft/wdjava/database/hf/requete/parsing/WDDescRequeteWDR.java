/*
 * Holds a query description as a tree of elements. A Requete keeps its clauses by class plus any
 * united queries, and each clause keeps an ordered list of elements; expressions, joins, columns,
 * files, literals and parameters nest under them. Turning the tree into SQL is left to an
 * ICodeSQLGenerator, reached through each element's getCodeSQL, so the tree holds no SQL syntax;
 * only Literal returns text of its own. After construction, only aliases, options, ORDER BY
 * positions, unions and a subquery operand are set.
 */
package fr.pcsoft.wdjava.database.hf.requete.parsing;

import fr.pcsoft.wdjava.database.hyperfile.HFColumn;
import fr.pcsoft.wdjava.database.hyperfile.HFRecord;
import fr.pcsoft.wdjava.database.hyperfile.WDHF_Contexte;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Description d'une requête : la requête, ses clauses et leurs éléments, que chaque élément
 * fait traduire en code SQL par un générateur.
 */
public class WDDescRequeteWDR
{
	private final String nom;
	/**
	 * The root query, which HFRequete hands to the generator's toSql on each execution.
	 */
	private final Requete requete;

	public WDDescRequeteWDR(String nom, Requete requete)
	{
		this.nom = nom;
		this.requete = requete;
	}

	public String getNom()
	{
		return nom;
	}

	public Requete getRequete()
	{
		return requete;
	}

	/**
	 * Élément de la description : son alias et ses options.
	 */
	public static abstract class Element
	{
		/**
		 * Never null, because setAlias stores an empty string in place of null, so callers can
		 * test isEmpty directly.
		 */
		private String alias = "";
		/**
		 * Created on the first setOption call; until then getOption answers null for every option,
		 * the same as for an option never set.
		 */
		private Map<EWDOptionRequete, String> options = null;

		/**
		 * Each subclass forwards to the generator method for its own class. A
		 * WDInvalidSQLException thrown there reaches HFRequete.execute, which turns it into an HF
		 * error.
		 */
		public abstract String getCodeSQL(ICodeSQLGenerator generateur) throws WDInvalidSQLException;

		public String getAlias()
		{
			return alias;
		}

		public void setAlias(String alias)
		{
			this.alias = alias != null ? alias : "";
		}

		public boolean isNumerique()
		{
			// False by default; only Expression and Literal answer from a numeric flag of their
			// own.
			return false;
		}

		public String getOption(EWDOptionRequete option)
		{
			return options != null ? options.get(option) : null;
		}

		public void setOption(EWDOptionRequete option, String valeur)
		{
			if (options == null)
				options = new HashMap<EWDOptionRequete, String>();
			// Setting the same option again replaces its previous value.
			options.put(option, valeur);
		}
	}

	/**
	 * Clause d'une requête, avec ses éléments dans l'ordre.
	 */
	public static abstract class Clause extends Element
	{
		private final List<Element> elements;

		protected Clause(Element... elements)
		{
			// Copied into a list of its own, so later changes to the array passed in do not reach
			// the clause.
			this.elements = new ArrayList<Element>(Arrays.asList(elements));
		}

		public int getNbElement()
		{
			return elements.size();
		}

		public Element getElementAt(int index)
		{
			// An out-of-range index gives null rather than an exception: with two elements, index
			// 2 or -1 returns null.
			return index >= 0 && index < elements.size() ? elements.get(index) : null;
		}
	}

	public static class Select extends Clause
	{
		private final int type;

		public Select(int type, Element... elements)
		{
			super(elements);
			this.type = type;
		}

		public int getType()
		{
			return type;
		}

		@Override
		public String getCodeSQL(ICodeSQLGenerator generateur) throws WDInvalidSQLException
		{
			return generateur.toSqlSelect(this);
		}
	}

	public static class From extends Clause
	{
		public From(Element... elements)
		{
			super(elements);
		}

		@Override
		public String getCodeSQL(ICodeSQLGenerator generateur) throws WDInvalidSQLException
		{
			return generateur.toSqlFrom(this);
		}
	}

	public static class Where extends Clause
	{
		public Where(Element condition)
		{
			// A single condition, so getNbElement is 1 and the condition is element 0.
			super(condition);
		}

		@Override
		public String getCodeSQL(ICodeSQLGenerator generateur) throws WDInvalidSQLException
		{
			return generateur.toSqlWhere(this);
		}
	}

	public static class GroupBy extends Clause
	{
		public GroupBy(Element... elements)
		{
			super(elements);
		}

		@Override
		public String getCodeSQL(ICodeSQLGenerator generateur) throws WDInvalidSQLException
		{
			return generateur.toSqlGroupBy(this);
		}
	}

	public static class Having extends Clause
	{
		public Having(Element condition)
		{
			super(condition);
		}

		@Override
		public String getCodeSQL(ICodeSQLGenerator generateur) throws WDInvalidSQLException
		{
			return generateur.toSqlHaving(this);
		}
	}

	public static class OrderBy extends Clause
	{
		/**
		 * -1 means the position has not been set yet.
		 */
		private int positionDebut = -1;
		private int positionFin = -1;

		public OrderBy(Element... elements)
		{
			super(elements);
		}

		/** Position de la clause dans le code SQL généré. */
		public int getPositionDebut()
		{
			return positionDebut;
		}

		public void setPositionDebut(int position)
		{
			positionDebut = position;
		}

		public void setPositionFin(int position)
		{
			positionFin = position;
		}

		@Override
		public String getCodeSQL(ICodeSQLGenerator generateur) throws WDInvalidSQLException
		{
			return generateur.toSqlOrderBy(this);
		}
	}

	/**
	 * Limite du nombre d'enregistrements : un nombre (ou un paramètre) et un décalage (ou un paramètre).
	 */
	public static class Limit extends Clause
	{
		private final int type;
		private final long nbEnregs;
		private final long offset;
		private final Parametre paramNbEnregs;
		private final Parametre paramOffset;

		public Limit(int type, long nbEnregs, long offset, Parametre paramNbEnregs, Parametre paramOffset)
		{
			// The implicit super() call gives an empty element list, so getNbElement is 0. The
			// generator reads the limit values through the getters instead.
			this.type = type;
			this.nbEnregs = nbEnregs;
			this.offset = offset;
			this.paramNbEnregs = paramNbEnregs;
			this.paramOffset = paramOffset;
		}

		public int getType()
		{
			return type;
		}

		public long getNbEnregs()
		{
			return nbEnregs;
		}

		public long getOffset()
		{
			return offset;
		}

		public Parametre getParamNbEnregs()
		{
			return paramNbEnregs;
		}

		public Parametre getParamOffset()
		{
			return paramOffset;
		}

		@Override
		public String getCodeSQL(ICodeSQLGenerator generateur) throws WDInvalidSQLException
		{
			return generateur.toSqlLimit(this);
		}
	}

	public static class Set extends Clause
	{
		public Set(Element... affectations)
		{
			super(affectations);
		}

		@Override
		public String getCodeSQL(ICodeSQLGenerator generateur) throws WDInvalidSQLException
		{
			return generateur.toSqlSet(this);
		}
	}

	public static class Insert extends Clause
	{
		public Insert(Element... elements)
		{
			super(elements);
		}

		@Override
		public String getCodeSQL(ICodeSQLGenerator generateur) throws WDInvalidSQLException
		{
			return generateur.toSqlInsert(this);
		}
	}

	public static class Update extends Clause
	{
		public Update(Element... elements)
		{
			super(elements);
		}

		@Override
		public String getCodeSQL(ICodeSQLGenerator generateur) throws WDInvalidSQLException
		{
			return generateur.toSqlUpdate(this);
		}
	}

	public static class Delete extends Clause
	{
		public Delete(Element... elements)
		{
			super(elements);
		}

		@Override
		public String getCodeSQL(ICodeSQLGenerator generateur) throws WDInvalidSQLException
		{
			return generateur.toSqlDelete(this);
		}
	}

	/**
	 * Opérateur ou fonction appliqué à ses éléments.
	 */
	public static class Expression extends Element
	{
		private final int typeOperateurOuFonction;
		private final String operateurOuFonction;
		private final String expression;
		private final boolean fonctionChaine;
		private final boolean numerique;
		/**
		 * Operands in order, copied from the array like a clause's elements; getElementAt also
		 * answers null outside 0 to size-1.
		 */
		private final List<Element> elements;

		public Expression(int typeOperateurOuFonction, String operateurOuFonction, String expression, boolean fonctionChaine, boolean numerique, Element... elements)
		{
			this.typeOperateurOuFonction = typeOperateurOuFonction;
			this.operateurOuFonction = operateurOuFonction;
			this.expression = expression;
			this.fonctionChaine = fonctionChaine;
			this.numerique = numerique;
			this.elements = new ArrayList<Element>(Arrays.asList(elements));
		}

		public int getTypeOperateurOuFonction()
		{
			return typeOperateurOuFonction;
		}

		public String getOperateurOuFonction()
		{
			return operateurOuFonction;
		}

		/** Texte de l'expression tel que la requête le donne. */
		public String getExpression()
		{
			return expression;
		}

		public boolean isFonctionChaine()
		{
			return fonctionChaine;
		}

		@Override
		public boolean isNumerique()
		{
			return numerique;
		}

		public int getNbElement()
		{
			return elements.size();
		}

		public Element getElementAt(int index)
		{
			return index >= 0 && index < elements.size() ? elements.get(index) : null;
		}

		@Override
		public String getCodeSQL(ICodeSQLGenerator generateur) throws WDInvalidSQLException
		{
			return generateur.toSqlExpression(this);
		}
	}

	/**
	 * Rubrique d'un fichier, désignée par son nom et celui (ou l'alias) de son fichier.
	 */
	public static class Rubrique extends Element
	{
		private final String nom;
		private final String nomFichier;
		private final String aliasFichier;
		private final int indice;

		public Rubrique(String nom, String nomFichier, String aliasFichier, int indice)
		{
			this.nom = nom;
			this.nomFichier = nomFichier;
			this.aliasFichier = aliasFichier;
			this.indice = indice;
		}

		public String getNom()
		{
			return nom;
		}

		public String getNomFichier()
		{
			return nomFichier;
		}

		public String getAliasFichier()
		{
			// Stored as given, without the null-to-empty rule that Element aliases follow.
			return aliasFichier;
		}

		/** Indice de la rubrique tableau désignée, ou -1. */
		public int getIndice()
		{
			return indice;
		}

		@Override
		public String getCodeSQL(ICodeSQLGenerator generateur) throws WDInvalidSQLException
		{
			return generateur.toSqlRubrique(this);
		}

		/**
		 * La rubrique de l'analyse que désigne cette rubrique : celle du fichier de données de ce nom chargé
		 * dans le contexte HF, ou <code>null</code>.
		 */
		public HFColumn getRubriqueAnalyse()
		{
			// Looks up nomFichier, not aliasFichier, so two aliases of the same file resolve to
			// the same loaded file.
			HFRecord fichier = WDHF_Contexte.getActiveContext().getLoadedElement(nomFichier);
			return fichier != null ? fichier.getField(nom) : null;
		}
	}

	public static class Fichier extends Element
	{
		private final String nom;

		public Fichier(String nom, String alias)
		{
			this.nom = nom;
			// Goes through setAlias so that a null alias is stored as an empty string.
			setAlias(alias);
		}

		public String getNom()
		{
			return nom;
		}

		@Override
		public String getCodeSQL(ICodeSQLGenerator generateur) throws WDInvalidSQLException
		{
			return generateur.toSqlFile(this);
		}
	}

	/**
	 * Jointure de deux parties (fichiers ou jointures) selon une condition.
	 */
	public static class Jointure extends Element
	{
		private final int type;
		private final Element partieGauche;
		private final Element partieDroite;
		private final Element conditionON;

		public Jointure(int type, Element partieGauche, Element partieDroite, Element conditionON)
		{
			this.type = type;
			this.partieGauche = partieGauche;
			this.partieDroite = partieDroite;
			this.conditionON = conditionON;
		}

		public int getType()
		{
			return type;
		}

		public Element getPartieGauche()
		{
			return partieGauche;
		}

		public Element getPartieDroite()
		{
			return partieDroite;
		}

		public Element getConditionON()
		{
			return conditionON;
		}

		public boolean isTableGauche()
		{
			// True only for a file; when the left part is itself a Jointure, this gives false.
			return partieGauche instanceof Fichier;
		}

		public boolean isTableDroite()
		{
			return partieDroite instanceof Fichier;
		}

		@Override
		public String getCodeSQL(ICodeSQLGenerator generateur) throws WDInvalidSQLException
		{
			return generateur.toSqlJointure(this);
		}
	}

	/**
	 * Valeur écrite dans la requête : son code SQL est son texte.
	 */
	public static class Literal extends Element
	{
		private final String valeur;
		private final boolean numerique;

		public Literal(String valeur, boolean numerique)
		{
			this.valeur = valeur;
			this.numerique = numerique;
		}

		@Override
		public boolean isNumerique()
		{
			return numerique;
		}

		@Override
		public String getCodeSQL(ICodeSQLGenerator generateur)
		{
			// The text goes out exactly as stored, with no quoting or escaping added here, and the
			// generator is never used.
			return valeur;
		}
	}

	/**
	 * Paramètre de la requête, dont la valeur est donnée à l'exécution.
	 */
	public static class Parametre extends Element
	{
		private final String nom;

		public Parametre(String nom)
		{
			this.nom = nom;
		}

		public String getNom()
		{
			return nom;
		}

		@Override
		public String getCodeSQL(ICodeSQLGenerator generateur) throws WDInvalidSQLException
		{
			return generateur.toSqlParameter(this);
		}
	}

	/**
	 * Requête (ou sous-requête) : son type, ses clauses et les requêtes qui lui sont unies.
	 */
	public static class Requete extends Element
	{
		private final int type;
		/**
		 * Keyed by each clause's exact class, in constructor order. Passing two Where clauses
		 * keeps only the second, in the first one's place. getClause(Where.class) finds only an
		 * instance of Where itself, not of a subclass.
		 */
		private final Map<Class<?>, Clause> clauses = new LinkedHashMap<Class<?>, Clause>();
		/**
		 * Queries united to this one, in the order ajouterUnion was called; nothing stops the same
		 * query from being added twice.
		 */
		private final List<Requete> unions = new ArrayList<Requete>();
		/**
		 * False by default; only an ajouterUnion call on the parent query changes it.
		 */
		private boolean unionAvecDoublons = false;
		private Element operande = null;

		public Requete(int type, Clause... clauses)
		{
			this.type = type;
			// An empty argument list leaves a query with no clauses, for which every getClause
			// call returns null.
			for (Clause clause : clauses)
				this.clauses.put(clause.getClass(), clause);
		}

		public int getType()
		{
			return type;
		}

		public <T extends Clause> T getClause(Class<T> classe)
		{
			// Answers null when no clause of that class was given, since casting null succeeds.
			return classe.cast(clauses.get(classe));
		}

		public int getNbRequetesUnion()
		{
			return unions.size();
		}

		public Requete getRequeteUnionAt(int index)
		{
			// Unlike getElementAt, an index out of range throws IndexOutOfBoundsException.
			return unions.get(index);
		}

		/** Unit la requête donnée à celle-ci. */
		public void ajouterUnion(Requete requete, boolean avecDoublons)
		{
			// The flag goes on the united query, not on this one: after a.ajouterUnion(b, true),
			// b.isUnionAvecDoublons() is true and a's own flag is unchanged.
			requete.unionAvecDoublons = avecDoublons;
			unions.add(requete);
		}

		public boolean isUnionAvecDoublons()
		{
			return unionAvecDoublons;
		}

		/** Opérande comparé à la sous-requête, ou <code>null</code>. */
		public Element getOperande()
		{
			return operande;
		}

		public void setOperande(Element operande)
		{
			this.operande = operande;
		}

		@Override
		public String getCodeSQL(ICodeSQLGenerator generateur) throws WDInvalidSQLException
		{
			// Reached as a nested element, a query is translated with a null parameter map; only a
			// direct toSql call passes parameter values.
			return generateur.toSql(this, null);
		}
	}
}
