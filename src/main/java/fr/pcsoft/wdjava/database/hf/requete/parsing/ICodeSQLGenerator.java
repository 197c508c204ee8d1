/*
 * Turns a query description into SQL text by double dispatch. Each element's getCodeSQL calls the
 * method here for its own class, with two exceptions: Literal returns its text without the
 * generator, and Requete calls toSql with a null parameter map.
 */
package fr.pcsoft.wdjava.database.hf.requete.parsing;

import java.util.Map;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Traduit chaque élément de la description d'une requête en code SQL.
 */
public interface ICodeSQLGenerator
{
	/**
	 * The only method that takes the parameter values. HFRequete.execute calls it with the root
	 * query and the caller's map, and its command runs the text returned.
	 */
	String toSql(WDDescRequeteWDR.Requete requete, Map<String, WDObjet> parameters) throws WDInvalidSQLException;

	String toSqlSelect(WDDescRequeteWDR.Select select) throws WDInvalidSQLException;

	String toSqlFrom(WDDescRequeteWDR.From from) throws WDInvalidSQLException;

	String toSqlWhere(WDDescRequeteWDR.Where where) throws WDInvalidSQLException;

	String toSqlGroupBy(WDDescRequeteWDR.GroupBy groupBy) throws WDInvalidSQLException;

	String toSqlHaving(WDDescRequeteWDR.Having having) throws WDInvalidSQLException;

	String toSqlOrderBy(WDDescRequeteWDR.OrderBy orderBy) throws WDInvalidSQLException;

	String toSqlLimit(WDDescRequeteWDR.Limit limit) throws WDInvalidSQLException;

	String toSqlSet(WDDescRequeteWDR.Set set) throws WDInvalidSQLException;

	String toSqlInsert(WDDescRequeteWDR.Insert insert) throws WDInvalidSQLException;

	String toSqlUpdate(WDDescRequeteWDR.Update update) throws WDInvalidSQLException;

	String toSqlDelete(WDDescRequeteWDR.Delete delete) throws WDInvalidSQLException;

	String toSqlExpression(WDDescRequeteWDR.Expression expression) throws WDInvalidSQLException;

	String toSqlRubrique(WDDescRequeteWDR.Rubrique rubrique) throws WDInvalidSQLException;

	String toSqlFile(WDDescRequeteWDR.Fichier fichier) throws WDInvalidSQLException;

	String toSqlJointure(WDDescRequeteWDR.Jointure jointure) throws WDInvalidSQLException;

	String toSqlParameter(WDDescRequeteWDR.Parametre parametre) throws WDInvalidSQLException;
}
