package fr.pcsoft.wdjava.crypto;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

/**
 * Calcul des condensés (HashChaîne, HashFichier...) : condensé simple, ou HMAC quand une clé est donnée.
 * Les algorithmes sont désignés par les constantes HASH_* de cette classe.
 */
public final class HashUtils
{
	public static final int HASH_MD4 = 1;
	public static final int HASH_MD5 = 2;
	public static final int HASH_SHA_1 = 3;
	public static final int HASH_SHA_224 = 4;
	public static final int HASH_SHA_256 = 5;
	public static final int HASH_SHA_384 = 6;
	public static final int HASH_SHA_512 = 7;

	private HashUtils()
	{
	}

	/**
	 * @return le nom Java de l'algorithme, null s'il est inconnu.
	 */
	private static String algorithmName(int hash, boolean hmac)
	{
		switch (hash)
		{
			case HASH_MD4: return hmac ? null : DigestCalculator.lookupKey;
			case HASH_MD5: return hmac ? "HmacMD5" : "MD5";
			case HASH_SHA_1: return hmac ? "HmacSHA1" : "SHA-1";
			case HASH_SHA_224: return hmac ? "HmacSHA224" : "SHA-224";
			case HASH_SHA_256: return hmac ? "HmacSHA256" : "SHA-256";
			case HASH_SHA_384: return hmac ? "HmacSHA384" : "SHA-384";
			case HASH_SHA_512: return hmac ? "HmacSHA512" : "SHA-512";
			default: return null;
		}
	}

	/**
	 * @param donnees données à hacher.
	 * @param hash algorithme (constante HASH_*).
	 * @param cle clé du HMAC ; null ou vide pour un condensé simple.
	 * @return le condensé.
	 * @throws CryptoException si l'algorithme est inconnu ou indisponible.
	 */
	public static byte[] hash(byte[] donnees, int hash, byte[] cle) throws CryptoException
	{
		boolean hmac = cle != null && cle.length > 0;
		String nom = algorithmName(hash, hmac);
		if (nom == null)
			throw new CryptoException(String.valueOf(hash));
		try
		{
			HashAlgorithm algorithme = hmac ? new HmacCalculator(nom, cle) : new DigestCalculator(nom);
			return algorithme.compute(donnees);
		}
		catch (NoSuchAlgorithmException | InvalidKeyException e)
		{
			throw new CryptoException(nom, e.getMessage());
		}
	}
}
