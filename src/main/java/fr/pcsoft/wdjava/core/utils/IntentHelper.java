package fr.pcsoft.wdjava.core.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.resources.AssetLookup;
import fr.pcsoft.wdjava.core.exception.WDException2;
import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.NumericAccessor;
import fr.pcsoft.wdjava.file.FileLocator;
import fr.pcsoft.wdjava.file.MimeTypeUtils;
import fr.pcsoft.wdjava.file.WDFileException;
import fr.pcsoft.wdjava.ui.activite.ActiviteUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Classe d'aide à l'utilisation des intents.
 */
public class IntentHelper {

	private static final int SHARE_TEXT = 2;
	private static final int WAIT_MODE = 3;
	private static final int SHARE_TYPE_COUNT = 2;
	private static final int NO_FLAGS = 0;
	private static final int SHARE_FILES = 1;
	private static final int DEFAULT_SHARE_TYPE = 1;

	/**
	 * Préfixe identifiant un chemin de fichier local
	 */
	private static final String FILE_SCHEME;
	private static final String[] STRINGS;

	static {
		String[] strings = new String[32];
		FILE_SCHEME = decrypt(prepare(""));
		strings[0] = decrypt(prepare(""));
		strings[1] = decrypt(prepare(""));
		strings[2] = decrypt(prepare(""));
		strings[3] = decrypt(prepare(""));
		strings[4] = decrypt(prepare(""));
		strings[5] = decrypt(prepare(""));
		strings[6] = decrypt(prepare(""));
		strings[7] = decrypt(prepare(""));
		strings[8] = decrypt(prepare(""));
		strings[9] = decrypt(prepare(""));
		strings[10] = decrypt(prepare(""));
		strings[11] = decrypt(prepare(""));
		strings[12] = decrypt(prepare(""));
		strings[13] = decrypt(prepare(""));
		strings[14] = decrypt(prepare(""));
		strings[15] = decrypt(prepare(""));
		strings[16] = decrypt(prepare(""));
		strings[17] = decrypt(prepare(""));
		strings[18] = decrypt(prepare(""));
		strings[19] = decrypt(prepare(""));
		strings[20] = decrypt(prepare(""));
		strings[21] = decrypt(prepare(""));
		strings[22] = decrypt(prepare(""));
		strings[23] = decrypt(prepare(""));
		strings[24] = decrypt(prepare(""));
		strings[25] = decrypt(prepare(""));
		strings[26] = decrypt(prepare(""));
		strings[27] = decrypt(prepare(""));
		strings[28] = decrypt(prepare(""));
		strings[29] = decrypt(prepare(""));
		strings[30] = decrypt(prepare(""));
		strings[31] = decrypt(prepare(""));
		STRINGS = strings;
	}

	/**
	 * Installe une app.
	 * @param pFichier L'apk a  installer.
	 */
	private static void install(File pFichier)
		throws WDException2 {
		PackageInstaller.Session pSession = null;
		try {
			Context pActivity = ActiviteUtils.getCurrentActivity();
			PackageInstaller pInstaller = pActivity.getPackageManager().getPackageInstaller();
			int pSessionID = pInstaller.createSession(new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL));
			pSession = pInstaller.openSession(pSessionID);
			OutputStream pOutStream = pSession.openWrite(STRINGS[14], 0, -1);
			byte buffer[] =new byte[16_384];
			int nbRead;
			FileInputStream pFileStream = new FileInputStream(pFichier);
			try {
				while ((nbRead = pFileStream.read(buffer)) >= 0)
					try {
						pOutStream.write(buffer, 0, nbRead);
					}
					catch (Exception e) {
						throw e;
					}
			}
			finally {
				pFileStream.close();
				pOutStream.close();
			}
			String pIntentAction = STRINGS[15];
			Intent pIntent = new Intent(STRINGS[15]);
			IntentFilter pFilter = new IntentFilter();
			pFilter.addAction(STRINGS[15]);
			pActivity.registerReceiver(new ToastReceiver(), pFilter);
			pSession.commit(PendingIntent.getBroadcast(pActivity, 0, pIntent, NO_FLAGS).getIntentSender());
			pSession.close();
		}
		catch (Exception pException) {
			if (pSession != null)
				try {
					pSession.abandon();
				}
				catch (Exception e) {
					throw e;
				}
			throw new WDException2(MessageFormatter.formatMessage(STRINGS[16]),
					pException.getMessage());
		}
	}


	/**
	 * Lance l'activité adaptée à l'ouverture du chemin envoyé en paramètres.
	 * @param pPathName
	 *            Chemin vers le fichier à ouvrir ou URI
	 */
	public final static void viewPath(String pPathName)
		throws WDException2 {
		Activity pActivity;
		String pSchemePrefix;
		Intent pIntent;

		pIntent = new Intent();
		pIntent.setAction(STRINGS[6]);
		int pPos = pPathName.indexOf(':');
		if (pPos >= 0) {
			pSchemePrefix = pPathName.substring(0, pPos + 1);
		}
		else {
			pSchemePrefix = FILE_SCHEME;
		}
		if (pSchemePrefix.equalsIgnoreCase(FILE_SCHEME)) {
			File pFile;
			String sMimeType;
			// On traite l'intégralité des paths simples comme étant des "fichiers locaux"
			// Contrôle du préfixe de schéma au début
			if (pPathName.startsWith(FILE_SCHEME) && (pPathName.length() > (FILE_SCHEME.length() + 1))) {
				pPathName = pPathName.substring(FILE_SCHEME.length() + 1);
			}

			pFile = FileLocator.getFile(pPathName);

			if (!pFile.exists()) {
				throw new WDException2(MessageFormatter.formatMessage(STRINGS[8]
				));
			}
			// Déterminer le type mime de fichier
			sMimeType = MimeTypeUtils.getMimeType(pFile);
			if (sMimeType.equals("")) {
				// Le type de fichier n'a pas été identifié
				AlertDialog.Builder pDialogBuilder;
				AlertDialog pDialog;
				DialogInterface.OnClickListener pDialogListener;
				pDialogBuilder = new AlertDialog.Builder(ActiviteUtils.getCurrentActivity());
				pDialogBuilder.setCancelable(true);
				pDialogBuilder.setTitle(MessageFormatter.formatText(STRINGS[4]));
				final int[] pDialogID = { DialogWaiter.newDialogId() };
				pDialogListener = new FileOpenListener(pIntent, pFile);


				pDialogBuilder.setItems(new String[] {
						MessageFormatter.formatText(STRINGS[1]),
								MessageFormatter.formatText(STRINGS[0]),
								MessageFormatter.formatText(STRINGS[11]),
								MessageFormatter.formatText(STRINGS[10])
						}, pDialogListener);

				pDialog = pDialogBuilder.create();
				pDialog.setOnDismissListener(new DialogDismissListener(pDialogID));
				pDialog.show();

				DialogWaiter.waitFor(0, pDialogID[0], WAIT_MODE, null);
			}
			else if (sMimeType.compareToIgnoreCase(STRINGS[13]) == 0) {
				// Installation via le PackageInstaller
				install(pFile);
				return;
			}
			else {
				pIntent.setDataAndType(Uri.fromFile(pFile), sMimeType);
			}
		}
		else {
			Uri pURI;
			pURI = Uri.parse(pPathName);
			// Traitement spécifique selon le schéma :
			String pURIScheme = pURI.getScheme();
			if (pURIScheme.equals(STRINGS[3])) {
				pIntent.setAction(STRINGS[2]);
			}
			else if ((pURIScheme.equals(STRINGS[12]))
					|| (pURIScheme.equals(STRINGS[9]))) {
				pIntent.setAction(STRINGS[5]);
			}
			// Ouverture de la ressource dans une activité "standard"
			pIntent.setData(pURI);
		}
		try {
			pActivity = ActiviteUtils.getCurrentActivity();
			pActivity.startActivity(pIntent);
		}
		catch (ActivityNotFoundException ex) {
			throw new WDException2(MessageFormatter.formatMessage(STRINGS[7]
			));
		}
	}

	/**
	 * Permet d'afficher la fenêtre de sélection des applis associées au partage.
	 *
	 * @param pParametres Le type de partage optionnel (1 = fichier(s), 2 = texte)
	 *            suivi des paramètres du partage (fichier(s) ou texte)
	 * @throws WDFileException
	 */
	public final static void share(WDObjet... pParametres)
		throws WDFileException {

		int k, iNbparam;
		int pTypePartage = 0;
		Intent pIntent;
		int iDebut = 0;
		// Lecture des paramètres
		// u1 = 1er champ ou type de partage si présent
		// --> si nbChamp > 1 et que le 1er est de type numérique, c'est le type de
		// partage
		if (iDebut == (iNbparam = pParametres.length)) {
			pTypePartage = DEFAULT_SHARE_TYPE;
		}
		else if ((iNbparam > 1) && (pParametres[iDebut].checkType(NumericAccessor.class) != null)) {
			pTypePartage = pParametres[iDebut].getInt();
			iNbparam--;
			iDebut = 1;
		}
		else {
			pTypePartage = DEFAULT_SHARE_TYPE;
		}
		pIntent = new Intent();
		// Action
		switch (pTypePartage) {
			case SHARE_TEXT:
				pIntent.setAction(STRINGS[24]);
				pIntent.setType(STRINGS[23]);
				String section;
				if (iNbparam > 1) {
					StringBuilder stringbuilder = new StringBuilder();
					k = pParametres.length;
					int j1 = iDebut;
					do {
						if (j1 >= k) {
							break;
						}
						// Séparateur entre les textes, pas avant le premier
						if (j1 > iDebut) {
							stringbuilder.append(STRINGS[30]);
						}
						stringbuilder.append(pParametres[j1].getString());
						j1++;
					}
					while (true);
					section = stringbuilder.toString();
				}
				else {
					if (iNbparam > 0) {
						section = pParametres[iDebut].getString();
					}
					else {
						section = "";
					}
				}
				// Titre et ou message
				pIntent.putExtra(STRINGS[28], section);

				break;

			case SHARE_FILES:
				// Si plusieurs fichiers alors utilisation de l'envoi multiple
				String MIMETypeRef;
				File file;
				Uri uri;
				if (iNbparam != 1) {
					pIntent.setAction(STRINGS[22]);
					ArrayList<Uri> ListeUri = new ArrayList<Uri>();
					String[] tMimeListe = new String[iNbparam];
					int n2 = pParametres.length;
					for (int i2 = iDebut; i2 < n2; i2++) {
						WDObjet param = pParametres[i2];
						file = FileLocator.getFile(param.getString());

						if (!file.exists()) {
							throw new WDFileException(MessageFormatter.formatMessage(STRINGS[21]
									, file.getPath()));
						}
						// Fichier dont le partage est refusé
						if (ApplicationManager.getInstance().isRestricted(file)) {
							throw new WDFileException(MessageFormatter.formatMessage(STRINGS[29]
									, file.getPath()));
						}
						uri = AssetLookup.getUri(file.getPath());
						ListeUri.add(uri);
						tMimeListe[ListeUri.size() - 1] = MimeTypeUtils.getMimeType(file);
					}
					// Détermination du type MIME à utiliser :
					// Si tous les fichiers ont le même type, alors on les fait
					// suivre en spécifiant ce type, sinon la partie commune si possible
					String Mime_Com_Retenu = tMimeListe[0];
					MIMETypeRef = null;
					int pPos = Mime_Com_Retenu.indexOf('/');
					if (pPos > 0) {
						String Partie_Com_Retenu = Mime_Com_Retenu.substring(0, pPos + 1);

						MIMETypeRef = Partie_Com_Retenu;
					}
					for (int pCle = 1; pCle < iNbparam; pCle++) {
						if (!Mime_Com_Retenu.equals(tMimeListe[pCle])) {
							// On recherche si un type commun est possible
							if (MIMETypeRef == null) {
								// On prend un type générique
								Mime_Com_Retenu = STRINGS[27];
								break;
							}
							else {
								// On recherche la partie commune si c'est possible
								if (tMimeListe[pCle].startsWith(MIMETypeRef)) {
									Mime_Com_Retenu = MIMETypeRef + "";
								}
								else {
									// On prend un type générique
									Mime_Com_Retenu = STRINGS[27];
									break;
								}
							}
						}
					}
					pIntent.setType(Mime_Com_Retenu);
					pIntent.putParcelableArrayListExtra(STRINGS[31],
							ListeUri);
				}
				else {
					pIntent.setAction(STRINGS[24]);
					file = FileLocator.getFile(pParametres[iDebut].getString());

					if (!file.exists()) {
						throw new WDFileException(MessageFormatter.formatMessage(STRINGS[21
						], file.getPath()));
					}
					// Fichier dont le partage est refusé
					if (ApplicationManager.getInstance().isRestricted(file)) {
						throw new WDFileException(MessageFormatter.formatMessage(STRINGS[29]
								, file.getPath()));
					}
					// Détermination du type mime de fichier
					MIMETypeRef = MimeTypeUtils.getMimeType(file);
					pIntent.setType(MIMETypeRef);
					pIntent.putExtra(STRINGS[31],
							Uri.fromFile(file));
				}
				break;
			default:
				WDErreurManager.raiseError(MessageFormatter.formatMessage(STRINGS[25]
				));
				break;
		}
		// On vérifie la présence d'au moins une application dans la liste des candidates
		Activity activity = ActiviteUtils.getCurrentActivity();
		List<ResolveInfo> resInfo;
		resInfo = activity.getPackageManager().queryIntentActivities(pIntent, PackageManager.MATCH_DEFAULT_ONLY);
		if ((resInfo == null) || resInfo.isEmpty()) {
			// dans ce cas, on quitte avec une erreur
			throw new WDFileException(MessageFormatter.formatMessage(STRINGS[26]));
		}

		String section = ApplicationManager.getInstance().getAppTitle();
		if (section == null) {
			section = "";
		}
		pIntent = Intent.createChooser(pIntent, section);
		// On lance le menu des applis
		activity.startActivity(pIntent);
	}

	/**
	 * Ouvre la vue système associée au package fourni.
	 *
	 * @param pPackageName
	 *            Le nom du package, si vide, l'application courante
	 *            est utilisée.
	 */
	public final static void viewPackage(String pPackageName) {

		Intent pViewAppSettings;
		Uri pUri;
		String sInternalPackageName = STRINGS[18];
		pViewAppSettings = new Intent(STRINGS[6]);
		if (StringUtils.isEmpty(pPackageName)) {
			sInternalPackageName += ApplicationManager.getInstance().getApplicationInfo2(false).packageName;
		}
		else {
			sInternalPackageName += pPackageName;
		}
		pUri = Uri.parse(sInternalPackageName);


		pViewAppSettings.setData(pUri);
		pViewAppSettings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			ApplicationManager.getInstance().getContext().startActivity(pViewAppSettings);
		}
		catch (ActivityNotFoundException e) {
			// On trace le problème
			DebugChecks.logError(STRINGS[17], e);

		}
	}

	/**
	 * Lance une application en utilisant le nom du package fourni.
	 *
	 * @param pPackage
	 *            Le nom du package de l'application à lancer.
	 */
	public final static void launchApp(String pPackage)
		throws WDException2 {
		ApplicationManager pWDAppTaches;
		PackageManager pPackageManager;
		Intent pLaunchIntent;
		pWDAppTaches = ApplicationManager.getInstance();
		pPackageManager = pWDAppTaches.getPackageManager();
		pLaunchIntent = pPackageManager.getLaunchIntentForPackage(pPackage);
		if (pLaunchIntent != null) {
			try {
				pWDAppTaches.getContext().startActivity(pLaunchIntent);
			}
			catch (ActivityNotFoundException e) {
				throw new WDException2(MessageFormatter.formatMessage(STRINGS[19]
						, pPackage)
						+ "\n" + e.getMessage()); //$NON-NLS-1$
			}
		}
		else {
			throw new WDException2(MessageFormatter.formatMessage(STRINGS[19]
					, pPackage, MessageFormatter.formatMessage(STRINGS[20]
					, pPackage)));
		}
	}

	/**
	 * Décode une chaîne chiffrée.
	 */
	private static String decrypt(char pTab[]) {
		for (int i1 = 0, j2 = pTab.length, k2 = 0; j2 > i1; i1++, k2 = (k2 + 1) % 5) {
			char l1 = pTab[i1];
			char c1 = 0;
			switch (k2) {
				case 0: // '\0'
					c1 = 'Z';
					break;
				case 1: // '\001'
					c1 = '8';
					break;
				case 2: // '\002'
					c1 = '`';
					break;
				case 3: // '\003'
					c1 = '\022';
					break;
				case 4: // '\004'
					c1 = '@';
					break;
			}
			pTab[i1] = (char) (l1 ^ c1);
		}
		return new String(pTab).intern();
	}

	/**
	 * Prépare une chaîne chiffrée pour son décodage.
	 */
	private static char[] prepare(String pChaine) {
		char[] pTab = pChaine.toCharArray();
		if (pTab.length == 1) {
			pTab[0] = (char)(pTab[0]^64);
		}
		return pTab;
	}

	/**
	 * The name that this class gives at the index: 2 the action that opens a telephone URI, 6 the one that views a file
	 * or a URI.
	 */
	public static String getName(int index)
	{
		return STRINGS[index];
	}
}
