package fr.pcsoft.wdjava.crypto;

import fr.pcsoft.wdjava.core.ProgressListener;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.core.resources.AssetLookup;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.StreamUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.file.FileLocator;
import fr.pcsoft.wdjava.file.WDFileException;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJNIHelper;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {
	/**
	 * Constante de choix d'algorithme (clé de 16 octets).<br>
	 * A transmettre à {@link #encrypt(byte[], byte[], int, int, int)} et
	 * {@link #decrypt(byte[], byte[], int, int, int)}.
	 */
	public static final int ALGORITHM_AES = 1;
	/**
	 * Constante de choix d'algorithme (clé de 8 octets).<br>
	 * A transmettre à {@link #encrypt(byte[], byte[], int, int, int)} et
	 * {@link #decrypt(byte[], byte[], int, int, int)}.
	 */
	public static final int ALGORITHM_DES = 2;
	/**
	 * Constante de choix d'algorithme (clé de 32 octets).<br>
	 * A transmettre à {@link #encrypt(byte[], byte[], int, int, int)} et
	 * {@link #decrypt(byte[], byte[], int, int, int)}.
	 */
	public static final int ALGORITHM_AES_256 = 4;
	/**
	 * Constante de mode de chiffrement avec vecteur d'initialisation.<br>
	 * A transmettre à {@link #encrypt(byte[], byte[], int, int, int)} et
	 * {@link #decrypt(byte[], byte[], int, int, int)}.
	 */
	public static final int MODE_CBC = 2;
	/**
	 * Constante de mode de chiffrement sans vecteur d'initialisation.<br>
	 * A transmettre à {@link #encrypt(byte[], byte[], int, int, int)} et
	 * {@link #decrypt(byte[], byte[], int, int, int)}.
	 */
	public static final int MODE_ECB = 1;

	/**
	 * Constante de taille de clé.<br>
	 * A transmettre à {@link #generateRandomBytes(int)}.
	 */
	public static final int KEY_SIZE_SMALL = 1;
	/**
	 * Constante de taille de clé.<br>
	 * A transmettre à {@link #generateRandomBytes(int)}.
	 */
	public static final int KEY_SIZE_MEDIUM = 2;
	/**
	 * Constante de taille de clé.<br>
	 * A transmettre à {@link #generateRandomBytes(int)}.
	 */
	public static final int KEY_SIZE_LARGE = 3;
	private static final String[] messages = {
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
	};

	/**
	 * Chiffre un buffer avec une clé symétrique.<br>
	 * Hors mode {@link #MODE_ECB}, le vecteur d'initialisation est placé en tête du résultat.
	 */
	public static final byte[] encrypt(byte[] input,byte[] key,int algorithm,int mode,int padding) throws CryptoException
	{
		Cipher cipher = createCipher(algorithm,mode,padding);
		try
		{
			cipher.init(Cipher.ENCRYPT_MODE,createKey(key,algorithm));
			// Complète les données par des zéros jusqu'à un multiple de la taille de bloc
			if( padding==2 )
			{
				int blocSize = cipher.getBlockSize();
				int length = input.length;
				if( (length % blocSize)!=0 )
				{
					byte[] tabByte = new byte[((int)Math.ceil(length / (double)blocSize))*blocSize];
					System.arraycopy(input,0,tabByte,0,length);
					input = tabByte;
				}
			}

			byte[] res = cipher.doFinal(input);
			byte[] iv = cipher.getIV();
			if( iv!=null && mode!=MODE_ECB )
			{
				byte[] resultEncryp = new byte[res.length+iv.length];
				System.arraycopy(iv,0,resultEncryp,0,iv.length);
				System.arraycopy(res,0,resultEncryp,iv.length,res.length);
				return resultEncryp;
			}
			return res;
		}
		catch (InvalidKeyException e) {
			throw new CryptoException(MessageFormatter.getMessage(messages[3], new String[0]),e.getMessage());
		}
		catch( Exception e ) {
			throw new CryptoException(MessageFormatter.getMessage(messages[16], new String[0]),e.getMessage());
		}
	}

	/**
	 * Déchiffre un buffer avec une clé symétrique.<br>
	 * Hors mode {@link #MODE_ECB}, le vecteur d'initialisation est lu en tête des données.
	 */
	public static final byte[] decrypt(byte[] input,byte[] key,int algorithm,int mode,int padding) throws CryptoException
	{
		Cipher cipher = createCipher(algorithm,mode,padding);

		try {
			if( mode==MODE_ECB ) {
				cipher.init(Cipher.DECRYPT_MODE,createKey(key,algorithm));
			}
			else {
				int blocSize = cipher.getBlockSize();
				if (blocSize >= input.length) {
					throw new CryptoException(MessageFormatter.getMessage(messages[4], new String[0]));
				}
				byte[] iv = new byte[blocSize];
				byte[] newInput = new byte[input.length - blocSize];
				System.arraycopy(input, 0, iv, 0, blocSize);
				System.arraycopy(input, blocSize, newInput, 0, newInput.length);
				AlgorithmParameterSpec algParamSpec = new IvParameterSpec(iv);
				input = newInput;
				cipher.init(Cipher.DECRYPT_MODE, createKey(key, algorithm), algParamSpec);
			}
			return cipher.doFinal(input);
		}
		catch (InvalidKeyException e) {
			throw new CryptoException(MessageFormatter.getMessage(messages[3], new String[0]),e.getMessage());
		}
		catch (Exception e) {
			throw new CryptoException(MessageFormatter.getMessage(messages[2], new String[0]),e.getMessage());
		}
	}

	// Construit la transformation "algorithme/mode/padding"
	private static final Cipher createCipher(int algorithm,int mode,int padding) throws CryptoException
	{
		StringBuilder stb = new StringBuilder();
		stb.append(getAlgorithmName(algorithm));
		stb.append('/');
		switch( mode )
		{
			case MODE_ECB:
				stb.append(messages[7]);
				break;
			case MODE_CBC:
				stb.append(messages[10]);
				break;
			default:
				throw new CryptoException(MessageFormatter.getMessage(messages[6], new String[0]));
		}
		stb.append('/');
		switch( padding )
		{
			case 2:
				stb.append(messages[5]);
				break;
			case 1:
				stb.append(messages[9]);
				break;
			default:
				throw new CryptoException(MessageFormatter.getMessage(messages[8], new String[0]));
		}

		try {
			return Cipher.getInstance(stb.toString());
		}
		catch( NoSuchAlgorithmException e) {
			throw new CryptoException(MessageFormatter.getMessage(messages[1], new String[0]),e.getMessage());
		}
		catch( NoSuchPaddingException e) {
			throw new CryptoException(MessageFormatter.getMessage(messages[8], new String[0]),e.getMessage());
		}
	}

	// Tronque ou complète par des zéros la clé à la taille attendue par l'algorithme
	private static final SecretKey createKey( byte[] key,int algorithm ) throws CryptoException
	{
		int keyLenCo = keySizeFor(algorithm);

		int keyLen = key.length;
		if( keyLen!=keyLenCo )
		{
			byte[] tmpKey = new byte[keyLenCo];
			System.arraycopy(key,0,tmpKey,0,Math.min(keyLenCo,keyLen));
			key = tmpKey;
		}

		return new SecretKeySpec(key,getAlgorithmName(algorithm));
	}

	private static final String getAlgorithmName( int algorithm ) throws CryptoException
	{
		switch( algorithm )
		{
			case ALGORITHM_DES:
				return messages[12];

			case 3:
				return messages[13];

			case ALGORITHM_AES_256:
			case ALGORITHM_AES:
				return messages[11];

			default:
				break;
		}
		throw new CryptoException(MessageFormatter.getMessage(messages[1], new String[0]));
	}

	// Taille de clé en octets
	private static final int keySizeFor( int algorithm ) throws CryptoException
	{
		switch( algorithm )
		{
			case ALGORITHM_DES:
				return 8;

			case 3:
				return 24;

			case ALGORITHM_AES_256:
				return 32;

			case ALGORITHM_AES:
				return 16;

			default:
				break;
		}
		throw new CryptoException(MessageFormatter.getMessage(messages[1], new String[0]));
	}

	/**
	 * Interroge la bibliothèque native de cryptographie.
	 * @throws WDJNIException Si une erreur se produit
	 */
	public static boolean isCryptoAvailable() throws WDJNIException
	{
		return WDJNIHelper.callBoolean(10,465);
	}

	public static int queryNativeCode(int queryCode, int codeParam) throws WDJNIException
	{
		return WDJNIHelper.callInt(10, 458, queryCode, codeParam);
	}

	/**
	 * Renvoie un tableau d'octets aléatoires généré par la bibliothèque native.<br>
	 * L'argument doit prendre l'une des constantes {@link #KEY_SIZE_SMALL}, {@link #KEY_SIZE_MEDIUM} ou {@link #KEY_SIZE_LARGE}.
	 * @param codeLength La taille demandée.
	 * @return Le tableau d'octets aléatoires.
	 * @throws WDJNIException Si une erreur se produit
	 */
	public static byte[] generateRandomBytes(int codeLength) throws WDJNIException
	{
		return WDJNIHelper.callBytes(10,457,codeLength);
	}

	//============================================================================================================================

	/**
	 * Chiffre les données binaires d'un objet par la bibliothèque native.<br>
	 * @param input Les données en entrée.
	 * @param key La clé.
	 * @param pAlgorithm L'algorithme à utiliser.
	 * @param passwordSize La taille du mot de passe, ignorée si simpleParams est vrai.
	 * @param simpleParams Appel sans taille de mot de passe.
	 * @throws WDJNIException Si une erreur se produit
	 */
	public static byte[] encryptObjectData(WDObjet input,String key,String pAlgorithm,int passwordSize,boolean simpleParams) throws WDJNIException
	{
		if( simpleParams )
		{
			return WDJNIHelper.callBytes(10,462,input.getDonneeBinaire(),key,pAlgorithm);
		}
		return WDJNIHelper.callBytes(10,459,input.getDonneeBinaire(),key,pAlgorithm,passwordSize);
	}

	/**
	 * Déchiffre les données binaires d'un objet par la bibliothèque native.<br>
	 * Utilise les mêmes paramètres que {@link #encryptObjectData(WDObjet, String, String, int, boolean)}.
	 * @throws WDJNIException Si une erreur se produit
	 */
	public static byte[] decryptObjectData(WDObjet input,String key,String pAlgorithm,int passwordSize,boolean simpleParams) throws WDJNIException
	{
		if( simpleParams )
		{
			return WDJNIHelper.callBytes(10,463,input.getDonneeBinaire(),key,pAlgorithm);
		}
		return WDJNIHelper.callBytes(10,460,input.getDonneeBinaire(),key,pAlgorithm,passwordSize);
	}

	//===============================================================================================================================

	/**
	 * Ajoute un certificat "de confiance".<br>
	 * @param codeFile Le chemin du fichier du certificat.
	 * @return Le résultat renvoyé par la bibliothèque native.
	 * @throws WDJNIException Si une erreur se produit
	 */
	public static boolean addTrustedCertificate( String codeFile ) throws WDJNIException
	{
		try {
			byte[] data = null;
			InputStream dataStream = AssetLookup.openAsset(codeFile);
			if (dataStream != null) {
				try {
					data = StreamUtils.readAllBytes(dataStream);
				}
				catch (IOException e) {
					DebugChecks.logError(messages[15], e);
				}
			}
			return WDCryptoJNI.jniCertificatDeConfianceAjouteBuffer(codeFile, data);
		}
		catch( UnsatisfiedLinkError e) {
			throw new WDJNIException(messages[14],e);
		}
	}

	//==============================================================================

	/**
	 * Signe un buffer avec un certificat.<br>
	 * @param input Le buffer en entrée à signer.
	 * @param codeFile Le chemin du fichier du certificat.
	 * @param password Le mot de passe du certificat.
	 * @param flags Les flags.
	 * @return Le buffer signé.
	 * @throws WDJNIException Si une erreur se produit
	 * @throws WDFileException Si une erreur se produit
	 */
	public static byte[] sign(byte[] input,String codeFile,String password,int flags) throws WDJNIException, WDFileException
	{
		try {
			return WDCryptoJNI.jniCertificatSigneBuffer(input, codeFile, FileLocator.readBytes(codeFile, (ProgressListener) null), password, flags);
		}
		catch( UnsatisfiedLinkError e) {
			throw new WDJNIException(messages[0],e);
		}
	}

	/**
	 * Vérifie la signature d'un buffer avec un certificat.<br>
	 * @param input Les données brutes du buffer.
	 * @param signature La signature à tester.
	 * @param codeFile Le chemin du fichier du certificat (peut être vide).
	 * @param password Le mot de passe du certificat.
	 * @param chainedCertificates Les chemins des certificats chaînés.
	 * @param flags Les flags.
	 * @return Le résultat renvoyé par la bibliothèque native.
	 * @throws WDJNIException Si une erreur se produit
	 * @throws WDFileException Si une erreur se produit
	 */
	public static int verifySignature(byte[] input,byte[] signature,String codeFile, String password, String[] chainedCertificates,int flags) throws WDJNIException, WDFileException
	{
		try {
			byte[] certificatorData = null;
			byte[][] data = null;
			if (chainedCertificates != null) {
				data = new byte[chainedCertificates.length][];
				for (int i = 0; i < chainedCertificates.length; i++) {
					data[i] = FileLocator.readBytes(chainedCertificates[i], (ProgressListener) null);
				}
			}
			if (!StringUtils.isEmpty(codeFile)) {
				certificatorData = FileLocator.readBytes(codeFile, (ProgressListener) null);
			}
			return WDCryptoJNI.jniCertificatVerifieSignatureBuffer(input, signature, codeFile, certificatorData, password,
					chainedCertificates,
					data,
					flags);
		}
		catch( UnsatisfiedLinkError e) {
			throw new WDJNIException(messages[17],e);
		}
	}

	private static String decodeString(char[] data) {
		int dataLen = data.length;
		for( int i=0;dataLen>i;i++ )
		{
			char character = data[i];
			int key;
			switch( i % 5 )
			{
			case 0:
				key = 109;
				break;
			case 1:
				key = 33;
				break;
			case 2:
				key = 124;
				break;
			case 3:
				key = 16;
				break;
			default:
				key = 71;
				break;
			}
			data[i] = (char)(character ^ key);
		}

		return (new String(data)).intern();
	}

	private static char[] prepareChars(String input) {
		char[] chars = input.toCharArray();
		if( chars.length == 1 )
		{
			chars[0] = (char)(chars[0] ^ 71);
		}
		return chars;
	}

}
