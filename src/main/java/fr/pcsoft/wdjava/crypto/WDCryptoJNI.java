package fr.pcsoft.wdjava.crypto;

/**
 * Fonctions de certificats du moteur natif. Le moteur ne peut être fourni : ces méthodes restent natives,
 * et leur appel lève {@link UnsatisfiedLinkError} tant qu'aucune bibliothèque ne les fournit,
 * erreur que {@link CryptoUtils} signale par une {@link fr.pcsoft.wdjava.jni.WDJNIException}.
 */
final class WDCryptoJNI
{
	private WDCryptoJNI()
	{
	}

	static native boolean jniCertificatDeConfianceAjouteBuffer(String fichier, byte[] donnees);

	static native byte[] jniCertificatSigneBuffer(byte[] donnees, String fichier, byte[] certificat, String motDePasse, int options);

	static native int jniCertificatVerifieSignatureBuffer(byte[] donnees, byte[] signature, String fichier, byte[] certificat, String motDePasse,
			String[] certificatsChaines, byte[][] donneesChainees, int options);
}
