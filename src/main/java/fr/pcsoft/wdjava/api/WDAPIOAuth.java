package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.exception.WDCoreException;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.Callbackable;
import fr.pcsoft.wdjava.net.oauth2.WDAuthToken;
import fr.pcsoft.wdjava.net.oauth2.WDOAuth2Manager;
import fr.pcsoft.wdjava.net.oauth2.WDOAuth2Parametres;

public class WDAPIOAuth
{
  /**
   * Demande d'autorisation d'accès à un service Web pour un utilisateur.
   * <p>
   *
   * @param pvAutorisation
   *          Paramètres d'autorisation (WDOAuth2Parametres).
   *          <p>
   * @return Le token obtenu.
   */
  public static WDObjet authIdentifie( WDObjet pvAutorisation )
  {
    WDContexte c = ContextManager.openContextFlags(
                                              encodedStrings[0], 13);
    try
    {
      WDOAuth2Parametres _autorisation = toParametres(pvAutorisation);

      return new WDAuthToken(
                                       (WDOAuth2Manager.OAuth2Token)WDOAuth2Manager.execute(_autorisation.getParameters(),
                                                                               false,
                                                                               null));
    }
    catch( WDCoreException e )
    {
      WDErreurManager.handleException(e);
    }
    finally
    {
      c.release();
    }
    return new WDAuthToken();
  }

  /**
   * Authentifie un utilisateur sur un service d'authentification OAuth et retourne un Buffer contenant le Token renvoyé par ce service à l'utilisateur.
   * <p>
   *
   * @return Buffer contenant le Token.
   */
  public static WDObjet authLogin( final String pstrPrivateKey,
                           final int pintPrivacy,
                           WDObjet pvPermissions,
                           final String pstrCallback,
                           final String pstrState )
  {
    WDContexte c = ContextManager.openContextFlags(
                                              encodedStrings[6], 13);
    try
    {
      WDOAuth2Manager.OAuth2Parameters oauth = new WDOAuth2Manager.OAuth2Parameters();

      oauth.setClientId(pstrPrivateKey);
      if( pvPermissions != null )
      {
        IWDCollection l = pvPermissions.checkType(
                                                           IWDCollection.class);
        if( l != null )
        {
          StringBuilder stb = new StringBuilder();
          for( int i = 0, _max = (int)l.size2(); i < _max; i++ )
          {
            // Les permissions sont séparées par un espace
            if( stb.length() != 0 )
            {
              stb.append(' ');
            }
            stb.append(l.getElementAt(i).getString());
          }
          oauth.setPermissions(stb.toString());
        }
        else
        {
          oauth.setPermissions(pvPermissions.getString());
        }
      }
      if( pintPrivacy == 2 )
      {
        oauth.setRedirectUri(encodedStrings[5]);
      }
      else
      {
        if( !StringUtils.isEmpty(pstrCallback) )
        {
          oauth.setRedirectUri(pstrCallback);
        }
      }
      if( !StringUtils.isEmpty(pstrState) )
      {
        oauth.setState(pstrState);
      }

      String strDonneesAcces = (String)WDOAuth2Manager.execute(oauth, true, null);

      return new WDBuffer(DataConversions.encodeString(strDonneesAcces, encodedStrings[4]));
    }
    catch( WDCoreException e )
    {
      WDErreurManager.handleException(e);
    }
    finally
    {
      c.release();
    }
    return new WDBuffer();
  }

  /**
   * Demande d'autorisation d'accès à un service Web pour un utilisateur.
   * <p>
   *
   * @param pcb
   *          Callback à appeler une fois le traitement terminé.
   * @return Rien.
   */
  public static void authIdentifie( WDObjet pvAutorisation,
                                                final Callbackable pcb )
  {
    WDContexte c = ContextManager.openContextFlags(
                                              encodedStrings[0], 13);
    try
    {
      WDOAuth2Parametres _autorisation = toParametres(pvAutorisation);

      WDOAuth2Manager.execute(_autorisation.getParameters(),
                              false,
                              pcb);
    }
    catch( WDCoreException e )
    {
      WDErreurManager.handleException(e);
    }
    finally
    {
      c.release();
    }
  }

  private static WDOAuth2Parametres toParametres( WDObjet pvAutorisation )
  {
    WDOAuth2Parametres _autorisation = null;

    // L'objet doit être de type WDOAuth2Parametres, sinon une erreur est signalée
    if( pvAutorisation != null )
    {
      _autorisation = pvAutorisation.checkType(WDOAuth2Parametres.class);
    }
    if( _autorisation == null )
    {
      WDErreurManager.raiseAll(new String[] {
                                                    MessageFormatter.format(encodedStrings[3],
                                                                                     String.valueOf(1)),
                                                    MessageFormatter.format(encodedStrings[2],
                                                                                     (pvAutorisation != null) ? pvAutorisation.getNomType()
                                                                                                              : "",
                                                                                     MessageFormatter.getMessage(encodedStrings[1]))
                                                                                                              });
    }
    return _autorisation;
  }

  /**
   * pstrPrivateKey = (Entrée) Clé utilisée pour s'authentifier sur le service.
   * <p>
   * pintPrivacy = (Entrée) Indique le niveau de confidentialité de la clé.
   * <p>
   * pvPermissions = (Entrée) Indique au service quelles fonctionnalités peuvent être utilisées par l'application.
   * Dans le cas où plusieurs permissions sont nécessaires, alors ces permissions doivent
   * être transmises dans une collection.<br>
   * <p>
   *
   * @return Buffer contenant le Token.
   */
  public static WDObjet authLogin( String pstrPrivateKey,
                           int pintPrivacy,
                           WDObjet pvPermissions )
  {
    return authLogin(pstrPrivateKey,
                     pintPrivacy,
                     pvPermissions,
                     null,
                     null);
  }

  /**
   * pstrPrivateKey = (Entrée) Clé utilisée pour s'authentifier sur le service.
   * <p>
   * pintPrivacy = (Entrée) Indique le niveau de confidentialité de la clé.
   * <p>
   * pvPermissions = (Entrée) Indique au service quelles fonctionnalités peuvent être utilisées par l'application.
   * Dans le cas où plusieurs permissions sont nécessaires, alors ces permissions doivent
   * être transmises dans une collection.<br>
   * <p>
   * pstrCallback = (Entrée) Adresse Web de retour.<br>
   * <p>
   *
   * @return Buffer contenant le Token.
   */
  public static WDObjet authLogin( String pstrPrivateKey,
                           int pintPrivacy,
                           WDObjet pvPermissions,
                           String pstrCallback )
  {
    return authLogin(pstrPrivateKey,
                     pintPrivacy,
                     pvPermissions,
                     pstrCallback,
                     null);
  }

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
          iDecodeKey = 39;
          break;

        case 1:
          iDecodeKey = 79;
          break;

        case 2:
          iDecodeKey = 16;
          break;

        case 3:
          iDecodeKey = 2;
          break;

        default:
          iDecodeKey = 106;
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
      pcharStr[0] ^= 106;
    }

    // Retour du tableau de caractères.
    return pcharStr;
  }

  // Chaines encodées de la classe.
  // PWD_TAG_DEBUT_CHAINE_ENCODEE
  private final static String[] encodedStrings = new String[] {decode(toChars("")),
                                                 decode(toChars("")),
                                                 decode(toChars("")),
                                                 decode(toChars("")),
                                                 decode(toChars("")),
                                                 decode(toChars("")),
                                                 decode(toChars(""))};
  // PWD_TAG_FIN_CHAINE_ENCODEE
}
