package fr.pcsoft.wdjava.finance;

import java.util.HashMap;
import java.util.Map;

/**
 * Calculs financiers des fonctions Fin* (valeur actuelle, valeur future, annuités, taux, amortissements).
 * Les montants sont exprimés en valeur positive ; seul {@link #interestRate(double, double, double)} reçoit
 * des flux signés (versements de signe opposé à la valeur actuelle).
 * En cas de paramètre invalide, le calcul renvoie 0 et l'erreur est lisible par {@link #getLastError()}.
 */
public final class FinanceCalculator
{
	/** Pas d'erreur. */
	public static final int ERREUR_AUCUNE = 0;
	/** Paramètre invalide (nombre de périodes, taux, période hors limites...). */
	public static final int ERREUR_PARAMETRE = 1;
	/** Le calcul itératif n'a pas convergé. */
	public static final int ERREUR_CONVERGENCE = 2;

	private static final int MAX_ITERATIONS = 200;
	private static final double PRECISION = 1e-12;

	private static int derniereErreur = ERREUR_AUCUNE;

	/** Amortissements nommés (FinAmortissement) : nom -> dotation annuelle par année. */
	private static final Map<String, Map<Integer, Double>> amortissements = new HashMap<String, Map<Integer, Double>>();

	private FinanceCalculator()
	{
	}

	public static synchronized int getLastError()
	{
		return derniereErreur;
	}

	private static double erreur(int code)
	{
		derniereErreur = code;
		return 0.0;
	}

	private static void ok()
	{
		derniereErreur = ERREUR_AUCUNE;
	}

	/**
	 * Valeur actuelle d'une suite de versements constants (et d'une valeur future).
	 *
	 * @param taux taux périodique.
	 * @param nbVersements nombre de versements.
	 * @param versement montant de chaque versement.
	 * @param valeurFuture valeur finale.
	 * @param debutPeriode vrai si les versements ont lieu en début de période.
	 */
	public static synchronized double presentValue(double taux, double nbVersements, int versement, double valeurFuture, boolean debutPeriode)
	{
		if (nbVersements <= 0 || taux <= -1)
			return erreur(ERREUR_PARAMETRE);
		ok();
		if (taux == 0)
			return versement * nbVersements + valeurFuture;
		double actualisation = Math.pow(1 + taux, -nbVersements);
		return versement * (debutPeriode ? 1 + taux : 1) * (1 - actualisation) / taux + valeurFuture * actualisation;
	}

	/**
	 * Valeur future d'une suite de versements constants (et d'une valeur actuelle).
	 */
	public static synchronized double futureValue(double taux, double nbVersements, int versement, double valeurActuelle, boolean debutPeriode)
	{
		if (nbVersements <= 0 || taux <= -1)
			return erreur(ERREUR_PARAMETRE);
		ok();
		if (taux == 0)
			return versement * nbVersements + valeurActuelle;
		double capitalisation = Math.pow(1 + taux, nbVersements);
		return versement * (debutPeriode ? 1 + taux : 1) * (capitalisation - 1) / taux + valeurActuelle * capitalisation;
	}

	/**
	 * Versement constant (annuité) remboursant la valeur actuelle en nbVersements.
	 */
	public static synchronized double loanPayment(double taux, int nbVersements, double valeurActuelle)
	{
		if (nbVersements <= 0 || taux <= -1)
			return erreur(ERREUR_PARAMETRE);
		ok();
		if (taux == 0)
			return valeurActuelle / nbVersements;
		return valeurActuelle * taux / (1 - Math.pow(1 + taux, -nbVersements));
	}

	/**
	 * Nombre de versements nécessaires pour rembourser la valeur actuelle.
	 */
	public static synchronized double paymentCount(double valeurActuelle, double taux, double versement)
	{
		if (versement <= 0 || taux <= -1)
			return erreur(ERREUR_PARAMETRE);
		if (taux == 0)
		{
			ok();
			return valeurActuelle / versement;
		}
		double reste = 1 - valeurActuelle * taux / versement;
		// le versement ne couvre pas les intérêts : le prêt n'est jamais remboursé
		if (reste <= 0)
			return erreur(ERREUR_PARAMETRE);
		ok();
		return -Math.log(reste) / Math.log(1 + taux);
	}

	/**
	 * Part d'intérêt du versement de la période donnée (1 à nbVersements) pour un prêt de montant valeurActuelle.
	 */
	public static synchronized double periodInterest(double taux, double periode, int nbVersements, double valeurActuelle)
	{
		if (nbVersements <= 0 || taux <= -1 || periode < 1 || periode > nbVersements)
			return erreur(ERREUR_PARAMETRE);
		ok();
		if (taux == 0)
			return 0.0;
		double versement = valeurActuelle * taux / (1 - Math.pow(1 + taux, -nbVersements));
		double k = periode - 1;
		double capitalisation = Math.pow(1 + taux, k);
		double capitalRestant = valeurActuelle * capitalisation - versement * (capitalisation - 1) / taux;
		return capitalRestant * taux;
	}

	/**
	 * Taux périodique d'un prêt : résout valeurActuelle*(1+t)^n + versement*((1+t)^n-1)/t = 0,
	 * le versement étant de signe opposé à la valeur actuelle.
	 */
	public static synchronized double interestRate(double nbVersements, double versement, double valeurActuelle)
	{
		if (nbVersements <= 0 || versement == 0 || Math.signum(versement) == Math.signum(valeurActuelle))
			return erreur(ERREUR_PARAMETRE);
		// Recherche par dichotomie sur ]-1, max] : f est monotone en t pour des flux de signes opposés
		double bas = -0.999999, haut = 1.0;
		while (Math.signum(equationTaux(haut, nbVersements, versement, valeurActuelle)) == Math.signum(equationTaux(bas, nbVersements, versement, valeurActuelle)))
		{
			haut *= 2;
			if (haut > 1e6)
				return erreur(ERREUR_CONVERGENCE);
		}
		for (int i = 0; i < MAX_ITERATIONS; i++)
		{
			double milieu = (bas + haut) / 2;
			double f = equationTaux(milieu, nbVersements, versement, valeurActuelle);
			if (Math.abs(haut - bas) < PRECISION || f == 0)
			{
				ok();
				return milieu;
			}
			if (Math.signum(f) == Math.signum(equationTaux(bas, nbVersements, versement, valeurActuelle)))
				bas = milieu;
			else
				haut = milieu;
		}
		ok();
		return (bas + haut) / 2;
	}

	private static double equationTaux(double taux, double n, double versement, double valeurActuelle)
	{
		if (Math.abs(taux) < 1e-15)
			return valeurActuelle + versement * n;
		double capitalisation = Math.pow(1 + taux, n);
		return valeurActuelle * capitalisation + versement * (capitalisation - 1) / taux;
	}

	/**
	 * Amortissement linéaire : (coût - valeur résiduelle) / durée.
	 */
	public static synchronized double linearAmortization(double cout, double valeurResiduelle, double duree)
	{
		if (duree <= 0)
			return erreur(ERREUR_PARAMETRE);
		ok();
		return (cout - valeurResiduelle) / duree;
	}

	/**
	 * Amortissement dégressif de la période donnée : la valeur restante est amortie chaque période au taux donné,
	 * depuis la période de départ, sur nbPeriodes périodes.
	 */
	public static synchronized double decliningAmortization(double montant, double taux, double periode, int nbPeriodes, int periodeDepart)
	{
		if (nbPeriodes <= 0 || taux <= 0 || taux > 1 || periode < periodeDepart || periode >= periodeDepart + nbPeriodes)
			return erreur(ERREUR_PARAMETRE);
		ok();
		return montant * taux * Math.pow(1 - taux, periode - periodeDepart);
	}

	/**
	 * Valeur actuelle nette d'une suite de montants séparés par des points-virgules (ou tabulations, retours chariot),
	 * le premier montant ayant lieu à la période indiquée (à partir de 0).
	 *
	 * @param finPeriode vrai si les montants ont lieu en fin de période (actualisés d'une période de plus).
	 */
	public static synchronized double netPresentValue(double taux, String montants, int premierePeriode, boolean finPeriode)
	{
		if (taux <= -1 || montants == null || premierePeriode < 0)
			return erreur(ERREUR_PARAMETRE);
		double total = 0.0;
		int periode = premierePeriode + (finPeriode ? 1 : 0);
		for (String montant : montants.split("[;\t\r\n]+"))
		{
			montant = montant.trim();
			if (montant.length() == 0)
				continue;
			double valeur;
			try
			{
				valeur = Double.parseDouble(montant.replace(',', '.'));
			}
			catch (NumberFormatException e)
			{
				return erreur(ERREUR_PARAMETRE);
			}
			total += valeur / Math.pow(1 + taux, periode++);
		}
		ok();
		return total;
	}

	/**
	 * Met à jour l'amortissement linéaire nommé pour l'année donnée (1 à durée de vie).
	 *
	 * @return vrai si l'amortissement a été mis à jour.
	 */
	public static synchronized boolean updateAmortization(String nom, int annee, double valeurInitiale, double valeurResiduelle, double dureeVie)
	{
		if (nom == null || nom.length() == 0 || dureeVie <= 0 || annee < 1 || annee > dureeVie || valeurResiduelle > valeurInitiale)
		{
			erreur(ERREUR_PARAMETRE);
			return false;
		}
		Map<Integer, Double> dotations = amortissements.get(nom);
		if (dotations == null)
		{
			dotations = new HashMap<Integer, Double>();
			amortissements.put(nom, dotations);
		}
		dotations.put(annee, (valeurInitiale - valeurResiduelle) / dureeVie);
		ok();
		return true;
	}
}
