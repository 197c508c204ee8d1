package fr.pcsoft.wdjava.api;

import android.net.Uri;

import fr.pcsoft.wdjava.core.Callbackable;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.exception.WDCoreException;
import fr.pcsoft.wdjava.core.annotation.AndroidVersion;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.uri.UriHelper;
import fr.pcsoft.wdjava.uri.WDUri;

/**
 * URIs
 */
public class WDAPIUri {
  private static final String[] strings = {
    decode(prepare("")),
    decode(prepare("")),
    decode(prepare("")),
    decode(prepare("")),
  };
  private static int contextFlags = 4;
  /**
   * Sélectionne une URI.
   *
   * @param sCategory Catégorie permettant de filtrer la sélection.
   * @return Nouvelle URI (vide en cas d'erreur)
   */
  public static WDObjet uriSelecteur(String sCategory) {
    final WDContexte contexteDebutAppel = ContextManager.openContextOptions(strings[3], contextFlags+8, AndroidVersion.KIT_KAT.getNumero());
    try {
      return new WDUri(UriHelper.pickDocumentUri(sCategory));
    } catch (WDCoreException coreException) {
      WDErreurManager.reportError(contexteDebutAppel,coreException.getMessage(), coreException.getExplanation());
      return new WDUri();
    }  finally {
      contexteDebutAppel.release();
    }
  }
  /**
   * Récupère une information sur une URI.
   *
   * @param objet URI ou chaîne contenant une URI
   * @param iTypeInfo L'information à récupérer.
   * @return Information demandée
   */
  public static WDObjet uriRecupereInfo(WDObjet objet,int iTypeInfo) {
    final WDContexte contexteDebutAppel = ContextManager.openContextOptions(strings[0], contextFlags, AndroidVersion.KIT_KAT.getNumero());
    try {
      return new WDChaine(UriHelper.queryUriInfo(toAndroidUri(objet),iTypeInfo));
    } catch (WDCoreException coreException) {
      WDErreurManager.reportError(contexteDebutAppel,coreException.getMessage(), coreException.getExplanation());
      return new WDChaine("");
    }  finally {
      contexteDebutAppel.release();
    }
  }
  /**
   * Copie une ressource URI dans un fichier.
   *
   * @param cible La ressource 'uri' à exporter
   * @param fichierResultant Le nom du fichier résultat.
   * @param procedure La procédure de fin de copie
   */
  public static void uriVersFichier(WDObjet cible,String fichierResultant,Callbackable procedure) {
    uriVersFichier(cible,fichierResultant,procedure,null);
  }
  /**
   *
   * @param cible URI source
   * @return Une nouvelle instance de la classe "Uri" d'Android à partir d'une URI Windev ou de son texte
   */
  private static Uri toAndroidUri(WDObjet cible) {
    final WDUri uri = cible.checkType(WDUri.class);
    return (uri!=null)?uri.getUri():Uri.parse(cible.getString());
  }
  /**
   * Charge une ressource URI en mémoire.
   *
   * @param cible La ressource 'uri' à exporter
   * @param procedure La procédure de fin de chargement
   * @param encodage L'encodage optionnel à utiliser pour décoder le texte en provenance de la ressource
   */
  public static void uriVersBuffer(WDObjet cible,Callbackable procedure,String encodage) {
    final WDContexte contexteDebutAppel = ContextManager.openContextOptions(strings[2], contextFlags, AndroidVersion.KIT_KAT.getNumero());
    try {
      UriHelper.executeAsync(toAndroidUri(cible),null,procedure,encodage);
    }  finally {
      contexteDebutAppel.release();
    }
  }
  /**
   * Charge une ressource URI en mémoire.
   *
   * @param cible La ressource 'uri' à exporter
   * @param procedure La procédure de fin de chargement
   */
  public static void uriVersBuffer(WDObjet cible,Callbackable procedure) {
    uriVersBuffer(cible,procedure,null);
  }
  /**
   * Copie une ressource URI dans un fichier.
   *
   * @param cible La ressource 'uri' à exporter
   * @param fichierResultant Le nom du fichier résultat.
   * @param procedure La procédure de fin de copie
   * @param encodage L'encodage optionnel à utiliser pour décoder le texte en provenance de la ressource
   */
  public static void uriVersFichier(WDObjet cible,String fichierResultant,Callbackable procedure,String encodage) {
    final WDContexte contexteDebutAppel = ContextManager.openContextOptions(strings[1], contextFlags, AndroidVersion.KIT_KAT.getNumero());
    try {
      UriHelper.executeAsync(toAndroidUri(cible), fichierResultant, procedure, encodage);
    }  finally {
      contexteDebutAppel.release();
    }
  }
  /**
   * Sélectionne une URI sans filtre.
   *
   * @return Nouvelle URI
   */
  public static WDObjet uriSelecteur() {
    return uriSelecteur(null);
  }

  // Déchiffre une chaîne par un XOR avec une clé cyclique de 5 caractères
  private static String decode(char[] chars) {
    int length = chars.length;
    for (int i = 0; length > i; i++) {
      char c = chars[i];
      int keyIndex = i % 5;
      chars[i] = (char) (c ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 58 : 63 : 57 : 83 : 71));
    }
    return new String(chars).intern();
  }

  private static char[] prepare(String s) {
    char[] chars = s.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x3a;
    }
    return chars;
  }
}
