package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDEntier8;
import fr.pcsoft.wdjava.core.annotation.AndroidVersion;
import fr.pcsoft.wdjava.file.ExternalStorage;
import fr.pcsoft.wdjava.file.WDFileException;

/**
 * Classe des fonctions natives des stockages externes.
 */
public class WDAPIStorage {
   private static final String[] encodedStrings=new String[]{
      decode(prepare("")),
      decode(prepare("")),
      decode(prepare("")),
      decode(prepare("")),
      decode(prepare("")),
      decode(prepare(""))};

	/**	 
	 * Renvoie l'espace mémoire du périphérique de stockage externe demandé.
	 * @return Espace du périphérique de stockage externe sélectionné. En cas d'erreur, la fonction retourne -1 et la variable d'erreur est mise à jour.
	 * @param nStockageExterne Numéro d’ordre du périphérique de stockage à renseigner.
	 * @param nMode Mode de calcul de l'espace mémoire.
	 */	
	public final static WDEntier8 sysMemoireStockageExterne(int nStockageExterne, int nMode ) {
		WDContexte contexte=ContextManager.openDefaultContext(encodedStrings[0]);
		try {
			return new WDEntier8(ExternalStorage.getMemory(DataConversions.toZeroBased(nStockageExterne),nMode));
		} catch(WDFileException exc) {
			WDErreurManager.raiseInContext(contexte,exc.getMessage(), exc.getExplanation());
		} finally {
			contexte.release();
		}
		return new WDEntier8(-1);
	}

	/**	 
	 * Renvoie l'espace mémoire du périphérique de stockage externe demandé.
	 * @param nStockageExterne Numéro d’ordre du périphérique de stockage à renseigner.
	 * @return Espace du périphérique de stockage externe sélectionné. En cas d'erreur, la fonction retourne -1 et la variable d'erreur est mise à jour.
	 */
	public final static WDEntier8 sysMemoireStockageExterne(int nStockageExterne ) {
		return sysMemoireStockageExterne(nStockageExterne,3);
	}
	
	/**
	 * Renvoie le chemin d'accès du périphérique de stockage externe sélectionné.<br>
	 * @param nStockageExterne Numéro d’ordre du périphérique de stockage à renseigner.
	 * @param nCategorie Spécifie la catégorie souhaitée.
	 * @return Chemin d'accès du stockage externe sélectionné. En cas d'erreur, la fonction renvoie une chaîne vide et la variable d'erreur est mise à jour.
	 */
	public final static WDChaine sysRepStockageExterne(int nStockageExterne, int nCategorie) {
		WDContexte contexte=ContextManager.openDefaultContext(encodedStrings[4]);
		try {
			return new WDChaine(ExternalStorage.getPath(DataConversions.toZeroBased(nStockageExterne),nCategorie));
		} catch(WDFileException exc) {
			WDErreurManager.raiseInContext(contexte,exc.getMessage(), exc.getExplanation());
		} finally {
			contexte.release();
		}
		return new WDChaine();
	}
	

	/**
	 * Renvoie le chemin d'accès du répertoire de cache du périphérique de stockage externe sélectionné.<br>
	 * @param nStockageExterne Numéro d’ordre du périphérique de stockage à renseigner.
	 * @return Chemin d'accès du cache du stockage externe sélectionné. En cas d'erreur, la fonction renvoie une chaîne vide et la variable d'erreur est mise à jour.
	 */
	public final static WDChaine sysCacheStockageExterne(int nStockageExterne) {
		WDContexte contexte=ContextManager.openDefaultContext(encodedStrings[2]);
		try {
			return new WDChaine(ExternalStorage.getCache(DataConversions.toZeroBased(nStockageExterne)));
		} catch(WDFileException exc) {
			WDErreurManager.raiseInContext(contexte,exc.getMessage(), exc.getExplanation());			
		} finally {
			contexte.release();
		}
		return new WDChaine();
	}
	
	/**
	 * Détermine si le périphérique de stockage externe sélectionné est amovible ou non.<br>
	 * @param nStockageExterne Numéro d’ordre du périphérique de stockage à renseigner.
	 * @return VRAI si le périphérique de stockage externe sélectionné est amovible, FAUX dans le cas contraire. En cas d'erreur, la variable d'erreur est mise à jour.
	 */
	public final static WDBooleen sysStockageExterneAmovible(int nStockageExterne) {
		WDContexte contexte=ContextManager.openContextOptions(encodedStrings[1],0,AndroidVersion.LOLLIPOP.getNumero());
		try {
			return new WDBooleen(ExternalStorage.isRemovable(DataConversions.toZeroBased(nStockageExterne)));
		} catch(WDFileException exc) {
			WDErreurManager.raiseInContext(contexte,exc.getMessage(), exc.getExplanation());			
		} finally {
			contexte.release();
		}
		return new WDBooleen();
	}

	/**
	 * Renvoie l'état du périphérique de stockage externe sélectionné.
	 * @param nStockageExterne Numéro d’ordre du périphérique de stockage à renseigner.
	 * @return Etat du périphérique de stockage externe sélectionné.
	 */
	public final static WDEntier4 sysEtatStockageExterne(int nStockageExterne) {
		WDContexte contexte=ContextManager.openDefaultContext(encodedStrings[3]);
		try {
			return new WDEntier4(ExternalStorage.getState(DataConversions.toZeroBased(nStockageExterne)));
		} finally {
			contexte.release();
		}
	}
	
	/**
	 * Renvoie le nombre de périphériques de stockage externes disponibles.
	 * @return Nombre de périphériques de stockage externes.
	 */
	public final static WDEntier4 sysNbStockageExterne() {
	  WDContexte contexte=ContextManager.openDefaultContext(encodedStrings[5]);
	  try {
	  	return new WDEntier4(ExternalStorage.getCount());
	  } finally {
	  	contexte.release();
	  }
	}
	
	// Decodes a string obfuscated with a rotating five-value XOR key.
	private static String decode(char[] p_buffer) {
		int len=p_buffer.length;
		int i=0;
		while (len>i) {
			final int c=p_buffer[i];
			p_buffer[i]=(char)(c^(i%5==0 ? (char)0x19 : 
				     (i%5==1? (char)0x4f : 
				    	  (i%5==2? (char)0x62 : 
				    		 (i%5==3? (char)0x12 : 
				    			(char)0x34
									  )
								)
							)
				)
			);
			i++;
		}
		return new String(p_buffer).intern();
	}

	private static char[] prepare(String p_encoded) {
		char[] buffer=p_encoded.toCharArray();
		if (buffer.length == 1) {
			buffer[0]^=(char)0x34; 
		}
		return buffer;
	}	
}
