package fr.pcsoft.wdjava.core;

import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;
import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.application.CallbackProvider;
import fr.pcsoft.wdjava.core.application.WDCollProc;
import fr.pcsoft.wdjava.core.application.WDProcedureInterne;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.core.erreur.ErreurHandler;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.poo.ClassLocator;
import fr.pcsoft.wdjava.core.poo.MemberStringConverter;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDVoid;
import fr.pcsoft.wdjava.thread.UiThread;
import fr.pcsoft.wdjava.ui.ChampObjet;
import fr.pcsoft.wdjava.ui.champs.fenetre.FenetreOuvrable;
import fr.pcsoft.wdjava.ui.champs.fenetreinterne.FenetreInterneChargeeProvider;
import fr.pcsoft.wdjava.ui.champs.fenetreinterne.FenetreInterneSuperChamp;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import fr.pcsoft.wdjava.core.utils.NotifyingTask;

public class WDCallback {
	/** Indicateur lié à la troncature des arguments : s'il est présent, les arguments en trop ne sont pas tronqués à la signature de la fonction. */
	public static final int FLAG_TRUNCATE_ARGS = 0x01;
	/** Indicateur permettant de gérer les erreurs en interne. */	
	public static final int FLAG_HANDLE_ERRORS = 0x04;
	/** Indicateur permettant de demander l'exécution du callback via le thread principal si l'appel n'en provient pas. */
	public static final int FLAG_ASYNC = 0x02;
	/** Indicateur permettant de lever une erreur si le callback est lié à une instance. */
	public static final int FLAG_ERROR_IF_HAS_CONTEXT = 0x02;
	/** Indicateur permettant de lever une erreur si le callback n'a pas été trouvé. */
	public static final int FLAG_ERROR_IF_MISSING = 0x01;
	
	private String name = "";
	private Method method = null;
	private Object target = null;
	private static final String[] encodedStrings = {
	decodeChars(encodeChars("")),
	decodeChars(encodeChars("")),
	decodeChars(encodeChars("")),
	decodeChars(encodeChars("")),
	decodeChars(encodeChars("")),
	decodeChars(encodeChars("")),
	decodeChars(encodeChars("")),
	decodeChars(encodeChars("")),
	decodeChars(encodeChars("")),
	decodeChars(encodeChars("")),
	decodeChars(encodeChars("")),
	decodeChars(encodeChars("")),
	decodeChars(encodeChars("")),
	};

	/**
	 * Méthode permettant d'exécuter la fonction.
	 * 
	 * @param parametres
	 *            la liste des paramètres.
	 * @return l'éventuelle valeur retournée par la fonction.
	 */
	public final WDObjet execute(WDObjet... parametres) {
		return execute(0, parametres);
	}

	/**
	 * Permet de retourner le nom de la fonction.
	 * 
	 * @return le nom de la fonction.
	 */
	public final String getName() {
		return name;
	}

	/**
	 * Méthode permettant de récupérer le nombre de paramètres de la fonction.
	 * 
	 * @return le nombre de paramètres de la fonction, 0 si la fonction n'est
	 *         pas disponible.
	 */
	public int getParamCount() {
		return method != null ? method.getParameterTypes().length : 0;
	}

	/**
	 * Méthode permettant de libérer le callback.
	 */
	public void clear() {
		name = null;
		method = null;
		target = null;
	}

	/**
	 * Permet de récupérer le nom à afficher à partir du nom de la fonction.
	 * 
	 * @return le nom à afficher pour la fonction.
	 */
	public final String getDisplayName() {
		String nomFct = name;
		if (nomFct.endsWith(encodedStrings[0]))
			nomFct = nomFct.substring(0, nomFct.length() - encodedStrings[0].length());
		return ClassLocator.normalizeName(nomFct);
	}

	/**
	 * Permet de créer une copie du WDObjet passé, du même type.
	 * 
	 * @param valeur
	 *            l'objet à copier.
	 * @return Résultat de l'opération.
	 */
	public static final WDObjet copy(WDObjet valeur) {
		WDObjet wdResult = ObjectAllocator.allocate(valeur.getTypeVar());
		wdResult.setValeur(valeur);
		return wdResult;
	}

	/**
	 * Permet de créer un WDObjet de type booléen à partir de la valeur passée.
	 * 
	 * @param valeur
	 *            La valeur du booléen à traiter.
	 * @return L'objet WDObjet résultant.
	 */
	public static final WDObjet fromBoolean(boolean valeur) {
		WDObjet wdResult = ObjectAllocator.allocate(1);
		wdResult.setValeur(valeur);
		return wdResult;
	}

	/**
	 * Permet de créer un WDObjet à partir de la valeur entière passée.
	 * 
	 * @param caractere
	 *            Valeur entière à traiter.
	 * @return Résultat de l'opération.
	 */
	public static final WDObjet fromInt(int caractere) {
		WDObjet wdResult = ObjectAllocator.allocate(8);
		wdResult.setValeur(caractere);
		return wdResult;
	}

	/**
	 * Permet de créer un WDObjet à partir de la valeur entière longue passée.
	 * 
	 * @param value
	 *            Valeur entière longue à traiter.
	 * @return Résultat de l'opération.
	 */
	public static final WDObjet fromLong(long value) {
		WDObjet wdResult = ObjectAllocator.allocate(9);
		wdResult.setValeur(value);
		return wdResult;
	}

	/**
	 * Permet de créer un WDObjet à partir de la valeur réelle passée.
	 * 
	 * @param caractere
	 *            Valeur réelle à traiter.
	 * @return Résultat de l'opération.
	 */
	public static final WDObjet fromDouble(double caractere) {
		WDObjet wdResult = ObjectAllocator
				.allocate(12);
		wdResult.setValeur(caractere);
		return wdResult;
	}

	/**
	 * Permet de créer un WDObjet à partir du tableau d'octets passé.
	 * 
	 * @param ba
	 *            Octets à traiter.
	 * @return Résultat de l'opération.
	 */
	public static final WDObjet fromBytes(byte[] ba) {
		WDObjet wdResult = ObjectAllocator
				.allocate(30);
		wdResult.setValeur(ba);
		return wdResult;
	}

	/**
	 * Permet de créer un WDObjet de type chaine à partir de la valeur passée.
	 * 
	 * @param chaine
	 *            La valeur de la chaîne à traiter.
	 * @return L'objet WDObjet résultant.
	 */
	public static final WDObjet fromString(String chaine) {
		WDObjet wdResult = ObjectAllocator.allocate(WDChaine.getDefaultType());
		wdResult.setValeur(chaine);
		return wdResult;
	}

	/**
	 * Méthode de recherche de la fonction à appeler correspondant à une chaîne
	 * de caractères.
	 * 
	 * <br>
	 * <br>
	 * 
	 * La méthode analyse aussi bien le préfixe précisé dans le nom que la
	 * portée de la méthode recherchée.
	 * 
	 * @param nom
	 *            Nom de la fonction recherchée.
	 * @param nbParametres
	 *            Le nombre de paramètres de la fonction.
	 * @param originObjet
	 *            l'objet d'origine de la recherche, ou <code>null</code>.
	 * @return La fonction correspondante ou <code>null</code> si introuvable.
	 */
	private static WDCallback findCallback(String nom, int nbParametres, WDObjet originObjet) {
		int s = nom.indexOf(encodedStrings[4]);
		if (s >= 0) {
			// Retrait d'une éventuelle clause supplémentaire du nom
			nom = nom.substring(0, s) + nom.substring(s + encodedStrings[1].length(), nom.length());
		}
		if (nom.indexOf('.') != -1) {
			// On considère qu'un "." indique une référence externe
			if (nom.indexOf(encodedStrings[2]) != -1 || nom.startsWith("") || nom.endsWith(""))
				return null;

			s = nom.lastIndexOf('.');
			return findCallbackByName(nom.substring(0, s), nom.substring(s + 1, nom.length()), nbParametres);
		}

		if (nom.startsWith(encodedStrings[5])) {
			String nomFct = DataConversions.toIdentifier(nom.substring(2), encodedStrings[3]);

			// On recherche dans la classe du contexte courant
			nom = WDAppelContexte.getContexte().getCurrentName();
			if (nom.equals(""))
				return null;
			if (!nom.startsWith(encodedStrings[6]))
				nom = encodedStrings[6] + nom;

			Class<?> cla = null;
			try {
				cla = ClassLocator.findClass(nom);
			} catch (ClassNotFoundException ee) {

			}

			// On recherche la méthode dans la classe
			if (cla != null) {
				Method method = ClassLocator.findMethod(cla, nomFct, nbParametres);
				if (method != null) {
					return new WDCallback(nomFct, method);
				}
			}
			return null;
		} else if (nom.startsWith("")) {
			// Recherche dans l'objet courant du contexte
			String nomFct = DataConversions.toIdentifier(nom.substring(1), encodedStrings[3]);
			return findCallbackInObjet(WDAppelContexte.getContexte().getCurrentObjet(), nomFct, nbParametres);
		}

		// Recherche par défaut dans le contexte
		final WDContexte contexte = WDAppelContexte.getContexte();
		contexte.reset();

		// On recherche d'abord au niveau des procédures internes du contexte
		boolean hasSuffix = nom.endsWith(encodedStrings[0]);
		String nomProc = nom;
		if (hasSuffix)
			nomProc = nom.substring(0, nom.length() - encodedStrings[0].length());
		WDProcedureInterne proc = contexte.findProcedure(nomProc);
		if (proc != null) {
			WDCallback callback = proc.getCallback(hasSuffix, nbParametres);
			if (callback != null)
				return callback;
		}

		String nomFct = DataConversions.toIdentifier(nom, encodedStrings[3]);

		// On explore d'abord la classe liée au champ
		ChampObjet wdo = contexte.getCurrentChamp();
		if (wdo != null) {
			ChampObjet champUI = null;
			Class<?> cla;
			Method method = null;
			if (wdo instanceof Procedurable) {
				champUI = wdo;
				cla = champUI.getClass();

				// On recherche la méthode dans la classe correspondant au champ
				method = ClassLocator.findMethod(cla, nomFct, nbParametres);
				if (method != null) {
					return new WDCallback(nomFct, method, wdo);
				}
			}

			// Si on n'a rien trouvé, on remonte la hiérarchie des champs parents
			ChampObjet wdoPanneau = (ChampObjet) wdo.getPere();
			while (wdoPanneau != null) {
				if (wdoPanneau instanceof Procedurable) {
					method = ClassLocator.findMethod(wdoPanneau.getClass(),
							nomFct, nbParametres);
					if (method != null) {
						return new WDCallback(nomFct, method, wdoPanneau);
					}
				}
				wdoPanneau = (ChampObjet) wdoPanneau.getPere();
			}
		}

		// Recherche sur l'objet "courant"
		if (originObjet == null)
			originObjet = contexte.getCurrentObjet();

		if (originObjet != null) {
			WDCallback wdcResult = findCallbackInObjet(originObjet, nomFct, nbParametres);
			if (wdcResult != null)
				return wdcResult;
		}

		return findCallbackInProjects(nomFct, nbParametres);
	}

	/**
	 * Permet de rechercher la fonction correspondante au nom dans les collproc
	 * des projets.
	 * 
	 * @param nomFct
	 *            le nom de la fonction.
	 * @param nbParametres
	 *            le nombre de paramètres.
	 * @return la <b>première</b> fonction correspondante ou <code>null</code>
	 *         si rien n'a été trouvé.
	 */
	private static WDCallback findCallbackInProjects(String nomFct, int nbParametres) {
		Iterator<WDProjet> itProjet = ApplicationManager.getInstance().getProjets();
		WDCallback wdc;
		while (itProjet.hasNext()) {
			List<WDCollProc> lstCollections = itProjet.next().getLstCollectionsProcedures();
			if (lstCollections != null)
				for (WDCollProc collection : lstCollections) {
					wdc = findCallbackInCollProc(collection, nomFct, nbParametres);
					if (wdc != null)
						return wdc;
				}
		}
		return null;
	}

	/**
	 * Permet de rechercher un callback dans la classe de l'objet.
	 * 
	 * @param currentObjet
	 *            l'objet à rechercher.
	 * @param nomFct
	 *            le nom de la fonction à rechercher.
	 * @param nbParametres
	 *            le nombre de paramètres
	 * @return la fonction si trouvée, sinon <code>null</code>.
	 */
	private final static WDCallback findCallbackInObjet(WDObjet currentObjet, String nomFct, int nbParametres) {
		if (currentObjet != null) {
			Method method = ClassLocator.findMethod(currentObjet.getClass(), nomFct, nbParametres);
			if (method != null)
				return new WDCallback(nomFct, method, currentObjet);
		}
		return null;
	}

	/**
	 * Permet d'effectuer la recherche d'une fonction externe en fonction du nom
	 * de son conteneur (champ, collection de procédures ou classe).
	 * 
	 * @param nomCollProc
	 *            le nom du conteneur de la fonction.
	 * @param _nom
	 *            le nom de la fonction cible
	 * @param nbParametres
	 *            le nombre de paramètres de la fonction cible
	 * @return Le callback ou <code>null</code> si rien n'a été trouvé.
	 */
	private static WDCallback findCallbackByName(String nomCollProc, String _nom, int nbParametres) {
		_nom = DataConversions.toIdentifier(_nom, encodedStrings[3]);
		// Il faut commencer par chercher dans un champ du contexte courant.
		ChampObjet fenForCollProc = (ChampObjet) WDIndirection.get2(nomCollProc, 4);
		if (fenForCollProc != null) {
			// Pour un champ fenêtre interne, on utilise la fenêtre chargée
			FenetreInterneChargeeProvider fenInternePourRetour = fenForCollProc
					.checkType(FenetreInterneChargeeProvider.class);
			if (fenInternePourRetour != null)
				fenForCollProc = (ChampObjet) fenInternePourRetour.getFenetreInterneChargee();
			if (fenForCollProc != null && (fenForCollProc.isSuperChamp() || fenForCollProc.isFenetre()
					|| fenForCollProc instanceof FenetreInterneSuperChamp)) {
				Method finalFctine = ClassLocator.findMethod(fenForCollProc.getClass(),
						_nom, nbParametres);
				if (finalFctine != null) {
					return new WDCallback(_nom, finalFctine, fenForCollProc);
				}
			}
		}

		// Recherche dans une collection de procédures
		try {
			Class<WDCollProc> classeCollWDl = WDCollProc.class;
			String nomClasseColl = DataConversions.toIdentifier(nomCollProc, encodedStrings[11]);
			Class<?> classeCollAndroid = ClassLocator.findClass(nomClasseColl);
			if (classeCollWDl.isAssignableFrom(classeCollAndroid)) {
				Method method = ClassLocator.findMethod(classeCollAndroid, _nom, nbParametres);
				if (method != null)
					return new WDCallback(nomClasseColl + "" + _nom, method);
				_nom = ClassLocator.normalizeName(_nom);
				method = ClassLocator.findMethod(classeCollAndroid, _nom, nbParametres);
				if (method != null)
					return new WDCallback(nomClasseColl + "" + _nom, method);
			}
		} catch (Exception e) {
		}

		// Recherche dans une classe, liée à l'objet courant du contexte
		try {
			Class<MemberStringConverter> classeWEdl = MemberStringConverter.class;
			String nomClasse = DataConversions.toIdentifier(nomCollProc, encodedStrings[6]);
			Class<?> classeWebAndroid = ClassLocator.findClass(nomClasse);
			if (classeWEdl.isAssignableFrom(classeWebAndroid)) {
				Method method = ClassLocator.findMethod(classeWebAndroid, _nom, nbParametres);
				if (method != null)
					return new WDCallback(nomClasse + "" + _nom,
							method, WDAppelContexte.getContexte().getCurrentObjet());
			}

		} catch (Exception e) {
			DebugChecks.logError(encodedStrings[12] + nomCollProc, e);
		}
		return null;
	}

	/**
	 * Permet de rechercher une fonction dans une collection de procédures.
	 * 
	 * @param collProc
	 *            la collection de procédures.
	 * @param nomFct
	 *            le nom de la fonction.
	 * @param nbParametres
	 *            le nombre de paramètres.
	 * @return le callback ou <code>null</code> si introuvable.
	 */
	public static WDCallback findCallbackInCollProc(WDCollProc collProc, String nomFct, int nbParametres) {
		try {
			Method method = ClassLocator.findMethod(
					ClassLocator.findProjectClass(collProc.getClass().getSimpleName(), collProc.getProjet()),
					nomFct,
					nbParametres);

			if (method != null)
				return new WDCallback(collProc.getName() + "" + nomFct, method);
		} catch (ClassNotFoundException e) {
			DebugChecks.logError(encodedStrings[7], e);
		}
		return null;
	}

	/**
	 * Permet de créer une fonction de rappel.
	 * 
	 * @param name
	 *            Le nom de la fonction de rappel.
	 * @param method
	 *            la méthode à appeler.
	 */
	private WDCallback(String name, Method method) {
		this.name = name;
		if (method != null) {
			this.method = method;
			this.method.setAccessible(true);
		}
	}

	public WDCallback(String name, Method method, Object target) {
		this.name = name;
		this.target = target;
		if (method != null) {
			this.method = method;
			this.method.setAccessible(true);
		}
	}

	/**
	 * Permet de retourner le CallBack correspondant à la cible.
	 * 
	 * @param cibleCallback
	 *            la cible du callback
	 * @param nbParametres
	 *            nombre de paramètres de la fonction
	 * @return le callback ou null si introuvable.
	 */
	public static final WDCallback getCallback(Callbackable cibleCallback,
			int nbParametres) {
		if (cibleCallback instanceof CallbackProvider) {
			return ((CallbackProvider) cibleCallback).getCallback(nbParametres);
		} else
			return resolve(cibleCallback.toString(), nbParametres, null, false);
	}

	/**
	 * Permet de retourner le CallBack correspondant à la cible.
	 * 
	 * @param cibleCallback
	 *            la cible du callback
	 * @param nbParametres
	 *            nombre de paramètres de la fonction
	 * @param flags
	 *            indicateurs de résolution (FLAG_ERROR_IF_MISSING, ...)
	 * @return le callback ou null si introuvable.
	 */
	public static final WDCallback getCallback(Callbackable cibleCallback,
			int nbParametres, int flags) {
		if (cibleCallback instanceof CallbackProvider) {
			return ((CallbackProvider) cibleCallback).getCallback(nbParametres);
		} else
			return resolve(cibleCallback.toString(), nbParametres, null, flags);
	}

	/**
	 * Permet de retourner le CallBack correspondant à la cible.
	 * 
	 * @param cibleCallback
	 *            la cible du callback
	 * @param nbParametres
	 *            nombre de paramètres de la fonction
	 * @param createErrorIfMissing
	 *            <code>true</code> si on génère une erreur si le callback est manquant.
	 * @return le callback ou null si introuvable.
	 */
	public static final WDCallback getCallback(Callbackable cibleCallback,
			int nbParametres, boolean createErrorIfMissing) {
		return getCallback(cibleCallback, nbParametres, createErrorIfMissing ? 1 : 0);
	}

	/**
	 * Permet de retourner le CallBack correspondant à la cible.
	 * 
	 * @param cibleCallback
	 *            la cible du callback
	 * @param nbParametres
	 *            nombre de paramètres de la fonction
	 * @param originObjet
	 *            l'objet d'origine de la recherche
	 * @return le callback ou null si introuvable.
	 */
	public static final WDCallback getCallback(Callbackable cibleCallback,
			int nbParametres, WDObjet originObjet) {
		if (cibleCallback instanceof CallbackProvider) {
			return ((CallbackProvider) cibleCallback).getCallback(nbParametres);
		} else
			return resolve(cibleCallback.toString(), nbParametres, originObjet, false);
	}

	/**
	 * Permet de retourner le CallBack correspondant à la cible.
	 * 
	 * @param cibleCallback
	 *            la cible du callback
	 * @param nbParametres
	 *            nombre de paramètres de la fonction
	 * @param originObjet
	 *            l'objet d'origine de la recherche
	 * @param createErrorIfMissing
	 *            <code>true</code> si on génère une erreur si le callback est manquant.
	 * @return le callback ou null si introuvable.
	 */
	public static final WDCallback getCallback(Callbackable cibleCallback,
			int nbParametres, WDObjet originObjet, boolean createErrorIfMissing) {
		if (cibleCallback instanceof CallbackProvider) {
			return ((CallbackProvider) cibleCallback).getCallback(nbParametres);
		} else
			return resolve(cibleCallback.toString(), nbParametres, originObjet, createErrorIfMissing);
	}

	/**
	 * Permet de rechercher puis d'exécuter le callback associé à la cible.
	 * 
	 * @param cibleCallback
	 *            la cible du callback
	 * @param resolveFlags
	 *            indicateurs de résolution du callback
	 * @param executeFlags
	 *            indicateurs liés à la gestion de l'appel
	 * @param parametres
	 *            la liste des paramètres
	 * @return l'éventuelle valeur retournée, <code>null</code> si le callback est introuvable.
	 */
	public static final WDObjet executeCallback(Callbackable cibleCallback, int resolveFlags, int executeFlags,
			WDObjet... parametres) {
		WDCallback callback = getCallback(cibleCallback, parametres.length, resolveFlags);
		if (callback != null)
			return callback.execute(executeFlags, parametres);
		return null;
	}

	/**
	 * Permet de rechercher puis d'exécuter le callback associé à la cible, avec
	 * une erreur si le callback est introuvable.
	 * 
	 * @param cibleCallback
	 *            la cible du callback
	 * @param parametres
	 *            la liste des paramètres
	 * @return l'éventuelle valeur retournée, <code>null</code> si le callback est introuvable.
	 */
	public static final WDObjet executeCallback(Callbackable cibleCallback, WDObjet... parametres) {
		return executeCallback(cibleCallback, FLAG_ERROR_IF_MISSING, 0, parametres);
	}

	/**
	 * Permet de retourner le CallBack correspondant au nom, sans générer
	 * d'erreur s'il est introuvable.
	 *
	 * @param nomCallback le nom du callback.
	 * @param nbParametres le nombre de paramètres
	 * @return le callback correspondant ou <code>null</code> si la fonction ne correspond à aucune fonction trouvée.
	 */
	public static final WDCallback find(String nomCallback, int nbParametres) {
		return resolve(nomCallback, nbParametres, null, false);
	}

	/**
	 * Permet de résoudre le CallBack correspondant au nom.
	 *
	 * @param nomCallback le nom du callback.
	 * @param nbParametres le nombre de paramètres
	 * @param originObjet le contexte objet
	 * @param createErrorIfMissing <code>true</code> si on génère une erreur si le callback est manquant.
	 * @return le callback correspondant ou <code>null</code> si la fonction ne correspond à aucune fonction trouvée.
	 */
	public static final WDCallback resolve(String nomCallback, int nbParametres, WDObjet originObjet, boolean createErrorIfMissing) {
		return resolve(nomCallback, nbParametres, originObjet, createErrorIfMissing ? 1 : 0);
	}

	/**
	 * Permet de résoudre le CallBack correspondant au nom.
	 *
	 * @param nomCallback le nom du callback.
	 * @param nbParametres le nombre de paramètres
	 * @param originObjet le contexte objet
	 * @param flags indicateurs (FLAG_ERROR_IF_MISSING, ...)
	 * @return le callback correspondant ou <code>null</code> si la fonction ne correspond à aucune fonction trouvée.
	 */
	public static final WDCallback resolve(String nomCallback, int nbParametres, WDObjet originObjet, int flags) {
		WDCallback callback = findCallback(nomCallback, nbParametres, originObjet);
		if (callback == null) {
			if ((flags & FLAG_ERROR_IF_MISSING) > 0)
				WDErreurManager.raiseError(MessageFormatter.format(encodedStrings[8], ClassLocator.normalizeName(nomCallback)));
			return callback;
		}
		if ((flags & FLAG_ERROR_IF_HAS_CONTEXT) > 0 && callback.getTarget() != null)
			WDErreurManager.raiseError(MessageFormatter.format(encodedStrings[9], new String[0]));
		return callback;
	}

	/**
	 * Permet de résoudre le CallBack correspondant au nom.
	 *
	 * @param nomCallback le nom du callback.
	 * @param nbParametres le nombre de paramètres du callback.
	 * @param createErrorIfMissing <code>true</code> si on génère une erreur si le callback est manquant.
	 * @return le callback correspondant ou <code>null</code>.
	 */
	public static final WDCallback resolve(String nomCallback, int nbParametres, boolean createErrorIfMissing) {
		return resolve(nomCallback, nbParametres, null, createErrorIfMissing);
	}

	/**
	 * Permet de résoudre le CallBack correspondant au nom, sans générer
	 * d'erreur s'il est introuvable.
	 *
	 * @param nomCallback le nom du callback.
	 * @param nbParametres le nombre de paramètres du callback.
	 * @param context le contexte objet
	 * @return le callback correspondant ou <code>null</code>.
	 */
	public static final WDCallback resolve(String nomCallback, int nbParametres, WDObjet context) {
		return resolve(nomCallback, nbParametres, context, false);
	}

	/**
	 * Méthode permettant d'exécuter la fonction.
	 * 
	 * @param flags
	 *            indicateurs liés à la gestion de l'appel.
	 * @param parameters
	 *            la liste des paramètres.
	 * @return l'éventuelle valeur retournée par la fonction.
	 */
	public WDObjet execute(int flags, WDObjet... parameters) {
		int nbParametres = getParamCount();
		int nbMaxParametres = parameters != null ? parameters.length : 0;

		WDObjet[] argsData;
		if (nbParametres < nbMaxParametres) {
			if ((flags & FLAG_TRUNCATE_ARGS) == 1) {
				argsData = parameters;
			} else {
				argsData = new WDObjet[nbParametres];
				System.arraycopy(parameters, 0, argsData, 0, nbParametres);
			}
		} else if (nbParametres != nbMaxParametres) {
				WDErreurManager.raiseError(MessageFormatter.format(encodedStrings[10], getDisplayName(), String.valueOf(nbParametres), String.valueOf(parameters.length)));
				argsData = parameters;
		} else {
			argsData = parameters;
		}
		if ((flags & FLAG_ASYNC) == FLAG_ASYNC && !UiThread.isMainThread()) {
			return UiThread.runAndWait(new CallbackInvoker(this, flags,
					argsData));
		}
		return invoke(flags, argsData);
	}

	// Appel effectif de la méthode sur la cible, en ignorant les champs libérés ou fenêtres fermées
	private WDObjet invoke(int flags, WDObjet... parameters) {
		if (method == null)
			return new WDVoid(getDisplayName());
		try {
			Object callBackTarget = getTarget();
			ChampObjet champUI = null;
			if (callBackTarget instanceof WDObjet) {
				champUI = ((WDObjet) callBackTarget).checkType(ChampObjet.class);
			}
			if (champUI != null) {
				if (champUI.isReleased())
					return null;
				FenetreOuvrable wdFen = champUI.checkType(FenetreOuvrable.class);
				if (wdFen != null && !wdFen.estOuverte())
					return null;
			}

			String callBackName = getDisplayName();
			WDObjet wdoResult = (WDObjet) method.invoke(callBackTarget, (Object[]) parameters);
			if (wdoResult != null)
				return wdoResult;
			return new WDVoid(callBackName);
		} catch (Exception erreur) {
			try {
				WDErreurManager.report(erreur);
			} catch (RuntimeException rt) {
				if ((flags & FLAG_HANDLE_ERRORS) > 0)
					ErreurHandler.getInstance().handle(rt, null);
				else
					throw rt;
			}
			return null;
		}
	}

	public final Object getTarget() {
		return target;
	}

	/**
	 * Permet de récupérer la collection de procédure associée.
	 * 
	 * @return la {@link WDCollProc} si cela est possible, sinon
	 *         <code>null</code>
	 */
	public final WDCollProc getCollProc() {
		Class<?> className = method.getDeclaringClass();
		if (WDCollProc.class.isAssignableFrom(className)) {
			return ApplicationManager.getInstance().findCollProc(
					ClassLocator.getClassKey(className));
		}
		return null;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null || !(obj instanceof WDCallback))
			return false;
		if (method != null && method.equals(((WDCallback) obj).method)
				&& target == ((WDCallback) obj).target)
			return true;
		return false;
	}

	// Déchiffrement des chaînes de la classe
	private static String decodeChars(char[] cs) {
		int len = cs.length;
		for (int i = 0; len > i; i++)
			cs[i] ^= (i % 5 == 0 ? 'j' : i % 5 == 1 ? 'm' : i % 5 == 2 ? '"' : i % 5 == 3 ? '&' : 'W');
		return new String(cs).intern();
	}

	private static char[] encodeChars(String str) {
		char[] cs = str.toCharArray();
		if (cs.length == 1)
			cs[0] ^= 'W';
		return cs;
	}

	/**
	 * Tâche d'exécution d'un callback, transmise au thread principal.
	 */
	private static class CallbackInvoker extends NotifyingTask<WDObjet> {
		private final WDCallback callback;
		private final int flags;
		private final WDObjet[] parameters;

		public CallbackInvoker(WDCallback callback, int flags,
				WDObjet... parameters) {
			this.callback = callback;
			this.flags = flags;
			this.parameters = parameters;
		}

		@Override
		public WDObjet call() throws Exception {
			return callback.invoke(flags, parameters);
		}
	}

	/** The callback of the procedure of the given name. */
	public static final WDCallback getCallback(String nomCallback, int nbParametres) {
		return find(nomCallback, nbParametres);
	}

	/** The callback is no longer used: it lets go of its procedure. */
	public void release() {
		method = null;
		target = null;
	}
}
