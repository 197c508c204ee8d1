package fr.pcsoft.wdjava.thread;

import fr.pcsoft.wdjava.core.Callbackable;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.application.WDCollProc;
import fr.pcsoft.wdjava.core.application.Platform;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.service.ServiceLocal;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.core.utils.EncodedKeyMap;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.database.hyperfile.HFContext;

import java.util.Map;

/**
 * Gestionnaire des threads, mutex et objets de synchronisation.
 * <p>
 */
public class ThreadManager {
	/**
	 * Code spécial pour la fonction de lancement de thread demandant de rejoindre
	 * automatiquement le context actuel sur le nouveau thread.
	 */
	public static final int FLAG_ATTACH_CONTEXT = 1;
	/**
	 * Code spécial pour la fonction de lancement de thread demandant de ne pas rattacher le thread au gestionnaire de l'appelant.
	 */
	public static final int FLAG_ASYNC_MODE = 2;
	/**
	 * Code spécial pour la fonction de lancement de thread demandant de différer le démarrage du thread (ignoré sous Android).
	 */
	public static final int FLAG_DEFER_START = 4;
	/**
	 * Code spécial pour la fonction de lancement de thread demandant de rejoindre
	 * automatiquement un nouveau context (identique au contexte actuel) sur le nouveau thread.
	 */
	public static final int FLAG_LIMIT = 8;

	private static EncodedKeyMap<WDThreadWL> threadsByName = null;
	private static EncodedKeyMap<StrictSemaphore> monitors = null;
	private static EncodedKeyMap<SignalMonitor> latches = null;
	private static EncodedKeyMap<CountingSemaphore> semaphores = null;
	/** Nom du "label" correspondant à l'absence de thread */
	public static final String EMPTY_NAME = "";
	public static final String defaultLabel = decodeChars(prepareChars(""));
	private static final String reservedName = decodeChars(prepareChars(""));
	private static final String reservedPrefix = decodeChars(prepareChars(""));
	private static final String[] messageTemplates = new String[]{
			decodeChars(prepareChars("")),
			decodeChars(prepareChars("")),
			decodeChars(prepareChars("")),
			decodeChars(prepareChars("")),
			decodeChars(prepareChars("")),
	};

	public static final Object waitLock = new Object();

	static {
		ApplicationManager.getInstance().ajouterListener(new SleepShutdownHook());
	}

	/**
	 * Retourne le signal portant le nom fourni. Si celui ci n'existe pas et
	 * que la valeur 'create' est égale à Vrai, un signal sera crée. <br>
	 * <p>
	 *
	 * @param name
	 * @param create
	 * @param mode
	 * @return
	 */
	public static SignalMonitor getLatch(final String name, final boolean create,
										 final boolean mode) {
		final Map<String, SignalMonitor> map = getLatches();
		synchronized (map) {
			SignalMonitor sema = map.get(name);
			if ((sema == null) && (create == true)) {
				sema = createLatch(name, true, mode);
			}
			return sema;
		}
	}

	/**
	 * Vérifie que le nom de thread fourni n'est ni le nom réservé ni un nom
	 * commençant par le préfixe réservé.
	 * <p>
	 *
	 * @param name
	 * @return
	 */
	private static boolean isValidName(final String name) {
		final String realName = StringUtils.normalizeName(name, 20, 0);
		return ((realName.equals(reservedName) == false) && (reservedPrefix.length() == 0 || realName
				.startsWith(reservedPrefix) == false));
	}

	/**
	 * Retourne le thread correspondant au nom fourni. Null si le thread n'existe pas<br>
	 * <p>
	 *
	 * @param name
	 * @return
	 */
	public static WDThreadWL findThread(final String name) {
		WDThreadWL result = null;
		// Cas particulier : retourne le thread courant
		if ((StringUtils.isEmpty(name) == true)
				&& (Thread.currentThread() instanceof WDThreadWL)) {
			result = (WDThreadWL) Thread.currentThread();
		}
		else {
			if (threadsByName != null) {
				synchronized (threadsByName) {
					result = threadsByName.get(name);
				}
			}
		}
		return result;
	}

	/**
	 * Met en attente le thread courant sur son verrou (ou sur le verrou commun
	 * s'il ne s'agit pas d'un thread WL) pendant la durée donnée.
	 * <p>
	 *
	 * @param timeout
	 * @return
	 * @throws InterruptedException
	 */
	public static boolean waitCurrent(final int timeout) throws InterruptedException {
		Object obj = null;
		// Cas special : le thread courant est un thread WL
		if (Thread.currentThread() instanceof WDThreadWL) {
			obj = ((WDThreadWL) Thread.currentThread()).getLock();
		}
		else {
			obj = waitLock;
		}
		return waitOn(obj, timeout);
	}

	/**
	 * Crée un thread supplémentaire. Si celui existe déjŕ, une exception est levée <br>
	 * <br>
	 *
	 * @param name
	 * @param callable
	 * @param params
	 * @param options
	 * @param priority
	 * @param startTimeout
	 * @return
	 * @throws IllegalArgumentException
	 */
	public synchronized static WDThreadWL createThread(
			final String name,
			final WDCallback callable,
			final WDObjet[] params,
			final int options,
			final int priority,
			final long startTimeout) throws IllegalArgumentException {
		// Vérifie que le nom des threads est valide
		if (isValidName(name) == false) {
			throw new IllegalArgumentException(MessageFormatter.format(messageTemplates[3], name));
		}
		if (threadsByName == null) {
			threadsByName = new EncodedKeyMap<>(20);
		}
		else if (threadsByName.containsKey(name) == true) {
			throw new IllegalArgumentException(MessageFormatter.format(messageTemplates[1],
					name));
		}
		DebugChecks.assertLessThan(priority, 1L, messageTemplates[2]);
		final WDThreadWL thread = new WDThreadWL(name, callable, params, priority, startTimeout);
		threadsByName.put(name, thread);
		if (((options & FLAG_ATTACH_CONTEXT) > 0) || ((options & ThreadManager.FLAG_LIMIT) > 0)) {
			HFContext context = null;
			// Cas special, si le thread doit joindre automatiquement un contexte
			boolean bClone = false;
			// Si le thread doit joindre une copie du contexte
			if ((options & FLAG_LIMIT) > 0) {
				bClone = true;
			}
			// Tente de récupérer un contexte depuis la callback du thread
			WDCollProc collProc = callable.getCollProc();
			if (collProc != null) {
				final HFContext hfContext = collProc.getEnsemble().getHFContext();
				// Si un context est attaché
				if (hfContext != null) {
					context = (HFContext) hfContext.getForThread(bClone);
				}
			}
			// Si aucun contexte n'a put ętre récupére, tente de trouver un contexte
			// applicatif
			if (context == null) {
				context = ContextManager.getContextOf(HFContext.class, bClone);
			}
			// S'il y a un contexte: il est transmis au thread crée
			if (context != null) {
				thread.getContext().registerContext(context);
			}
		}
		final Object handler = callable.getTarget();
		// Si la créaation du thread ne dépend pas d'un attachement ŕ un autre thread...
		if (true == ((options & ThreadManager.FLAG_ASYNC_MODE) > 0 || handler == null || handler instanceof ThreadRegistry == false)) {
			if (DeviceUtils.getPlatform() == Platform.ANDROID) {
				// Obtient une instance au service principal de l'application
				final ServiceLocal s = ApplicationManager.getInstance().getServiceLocal(true);
				if (s != null) {
					s.executeThread(thread);
				}
				else {
					// Lance l'exécution du thread immédiatement, s'il n'y a pas de service associe
					thread.startTask();
				}
			}
			else if ((options & ThreadManager.FLAG_DEFER_START) == 0) {
				thread.startTask();
			}
		}
		else if (handler != null) {
			// ..dans le cas ou le thread doit pouvoir ętre manipulé ŕ partir d'un autre thread
			((ThreadRegistry) handler).enregistrerThread(thread);
			thread.setOwner((ThreadRegistry) handler);
			// Lance l'exécution si demandé
			if ((options & ThreadManager.FLAG_DEFER_START) == 0) {
				thread.startTask();
			}
		}
		return thread;
	}

	/**
	 * Retourne la table des monitors, créée au premier appel. <br>
	 * <p>
	 *
	 * @return
	 */
	private static synchronized Map<String, StrictSemaphore> getMonitors() {
		if (monitors == null) {
			monitors = new EncodedKeyMap<>(20);
		}
		return monitors;
	}

	/**
	 * Attend la fin du thread donné, avec un délai maximal (sans délai si négatif). <br>
	 * <p>
	 *
	 * @param thread
	 * @param millis
	 * @throws InterruptedException
	 */
	public static boolean joinThread(final WDThreadWL thread, final int millis) throws InterruptedException {
		// Si le timeout doit ętre ignoré
		if (millis < 0) {
			thread.join();
		}
		else {
			final long start = System.currentTimeMillis();
			thread.join(millis);
			// Si le délai est écoulé
			if (millis > 0 && (System.currentTimeMillis() - start) >= millis) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Obtient le nom du thread en cours d'exécution.<br>
	 *
	 * @return
	 */
	public static final String currentThreadName() {
		final Thread currentThread = Thread.currentThread();
		if (currentThread instanceof BaseThread) {
			return currentThread.getName();
		}
		return EMPTY_NAME;
	}

	/**
	 * Supprime le sémaphore du nom donné et le ferme s'il existait.
	 *
	 * @param name
	 */
	public static void releaseSemaphore(final String name) {
		final Map<String, CountingSemaphore> map = getSemaphores();
		CountingSemaphore sema = null;
		synchronized (map) {
			sema = map.remove(name);
		}
		if (sema != null) {
			sema.close();
		}
	}

	/**
	 * Supprime le signal du nom donné et le libčre s'il existait.
	 *
	 * @param name
	 */
	public static void releaseLatch(final String name) {
		final Map<String, SignalMonitor> map = getLatches();
		SignalMonitor sema = null;
		synchronized (map) {
			sema = map.remove(name);
		}
		if (sema != null) {
			sema.releaseAll();
		}
	}

	/**
	 * Fonction permettant de supprimer de la table de références le thread donné
	 * <p>
	 *
	 * @param thread
	 */
	public synchronized static void removeThread(final WDThreadWL thread) {
		if (thread.getHandler() != null) {
			thread.getHandler().supprimerThread(thread);
		}
		if (threadsByName != null) {
			threadsByName.remove(thread.getThreadName());
		}
	}

	/**
	 * Fonction permettant de vérifier si un thread est en cours d'exécution
	 *
	 * @return
	 */
	public synchronized static boolean hasRunningThread() {
		if (threadsByName == null) {
			return false;
		}
		for (final WDThreadWL thread : threadsByName.values()) {
			if (thread.isServiceRegistered() == true) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Crée un monitor associé à un nom donné Si le monitor existe déjŕ, il est retournée.
	 * <p>
	 *
	 * @param name
	 * @return
	 */
	public static StrictSemaphore getOrCreateMonitor(final String name) {
		final Map<String, StrictSemaphore> map = getMonitors();
		synchronized (map) {
			// Évite de recréer un monitor déjŕ existant
			if (map.containsKey(name)) {
				return map.get(name);
			}
			final StrictSemaphore monitor = new StrictSemaphore();
			map.put(name, monitor);
			return monitor;
		}
	}

	/**
	 * Met le thread courant en attente sur l'objet donné jusqu'à une notification ou la fin du délai.
	 * Un délai négatif attend sans limite, un délai nul retourne faux immédiatement.
	 * <p>
	 *
	 * @param object
	 * @param timeout
	 * @return
	 * @throws InterruptedException
	 */
	public static boolean waitOn(final Object object, final int timeout) throws InterruptedException {
		synchronized (object) {
			// Si la durée est négative, il n'y a pas de timeout
			if (timeout < 0) {
				object.wait();
			}
			else if (timeout == 0) {
				return false;
			}
			else {
				final long start = System.currentTimeMillis();
				object.wait(timeout);
				// Retourne faux si le délai est écoulé
				if (timeout > 0 && (System.currentTimeMillis() - start) < timeout) {
					return true;
				}
				else {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Crée un nouveau sémaphore du nom fourni. Si celui ci existe déjŕ, une exception est levée.
	 * <p>
	 *
	 * @param name
	 * @param cnt
	 * @param max
	 * @return
	 * @throws IllegalArgumentException
	 */
	public static CountingSemaphore createSemaphore(final String name, final int cnt,
													final int max) throws IllegalArgumentException {
		final Map<String, CountingSemaphore> map = getSemaphores();
		synchronized (map) {
			if (map.containsKey(name)) {
				throw new IllegalArgumentException(MessageFormatter.format(messageTemplates[0],
						name));
			}
			final CountingSemaphore sema = new CountingSemaphore(cnt, max);
			map.put(name, sema);
			return sema;
		}
	}

	/**
	 * Crée un nouveau signal du nom fourni. Si celui ci existe déjŕ, une
	 * exception est levée. <br>
	 * <p>
	 *
	 * @param name
	 * @param mode
	 * @param auto
	 * @return
	 * @throws IllegalArgumentException
	 */
	public static SignalMonitor createLatch(final String name, final boolean mode,
											final boolean auto) throws IllegalArgumentException {
		final Map<String, SignalMonitor> map = getLatches();
		synchronized (map) {
			if (map.containsKey(name)) {
				throw new IllegalArgumentException(MessageFormatter.format(messageTemplates[4],
						name));
			}
			final SignalMonitor sema = new SignalMonitor(mode, auto);
			map.put(name, sema);
			return sema;
		}
	}

	/**
	 * Retourne le monitor associe au nom donné ou le crée si le flag est
	 * levé. <br>
	 * <p>
	 *
	 * @param name
	 * @param create
	 * @return
	 */
	public static StrictSemaphore getMonitor(final String name, final boolean create) {
		final Map<String, StrictSemaphore> map = getMonitors();
		synchronized (map) {
			StrictSemaphore sem = map.get(name);
			if ((sem == null) && create) {
				sem = getOrCreateMonitor(name);
			}
			return sem;
		}
	}

	/**
	 * Appelle acquire(timeout) sur tous les threads enregistrés. <br>
	 * <p>
	 *
	 * @param timeout
	 */
	public static synchronized void terminateAll(final int timeout) {
		if (threadsByName != null) {
			final Object[] obj = threadsByName.values().toArray();
			WDThreadWL thread = null;
			for (int i = 0; i < obj.length; i++) {
				thread = ((WDThreadWL) obj[i]);
				if (thread != null) {
					thread.acquire(timeout);
				}
			}
		}
	}

	/**
	 * Retourne la liste de tous les sémaphores.<br>
	 *
	 * @return
	 */
	private static synchronized Map<String, CountingSemaphore> getSemaphores() {
		if (semaphores == null) {
			semaphores = new EncodedKeyMap<>(20);
		}
		return semaphores;
	}

	/**
	 * Fonction permettant de récuperer un sémaphore associŕ ŕ un nom donné. Le sémaphore est crée s'il n'existe pas et si la variable create = true.
	 *
	 * @param name
	 * @param create
	 * @return
	 */
	public static CountingSemaphore getSemaphore(final String name, final boolean create) {
		final Map<String, CountingSemaphore> map = getSemaphores();
		synchronized (map) {
			CountingSemaphore sema = map.get(name);
			if ((sema == null) && (create == true)) {
				sema = createSemaphore(name, 1, 0);
			}
			return sema;
		}
	}

	/**
	 * Teste que le thread actuel correspond au nom passé en paramčtre.
	 *
	 * @param name
	 * @return
	 */
	public static boolean isCurrentThread(final String name) {
		return (name.equals(EMPTY_NAME) == true) || (StringUtils
				.compare(name, Thread.currentThread().getName(), 20) == 0);
	}

	/**
	 * Fonction permettant de créer un nouveau thread.
	 *
	 * @param name
	 * @param callable
	 * @param params
	 * @param flags
	 * @param priority
	 * @param start
	 * @return
	 * @throws IllegalArgumentException
	 */
	public static WDThreadWL createThread(
			final String name,
			final Callbackable callable,
			final WDObjet[] params,
			final int flags,
			final int priority,
			final long start) throws IllegalArgumentException {
		return createThread(
				name,
				WDCallback.getCallback(callable, (params != null) ? params.length : 0, true),
				params,
				flags,
				priority,
				start);
	}

	/**
	 * Retourne la liste de tous les signaux.<br>
	 * <p>
	 *
	 * @return
	 */
	private static synchronized Map<String, SignalMonitor> getLatches() {
		if (latches == null) {
			latches = new EncodedKeyMap<>(20);
		}
		return latches;
	}

	//-----------------------------------------------------------------------------------------------
	//-----------------------------------------------------------------------------------------------
	//-----------------------------------------------------------------------------------------------

	/**
	 * Décode le tableau de caractères par un XOR cyclique de période 5.
	 *
	 * @param bytes
	 * @return
	 */
	private static String decodeChars(final char bytes[]) {
		int octetValue = 0;
		for (int octet = 0, total = bytes.length; total > octet; octet++) {
			octetValue = bytes[octet];
			switch (octet % 5) {
				case 0:
					octetValue = octetValue ^ 86;
					break;
				case 1:
					octetValue = octetValue ^ 106;
					break;
				case 2:
					octetValue = octetValue ^ 76;
					break;
				case 3:
					octetValue = octetValue ^ 6;
					break;
				default:
					octetValue = octetValue ^ 55;
					break;
			}
			bytes[octet] = (char) octetValue;
		}
		return (new String(bytes)).intern();
	}

	/**
	 * Convertit la chaîne en tableau de caractčres ; si le tableau a moins de deux
	 * caractčres, le premier est masqué par XOR 55.
	 *
	 * @param texte
	 * @return
	 */
	private static char[] prepareChars(final String texte) {
		final char octets[] = texte.toCharArray();
		if (octets.length == 1) {
			octets[0] = (char) (octets[0] ^ 55);
		}
		return octets;
	}
}
