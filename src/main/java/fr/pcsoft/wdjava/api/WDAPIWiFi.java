package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.Callbackable;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.DurationUnit;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.net.NetException;
import fr.pcsoft.wdjava.net.NetworkStateListener;

/**
 * WiFi
 */
public class WDAPIWiFi {
  private static final String[] strings = {
    decode(prepare("")),
    decode(prepare("")),
    decode(prepare("")),
    decode(prepare("")),
    decode(prepare("")),
    decode(prepare("")),
    decode(prepare("")),
    decode(prepare("")),
  };
  /**
   * Etat du WIFI.
   *
   * @return Etat du WIFI, <code>-1</code> en cas d'erreur
   */
  public static WDEntier4 wifiEtat() {
    final WDContexte contexteDebutAppel = ContextManager.openContext(strings[5], true);
    try {
      return new WDEntier4(NetworkStateListener.getEtat());
    } catch (NetException e) {
      WDErreurManager.reportError(contexteDebutAppel,e.getMessage(), e.getExplanation());
      return new WDEntier4(-1);
    } finally {
      contexteDebutAppel.release();
    }
  }
  /**
   * Suivi de l'état du WIFI.
   *
   * @param procedure Procédure appelée lors du suivi de l'état
   */
  public static void wifiEtat(Callbackable procedure) {
    final WDContexte contexteDebutAppel = ContextManager.openContext(strings[5], true);
    try {
      NetworkStateListener.ecouterEtat(procedure);
    } catch (NetException e) {
      WDErreurManager.reportError(contexteDebutAppel,e.getMessage(), e.getExplanation());
    } finally {
      contexteDebutAppel.release();
    }
  }
  /**
   * Active ou désactive le WIFI.
   *
   * @param retablir_
   * <code>vrai</code> : Pour l'activation<br>
   * <code>faux</code> : Pour la désactivation<br>
   * @return <code>-1</code> en cas d'erreur
   */
  public static WDEntier4 wifiActive(boolean retablir_) {
    final WDContexte contexteDebutAppel = ContextManager.openContext(strings[0], true);
    try {
      return new WDEntier4(NetworkStateListener.activerWifi(retablir_));
    } catch (NetException e) {
      WDErreurManager.reportError(contexteDebutAppel,e.getMessage(), e.getExplanation());
      return new WDEntier4(-1);
    } finally {
      contexteDebutAppel.release();
    }
  }
  /**
   * Active le WIFI.
   *
   * @return <code>-1</code> en cas d'erreur
   */
  public static WDEntier4 wifiActive() {
    return wifiActive(true);
  }
  /**
   * Détecte les points d'accès WIFI.
   *
   * @param timeoutScan Délai d'attente exprimé en centièmes de secondes.
   * @return Points d'accès détectés, vide en cas d'erreur
   */
  public static WDChaine wifiDetectePointAcces(WDObjet timeoutScan) {
    // Debut API
    final WDContexte contexteDebutAppel = ContextManager.openContext(strings[1], true);
    try{
      return new WDChaine(NetworkStateListener.detecterPointsAcces(DataConversions.getIntFromDuration(timeoutScan,DurationUnit.CENTISECOND)));
    } catch (NetException e) {
      WDErreurManager.reportError(contexteDebutAppel,e.getMessage(), e.getExplanation());
      return new WDChaine();
    } finally {
      contexteDebutAppel.release();
    }
  }
  /**
   * Détecte les points d'accès WIFI sans délai indiqué.
   *
   * @return Points d'accès détectés, vide en cas d'erreur
   */
  public static WDChaine wifiDetectePointAcces() {
    return wifiDetectePointAcces(null);
  }
  /**
   * Informations sur la connexion WIFI (masque 63).
   *
   * @return Informations sur WIFI
   */
  public static WDChaine wifiInfoConnexion() {
    return wifiInfoConnexion(63);
  }
  /**
   * Informations sur la connexion WIFI.
   *
   * @param passwordCategorie Masque des informations demandées
   * @return Informations sur WIFI, chaîne vide en cas d'erreur
   */
  public static WDChaine wifiInfoConnexion(int passwordCategorie) {
    final WDContexte contexteDebutAppel = ContextManager.openContext(strings[4], true);
    try {
      return new WDChaine(NetworkStateListener.getInfoConnexion(passwordCategorie));
    } catch (NetException e) {
      WDErreurManager.reportError(contexteDebutAppel,e.getMessage(), e.getExplanation());
      return new WDChaine("");
    } finally {
      contexteDebutAppel.release();
    }
  }
  /**
   * Connexion à un réseau WIFI.
   *
   * @param simulationTelephonique_ Le nom du réseau
   * @param passwordCategorie Le mot de passe du réseau
   * @return Si la connexion au réseau s'est effectuée avec succès ou pas<br>
   */
  public static WDBooleen wifiConnecte(String simulationTelephonique_,String passwordCategorie) {
    final WDContexte contexteDebutAppel = ContextManager.openContext(strings[2], true);
    try{
      NetworkStateListener.connecter(simulationTelephonique_,passwordCategorie);
      return new WDBooleen(true);
    } catch (NetException e) {
      WDErreurManager.reportError(contexteDebutAppel,e.getMessage(), e.getExplanation());
      return new WDBooleen(false);
    } finally {
      contexteDebutAppel.release();
    }

  }
  /**
   * Connexion à un réseau WIFI sans mot de passe.
   *
   * @param simulationTelephonique_ Le nom du réseau
   * @return Si la connexion au réseau s'est effectuée avec succès ou pas<br>
   */
  public static WDBooleen wifiConnecte(String simulationTelephonique_) {
    return wifiConnecte(simulationTelephonique_,"");
  }
  /**
   * Connexion WIFI sans nom de réseau ni mot de passe.
   *
   * @return Si la connexion au réseau s'est effectuée avec succès ou pas<br>
   */
  public static WDBooleen wifiConnecte() {
    return wifiConnecte("","");
  }
  /**
   * Ajoute un réseau Wi-Fi non caché.
   *
   * @param SSID Nom du point d'accès (SSID)
   * @param codeSecurite Type de sécurité du réseau à ajouter
   * @param cleChiffrement Clé de chiffrement du réseau
   * @param motDePasse Paramètre de sécurité complémentaire
   * @return Résultat de l'ajout, chaîne vide en cas d'erreur
   */
  public static WDChaine wifiAjouteReseau(String SSID,String codeSecurite,String cleChiffrement, String motDePasse) {
    return wifiAjouteReseau(SSID, codeSecurite, cleChiffrement, motDePasse, false);
  }
  /**
   * Ajoute un réseau Wi-Fi.
   *
   * @param SSID Nom du point d'accès (SSID)
   * @param codeSecurite Type de sécurité du réseau à ajouter
   * @param cleChiffrement Clé de chiffrement du réseau
   * @param motDePasse Paramètre de sécurité complémentaire
   * @param Caché Option à <code>vrai</code> si le réseau est caché
   * @return Résultat de l'ajout, chaîne vide en cas d'erreur
   */
  public static WDChaine wifiAjouteReseau(String SSID,String codeSecurite,String cleChiffrement, String motDePasse, boolean Caché) {
    final WDContexte contexteDebutAppel = ContextManager.openContext(strings[6], true);
    try {
      return new WDChaine(NetworkStateListener.ajouterReseau(SSID,codeSecurite,cleChiffrement,motDePasse,Caché));
    } catch (NetException e) {
      WDErreurManager.reportError(contexteDebutAppel,e.getMessage(), e.getExplanation());
      return new WDChaine("");
    } finally {
      contexteDebutAppel.release();
    }

  }
  /**
   * Ajoute un réseau Wi-Fi non caché sans paramètre de sécurité complémentaire.
   *
   * @param SSID Nom du point d'accès (SSID)
   * @param codeSecurite Type de sécurité du réseau à ajouter
   * @param cleChiffrement Clé de chiffrement du réseau
   * @return Résultat de l'ajout, chaîne vide en cas d'erreur
   */
  public static WDChaine wifiAjouteReseau(String SSID,String codeSecurite,String cleChiffrement) {
    return wifiAjouteReseau(SSID,codeSecurite,cleChiffrement,"",false);
  }
  /**
   * Supprime un réseau Wi-Fi.
   *
   * @param SSID SSID du réseau à supprimer
   * @return
   * <ul>
   * <li><code>vrai</code> : réseau correctement supprimé</li>
   * <li><code>faux</code> : le réseau n'a pas pu être supprimé</li>
   * </ul>
   */
  public static WDBooleen wifiSupprimeReseau(String SSID) {
    // Debut API
    final WDContexte contexteDebutAppel = ContextManager.openContext(strings[3], true);
    try{
      NetworkStateListener.supprimerReseau(SSID);
      return new WDBooleen(true);
    } catch (NetException e) {
      WDErreurManager.reportError(contexteDebutAppel,e.getMessage(), e.getExplanation());
      return new WDBooleen(false);
    } finally {
      contexteDebutAppel.release();
    }

  }
  /**
   * Liste des réseaux Wi-Fi.
   *
   * @return Chaîne contenant les réseaux, chaîne vide en cas d'erreur
   */
  public static WDChaine wifiListeReseau() {
    final WDContexte contexteDebutAppel = ContextManager.openContext(strings[7], true);
    try {
      return new WDChaine(NetworkStateListener.listerReseaux());
    } catch (NetException e) {
      WDErreurManager.reportError(contexteDebutAppel,e.getMessage(), e.getExplanation());
      return new WDChaine("");
    } finally {
      contexteDebutAppel.release();
    }
  }

  // Déchiffre une chaîne par un XOR avec une clé cyclique de 5 caractères
  private static String decode(char[] chars) {
    int length = chars.length;
    for (int i = 0; length > i; i++) {
      char c = chars[i];
      int keyIndex = i % 5;
      chars[i] = (char) (c ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 122 : 89 : 113 : 99 : 71));
    }
    return new String(chars).intern();
  }

  private static char[] prepare(String s) {
    char[] chars = s.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x7a;
    }
    return chars;
  }
}
