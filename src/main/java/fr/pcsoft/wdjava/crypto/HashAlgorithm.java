package fr.pcsoft.wdjava.crypto;

/**
 * Algorithme de hachage : calcule le condensé d'un bloc de données.
 */
abstract class HashAlgorithm
{
	private final String algorithm;

	protected HashAlgorithm(String algorithm)
	{
		this.algorithm = algorithm;
	}

	/**
	 * @return le nom de l'algorithme (nom standard de Java).
	 */
	public String getAlgorithm()
	{
		return algorithm;
	}

	public abstract byte[] compute(byte data[]);
}
