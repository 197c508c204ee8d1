package fr.pcsoft.wdjava.ui.champs.chart.model;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.ui.champs.chart.ChartConstants;
import fr.pcsoft.wdjava.ui.champs.chart.axis.AxisType;

/**
 * <p>
 * Classe chargée d'effectuer un parcours sur une source de données pour alimenter un graphique.
 * </p>
 */
public abstract class ParcoursFeed implements ChartConstants {
	/**
	 * Le parcours
	 */
	protected IWDParcours parcours;
	
	/**
	 * Les arguments d'origine
	 */
	protected WDObjet[] args = null;
	
	/**
	 * Indique si le parcours est initialisé
	 */
	protected boolean ready = false;
	
	/**
	 * Obtient une des implémentations en fonction de la source de données.
	 */
	public final static ParcoursFeed create(int p_type,WDObjet...p_args) {
		switch(p_type) {
			case 1:
				return new CallbackFeed(p_args);
			case 2:
				return new FileFeed(p_args);
			case 3:
				return new TableFeed(p_args);
			case 4:
				return new ListFeed(p_args);
			case 5:
				return new ColumnFeed(p_args);
			default:
				WDErreurManager.raiseError(MessageFormatter.format(errorMessages[0], String.valueOf(p_type)));
				return null;
		}
	}

	public abstract int getType();
	/**
	 * Retourne le type de l'axe déduit de la source de données.
	 */
	public abstract AxisType getAxisType();
	
	/**
	 * <p>Cette méthode est appelée par {@link #reset()}.
	 * Elle a pour objet d'initialiser le parcours.
	 */
	protected abstract void initParcours();
	
	/**
	 * Obtient la valeur en cours lue par le parcours.
	 */
	protected abstract WDObjet getValue();
	
	/**
	 * Libère les ressources utilisées par le parcours.
	 */
	public void releaseParcours() {
		if(parcours!=null) parcours.release();
	}

	/**
	 * Ajoute les valeurs de la source de donnée dans les séries du graphique.
	 * Cette méthode est redéfinie par le parcours de callback.
	 * @param p_data la source de données à remplir.
	 */
	protected void fillSeries(ChartDataSource p_data) {
		if(parcours!=null) {
			try {
				while(parcours.testParcours()) {
					p_data.add(getValue(),true);
				}
			}
			finally {
				if(parcours!=null) parcours.finParcours();
			}
		}
	}
	
	/**
	 * Renvoi le libellé du parcours que nous allons utiliser :
	 * <ul>
	 * <li>pour le parcours sur table en mémoire, une chaine vide,</li>
	 * <li>pour le parcours sur callback, le nom de la callback,</li>
	 * <li>pour le parcours sur fichier, le nom de la source, suivi du nom du champ utilisé,</li>
	 * <li>pour le parcours sur liste, le nom de la liste,</li>
	 * <li>pour le parcours sur une colonne de table mémoire, le nom de la colonne.</li>
	 * </ul>
	 */
	public abstract String getLabel();
	
	/**
	 * Réinitialise et charge les données de la source pour les affecter au jeu de données spécifié
	 * @param p_ds le nouveau jeu de données à remplir
	 */
	public final void load(ChartDataSource p_ds) {
		if(args!=null) reset();
		boolean isReady = ready;
		if(isReady && parcours!=null)
			parcours.reset();
		ready = false;
		try {
			p_ds.clearData();
			fillSeries(p_ds);
		}
		catch(WDException e) {
			// on empêche la propagation de l'exception
			DebugChecks.logError(errorMessages[1],e);
		}
		finally {
			ready = true;
		}
	}
	
	
	/**
	 * <p>
	 * Initialise le parcours à partir des arguments d'origine, puis oublie ces arguments.
	 * </p>
	 */
	public final void reset() {
		initParcours();
		args = null;
	}

	/**
	 * Indique si l'initialisation du parcours est terminée ({@link #load(ChartDataSource)} appelée une fois pour remplir les données)
	 * @return une valeur booléenne
	 */
	public final boolean isReady() {
		return ready;
	}

	/**
	 * <p>Constructeur de la classe.</p>
	 * @param p_args les arguments d'origine.
	 */
	ParcoursFeed(WDObjet...p_args) {
		args = p_args;
	}
	
	
	/**
	 * Table obfusquée des messages d'erreur de la classe
	 */
	private final static String[] errorMessages = {
		decrypt(toChars("")),
		decrypt(toChars(""))
	};

	
	/**
	 * Méthode de déchiffrement du code des erreurs
	 * @param p_string le caractère à déchiffre
	 * @return le texte en clair.
	 */
	private static String decrypt(final char[] p_string) {
		final char[] characters = p_string;

		/* --------------- Decryption code start here ----------------- */
		for (int k = 0, length = characters.length; k < length; k++) {
			int seed = 12;
			switch (k % 5) {
				case 0: seed = 124; break;
				case 1: seed = 51 ^ 0x52; break;
				case 2: seed = 97; break;
				case 3: seed = 95; break;
			}
			characters[k] ^= seed;
		}
		return new String(characters).intern();
	}

	/**
	 * Méthode de chiffrement du code des erreurs
	 * @param p_text le texte en clair à chiffrer
	 * @return le code chiffré
	 */
	private static char[] toChars(String p_text) {
		final char[] characters = p_text.toCharArray();
		/* ----------- Encryption code start here ------------- */
		if(characters.length == 1) characters[0] ^= 0xc;
		/* ----------- Encryption code end here ------------- */
		return characters;
	}

}
