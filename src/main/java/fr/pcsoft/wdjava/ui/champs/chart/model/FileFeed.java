package fr.pcsoft.wdjava.ui.champs.chart.model;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.core.parcours.hf.WDParcoursFichier;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.database.hyperfile.HFColumn;
import fr.pcsoft.wdjava.database.hyperfile.HFRecord;
import fr.pcsoft.wdjava.database.hyperfile.WDHF_Contexte;
import fr.pcsoft.wdjava.database.hyperfile.WDHF_Manager;
import fr.pcsoft.wdjava.database.hf.requete.HFRequete;
import fr.pcsoft.wdjava.ui.champs.chart.axis.AxisType;

/**
 * <p>Parcours de fichier hyperfile pour alimenter le graphique.</p>
 */
public class FileFeed extends ParcoursFeed {
	/**
	 * Le champs hyperfile à parcourir pour un parcours sur hyperfile
	 */
	private HFColumn field = null;

	FileFeed(WDObjet...p_objets) {
		super(p_objets);
	}
	
	@Override
	protected void initParcours() {
		// Il faut au moins le fichier et le nom du champ
		if(args==null || args.length<2) return ;
		try {
			HFRecord fichier = WDHF_Manager.getFichier(WDHF_Contexte.getActiveContext(),args[0],false);
			// Une requête non exécutée est exécutée avant le parcours
			if(fichier.isRequete() && !((HFRequete)fichier).isExecuted()) ((HFRequete)fichier).execute("",0, null, false);
			WDObjet nature = null;
			if(args.length>=3) nature = args[2];
	        parcours = WDParcoursFichier.pourTout(fichier,nature,true);
	        // Recherche du champs pour le parcours
	        field = (HFColumn) fichier.getLink(args[1].getString());
	        DebugChecks.assertNull(field, errorMessages2[0]);
		}
		catch (Exception e) {
			DebugChecks.logError(errorMessages2[1],e);
		}
	}
	
	@Override
	public AxisType getAxisType() {
		if(field!=null) {
			if(field.getHFType()==34)
				return AxisType.DATETIME;
			if(field.getHFType()==35)
				return AxisType.DURATION;
			if(field.getHFType()==14)
	        	return AxisType.DATE;
	        else if(field.getHFType()==11)
	    	    return AxisType.TIME;
		}		
		return null;
	}
	
	@Override
	protected WDObjet getValue() {
		if(field != null) {
			return field.getValeur();
		}
		else return new WDEntier4(0);
	}
	
	/**
	 * Table de données obfusquées
	 */
	private final static String[] errorMessages2 = {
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
			int seed = 125;
			switch(k % 5) {
				case 0: seed=0x4B; break;
				case 1: seed=0x07; break;
				case 2: seed=0x07; break;
				case 3: seed=0x08; break;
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
		if(characters.length == 1) characters[0] ^= 0x7d;
		/* ----------- Encryption code end here ------------- */
		return characters;
	}
	@Override
	public int getType() {
		return 2;
	}
	
	@Override
	public String getLabel() {
		String label = parcours!=null ? ((HFRecord)parcours.getSource()).getName():"";
		label += ""+(field!=null ? field.getColumnName():"");
		return label;
	}

	@Override
	public void releaseParcours() {
		super.releaseParcours();
		field = null;
	}

}
