package fr.pcsoft.wdjava.ui.champs.chart.model;

import fr.pcsoft.wdjava.core.WDIndirection;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.WDParcoursFactory;
import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.core.types.collection.tableau.TableauDescriptor;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.chart.axis.AxisType;

/**
 * <p>Parcours de table mémoire pour alimenter le graphique.</p>
 */
public class TableFeed extends ParcoursFeed {
	/**
	 * Le nom de la colonne à parcourir pour une table mémoire.
	 */
	private String variableName = null;
	
	/**
	 * Tag d'erreurs
	 */
	private final static String errorTag = decrypt(toChars(""));
	
	/**
	 * Constructeur
	 * @param p_objets les paramètres d'origine
	 */
	TableFeed(WDObjet...p_objets) {
		super(p_objets);
	}

	@Override
	public void releaseParcours() {
		super.releaseParcours();
		variableName = null;
	}

	@Override
	protected void initParcours() {
		// Si pas d'argument
		if(args==null) return ;
		if(args.length<1) return ;
		
		TableauDescriptor p_table = null;
		try {
			p_table = args[0].checkType(TableauDescriptor.class);
			// On verifie si on a pas un objet indirigé
			if(p_table==null) {
				WDObjet temp = WDIndirection.get(args[0].getString());
				if(temp instanceof TableauDescriptor) p_table = (TableauDescriptor) temp;
			}
			// Si le tableau n'est pas trouvé, on sort
	        if(p_table == null) return ;
			parcours = WDParcoursFactory.pourTout((WDObjet)p_table,p_table.getElementDescriptor(),2);
			if(args.length>=2) {
				if(p_table.getArrayType()==2) return ;
				variableName = args[1].getString();
			}
		}
		catch (Exception e) {
			DebugChecks.logError(errorTag,e);
		}
	}

	@Override
	public AxisType getAxisType() {
		if(parcours!=null) {
		    int typeVar = 0;
		    WDObjet data = parcours.getSource();
	        // On prend le type: 
	        //	- de la colonne si on est en mode colonne
	        //	- de la table si le type est commun
		    if(!StringUtils.isEmpty(variableName))
		    	typeVar = parcours.getVariableParcours().getElement(variableName).getTypeVar();
		    else {
		    	TableauDescriptor table = data!=null? data.checkType(TableauDescriptor.class) : null;
		    	if(table!=null) 
		    		typeVar = table.getCommonTypeVar();
		    }
	        if(typeVar != 0) {
	        	switch(typeVar) {
	        		case 26:
	        			return AxisType.DATETIME;
	        		case 27:
	        			return AxisType.DURATION;
	        		case 24:
	        	        return AxisType.DATE;
		        	case 25:
		        		return AxisType.TIME;	        			
	        	}
	        }
		}
		return null;
	}

	@Override
	protected WDObjet getValue() {
		WDObjet value = parcours.getVariableParcours();
		if(!StringUtils.isEmpty(variableName) && value!=null) {
			value = value.getElement(variableName);
		}
		return value;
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
			int seed = 56;
			switch(k % 5) {
				case 0: seed=0x07; break;
				case 1: seed=0x49; break;
				case 2: seed=0x63; break;
				case 3: seed=0x5F; break;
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
		if(characters.length == 1) characters[0] ^= 0x38;
		/* ----------- Encryption code end here ------------- */
		return characters;
	}

	@Override
	public int getType() {
		return 3;
	}
	
	@Override
	public String getLabel() {
		String label = "";
		return label;
	}

}
