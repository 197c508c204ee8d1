package fr.pcsoft.wdjava.ftp;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.Platform;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDVoid;
import fr.pcsoft.wdjava.core.Callbackable;
import fr.pcsoft.wdjava.core.utils.StreamUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.core.exception.WDCoreException;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.file.FileLocator;
import fr.pcsoft.wdjava.file.WDFileException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

/**
 * Classe représentant un client FTP.
 */
public class FtpClient implements FtpConnection
{
	public static final int MODE_BINARY= 0x05;
	/**
	 * Constante designant l'autorisation de liste tous les fichiers
	 */
	public static final int LIST_FILES= 0x01;
	/**
	 * Constante designant l'autorisation de liste tous les repertoires
	 */
	public static final int LIST_DIRS= 0x02;
	/**
	 * Constante designant l'autorisation de liste tous les éléments
	 */
	public static final int LIST_ALL= LIST_FILES | LIST_DIRS;

	public static final int LIST_RECURSIVE= 0x04;
	/**
	 * Constante designant l'utilisation d'aucun drapeau
	 */
	public static final int NO_FLAGS= 0x00;

	public static final int MODE_UNDEFINED= -1;

	public static final byte TYPE_BINARY= 3;

	public static final byte TYPE_EBCDIC= 2;

	private static final int BUFFER_SIZE= 64000;

	private static final byte STATUS_OK= 0;

	private static final byte STATUS_NOK= 1;

	private static final byte STATUS_NOK_NONE= 2;

	private static final String PATH_SEPARATOR= "";

	private static final String EMPTY_TEXT= "";
	private static final String[] messageTable;
	static
	{
		// Initialisation de la table de messages
		String[] mess= { decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
				decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
				decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
				decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
				decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
				decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
				decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
				decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
				decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
				decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")) };

		messageTable= mess;
	}

	// Index des commandes (et des codes retour attendus) envoyées au serveur
	private static final int CMD_USER= 0;

	private static final int CMD_PASS= 1;

	private static final int CMD_GREETING= 2;

	private static final int CMD_QUIT= 3;

	private static final int CMD_MKDIR= 4;

	private static final int CMD_PWD= 5;

	private static final int CMD_CWD= 6;

	private static final int CMD_DELETE= 7;

	private static final int CMD_RMDIR= 7;

	private static final int CMD_RENAME_FROM= 8;

	private static final int CMD_RENAME_TO= 9;

	private static final int CMD_PASV= 10;

	private static final int CMD_PORT= 11;

	private static final int CMD_LIST= 12;

	private static final int CMD_SYST= 13;

	private static final int CMD_TYPE= 14;

	private static final int CMD_RETR= 15;

	private static final int CMD_STOR= 16;

	/**
	 * Mode de transfert des données : via un stream de caractère (gestion des retours lignes)
	 */
	public static final byte MODE_ASCII_FLAG= 0x01;

	public static final byte STRUCT_FILE= 0x00;
	/**
	 * Caractère de retour à la ligne CR
	 */
	private static final byte CR_CHAR= 0x0d;
	/**
	 * Caractère de retour à la ligne LF
	 */
	private static final byte LF_CHAR= 0x0a;

	private static final int[][] validReplyCodes= {};
	/**
	 * Séparateur de lignes dépendant du système
	 */
	private static final byte[] LINE_SEPARATOR= DataConversions.getBytesInProjectEncoding(System.getProperty(decode(toChars(""))));

	/**
	 * Nombre de bytes transférés à l'instant t
	 */
	private long bytesTransferred= 0;

	/**
	 * Taille totale des données à transférer
	 */
	private long totalSize= 0;

	/**
	 * Nom de la machine courante.
	 */
	private String currentHost= EMPTY_TEXT;
	/**
	 * Timeout de la demande de connexion en secondes
	 */
	private int timeoutSeconds= 20;

	/**
	 * Flag permettant de savoir si la connexion FTP est passive ou active.
	 */
	private boolean passive= true;

	private Socket controlSocket= null;

	private PrintWriter commandWriter= null;

	private BufferedReader responseReader= null;

	private int responseCode= -1;

	private String responseText= EMPTY_TEXT;

	private String cachedSystemType= null;

	private ListingParser listParser= null;
	/**
	 * Type de transfert des données ASCII ou BINAIRE
	 */
	private int transferMode= -1;

	/**
	 * Dernière entrée traitée
	 */
	private FtpFileEntry currentEntry= null;

	/**
	 * Constructeur de la classe
	 */
	public FtpClient(boolean passive,int timeout)
	{
		this.passive= passive;
		this.timeoutSeconds= timeout;
	}

	private void resetTransfer(int mode,long size) throws IOException, FtpOperationException
	{
		bytesTransferred= 0;
		totalSize= size;
		setTransferMode(mode);
	}

	/**
	 * <p>
	 * Donne le code de retour de la commande FTP émise (premier chiffre du code de la norme FTP).
	 * </p>
	 */
	public final int getResponseCode()
	{
		return responseCode;
	}

	/**
	 * <p>
	 * Donne le message de retour de la commande FTP émise.
	 * </p>
	 */
	public String getResponseText()
	{
		return (responseText);
	}

	public String getCurrentHost()
	{
		return currentHost;
	}

	/**
	 * Fonction permettant de savoir si la connexion FTP est toujours active.
	 * 
	 * @return une valeur booléenne indiquant si la connexion est toujours active.
	 */
	@Override
	public boolean isConnected()
	{
		return (controlSocket != null && controlSocket.isConnected());
	}

	/**
	 * Fonction permettant d'accèder au serveur FTP en tant qu'utilisateur.<br>
	 * 
	 * @param host
	 *           Le nom ou l'ip du serveur ou on veut se connecter. Le nom du réperoire à atteindre
	 *           peut être associé à la chaine.
	 * @param user
	 *           Le nom de l'utilisateur à accéder.
	 * @param pass
	 *           Le mot de passe associé à l'utilisateur.
	 * @param port
	 *           Numéro de port à utiliser.
	 * @throws FtpProtocolException
	 */
	public void openConnection(String host,String user,String pass,int port) throws FtpProtocolException
	{
		boolean bOK= false;
		boolean bTimeout= false;
		String path= null;
		if(host.toLowerCase().startsWith(messageTable[13]))
			host= host.substring(messageTable[13].length());
		// Isolation du chemin et du nom du serveur
		int nIndex= host.indexOf('/');
		if(nIndex > 0)
		{
			path= host.substring(nIndex + 1);
			host= host.substring(0,nIndex);
		}

		try
		{
			currentHost= host;
			if(user == null || user.equals(EMPTY_TEXT))
				user= messageTable[15];
			// Connexion au serveur FTP
			controlSocket= connectWithTimeout(host,port);
			if(controlSocket != null)
			{
				// Activate Timeout
				controlSocket.setSoTimeout(timeoutSeconds * 1000);
				// Retrieve I/O streams
				responseReader= new BufferedReader(new InputStreamReader(controlSocket.getInputStream()));
				commandWriter= new PrintWriter(new OutputStreamWriter(controlSocket.getOutputStream()),true);
				// Read initial response
				readResponse(CMD_GREETING);
				// Login the user
				login(user,pass);
				if(!StringUtils.isEmpty(path))
				{
					// S'il y a un chemin a atteindre
					changeDirectory(path);
				}
				bOK= true;
			}
		}
		catch(SocketTimeoutException ex)
		{
			bOK= false;
			bTimeout= true;
		}
		catch(IOException ex)
		{
			bOK= false;
		}
		catch(FtpOperationException ex)
		{
			bOK= false;
		}
		if(!bOK)
		{
			String msg= MessageFormatter.format(messageTable[14],host,String.valueOf(port),user);
			throw new FtpProtocolException(buildErrorMessage(msg,getResponseText(),bTimeout));
		}
	}

	/**
	 * Fonction déconnectant le client FTP de son serveur.
	 */
	@Override
	public void disconnect()
	{
		currentHost= null;
		controlSocket= null;
		commandWriter= null;
		responseReader= null;
		responseText= null;
		cachedSystemType= null;
		if(listParser != null)
		{
			listParser.release();
			listParser= null;
		}
	}

	/**
	 * Fonction permettant de savoir si un fichier donné (par son nom et chemin) existe sur le
	 * serveur FTP. Le chemin est relatif au répertoire courant de l'utilisateur sur le serveur.
	 * 
	 * @param filename
	 *           Le fichier (et chemin) à tester.
	 * @return true s'il existe sur le serveur FTP, sinon false
	 * @throws WDCoreException
	 */
	@Override
	public boolean exists(String filename) throws WDCoreException
	{
		boolean ok= false;
		boolean timeout= false;
		String msg;
		try
		{
			// Recherche des infos sur le fichier
			if(fetchEntry(filename) != null)
				return true;
			ok= true;
		}
		catch(SocketTimeoutException ex)
		{
			timeout= true;
		}
		catch(IOException e)
		{
		}
		catch(FtpOperationException e)
		{
			return false;
		}
		if(!ok)
		{
			msg= MessageFormatter.format(messageTable[9],filename);
			throw new FtpProtocolException(buildErrorMessage(msg,getResponseText(),timeout));
		}
		return false;
	}

	@Override
	public String readChunk(String filename,int flags,boolean detailed) throws FtpProtocolException
	{
		// Test des drapeaux connues
		if(flags != NO_FLAGS)
		{
			WDErreurManager.signalWarning(MessageFormatter.format(messageTable[37],String.valueOf(flags)));
		}
		String line= EMPTY_TEXT;
		boolean timeout= false;
		String msg;
		FtpFileEntry entry= null;
		try
		{
			entry= fetchEntry(filename);
			// Selon la valeur du param detailed, on construit la chaine
			if(entry != null)
			{
				currentEntry= entry;
				if(detailed)
					line= entry.getFullDate();
				else
					line= entry.getDate();
			}
			else
				line= EMPTY_TEXT;
		}
		catch(SocketTimeoutException ex)
		{
			line= EMPTY_TEXT;
			timeout= true;
		}
		catch(IOException e)
		{
		}
		catch(FtpOperationException e)
		{
		}
		if(line.equals(EMPTY_TEXT))
		{
			msg= MessageFormatter.format(messageTable[9],filename);
			throw new FtpProtocolException(buildErrorMessage(msg,getResponseText(),timeout));
		}
		return line;
	}

	@Override
	public String readFile(String filename,int flags) throws WDCoreException
	{
		// Test des drapeaux connues
		if(flags != NO_FLAGS)
		{
			WDErreurManager.signalWarning(MessageFormatter.format(messageTable[37],String.valueOf(flags)));
		}
		String ret= EMPTY_TEXT;
		boolean timeout= false;
		String msg;
		FtpFileEntry entry= null;
		try
		{
			entry= fetchEntry(filename);
			if(entry != null)
			{
				currentEntry= entry;
				ret= entry.getTime();
			}
			else
				ret= EMPTY_TEXT;
		}
		catch(SocketTimeoutException ex)
		{
			timeout= true;
		}
		catch(IOException e)
		{
		}
		catch(FtpOperationException e)
		{
		}
		if(ret.equals(EMPTY_TEXT))
		{
			msg= MessageFormatter.format(messageTable[9],filename);
			throw new FtpProtocolException(buildErrorMessage(msg,getResponseText(),timeout));
		}
		return ret;
	}

	@Override
	public String getFileAttributes(String filename) throws WDCoreException
	{
		String ret= EMPTY_TEXT;
		boolean ok= false;
		boolean timeout= false;
		String msg;
		FtpFileEntry entry= null;
		try
		{
			entry= fetchEntry(filename);
			if(entry != null)
			{
				currentEntry= entry;
				if(entry.isHidden())
					ret= EMPTY_TEXT + PATH_SEPARATOR;
				if(entry.isDirectory())
					ret+= EMPTY_TEXT;
			}
			else
				ret= messageTable[35];
			ok= true;
		}
		catch(SocketTimeoutException ex)
		{
			timeout= true;
		}
		catch(IOException e)
		{
		}
		catch(FtpOperationException e)
		{
		}
		if(!ok)
		{
			String errset= messageTable[35];
			msg= MessageFormatter.format(messageTable[9],filename);
			throw new FtpProtocolException(buildErrorMessage(msg,getResponseText(),timeout));
		}
		return ret;
	}

	/**
	 * Envoie un fichier ou un répertoire local vers le serveur FTP.
	 */
	@Override
	public void downloadFile(String remoteFilePath,String target,Callbackable function,int mode) throws FtpProtocolException, WDFileException
	{
		String remoteFile= target;

		String localFile= remoteFilePath;

		String msg;
		boolean ok= false;
		boolean timeout= false;
		try
		{
			// Teste de l'existence locale du fichier qui sera envoye
			File localF= FileLocator.getFile(localFile);
			if(!localF.exists() || !localF.canRead())
				throw new FtpProtocolException(MessageFormatter.format(messageTable[9],localFile));
			// Par défaut pas de callback sur l'opération
			WDCallback handler= null;
			if((function != null) && (!function.toString().equals(EMPTY_TEXT)))
			{
				handler= WDCallback.getCallback(function,-1);
			}
			int nResult;
			if(localF.isDirectory())
			{
				// Dans un premier cas, l'elément est un repertoire, on l'upload ainsi que tout se
				// qu'il contient
				long sizeToCopy= 0;
				// Test du callback appele et du nombre de paramètres prevus
				if((handler != null) && (handler.getParamCount() >= 1))
				{
					// On demande à calculer aussi la taille de tous les fichiers (arborescence)
					// contenu dans le repertoire à uploader.
					try
					{
						sizeToCopy= FileLocator.computeSize(localF.getPath(),true,false);
					}
					catch(WDFileException e)
					{
						DebugChecks.reportException(messageTable[23] + EMPTY_TEXT,e);
					}
				}
				resetTransfer(mode,sizeToCopy);
				String targetDir= normalizePath(remoteFile) + PATH_SEPARATOR + localF.getName();
				try
				{
					// Creation du répertoire distant, sans vérification
					makeDirectory(targetDir);
				}
				catch(Exception e)
				{
				}
				// Recursivité des infos
				File[] files= localF.listFiles();
				nResult= uploadFiles(files,targetDir,handler);
			}
			else
			{
				// S'il s'agit d'un fichier
				resetTransfer(mode,localF.length());
				String targetFile= remoteFile;
				if(!targetFile.equals(EMPTY_TEXT) && !targetFile.equals(EMPTY_TEXT))
				{
					// Teste s'il s'agit d'un répertoire
					FtpFileEntry entry= null;
					try
					{
						entry= fetchEntry(targetFile);
					}
					catch(Exception e)
					{
					}
					if(entry != null)
					{
						if(entry.isDirectory())
						{
							// Repertoire trouvé sur le serveur;
							targetFile= FileLocator.addSeparator(remoteFile) + localF.getName();
						}
					}
				}
				else
					targetFile= targetFile + localF.getName();
				nResult= uploadSingleFile(localF,targetFile,handler);
			}
			if(nResult == 1)
			{
				// Probleme
				throw new FtpProtocolException(MessageFormatter.format(messageTable[24],new String[0]));
			}
			ok= true;
		}
		catch(SocketTimeoutException ex)
		{
			timeout= true;
		}
		catch(IOException e)
		{
		}
		catch(FtpOperationException e)
		{
		}
		if(!ok)
		{
			msg= MessageFormatter.format(messageTable[25],remoteFilePath);
			throw new FtpProtocolException(buildErrorMessage(msg,getResponseText(),timeout));
		}
	}

	/**
	 * Envoie une commande au serveur avec ouverture d'une connexion de données, pour y écrire
	 * aContent ou pour lire les données reçues dans lpCallBack.
	 */
	@Override
	public void writeData(String command,WDObjet remoteFile,WDObjet lpCallBack,int nFlags,byte[] aContent) throws FtpProtocolException
	{
		boolean ok= false;
		boolean timeout= false;
		Socket dataSocket= null;
		OutputStream outStream= null;
		BufferedInputStream inStream= null;
		String commArgs= null;
		try
		{
			// Isolation du parametre
			int nSpace= command.indexOf(" ");
			if(nSpace != -1)
			{
				commArgs= command.substring(nSpace + 1,command.length());
				command= command.substring(0,nSpace);
			}
			// Positionne le mode de transfert
			setTransferMode(nFlags);
			try
			{
				dataSocket= openDataConnection(-1,command,commArgs);
				// Ensuite, en fonction du code retour
				int nResult= getResponseCode();
				if(nResult >= 1 && nResult <= 3)
				{
					// La connexion est ok
					if(aContent != null)
					{
						outStream= new BufferedOutputStream(dataSocket.getOutputStream());
						outStream.write(aContent,0,aContent.length);
					}
					else if(lpCallBack != null)
					{
						inStream= new BufferedInputStream(dataSocket.getInputStream());
						int nRead= 0;
						int nBufSize= 4096;
						// Lecture dynamique des données
						ByteArrayOutputStream out= new ByteArrayOutputStream(nBufSize);
						outStream= out;
						byte[] buf= new byte[nBufSize];
						// While data is present
						while((nRead= inStream.read(buf)) != -1)
						{
							out.write(buf,0,nRead);
						}
						if(lpCallBack.isChaine())
							((WDChaine)lpCallBack).setValeur(out.toByteArray());
						else
							lpCallBack.setValeur(EMPTY_TEXT);
					}
					ok= true;
				}
			}
			finally
			{
				if(outStream != null)
				{
					try { outStream.close(); } catch(IOException e) {}
				}
				if(inStream != null)
				{
					try { inStream.close(); } catch(IOException e) {}
				}
				// Fermeture propre de la connexion
				if(dataSocket != null)
				{
					try { dataSocket.close(); } catch(IOException e) {}
				}
				// Lecture de la réponse de fin de transfert
				readResponse(-1);
			}
		}
		catch(SocketTimeoutException ex)
		{
			ok= false;
			timeout= true;
		}
		catch(IOException e)
		{
			ok= false;
		}
		catch(FtpOperationException e)
		{
			ok= false;
		}
		if(!ok)
		{
			String msg= MessageFormatter.format(messageTable[16],new String[0]);
			throw new FtpProtocolException(buildErrorMessage(msg,getResponseText(),timeout));
		}
		// Envoie en retour la réponse du serveur
		remoteFile.setValeur(getResponseText());
	}

	@Override
	public void setProperty(String command,WDObjet remoteFile) throws FtpProtocolException
	{
		boolean ok= false;
		boolean timeout= true;
		String commArgs= null;
		try
		{
			// Isolation du parametre
			int nSpace= command.indexOf(" ");
			if(nSpace != -1)
			{
				if(nSpace + 1 < command.length())
					commArgs= command.substring(nSpace + 1,command.length());
				command= command.substring(0,nSpace);
			}
			int nResult= 0;
			sendCommand(-1,command,commArgs);
			// Ensuite, en fonction du code retour
			nResult= getResponseCode();
			ok= nResult >= 1 && nResult <= 3;
			timeout= false;
		}
		catch(SocketTimeoutException ex)
		{
			ok= false;
		}
		catch(IOException e)
		{
			ok= false;
			timeout= false;
		}
		catch(FtpOperationException e)
		{
			ok= false;
			timeout= false;
		}
		if(!ok)
		{
			String msg= MessageFormatter.format(messageTable[16],new String[0]);
			throw new FtpProtocolException(buildErrorMessage(msg,getResponseText(),timeout));
		}
		// Envoie en retour la réponse du serveur
		remoteFile.setValeur(getResponseText());
	}

	private String normalizePath(String path)
	{
		if(path != null)
		{
			path= StringUtils.replace(StringUtils.replace(path,PATH_SEPARATOR,PATH_SEPARATOR).trim(),PATH_SEPARATOR,PATH_SEPARATOR);
			if(path.endsWith(PATH_SEPARATOR) && path.length() > 1)
				path= path.substring(0,path.length() - 1);
		}
		else
			path= EMPTY_TEXT;
		return path;
	}

	@Override
	public String getCurrentPath() throws WDCoreException
	{
		if(currentEntry == null)
			return EMPTY_TEXT;
		String ret= EMPTY_TEXT;
		if(currentEntry.isHidden())
			ret+= EMPTY_TEXT + PATH_SEPARATOR;
		if(currentEntry.isDirectory())
			ret+= EMPTY_TEXT;
		return ret;
	}

	@Override
	public String getDirectory()
	{
		if(currentEntry == null)
			return EMPTY_TEXT;
		return currentEntry.getName();
	}

	@Override
	public long getTransferredBytes() throws WDCoreException
	{
		return currentEntry == null ? 0 : currentEntry.getSize();
	}

	/**
	 * Rapatrie un fichier ou un répertoire du serveur FTP vers la machine locale.
	 */
	@Override
	public void uploadFile(String remoteFileName,String target,Callbackable lpCallBack,int nMode) throws FtpProtocolException
	{
		String remoteFile= remoteFileName;
		String localFile= target;
		FtpFileEntry entry= null;
		boolean ok= false;
		boolean timeout= false;
		String msg;
		try
		{
			String fileToTransfer= localFile;
			// Par défaut pas de callback sur l'opération
			WDCallback handler= null;
			try
			{
				// Recherche des infos sur le fichier
				entry= fetchEntry(remoteFile);
			}
			catch(Exception e2)
			{
			}
			if(entry == null)
				throw new FtpProtocolException(buildErrorMessage(MessageFormatter.format(messageTable[9],remoteFile),getResponseText(),false));
			FtpFileEntry info= entry;
			if((lpCallBack != null) && (!lpCallBack.toString().equals(EMPTY_TEXT)))
			{
				handler= WDCallback.getCallback(lpCallBack,-1);
			}
			int nResult= 0;
			if(info.isDirectory())
			{
				// Dans un premier cas, l'elément est un repertoire, on le rapatrie ainsi que tout se
				// qu'il contient
				long sizeToCopy= 0;
				// Test du callback appele et du nombre de paramètres prevus
				if((handler != null) && (handler.getParamCount() >= 1))
				{
					// On demande à calculer aussi la taille de tous les fichiers (arborescence)
					// contenu dans le repertoire.
					sizeToCopy= computeTreeSize(entry);
				}
				resetTransfer(nMode,sizeToCopy);
				String targetDir= FileLocator.addSeparator(fileToTransfer) + localName(entry.getName());
				// Creation locale du répertoire
				FileLocator.createDirectory(targetDir);
				// Recursivité des infos
				FtpFileEntry[] sets= listEntries(entry.getPath(),LIST_ALL,null,null);
				nResult= uploadEntries(sets,targetDir,handler);
			}
			else
			{
				resetTransfer(nMode,entry.getSize());
				// Appel de la fonction de chargement, et recuperation du resultat
				nResult= downloadEntry(entry,fileToTransfer,handler);
			}
			if(nResult == 1)
			{
				// Probleme
				throw new FtpProtocolException(MessageFormatter.format(messageTable[24],new String[0]));
			}
			else if(nResult == 2)
				throw new FtpProtocolException(MessageFormatter.format(messageTable[42],localFile));
			ok= true;
		}
		catch(SocketTimeoutException ex)
		{
			timeout= true;
		}
		catch(WDFileException e)
		{
		}
		catch(IOException e)
		{
		}
		catch(FtpOperationException e)
		{
		}
		if(!ok)
		{
			msg= MessageFormatter.format(messageTable[25],remoteFile);
			throw new FtpProtocolException(buildErrorMessage(msg,getResponseText(),timeout));
		}
	}

	private long computeTreeSize(FtpFileEntry localFile) throws IOException, FtpOperationException
	{
		DebugChecks.assertTrue(localFile.isDirectory(),messageTable[22]);
		FtpFileEntry[] sets= listEntries(localFile.getPath(),LIST_ALL,null,null);
		long size= 0;
		int nLen= sets != null ? sets.length : 0;
		// On appele la fonction recursivement
		for(int i= 0;i < nLen;i++)
		{
			FtpFileEntry file= (FtpFileEntry)sets[i];
			if(file.isDirectory())
				size+= computeTreeSize(file);
			else
				size+= file.getSize();
		}
		return size;
	}

	@Override
	public final long getFileSize(String filename) throws FtpProtocolException
	{
		long size= -1;
		boolean timeout= false;
		String msg;
		FtpFileEntry entry= null;
		try
		{
			entry= fetchEntry(filename);
			if(entry != null)
			{
				currentEntry= entry;
				size= entry.getSize();
			}
			else
				size= -1;
		}
		catch(SocketTimeoutException ex)
		{
			timeout= true;
		}
		catch(IOException e)
		{
		}
		catch(FtpOperationException e)
		{
		}
		if(size == -1)
		{
			msg= MessageFormatter.format(messageTable[9],filename);
			throw new FtpProtocolException(buildErrorMessage(msg,getResponseText(),timeout));
		}
		return size;
	}

	@Override
	public String readReply(int flags) throws WDCoreException
	{
		// Test des drapeaux connues
		if(flags != NO_FLAGS)
		{
			WDErreurManager.signalWarning(MessageFormatter.format(messageTable[37],String.valueOf(flags)));
		}
		if(currentEntry == null)
			return messageTable[38];
		return currentEntry.getTime();
	}

	@Override
	public String readReplyText(int flags,boolean longStyle) throws FtpProtocolException
	{
		// Test des drapeaux connues
		if(flags != NO_FLAGS)
		{
			WDErreurManager.signalWarning(MessageFormatter.format(messageTable[37],String.valueOf(flags)));
		}
		if(currentEntry == null)
			if(longStyle)
				return messageTable[44];
			else
				return messageTable[43];
		if(longStyle)
			return currentEntry.getFullDate();
		else
			return currentEntry.getDate();
	}

	@Override
	public String getStatus() throws FtpProtocolException
	{
		String sizehelp= EMPTY_TEXT;
		boolean ok= false;
		boolean timeout= false;
		String msg;
		try
		{
			sendCommand(CMD_PWD,messageTable[46],null);
			if(responseCode != 2)
				throw new FtpOperationException(responseText);
			int i= responseText.indexOf(EMPTY_TEXT);
			int j= responseText.lastIndexOf(EMPTY_TEXT);
			sizehelp= responseText.substring(i + 1,j);
			ok= true;
		}
		catch(SocketTimeoutException ex)
		{
			timeout= true;
		}
		catch(IOException e)
		{
		}
		catch(FtpOperationException e)
		{
		}
		if(!ok)
		{
			msg= MessageFormatter.format(messageTable[47],new String[0]);
			throw new FtpProtocolException(buildErrorMessage(msg,getResponseText(),timeout));
		}
		return sizehelp;
	}

	private int uploadFiles(File[] files,String remoteLocation,WDCallback handler) throws IOException, FtpOperationException
	{
		int ret= 0;
		File file= null;
		for(int i= 0;i < files.length;i++)
		{
			file= files[i];
			if(file.isDirectory())
			{
				String remoteDir= normalizePath(remoteLocation) + PATH_SEPARATOR + file.getName();
				try
				{
					// Creation du répertoire distant, sans vérification
					makeDirectory(remoteDir);
				}
				catch(Exception e)
				{
				}
				ret= uploadFiles(file.listFiles(),remoteDir,handler);
				if(ret != 0)
				{
					// Erreur: sortie directe
					return ret;
				}
			}
			else
			{
				ret= uploadSingleFile(file,normalizePath(remoteLocation) + PATH_SEPARATOR + file.getName(),handler);
				if(ret != 0)
				{
					// Erreur: sortie directe
					return ret;
				}
			}
		}
		return 0;
	}

	@Override
	public void renameFile(String sFrom,String sTo) throws FtpProtocolException
	{

		boolean ok= false;
		boolean timeout= true;
		String msg= EMPTY_TEXT;
		try
		{
			sFrom= normalizePath(sFrom);
			sTo= normalizePath(sTo);
			sendCommand(CMD_RENAME_FROM,messageTable[29],sFrom);
			// Lecture de la réponse
			if(responseCode != 3)
				throw new FtpOperationException(responseText);
			// Succes de la commande précédente, on continue avec la deuxieme partie
			sendCommand(CMD_RENAME_TO,messageTable[30],sTo);
			timeout= false;
			// La lecture de cette réponse donnera le OK final
			switch(responseCode)
			{
				case 2:
					ok= true;
					break;
			}
		}
		catch(SocketTimeoutException ex)
		{
		}
		catch(IOException e)
		{
			timeout= false;
		}
		catch(FtpOperationException e)
		{
			timeout= false;
		}
		if(!ok)
		{
			msg= MessageFormatter.format(messageTable[28],sFrom,sTo);
			throw new FtpProtocolException(buildErrorMessage(msg,getResponseText(),timeout));
		}
	}

	@Override
	public void deleteFile(String filename) throws FtpProtocolException
	{
		boolean ok= false;
		boolean timeout= true;
		String msg= EMPTY_TEXT;
		try
		{
			filename= normalizePath(filename);
			sendCommand(CMD_DELETE,messageTable[32],filename);
			// on teste le retour
			ok= responseCode == 2;
			timeout= false;
		}
		catch(SocketTimeoutException ex)
		{
		}
		catch(IOException e)
		{
			timeout= false;
		}
		catch(FtpOperationException e)
		{
			timeout= false;
		}
		if(!ok)
		{
			msg= MessageFormatter.format(messageTable[31],filename);
			throw new FtpProtocolException(buildErrorMessage(msg,getResponseText(),timeout));
		}
	}

	@Override
	public void removeDirectory(String path) throws FtpProtocolException
	{
		boolean ok= false;
		boolean timeout= false;
		String msg= EMPTY_TEXT;
		try
		{
			// Suppression préalable du contenu du répertoire
			FtpFileEntry[] entries= listEntries(path,LIST_ALL,null,null);
			if(entries != null && entries.length > 0)
			{
				for(int i= 0;i < entries.length;i++)
				{
					FtpFileEntry entry= entries[i];
					String name= entry.getName();
					if(!name.equals(EMPTY_TEXT) && !name.equals(messageTable[10]))
					{
						if(entry.isDirectory())
							removeDirectory(entry.getPath());
						else
							deleteFile(entry.getPath());
					}
				}
			}
			sendCommand(CMD_RMDIR,messageTable[12],normalizePath(path));
			// on teste le retour
			ok= responseCode == 2;
		}
		catch(SocketTimeoutException ex)
		{
			timeout= true;
		}
		catch(IOException e)
		{
		}
		catch(FtpOperationException e)
		{
		}
		if(!ok)
		{
			msg= MessageFormatter.format(messageTable[11],path);
			throw new FtpProtocolException(buildErrorMessage(msg,getResponseText(),timeout));
		}
	}

	@Override
	public void changeDirectory(String path) throws FtpProtocolException
	{
		boolean ok= false;
		boolean timeout= true;
		String msg= EMPTY_TEXT;
		try
		{
			if(!path.equals(EMPTY_TEXT))
			{
				path= normalizePath(path);
				if(path.equals(EMPTY_TEXT))
					path= EMPTY_TEXT;
				sendCommand(CMD_CWD,messageTable[6],path);
				// on teste le retour
				ok= responseCode == 2;
			}
			timeout= false;
		}
		catch(SocketTimeoutException ex)
		{
		}
		catch(IOException e)
		{
			timeout= false;
		}
		catch(FtpOperationException e)
		{
			timeout= false;
		}
		if(!ok)
		{
			msg= MessageFormatter.format(messageTable[5],path);
			throw new FtpProtocolException(buildErrorMessage(msg,getResponseText(),timeout));
		}
	}

	@Override
	public int listFiles(String path,Callbackable function,int flags,WDObjet param) throws FtpProtocolException
	{
		boolean timeout= false;
		try
		{
			WDCallback handler= function != null && !function.toString().equals(EMPTY_TEXT) ? WDCallback.getCallback(function,-1) : null;
			return listEntries(path,flags,handler,param).length;
		}
		catch(SocketTimeoutException ex)
		{
			timeout= true;
		}
		catch(IOException e)
		{
		}
		catch(FtpOperationException e)
		{
		}
		String msg= MessageFormatter.format(messageTable[9],path);
		throw new FtpProtocolException(buildErrorMessage(msg,getResponseText(),timeout));
	}

	@Override
	public void close() throws FtpProtocolException
	{
		boolean ok= false;
		boolean timeout= false;
		String msg;
		try
		{
			checkReady();
			ok= true;
		}
		catch(SocketTimeoutException ex)
		{
			timeout= true;
		}
		catch(IOException e)
		{
		}
		catch(FtpOperationException e)
		{
		}
		finally
		{
			StreamUtils.closeQuietly(responseReader);
			responseReader= null;
			StreamUtils.closeQuietly(commandWriter);
			commandWriter= null;
			if(controlSocket != null)
			{
				try { controlSocket.close(); } catch(IOException e) {}
				controlSocket= null;
			}
		}
		if(!ok)
		{
			msg= MessageFormatter.format(messageTable[39],getCurrentHost());
			throw new FtpProtocolException(buildErrorMessage(msg,getResponseText(),timeout));
		}
	}

	/**
	 * Fonction permettant d'ouvrir la connexion de données sur le serveur FTP (passive ou active)
	 * puis d'envoyer la commande associée.<br>
	 * 
	 * @param nPort
	 *           (int)
	 *           Index de la commande (codes retour attendus).
	 * @param command
	 *           (String)
	 *           La commande que l'on enverra au serveur.
	 * @param commParams
	 *           (String)
	 *           Les paramètres de la commande.
	 * @return la socket de données.
	 * @throws IOException
	 * @throws FtpOperationException
	 */
	private Socket openDataConnection(int nPort,String command,String commParams) throws IOException, FtpOperationException
	{
		ServerSocket listenSocket= null;
		Socket dataSocket;
		try
		{
			if(passive)
			{
				// Ouvre la connexion en reception
				dataSocket= openPassiveSocket();
			}
			else
			{
				// Ouvre une nouvelle connexion en écoute
				listenSocket= openActiveSocket();
				listenSocket.setSoTimeout(timeoutSeconds * 1000);
				dataSocket= null;
			}
			sendCommand(nPort,command,commParams);
			if(!passive)
			{
				// Nous sommes en mode actif
				dataSocket= listenSocket.accept();
			}
		}
		finally
		{
			if(listenSocket != null)
				listenSocket.close();
		}
		return dataSocket;
	}

	private boolean isUnixSystem() throws IOException, FtpOperationException
	{
		return fetchSystemType().toUpperCase().startsWith(messageTable[1]);
	}

	private String fetchSystemType() throws IOException, FtpOperationException
	{
		if(cachedSystemType == null)
		{
			sendCommand(CMD_SYST,messageTable[49],null);
			if(responseCode != 2)
				throw new FtpOperationException(responseText);
			cachedSystemType= responseText.substring(4);
		}

		return cachedSystemType;
	}

	private WDObjet invokeListCallback(WDCallback callback,FtpFileEntry entry,WDObjet param)
	{
		int nParams= Math.min(callback.getParamCount(),6);
		WDObjet[] params= new WDObjet[nParams];
		for(int i= 1;i <= nParams;i++)
		{
			switch(i)
			{
				case 1:
					params[i - 1]= WDCallback.fromString(entry.getName());
					break;
				case 2:
					params[i - 1]= WDCallback.fromLong(entry.getSize());
					break;
				case 3:
					params[i - 1]= WDCallback.fromString(entry.describe());
					break;
				case 4:
					params[i - 1]= WDCallback.fromString(entry.getDate());
					break;
				case 5:
					params[i - 1]= WDCallback.fromString(entry.getTime());
					break;
				case 6:
					if(param != null)
						params[i - 1]= param;
					else
						params[i - 1]= WDCallback.fromInt(0);
					break;
				default:
					break;
			}
		}
		WDObjet result= callback.execute(params);
		if(result != null && !(result instanceof WDVoid))
			return result;
		// Sans valeur de retour, le listing continue
		return new WDBooleen(true);
	}

	private FtpFileEntry[] listEntries(String path,int flags,WDCallback callback,WDObjet param) throws IOException, FtpOperationException
	{
		ArrayList<FtpFileEntry> list= new ArrayList<>(500);
		String dir= normalizePath(path);
		String filter= FileLocator.extractPart(dir,12);
		Pattern pattern= null;
		if(filter.indexOf('*') != -1 || filter.indexOf('?') != -1)
		{
			// Le nom contient des jokers : on liste le répertoire parent et on filtre
			pattern= Pattern.compile(StringUtils.wildcardToRegex(filter,true),Pattern.CASE_INSENSITIVE);
			dir= normalizePath(FileLocator.extractPart(dir,2));
		}
		listParser= getListParser();
		Socket dataSocket= null;
		BufferedReader reader= null;
		try
		{
			dataSocket= openDataConnection(CMD_LIST,messageTable[8],dir);
			reader= new BufferedReader(new InputStreamReader(dataSocket.getInputStream()));
			String line= reader.readLine();
			if(line != null && line.length() > 0)
			{
				selectListParser(line);
				String prefix= null;
				do
				{
					FtpFileEntry entry= listParser.parseEntry(null,line);
					DebugChecks.assertNotNull(entry,messageTable[26] + line);
					if(entry != null)
					{
						if(prefix == null)
						{
							if(!entry.getName().equals(EMPTY_TEXT) && pattern == null && entry.getName().equalsIgnoreCase(filter))
								prefix= normalizePath(FileLocator.extractPart(dir,2));
							else
								prefix= dir;
							if(!prefix.equals(EMPTY_TEXT) && !prefix.endsWith(PATH_SEPARATOR))
								prefix= prefix + PATH_SEPARATOR;
						}
						if(matchesFilter(pattern,filter,entry,flags))
						{
							entry.setPath(prefix + entry.getName());
							list.add(entry);
							if(callback != null)
							{
								boolean bContinue= invokeListCallback(callback,entry,param).getBoolean();
								if(!bContinue)
								{
									// Arrêt demandé par la procédure : on rend les entrées déjà lues
									FtpFileEntry[] entries= new FtpFileEntry[list.size()];
									Iterator<FtpFileEntry> iterator= list.iterator();
									int i= 0;
									while(iterator.hasNext())
									{
										entries[i]= iterator.next();
										i++;
									}
									return entries;
								}
								if(!isConnected())
									throw new FtpOperationException(MessageFormatter.format(messageTable[27],new String[0]));
							}
						}
					}
					line= reader.readLine();
				}
				while(line != null);
			}
		}
		finally
		{
			if(reader != null)
				reader.close();
			if(dataSocket != null)
			{
				dataSocket.close();
				if(isConnected())
					readResponse(CMD_LIST);
			}
		}
		return list.toArray(new FtpFileEntry[list.size()]);
	}

	private boolean matchesFilter(Pattern pattern,String filter,FtpFileEntry entry,int flags)
	{
		boolean match= true;
		for(int step= 1;match && step <= 3;step++)
		{
			switch(step)
			{
				case 1:
					// Entrées ignorées
					if(entry.getName().compareTo(EMPTY_TEXT) == 0 || entry.getName().compareTo(messageTable[10]) == 0)
						match= false;
					break;
				case 2:
					// Filtre sur le nom
					if(pattern != null)
						match= pattern.matcher(entry.getName()).matches();
					else
						match= true;
					break;
				case 3:
					// Filtre sur le type d'entrée
					match= ((flags & LIST_DIRS) == LIST_DIRS && entry.isDirectory()) || ((flags & LIST_FILES) == LIST_FILES && !entry.isDirectory());
					break;
				default:
					break;
			}
		}
		return match;
	}

	private FtpFileEntry fetchEntry(String filename) throws IOException, FtpOperationException
	{
		String path= normalizePath(filename);
		BufferedReader reader= null;
		Socket dataSocket= null;
		String line;
		try
		{
			dataSocket= openDataConnection(CMD_LIST,messageTable[8],path);
			reader= new BufferedReader(new InputStreamReader(dataSocket.getInputStream()));
			line= reader.readLine();
			if(line != null && line.toLowerCase().startsWith(messageTable[7]))
				line= reader.readLine();
		}
		finally
		{
			if(reader != null)
				reader.close();
			if(dataSocket != null)
			{
				dataSocket.close();
				readResponse(CMD_LIST);
			}
		}
		if(line != null && line.length() > 0)
		{
			selectListParser(line);
			FtpFileEntry entry= listParser.parseEntry(null,line);
			String name= FileLocator.extractPart(path,12);
			if(entry.getName().equals(EMPTY_TEXT))
				entry.setName(name);
			else if(!entry.getName().equalsIgnoreCase(name))
			{
				// L'entrée lue ne correspond pas au nom demandé : recherche dans le répertoire parent
				FtpFileEntry found= findEntryInParent(path);
				if(found != null)
					return found;
			}
			entry.setPath(path);
			return entry;
		}
		if(responseCode != 2)
			throw new FtpOperationException(EMPTY_TEXT);
		return findEntryInParent(path);
	}

	private FtpFileEntry findEntryInParent(String path)
	{
		try
		{
			String dir= EMPTY_TEXT;
			int nIndex= path.lastIndexOf(PATH_SEPARATOR);
			if(nIndex >= 0)
			{
				nIndex++;
				dir= path.substring(0,nIndex);
				path= path.substring(nIndex,path.length());
			}
			FtpFileEntry[] entries= listEntries(dir,LIST_DIRS,null,null);
			if(entries != null)
			{
				for(int i= 0;i < entries.length;i++)
				{
					FtpFileEntry entry= entries[i];
					if(entry.getName().equalsIgnoreCase(path))
						return entry;
				}
			}
		}
		catch(Exception e)
		{
		}
		return null;
	}

	private int uploadEntries(FtpFileEntry[] entries,String localLocation,WDCallback handler) throws IOException, FtpOperationException
	{
		int nRet= 0;
		for(int i= 0;i < entries.length;i++)
		{
			FtpFileEntry info= entries[i];
			if(info.isDirectory())
			{
				String target= FileLocator.addSeparator(localLocation) + localName(info.getName());
				try
				{
					// Creation du répertoire
					FileLocator.createDirectory(target);
				}
				catch(WDFileException e)
				{
					DebugChecks.reportException(messageTable[36],e);
				}
				// On construit l'arborescence à partir du repertoire courant
				FtpFileEntry[] set= listEntries(info.getPath(),LIST_ALL,null,null);
				nRet= uploadEntries(set,target,handler);
				if(nRet != 0)
				{
					// Si erreur => on stoppe
					return nRet;
				}
			}
			else
			{
				nRet= downloadEntry(info,FileLocator.addSeparator(localLocation) + localName(info.getName()),handler);
				if(nRet != 0)
				{
					// Si erreur => on stoppe
					return nRet;
				}
			}
		}
		return 0;
	}

	/**
	 * Fonction chargeant vraiment les elements en local depuis le serveur FTP
	 * 
	 * @param entry
	 *           Les informations sur le fichier sur le serveur FTP
	 * @param localentry
	 *           Le nom du fichier en local, ou le répertoire local de destination
	 * @param function
	 *           La procédure appelée pendant le transfert
	 * @return une valeur correspondant à :<br>
	 *         0 si OK<br>
	 *         1 si erreur ou annulation du transfert<br>
	 *         2 si erreur sur le fichier de sauvegarde
	 * @throws FtpOperationException
	 * @throws IOException
	 */
	private int downloadEntry(FtpFileEntry entry,String localentry,WDCallback function) throws IOException, FtpOperationException
	{
		File file= new File(localentry);
		Socket dataSocket= null;
		try
		{
			FileOutputStream outStream;
			try
			{
				if(file.exists())
				{
					// Verifie que l'on peut bien écrire sur le fichier
					if(!file.canWrite())
					{
						throw new IOException(messageTable[20] + localentry + messageTable[21]);
					}
				}
				if(file.isDirectory())
					file= new File(file,localName(entry.getName()));
				outStream= new FileOutputStream(file);
			}
			catch(IOException e)
			{
				// Exception à l'ouverture du fichier
				return 2;
			}
			boolean ok;
			try
			{
				// Ouvre la connexion et connecte le flux
				dataSocket= openDataConnection(CMD_RETR,messageTable[19],entry.getPath());
				this.currentEntry= entry;
				ok= downloadData(outStream,dataSocket,entry,function);
			}
			finally
			{
				// Lecture de la réponse de fin de transfert
				if(dataSocket != null)
					readResponse(CMD_RETR);
			}
			return ok ? 0 : 1;
		}
		catch(Exception e)
		{
			// Le fichier local incomplet est supprimé
			file.delete();
			return 1;
		}
		finally
		{
			if(dataSocket != null)
				dataSocket.close();
		}
	}

	/**
	 * Vérifie qu'un nom d'entrée du listing désigne un élément du répertoire local de destination.
	 */
	private static String localName(String name) throws IOException
	{
		if(name == null || name.equals("..") || name.indexOf('/') >= 0 || name.indexOf(File.separatorChar) >= 0)
			throw new IOException(String.valueOf(name));
		return name;
	}

	private boolean downloadData(FileOutputStream outStream,Socket dataSocket,FtpFileEntry dataInfo,WDCallback function) throws IOException
	{
		// Create buffered streams
		BufferedOutputStream outFile= new BufferedOutputStream(outStream);
		BufferedInputStream inStream= null;
		boolean cancel= false;
		try
		{
			int nRead= 0;
			inStream= new BufferedInputStream(new DataInputStream(dataSocket.getInputStream()));
			// Allocate the buffer
			byte[] buf= new byte[BUFFER_SIZE];
			boolean lastCharIsCR= false;
			while(((nRead= inStream.read(buf,0,buf.length)) >= 0) && (!cancel))
			{
				// Remplissage du buffer tant que le flux n'est pas terminé
				int nTotal= nRead;
				while(nRead >= 0 && nTotal < buf.length)
				{
					nRead= inStream.read(buf,nTotal,buf.length - nTotal);
					nTotal+= (nRead > 0 ? nRead : 0);
				}
				bytesTransferred+= nTotal;
				if(transferMode == MODE_ASCII_FLAG)
				{
					// En mode ascii, les CRLF sont remplacés par le séparateur de lignes du système
					for(int i= 0;i < nTotal;i++)
					{
						boolean nextByteIsLF= buf[i] == LF_CHAR;
						if(lastCharIsCR)
						{
							// CR suivi de LF : séparateur du système, sinon le CR est conservé
							if(nextByteIsLF)
								outFile.write(LINE_SEPARATOR,0,LINE_SEPARATOR.length);
							else
								outFile.write((int)CR_CHAR);
						}
						lastCharIsCR= buf[i] == CR_CHAR;
						if(lastCharIsCR == false && nextByteIsLF == false)
							outFile.write(buf[i]);
					}
				}
				else
					// sinon on écrit directement le buffer
					outFile.write(buf,0,nTotal);
				if(function != null)
				{
					// Si callback defini sur la fonction
					int nParams= Math.min(function.getParamCount(),2);
					WDObjet[] params= new WDObjet[nParams];
					switch(nParams)
					{
						case 2:
							params[1]= WDCallback.fromLong(bytesTransferred);
						case 1:
							params[0]= WDCallback.fromLong(totalSize);
						case 0:
							break;
					}
					WDObjet result= function.execute(params);
					if(result != null && !(result instanceof WDVoid))
					{
						// La procédure renvoie faux pour interrompre le transfert
						cancel= !result.getBoolean();
					}
				}
			}
			// En mode ASCII, un fichier terminant par CR garde ce CR
			if(transferMode == MODE_ASCII_FLAG && lastCharIsCR)
				outFile.write((int)CR_CHAR);
		}
		finally
		{
			if(inStream != null)
				inStream.close();
			outFile.flush();
			outFile.close();
		}
		return !cancel;
	}

	private int uploadSingleFile(File localF,String localfile,WDCallback function) throws IOException, FtpOperationException
	{
		boolean bResult;
		FileInputStream inStream= null;
		Socket dataSocket= null;
		localfile= normalizePath(localfile);
		// Ouvre le fichier à transferer
		try
		{
			inStream= new FileInputStream(localF);
		}
		catch(IOException e)
		{
			return 2;
		}
		try
		{
			// Ouvre une connexion en écoute ou passive
			dataSocket= openDataConnection(CMD_STOR,messageTable[45],localfile);
			// copie le fichier sur le serveur
			bResult= uploadData(inStream,dataSocket,function);
		}
		finally
		{
			if(dataSocket != null)
			{
				// Close the data socket
				dataSocket.close();
				readResponse(CMD_STOR);
			}
		}
		return !bResult ? 1 : 0;
	}

	private boolean uploadData(FileInputStream inStream,Socket dataSocket,WDCallback function) throws IOException, FtpOperationException
	{
		BufferedOutputStream outFile= null;
		BufferedInputStream inFile= null;
		boolean cancel= false;
		try
		{
			inFile= new BufferedInputStream(inStream);
			// Ouvre un flux de sortie
			outFile= new BufferedOutputStream(new DataOutputStream(dataSocket.getOutputStream()));
			// Utilise un buffer pour la lecture/ecriture
			byte[] buf= new byte[BUFFER_SIZE];
			int nRead= 0;
			int nWrite= 0;
			byte[] lastWrote= null;
			while(((nRead= inFile.read(buf)) > 0) && (!cancel))
			{
				if(transferMode == MODE_ASCII_FLAG)
				{
					// En mode ascii, le séparateur de lignes du système est remplacé par CRLF
					for(int i= 0;i < nRead;i++)
					{
						int nCount= 0;
						boolean bMatch;
						// Comparaison du séparateur avec les octets à partir de la position courante
						while(true)
						{
							if(nWrite < LINE_SEPARATOR.length && (i + nWrite) < nRead)
							{
								if(buf[i + nWrite] != LINE_SEPARATOR[nWrite])
								{
									bMatch= false;
									break;
								}
								nCount++;
								nWrite++;
								continue;
							}
							bMatch= true;
							break;
						}
						if(bMatch)
						{
							if(nWrite != LINE_SEPARATOR.length)
							{
								// Séparateur coupé par la fin du buffer : les octets sont mis de côté
								lastWrote= new byte[nCount];
								for(int j= 0;j < nCount;j++)
									lastWrote[j]= buf[i + j];
								continue;
							}
							outFile.write(CR_CHAR);
							outFile.write(LF_CHAR);
							lastWrote= null;
							i+= nCount - 1;
						}
						else
						{
							if(lastWrote != null)
							{
								outFile.write(lastWrote);
								lastWrote= null;
							}
							outFile.write(buf[i]);
						}
						nWrite= 0;
					}
				}
				else
					outFile.write(buf,0,nRead);
				// Verify if a last byte hasn't been left
				if(null != lastWrote)
					outFile.write(lastWrote);
				bytesTransferred+= nRead;
				if(function != null)
				{
					// Si callback defini sur la fonction
					int nParams= Math.min(function.getParamCount(),2);
					WDObjet[] params= new WDObjet[nParams];
					switch(nParams)
					{
						case 2:
							params[1]= WDCallback.fromLong(bytesTransferred);
						case 1:
							params[0]= WDCallback.fromLong(totalSize);
						case 0:
							break;
					}
					WDObjet result= function.execute(params);
					if(result != null && !(result instanceof WDVoid))
					{
						// La procédure renvoie faux pour interrompre le transfert
						cancel= !result.getBoolean();
					}
				}
			}
		}
		finally
		{
			if(inFile != null)
				inFile.close();
			if(outFile != null)
			{
				outFile.flush();
				outFile.close();
			}
		}
		return !cancel;
	}

	/**
	 * Fonction permettant d'ouvrir la connexion de données en mode passif.<br>
	 * 
	 * @return la socket de données.
	 * @throws IOException
	 * @throws FtpOperationException
	 */
	private Socket openPassiveSocket() throws IOException, FtpOperationException
	{
		// Envoyer la demande
		sendCommand(CMD_PASV,messageTable[0],null);
		// Le resultat contient les numéros d'ip et de port entre parenthèses
		String[] array= new String[6];
		responseText= responseText.substring(responseText.indexOf('(') + 1,responseText.indexOf(')'));
		// Recuperation de l'IP et du numéro de port
		StringTokenizer tokens= new StringTokenizer(responseText,PATH_SEPARATOR);
		for(int i= 0;i < 6;i++)
			array[i]= tokens.nextToken();
		String fileIp= array[0] + PATH_SEPARATOR + array[1] + PATH_SEPARATOR + array[2] + PATH_SEPARATOR + array[3];
		// Isolation du port du serveur
		int port= (Integer.parseInt(array[4]) << 8) + Integer.parseInt(array[5]);
		return connectWithTimeout(fileIp,port);
	}

	private ServerSocket openActiveSocket() throws IOException, FtpOperationException
	{
		int[] piIPAddress= new int[6];
		String sAdress= controlSocket.getLocalAddress().getHostAddress();
		// Isolation des numéros IP dans la chaine
		StringTokenizer tokens= new StringTokenizer(sAdress,PATH_SEPARATOR);
		for(int i= 0;i < 4;i++)
		{
			piIPAddress[i]= Integer.parseInt(tokens.nextToken());
		}
		// Create server socket
		ServerSocket listenSocket= new ServerSocket(0);
		int nPortNumber= listenSocket.getLocalPort();
		piIPAddress[4]= (nPortNumber & 0xFF00) >> 8;
		piIPAddress[5]= (nPortNumber & 0x00FF);
		// Vue l'ouverture de la socket en serveur, on envoie l'IP de la machine en parametre
		StringBuffer portCommand= new StringBuffer();
		for(int i= 0;i < piIPAddress.length;i++)
		{
			portCommand.append(piIPAddress[i]);
			if(i < piIPAddress.length - 1)
				portCommand.append(PATH_SEPARATOR);
		}
		// Send the port command to the FTP server
		sendCommand(CMD_PORT,messageTable[34],portCommand.toString());
		return listenSocket;
	}

	/**
	 * Fonction permettant d'envoyer une commande au serveur FTP puis de lire sa réponse.
	 * 
	 * @param port
	 *           Index de la commande (codes retour attendus), -1 pour ne pas les vérifier.
	 * @param command
	 *           La commande.
	 * @param params
	 *           Paramètres de la commande, ou null.
	 * @throws FtpOperationException
	 * @throws IOException
	 */
	private void sendCommand(int port,String command,String params) throws FtpOperationException, IOException
	{
		resetResponse();
		// On envoie la commande au serveur FTP
		if(commandWriter == null)
			return;
		try
		{
			if(null != params)
			{
				commandWriter.print(command + " " + params + messageTable[4]);
			}
			else
			{
				commandWriter.print(command + messageTable[4]);
			}
			commandWriter.flush();
		}
		finally
		{
			// Ensuite on récupere la réponse
			readResponse(port);
		}
	}

	@Override
	public void makeDirectory(String param) throws WDCoreException
	{
		boolean ok= false;
		boolean timeout= true;
		String msg= EMPTY_TEXT;
		try
		{
			// On solicite la creation du répertoire
			param= normalizePath(param);
			sendCommand(CMD_MKDIR,messageTable[3],param);
			ok= responseCode == 2;
			timeout= false;
		}
		catch(SocketTimeoutException ex)
		{
		}
		catch(IOException e)
		{
			timeout= false;
		}
		catch(FtpOperationException e)
		{
			timeout= false;
		}
		if(!ok)
		{
			msg= MessageFormatter.format(messageTable[2],param);
			throw new FtpProtocolException(buildErrorMessage(msg,getResponseText(),timeout));
		}
	}

	private void checkReady() throws IOException, FtpOperationException
	{
		sendCommand(CMD_QUIT,messageTable[48],null);
		if(responseCode != 2)
			throw new FtpOperationException(responseText);
	}

	private void resetResponse()
	{
		responseCode= -1;
		responseText= EMPTY_TEXT;
	}

	/**
	 * Fonction permettant de recuperer la réponse envoyée par le serveur FTP.
	 * 
	 * @throws FtpOperationException
	 * @throws IOException
	 */
	private void readResponse(int commPort) throws FtpOperationException, IOException
	{
		StringBuffer buffer= new StringBuffer();
		String sLine;
		do
		{
			// Les lignes vides sont ignorées
			sLine= responseReader.readLine();
			while(sLine != null && sLine.length() == 0)
				sLine= responseReader.readLine();
			if(sLine == null)
				throw new FtpOperationException(EMPTY_TEXT);
			buffer.append(sLine).append("\n");
		}
		while(!isReplyLine(sLine));
		responseText= buffer.toString();
		responseCode= parseReplyCode(sLine);
		if(commPort == -1)
			return;
		boolean found= false;
		for(int i= 0;i < validReplyCodes[commPort].length;i++)
		{
			if(responseCode == validReplyCodes[commPort][i])
			{
				found= true;
				break;
			}
		}
		// Si aucun des codes retour ne correspond
		if(!found)
			throw new FtpOperationException(responseText);
	}

	/**
	 * Fonction permettant d'indiquer au serveur le login de l'utilisateur.<br>
	 * 
	 * @param user
	 *           Le nom de l'utilisateur.
	 * @param pwd
	 *           Le mot de passe choisi par l'utilisateur
	 * @throws FtpOperationException
	 * @throws IOException
	 */
	private void login(String user,String pwd) throws FtpOperationException, IOException
	{
		// Send the user name
		sendCommand(CMD_USER,messageTable[41],user);
		if(responseCode != 3 && responseCode != 2)
			throw new FtpOperationException(responseText);
		// Send the password
		sendCommand(CMD_PASS,messageTable[40],pwd);
		if(responseCode != 2)
			throw new FtpOperationException(responseText);
	}

	/**
	 * Fonction choisissant le type de listing avec lequel le gestionnaire travaillera.<br>
	 * 
	 * @param firstLine
	 */
	private void selectListParser(String firstLine) throws IOException, FtpOperationException
	{
		ListingParser listParser= getListParser();
		if(!listParser.isDateSupported())
		{
			if(FtpListParser.isEntryLine(firstLine))
			{
				this.listParser= new FtpListParser();
			}
		}
	}

	/**
	 * Fonction donnant acces au gestionnaire de listing en fonction du type de système
	 * utilisé par le serveur.
	 * 
	 * @return une instance implémentant l'interface ListingParser.
	 * @throws FtpOperationException
	 * @throws IOException
	 */
	private ListingParser getListParser() throws IOException, FtpOperationException
	{
		if(listParser == null)
		{
			// Determiner le système du serveur (en ne prenant pas en compte la casse)
			if(isUnixSystem())
			{
				listParser= new FtpListParser();
			}
			else
			{
				listParser= new UnixListingParser();
			}
		}
		return listParser;
	}

	/**
	 * Test de la dernière ligne d'une réponse (code sur 3 chiffres suivi d'un espace).
	 */
	private boolean isReplyLine(String sLine)
	{
		return (sLine != null && sLine.length() >= 4 && sLine.charAt(3) == ' ' && Character.isDigit(sLine.charAt(0))
				&& Character.isDigit(sLine.charAt(1)) && Character.isDigit(sLine.charAt(2)));
	}

	/**
	 * Parsing du code réponse (premier chiffre).
	 */
	private int parseReplyCode(String line)
	{
		if(line != null && line.length() > 0)
		{
			char nDigit= line.charAt(0);
			if(!Character.isDigit(nDigit))
				return 0;
			int nCode= Integer.parseInt(String.valueOf(nDigit));
			if(nCode < 1 && nCode >= 0)
				return 0;
			return nCode;
		}
		return 0;
	}

	private String buildErrorMessage(String update,String sResponse,boolean bTimeout)
	{
		if(bTimeout)
			update+= messageTable[4] + MessageFormatter.format(messageTable[18],new String[0]);
		else if(sResponse != null && !sResponse.equals(EMPTY_TEXT))
			update+= messageTable[4] + MessageFormatter.format(messageTable[17],sResponse);
		return update;
	}

	private void setTransferMode(int mode) throws IOException, FtpOperationException
	{
		if(mode == transferMode)
			return;
		if(mode == MODE_ASCII_FLAG)
		{
			sendCommand(CMD_TYPE,messageTable[33],EMPTY_TEXT);
			transferMode= MODE_ASCII_FLAG;
		}
		else
		{
			sendCommand(CMD_TYPE,messageTable[33],EMPTY_TEXT);
			transferMode= 0;
		}
	}

	/**
	 * Connecte au serveur en respectant le timeout.
	 */
	private Socket connectWithTimeout(String sHost,int nPort)
	{
		final Socket[] socket= new Socket[1];
		// Ouvre la connexion avec un timeout
		ConnectThread connectThread= new ConnectThread(this,socket,sHost,nPort);
		connectThread.setDaemon(true);
		connectThread.start();
		int nTimeout= timeoutSeconds * 1000;
		try
		{
			connectThread.join(nTimeout);
		}
		catch(InterruptedException e1)
		{
		}
		if(DeviceUtils.getPlatform() != Platform.ANDROID)
		{
			connectThread.stop();
		}
		return socket[0];
	}

	private static String decode(char[] c)
	{
		for(int i= 0,n= c.length;i < n;i++)
		{
			switch(i % 5)
			{
				case 0:
					c[i]^= 0xa;
					break;
				case 1:
					c[i]^= 0x42;
					break;
				case 2:
					c[i]^= 0x30;
					break;
				case 3:
					c[i]^= 0x19;
					break;
				default:
					c[i]^= 0x4b;
					break;
			}
		}
		return new String(c).intern();
	}

	private static char[] toChars(String s)
	{
		char[] c= s.toCharArray();
		if(c.length == 1)
			c[0]^= 0x4b;
		return c;
	}

}
