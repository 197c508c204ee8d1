/*
 * Turns a parsed query description (requete, clauses, expressions and elements from
 * WDDescRequeteWDR) into SQL text for the HFCommand dialect given to the constructor. toSql picks
 * a builder by query type, and each builder asks every clause and element for its text through
 * getCodeSQL(this), so the public toSqlX methods are reached again and again for nested nodes. The
 * instance fields carry state between these calls: toSql sets the current requete and the
 * parameter map, each clause method records itself as the current clause, and toSqlRubrique,
 * toSqlFile and toSqlOrderBy change their output based on them. Fixed SQL text comes from the
 * sqlFragments table by index and from dialect keywords looked up by code.
 */
package fr.pcsoft.wdjava.database.hf.requete.parsing;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.database.hyperfile.WDHF_Contexte;
import fr.pcsoft.wdjava.database.hyperfile.HFCommand;
import fr.pcsoft.wdjava.database.hyperfile.HFParameterizedCommand;
import fr.pcsoft.wdjava.database.hyperfile.HFRecord;
import fr.pcsoft.wdjava.database.hyperfile.HFColumn;
import fr.pcsoft.wdjava.database.hyperfile.HfTypeMap;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

/**
 * Implements ICodeSQLGenerator for one dialect, fixed at construction; only the constructor
 * assigns sqlDialect, so after reset the methods that use the dialect cannot be used on this
 * instance.
 */
public class RequeteSqlGenerator
  implements ICodeSQLGenerator
{
  /**
   * Préfixe des valeurs de paramètres déjà formatées pour un dialecte paramétré.
   */
  private static final String paramPrefix;

  /**
   * Clause en cours de parsing.
   */
  private WDDescRequeteWDR.Clause currentClause = null;
  /**
   * Requête en cours de traitement.
   */
  private WDDescRequeteWDR.Requete currentRequete = null;

  /**
   * Buffer de la requête SQL en cours de construction.
   */
  private StringBuilder sqlBuffer = null;

  /**
   * Supplies keywords by numeric code, identifier quoting, literal and field formatting; being an
   * HFParameterizedCommand also changes how parameters are formatted in toSqlParameter and
   * toSqlOperand.
   */
  private HFCommand sqlDialect = null;

  /**
   * Paramètres utilisés par la requete SQL.
   */
  private Map<String, WDObjet> parameters = null;
  // ----------------------------------------------------------------------------------------------------
  private static final String[] sqlFragments;

  /**
   * Fills paramPrefix and the 94-slot sqlFragments table by passing each stored text through
   * toCharArray and then decrypt. Every method refers to entries by index, so a slot must keep its
   * position.
   */
  static
  {
    String[] fragments = new String[94];
    paramPrefix = decrypt(toCharArray(""));
    fragments[0] = decrypt(toCharArray(""));
    fragments[1] = decrypt(toCharArray(""));
    fragments[2] = decrypt(toCharArray(""));
    fragments[3] = decrypt(toCharArray(""));
    fragments[4] = decrypt(toCharArray(""));
    fragments[5] = decrypt(toCharArray(""));
    fragments[6] = decrypt(toCharArray(""));
    fragments[7] = decrypt(toCharArray(""));
    fragments[8] = decrypt(toCharArray(""));
    fragments[9] = decrypt(toCharArray(""));
    fragments[10] = decrypt(toCharArray(""));
    fragments[11] = decrypt(toCharArray(""));
    fragments[12] = decrypt(toCharArray(""));
    fragments[13] = decrypt(toCharArray(""));
    fragments[14] = decrypt(toCharArray(""));
    fragments[15] = decrypt(toCharArray(""));
    fragments[16] = decrypt(toCharArray(""));
    fragments[17] = decrypt(toCharArray(""));
    fragments[18] = decrypt(toCharArray(""));
    fragments[19] = decrypt(toCharArray(""));
    fragments[20] = decrypt(toCharArray(""));
    fragments[21] = decrypt(toCharArray(""));
    fragments[22] = decrypt(toCharArray(""));
    fragments[23] = decrypt(toCharArray(""));
    fragments[24] = decrypt(toCharArray(""));
    fragments[25] = decrypt(toCharArray(""));
    fragments[26] = decrypt(toCharArray(""));
    fragments[27] = decrypt(toCharArray(""));
    fragments[28] = decrypt(toCharArray(""));
    fragments[29] = decrypt(toCharArray(""));
    fragments[30] = decrypt(toCharArray(""));
    fragments[31] = decrypt(toCharArray(""));
    fragments[32] = decrypt(toCharArray(""));
    fragments[33] = decrypt(toCharArray(""));
    fragments[34] = decrypt(toCharArray(""));
    fragments[35] = decrypt(toCharArray(""));
    fragments[36] = decrypt(toCharArray(""));
    fragments[37] = decrypt(toCharArray(""));
    fragments[38] = decrypt(toCharArray(""));
    fragments[39] = decrypt(toCharArray(""));
    fragments[40] = decrypt(toCharArray(""));
    fragments[41] = decrypt(toCharArray(""));
    fragments[42] = decrypt(toCharArray(""));
    fragments[43] = decrypt(toCharArray(""));
    fragments[44] = decrypt(toCharArray(""));
    fragments[45] = decrypt(toCharArray(""));
    fragments[46] = decrypt(toCharArray(""));
    fragments[47] = decrypt(toCharArray(""));
    fragments[48] = decrypt(toCharArray(""));
    fragments[49] = decrypt(toCharArray(""));
    fragments[50] = decrypt(toCharArray(""));
    fragments[51] = decrypt(toCharArray(""));
    fragments[52] = decrypt(toCharArray(""));
    fragments[53] = decrypt(toCharArray(""));
    fragments[54] = decrypt(toCharArray(""));
    fragments[55] = decrypt(toCharArray(""));
    fragments[56] = decrypt(toCharArray(""));
    fragments[57] = decrypt(toCharArray(""));
    fragments[58] = decrypt(toCharArray(""));
    fragments[59] = decrypt(toCharArray(""));
    fragments[60] = decrypt(toCharArray(""));
    fragments[61] = decrypt(toCharArray(""));
    fragments[62] = decrypt(toCharArray(""));
    fragments[63] = decrypt(toCharArray(""));
    fragments[64] = decrypt(toCharArray(""));
    fragments[65] = decrypt(toCharArray(""));
    fragments[66] = decrypt(toCharArray(""));
    fragments[67] = decrypt(toCharArray(""));
    fragments[68] = decrypt(toCharArray(""));
    fragments[69] = decrypt(toCharArray(""));
    fragments[70] = decrypt(toCharArray(""));
    fragments[71] = decrypt(toCharArray(""));
    fragments[72] = decrypt(toCharArray(""));
    fragments[73] = decrypt(toCharArray(""));
    fragments[74] = decrypt(toCharArray(""));
    fragments[75] = decrypt(toCharArray(""));
    fragments[76] = decrypt(toCharArray(""));
    fragments[77] = decrypt(toCharArray(""));
    fragments[78] = decrypt(toCharArray(""));
    fragments[79] = decrypt(toCharArray(""));
    fragments[80] = decrypt(toCharArray(""));
    fragments[81] = decrypt(toCharArray(""));
    fragments[82] = decrypt(toCharArray(""));
    fragments[83] = decrypt(toCharArray(""));
    fragments[84] = decrypt(toCharArray(""));
    fragments[85] = decrypt(toCharArray(""));
    fragments[86] = decrypt(toCharArray(""));
    fragments[87] = decrypt(toCharArray(""));
    fragments[88] = decrypt(toCharArray(""));
    fragments[89] = decrypt(toCharArray(""));
    fragments[90] = decrypt(toCharArray(""));
    fragments[91] = decrypt(toCharArray(""));
    fragments[92] = decrypt(toCharArray(""));
    fragments[93] = decrypt(toCharArray(""));
    // The static final field is assigned only once, after every slot has been filled.
    sqlFragments = fragments;
  }

  // ----------------------------------------------------------------------------------------------------
  public final String toSqlExpression(WDDescRequeteWDR.Expression expression)
    throws WDInvalidSQLException
  {
    // Builds the SQL for one expression node by dispatching on its operator or function code. It
    // returns null when an operand it needs gives no SQL, for example an unset parameter, so
    // callers can drop the condition. It throws WDInvalidSQLException when the number of elements
    // does not fit the code.
    StringBuilder builder = new StringBuilder("");
    int nbElement = expression.getNbElement();
    int type = expression.getTypeOperateurOuFonction();
    // Codes 1 and 3 wrap exactly one element. For code 3 a numeric element is returned as is; any
    // other element goes through toSqlOperand with no context, so literals and parameters get the
    // dialect's plain literal formatting.
    if ((type == 1) || (type == 3))
    {
      if (nbElement != 1)
      {
        throw new WDInvalidSQLException(sqlFragments[41]);
      }
      WDDescRequeteWDR.Element element = expression.getElementAt(0);
      String codeSQL = element.getCodeSQL(this);
      if (codeSQL == null)
      {
        return null;
      }
      if ((type == 3) && element.isNumerique())
      {
        return "" + codeSQL;
      }
      return toSqlOperand(element, codeSQL, null);
    }
    // Codes 7 and 8 take one or two elements. With one element the work goes to toSqlArguments;
    // with two, the output is keyword(code)(first, second).
    if ((type == 7) || (type == 8))
    {
      if ((nbElement < 1) || (nbElement > 2))
      {
        throw new WDInvalidSQLException(sqlFragments[41]);
      }
      if (nbElement == 1)
      {
        return toSqlArguments(expression, 1);
      }
      WDDescRequeteWDR.Element element = expression.getElementAt(0);
      String codeSQL = element.getCodeSQL(this);
      WDDescRequeteWDR.Element element1 = expression.getElementAt(1);
      String codeSQL1 = element1.getCodeSQL(this);
      // Only the first operand's null text is checked here; the second is formatted with the first
      // element as context, so a column on the left decides how the right value is formatted.
      if (codeSQL == null)
      {
        return null;
      }
      String operand = toSqlOperand(element1, codeSQL1, element);
      return builder.append(sqlDialect.keyword(expression.getTypeOperateurOuFonction())).append('(').append(codeSQL)
        .append(sqlFragments[2]).append(operand).append(')').toString();
    }
    // Code 22 reads the NOT_IN option. The output is the first element, then keyword 26 only when
    // NOT_IN is true, then keyword 22 and fragment 33, then the list of values.
    if (type == 22)
    {
      WDDescRequeteWDR.Element element = expression.getElementAt(0);
      if (element == null)
      {
        throw new WDInvalidSQLException(sqlFragments[50]);
      }
      builder.append(element.getCodeSQL(this));
      builder.append(' ');
      String option = expression.getOption(EWDOptionRequete.NOT_IN);
      boolean notIn = (option != null) && DataConversions.parseBoolean(option);
      if (notIn)
      {
        builder.append(sqlDialect.keyword(26));
        builder.append(' ');
      }
      builder.append(sqlDialect.keyword(22));
      builder.append(sqlFragments[33]);
      // With exactly two elements, the second element's text is split into several values. With
      // any other count, each element from index 1 on is one value, and elements whose text is
      // null are skipped.
      int nbValues = expression.getNbElement();
      int count = 0;
      if (nbValues == 2)
      {
        String codeSQL = expression.getElementAt(1).getCodeSQL(this);
        if (codeSQL == null)
        {
          return null;
        }
        // Découpage de la liste de valeurs sur les séparateurs (';', tabulation, fin de ligne, '\0')
        LinkedList<String> values = new LinkedList<>();
        // A text value of null makes the whole expression null, even though the first element was
        // already appended.
        int length = codeSQL.length();
        StringBuilder value = new StringBuilder();
        // A value ends at '\0', ';', tab, '\n' or a "\r\n" pair. A lone '\r' stays part of the
        // value and single quotes are dropped. Empty pieces are kept: "a;;b" gives "a", "", "b",
        // and "x\r\ny" gives "x", "y".
        for (int index = 0; index < length; index++)
        {
          char c = codeSQL.charAt(index);
          if (c != '\0')
          {
            if (c == '\r')
            {
              if (index >= length - 1)
              {
                value.append(c);
                continue;
              }
              if (codeSQL.charAt(index + 1) != '\n')
              {
                value.append(c);
                continue;
              }
              // Skips the '\n' of a "\r\n" pair, so that the pair ends only one value and does not
              // add an empty one.
              index++;
            }
            else
            {
              if (c == '\'')
              {
                continue;
              }
              if ((c != ';') && (c != '\t') && (c != '\n'))
              {
                value.append(c);
                continue;
              }
            }
          }
          values.add(value.toString());
          value.setLength(0);
        }
        // Flushes the last value. Text that ends with a separator adds no trailing empty value
        // ("a;" gives only "a"), while empty text still gives one empty value, so the list is
        // never empty.
        if ((value.length() > 0) || values.isEmpty())
        {
          values.add(value.toString());
        }
        Iterator<String> iterator = values.iterator();
        while (iterator.hasNext())
        {
          if (count > 0)
          {
            builder.append(sqlFragments[2]);
          }
          // Each piece is formatted as if it were the second element's own text, with the first
          // element as context, so values take the formatting of the column on the left.
          builder.append(toSqlOperand(expression.getElementAt(1), iterator.next(), element));
          count++;
        }
        return builder.append("").toString();
      }
      // Values with null SQL are skipped, and count makes sure fragment 2 goes only between values
      // that were emitted.
      for (int index = 1; index < nbValues; index++)
      {
        WDDescRequeteWDR.Element element1 = expression.getElementAt(index);
        String codeSQL = element1.getCodeSQL(this);
        if (codeSQL != null)
        {
          if (count > 0)
          {
            builder.append(sqlFragments[2]);
          }
          builder.append(toSqlOperand(element1, codeSQL, element));
          count++;
        }
      }
      // If no value produced SQL, the whole expression is dropped by returning null.
      if (count > 0)
      {
        return builder.append("").toString();
      }
      return null;
    }
    // Code 23 needs three elements: the tested element and two bounds. Both bounds are formatted
    // with the first element as context, and a missing bound element throws, while a bound whose
    // text is null only changes the shape of the output.
    if (type == 23)
    {
      WDDescRequeteWDR.Element element = expression.getElementAt(0);
      if (element == null)
      {
        throw new WDInvalidSQLException(sqlFragments[45]);
      }
      builder.append(element.getCodeSQL(this));
      WDDescRequeteWDR.Element element1 = expression.getElementAt(1);
      if (element1 == null)
      {
        throw new WDInvalidSQLException(sqlFragments[25]);
      }
      String codeSQL = element1.getCodeSQL(this);
      if (codeSQL != null)
      {
        codeSQL = toSqlOperand(element1, codeSQL, element);
      }
      WDDescRequeteWDR.Element element2 = expression.getElementAt(2);
      if (element2 == null)
      {
        throw new WDInvalidSQLException(sqlFragments[25]);
      }
      String codeSQL1 = element2.getCodeSQL(this);
      if (codeSQL1 != null)
      {
        codeSQL1 = toSqlOperand(element2, codeSQL1, element);
      }
      // Both bounds give keyword(code) lower keyword 24 upper; only the lower gives fragment 24
      // and the lower bound; only the upper gives fragment 53 and the upper bound. With neither
      // bound the expression is null.
      if ((codeSQL != null) && (codeSQL1 != null))
      {
        builder.append(' ');
        builder.append(sqlDialect.keyword(type));
        builder.append(' ');
        builder.append(codeSQL);
        builder.append(' ');
        builder.append(sqlDialect.keyword(24));
        builder.append(' ');
        builder.append(codeSQL1);
      }
      else if (codeSQL != null)
      {
        builder.append(sqlFragments[24]);
        builder.append(codeSQL);
      }
      else
      {
        if (codeSQL1 == null)
        {
          return null;
        }
        builder.append(sqlFragments[53]);
        builder.append(codeSQL1);
      }
      // NOT_BETWEEN inserts keyword 26 and fragment 33 at position 0, in front of the tested
      // element's text.
      String option = expression.getOption(EWDOptionRequete.NOT_BETWEEN);
      if ((option != null) && DataConversions.parseBoolean(option))
      {
        builder.insert(0, sqlDialect.keyword(26) + sqlFragments[33]).append("");
      }
      return builder.toString();
    }
    // Codes 131 and 132 are function calls that need at least one argument with SQL.
    if ((type == 131) || (type == 132))
    {
      return toSqlArguments(expression, 1);
    }
    // Two labelled blocks route the shared cases. "break singleArgumentFunction" jumps to the
    // one-argument code after the inner block, and "break twoArgumentFunction" jumps to the
    // two-argument code at the end. Cases that return never reach either.
    twoArgumentFunction:
    {
      singleArgumentFunction:
      {
        switch (type)
        {
        // The number passed to toSqlArguments is the least count of elements, and of elements with
        // SQL, that the code needs: 3 for codes 84 and 94, 2 for code 88, 1 for code 103.
        case 84:
        case 94:
          return toSqlArguments(expression, 3);
        case 88:
          return toSqlArguments(expression, 2);
        // Code 97 is the dialect keyword alone; its elements are not read.
        case 97:
          return sqlDialect.keyword(type);
        case 103:
          return toSqlArguments(expression, 1);
        // These codes use the two-argument path, which requires exactly two elements.
        case 100:
        case 144:
        case 42:
        case 43:
        case 56:
        case 57:
        case 59:
        case 66:
        case 68:
          break twoArgumentFunction;
        // These codes use the one-argument path; code 31 also accepts other element counts there.
        case 26:
        case 27:
        case 28:
        case 29:
        case 30:
        case 31:
        case 34:
        case 35:
        case 36:
        case 37:
        case 38:
        case 39:
        case 45:
        case 46:
        case 52:
        case 53:
        case 54:
        case 55:
        case 60:
        case 61:
        case 62:
        case 63:
        case 64:
        case 65:
        case 69:
        case 71:
        case 72:
        case 110:
          break singleArgumentFunction;
        // Code 114 takes one element and puts keyword 67 and fragment 30 after its text.
        case 114:
        {
          if (nbElement != 1)
          {
            throw new WDInvalidSQLException(sqlFragments[41]);
          }
          String codeSQL = expression.getElementAt(0).getCodeSQL(this);
          if (codeSQL != null)
          {
            return "" + codeSQL + "" + sqlDialect.keyword(67) + sqlFragments[30];
          }
          return null;
        }
        // Code 135 fills the fragment 38 template with the element's text and the HfTypeMap label
        // of the TYPE_CAST option read as an int.
        case 135:
        {
          if (nbElement != 1)
          {
            throw new WDInvalidSQLException(sqlFragments[41]);
          }
          String codeSQL = expression.getElementAt(0).getCodeSQL(this);
          if (codeSQL != null)
          {
            return StringUtils.format(sqlFragments[38], new String[] { codeSQL,
              HfTypeMap.getLabel(DataConversions.parseInt(expression.getOption(EWDOptionRequete.TYPE_CAST))) });
          }
          return null;
        }
        // Code 32 compares an element with a pattern and reads the NOT_LIKE, LIKE_CASE_SENSITIVE
        // and LIKE_* position options.
        case 32:
        {
          if (nbElement != 2)
          {
            throw new WDInvalidSQLException(sqlFragments[52]);
          }
          WDDescRequeteWDR.Element element = expression.getElementAt(0);
          String codeSQL = element.getCodeSQL(this);
          WDDescRequeteWDR.Element element1 = expression.getElementAt(1);
          String codeSQL1 = element1.getCodeSQL(this);
          if ((codeSQL == null) || (codeSQL1 == null))
          {
            return null;
          }
          String pattern;
          // mode de formatage du littéral du LIKE
          int likeMode;
          // When the pattern is a column or an expression rather than a parameter or literal, it
          // is formatted normally and mode 1 (no pattern building) is used.
          if (!(element1 instanceof WDDescRequeteWDR.Parametre) && !(element1 instanceof WDDescRequeteWDR.Literal))
          {
            pattern = toSqlOperand(element1, codeSQL1, element);
            likeMode = 1;
          }
          else
          {
            // For a parameter or literal pattern, the LIKE_COMMENCE_PAR, LIKE_FINI_PAR and
            // LIKE_CONTIENT options and the pattern text choose the mode. Contains (64) wins, and
            // it is also chosen when both start and end hold; then start gives 2, end gives 128,
            // and otherwise mode 1.
            String option = expression.getOption(EWDOptionRequete.LIKE_COMMENCE_PAR);
            boolean likeStart = ((option != null) && DataConversions.parseBoolean(option)) || codeSQL1.endsWith("");
            String option1 = expression.getOption(EWDOptionRequete.LIKE_FINI_PAR);
            boolean likeEnd = ((option1 != null) && DataConversions.parseBoolean(option1)) || codeSQL1.startsWith("");
            String option2 = expression.getOption(EWDOptionRequete.LIKE_CONTIENT);
            boolean likeContains = ((option2 != null) && DataConversions.parseBoolean(option2)) || (likeStart && likeEnd);
            if (likeContains)
            {
              likeMode = 64;
            }
            else if (likeStart)
            {
              likeMode = 2;
            }
            else if (likeEnd)
            {
              likeMode = 128;
            }
            else
            {
              likeMode = 1;
            }
            // For a pattern mode, the text is trimmed according to the startsWith and endsWith
            // tests and given to the dialect's formatLiteral with the mode, which builds the final
            // pattern literal.
            if (likeMode != 1)
            {
              if (codeSQL1.startsWith(""))
              {
                codeSQL1 = codeSQL1.substring(1);
              }
              String value = codeSQL1.endsWith("") ? codeSQL1.substring(0, codeSQL1.length() - 1) : codeSQL1;
              pattern = sqlDialect.formatLiteral(value, likeMode);
            }
            else
            {
              pattern = toSqlOperand(element1, codeSQL1, element);
            }
          }
          String option = expression.getOption(EWDOptionRequete.NOT_LIKE);
          boolean notLike = (option != null) && DataConversions.parseBoolean(option);
          String option1 = expression.getOption(EWDOptionRequete.LIKE_CASE_SENSITIVE);
          boolean caseSensitive = (option1 != null) && DataConversions.parseBoolean(option1);
          // Mode 1 without case sensitivity becomes a plain comparison: fragment 29 when NOT_LIKE
          // is true, otherwise fragment 19, the same fragment toSqlSet puts between a column and
          // its value. Any other case uses keyword 32, with keyword 26 in front when NOT_LIKE is
          // true.
          if ((likeMode == 1) && !caseSensitive)
          {
            if (notLike)
            {
              builder.append(codeSQL);
              builder.append(sqlFragments[29]);
              builder.append(pattern);
            }
            else
            {
              builder.append(codeSQL);
              builder.append(sqlFragments[19]);
              builder.append(pattern);
            }
          }
          else
          {
            builder.append(codeSQL);
            builder.append(' ');
            if (notLike)
            {
              builder.append(sqlDialect.keyword(26));
              builder.append(' ');
            }
            builder.append(sqlDialect.keyword(32));
            builder.append(' ');
            builder.append(pattern);
          }
          return builder.toString();
        }
        // Code 33 takes one element. The output is its text, fragment 51, keyword 26 when NOT_NULL
        // is true, then keyword 33.
        case 33:
        {
          if (nbElement != 1)
          {
            throw new WDInvalidSQLException(sqlFragments[41]);
          }
          String codeSQL = expression.getElementAt(0).getCodeSQL(this);
          if (codeSQL == null)
          {
            return null;
          }
          builder.append(codeSQL);
          builder.append(sqlFragments[51]);
          String option = expression.getOption(EWDOptionRequete.NOT_NULL);
          if ((option != null) && DataConversions.parseBoolean(option))
          {
            builder.append(sqlDialect.keyword(26));
            builder.append(' ');
          }
          return builder.append(sqlDialect.keyword(33)).toString();
        }
        // Codes 44, 50 and 51 with three elements need non-blank text from all three; blank text,
        // not only null, drops the expression. Only the first part is formatted, with the
        // expression as context. Any other count goes to the two-argument path.
        case 44:
        case 50:
        case 51:
        {
          if (nbElement == 3)
          {
            WDDescRequeteWDR.Element element = expression.getElementAt(0);
            WDDescRequeteWDR.Element element1 = expression.getElementAt(1);
            WDDescRequeteWDR.Element element2 = expression.getElementAt(2);
            String codeSQL = element.getCodeSQL(this);
            String codeSQL1 = element1.getCodeSQL(this);
            String codeSQL2 = element2.getCodeSQL(this);
            if (StringUtils.isBlank(codeSQL) || StringUtils.isBlank(codeSQL1) || StringUtils.isBlank(codeSQL2))
            {
              return null;
            }
            String operand = toSqlOperand(element, codeSQL, expression);
            return new StringBuilder(operand.length() + codeSQL1.length() + codeSQL2.length() + 6)
              .append(sqlDialect.keyword(type)).append("").append(operand).append("").append(codeSQL1).append("")
              .append(codeSQL2).append("").toString();
          }
          break twoArgumentFunction;
        }
        // Code 58 always throws, using fragment 58's neighbour message at index 44.
        case 58:
          throw new WDInvalidSQLException(sqlFragments[44]);
        case 67:
        {
          // Code 67 is the dialect keyword alone, with fragment 48 appended depending on how the
          // keyword ends.
          String keyword = sqlDialect.keyword(type);
          return !keyword.endsWith("") ? keyword + sqlFragments[48] : keyword;
        }
        // Code 73 always throws, with a message built through MessageFormatter from fragment 35.
        case 73:
          throw new WDInvalidSQLException(MessageFormatter.getMessage(sqlFragments[35], new String[0]), true);
        // Code 74 returns the expression's own text without looking at its elements.
        case 74:
          return expression.getExpression();
        // Code 105 needs at least two elements. All of them except the last form a column list
        // that starts with fragment 32. Fragment 27 follows, fragment 47 is added when
        // MATCH_AGAINST_ALL is true, then the last element is formatted with the expression as
        // context.
        case 105:
        {
          if (nbElement < 2)
          {
            throw new WDInvalidSQLException(sqlFragments[41]);
          }
          StringBuilder matchBuilder = new StringBuilder(sqlFragments[32]);
          int count = 0;
          int last = nbElement - 1;
          for (int index = 0; index < last; index++)
          {
            if (count > 0)
            {
              matchBuilder.append(sqlFragments[2]);
            }
            String codeSQL = expression.getElementAt(index).getCodeSQL(this);
            if (codeSQL != null)
            {
              matchBuilder.append(codeSQL);
              count++;
            }
          }
          // If no column gave SQL, or the last element gives none, the whole expression is null.
          if (count > 0)
          {
            matchBuilder.append(sqlFragments[27]);
            String option = expression.getOption(EWDOptionRequete.MATCH_AGAINST_ALL);
            if ((option != null) && DataConversions.parseBoolean(option))
            {
              matchBuilder.append(sqlFragments[47]);
            }
            WDDescRequeteWDR.Element element = expression.getElementAt(last);
            String codeSQL = element.getCodeSQL(this);
            if (codeSQL != null)
            {
              return matchBuilder.append("").append(toSqlOperand(element, codeSQL, expression)).append("").toString();
            }
          }
          return null;
        }
        // Code 106 starts with fragment 26 and the subject element, then reads (value, result)
        // pairs. Values and results are formatted against the subject, each value takes fragment
        // 43 and each result fragment 39. With 4 elements, (1,2) form a pair, index then reaches
        // last, and element 3 becomes the default with fragment 36. With 5 elements, (1,2) and
        // (3,4) are pairs and there is no default.
        case 106:
        {
          if (nbElement < 3)
          {
            throw new WDInvalidSQLException(sqlFragments[41]);
          }
          StringBuilder caseBuilder = new StringBuilder(sqlFragments[26]);
          WDDescRequeteWDR.Element element = expression.getElementAt(0);
          String codeSQL = element.getCodeSQL(this);
          if (codeSQL == null)
          {
            return null;
          }
          caseBuilder.append(' ');
          caseBuilder.append(codeSQL);
          int index = 1;
          int last = nbElement - 1;
          while (index < last)
          {
            caseBuilder.append(sqlFragments[43]);
            WDDescRequeteWDR.Element element1 = expression.getElementAt(index);
            String codeSQL1 = element1.getCodeSQL(this);
            if (codeSQL1 != null)
            {
              caseBuilder.append(toSqlOperand(element1, codeSQL1, element));
              // The index moves past the result only when the value had SQL; otherwise only the
              // value is skipped, and the next element is read as a value.
              index++;
              WDDescRequeteWDR.Element element2 = expression.getElementAt(index);
              String codeSQL2 = element2.getCodeSQL(this);
              if (codeSQL2 != null)
              {
                String operand = toSqlOperand(element2, codeSQL2, element);
                caseBuilder.append(sqlFragments[39]);
                caseBuilder.append(operand);
              }
            }
            index++;
          }
          if (index == last)
          {
            WDDescRequeteWDR.Element element1 = expression.getElementAt(index);
            String codeSQL1 = element1.getCodeSQL(this);
            if (codeSQL1 != null)
            {
              String operand = toSqlOperand(element1, codeSQL1, element);
              caseBuilder.append(sqlFragments[36]);
              caseBuilder.append(operand);
            }
          }
          return caseBuilder.append(sqlFragments[42]).toString();
        }
        // Code 107 has no subject and reads nbElement / 2 pairs from index 0. Operands have no
        // context, so literals get plain literal formatting. A condition with null SQL moves the
        // index by one only.
        case 107:
        {
          if (nbElement < 2)
          {
            throw new WDInvalidSQLException(sqlFragments[41]);
          }
          StringBuilder caseBuilder = new StringBuilder(sqlFragments[26]);
          int nbPairs = nbElement / 2;
          int index = 0;
          for (int pair = 0; pair < nbPairs; pair++)
          {
            int next = index + 1;
            WDDescRequeteWDR.Element element = expression.getElementAt(index);
            String codeSQL = element.getCodeSQL(this);
            if (codeSQL != null)
            {
              caseBuilder.append(sqlFragments[43]);
              caseBuilder.append(toSqlOperand(element, codeSQL, null));
              index = next + 1;
              WDDescRequeteWDR.Element element1 = expression.getElementAt(next);
              String codeSQL1 = element1.getCodeSQL(this);
              if (codeSQL1 != null)
              {
                String operand = toSqlOperand(element1, codeSQL1, null);
                caseBuilder.append(sqlFragments[39]);
                caseBuilder.append(operand);
              }
            }
            else
            {
              index = next;
            }
          }
          // Once the pairs are read, an element left at the last index is the default. With 5
          // elements, (0,1) and (2,3) are pairs and element 4 is the default; with 4 elements the
          // index ends at 4 and no default is added.
          if (index == nbElement - 1)
          {
            WDDescRequeteWDR.Element element = expression.getElementAt(index);
            String codeSQL = element.getCodeSQL(this);
            if (codeSQL != null)
            {
              String operand = toSqlOperand(element, codeSQL, null);
              caseBuilder.append(sqlFragments[36]);
              caseBuilder.append(operand);
            }
          }
          return caseBuilder.append(sqlFragments[42]).toString();
        }
        // Code 111 takes one element and puts keyword 68 in front of its text and fragment 46
        // after it.
        case 111:
        {
          if (nbElement != 1)
          {
            throw new WDInvalidSQLException(sqlFragments[41]);
          }
          String codeSQL = expression.getElementAt(0).getCodeSQL(this);
          if (codeSQL != null)
          {
            return sqlDialect.keyword(68) + "" + codeSQL + sqlFragments[46];
          }
          return null;
        }
        // Code 112 takes one element and puts fragment 28, keyword 67 and fragment 34 after its
        // text.
        case 112:
        {
          if (nbElement != 1)
          {
            throw new WDInvalidSQLException(sqlFragments[41]);
          }
          String codeSQL = expression.getElementAt(0).getCodeSQL(this);
          if (codeSQL != null)
          {
            return "" + codeSQL + sqlFragments[28] + sqlDialect.keyword(67) + sqlFragments[34];
          }
          return null;
        }
        default:
        {
          // opérateurs binaires de comparaison
          if ((nbElement == 2) && (expression.getTypeOperateurOuFonction() >= 9)
            && (expression.getTypeOperateurOuFonction() <= 21))
          {
            // Codes 9 to 21 with two elements are binary comparisons. An expression whose trimmed
            // source text ends with fragment 54 is rejected with message 49.
            String text = expression.getExpression();
            if (!StringUtils.isBlank(text) && text.trim().endsWith(sqlFragments[54]))
            {
              throw new WDInvalidSQLException(sqlFragments[49]);
            }
            WDDescRequeteWDR.Element element = expression.getElementAt(0);
            String codeSQL = element.getCodeSQL(this);
            WDDescRequeteWDR.Element element1 = expression.getElementAt(1);
            String codeSQL1 = element1.getCodeSQL(this);
            if ((codeSQL != null) && (codeSQL1 != null))
            {
              // Each side is formatted with the other side as context, so a literal gets the
              // column's formatting whether it is on the left or on the right. The operator text
              // comes from getOperateurOuFonction.
              String operand = toSqlOperand(element, codeSQL, element1);
              String operand1 = toSqlOperand(element1, codeSQL1, element);
              return builder.append(operand).append(" ").append(expression.getOperateurOuFonction()).append(" ")
                .append(operand1).toString();
            }
            return null;
          }
          // Code 0 with two elements, not both numeric, becomes keyword 88 (a, b), with both
          // operands formatted against the expression. Two numeric elements fall through to the
          // generic join below.
          if ((type == 0) && (nbElement == 2))
          {
            WDDescRequeteWDR.Element element = expression.getElementAt(0);
            WDDescRequeteWDR.Element element1 = expression.getElementAt(1);
            if (!(element.isNumerique() && element1.isNumerique()))
            {
              String codeSQL = element.getCodeSQL(this);
              String codeSQL1 = element1.getCodeSQL(this);
              if ((codeSQL != null) && (codeSQL1 != null))
              {
                String operand = toSqlOperand(element, codeSQL, expression);
                String operand1 = toSqlOperand(element1, codeSQL1, expression);
                return new StringBuilder(sqlDialect.keyword(88)).append('(').append(operand).append(',').append(operand1)
                  .append(')').toString();
              }
              return null;
            }
          }
          // Generic case: the non-null texts are joined with the operator. When both element 0 and
          // element 1 give null, the result is null; other null elements are skipped. For three
          // elements where only 0 and 2 give SQL, the output is "a op c".
          int count = 0;
          for (int index = 0; index < nbElement; index++)
          {
            String codeSQL = expression.getElementAt(index).getCodeSQL(this);
            if (codeSQL == null)
            {
              if ((index == 1) && (count == 0))
              {
                return null;
              }
            }
            else
            {
              if (count > 0)
              {
                builder.append(' ');
                builder.append(expression.getOperateurOuFonction());
                builder.append(sqlFragments[33]);
                builder.append(codeSQL);
                builder.append("");
              }
              else
              {
                builder.append("");
                builder.append(codeSQL);
                builder.append("");
              }
              count++;
            }
          }
          return builder.toString();
        }
        }
      }
      // fonction à un seul argument
      if (nbElement != 1)
      {
        // On the one-argument path, a count other than one is accepted only for code 31, which
        // then returns keyword 31 and fragment 40 with no operand.
        if (type != 31)
        {
          throw new WDInvalidSQLException(sqlFragments[41]);
        }
        return sqlDialect.keyword(31) + sqlFragments[40];
      }
      WDDescRequeteWDR.Element element = expression.getElementAt(0);
      String codeSQL = element.getCodeSQL(this);
      if (codeSQL == null)
      {
        return null;
      }
      // For string functions the argument is formatted with the expression as context, so literals
      // and parameters get quoted.
      if (expression.isFonctionChaine())
      {
        codeSQL = toSqlOperand(element, codeSQL, expression);
      }
      String keyword = sqlDialect.keyword(type);
      StringBuilder functionBuilder = new StringBuilder(keyword.length() + codeSQL.length() + 2);
      functionBuilder.append(keyword);
      functionBuilder.append("");
      // A SELECT option of 0 adds fragment 7 before the argument, the same fragment toSqlSelect
      // adds for select type 0 and toSqlRubrique adds for option 0.
      String option = expression.getOption(EWDOptionRequete.SELECT);
      if (!StringUtils.isBlank(option) && (DataConversions.parseInt(option) == 0))
      {
        functionBuilder.append(sqlFragments[7]);
      }
      return functionBuilder.append(codeSQL).append("").toString();
    }
    // fonction à deux arguments
    if (nbElement != 2)
    {
      // The two-argument path needs exactly two elements, and blank text on either side drops the
      // expression.
      throw new WDInvalidSQLException(sqlFragments[41]);
    }
    WDDescRequeteWDR.Element element = expression.getElementAt(0);
    WDDescRequeteWDR.Element element1 = expression.getElementAt(1);
    String codeSQL = element.getCodeSQL(this);
    String codeSQL1 = element1.getCodeSQL(this);
    if (StringUtils.isBlank(codeSQL) || StringUtils.isBlank(codeSQL1))
    {
      return null;
    }
    String keyword = sqlDialect.keyword(type);
    // For string functions the first operand is always formatted. For code 42 the second operand
    // keeps its raw text and gets fragment 31 in front when the dialect keyword starts with
    // fragment 37; every other code formats the second operand too.
    if (expression.isFonctionChaine())
    {
      codeSQL = toSqlOperand(element, codeSQL, expression);
      if (type == 42)
      {
        if (keyword.startsWith(sqlFragments[37]))
        {
          codeSQL1 = sqlFragments[31] + codeSQL1;
        }
      }
      else
      {
        codeSQL1 = toSqlOperand(element1, codeSQL1, expression);
      }
    }
    return new StringBuilder(keyword.length() + codeSQL.length() + codeSQL1.length() + 3)
      .append(keyword).append("").append(codeSQL).append("").append(codeSQL1).append("").toString();
  }
 // ----------------------------------------------------------------------------------------------------
  public final String toSqlJointure(WDDescRequeteWDR.Jointure jointure)
    throws WDInvalidSQLException
  {
    // Builds the left side, the join keyword, the right side and an optional ON condition. A side
    // that is not a table goes through extra concatenation before it is used.
    StringBuilder builder = new StringBuilder();
    String rightSQL = jointure.getPartieDroite().getCodeSQL(this);
    String leftSQL = jointure.getPartieGauche().getCodeSQL(this);
    if (!jointure.isTableDroite())
    {
      rightSQL = "" + rightSQL + "";
    }
    String left = !jointure.isTableGauche() ? "" + leftSQL + "" : leftSQL;
    builder.append(left);
    builder.append(' ');
    // Join types 0 to 3 select fragments 64, 63, 65 and 62. Any other type is reported through
    // DebugChecks.fail and then treated like type 0.
    switch (jointure.getType())
    {
    case 0:
      builder.append(sqlFragments[64]);
      break;
    case 1:
      builder.append(sqlFragments[63]);
      break;
    case 2:
      builder.append(sqlFragments[65]);
      break;
    case 3:
      builder.append(sqlFragments[62]);
      break;
    default:
      DebugChecks.fail(sqlFragments[66]);
      builder.append(sqlFragments[64]);
    }
    builder.append(rightSQL);
    // The ON part, fragment 61 followed by the condition, is added only when the condition exists
    // and gives SQL.
    if (jointure.getConditionON() != null)
    {
      String conditionSQL = jointure.getConditionON().getCodeSQL(this);
      if (conditionSQL != null)
      {
        builder.append(sqlFragments[61]);
        builder.append(conditionSQL);
      }
    }
    return builder.toString();
  }
 // ----------------------------------------------------------------------------------------------------
  public final String toSqlOrderBy(WDDescRequeteWDR.OrderBy orderBy)
    throws WDInvalidSQLException
  {
    // Records ORDER BY as the current clause first, so that toSqlRubrique emits item positions or
    // aliases instead of qualified names. The Limit is read from currentRequete without a null
    // check, so a current requete must already be set.
    setCurrentClause(orderBy);
    WDDescRequeteWDR.Limit limit = currentRequete.getClause(WDDescRequeteWDR.Limit.class);
    StringBuilder builder = new StringBuilder("");
    int nbElement = orderBy.getNbElement();
    if (nbElement == 0)
    {
      throw new WDInvalidSQLException(sqlFragments[78]);
    }
    int count = 0;
    for (int index = 0; index < nbElement; index++)
    {
      WDDescRequeteWDR.Element element = orderBy.getElementAt(index);
      String codeSQL = element.getCodeSQL(this);
      DebugChecks.assertNull((Object) codeSQL, sqlFragments[57]);
      if (codeSQL != null)
      {
        if (count > 0)
        {
          builder.append(sqlFragments[2]);
        }
        builder.append(codeSQL);
        String trimmed = codeSQL.trim();
        // No direction is added when the item's text already ends with fragment 79, 74, 73 or 76.
        if (!trimmed.endsWith(sqlFragments[79]) && !trimmed.endsWith(sqlFragments[74]) && !trimmed.endsWith(sqlFragments[73])
          && !trimmed.endsWith(sqlFragments[76]))
        {
          String option = element.getOption(EWDOptionRequete.TRI);
          if (!StringUtils.isBlank(option))
          {
            // TRI 0 gives fragment 79 and TRI 1 gives fragment 73, except that a Limit of type 2
            // swaps them. Any other value is reported through DebugChecks.fail and no direction is
            // added.
            switch (DataConversions.parseInt(option))
            {
            case 0:
              if ((limit != null) && (limit.getType() == 2))
                builder.append(sqlFragments[73]);
              else
                builder.append(sqlFragments[79]);
              break;
            case 1:
              if ((limit != null) && (limit.getType() == 2))
                builder.append(sqlFragments[79]);
              else
                builder.append(sqlFragments[73]);
              break;
            default:
              DebugChecks.fail(sqlFragments[75]);
            }
          }
        }
        count++;
      }
    }
    // Fragment 77 is added in front only when at least one item was emitted; otherwise the clause
    // is null.
    if (count > 0)
    {
      builder.insert(0, sqlFragments[77]);
    }
    return builder.length() > 0 ? builder.toString() : null;
  }
// ----------------------------------------------------------------------------------------------------
  public final StringBuilder getSqlBuffer()
  {
    // This is the builder of the query that buildSelectQuery, buildUpdateQuery, buildDeleteQuery
    // or buildInsertQuery started last. When buildSelectQuery later replaces its local builder for
    // a sub-query or a union, this field still refers to the first one.
    return sqlBuffer;
  }
 // ----------------------------------------------------------------------------------------------------
  public final String toSqlSelect(WDDescRequeteWDR.Select select)
    throws WDInvalidSQLException
  {
    setCurrentClause(select);
    // Starts with fragment 71, and select type 0 adds fragment 7 after it.
    StringBuilder builder = new StringBuilder(sqlFragments[71]);
    if (select.getType() == 0)
    {
      builder.append(sqlFragments[7]);
    }
    // A limit whose text starts with fragment 70 is placed just after the select keyword.
    // buildSelectQuery applies the opposite test, so limit text goes in exactly one of the two
    // places.
    WDDescRequeteWDR.Limit limit = (currentRequete != null ? currentRequete.getClause(WDDescRequeteWDR.Limit.class) : null);
    if (limit != null)
    {
      String limitSQL = limit.getCodeSQL(this);
      if ((limitSQL != null) && limitSQL.trim().startsWith(sqlFragments[70]))
      {
        builder.append(limitSQL);
        builder.append(' ');
      }
    }
    int nbElement = select.getNbElement();
    if (nbElement == 0)
    {
      // A SELECT with no items throws, while items that give null SQL are skipped.
      throw new WDInvalidSQLException(sqlFragments[69]);
    }
    int count = 0;
    for (int index = 0; index < nbElement; index++)
    {
      WDDescRequeteWDR.Element element = select.getElementAt(index);
      String codeSQL = element.getCodeSQL(this);
      DebugChecks.assertNull((Object) codeSQL, sqlFragments[57]);
      if (codeSQL != null)
      {
        if (count > 0)
        {
          builder.append(sqlFragments[2]);
        }
        // Non-numeric literal items are formatted as literals, mode 0, so constant strings in the
        // select list are quoted.
        if ((element instanceof WDDescRequeteWDR.Literal) && !((WDDescRequeteWDR.Literal) element).isNumerique())
        {
          codeSQL = sqlDialect.formatLiteral(codeSQL, 0);
        }
        builder.append(codeSQL);
        String alias = element.getAlias();
        // A non-blank alias is added after fragment 72 as a quoted identifier.
        if (!StringUtils.isBlank(alias))
        {
          builder.append(sqlFragments[72]);
          builder.append(sqlDialect.quoteIdentifier(alias));
        }
        count++;
      }
    }
    return builder.toString();
  }

  // ----------------------------------------------------------------------------------------------------
  public final String toSqlRubrique(WDDescRequeteWDR.Rubrique rubrique)
  {
    // The output depends on the current clause, so this must run after the owning clause method
    // has called setCurrentClause.
    StringBuilder builder = new StringBuilder("");
    WDDescRequeteWDR.Clause clause = getCurrentClause();
    if ((clause != null) && (clause instanceof WDDescRequeteWDR.OrderBy))
    {
      // In ORDER BY, an INDEX_RUB option gives a one-based position from the zero-based index, so
      // "2" becomes 3. Without it, the quoted alias is used.
      String option = rubrique.getOption(EWDOptionRequete.INDEX_RUB);
      if (!StringUtils.isBlank(option))
      {
        builder.append(DataConversions.parseInt(option) + 1);
      }
      else
      {
        builder.append(sqlDialect.quoteIdentifier(rubrique.getAlias()));
      }
      return builder.toString();
    }

    String nom = rubrique.getNom();
    // For a dotted name only the part at index 1 is kept; DebugChecks checks that the split gives
    // two parts.
    if (nom.indexOf('.') >= 0)
    {
      String[] parts = StringUtils.split(nom, "");
      DebugChecks.assertNotEqualsLong(parts.length, 2L, sqlFragments[10]);
      nom = parts[1];
    }
    // In INSERT and SET clauses the column is written as its bare quoted name, with no file
    // qualifier and no index.
    if ((clause != null) && ((clause instanceof WDDescRequeteWDR.Insert) || (clause instanceof WDDescRequeteWDR.Set)))
    {
      builder.append(sqlDialect.quoteIdentifier(nom));
    }
    else
    {
      String nomFichier = rubrique.getNomFichier();
      // The file is looked up in the active HF context. When the record links this name to an
      // HFColumn, the column's own name replaces the written one.
      HFRecord record = WDHF_Contexte.getActiveContext().findElement(nomFichier);
      HFColumn column = null;
      if (record != null)
      {
        column = (HFColumn) record.getLink(nom);
        if (column != null)
        {
          nom = column.getName();
        }
      }
      String aliasFichier = rubrique.getAliasFichier();
      // Without a file alias, a known record is written as a qualifier: its formatted value when
      // the dialect uses file qualifiers, otherwise its name. An unknown file gives a bare quoted
      // name.
      if (StringUtils.isBlank(aliasFichier))
      {
        if (record != null)
        {
          builder.append(sqlDialect.usesFileQualifier() ? record.getFormattedValue(true, sqlDialect) : record.getName());
          builder.append('.');
          builder.append(sqlDialect.quoteIdentifier(nom));
        }
        else
        {
          builder.append(sqlDialect.quoteIdentifier(nom));
        }
      }
      else if (column != null)
      {
        builder.append(sqlDialect.quoteIdentifier(aliasFichier));
        builder.append('.');
        builder.append(sqlDialect.quoteIdentifier(nom));
      }
      else
      {
        builder.append(sqlDialect.quoteIdentifier(nom));
      }

      // An indexed column with an index of 0 or more gets a subscript, so an index of 3 gives
      // name[3].
      if ((column != null) && column.isIndexed() && (rubrique.getIndice() >= 0))
      {
        builder.append('[');
        builder.append(rubrique.getIndice());
        builder.append(']');
      }
    }
    // A SELECT option of 0 puts fragment 7 in front of the text and 1 puts fragment 8. Any other
    // value is reported through DebugChecks.fail and nothing is added.
    String option = rubrique.getOption(EWDOptionRequete.SELECT);
    if (!StringUtils.isBlank(option))
    {
      switch (DataConversions.parseInt(option))
      {
      case 0:
        builder.insert(0, sqlFragments[7]);
        break;
      case 1:
        builder.insert(0, sqlFragments[8]);
        break;
      default:
        DebugChecks.fail(sqlFragments[9]);
      }
    }
    return builder.toString();
  }
  // ----------------------------------------------------------------------------------------------------
  private final String buildSelectQuery(WDDescRequeteWDR.Requete requete)
    throws WDInvalidSQLException
  {
    // Builds a full SELECT in a fixed order: SELECT and FROM, both required, then WHERE, GROUP BY,
    // HAVING, ORDER BY and the trailing limit. Each optional clause is skipped when it is absent
    // or gives null. The builder is registered as the sql buffer before any clause is built.
    StringBuilder builder = new StringBuilder();
    setSqlBuffer(builder);
    WDDescRequeteWDR.Select select = requete.getClause(WDDescRequeteWDR.Select.class);
    if (select == null)
    {
      throw new WDInvalidSQLException(sqlFragments[86]);
    }
    builder.append(select.getCodeSQL(this));
    WDDescRequeteWDR.From from = requete.getClause(WDDescRequeteWDR.From.class);
    if (from == null)
    {
      throw new WDInvalidSQLException(sqlFragments[89]);
    }
    builder.append(' ');
    builder.append(from.getCodeSQL(this));
    WDDescRequeteWDR.Where where = requete.getClause(WDDescRequeteWDR.Where.class);
    if (where != null)
    {
      String codeSQL = where.getCodeSQL(this);
      if (codeSQL != null)
      {
        builder.append(' ').append(codeSQL);
      }
    }
    WDDescRequeteWDR.GroupBy groupBy = requete.getClause(WDDescRequeteWDR.GroupBy.class);
    if (groupBy != null)
    {
      String codeSQL = groupBy.getCodeSQL(this);
      if (codeSQL != null)
      {
        builder.append(' ').append(codeSQL);
      }
    }
    WDDescRequeteWDR.Having having = requete.getClause(WDDescRequeteWDR.Having.class);
    if (having != null)
    {
      String codeSQL = having.getCodeSQL(this);
      if (codeSQL != null)
      {
        builder.append(' ').append(codeSQL);
      }
    }
    WDDescRequeteWDR.OrderBy orderBy = requete.getClause(WDDescRequeteWDR.OrderBy.class);
    // ORDER BY goes here only when there are no unions; with unions it is added after the last
    // union so that it applies to the whole result.
    if ((orderBy != null) && (requete.getNbRequetesUnion() == 0))
    {
      String codeSQL = orderBy.getCodeSQL(this);
      if (codeSQL != null)
      {
        builder.append(' ');
        // The start position is the builder length after the space, and the end is start plus the
        // text length. For a 40-character builder and a 12-character ORDER BY, that gives 40 and
        // 52. Text inserted at position 0 afterwards is not counted in these positions.
        orderBy.setPositionDebut(builder.length());
        builder.append(codeSQL);
        orderBy.setPositionFin(orderBy.getPositionDebut() + codeSQL.length());
      }
    }
    WDDescRequeteWDR.Limit limit = requete.getClause(WDDescRequeteWDR.Limit.class);
    if (limit != null)
    {
      String codeSQL = limit.getCodeSQL(this);
      if ((codeSQL != null) && !codeSQL.trim().startsWith(sqlFragments[70]))
      {
        builder.append(' ').append(codeSQL);
      }
    }
    // An aliased query is wrapped: '(' goes at the front, and fragment 87 and the alias go at the
    // end.
    if (!StringUtils.isBlank(requete.getAlias()))
    {
      builder.insert(0, '(').append(sqlFragments[87]).append(requete.getAlias());
    }
    // TYPE_SOUS_REQUETE selects the keyword in front of a sub-query: 0 gives none and no wrapping,
    // 1 to 3 give fragments 90, 82 and 85, and 4 gives an empty keyword. Any other value throws.
    String option = requete.getOption(EWDOptionRequete.TYPE_SOUS_REQUETE);
    if (!StringUtils.isBlank(option))
    {
      int subQueryType = DataConversions.parseInt(option);
      String operand = null;
      String subQueryKeyword;
      switch (subQueryType)
      {
      case 0:
        subQueryKeyword = null;
        break;
      case 1:
        subQueryKeyword = sqlFragments[90];
        break;
      case 2:
        subQueryKeyword = sqlFragments[82];
        break;
      case 3:
        subQueryKeyword = sqlFragments[85];
        break;
      case 4:
        subQueryKeyword = "";
        break;
      default:
        throw new WDInvalidSQLException(sqlFragments[84]);
      }
      if (subQueryType != 0)
      {
        // The sub-query's operand and the OPERATEUR_SOUS_REQUETE operator, treated as empty when
        // blank, can replace the keyword: type 2 with fragment 88 as operator gives keyword 26
        // then keyword 22. Otherwise the operator is appended to the operand.
        if (requete.getOperande() != null)
        {
          operand = requete.getOperande().getCodeSQL(this);
        }
        if (operand != null)
        {
          String operator = requete.getOption(EWDOptionRequete.OPERATEUR_SOUS_REQUETE);
          if (StringUtils.isBlank(operator))
          {
            operator = "";
          }
          if ((subQueryType == 3) && operator.equals(""))
          {
            subQueryKeyword = sqlDialect.keyword(22);
          }
          else if ((subQueryType == 2) && operator.equals(sqlFragments[88]))
          {
            subQueryKeyword = sqlDialect.keyword(26) + " " + sqlDialect.keyword(22);
          }
          else
          {
            operand = operand + " " + operator;
          }
        }
        // Rebuilds the text as operand, space, keyword, then the sub-query in parentheses.
        String subQuery = builder.toString();
        builder = new StringBuilder(builder.length());
        if (operand != null)
        {
          builder.append(operand);
        }
        builder.append(' ');
        if (!StringUtils.isBlank(subQueryKeyword))
        {
          builder.append(subQueryKeyword);
        }
        builder.append('(');
        builder.append(subQuery);
        builder.append(')');
      }
    }
    else
    {
      // Without a sub-query type, each union is appended after fragment 83, with fragment 8 added
      // when isUnionAvecDoublons is true. The new builder replaces the old one on every pass.
      int nbRequetesUnion = requete.getNbRequetesUnion();
      for (int index = 0; index < nbRequetesUnion; index++)
      {
        StringBuilder unionBuilder = new StringBuilder();
        unionBuilder.append(builder.toString());
        unionBuilder.append(sqlFragments[83]);
        WDDescRequeteWDR.Requete union = requete.getRequeteUnionAt(index);
        if (union.isUnionAvecDoublons())
        {
          unionBuilder.append(sqlFragments[8]);
        }
        unionBuilder.append(union.getCodeSQL(this));
        builder = unionBuilder;
      }
      if ((nbRequetesUnion > 0) && (orderBy != null))
      {
        String codeSQL = orderBy.getCodeSQL(this);
        if (codeSQL != null)
        {
          builder.append(' ');
          orderBy.setPositionDebut(builder.length());
          builder.append(codeSQL);
          orderBy.setPositionFin(orderBy.getPositionDebut() + codeSQL.length());
        }
      }
    }
    // Removes one pair of outer parentheses when the text starts with '(' and its first ')' is the
    // last character, and there are no unions. "(SELECT a FROM t)" becomes "SELECT a FROM t", but
    // "(SELECT f(a) FROM t)" is kept as it is.
    String sql = builder.toString().trim();
    if ((sql.indexOf('(') == 0) && (sql.indexOf(')') == sql.length() - 1) && (requete.getNbRequetesUnion() == 0))
    {
      sql = sql.substring(1, sql.length() - 1);
    }
    return sql;
  }
  // ----------------------------------------------------------------------------------------------------
  public final String toSqlSet(WDDescRequeteWDR.Set set)
    throws WDInvalidSQLException
  {
    // Elements come in (column, value) pairs, so an odd count throws. The index moves forward
    // twice on each pass, once in the loop header and once in getElementAt(++index).
    setCurrentClause(set);
    StringBuilder builder = new StringBuilder("");
    int nbElement = set.getNbElement();
    if (nbElement % 2 != 0)
    {
      throw new WDInvalidSQLException(sqlFragments[5]);
    }
    int count = 0;
    for (int index = 0; index < nbElement; index++)
    {
      WDDescRequeteWDR.Element column = set.getElementAt(index);
      WDDescRequeteWDR.Element value = set.getElementAt(++index);
      String columnSQL = column.getCodeSQL(this);
      String valueSQL = value.getCodeSQL(this);
      if ((columnSQL != null) && (valueSQL != null))
      {
        if (count > 0)
        {
          builder.append(sqlFragments[2]);
        }
        // The value is formatted with its column as context, and a pair is skipped when either
        // side gives null. Fragment 19 goes between the two sides, and fragment 18 is put in front
        // only when at least one pair was emitted.
        valueSQL = toSqlOperand(value, valueSQL, column);
        builder.append(columnSQL);
        builder.append(sqlFragments[19]);
        builder.append(valueSQL);
        count++;
      }
    }
    if (count > 0)
    {
      builder.insert(0, sqlFragments[18]);
    }
    return builder.length() > 0 ? builder.toString() : null;
  }
  // ----------------------------------------------------------------------------------------------------
  public final String toSql(WDDescRequeteWDR.Requete requete, Map<String, WDObjet> parameters)
    throws WDInvalidSQLException
  {
    String sql = null;
    // A null map keeps the parameters already stored, so a nested call for a union or sub-query
    // still sees the outer query's values.
    if (parameters != null)
    {
      this.parameters = parameters;
    }
    // The previous requete is restored in the finally block, even when an exception is thrown, so
    // nested generation leaves the outer query current; the current clause is not restored.
    WDDescRequeteWDR.Requete previousRequete = getCurrentRequete();
    setCurrentRequete(requete);
    try
    {
      // Types 1 and 2 are built as SELECT, 3 as UPDATE, 4 as INSERT and 5 as DELETE; any other
      // type throws with message 6.
      switch (requete.getType())
      {
      case 1:
      case 2:
        sql = buildSelectQuery(requete);
        break;
      case 3:
        sql = buildUpdateQuery(requete);
        break;
      case 4:
        sql = buildInsertQuery(requete);
        break;
      case 5:
        sql = buildDeleteQuery(requete);
        break;
      default:
        throw new WDInvalidSQLException(sqlFragments[6]);
      }
    }
    finally
    {
      setCurrentRequete(previousRequete);
    }
    return sql;
  }
  // ----------------------------------------------------------------------------------------------------
  public final String toSqlWhere(WDDescRequeteWDR.Where where)
    throws WDInvalidSQLException
  {
    setCurrentClause(where);
    // WHERE must hold exactly one root expression. A blank result gives null, and the builders
    // then leave the clause out. Fragment 22 is put in front otherwise.
    if (where.getNbElement() != 1)
    {
      throw new WDInvalidSQLException(sqlFragments[23]);
    }
    String codeSQL = where.getElementAt(0).getCodeSQL(this);
    if (!StringUtils.isBlank(codeSQL))
    {
      return sqlFragments[22] + codeSQL;
    }
    return null;
  }
 // ----------------------------------------------------------------------------------------------------
  public final String toSqlFrom(WDDescRequeteWDR.From from)
    throws WDInvalidSQLException
  {
    setCurrentClause(from);
    // Starts with fragment 56 and joins the sources with fragment 2. Unlike the other list
    // clauses, it returns the prefix even when every source gives null.
    StringBuilder builder = new StringBuilder(sqlFragments[56]);
    int nbElement = from.getNbElement();
    if (nbElement == 0)
    {
      throw new WDInvalidSQLException(sqlFragments[55]);
    }
    int count = 0;
    for (int index = 0; index < nbElement; index++)
    {
      String codeSQL = from.getElementAt(index).getCodeSQL(this);
      DebugChecks.assertNull((Object) codeSQL, sqlFragments[57]);
      if (codeSQL != null)
      {
        if (count > 0)
        {
          builder.append(sqlFragments[2]);
        }
        builder.append(codeSQL);
        count++;
      }
    }
    return builder.toString();
  }
  // ----------------------------------------------------------------------------------------------------
  private final String toSqlArguments(WDDescRequeteWDR.Expression expression, int minArguments)
    throws WDInvalidSQLException
  {
    // Throws when the expression has fewer elements than minArguments, but returns null when fewer
    // than minArguments elements give SQL, so an unset parameter drops the call without an error.
    int nbElement = expression.getNbElement();
    if (nbElement < minArguments)
    {
      throw new WDInvalidSQLException(sqlFragments[60]);
    }
    String[] arguments = new String[nbElement];
    int found = 0;
    for (int index = 0; index < nbElement; index++)
    {
      String codeSQL = expression.getElementAt(index).getCodeSQL(this);
      if (codeSQL != null)
      {
        found++;
        arguments[index] = codeSQL;
      }
    }
    if (found < minArguments)
    {
      return null;
    }
    StringBuilder builder = new StringBuilder(sqlDialect.keyword(expression.getTypeOperateurOuFonction()));
    builder.append("");
    int count = 0;
    // Emits only the arguments that had SQL, separated by ','. With a minimum of 2 and three
    // elements where the middle one is null, the output is keyword, then a, c and ')'. String
    // functions format each argument with the expression as context.
    for (int index = 0; index < nbElement; index++)
    {
      if (arguments[index] != null)
      {
        if (count > 0)
        {
          builder.append(',');
        }
        String argument;
        if (expression.isFonctionChaine())
        {
          argument = toSqlOperand(expression.getElementAt(index), arguments[index], expression);
        }
        else
        {
          argument = arguments[index];
        }
        builder.append(argument);
        count++;
      }
    }
    return builder.append(')').toString();
  }
  // ----------------------------------------------------------------------------------------------------
  public final void reset()
  {
    // Clears the per-generation state together with the dialect and the parameter map.
    currentRequete = null;
    currentClause = null;
    currentClause = null;
    sqlDialect = null;
    parameters = null;
  }
// ----------------------------------------------------------------------------------------------------
  private final String buildUpdateQuery(WDDescRequeteWDR.Requete requete)
    throws WDInvalidSQLException
  {
    // UPDATE and SET are both required; WHERE is added only when it gives text.
    StringBuilder builder = new StringBuilder();
    setSqlBuffer(builder);
    WDDescRequeteWDR.Update update = requete.getClause(WDDescRequeteWDR.Update.class);
    if (update == null)
    {
      throw new WDInvalidSQLException(sqlFragments[93]);
    }
    builder.append(update.getCodeSQL(this));
    WDDescRequeteWDR.Set set = requete.getClause(WDDescRequeteWDR.Set.class);
    if (set == null)
    {
      throw new WDInvalidSQLException(sqlFragments[3]);
    }
    builder.append(' ').append(set.getCodeSQL(this));
    WDDescRequeteWDR.Where where = requete.getClause(WDDescRequeteWDR.Where.class);
    if (where != null)
    {
      String codeSQL = where.getCodeSQL(this);
      if (codeSQL != null)
      {
        builder.append(' ').append(codeSQL);
      }
    }
    return builder.toString();
  }
  // ----------------------------------------------------------------------------------------------------
  public final String toSqlParameter(WDDescRequeteWDR.Parametre parametre)
    throws WDInvalidSQLException
  {
    // Returns null when there is no map, when the name has no value, or when the value is null or
    // isValeurNull, so the condition that uses the parameter is dropped.
    DebugChecks.assertNull(this.parameters, sqlFragments[15]);
    if (this.parameters == null)
    {
      return null;
    }
    String nom = parametre.getNom();
    WDObjet value = this.parameters.get(nom);
    DebugChecks.assertNull(value, sqlFragments[14]);
    if ((value != null) && !value.isValeurNull())
    {
      // For a binary memo in a parameterized dialect, the bytes become paramPrefix, fragment 16,
      // the bytes as hex, and fragment 13. toSqlOperand recognizes that prefix and keeps the text
      // unchanged.
      if (value.isMemoBinaire() && (sqlDialect instanceof HFParameterizedCommand))
      {
        byte[] data = value.getDonneeBinaire();
        return new StringBuilder(paramPrefix).append(sqlFragments[16]).append(DataConversions.toHexString(data))
          .append(sqlFragments[13]).toString();
      }
      // Any other value is returned as its string form; toSqlOperand adds quoting later.
      return value.getString();
    }
    return null;
  }
// ----------------------------------------------------------------------------------------------------
  public final String toSqlDelete(WDDescRequeteWDR.Delete delete)
    throws WDInvalidSQLException
  {
    setCurrentClause(delete);
    // Expects exactly one element, the target file. Because DELETE is the current clause,
    // toSqlFile leaves out an alias that equals the file name.
    StringBuilder builder = new StringBuilder(sqlFragments[68]);
    if (delete.getNbElement() != 1)
    {
      throw new WDInvalidSQLException(sqlFragments[67]);
    }
    return builder.append(delete.getElementAt(0).getCodeSQL(this)).toString();
  }
  // ----------------------------------------------------------------------------------------------------
  public String toSqlLimit(WDDescRequeteWDR.Limit limit)
    throws WDInvalidSQLException
  {
    setCurrentClause(limit);
    // Type 0 means no limit. Only types 1, 3 and 4 produce text here; any other type throws with
    // message 12.
    int type = limit.getType();
    String offset = null;
    if (type == 0)
    {
      return null;
    }
    if ((type != 1) && (type != 3) && (type != 4))
    {
      throw new WDInvalidSQLException(sqlFragments[12]);
    }
    WDDescRequeteWDR.Parametre paramNbEnregs = limit.getParamNbEnregs();
    String nbEnregs;
    // The row count comes from its parameter when there is one, and a blank parameter value drops
    // the whole limit; otherwise it comes from getNbEnregs.
    if (paramNbEnregs != null)
    {
      nbEnregs = paramNbEnregs.getCodeSQL(this);
      if (StringUtils.isBlank(nbEnregs))
      {
        return null;
      }
    }
    else
    {
      nbEnregs = String.valueOf(limit.getNbEnregs());
    }
    // Types 3 and 4 also read an offset, from its parameter or from getOffset. A blank offset
    // leaves only the count.
    if ((type == 3) || (type == 4))
    {
      WDDescRequeteWDR.Parametre paramOffset = limit.getParamOffset();
      if (paramOffset != null)
      {
        offset = paramOffset.getCodeSQL(this);
      }
      else
      {
        offset = String.valueOf(limit.getOffset());
      }
    }
    if (!StringUtils.isBlank(offset))
    {
      // Both numbers go through parseLong before they are written, so text such as "007" is
      // written as 7. buildSelectQuery and toSqlSelect place the result according to whether it
      // starts with fragment 70.
      return sqlFragments[11] + DataConversions.parseLong(offset) + "" + DataConversions.parseLong(nbEnregs);
    }
    return sqlFragments[11] + DataConversions.parseLong(nbEnregs);
  }
  // ----------------------------------------------------------------------------------------------------
  public final String toSqlHaving(WDDescRequeteWDR.Having having)
    throws WDInvalidSQLException
  {
    setCurrentClause(having);
    // HAVING must hold exactly one root expression, with fragment 92 put in front and a blank
    // result giving null.
    if (having.getNbElement() != 1)
    {
      throw new WDInvalidSQLException(sqlFragments[91]);
    }
    String codeSQL = having.getElementAt(0).getCodeSQL(this);
    if (!StringUtils.isBlank(codeSQL))
    {
      return sqlFragments[92] + codeSQL;
    }
    return null;
  }
  // ----------------------------------------------------------------------------------------------------
  public final String toSqlGroupBy(WDDescRequeteWDR.GroupBy groupBy)
    throws WDInvalidSQLException
  {
    setCurrentClause(groupBy);
    StringBuilder builder = new StringBuilder();
    int nbElement = groupBy.getNbElement();
    // An empty GROUP BY throws. Items that give null are skipped, and if none are left the clause
    // is null instead of a bare fragment 58.
    if (nbElement == 0)
    {
      throw new WDInvalidSQLException(sqlFragments[59]);
    }
    int count = 0;
    for (int index = 0; index < nbElement; index++)
    {
      String codeSQL = groupBy.getElementAt(index).getCodeSQL(this);
      DebugChecks.assertNull((Object) codeSQL, sqlFragments[57]);
      if (codeSQL != null)
      {
        if (count > 0)
        {
          builder.append(sqlFragments[2]);
        }
        builder.append(codeSQL);
        count++;
      }
    }
    if (count > 0)
    {
      builder.insert(0, sqlFragments[58]);
    }
    return builder.length() > 0 ? builder.toString() : null;
  }
  // ---------------------------------------------------------------------------------------------------
  private final String buildDeleteQuery(WDDescRequeteWDR.Requete requete)
    throws WDInvalidSQLException
  {
    // DELETE is required and WHERE is optional.
    StringBuilder builder = new StringBuilder();
    setSqlBuffer(builder);
    WDDescRequeteWDR.Delete delete = requete.getClause(WDDescRequeteWDR.Delete.class);
    if (delete == null)
    {
      throw new WDInvalidSQLException(sqlFragments[0]);
    }
    builder.append(delete.getCodeSQL(this));
    WDDescRequeteWDR.Where where = requete.getClause(WDDescRequeteWDR.Where.class);
    if (where != null)
    {
      String codeSQL = where.getCodeSQL(this);
      if (codeSQL != null)
      {
        builder.append(' ').append(codeSQL);
      }
    }
    return builder.length() > 0 ? builder.toString() : null;
  }
  // ----------------------------------------------------------------------------------------------------
  private final String buildInsertQuery(WDDescRequeteWDR.Requete requete)
    throws WDInvalidSQLException
  {
    // Needs an INSERT clause and a SET clause of (column, value) pairs; a missing SET throws with
    // message 3, and a missing INSERT throws with message 4.
    StringBuilder builder = new StringBuilder();
    setSqlBuffer(builder);
    WDDescRequeteWDR.Insert insert = requete.getClause(WDDescRequeteWDR.Insert.class);
    if (insert != null)
    {
      builder.append(insert.getCodeSQL(this));
      WDDescRequeteWDR.Set set = requete.getClause(WDDescRequeteWDR.Set.class);
      if (set != null)
      {
        int nbElement = set.getNbElement();
        if (nbElement % 2 != 0)
        {
          throw new WDInvalidSQLException(sqlFragments[5]);
        }
        StringBuilder colStringBuilder = new StringBuilder();
        StringBuilder valStringBuilder = new StringBuilder();
        int count = 0;
        for (int index = 0; index < nbElement; index++)
        {
          WDDescRequeteWDR.Element elementCol = set.getElementAt(index);
          WDDescRequeteWDR.Element elementVal = set.getElementAt(++index);
          // The current clause is switched for each side so that each node is generated under the
          // clause it belongs to; in toSqlRubrique both INSERT and SET give bare quoted column
          // names.
          setCurrentClause(insert);
          String colSql = elementCol.getCodeSQL(this);
          setCurrentClause(set);
          String valSql = elementVal.getCodeSQL(this);
          // A pair is skipped in both lists when either side gives null, which keeps columns and
          // values aligned. Each value is formatted with its column as context.
          if ((colSql != null) && (valSql != null))
          {
            if (count > 0)
            {
              colStringBuilder.append(sqlFragments[2]);
              valStringBuilder.append(sqlFragments[2]);
            }
            else
            {
              colStringBuilder.append('(');
              valStringBuilder.append('(');
            }
            colStringBuilder.append(colSql);
            valStringBuilder.append(toSqlOperand(elementVal, valSql, elementCol));
            count++;
          }
        }
        if (count > 0)
        {
          // Writes the column list in parentheses, fragment 1, then the value list in parentheses;
          // with no pair emitted only the INSERT part remains.
          builder.append(' ').append(colStringBuilder).append(')').append(sqlFragments[1]).append(valStringBuilder).append(')');
        }
        return builder.length() > 0 ? builder.toString() : null;
      }
      throw new WDInvalidSQLException(sqlFragments[3]);
    }
    throw new WDInvalidSQLException(sqlFragments[4]);
  }
  // ----------------------------------------------------------------------------------------------------
  public final String toSqlInsert(WDDescRequeteWDR.Insert insert)
    throws WDInvalidSQLException
  {
    setCurrentClause(insert);
    // Expects exactly one element, the target file, and puts fragment 81 in front of it.
    StringBuilder builder = new StringBuilder(sqlFragments[81]);
    if (insert.getNbElement() != 1)
    {
      throw new WDInvalidSQLException(sqlFragments[80]);
    }
    return builder.append(insert.getElementAt(0).getCodeSQL(this)).toString();
  }
  // ----------------------------------------------------------------------------------------------------
  public final String toSqlUpdate(WDDescRequeteWDR.Update update)
    throws WDInvalidSQLException
  {
    setCurrentClause(update);
    // Expects exactly one element, the target file, and puts fragment 21 in front of it.
    StringBuilder builder = new StringBuilder(sqlFragments[21]);
    if (update.getNbElement() != 1)
    {
      throw new WDInvalidSQLException(sqlFragments[20]);
    }
    return builder.append(update.getElementAt(0).getCodeSQL(this)).toString();
  }
  // ----------------------------------------------------------------------------------------------------
  private final String toSqlOperand(WDDescRequeteWDR.Element element, String codeSQL, WDDescRequeteWDR.Element context)
    throws WDInvalidSQLException
  {
    // Decides how a value's SQL text is written, in this order: already-prefixed parameter text is
    // kept; anything other than a parameter or literal is kept; with a Rubrique context the
    // analysed column formats it; numeric literals and values inside a numeric Expression are
    // kept; anything else is formatted as a literal in mode 0.
    boolean isParametre = element instanceof WDDescRequeteWDR.Parametre;
    // valeur déjà formatée par le dialecte paramétré
    if (isParametre && (sqlDialect instanceof HFParameterizedCommand) && codeSQL.startsWith(paramPrefix))
    {
      return codeSQL;
    }
    if (!isParametre && !(element instanceof WDDescRequeteWDR.Literal))
    {
      return codeSQL;
    }
    if (context instanceof WDDescRequeteWDR.Rubrique)
    {
      HFColumn column = ((WDDescRequeteWDR.Rubrique) context).getRubriqueAnalyse();
      DebugChecks.assertNull(column, sqlFragments[17]);
      if (column != null)
      {
        // Without a parameterized dialect, a value for a character column is first converted by
        // the column from a WDChaine, then formatted as a field. A Rubrique with no analysed
        // column leaves the text raw.
        if (!(sqlDialect instanceof HFParameterizedCommand) && column.isCharacter())
        {
          return sqlDialect.formatField(column, column.convert(new WDChaine(codeSQL)), 0);
        }
        return sqlDialect.formatField(column, codeSQL, 0);
      }
      return codeSQL;
    }
    if ((element instanceof WDDescRequeteWDR.Literal) && element.isNumerique())
    {
      return codeSQL;
    }
    if ((context instanceof WDDescRequeteWDR.Expression) && context.isNumerique())
    {
      return codeSQL;
    }
    return sqlDialect.formatLiteral(codeSQL, 0);
  }
  // ----------------------------------------------------------------------------------------------------
  public final String toSqlFile(WDDescRequeteWDR.Fichier fichier)
  {
    // A file loaded in the active HF context is written as its formatted value or its name,
    // depending on usesFileQualifier; an unknown file is written as a quoted identifier.
    String nom = fichier.getNom();
    HFRecord record = WDHF_Contexte.getActiveContext().getLoadedElement(nom);
    String sql;
    if (record != null)
    {
      if (sqlDialect.usesFileQualifier())
      {
        sql = record.getFormattedValue(true, sqlDialect);
      }
      else
      {
        sql = record.getName();
      }
    }
    else
    {
      sql = sqlDialect.quoteIdentifier(nom);
    }
    String alias = fichier.getAlias();
    if (!StringUtils.isBlank(alias))
    {
      // An alias equal to the file name is left out in DELETE, INSERT and UPDATE clauses; in every
      // other case the alias is added after fragment 72.
      if (alias.equals(fichier.getNom()))
      {
        WDDescRequeteWDR.Clause clause = currentClause;
        if ((clause != null) && ((clause instanceof WDDescRequeteWDR.Delete) || (clause instanceof WDDescRequeteWDR.Insert)
          || (clause instanceof WDDescRequeteWDR.Update)))
        {
          return sql;
        }
      }
      return sql + sqlFragments[72] + sqlDialect.quoteIdentifier(alias);
    }
    return sql;
  }
  // ----------------------------------------------------------------------------------------------------
  public RequeteSqlGenerator(HFCommand sqlDialect)
  {
    this.sqlDialect = sqlDialect;
  }
  // ----------------------------------------------------------------------------------------------------
  public final void setCurrentClause(WDDescRequeteWDR.Clause clause)
  {
    // Every clause method calls this on entry and nothing restores the previous value, so after a
    // nested call the current clause is the last one any clause method set.
    currentClause = clause;
  }
  // ----------------------------------------------------------------------------------------------------
  public final void setCurrentRequete(WDDescRequeteWDR.Requete requete)
  {
    currentRequete = requete;
  }
  // ----------------------------------------------------------------------------------------------------
  public final void setSqlBuffer(StringBuilder buffer)
  {
    sqlBuffer = buffer;
  }
  // ----------------------------------------------------------------------------------------------------
  public final WDDescRequeteWDR.Requete getCurrentRequete()
  {
    return currentRequete;
  }
  // ----------------------------------------------------------------------------------------------------
  public final WDDescRequeteWDR.Clause getCurrentClause()
  {
    return currentClause;
  }
  // ----------------------------------------------------------------------------------------------------
  private static String decrypt(char[] chars)
  {
    // Each char is XORed with a key chosen by its position modulo 5: 0 gives 23, 2 gives 16, 3
    // gives 45, and 1 and 4 give 76. The char at position 7 uses 16. The array passed in is
    // changed in place, and the resulting string is interned.
    int length = chars.length;
    for (int i = 0; i < length; i++)
    {
      int key;
      switch (i % 5)
      {
      case 0:
        key = 23;
        break;
      case 2:
        key = 16;
        break;
      case 3:
        key = 45;
        break;
      default:
        key = 76;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
  // ----------------------------------------------------------------------------------------------------
  private static char[] toCharArray(String text)
  {
    // A one-char text is XORed with 0x4c before decrypt applies its key; longer texts are passed
    // on unchanged.
    char[] chars = text.toCharArray();
    if (chars.length == 1)
    {
      chars[0] ^= 0x4c;
    }
    return chars;
  }

}
