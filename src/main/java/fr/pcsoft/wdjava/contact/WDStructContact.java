/*
 * Keeps the fields of the Contact structure as static values, so the whole application shares one
 * contact record. reset puts each field back to an empty state. Because the state is shared and
 * unsynchronized, every reader and writer sees the same values.
 */
package fr.pcsoft.wdjava.contact;

import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDEntier8;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;

/**
 * La structure Contact : le contact en cours du carnet d'adresses, lu ou à écrire.
 */
public final class WDStructContact
{
	public static WDEntier8 ID = new WDEntier8();
	public static WDChaine AdresseBureau = new WDChaine();
	public static WDChaine AdresseDomicile = new WDChaine();
	public static WDChaine EtatBureau = new WDChaine();
	public static WDChaine EtatDomicile = new WDChaine();
	public static WDChaine FaxBureau = new WDChaine();
	public static WDChaine FaxDomicile = new WDChaine();
	public static WDChaine Nom = new WDChaine();
	public static WDChaine Notes = new WDChaine();
	public static WDChaine PaysBureau = new WDChaine();
	public static WDChaine PaysDomicile = new WDChaine();
	public static WDChaine Prenom = new WDChaine();
	public static WDChaine Service = new WDChaine();
	public static WDChaine Societe = new WDChaine();
	public static WDChaine TelephoneBureau = new WDChaine();
	public static WDChaine TelephoneDomicile = new WDChaine();
	public static WDChaine TelephoneMobile = new WDChaine();
	public static WDChaine TelephoneMobileBureau = new WDChaine();
	public static WDChaine TelephonePager = new WDChaine();
	public static WDChaine VilleBureau = new WDChaine();
	public static WDChaine VilleDomicile = new WDChaine();
	public static WDEntier4 NbEmail = new WDEntier4();
	/**
	 * The e-mail addresses start as a one-dimension string array with zero elements.
	 */
	public static WDTableauSimple Email = new WDTableauSimple(1, new int[] { 0 }, 0, WDChaine.getDefaultType());
	/**
	 * The flag starts true, and reset sets it back to true rather than false.
	 */
	public static WDBooleen EnDehors = new WDBooleen(true);

	/**
	 * The constructor is private because the structure exists only through its static fields.
	 */
	private WDStructContact()
	{
	}

	/** Remet la structure à vide. */
	public static void reset()
	{
		ID.setValeur(0L);
		AdresseBureau.setValeur("");
		AdresseDomicile.setValeur("");
		EtatBureau.setValeur("");
		EtatDomicile.setValeur("");
		FaxBureau.setValeur("");
		FaxDomicile.setValeur("");
		Nom.setValeur("");
		Notes.setValeur("");
		PaysBureau.setValeur("");
		PaysDomicile.setValeur("");
		Prenom.setValeur("");
		Service.setValeur("");
		Societe.setValeur("");
		TelephoneBureau.setValeur("");
		TelephoneDomicile.setValeur("");
		TelephoneMobile.setValeur("");
		TelephoneMobileBureau.setValeur("");
		TelephonePager.setValeur("");
		VilleBureau.setValeur("");
		VilleDomicile.setValeur("");
		NbEmail.setValeur(0);
		// The old array is released and replaced rather than emptied, so a reference to Email
		// taken before reset no longer points to the structure's array. Read the field again after
		// calling reset.
		Email.release();
		Email = new WDTableauSimple(1, new int[] { 0 }, 0, WDChaine.getDefaultType());
		EnDehors.setValeur(true);
	}
}
