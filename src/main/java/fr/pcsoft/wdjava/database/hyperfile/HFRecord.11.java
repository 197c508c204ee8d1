package fr.pcsoft.wdjava.database.hyperfile;

import fr.pcsoft.wdjava.api.WDAPIHF;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.annotation.ClassAnnotation;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.parcours.hf.WDParcoursFichier;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;
import fr.pcsoft.wdjava.core.types.database.WDAbstractSourceDonnees;
import fr.pcsoft.wdjava.core.utils.ListUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.database.hf.requete.RequeteHF;
import fr.pcsoft.wdjava.jni.WDJNIException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Source de données Fichier HF.
 */
@ClassAnnotation(types = WDAPIHF.class)
public class HFRecord extends WDAbstractSourceDonnees implements RecordSource, HFCountable, HFCloseable
{
	private static final String [] messages;

	/**
	 * Valeurs lues sur cette source
	 */
	protected Object [] currentValues = null;

	/**
	 * Séparateur utilisé pour construire la clé
	 */
	private static final String SEPARATEUR;

	/**
	 * Nom du fichier
	 */
	protected String name = "";

	/**
	 * Nom logique du fichier
	 */
	protected String nomLogique;

	/**
	 * Nom physique décrit du fichier
	 */
	private String defaultRequest = "";

	/**
	 * Indique si le fichier est un préfixe
	 */
	protected boolean finished = false;

	/**
	 * Clé courante
	 */
	private String cachedKey = null;

	/**
	 * Indique le nom logique de la connexion qui a été ouverte pour lire le fichier
	 */
	protected String connectionName = "";

	/**
	 * Abréviation du nom du fichier
	 */
	private String abreviation = null;

	/**
	 * Rubriques de la source de données, par nom
	 */
	protected LinkedHashMap<String, HFColumn> fields = new LinkedHashMap<>();

	/**
	 * Rubrique sélectionnée
	 */
	protected HFColumn currentField = null;

	/**
	 * Nombre de lectures effectuées
	 */
	protected int position = 0;

	/**
	 * Indicateur passé à la dernière lecture
	 */
	protected boolean done = false;

	/**
	 * Indique si le fichier est indexé
	 */
	protected boolean indexe;

	/**
	 * Indique si l'enregistrement a été modifié
	 */
	protected boolean endOfData = false;

	/**
	 * Indicateur d'état de la source (actif/inactif)
	 */
	protected boolean actif = true;

	/**
	 * Valeurs de l'enregistrement courant
	 */
	protected Object [] values = null;

	/**
	 * Valeurs au moment de la dernière lecture
	 */
	protected Object [] cache2 = null;

	/**
	 * Filtre courant
	 */
	protected Filtre currentIndex = null;

	/**
	 * Indique si le filtre est activé
	 */
	protected boolean dirty2 = false;

	/**
	 * Rubrique liée
	 */
	protected HFColumn currentItem = null;

	/**
	 * Mémorisation des clés trouvées.
	 */
	protected HashMap cache = null;

	/**
	 * Noms des sous-fichiers
	 */
	private ArrayList pending;

	/**
	 * Si vrai, la lecture des valeurs provoque une erreur
	 */
	protected boolean dirty = false;

	/**
	 * Fichier dont celui-ci dépend
	 */
	protected HFRecord parent;

	/**
	 * Moteur HF utilisé pour ce fichier
	 */
	protected WDHF connection = null;

	/**
	 * handle sur la source de données HF
	 */
	protected long handle;

	/**
	 * État d'ouverture (1 = ouvert)
	 */
	protected byte connexionState = 0;

	/**
	 * Ordre de parcours
	 */
	private int mode;

	public void fermer()
	{
		// Only a source opened by getHF is closed.
		if (isEtatOuvert())
		{
			WDHF hf = getHF();
			try
			{
				hf.fermerFichier(handle);
			} catch (WDJNIException e)
			{
				WDHF_Manager.traiterException(e, hf);
			}
		}
	}

	/**
	 * Lazy initialisation: the engine is fetched and the file opened on the first call only.
	 * connexionState becomes 1 only if ouvrirFichier returns normally. If it throws, connection is
	 * still set, so later calls neither retry the open nor mark the source as open.
	 */
	public final WDHF getHF()
	{
		if (connection == null)
		{
			connection = WDHF_Contexte.getActiveContext().getWdhf();

			try
			{
				handle = connection.ouvrirFichier(getName());
				connexionState = 1;
			} catch (WDJNIException e)
			{
				WDHF_Manager.traiterException(e, connection);
			}
		}

		return connection;
	}

	/**
	 * The logical name is kept only while no connection name has been assigned. The connection
	 * name is updated on every call.
	 */
	public void setNomLogique(String nom)
	{
		if (connectionName.equals(""))
			this.nomLogique = nom;

		setConnexionName(nom);
	}

	/**
	 * Returns 1031 when the source is not open or when the engine call throws. Otherwise it
	 * returns the engine's own result.
	 */
	public int lire(int reset, int offset)
	{
		int resultat = 0;
		if (isEtatOuvert())
		{
			WDHF hf = getHF();
			try
			{
				resultat = hf.lire(handle, reset, offset);
			} catch (WDJNIException e)
			{
				WDHF_Manager.traiterException(e, hf);
				return 1031;
			}
		} else
			resultat = 1031;

		return resultat;
	}

	/**
	 * Retourne la connexion courante du fichier.
	 * 
	 * @return la connexion courante du fichier.
	 */
	protected WDHF_Connexion getConnexionHF()
	{
		// When no connection has this name, the error goes through fermerOuErreur and null is
		// returned, so callers must handle null.
		WDHF_Connexion connexion = WDHF_Contexte.getActiveContext().getConnexion(connectionName);

		if (connexion != null)
			return connexion;
		else
		{
			String st = MessageFormatter.formater(messages[11], connectionName);
			fermerOuErreur(st);
		}
		return null;
	}

	/**
	 * Enregistrement du clone demandé par creerFichier.
	 * 
	 * @param fichier
	 *            le fichier.
	 */
	private void enregistrerSousFichier(HFRecord fichier)
	{
		if (pending == null)
			pending = new ArrayList();

		// Sub-file names are stored lower-cased and normalised.
		pending.add(StringUtils.normaliserNom(fichier.getName().toLowerCase()));

		// Queries are registered as queries, and every other source as a plain element of the
		// context.
		if (fichier.isRequete())
			WDHF_Contexte.getActiveContext().ajouterRequete((RequeteHF) fichier);
		else
			WDHF_Contexte.getActiveContext().addElement(fichier);
	}

	/**
	 * Recherche la rubrique de ce nom dans la table des rubriques
	 * 
	 * @param <T>
	 *            type de l'objet link
	 * @param rubName
	 *            nom de la rubrique
	 * @return la rubrique
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <T extends HfInfo> T getLink(String rubName)
	{
		// Case-insensitive lookup: the name is lower-cased and normalised first, unlike getChild.
		rubName = rubName.toLowerCase();
		rubName = StringUtils.normaliserNom(rubName);

		return (T) fields.get(rubName);
	}

	/**
	 * Retourne le nom logique de la connexion ouverte sur le fichier<br>
	 * (ou une chaîne vide si le fichier n'est pas encore ouvert).
	 * 
	 * @return Chaîne de caractères.
	 */
	protected final String getNomConnexion()
	{
		return connectionName;
	}

	/**
	 * Option bits: 0x100 or 0x400 request a meta-join, and 0x40 marks the read as locking. An open
	 * source reads straight from the engine. Otherwise the read works on the values held in
	 * memory.
	 */
	public boolean lireValeurs(long optionLecture)
	{
		boolean metajoin = ((optionLecture & 0x100) == 0x100 || (optionLecture & 0x400) == 0x400);
		boolean verrouiller = (optionLecture & 0x40) == 0x40;
		if (isEtatOuvert())
			return lireSource((int) optionLecture, metajoin);
		// The in-memory values are captured once, on the first read of a source that is not open,
		// and reused afterwards.
		if (currentValues == null)
			currentValues = getValeursRubriques();

		if (dirty)
			fermerOuErreur(MessageFormatter.formater(messages[12], getName()));

		boolean resultat = update(currentValues, metajoin);
		if (resultat)
			setValues(copyValues(currentValues), false);
		// Runs after setValues so that cache2 takes whatever values holds once this read has been
		// applied. Position and the lock flag only change on a successful read.
		if (resultat)
			marquerLecture(verrouiller);
		return resultat;
	}

	/**
	 * On failure the error is reported, and the modified flag is cleared and the source
	 * reactivated, before false is returned.
	 */
	public boolean connecter(String niveau, WDHF_Connexion connexion, boolean combine)
	{
		if (!connexion.getCommande().executer(niveau, combine))
		{
			handleError(connexion, "");
			endOfData = false;
			actif = true;
			return false;
		}
		return true;
	}

	/**
	 * Initialise l'ordre de parcours.
	 * 
	 * @param order
	 *            ordre de parcours
	 */
	public final void setOrdre(int order)
	{
		mode = order;
	}

	/**
	 * Positionne la source selon l'ordre indiqué et le mémorise en cas de succès.
	 * 
	 * @param order
	 *            ordre de positionnement
	 * @return le résultat HF (négatif en cas d'erreur), 524288 si la source n'est pas ouverte
	 */
	public int positionner(int order)
	{
		// The order is stored only when the engine result is zero or more. If the call throws,
		// resultat stays -1, so the error is also reported through traiterErreur and -1 is
		// returned. 524288 means the source is not open.
		if (isEtatOuvert())
		{
			int resultat = -1;
			WDHF hf = getHF();
			try
			{
				resultat = hf.positionner(handle, order);
			} catch (WDJNIException e)
			{
				WDHF_Manager.traiterException(e, hf);
			}

			if (resultat < 0)
			{
				WDHF_Manager.traiterErreur(hf);
			} else
			{
				setOrdre(order);
			}
			return resultat;
		} else
			return 524288;
	}

	/**
	 * Modifie l'indicateur de modification de l'enregistrement
	 * 
	 * @param b
	 *            état à assigner à l'indicateur
	 */
	public void setModifie(boolean b)
	{
		endOfData = b;
	}

	/**
	 * Compte les blancs qui suivent la position indiquée.
	 * 
	 * @param texte
	 *            texte à examiner
	 * @param indice
	 *            position après laquelle commence le comptage
	 * @return le nombre de blancs consécutifs
	 */
	private int compterEspaces(String texte, int indice)
	{
		// Counting starts just after indice. Example: for "a  b" with indice 0 the result is 2. An
		// indice of -1 starts at 0. Indices below -1 give 0, because the loop stops at once on a
		// negative position.
		int i = indice + 1;
		int longueur = texte.length();
		int nbEspaces = 0;
		while (i >= 0 && i < longueur)
		{
			if (!Character.isWhitespace(texte.charAt(i)))
				break;
			i++;
			nbEspaces++;
		}
		return nbEspaces;
	}

	/**
	 * Indique si le fichier est indexé.
	 * 
	 * @param on
	 *            état à assigner
	 */
	public void setIndexe(boolean on)
	{
		indexe = on;
	}

	/**
	 * Crée un sous-fichier portant le nom indiqué, rattaché à ce fichier.
	 * 
	 * @param nom
	 *            nom du nouveau fichier
	 * @return le fichier créé
	 * @throws WDException
	 *             si un élément porte déjà ce nom
	 */
	public HFRecord creerFichier(String nom) throws WDException
	{
		// The name check comes before the clone, so an existing name raises the error before any
		// sub-file is created. The parent is set before registration.
		if (WDHF_Contexte.getActiveContext().chercherFichier(nom) != null)
			WDErreurManager.declencherErreur(MessageFormatter.formater(messages[37], nom));

		HFRecord fichier = cloneWithName(nom);
		fichier.setParent(this);
		enregistrerSousFichier(fichier);
		return fichier;
	}

	/**
	 * Convertit une collection en valeur de rubrique multi-valeur.
	 * 
	 * @param rubrique
	 *            rubrique destinataire
	 * @param valeur
	 *            valeur à convertir
	 * @return la valeur convertie, ou la valeur reçue
	 */
	private WDObjet convertirValeur(HFColumn rubrique, WDObjet valeur)
	{
		// A null value passes through unchanged. Only a collection assigned to a multi-valued
		// column is converted.
		IWDCollection collection = valeur != null ? valeur.checkType(IWDCollection.class) : null;
		if (rubrique.isMultiValeur() && collection != null)
			return WDHF_Manager.convertirValeurRubrique(this, rubrique, DataConversions.convertir(ListUtils.versListe(collection)));
		return valeur;
	}

	/**
	 * Retourne le nombre de rubriques clé du fichier.
	 * 
	 * @return Entier
	 */
	@Override
	public WDEntier4 getNbRubriqueCle()
	{
		int nbCles = 0;
		for (HFColumn rubrique : fields.values())
		{
			if (rubrique.isCle())
				nbCles++;
		}
		return new WDEntier4(nbCles);
	}

	/**
	 * Retourne l'abréviation du fichier (chaîne vide si aucune).
	 * 
	 * @return Chaîne de caractères.
	 */
	@Override
	public WDChaine getAbreviation()
	{
		String ab = abreviation;
		return new WDChaine(ab == null ? "" : ab);
	}

	/**
	 * Retourne le nombre de lectures effectuées.
	 * 
	 * @return le nombre de lectures
	 */
	public final int getPosition()
	{
		return position;
	}

	/**
	 * Indique si l'enregistrement a déjà été modifié (ou ajouté).
	 * 
	 * @return true si l'enregistrement a déjà été modifié, false sinon.
	 */
	public final boolean isModifie()
	{
		return endOfData;
	}

	/**
	 * Retourne le nom de la rubrique sur laquelle est réalisé le filtre
	 * (chaîne vide si aucun filtre n'est engagé).
	 * 
	 * @return Chaîne de caractères.
	 */
	@Override
	public WDChaine getRubriqueFiltree()
	{
		String nomFiltre = "";
		if (currentIndex != null)
			nomFiltre = currentIndex.getRubrique();
		return new WDChaine(nomFiltre);
	}

	/**
	 * Lit l'enregistrement selon la clé indiquée. Sur une source non ouverte, seule la clé 0 est
	 * acceptée et les dernières valeurs sont reprises.
	 * 
	 * @param numeroIndex
	 *            clé de lecture
	 * @param separateurCle
	 *            séparateur de la clé
	 * @return Booléen.
	 */
	public boolean lireParCle(long numeroIndex, long separateurCle)
	{
		if (isEtatOuvert())
			return lireEnregistrement(numeroIndex, (int) separateurCle);

		// A source that is not open only accepts key 0, and needs values from an earlier read.
		if (numeroIndex != 0)
		{
			fermerOuErreur(MessageFormatter.formater(messages[28], String.valueOf(numeroIndex)));
			return false;
		}
		if (values == null)
		{
			fermerOuErreur(MessageFormatter.formater(messages[3], getName()));
			return false;
		}
		currentValues = copyValues(values);
		return true;
	}

	/**
	 * 
	 * @param mon
	 *            nom de la propriété
	 * @return message
	 */
	@Override
	public String getMessageLecturePropieteInterdite(String mon)
	{
		return MessageFormatter.formater(messages[70], mon, getName());
	}

	/**
	 * Lit l'enregistrement dans la source de données selon la clé indiquée.
	 * 
	 * @param numeroIndex
	 *            clé de lecture
	 * @param separateurCle
	 *            séparateur de la clé
	 * @return Booléen.
	 */
	public boolean lireSelonCle(long numeroIndex, int separateurCle)
	{
		if (isEtatOuvert())
		{
			WDHF hf = getHF();
			try
			{
				return hf.lireSelonCle(handle, numeroIndex, separateurCle);
			} catch (WDJNIException e)
			{
				WDHF_Manager.traiterException(e, hf);
			}
		}
		// Reached both when the source is not open and when the engine call throws. Both cases
		// record error 73001 and return false.
		WDHF_Contexte.getActiveContext().setErreur(new ErrorInfo(73001,
				MessageFormatter.formater(messages[0], MessageFormatter.getTexte(messages[5])), getName()));
		return false;
	}

	/**
	 * Retourne le nom complet de la source.
	 * 
	 * @return Chaîne de caractères.
	 */
	public String getRequeteSQL()
	{
		return getFormattedValue(true, null);
	}

	/**
	 * Signale une erreur HF sur ce fichier, avec les informations de sa connexion.
	 * 
	 * @param message
	 *            message de l'erreur
	 * @param complement
	 *            information complémentaire
	 * @param code
	 *            code de l'erreur
	 * @param contexte
	 *            contexte de l'erreur
	 */
	private final void signalerErreurFichier(String message, String complement, int code, String contexte)
	{
		// Without a connection, the error is reported with an empty connection name and source.
		WDHF_Connexion connexion = getConnexion2("", false, false);
		String sourceConnexion;
		String nomConnexion;
		if (connexion != null)
		{
			nomConnexion = connexion.getNom();
			sourceConnexion = connexion.getSource();
		} else
		{
			nomConnexion = "";
			sourceConnexion = "";
		}
		WDHF_Manager.signalerErreur(message, code, contexte, getName(), complement, nomConnexion, sourceConnexion);
	}

	/**
	 * Initialise le nom physique décrit du fichier.
	 * 
	 * @param nom
	 *            nom à assigner
	 */
	public void setNomPhysiqueDecrit(String nom)
	{
		defaultRequest = nom;
	}

	/**
	 * Complète la clé courante (préfixée par le nom du fichier pour un préfixe) ou la remplace.
	 * 
	 * @param cle
	 *            élément de clé
	 */
	public void ajouterCle(String cle)
	{
		// A prefix file accumulates key parts, and the first part is preceded by the file name.
		// Example: file "F" with parts "a" then "b" gives "F" + SEPARATEUR + "a" + SEPARATEUR +
		// "b". A file that is not a prefix keeps only the last part.
		if (finished)
		{
			if (cachedKey == null)
			{
				cachedKey = getName() + SEPARATEUR + cle;
				return;
			}
			cachedKey = cachedKey + SEPARATEUR + cle;
		} else
			cachedKey = cle;
	}

	/**
	 * Indique que ce fichier a des sous-fichiers.<br>
	 * 
	 * @return Booléen
	 */
	public boolean aDesSousFichiers()
	{
		return pending != null && !pending.isEmpty();
	}

	/**
	 * Vérifie le nom auprès du moteur HF.
	 * 
	 * @param name
	 * @return le résultat de la vérification (true en cas d'exception)
	 */
	private boolean verifier(String name)
	{
		// Stays true if the engine call throws, so traiterErreur is then not called. The exception
		// is handled by traiterException instead.
		boolean resultat = true;
		WDHF hf = getHF();
		try
		{
			resultat = hf.verifier(name);
		} catch (WDJNIException e)
		{
			WDHF_Manager.traiterException(e, hf);
		}

		if (!resultat)
			WDHF_Manager.traiterErreur(hf);

		return resultat;
	}

	/**
	 * Valeur en chaine de la rubrique à l'ordre reçue en paramètre
	 * 
	 * @param ordreRubrique
	 *            ordre de la rubrique dans la zone Rubriques
	 * @return la valeur
	 */
	private WDObjet lireChaine(int ordreRubrique)
	{
		WDHF bd = getHF();
		String paramReference = "";
		try
		{
			paramReference = bd.lireChaine(getHandleFichier(), ordreRubrique);
		} catch (WDJNIException e)
		{
			// An engine failure yields an empty string value rather than an error return.
			WDHF_Manager.traiterException(e, bd);
			return new WDChaine();
		}

		return new WDChaine(paramReference);
	}

	/**
	 * Retourne la rubrique portant exactement ce nom.
	 * 
	 * @param <T>
	 *            type de l'élement
	 * @param name
	 *            nom de l'élément
	 * @return l'élément
	 */
	@Override
	@SuppressWarnings("unchecked")
	public final <T extends HfInfo> T getChild(String name)
	{
		// Uses the name exactly as given, with no lower-casing or normalisation.
		return (T) fields.get(name);
	}

	/**
	 * Mémorise une clé trouvée.
	 * 
	 * @param offset
	 *            position de la clé
	 * @param cle
	 *            la clé
	 */
	private final void ajouterElement(Integer offset, Cle cle)
	{
		// The map is created on first use. A second key at the same offset replaces the first one.
		if (cache == null)
			cache = new HashMap();
		cache.put(offset, cle);
	}

	@Override
	public final String getName()
	{
		return name;
	}

	/**
	 * Retourne true si le fichier courant est un préfixe.
	 * 
	 * @return true si préfixe sinon false.
	 */
	public final boolean isPrefixe()
	{
		return finished;
	}

	/**
	 * Indique si le fichier est connecté sur une source.
	 * 
	 * @return Booléen
	 */
	public boolean isConnecte()
	{
		return connection != null;
	}

	/**
	 * Retourne le nom logique de la connexion ouverte sur le fichier<br>
	 * (ou une chaîne vide si le fichier n'est pas encore ouvert).
	 * 
	 * @return Chaîne de caractères.
	 */
	@Override
	public WDChaine getConnexion()
	{
		return new WDChaine(getNomConnexion());
	}

	/**
	 * Retourne le nom physique du fichier.
	 * 
	 * @return Chaîne de caractères.
	 */
	@Override
	public WDChaine getNomPhysique()
	{
		return new WDChaine(getFormattedValue(false, null));
	}

	/**
	 * Retourne le nombre de rubriques du fichier courant.
	 * 
	 * @return Entier
	 */
	@Override
	public WDEntier4 getNbRubrique()
	{
		return new WDEntier4(fields.size());
	}

	/**
	 * Recherche la rubrique portant le nom réçu en paramètre.
	 * 
	 * @param name
	 * @return la rubrique
	 */
	public HFColumn chercherRubrique(String name)
	{
		// Goes through getChild, so only an exact name match is found. A miss raises an error.
		HFColumn rubrique = getChild(name);
		if (rubrique == null)
			WDErreurManager.declencherErreur(MessageFormatter.formater(messages[2], name, getName()));
		return rubrique;
	}

	/**
	 * Retourne le nom complet de la source.
	 * 
	 * @param ru
	 *            Nom de la rubrique
	 * @param refine
	 *            Indique si doit prendre en compte les modifications
	 * @return Chaîne de caractères.
	 */
	public String getNomChemin(HFColumn ru, boolean refine)
	{
		return getFormattedValue(true, null);
	}

	/**
	 * Retourne les valeurs des rubriques qui ne sont pas multi-valeurs, rangées selon leur indice.
	 * 
	 * @return tableau de valeurs
	 */
	public Object [] getValeursRubriques()
	{
		// The array has one slot per column and is indexed by getIndice, which must therefore lie
		// in [0, size). Slots of multi-valued columns stay null.
		Object [] valeurs = new Object [fields.size()];
		for (HFColumn rubrique : fields.values())
		{
			if (!rubrique.isMultiValeur())
				valeurs[rubrique.getIndice()] = rubrique.getValeur();
		}
		return valeurs;
	}

	@Override
	public WDObjet getElement(String name, boolean par)
	{
		// A column is tried before a property. The error is raised only when par is true;
		// otherwise null may be returned.
		WDObjet element = chercherSousElement(name);
		if (element != null)
		{
			return element;
		}
		element = getPropertyAccessor(name);
		if (element == null && par)
		{
			WDErreurManager.declencherErreur(MessageFormatter.formater(messages[2], name, getName()));
		}
		return element;
	}

	/**
	 * Indique que ce fichier a un parent.
	 * 
	 * @return true si le fichier a un parent, false sinon.
	 */
	public final boolean hasParent()
	{
		return parent != null;
	}

	/**
	 * Indique si le fichier est indexé ou pas.
	 * 
	 * @return true si le fichier est indexé, false sinon.
	 */
	public final boolean isIndexe()
	{
		return indexe;
	}

	/**
	 * Indique si un filtre est actif ou pas.
	 * 
	 * @return true s'il y a un filtre, false sinon.
	 */
	protected final boolean isFiltreActif()
	{
		// Both a filter and its activation flag are needed.
		return currentIndex != null && dirty2;
	}

	/**
	 * Retourne un parcours sur toute la source.
	 * 
	 * @param anteSolo
	 * @return le parcours
	 */
	@Override
	public IWDParcours openCursor(boolean anteSolo)
	{
		return WDParcoursFichier.pourTout(this, getCurrentRubrique(), anteSolo);
	}

	/**
	 * Retourne le nom complet de la source.
	 * 
	 * @return Chaîne de caractères.
	 */
	public String getNomSourceComplet()
	{
		return getFormattedValue(true, null);
	}

	/**
	 * Positionner l'abréviation du fichier.
	 * 
	 * @param ab
	 *            Abréviation à appliquer
	 */
	public void setAbreviation(String ab)
	{
		abreviation = ab;
	}

	/**
	 * Retourne la commande de la connexion du fichier.
	 * 
	 * @return la commande
	 */
	public HFCommand getOptions()
	{
		return getConnexion2("", false, false).getCommande();
	}

	/**
	 * Initialise la rubrique liée.
	 * 
	 * @param k
	 *            rubrique liée
	 */
	public void setRubriqueLiee(HFColumn k)
	{
		currentItem = k;
	}

	/**
	 * Recherche la rubrique de ce nom.
	 * 
	 * @param nomElement
	 *            nom de l'élément.
	 * @return l'élément.
	 */
	@Override
	public WDObjet chercherSousElement(String nomElement)
	{
		return (WDObjet) getLink(nomElement);
	}

	/**
	 * Retourne le nom de la source (du fichier courant).<br>
	 * 
	 * @return Chaîne de caractères nom source donnees HF
	 */
	@Override
	public String getNomSourceDonnees()
	{
		return getName();
	}

	/**
	 * Consulter le fichier parent de ce fichier.
	 * 
	 * @return le fichier parent
	 */
	private final HFRecord getParent()
	{
		return parent;
	}

	/**
	 * Active ou désactive la source.
	 * 
	 * @param on
	 *            état à assigner à l'indicateur
	 */
	public void setActif(boolean on)
	{
		actif = on;
	}

	/**
	 * Positionnement de l'état de lecture
	 * 
	 * @param verrouiller
	 *            indicateur de la lecture
	 */
	private void marquerLecture(boolean verrouiller)
	{
		// position counts successful reads. cache2 is given the same array reference as values,
		// not a copy.
		position++;
		done = verrouiller;
		cache2 = values;
	}

	/**
	 * Supprime un enregistrement.
	 * 
	 * @param adresse
	 *            l'adresse de l'enregistrement
	 * @param quelleFermeture
	 *            option de suppression
	 * @return true si suppression réussie, false sinon
	 */
	private boolean supprimerEnregistrement(long adresse, int quelleFermeture)
	{
		boolean resultat = false;
		WDHF hf = getHF();

		try
		{
			resultat = hf.supprimer(handle, adresse, quelleFermeture);
			// traiterErreur handles only a false result from the engine. Exceptions go to
			// traiterException and leave the result false.
			if (!resultat)
			{
				WDHF_Manager.traiterErreur(hf);
			}
		} catch (WDJNIException e)
		{
			WDHF_Manager.traiterException(e, hf);
		}

		return resultat;
	}

	/**
	 * Retourne le nom physique décrit du fichier.
	 * 
	 * @return Chaîne de caractères.
	 */
	@Override
	public WDChaine getNomPhysiqueDecrit()
	{
		return new WDChaine(defaultRequest);
	}

	/**
	 * Retourne le tableau de valeurs courant
	 * 
	 * @return tableau de valeur
	 */
	public Object [] getValeurs()
	{
		return values;
	}

	/**
	 * Rubrique liée
	 * 
	 * @return la rubrique liée
	 */
	public HFColumn getRubriqueLiee()
	{
		return currentItem;
	}

	/**
	 * Indique s'il y a une rubrique sélectionnée
	 * 
	 * @return true si une rubrique est sélectionnée
	 */
	public final boolean isRubriqueSelectionnee()
	{
		return currentField != null;
	}

	/**
	 * Indique si la source est active.
	 * 
	 * @return true si active
	 */
	public final boolean isActif()
	{
		return actif;
	}

	/**
	 * Vérifier si le parent de ce fichier a un sous-fichier préfixé par cette clé.
	 * 
	 * @param clefIndex
	 *            le préfixe
	 * @return true si existe false sinon
	 */
	public boolean verifierSousFichier(String clefIndex)
	{
		boolean resultat = false;
		HFRecord parent = getParent();
		if (parent != null)
		{
			resultat = parent.existeSousFichier(false, clefIndex);
		}
		return resultat;
	}

	/**
	 * Consulter l'ordre de cette source
	 * 
	 * @return l'ordre
	 */
	public final int getOrdre()
	{
		return mode;
	}

	/**
	 * Initialisation du nom du fichier
	 * 
	 * @param nom
	 *            nom à assigner
	 */
	public void setNomSource(String nom)
	{
		setNomLogique(nom);
	}

	/**
	 * Attacher la connexion à cette description.
	 * 
	 * @param connection
	 */
	@Override
	public void attacher(WDHF_Connexion connection)
	{
		initialiserConnexion(connection);
	}

	public final boolean isEtatOuvert()
	{
		// The only place shown that sets this state to 1 is getHF, after a successful open.
		return connexionState == 1;
	}

	/**
	 * Décode une chaîne chiffrée par XOR avec une clé de cinq caractères.
	 * 
	 * @param candidate
	 *            caractères chiffrés
	 * @return la chaîne décodée
	 */
	private static String decoderTexte(char [] candidate)
	{
		// Decodes in place: the caller's array is overwritten and then wrapped in a String. The
		// key position is i % 5, so characters 0, 5, 10… share the same key character. The result
		// is interned, so equal decoded texts share one String instance.
		char c;
		for (int i = 0, n = candidate.length; i < n; i++)
		{
			c = candidate[i];
			switch (i % 5)
			{
				case 0:
					c ^= 'Q';
					break;
				case 1:
					c ^= 'w';
					break;
				case 2:
					c ^= 'Z';
					break;
				case 3:
					c ^= 'u';
					break;
				default:
					c ^= '\\';
					break;
			}
			candidate[i] = c;
		}
		return new String(candidate).intern();
	}

	/**
	 * Convertit la chaîne en tableau de caractères ; un tableau de moins de deux caractères
	 * est décodé sur place.
	 * 
	 * @param s
	 *            chaîne chiffrée
	 * @return les caractères
	 */
	private static char [] convertirEnCaracteres(String s)
	{
		// Only an array shorter than two characters is altered here. Longer arrays are returned
		// unchanged, for decoderTexte to process.
		char [] caractere = s.toCharArray();
		if (caractere.length == 1)
		{
			caractere[0] ^= '\\';
		}
		return caractere;
	}

	@Override
	public HFRecord getSourceDonnees(boolean virtuelle)
	{
		return this;
	}

	/**
	 * Indique s'il s'agit d'un fichier ou d'une requête.
	 * 
	 * @return true si c'est un fichier, false sinon.
	 */
	@Override
	public boolean isFichier()
	{
		return true;
	}

	@Override
	public boolean isSourceDonnees()
	{
		return true;
	}

}
