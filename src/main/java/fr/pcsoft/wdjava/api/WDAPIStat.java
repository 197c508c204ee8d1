package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.statistics.Statistics;

/**
 * Fonctions de calculs statistiques.
 */
public class WDAPIStat {
	protected final static int defaultFlag = 0;
	
   private static final String[] encodedStrings=new String[]{
       decode(prepare("")),
       decode(prepare("")),
       decode(prepare("")),
       decode(prepare("")),
       decode(prepare("")),
       decode(prepare("")),
       decode(prepare("")),
       decode(prepare("")),
       decode(prepare("")),
       decode(prepare("")),
       decode(prepare("")),
       decode(prepare(""))
   };	     
	
	/**
	 * Ecart moyen de données entières ou réelles.
	 * @param nATraiter Données dont on va calculer l'écart moyen (données entières ou réelles)
	 * @return Ecart moyen.
	 */
	public final static WDObjet statEcartMoyen(String nATraiter) {
		return statEcartMoyen(nATraiter,1,1);
	}

	/**
	 * Ecart moyen de données entières ou réelles.
	 * @param nATraiter Données dont on va calculer l'écart moyen (données entières ou réelles)
	 * @return Ecart moyen.
	 */
	public final static WDObjet statEcartMoyen(String nATraiter, int nNbreElts) {
		return statEcartMoyen(nATraiter,nNbreElts,1);
	}

	/**
	 * Ecart moyen de données entières ou réelles.
	 * @param nATraiter Données dont on va calculer l'écart moyen (données entières ou réelles)
	 * @return Ecart moyen.
	 */
	public final static WDObjet statEcartMoyen(String nATraiter, int nNbreElts,int nNbreDecim) {
		WDContexte contexte=ContextManager.openContextFlags(encodedStrings[11],0);
		try {
			return new WDReel(Statistics.meanAbsoluteDeviation(nATraiter,DataConversions.toZeroBased(nNbreElts), nNbreDecim != 0));
		} finally {
			contexte.release();
		}
	}
	
	/**
	 * Calcul l'écart-type
	 * @param nATraiter Données dont on va calculer l'écart-type (données entières ou réelles)
	 * @return Ecart-type des données calculées.
	 */
	public final static WDObjet statEcartType(String nATraiter) {
		return statEcartType(nATraiter,1,1);
	}
	
	/**
	 * Calcul l'écart-type
	 * @param nATraiter Données dont on va calculer l'écart-type (données entières ou réelles)
	 * @return Ecart-type des données calculées.
	 */
	public final static WDObjet statEcartType(String nATraiter, int nNbreElts) {
		return statEcartType(nATraiter,nNbreElts,1);
	}
	
	/**
	 * Calcul l'écart-type
	 * @param nATraiter Données dont on va calculer l'écart-type (données entières ou réelles)
	 * @return Ecart-type des données calculées.
	 */
	public final static WDObjet statEcartType(String nATraiter, int nNbreElts,int nNbreDecim) {
		WDContexte contexte=ContextManager.openContextFlags(encodedStrings[8],0);
		try {
			return new WDReel(Statistics.standardDeviation(nATraiter,DataConversions.toZeroBased(nNbreElts), nNbreDecim != 0, false));
		} finally {
			contexte.release();
		}
	}
	
	/**
	 * Calcul l'écart-type 
	 * @param nATraiter Données dont on va calculer l'écart-type (données entières ou réelles)
	 * @return Ecart-type des données calculées.
	 */
	public final static WDObjet statEcartTypeP(String nATraiter) {
		return statEcartTypeP(nATraiter,1,1);
	}
	
	/**
	 * Calcul l'écart-type 
	 * @param nATraiter Données dont on va calculer l'écart-type (données entières ou réelles)
	 * @return Ecart-type des données calculées.
	 */
	public final static WDObjet statEcartTypeP(String nATraiter, int nNbreElts) {
		return statEcartTypeP(nATraiter,nNbreElts,1);
	}
	
	/**
	 * Calcul l'écart-type 
	 * @param nATraiter Données dont on va calculer l'écart-type (données entières ou réelles)
	 * @return Ecart-type des données calculées.
	 */
	public final static WDObjet statEcartTypeP(String nATraiter, int nNbreElts,int nNbreDecim) {
		WDContexte contexte=ContextManager.openContextFlags(encodedStrings[1],0);
		try {
			return new WDReel(Statistics.standardDeviation(nATraiter,DataConversions.toZeroBased(nNbreElts), nNbreDecim != 0, true));
		} finally {
			contexte.release();
		}
	}

	/**
	 * Correlation.
	 * @param nATraiter Données pour lesquelles on va déterminer la corrélation (données entières ou réelles)
	 * @return Taux de corrélation.
	 */
	public final static WDObjet statCorrelation(String nATraiter) {
		return statCorrelation(nATraiter,1,2,1);
	}
	
	/**
	 * Correlation.
	 * @param nATraiter Données pour lesquelles on va déterminer la corrélation (données entières ou réelles)
	 * @return Taux de corrélation.
	 */
	public final static WDObjet statCorrelation(String nATraiter, int nIndice1) {
		return statCorrelation(nATraiter,nIndice1,2,1);
	}
	
	/**
	 * Correlation.
	 * @param nATraiter Données pour lesquelles on va déterminer la corrélation (données entières ou réelles)
	 * @return Taux de corrélation.
	 */
	public final static WDObjet statCorrelation(String nATraiter, int nIndice1, int nIndice2 ) {
		return statCorrelation(nATraiter,nIndice1,nIndice2,1);
	}
	
	/**
	 * Correlation.
	 * @param nATraiter Données pour lesquelles on va déterminer la corrélation (données entières ou réelles)
	 * @return Taux de corrélation.
	 */
	public final static WDObjet statCorrelation(String nATraiter, int nIndice1, int nIndice2 , int nNbreDecim ) {
		WDContexte contexte=ContextManager.openContextFlags(encodedStrings[6],0);
		try {
			return new WDReel(Statistics.correlation(nATraiter,DataConversions.toZeroBased(nIndice1),DataConversions.toZeroBased(nIndice2), nNbreDecim != 0));
		} finally {
			contexte.release();
		}
	}
	
	/**
	 * Covariance.
	 * @param nATraiter Données pour lesquelles on va déterminer la covariance (données entières ou réelles)
	 * @return Covariance.
	 */
	public final static WDObjet statCovariance(String nATraiter) {
		return statCovariance(nATraiter,1,2,1);
	}
	
	/**
	 * Covariance.
	 * @param nATraiter Données pour lesquelles on va déterminer la covariance (données entières ou réelles)
	 * @return Covariance.
	 */
	public final static WDObjet statCovariance(String nATraiter, int nIndice1) {
		return statCovariance(nATraiter,nIndice1,2,1);
	}
	
	/**
	 * Covariance.
	 * @param nATraiter Données pour lesquelles on va déterminer la covariance (données entières ou réelles)
	 * @return Covariance.
	 */
	public final static WDObjet statCovariance(String nATraiter, int nIndice1, int nIndice2 ) {
		return statCovariance(nATraiter,nIndice1,nIndice2,1);
	}
	
	/**
	 * Covariance.
	 * @param nATraiter Données pour lesquelles on va déterminer la covariance (données entières ou réelles)
	 * @return Covariance.
	 */
	public final static WDObjet statCovariance(String nATraiter, int nIndice1, int nIndice2 , int nNbreDecim ) {
		WDContexte contexte=ContextManager.openContextFlags(encodedStrings[4],0);
		try {
			return new WDReel(Statistics.covariance(nATraiter,DataConversions.toZeroBased(nIndice1),DataConversions.toZeroBased(nIndice2), nNbreDecim != 0));
		} finally {
			contexte.release();
		}
	}

	/**
	 * Minimum de données entières ou réelles. 
	 * @param nATraiter Données dont on va déterminer le minimum (données entières ou réelles)
	 * @return Minimum des données
	 */
	public final static WDObjet statMin(String nATraiter) {
		return statMin(nATraiter,1,1);
	}
	
	/**
	 * Minimum de données entières ou réelles. 
	 * @param nATraiter Données dont on va déterminer le minimum (données entières ou réelles)
	 * @return Minimum des données.
	 */
	public final static WDObjet statMin(String nATraiter, int nNbreElts) {
		return statMin(nATraiter,nNbreElts,1);
	}
	
	/**
	 * Minimum de données entières ou réelles. 
	 * @param nATraiter Données dont on va déterminer le minimum (données entières ou réelles)
	 * @return Minimum des données. 
	 */
	public final static WDObjet statMin(String nATraiter, int nNbreElts, int bIgnoreAbsolute) {
		WDContexte contexte=ContextManager.openContextFlags(encodedStrings[2],0);
		try {
			return new WDReel(Statistics.minOrMax(nATraiter,DataConversions.toZeroBased(nNbreElts), bIgnoreAbsolute != 0, true));
		} finally {
			contexte.release();
		}
	}

	/**
	 * Maximum de données entières ou réelles. 
	 * @param nATraiter Données dont on va déterminer le maximum (données entières ou réelles)
	 * @return Maximum des données
	 */
	public final static WDObjet statMax(String nATraiter) {
		return statMax(nATraiter,1,1);
	}
	
	/**
	 * Maximum de données entières ou réelles. 
	 * @param nATraiter Données dont on va déterminer le maximum (données entières ou réelles)
	 * @return Maximum des données 
	 */
	public final static WDObjet statMax(String nATraiter, int nNbreElts) {
		return statMax(nATraiter,nNbreElts,1);
	}
	
	/**
	 * Maximum de données entières ou réelles. 
	 * @param nATraiter Données dont on va déterminer le maximum (données entières ou réelles)
	 * @return Maximum des données 
	 */
	public final static WDObjet statMax(String nATraiter, int nNbreElts,int nNbreDecim) {
		WDContexte contexte=ContextManager.openContextFlags(encodedStrings[9],0);
		try {
			return new WDReel(Statistics.minOrMax(nATraiter,DataConversions.toZeroBased(nNbreElts), nNbreDecim != 0, false));
		} finally {
			contexte.release();
		}
	}

	/**
	 * Moyenne de données entières ou réelles. 
	 * @param nATraiter Données dont on va déterminer la moyenne (données entières ou réelles)
	 * @return Moyenne des données.
	 */
	public final static WDObjet statMoyenne(String nATraiter) {
		return statMoyenne(nATraiter,0,1,1);
	}
	
	/**
	 * Moyenne de données entières ou réelles. 
	 * @param nATraiter Données dont on va déterminer la moyenne (données entières ou réelles)
	 * @param nType Type de moyenne.
	 * @return Moyenne des données.
	 */
	public final static WDObjet statMoyenne(String nATraiter, int nType) {
		return statMoyenne(nATraiter,nType,1,1);
	}
	
	/**
	 * Moyenne de données entières ou réelles. 
	 * @param nATraiter Données dont on va déterminer la moyenne (données entières ou réelles)
	 * @param nType Type de moyenne.
	 * @return Moyenne des données.
	 */
	public final static WDObjet statMoyenne(String nATraiter, int nType, int nNbreElts) {
		return statMoyenne(nATraiter,nType,nNbreElts,1);
	}
	
	/**
	 * Moyenne de données entières ou réelles. 
	 * @param nATraiter Données dont on va déterminer la moyenne (données entières ou réelles)
	 * @param nType Type de moyenne.
	 * @return Moyenne des données.
	 */
	public final static WDObjet statMoyenne(String nATraiter, int nType, int nNbreElts,int nNbreDecim) {
		WDContexte contexte=ContextManager.openContextFlags(encodedStrings[5],0);
		try {
			return new WDReel(Statistics.meanByType(nATraiter,nType, DataConversions.toZeroBased(nNbreElts), nNbreDecim != 0));
		} finally {
			contexte.release();
		}
	}
	
	/**
	 * Somme de données entières ou réelles. 
	 * @param nATraiter Données dont on va déterminer la somme (données entières ou réelles)
	 * @return Somme des données
	 */
	public final static WDObjet statSomme(String nATraiter) {
		return statSomme(nATraiter,1,1);
	}
	
	/**
	 * Somme de données entières ou réelles. 
	 * @param nATraiter Données dont on va déterminer la somme (données entières ou réelles)
	 * @return Somme des données
	 */
	public final static WDObjet statSomme(String nATraiter, int nNbreElts) {
		return statSomme(nATraiter,nNbreElts,1);
	}
	
	/**
	 * Somme de données entières ou réelles. 
	 * @param nATraiter Données dont on va déterminer la somme (données entières ou réelles)
	 * @return Somme des données. 
	 */
	public final static WDObjet statSomme(String nATraiter, int nNbreElts,int nNbreDecim) {
		WDContexte contexte=ContextManager.openContextFlags(encodedStrings[3],0);
		try {
			return new WDReel(Statistics.sum(nATraiter,DataConversions.toZeroBased(nNbreElts), nNbreDecim != 0));
		} finally {
			contexte.release();
		}
	}

	/**
	 * Variance pour une monoséquence.
	 * @param nATraiter Données dont on va déterminer la variance (données entières ou réelles)
	 * @return Variance des données.
	 */
	public static WDObjet statVariance(String nATraiter) {
		return statVariance(nATraiter,1,1);
	}
	
	/**
	 * Variance pour une monoséquence.
	 * @param nATraiter Données dont on va déterminer la variance (données entières ou réelles)
	 * @return Variance des données.
	 */
	public static WDObjet statVariance(String nATraiter, int nNbreElts) {
		return statVariance(nATraiter,nNbreElts,1);
	}
	
	/**
	 * Variance pour une monoséquence.
	 * @param nATraiter Données dont on va déterminer la variance (données entières ou réelles)
	 * @return Variance des données.
	 */
	public static WDObjet statVariance(String nATraiter, int nNbreElts,int nNbreDecim) {
		WDContexte contexte=ContextManager.openContextFlags(encodedStrings[10],0);
		try {
			return new WDReel(Statistics.variance(nATraiter,DataConversions.toZeroBased(nNbreElts), nNbreDecim != 0, false));
		} finally {
			contexte.release();
		}
	}

	/**
	 * Variance pour une population.
	 * @param nATraiter Données dont on va déterminer la variance (données entières ou réelles)
	 * @return Variance des données.
	 */
	public static WDObjet statVarianceP(String nATraiter) {
		return statVarianceP(nATraiter,1,1);
	}
	
	/**
	 * Variance pour une population.
	 * @param nATraiter Données dont on va déterminer la variance (données entières ou réelles)
	 * @return Variance des données.
	 */
	public static WDObjet statVarianceP(String nATraiter, int nNbreElts) {
		return statVarianceP(nATraiter,nNbreElts,1);
	}
	
	/**
	 * Variance pour une population.
	 * @param nATraiter Données dont on va déterminer la variance (données entières ou réelles)
	 * @return Variance des données.
	 */
	public static WDObjet statVarianceP(String nATraiter, int nNbreElts,int nNbreDecim) {
		WDContexte contexte=ContextManager.openContextFlags(encodedStrings[0],0);
		try {
			return new WDReel(Statistics.variance(nATraiter,DataConversions.toZeroBased(nNbreElts), nNbreDecim != 0, true));
		} finally {
			contexte.release();
		}
	}

	/**
	 * Code de la dernière erreur des fonctions statistiques.
	 * @return Code d'erreur.
	 */
	public final static WDObjet statErreur() {
		WDContexte contexte=ContextManager.openContextFlags(encodedStrings[7],0);
		try {
			return new WDEntier4(Statistics.getErrorCode());
		} finally {
			contexte.release();
		}
	}
	
   // Decodes a string obfuscated with a rotating five-value XOR key.
   private static String decode(char[] p_buffer) {
       int len=p_buffer.length;
       int i=0;
       while(len>i) {
         final int c=p_buffer[i];
         p_buffer[i]=(char)(c^(i%5==0 ? (char)0x10 : (i%5==1? (char)0x4a : (i%5==2? (char)0x5e : (i%5==3? (char)0x3c : (char)0x1f)))));
         i++;
       }
       return new String(p_buffer).intern();
     }
     private static char[] prepare(String p_encoded) {
       char[] buffer=p_encoded.toCharArray();
       if (buffer.length == 1) {
         buffer[0]^=(char)0x1f;
       }
       return buffer;
     }

}
