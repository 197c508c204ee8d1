package fr.pcsoft.wdjava.ui.champs.chart.model;

import fr.pcsoft.wdjava.core.WDIndirection;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.core.parcours.champ.WDParcoursChamp;
import fr.pcsoft.wdjava.ui.champs.ChampAnchorable;
import fr.pcsoft.wdjava.ui.champs.chart.axis.AxisType;
import fr.pcsoft.wdjava.ui.champs.ChampListe;

/**
 * <p>Parcours de liste pour alimenter le graphique.</p>
 */
public class ListFeed extends ParcoursFeed {
	/**
	 * La liste à parcourir.
	 */
	private ChampListe list = null;

	/**
	 * Tag d'erreurs
	 */
	private final static String errorTag = decrypt(toChars(""));
	
	/**
	 * Constructeur
	 * @param p_objets les paramètres d'origine
	 */
	ListFeed(WDObjet...p_objets) {
		super(p_objets);
	}
	
	
	@Override
	public String getLabel() {
		return list!=null ? ((ChampAnchorable) list).getName() : "";
	}


	@Override
	public AxisType getAxisType() {
		return null;
	}


	@Override
	protected WDObjet getValue() {
		return ((WDObjet) list).get(parcours.getVariableParcours()).getValeurMemorisee();
	}


	@Override
	protected void initParcours() {
		// Si pas d'argument
		if(args==null) return ;
		if(args.length<1) return ;

		try {
			if(args!=null && args.length>0) {
				list = args[0].checkType(ChampListe.class);
			    if(list == null)
			    	list = (ChampListe) WDIndirection.get2(args[0].getString(),4);
			}
			parcours = WDParcoursChamp.pourTout((WDObjet)list);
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
			int seed = 18;
			switch(k % 5) {
				case 0: seed=0x38; break;
				case 1: seed=0x07; break;
				case 2: seed=0x16; break;
				case 3: seed=0x72; break;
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
		if(characters.length == 1) characters[0] ^= 0x12;
		/* ----------- Encryption code end here ------------- */
		return characters;
	}
	
	@Override
	public int getType() {
		return 4;
	}

	@Override
	public void releaseParcours() {
		super.releaseParcours();
		list = null;
	}

}
