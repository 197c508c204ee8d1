package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.finance.FinanceCalculator;

/**
 * Moteur de calculs financiers simples (taux d'intérêt, durée et annuités de prêt) pour l'API WLangage.
 */
public class WDAPIFinance
{
	/**
	 * Flag par défaut.
	 */
	protected static final int defaultFlag = 0;
	private static final String[] contextKeys = new String[] {
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars(""))
	};
	
	/**
	 * Constructeur par défaut 
	 */
	public WDAPIFinance() {
		super();		
	}
	
	/**
	 * Retourne le montant d'un prêt, en fonction d'un taux périodique, d'un nombre de versements, et du montant
	 * des versements constants et périodiques payés.
	 * 
	 * @param p1P1 Taux périodique
	 * @param p1P2 Nombre de versements
	 * @param p1P3 Montant de chaque versement
	 * 
	 * @return Le montant du prêt en cas de succès, une erreur sinon.
	 * 
	 * @api
	 * @wlangage
	 */
	public static final WDObjet finValActuelle(double p1P1, double p1P2, int p1P3, double p1P4, int p1P5) {
		WDContexte ctx = ContextManager.openContextFlags(contextKeys[0], defaultFlag);
		try {
			return new WDReel(FinanceCalculator.presentValue(p1P1,p1P2,p1P3,p1P4,p1P5!=0));
		} finally {
			ctx.release();
		}
	}
	
	/**
	 * Indique si un amortissement a été mis à jour.
	 *
	 * @param p1P1 Nom de l'amortissement
	 * @param p1P2 Année nécessaire
	 * @param p1P3 Valeur initiale
	 * @param p1P4 Valeur résiduelle
	 * @param p1P5 Durée de vie
	 * 
	 * @return Vrai si l'amortissement à bien été modifié
	 * 
	 * @api
	 * @wlangage
	 */
	public static final WDObjet finAmortissement(String p1P1, int p1P2, double p1P3, double p1P4, double p1P5) {
		WDContexte ctx = ContextManager.openContextFlags(contextKeys[4], defaultFlag);
		try {
			return new WDBooleen(FinanceCalculator.updateAmortization(p1P1,p1P2,p1P3,p1P4,p1P5));
		} finally {
			ctx.release();
		}
	}
	
	/**
	 * Retourne l'intérêt d'un placement, en fonction d'un taux périodique, de la période à laquelleest fait le placement, du nombre de versement et du montant des versements constants et périodiques versés.
	 * 
	 * @param p1P1 Taux périodique
	 * @param p1P2 Période (par défaut, 1)
	 * @param p1P3 Nombre de versements (par défaut, 1)
	 * @param p1P4 Montant de chaque versement (par défaut, 1)
	 * 
	 * @return L'intérêt du placement en cas de succès, une erreur sinon.
	 * 
	 * @api
	 * @wlangage
	 */
	public static final WDObjet finInteretPeriode(double p1P1, double p1P2,int p1P3, double p1P4) {
		WDContexte ctx = ContextManager.openContextFlags(contextKeys[5], defaultFlag);
		try {
			return new WDReel(FinanceCalculator.periodInterest(p1P1,p1P2,p1P3,p1P4));
		} finally {
			ctx.release();
		}
	}
	
	/**
	 * Retourne la valeur actuelle nette d'un placement, en fonction du taux d'intérêt, de montants et d'une date.
	 * 
	 * @param p1P1 Taux d'intérêt
	 * @param p1P2 Tableau des montants (dates comprises). La date doit être au format AAAAMMJJ ou saisie sous forme d'une date.
	 * @param p1P3 Date du paiement
	 * 
	 * @return La valeur actuelle nette du placement en cas de succès, une erreur sinon.
	 * 
	 * @api
	 * @wlangage
	 */
	public static final WDObjet finValActuelleNette(double p1P1, String p1P2, int p1P3) {
		return finValActuelleNette(p1P1, p1P2, p1P3, 1);
	}
	
	/**
	 * Retourne le type de la dernière erreur rencontrée sur une manipulation financière.
	 * 
	 * @return Type de l'erreur.
	 * 
	 * @api
	 * @wlangage
	 */
	public static final WDObjet finErreur() {
		WDContexte ctx = ContextManager.openContextFlags(contextKeys[6], defaultFlag);
		try {
			return new WDEntier4(FinanceCalculator.getLastError());
		} finally {
			ctx.release();
		}
	}
	
	/**
	 * Retourne le nombre de versements d'une valeur actuelle, en fonction d'un taux périodique et du montant de chaque versement.
	 * 
	 * @param p1P1 Valeur actuelle
	 * @param p1P2 Taux périodique (par défaut, 1)
	 * @param p1P3 Montant de chaque versement (par défaut, 1)
	 * 
	 * @return Le nombre de versements en cas de succès, une erreur sinon.
	 * 
	 * @api
	 * @wlangage
	 */
	public static final WDObjet finNbVersement(double p1P1, double p1P2,double p1P3) {
		WDContexte ctx = ContextManager.openContextFlags(contextKeys[10], defaultFlag);
		try {
			return new WDReel(FinanceCalculator.paymentCount(p1P1,p1P2,p1P3));
		} finally {
			ctx.release();
		}
	}
	
	/**
	 * Retourne l'amortissement d'un prêt sur une période, en fonction du montant dû du prêt, du taux du prêt, de la période pour laquelle l'amortissement est calculé, du nombre de périodes et de la période à laquelle est réalisé l'amortissement.
	 * 
	 * @param p1P1 Montant du prêt
	 * @param p1P2 Taux du prêt
	 * @param p1P3 Période pour laquelle calculer l'amortissement
	 * @param p1P4 Nombre de périodes (par défaut, 1)
	 * @param p1P5 Période de départ du prêt (par défaut, 1)
	 * 
	 * @return Valeur de l'amortissement en cas de succès, une erreur sinon.
	 * 
	 * @api
	 * @wlangage
	 */
	public static final WDObjet finAmortissementDegressif(double p1P1, double p1P2, double p1P3, int p1P4, int p1P5) {
		WDContexte ctx = ContextManager.openContextFlags(contextKeys[1], defaultFlag);
		try {
			return new WDReel(FinanceCalculator.decliningAmortization(p1P1, p1P2, p1P3, p1P4, p1P5));
		} finally {
			ctx.release();
		}
	}
	
	/**
	 * Retourne le montant d'un prêt, en fonction d'un taux périodique, d'un nombre de versements, du montant des versements constants et périodiques payés et de la valeur finale souhaitée.
	 * 
	 * @param p1P1 Taux périodique
	 * @param p1P2 Nombre de versements
	 * @param p1P3 Montant de chaque versement
	 * @param p1P4 Valeur future (par défaut, 1)
	 * 
	 * @return Le montant du prêt en cas de succès, une erreur sinon.
	 * 
	 * @api
	 * @wlangage
	 */
	public static final WDObjet finValFuture(double p1P1, double p1P2, int p1P3, double p1P4, int p1P5) {
		WDContexte ctx = ContextManager.openContextFlags(contextKeys[3], defaultFlag);
		try {
			return new WDReel(FinanceCalculator.futureValue(p1P1,p1P2,p1P3,p1P4,p1P5!=0));
		} finally {
			ctx.release();
		}
	}
	
	/**
	 * Retourne la valeur de remboursement (annuité) d'un prêt, en fonction d'un taux périodique, du nombre de versements et de la valeur actuelle souscrite.
	 * 
	 * @param p1P1 Taux périodique
	 * @param p1P2 Nombre de versements
	 * @param p1P3 Valeur actuelle
	 * 
	 * @return La valeur de remboursement en cas de succès, une erreur sinon.
	 * 
	 * @api
	 * @wlangage
	 */
	public static final WDObjet finValRemboursement(double p1P1, int p1P2, double p1P3) {
		WDContexte ctx = ContextManager.openContextFlags(contextKeys[8], defaultFlag);
		try {
			return new WDReel(FinanceCalculator.loanPayment(p1P1,p1P2,p1P3));
		} finally {
			ctx.release();
		}
		
	}
	
	/**
	 * Retourne le taux périodique d'un prêt, en fonction du nombre de versements, du montant des versements constants et périodiques payés et de la valeur actuelle souscrite.
	 * 
	 * @param p1P1 Nombre de versements
	 * @param p1P2 Montant de chaque versement (par défaut, 0)
	 * @param p1P3 Valeur actuelle du prêt (par défaut, 1)
	 * 
	 * @return Le taux périodique en cas de succès, une erreur sinon.
	 * 
	 * @api
	 * @wlangage
	 */
	public static final WDObjet finTauxInteret(double p1P1, double p1P2,double p1P3) {
		WDContexte ctx = ContextManager.openContextFlags(contextKeys[9], defaultFlag);
		try {
			// le montant du versement est transmis avec le signe inversé
			return new WDReel(FinanceCalculator.interestRate(p1P1,-p1P2,p1P3));
		} finally {
			ctx.release();
		}
	}
	
	/**
	 * Retourne l'amortissement du prêt sur une période, en fonction de son montant dû, son taux, son nombre de périodes et de la période à laquelle l'amortissement est calculé.
	 * 
	 * @param p1P1 Montant du prêt
	 * @param p1P2 Taux du prêt
	 * @param p1P3 Nombre de périodes
	 * 
	 * @return Valeur de l'amortissement en cas de succès, une erreur sinon.
	 * 
	 * @api
	 * @wlangage
	 */
	public static final WDObjet finAmortissementLineaire(double p1P1, double p1P2,double p1P3) {
		WDContexte ctx = ContextManager.openContextFlags(contextKeys[7], defaultFlag);
		try {
			return new WDReel(FinanceCalculator.linearAmortization(p1P1,p1P2,p1P3));
		} finally {
			ctx.release();
		}
	}

	/**
	 * Retourne la valeur actuelle nette d'un placement, en fonction du taux d'intérêt et de montants (dates comprises).
	 * 
	 * @param p1P1 Taux d'intérêt
	 * @param p1P2 Tableau des montants (dates comprises). La date doit être au format AAAAMMJJ ou saisie sous forme d'une date.
	 * 
	 * @return La valeur actuelle nette du placement en cas de succès, une erreur sinon.
	 * 
	 * @api
	 * @wlangage
	 */
	public static final WDObjet finValActuelleNette(double p1P1, String p1P2) {
		return finValActuelleNette(p1P1, p1P2, 1, 1);
	}
	
	/**
	 * Retourne le nombre de versements d'une valeur actuelle, en fonction d'un taux périodique, du montant de chaque versement et de la valeur finale souhaitée.
	 * 
	 * @param p1P1 Valeur actuelle
	 * @param p1P2 Taux périodique (par défaut, 1)
	 * 
	 * @return Le nombre de versements en cas de succès, une erreur sinon.
	 * 
	 * @api
	 * @wlangage
	 */
	public static final WDObjet finNbVersement(double p1P1,double p1P2) {
		return finNbVersement(p1P1,p1P2, 1);
	}
	
	/**
	 * Retourne l'amortissement d'un prêt sur une période, en fonction de son montant dû, son taux, son nombre de périodes, de la période pour laquelle l'amortissement est calculé et du nombre de périodes.
	 * 
	 * @param p1P1 Montant du prêt
	 * @param p1P2 Taux du prêt
	 * @param p1P3 Période pour laquelle calculer l'amortissement
	 * @param p1P4 Nombre de périodes (par défaut, 1)
	 * 
	 * @return Valeur de l'amortissement en cas de succès, une erreur sinon.
	 * 
	 * @api
	 * @wlangage
	 */
	public static final WDObjet finAmortissementDegressif(double p1P1, double p1P2,double p1P3, int p1P4) {
		return finAmortissementDegressif(p1P1,p1P2,p1P3,p1P4,1);
	}
	
	/**
	 * Retourne le nombre de versements d'une valeur actuelle, en fonction d'un taux périodique, du montant de chaque versement et de la valeur finale souhaitée.
	 * 
	 * @param p1P1 Valeur actuelle
	 * 
	 * @return Le nombre de versements en cas de succès, une erreur sinon.
	 * 
	 * @api
	 * @wlangage
	 */
	public static final WDObjet finNbVersement(double p1P1) {
		return finNbVersement(p1P1,1,1);
	}
	
	/**
	 * Retourne le nombre de versements d'une valeur actuelle, en fonction d'un taux périodique, du montant de chaque versement et de la valeur finale souhaitée.
	 * 
	 * @return Le nombre de versements en cas de succès, une erreur sinon.
	 * 
	 * @api
	 * @wlangage
	 */
	public static final WDObjet finNbVersement() {
		return finNbVersement(0,1,1);
	}
	
	/**
	 * Retourne le montant d'un prêt, en fonction d'un taux périodique, d'un nombre de versements, du montant des versements constants et périodiques payés et de la valeur finale souhaitée.
	 * 
	 * @param p1P1 Taux périodique
	 * @param p1P2 Nombre de versements
	 * @param p1P3 Montant de chaque versement
	 * @param p1P4 Valeur future
	 * 
	 * @return Le montant du prêt en cas de succès, une erreur sinon.
	 * 
	 * @api
	 * @wlangage
	 */
	public static final WDObjet finValFuture(double p1P1, double p1P2, int p1P3, double p1P4) {
		return finValFuture(p1P1,p1P2,p1P3,p1P4,1);
	}
	
	/**
	 * Retourne le montant d'un prêt, en fonction d'un taux périodique, d'un nombre de versements, du montant des versements constants et périodiques payés et de la valeur finale souhaitée.
	 * 
	 * @param p1P1 Taux périodique
	 * @param p1P2 Nombre de versements
	 * @param p1P3 Montant de chaque versement
	 * 
	 * @return Le montant du prêt en cas de succès, une erreur sinon.
	 * 
	 * @api
	 * @wlangage
	 */
	public static final WDObjet finValFuture(double p1P1, double p1P2, int p1P3) {
		return finValFuture(p1P1,p1P2,p1P3,1,1);
	}
	
	/**
	 * Retourne le montant d'un prêt, en fonction d'un taux périodique, d'un nombre de versements, du montant des versements constants et périodiques payés et de la valeur finale souhaitée.
	 * 
	 * @param p1P1 Taux périodique
	 * @param p1P2 Nombre de versements
	 * 
	 * @return Le montant du prêt en cas de succès, une erreur sinon.
	 * 
	 * @api
	 * @wlangage
	 */
	public static final WDObjet finValFuture(double p1P1, double p1P2) {
		return finValFuture(p1P1,p1P2,1,1,1);
	}
	
	/**
	 * Retourne le montant d'un prêt, en fonction d'un taux périodique, d'un nombre de versements, du montant des versements constants et périodiques payés et de la valeur finale souhaitée.
	 * 
	 * @param p1P1 Taux périodique
	 * 
	 * @return Le montant du prêt en cas de succès, une erreur sinon.
	 * 
	 * @api
	 * @wlangage
	 */
	public static final WDObjet finValFuture(double p1P1) {
		return finValFuture(p1P1,0,1,1,1);
	}
	
	/**
	 * Retourne le montant d'un prêt, en fonction d'un taux périodique, d'un nombre de versements, du montant des versements constants et périodiques payés et de la valeur finale souhaitée.
	 * 
	 * @return Le montant du prêt en cas de succès, une erreur sinon.
	 * 
	 * @api
	 * @wlangage
	 */
	public static final WDObjet finValFuture() {
		return finValFuture(0,0,1,1,1);
	}
	
	/**
	 * Retourne la valeur de remboursement (annuité) d'un prêt, en fonction d'un taux périodique, du nombre de versements et de la valeur actuelle souscrite.
	 * 
	 * @param p1P1 Taux périodique
	 * @param p1P2 Nombre de versements
	 * 
	 * @return La valeur de remboursement en cas de succès, une erreur sinon.
	 * 
	 * @api
	 * @wlangage
	 */
	public static final WDObjet finValRemboursement(double p1P1, int p1P2) {
		return finValRemboursement(p1P1,p1P2,1);
	}
	
	/**
	 * Retourne la valeur de remboursement (annuité) d'un prêt, en fonction d'un taux périodique, du nombre de versements et de la valeur actuelle souscrite.
	 * 
	 * @param p1P1 Taux périodique
	 * 
	 * @return La valeur de remboursement en cas de succès, une erreur sinon.
	 * 
	 * @api
	 * @wlangage
	 */
	public static final WDObjet finValRemboursement(double p1P1) {
		return finValRemboursement(p1P1,1,1);
	}
	
	/**
	 * Retourne la valeur de remboursement (annuité) d'un prêt, en fonction d'un taux périodique, du nombre de versements et de la valeur actuelle souscrite.
	 * 
	 * @return La valeur de remboursement en cas de succès, une erreur sinon.
	 * 
	 * @api
	 * @wlangage
	 */
	public static final WDObjet finValRemboursement() {
		return finValRemboursement(0,1,1);
	}
	
	/**
	 * Retourne le taux périodique d'un prêt, en fonction du nombre de versements, du montant des versements constants et périodiques payés et de la valeur actuelle souscrite.
	 * 
	 * @param p1P1 Nombre de versements
	 * @param p1P2 Montant de chaque versement (par défaut, 0)
	 * 
	 * @return Le taux périodique en cas de succès, une erreur sinon.
	 * 
	 * @api
	 * @wlangage
	 */
	public static final WDObjet finTauxInteret(double p1P1,double p1P2) {
		return finTauxInteret(p1P1,p1P2,1);
	}
	
	/**
	 * Retourne le taux périodique d'un prêt, en fonction du nombre de versements, du montant des versements constants et périodiques payés et de la valeur actuelle souscrite.
	 * 
	 * @param p1P1 Nombre de versements
	 * 
	 * @return Le taux périodique en cas de succès, une erreur sinon.
	 * 
	 * @api
	 * @wlangage
	 */
	public static final WDObjet finTauxInteret(double p1P1) {
		return finTauxInteret(p1P1,0,1);
	}
	
	/**
	 * Retourne l'amortissement d'un prêt sur une période, en fonction de son montant dû, son taux, son nombre de périodes, de la période pour laquelle l'amortissement est calculé, du nombre de périodes et de la période à laquelle est réalisé l'amortissement.
	 * 
	 * @param p1P1 Montant du prêt
	 * @param p1P2 Taux du prêt
	 * @param p1P3 Période pour laquelle calculer l'amortissement
	 * 
	 * @return Valeur de l'amortissement en cas de succès, une erreur sinon.
	 * 
	 * @api
	 * @wlangage
	 */
	public static final WDObjet finAmortissementDegressif(double p1P1, double p1P2, double p1P3) {
		return finAmortissementDegressif(p1P1, p1P2, p1P3, 1, 1);
	}
	
	/**
	 * Retourne l'intérêt d'un placement, en fonction d'un taux périodique, de la période à laquelleest fait le placement, du nombre de versement et du montant des versements constants et périodiques versés.
	 * 
	 * @param p1P1 Taux périodique
	 * @param p1P2 Période (par défaut, 1)
	 * @param p1P3 Nombre de versements (par défaut, 1)
	 * 
	 * @return L'intérêt du placement en cas de succès, une erreur sinon.
	 * 
	 * @api
	 * @wlangage
	 */
	public static final WDObjet finInteretPeriode(double p1P1, double p1P2, int p1P3) {
		return finInteretPeriode(p1P1,p1P2,p1P3,1);
	}
	
	/**
	 * Retourne l'intérêt d'un placement, en fonction d'un taux périodique, de la période à laquelleest fait le placement, du nombre de versement et du montant des versements constants et périodiques versés.
	 * 
	 * @param p1P1 Taux périodique
	 * @param p1P2 Période (par défaut, 1)
	 * 
	 * @return L'intérêt du placement en cas de succès, une erreur sinon.
	 * 
	 * @api
	 * @wlangage
	 */
	public static final WDObjet finInteretPeriode(double p1P1, double p1P2) {
		return finInteretPeriode(p1P1,p1P2,1,1);
	}
	
	/**
	 * Retourne l'intérêt d'un placement, en fonction d'un taux périodique, de la période à laquelleest fait le placement, du nombre de versement et du montant des versements constants et périodiques versés.
	 * 
	 * @param p1P1 Taux périodique
	 * 
	 * @return L'intérêt du placement en cas de succès, une erreur sinon.
	 * 
	 * @api
	 * @wlangage
	 */
	public static final WDObjet finInteretPeriode(double p1P1) {
		return finInteretPeriode(p1P1,1,1,1);
	}
	
	/**
	 * Retourne l'intérêt d'un placement, en fonction d'un taux périodique, de la période à laquelleest fait le placement, du nombre de versement et du montant des versements constants et périodiques versés.
	 * 
	 * @return L'intérêt du placement en cas de succès, une erreur sinon.
	 * 
	 * @api
	 * @wlangage
	 */
	public static final WDObjet finInteretPeriode() {
		return finInteretPeriode(0,1,1,1);
	}
	
	/**
	 * Retourne la valeur actuelle d'un placement, en fonction d'un taux périodique, d'un nombre de versements, et du montant des versements constants et périodiques payés.
	 * 
	 * @param p1P1 Taux périodique
	 * @param p1P2 Nombre de versements
	 * @param p1P3 Montant de chaque versement
	 * @param p1P4 Valeur future (par défaut, 1)
	 * 
	 * @return Le montant du prêt en cas de succès, une erreur sinon.
	 * 
	 * @api
	 * @wlangage
	 */
	public static final WDObjet finValActuelle(double p1P1, double p1P2, int p1P3, double p1P4) {
		return finValActuelle(p1P1,p1P2,p1P3,p1P4,1);
	}
	
	/**
	 * Retourne la valeur actuelle d'un placement, en fonction d'un taux périodique, d'un nombre de versements, et du montant des versements constants et périodiques payés.
	 * 
	 * @param p1P1 Taux périodique
	 * @param p1P2 Nombre de versements
	 * @param p1P3 Montant de chaque versement
	 * 
	 * @return Le montant du prêt en cas de succès, une erreur sinon.
	 * 
	 * @api
	 * @wlangage
	 */
	public static final WDObjet finValActuelle(double p1P1, double p1P2, int p1P3) {
		return finValActuelle(p1P1,p1P2,p1P3,1,1);
	}
	
	/**
	 * Retourne le montant d'un prêt, en fonction d'un taux périodique, d'un nombre de versements, du montant des versements constants et périodiques payés et de la valeur finale souhaitée.
	 * 
	 * @param p1P1 Taux périodique
	 * @param p1P2 Nombre de versements
	 * 
	 * @return Le montant du prêt en cas de succès, une erreur sinon.
	 * 
	 * @api
	 * @wlangage
	 */
	public static final WDObjet finValActuelle(double p1P1, double p1P2) {
		return finValActuelle(p1P1,p1P2,1,1,1);
	}
	
	/**
	 * Retourne le montant d'un prêt, en fonction d'un taux périodique, d'un nombre de versements, du montant des versements constants et périodiques payés et de la valeur finale souhaitée.
	 * 
	 * @param p1P1 Taux périodique
	 * 
	 * @return Le montant du prêt en cas de succès, une erreur sinon.
	 * 
	 * @api
	 * @wlangage
	 */
	public static final WDObjet finValActuelle(double p1P1) {
		return finValActuelle(p1P1,0,1,1,1);
	}
	
	/**
	 * Retourne le montant d'un prêt, en fonction d'un taux périodique, d'un nombre de versements, du montant des versements constants et périodiques payés et de la valeur finale souhaitée.
	 * 
	 * @return Le montant du prêt en cas de succès, une erreur sinon.
	 * 
	 * @api
	 * @wlangage
	 */
	public static final WDObjet finValActuelle() {
		return finValActuelle(0,0,1,1,1);
	}
	
	/**
	 * Indique si un amortissement a été mis à jour.
	 *
	 * @param p1P1 Nom de l'amortissement
	 * 
	 * @return Vrai si l'amortissement à bien été modifié
	 * 
	 * @api
	 * @wlangage
	 */
	public static final WDObjet finAmortissement(String p1P1, int p1P2) {
		return finAmortissement(p1P1,p1P2,0,1,1);
	}
	
	/**
	 * Indique si un amortissement a été mis à jour.
	 *
	 * @param p1P1 Nom de l'amortissement
	 * @param p1P2 Année nécessaire
	 * @param p1P3 Valeur initiale
	 * 
	 * @return Vrai si l'amortissement à bien été modifié
	 * 
	 * @api
	 * @wlangage
	 */
	public static final WDObjet finAmortissement(String p1P1, int p1P2, double p1P3) {
		return finAmortissement(p1P1,p1P2,p1P3,1,1);
	}
	
	/**
	 * Indique si un amortissement a été mis à jour.
	 *
	 * @param p1P1 Nom de l'amortissement
	 * @param p1P2 Année nécessaire
	 * @param p1P3 Valeur initiale
	 * @param p1P4 Valeur résiduelle
	 * 
	 * @return Vrai si l'amortissement à bien été modifié
	 * 
	 * @api
	 * @wlangage
	 */
	public static final WDObjet finAmortissement(String p1P1, int p1P2, double p1P3, double p1P4) {
		return finAmortissement(p1P1,p1P2,p1P3,p1P4,1);
	}
	
	/**
	 * Retourne la valeur actuelle nette d'un placement, en fonction du taux d'intérêt, de montants et d'une date.
	 * 
	 * @param p1P1 Taux d'intérêt
	 * @param p1P2 Tableau des montants (dates comprises). La date doit être au format AAAAMMJJ ou saisie sous forme d'une date.
	 * @param p1P3 Date du paiement
	 * 
	 * @return La valeur actuelle nette du placement en cas de succès, une erreur sinon.
	 * 
	 * @api
	 * @wlangage
	 */
	public static final WDObjet finValActuelleNette(double p1P1, String p1P2, int p1P3, int p1P4) {
		WDContexte ctx = ContextManager.openContextFlags(contextKeys[2], defaultFlag);
		try {
			return new WDReel(FinanceCalculator.netPresentValue(p1P1,p1P2,DataConversions.toZeroBased(p1P3),p1P4!=0));
		} finally {
			ctx.release();
		}
	}

	private static char[] toXorChars(String s) {
		final char[] azChar = s.toCharArray();
		if(azChar.length == 1) {
			azChar[0] ^= 0x5c;
		}
		return azChar;
	}

	private static String decodeString(char[] c) {
		final int len = c.length;
		for (int i = 0; len > i; i++) {
			char pc = c[i];
			switch (i % 5) {
			case 0:
				pc ^= 72;
				break;
			case 1:
				pc ^= 59;
				break;
			case 2:
				pc ^= 57;
				break;
			case 3:
				pc ^= 65;
				break;
			default:
				pc ^= 92;
			}			
			c[i] = pc;						
		}
		return new String(c).intern();
	}
}
