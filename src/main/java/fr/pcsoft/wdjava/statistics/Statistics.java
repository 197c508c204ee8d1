package fr.pcsoft.wdjava.statistics;

import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.context.WDContexteMath;

/**
 * Ensemble des fonctions statistiques du langage.
 *
 */
public class Statistics {

	// Contexte = valeurs possibles
	private static final int ERREUR_FIN = 0;
	private static final int ERREUR_VAR_NULL = 1;
	private static final int ERREUR_POURCENT = 2;
	private static final int ERREUR_NEG = 3;
	private static final int ERREUR_DIV = 4;
	private static final int ERREUR_MAUVAISE_VAR = 5;

	private final static int ERREUR_VARIANCE_POPULATION=1;
	private final static int ERREUR_MOYENNE_EQ_ZERO=5;
	private final static int ERREUR_MOYENNE_LN_NEG=2;

	/**
	 * Fonction qui permet de calculer la corrélation.
	 */
	public final static double correlation(String sSource, int nIndexCol1, int nIndexCol2, boolean bLigne)
	{
		WDContexteMath ctxMath = WDAppelContexte.a(WDContexteMath.class);

		// Calcul de la covariance
		double dCovariance = covariance(sSource, nIndexCol1, nIndexCol2, bLigne);
		if (ctxMath.getMaximum() != ERREUR_FIN)
			return 0.0;

		// Calcul de l'écart type de la colonne 1
		double dStdDev1 = standardDeviation(sSource, nIndexCol1, bLigne, true);
		if (ctxMath.getMaximum() != ERREUR_FIN)
			return 0.0;

		// Calcul de l'écart type de la colonne 2
		double dStdDev2 = standardDeviation(sSource, nIndexCol2, bLigne, true);
		if (ctxMath.getMaximum() != ERREUR_FIN)
			return 0.0;

		// Division de covariance par le produit des écarts types
		double dRet;
		if ((dStdDev1 != 0.0) && (dStdDev2 != 0.0))
		{
			dRet = (dCovariance / (dStdDev1 * dStdDev2));
		}
		else
		{
			ctxMath.setMaximum(ERREUR_DIV);
			dRet = 0.0;
		}
		return dRet;
	}

	/**
	 * Fonction qui permet de calculer la covariance.
	 */
	public final static double covariance(String sSource, int nIndexCol1, int nIndexCol2, boolean bLigne)
	{
		WDContexteMath ctxMath = WDAppelContexte.a(WDContexteMath.class);
		ctxMath.resetMaximum();

		// Récupération de la matrice de données
		DataMatrix matData = ctxMath.lookup(sSource, false);
		if (matData == null)
		{
			ctxMath.setMaximum(ERREUR_MAUVAISE_VAR);
			return 0.0;
		}

		int nNbData;
		if (bLigne)
			nNbData = matData.getRowCount();
		else
			nNbData = matData.getColumnCount();
		if (nNbData == 0)
		{
			ctxMath.setMaximum(ERREUR_VAR_NULL);
			return 0.0;
		}

		double dMoy1 = 0.0, dMoy2 = 0.0;
		for (int nIndex = 0; nIndex < nNbData; nIndex++)
		{
			dMoy1 = dMoy1 + matData.getValue(bLigne ? nIndex : nIndexCol1, bLigne ? nIndexCol1 : nIndex);
			dMoy2 = dMoy2 + matData.getValue(bLigne ? nIndex : nIndexCol2, bLigne ? nIndexCol2 : nIndex);
		}
		dMoy1 = dMoy1 / nNbData;
		dMoy2 = dMoy2 / nNbData;

		double dSomme = 0.0;
		for (int nIndex = 0; nIndex < nNbData; nIndex++)
		{
			double dOffset1 = matData.getValue(bLigne ? nIndex : nIndexCol1, bLigne ? nIndexCol1 : nIndex) - dMoy1;
			double dOffset2 = matData.getValue(bLigne ? nIndex : nIndexCol2, bLigne ? nIndexCol2 : nIndex) - dMoy2;
			dSomme = dSomme + (dOffset1 * dOffset2);
		}

		return (dSomme / nNbData);
	}

	/**
	 * Fonction calculant une moyenne de type Arithmétique ou Géométrique ou Harmonique
	 * d'une colonne ou d'une ligne dans une matrice.
	 */
	public final static double meanByType(String sSource, int nType, int nColonneOuLigne, boolean bLigne)
	{
		WDContexteMath ctxMath = WDAppelContexte.a(WDContexteMath.class);
		ctxMath.resetMaximum();

		int nNbData = 0;

		// Récupération de la matrice de données
		DataMatrix matData = ctxMath.lookup(sSource, false);
		if (matData == null)
		{
			ctxMath.setMaximum(ERREUR_MAUVAISE_VAR);
			return 0.0;
		}
		if (bLigne)
			nNbData = matData.getRowCount();
		else
			nNbData = matData.getColumnCount();
		if (nNbData == 0)
		{
			ctxMath.setMaximum(ERREUR_VAR_NULL);
			return 0.0;
		}

		double dRet = 0;
		double dCurVal;

		switch (nType)
		{
			default:
			case 0: // Moyenne arithmétique (tout type autre que 1 et 2)
				for (int nIndex = 0; nIndex < nNbData; nIndex++)
					dRet = dRet + matData.getValue(bLigne ? nIndex : nColonneOuLigne, bLigne ? nColonneOuLigne : nIndex);
				dRet = dRet / nNbData;
				break;
			case 1: // Moyenne géométrique
				for (int nIndex = 0; nIndex < nNbData; nIndex++)
				{
					dCurVal = matData.getValue(bLigne ? nIndex : nColonneOuLigne, bLigne ? nColonneOuLigne : nIndex);
					dRet = dRet + Math.log(dCurVal);
					if (!NumberChecks.isValid(dRet))
					{
						ctxMath.setMaximum(ERREUR_MAUVAISE_VAR);
						return 0.0;
					}
				}
				if (NumberChecks.isValid(dRet))
					dRet = Math.exp(dRet / nNbData);
				else
				{
					ctxMath.setMaximum(ERREUR_NEG);
					dRet = 0.0;
				}
				break;
			case 2: // Moyenne harmonique
				for (int nIndex = 0; nIndex < nNbData; nIndex++)
				{
					dCurVal = matData.getValue(bLigne ? nIndex : nColonneOuLigne, bLigne ? nColonneOuLigne : nIndex);
					if (dCurVal != 0)
						dRet = dRet + (1 / dCurVal);
					else
					{
						ctxMath.setMaximum(ERREUR_DIV);
						return 0.0;
					}
				}
				dRet = nNbData / dRet;
				break;
		}
		return dRet;
	}

	/**
	 * Fonction qui calcule la variance (d'échantillon ou de population).
	 */
	public static double variance(String sSource, int nColonneOuLigne, boolean bLigne, boolean bPopulation)
	{
		WDContexteMath ctxMath = WDAppelContexte.a(WDContexteMath.class);
		ctxMath.resetMaximum();

		int nNbData = 0;

		// Récupération de la matrice de données
		DataMatrix matData = ctxMath.lookup(sSource, false);
		if (matData == null)
		{
			ctxMath.setMaximum(ERREUR_MAUVAISE_VAR);
			return 0.0;
		}
		if (bLigne)
			nNbData = matData.getRowCount();
		else
			nNbData = matData.getColumnCount();
		if (nNbData == 0)
		{
			ctxMath.setMaximum(ERREUR_VAR_NULL);
			return 0.0;
		}
		else if (nNbData < 2)
		{
			ctxMath.setMaximum(ERREUR_POURCENT);
			return 0.0;
		}

		double dRetA = 0;
		double dRetB = 0;

		for (int nIndex = 0; nIndex < nNbData; nIndex++)
		{
			double dCurVal = matData.getValue(bLigne ? nIndex : nColonneOuLigne, bLigne ? nColonneOuLigne : nIndex);
			dRetA = dRetA + (dCurVal * dCurVal);
			dRetB = dRetB + dCurVal;
		}

		dRetB = dRetB * dRetB;
		if (!NumberChecks.isValid(dRetB))
		{   
			ctxMath.setMaximum(ERREUR_MAUVAISE_VAR);
			return 0.0;
		}
		double RetFinal = ((nNbData * dRetA) - dRetB) / ((double) nNbData * (nNbData - (bPopulation ? 0 : 1)));
		return RetFinal;
	}

	/**
	 * Fonction calculant l'écart moyen d'une colonne ou d'une ligne dans une matrice.
	 */
	public final static double meanAbsoluteDeviation(String sSource, int nColonneOuLigne, boolean bLigne)
	{
		WDContexteMath ctxMath = WDAppelContexte.a(WDContexteMath.class);
		ctxMath.resetMaximum();
		int nNbData = 0;

		// Récupération de la matrice de données
		DataMatrix matData = ctxMath.lookup(sSource, false);
		if (matData == null)
		{
			ctxMath.setMaximum(ERREUR_MAUVAISE_VAR);
			return 0.0;
		}
		if (bLigne)
			nNbData = matData.getRowCount();
		else
			nNbData = matData.getColumnCount();
		if (nNbData == 0)
		{
			ctxMath.setMaximum(ERREUR_VAR_NULL);
			return 0.0;
		}
		else if (nNbData < 2)
		{
			ctxMath.setMaximum(ERREUR_POURCENT);
			return 0.0;
		}

		double dRet = 0;

		// Calcul avec les réels
		double dTot = 0;
		for (int nIndex = 0; nIndex < nNbData; nIndex++)
		{
			dTot = dTot + matData.getValue(bLigne ? nIndex : nColonneOuLigne, bLigne ? nColonneOuLigne : nIndex);
		}
		// Calcul de la moyenne
		dTot = dTot / nNbData;

		// Calcul de la somme des différences entre le nombre et la moyenne
		for (int nIndex = 0; nIndex < nNbData; nIndex++)
		{
			dRet = dRet + Math.abs(matData.getValue(bLigne ? nIndex : nColonneOuLigne, bLigne ? nColonneOuLigne : nIndex) - dTot);
		}

		// On fait la moyenne
		dRet = dRet / nNbData;
		return dRet;
	}

	/**
	 * Fonction calculant l'écart type d'une colonne ou d'une ligne dans une matrice.
	 */
	public final static double standardDeviation(String sSource, int nColonneOuLigne, boolean bLigne, boolean bPopulation)
	{
		double dRet = variance(sSource, nColonneOuLigne, bLigne, bPopulation);
		if (dRet < 0.0)
		{
			WDContexteMath ctxMath = WDAppelContexte.a(WDContexteMath.class);
			ctxMath.setMaximum(ERREUR_NEG);
			return 0.0;
		}

		dRet = Math.sqrt(dRet);
		return dRet;
	}

	/**
	 * Fonction calculant la somme d'une ligne ou d'une colonne d'une matrice.
	 */
	public final static double sum(String sSource, int nColonneOuLigne, boolean bLigne)
	{
		WDContexteMath ctxMath = WDAppelContexte.a(WDContexteMath.class);
		ctxMath.resetMaximum();

		// Récupération de la matrice de données
		DataMatrix matData = ctxMath.lookup(sSource, false);
		if (matData == null)
		{
			ctxMath.setMaximum(ERREUR_MAUVAISE_VAR);
			return 0.0;
		}

		int nNbData;
		if (bLigne)
			nNbData = matData.getRowCount();
		else
			nNbData = matData.getColumnCount();
		if (nNbData == 0)
		{
			ctxMath.setMaximum(ERREUR_VAR_NULL);
			return 0.0;
		}

		double dRet = 0.0;
		for (int i = 0; i < nNbData; i++)
		{
			dRet = dRet + matData.getValue(bLigne ? i : nColonneOuLigne, bLigne ? nColonneOuLigne : i);
		}
		return dRet;
	}

	/**
	 * Fonction calculant la valeur min ou max d'une ligne ou d'une colonne d'une matrice.
	 */
	public final static double minOrMax(String sSource, int nColonneOuLigne, boolean bLigne, boolean bMin)
	{
		WDContexteMath ctxMath = WDAppelContexte.a(WDContexteMath.class);
		ctxMath.resetMaximum();

		// Récupération de la matrice de données
		DataMatrix matData = ctxMath.lookup(sSource, false);
		if (matData == null)
		{
			ctxMath.setMaximum(ERREUR_MAUVAISE_VAR);
			return 0.0;
		}

		int nNbData;
		if (bLigne)
			nNbData = matData.getRowCount();
		else
			nNbData = matData.getColumnCount();
		if (nNbData == 0)
		{
			ctxMath.setMaximum(ERREUR_VAR_NULL);
			return 0.0;
		}

		double dRet = 0.0;
		double dVal;
		for (int i = 0; i < nNbData; i++)
		{
			dVal = matData.getValue(bLigne ? i : nColonneOuLigne, bLigne ? nColonneOuLigne : i);
			if (i == 0)
				dRet = dVal;
			else if (bMin)
			{
				if (dVal < dRet)
					dRet = dVal;
			}
			else
			{
				if (dVal > dRet)
					dRet = dVal;
			}
		}

		return dRet;
	}

	/**
	 * Retourne le code d'erreur de l'exécution en cours.
	 */
	public static final int getErrorCode()
	{
		return (WDAppelContexte.a(WDContexteMath.class).getMaximum());
	}

}
