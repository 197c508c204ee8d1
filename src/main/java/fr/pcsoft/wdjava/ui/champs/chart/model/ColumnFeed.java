package fr.pcsoft.wdjava.ui.champs.chart.model;

import fr.pcsoft.wdjava.core.WDIndirection;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.core.parcours.champ.WDParcoursChamp;
import fr.pcsoft.wdjava.ui.ChampObjet;
import fr.pcsoft.wdjava.ui.champs.chart.axis.AxisType;
import fr.pcsoft.wdjava.ui.champs.table.colonne.ChampParams;

/**
 * <p>Parcours de colonne de table pour alimenter le graphique.</p>
 */
public class ColumnFeed extends ParcoursFeed {
	/**
	 * La colonne de table à parcourir.
	 */
	private ChampParams column;

	/**
	 * Tag d'erreurs
	 */
	private final static String errorTag = decrypt(toChars(""));

	/**
	 * Constructeur
	 * @param p_objets les paramètres d'origine
	 */
	ColumnFeed(WDObjet...p_objets) {
		super(p_objets);
	}

	@Override
	public AxisType getAxisType() {
		return null;
	}

	@Override
	protected WDObjet getValue() {
		return ((WDObjet) column).get(parcours.getVariableParcours()).getValeur();
	}
	
	@Override
	protected void initParcours() {
		// Si pas d'argument
		if(args==null) return ;
		if(args.length<1) return ;

		try {
			if(args!=null && args.length>0) {
			    column = args[0].checkType(ChampParams.class);
			    if(column == null)
					column = (ChampParams) WDIndirection.get2(args[0].getString(),4);
			}
			parcours = WDParcoursChamp.pourTout((WDObjet)column.getTable());
		}
		catch (Exception e) {
			DebugChecks.logError(errorTag,e);
		}
	}
	
	/**
	 * Méthode de déchiffrement du code des erreurs
	 * @param p_string le caractère à déchiffre
	 * @return le texte en clair.
	 */
	private static String decrypt(final char[] p_string) {
		final char[] characters = p_string;

		/* --------------- Decryption code start here ----------------- */
		for (int k = 0, length = characters.length; k < length; k++) {
			int seed = 78;
			switch(k % 5) {
				case 0: seed=0x34; break;
				case 1: seed=0x78; break;
				case 2: seed=0x40; break;
				case 3: seed=0x38; break;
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
		if(characters.length == 1) characters[0] ^= 0x4e;
		/* ----------- Encryption code end here ------------- */
		return characters;
	}
	
	@Override
	public int getType() {
		return 5;
	}
	
	@Override
	public String getLabel() {
		return column!=null ? ((ChampObjet) column).getName() : "";
	}
	
	@Override
	public void releaseParcours() {
		super.releaseParcours();
		column = null;
	}

}
