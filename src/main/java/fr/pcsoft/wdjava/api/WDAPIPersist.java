package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.persistance.CameraStateStore;

public class WDAPIPersist
{
  /**
   * Permet de supprimer toutes les clés de l'application à partir de l'endroit de stockage par défaut.
   * <p>
   *
   * @return Booléen
   *         <ul>
   *         <li><code><b>Vrai</b> (<i>True</i>)</code> si les clés ont été supprimées,</li>
   *         <li><code><b>Faux</b> (<i>False</i>)</code> sinon.</li>
   *         </ul>
   *         <p>
   */
  public static WDBooleen supprimeParametre()
  {
    WDContexte c = ContextManager.openDefaultContext(encodedStrings[3]);
    try
    {
      return new WDBooleen(CameraStateStore.getInstance().removeAll());
    }
    finally
    {
      c.release();
    }
  }

  /**
   * Stocke la valeur spécifiée dans la clé indiquée du fichier de persistance.
   * La valeur est tronquée au premier caractère nul.
   * <p>
   *
   * @param pstrCle
   *          Nom de la clé.
   *          <p>
   * @param pstrValeur
   *          Valeur à définir pour la clé.
   *          <p>
   * @return Rien
   */
  public static synchronized void sauveParametre( String pstrCle,
                                          String pstrValeur )
  {
    WDContexte c = ContextManager.openDefaultContext(encodedStrings[1]);
    try
    {
      if( pstrCle != null && !pstrCle.equals(""))
      {
        int iZero = pstrValeur.indexOf(0);
        if( iZero != -1 )
        {
          pstrValeur = pstrValeur.substring(0,
                                            iZero);
        }
        CameraStateStore.getInstance().save(pstrCle,
                                                  pstrValeur);
      }
    }
    finally
    {
      c.release();
    }
  }

  /**
   * Charge la valeur de la clé spécifiée depuis le fichier de persistance.
   * <p>
   *
   * @param pstrCle
   *          Nom de la clé à charger.
   *          <p>
   * @param pstrDefaut
   *          Valeur de la clé si celle-ci est absente.
   *          <p>
   * @return Chaine de caractères
   */
  public static synchronized WDChaine chargeParametre( String pstrCle,
                                               String pstrDefaut )
  {
    WDContexte c = ContextManager.openDefaultContext(
                                              encodedStrings[0]);
    try
    {
      if( pstrCle == null || pstrCle.equals(""))
        return new WDChaine(pstrDefaut);

      String pstrReturned = CameraStateStore.getInstance().load(pstrCle);
      if( pstrReturned == null )
        return new WDChaine(pstrDefaut);
      else
        return new WDChaine(pstrReturned);
    }
    finally
    {
      c.release();
    }
  }

  /**
   * Charge la valeur de la clé spécifiée depuis le fichier de persistance.
   * <p>
   *
   * @param pstrCle
   *          Nom de la clé à charger.
   *          <p>
   * @return Chaine de caractères (vide si la clé est absente)
   */
  public static WDChaine chargeParametre( String pstrCle )
  {
    return chargeParametre(pstrCle,
                           "");
  }

  /**
   * Permet de supprimer une clé de l'application à partir de l'endroit de stockage par défaut.
   * <p>
   *
   * @param pstrCle
   *          Clé à supprimer.
   *          <p>
   * @return Booléen
   *         <ul>
   *         <li><code><b>Vrai</b> (<i>True</i>)</code> si la clé a été supprimé,</li>
   *         <li><code><b>Faux</b> (<i>False</i>)</code> sinon.</li>
   *         </ul>
   *         <p>
   */
  public static synchronized WDBooleen supprimeParametre( String pstrCle )
  {
    WDContexte c = ContextManager.openDefaultContext(encodedStrings[3]);
    try
    {
      return new WDBooleen(
                  CameraStateStore.getInstance().remove(pstrCle));
    }
    finally
    {
      c.release();
    }
  }

  /**
   * Initialise un type de mémoire dans l'application en fonction de la constante spécifiée.
   * <p>
   *
   * @param pintMemoire
   *          Indique le type de mémoire à initialiser.
   *          <p>
   * @param pvTables
   *          Paramètre complémentaire (peut être nul).
   *          <p>
   * @return Rien.
   */
  public static synchronized void initParametre( int pintMemoire,
                                         WDObjet pvTables )
  {
    WDContexte c = ContextManager.openDefaultContext(
                                              encodedStrings[2]);
    try
    {
      CameraStateStore.reset(pintMemoire,
                                                pvTables);
    }
    finally
    {
      c.release();
    }
  }

  /**
   * Initialise un type de mémoire dans l'application en fonction de la constante spécifiée.
   * <p>
   *
   * @param pintMemoire
   *          Indique le type de mémoire à initialiser.
   *          <p>
   * @return Rien.
   */
  public static void initParametre( int pintMemoire )
  {
    initParametre(pintMemoire,
                  null);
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
          iDecodeKey = 101;
          break;

        case 1:
          iDecodeKey = 97;
          break;

        case 2:
          iDecodeKey = 77;
          break;

        case 3:
          iDecodeKey = 33;
          break;

        default:
          iDecodeKey = 19;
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
      pcharStr[0] ^= 19;
    }

    // Retour du tableau de caractères.
    return pcharStr;
  }

  // PWD_TAG_FIN_GESTION_STR
  // Chaines encodées de la classe.
  // PWD_TAG_DEBUT_CHAINE_ENCODEE
  private final static String[] encodedStrings = new String[] {decode(toChars("")),
                                                 decode(toChars("")),
                                                 decode(toChars("")),
                                                 decode(toChars(""))};
  // PWD_TAG_FIN_CHAINE_ENCODEE
}
