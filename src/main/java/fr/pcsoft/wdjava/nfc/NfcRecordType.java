package fr.pcsoft.wdjava.nfc;

/**
 * Genre d'un enregistrement d'un tag NFC, dans l'ordre des codes de type de {@link WDNFCDonnee}.
 */
public enum NfcRecordType
{
	INCONNU, VIDE, TEXTE, URI, MEDIA
}
