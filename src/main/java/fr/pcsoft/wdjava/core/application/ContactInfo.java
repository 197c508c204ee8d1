package fr.pcsoft.wdjava.core.application;

/**
 * Contact de l'application (destinataire des rapports d'erreur) : aucune adresse tant que le projet n'en donne pas.
 */
public class ContactInfo
{
	private String adresseEmail = "";

	public String getAdresseEmail()
	{
		return adresseEmail;
	}
}
