package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.statistics.NumberChecks;

public class WDAPINum
{
  /**
   * Retourne le minimum parmi plusieurs objets numériques ou compatibles numériques.
   * <p>
   *
   * @param pobjArg
   *          Tableau d'objets dont la valeur possède une compatibilité numérique et parmi lesquels le minimum doit être calculé.
   *          <p>
   * @return Minimum des objets spécifiés.
   */
  public static WDObjet min( WDObjet[] pobjArg )
  {
    return NumberChecks.min(pobjArg);
  }

  /**
   * Indique si l'objet contenu dans une variable est compatible numérique.
   * <p>
   *
   * @param pobjInput
   *          Objet contenant une valeur qui sera testée.
   *          <p>
   *
   * @return Booléen
   *         <ul>
   *         <li><code><b>Vrai</b> (<i>True</i>)</code> si l'objet est compatible numérique,</li>
   *         <li><code><b>Faux</b> (<i>False</i>)</code> sinon.</li>
   *         </ul>
   *         <p>
   */
  public static WDBooleen estNumerique( final WDObjet pobjInput )
  {
    boolean bReferencePourrieNumerique = false;
    if( pobjInput != null )
    {
      WDObjet objInputReference = pobjInput.getValeur();
      if( objInputReference.isChaine() )
      {
        // WDChaine est compatible numérique si son contenu est numérique (DataConversions.isNumeric() teste le contenu.)
        if( DataConversions.isNumeric(objInputReference.getString()) )
        {
          bReferencePourrieNumerique = true;  
        }
      }
      else if( objInputReference.isNumerique() )
      {
        // Les numériques sont évidemment compatible numérique
        bReferencePourrieNumerique = true;
      }      
    }
    return new WDBooleen(bReferencePourrieNumerique);
  }

  /**
   * Retourne une chaîne à partir d'une valeur numérique en tenant compte du format spécifié.
   * Une valeur non numérique est retournée telle quelle.
   * <p>
   *
   * @param pobjNumber
   *          Objet contenant la valeur dont la chaîne correspondante doit être retournée.
   *          <p>
   * @param pstrFormat
   *          Format d'affichage souhaité. Voir la documentation de la fonction {@link NumberChecks#format(double, String) format}.
   *          <p>
   * @return La valeur formatée sous forme de chaîne.
   */
  public static WDChaine numeriqueVersChaine( WDObjet pobjNumber, String pstrFormat )
  {
    WDContexte c = ContextManager.openDefaultContext(encodedStrings[1]);
    try
    {
      pobjNumber = pobjNumber.getValeur();
      if( pobjNumber.isNumerique() )
      {
        return new WDChaine(NumberChecks.format(pobjNumber.getDouble(), pstrFormat));
      }
      return new WDChaine(pobjNumber.getString());
    }
    catch( NumberFormatException e )
    {
      // Erreur
      WDErreurManager.reportError(MessageFormatter.format(
                                                               encodedStrings[0],
                                                               pstrFormat,MessageFormatter.getMessage(encodedStrings[1])));
    }
    finally
    {
      c.release();
    }
    return new WDChaine("");
  }

  /**
   * Retourne le maximum parmi plusieurs objets numériques ou compatibles numériques.
   * <p>
   *
   * @param pobjArg
   *          Tableau d'objets dont la valeur possède un compatibilité numérique et parmi lesquels le maximum doit être calculé.
   *          <p>
   * @return Maximum des objets spécifiés.
   */
  public static WDObjet max( WDObjet[] pobjArg )
  {
    return NumberChecks.max(pobjArg);
  }

  /**
   * Retourne une chaîne à partir d'une valeur numérique avec le format par défaut.
   * <p>
   *
   * @param pobjNumber
   *          Objet contenant la valeur dont la chaîne correspondante doit être retournée.
   *          <p>
   * @return La valeur formatée sous forme de chaîne.
   */
  public static WDChaine numeriqueVersChaine( WDObjet pobjNumber )
  {
    return numeriqueVersChaine(pobjNumber,
                               "");
  }

  // PWD_TAG_DEBUT_GESTION_STR
  /**
   * Décodage des chaines de caractères.
   * <p>
   *
   * @param pcharEncoded
   *          Chaine encodée.
   *          <p>
   * @return La chaine décodée.
   */
  private static String decode( char[] pcharEncoded )
  {
    // Recherche de la taille du tableau.
    int iSize = pcharEncoded.length;

    // Parcours du tableau.
    for( int i = 0; iSize > i; i++ )
    {
      // Décodage de la chaine.
      int iDecodeKey;
      switch( i % 5 )
      {
        case 0:
          iDecodeKey = 51;
          break;

        case 1:
          iDecodeKey = 15;
          break;

        case 2:
          iDecodeKey = 111;
          break;

        case 3:
          iDecodeKey = 29;
          break;

        default:
          iDecodeKey = 18;
          break;
      }
      pcharEncoded[i] = (char)(pcharEncoded[i] ^ iDecodeKey);
    }

    // Retour de la chaine décodée.
    return (new String(pcharEncoded)).intern();
  }

  /**
   * Conversion d'une chaine en tableau de caractères, avec traitement des chaines de moins de deux caractères.
   * <p>
   *
   * @param pstr
   *          Paramètre : String.
   *          <p>
   * @return Le tableau de caractères.
   */
  private static char[] toChars( String pstr )
  {
    // Conversion de la chaine en tableau de caractères.
    char[] pcharStr = pstr.toCharArray();

    // Encodage si besoin de la chaine.
    if( pcharStr.length == 1 )
    {
      pcharStr[0] ^= 18;
    }

    // Retour du tableau de caractères.
    return pcharStr;
  }

  // PWD_TAG_FIN_GESTION_STR
  // Chaines encodées de la classe.
  // PWD_TAG_DEBUT_CHAINE_ENCODEE
  private final static String[] encodedStrings = new String[] {decode(toChars("")),
                                                 decode(toChars(""))};
  // PWD_TAG_FIN_CHAINE_ENCODEE
}
