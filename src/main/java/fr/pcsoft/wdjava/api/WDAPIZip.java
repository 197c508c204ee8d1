/*
 * Wraps ZipManager operations as static entry points that take an archive alias string. Most
 * methods open a default WDContexte named by an entry of the strings table and call one ZipManager
 * method. They wrap its result in a WDEntier4, WDEntier8, WDChaine or WDBooleen and release the
 * context in a finally block. Methods that catch ErrorCode report it through WDErreurManager and
 * return the error's code, or an empty WDChaine, instead of throwing. The rest let anything thrown
 * propagate once the context is released. A WDObjet argument is split by isNumerique into an entry
 * index or a name, or into a flag or a path, and shorter overloads fill in defaults and delegate.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.WdCoreConstants;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDEntier8;
import fr.pcsoft.wdjava.file.FileLocator;
import fr.pcsoft.wdjava.errors.ErrorCode;
import fr.pcsoft.wdjava.zip.ZipManager;

import java.io.File;

public class WDAPIZip
			implements
			WdCoreConstants
{
	/**
	 * Built once at class load and read only by fixed index, one per operation, to name the
	 * context each call opens; moving an entry renames the context of the method that uses that
	 * index.
	 */
	private static final String[]	strings	=	{
					/* 0 */decodeChars(prepareChars("")),
					/* 1 */decodeChars(prepareChars("")),
					/* 2 */decodeChars(prepareChars("")),
					/* 3 */decodeChars(prepareChars("")),
					/* 4 */decodeChars(prepareChars("")),
					/* 5 */decodeChars(prepareChars("")),
					/* 6 */decodeChars(prepareChars("")),
					/* 7 */decodeChars(prepareChars("")),
					/* 8 */decodeChars(prepareChars("")),
					/* 9 */decodeChars(prepareChars("")),
					/* 10 */decodeChars(prepareChars("")),
					/* 11 */decodeChars(prepareChars("")),
					/* 12 */decodeChars(prepareChars("")),
					/* 13 */decodeChars(prepareChars("")),
					/* 14 */decodeChars(prepareChars("")),
					/* 15 */decodeChars(prepareChars("")),
					/* 16 */decodeChars(prepareChars("")),
					/* 17 */decodeChars(prepareChars("")),
					/* 18 */decodeChars(prepareChars("")),
					/* 19 */decodeChars(prepareChars("")),
					/* 20 */decodeChars(prepareChars(""))											};

	public static WDEntier4 zipAjouteListeFichier(String wdFileAlias,
	                                              String wLisFichier)
	{
		WDContexte tc =
		              ContextManager.openDefaultContext(strings[16]);
		try
		{
			return new WDEntier4(ZipManager.addFileList(wdFileAlias,
			                                      wLisFichier));
		}
		catch (ErrorCode e)
		{
			// The error is reported in the current context before the code is returned, so both
			// the error manager and the caller see the failure.
			WDErreurManager.reportError(tc,
			                                      e.getMessage(),
			                                      e.getExplanation());
			// On failure the returned integer is the error's code instead of ZipManager's result,
			// so callers tell failure apart only by the value.
			return new WDEntier4(e.getCode());
		}
		finally
		{
			tc.release();
		}
	}

	public static WDEntier4 zipExtraitTout(String wdFileAlias,
	                                        WDObjet wd_dossier,
	                                        int refreshDisk)
	{

		// Delegates to the two-argument form, which treats wd_dossier as either a flag or a
		// destination path.
		return zipExtraitTout(wdFileAlias,
		                                          wd_dossier);
	}

	public static WDEntier4 zipNbFichier(String wdFileAlias)
	{
		WDContexte tc =
		              ContextManager.openDefaultContext(strings[11]);
		try
		{
			// No catch here: anything ZipManager throws reaches the caller after the finally
			// releases the context.
			return new WDEntier4(ZipManager.getFileCount(wdFileAlias));
		}
		finally
		{
			tc.release();
		}
	}

	public static WDEntier4 zipSupprimeTout(String wdFileAlias)
	{
		WDContexte tc =
		              ContextManager.openDefaultContext(strings[15]);
		try
		{
			// Wraps the count or status ZipManager returns; an ErrorCode is turned into its code
			// below.
			return new WDEntier4(ZipManager.deleteAll(wdFileAlias));
		}
		catch (ErrorCode e)
		{
			WDErreurManager.reportError(tc,
			                                      e.getMessage(),
			                                      e.getExplanation());
			return new WDEntier4(e.getCode());
		}
		finally
		{
			tc.release();
		}
	}

	public static WDEntier4 zipChercheFichier(String wdFileAlias,
	                                          String wLisFichier)
	{
		// Defaults to a case-insensitive search with sub-type 1.
		return zipChercheFichier(wdFileAlias,
		                                             wLisFichier,
		                                             true,
		                                             1);
	}

	public static WDChaine zipExtraitChemin(String wdFileAlias,
	                                        int indice,
	                                        int option)
	{
		WDContexte tc =
		              ContextManager.openDefaultContext(strings[8]);
		try
		{
			// The option value is passed through untouched; the two-argument overload supplies 0.
			return new WDChaine(ZipManager.extractPath(wdFileAlias,
			                                     indice,
			                                     option));
		}
		catch (ErrorCode e)
		{
			WDErreurManager.reportError(tc,
			                                      e.getMessage(),
			                                      e.getExplanation());
			// Because the result type is a string, failure yields an empty WDChaine after
			// reporting rather than an error code.
			return new WDChaine();
		}
		finally
		{
			tc.release();
		}
	}

	public static WDEntier4 zipChangeChemin(String wdFileAlias,
	                                        WDObjet oFichier,
	                                        String wCheminRep)
	{
		WDContexte tc =
		              ContextManager.openDefaultContext(strings[4]);
		try
		{
			// A numeric argument selects the entry by index and sends an empty name; otherwise
			// index -1 and the argument's text select it by name, so ZipManager gets exactly one
			// usable key.
			if (oFichier.isNumerique())
			{
				return new WDEntier4(ZipManager.changePath(wdFileAlias,
				                                      oFichier.getInt(),
				                                      "",
				                                      wCheminRep));
			}
			else
			{
				return new WDEntier4(ZipManager.changePath(wdFileAlias,
				                                      -1,
				                                      oFichier.getString(),
				                                      wCheminRep));
			}
		}
		catch (ErrorCode e)
		{
			WDErreurManager.reportError(tc,
			                                      e.getMessage(),
			                                      e.getExplanation());
			return new WDEntier4(e.getCode());
		}
		finally
		{
			tc.release();
		}
	}

	public static WDEntier4 zipFerme(String wdFileAlias)
	{
		WDContexte tc =
		              ContextManager.openDefaultContext(strings[6]);
		try
		{
			// An ErrorCode from closing is reported and its code returned, like the other catching
			// methods.
			return new WDEntier4(ZipManager.close(wdFileAlias));
		}
		catch (ErrorCode e)
		{
			WDErreurManager.reportError(tc,
			                                      e.getMessage(),
			                                      e.getExplanation());
			return new WDEntier4(e.getCode());
		}
		finally
		{
			tc.release();
		}
	}

	public static WDEntier4 zipOuvre(String wdFileAlias,
	                                 String wFichier,
	                                 int open)
	{
		WDContexte tc =
		              ContextManager.openDefaultContext(strings[10]);
		try
		{
			// The open mode is passed as given; the two-argument overload supplies 3.
			return new WDEntier4(ZipManager.open(wdFileAlias,
			                                      wFichier,
			                                      open,
			                                      false));
		}
		catch (ErrorCode e)
		{
			WDErreurManager.reportError(tc,
			                                      e.getMessage(),
			                                      e.getExplanation());
			return new WDEntier4(e.getCode());
		}
		finally
		{
			tc.release();
		}
	}

	public static WDChaine zipListeFichier(String wdFileAlias)
	{
		WDContexte tc =
		              ContextManager.openDefaultContext(strings[7]);
		try
		{
			// Returns whatever listing string ZipManager builds; exceptions propagate since there
			// is no catch.
			return new WDChaine(ZipManager.listFiles(wdFileAlias));
		}
		finally
		{
			tc.release();
		}
	}

	public static WDEntier4 zipAjouteRepertoire(String wdFileAlias,
	                                            String dossier,
	                                            boolean withSubDir,
	                                            WDObjet optionWD)

	{
		WDContexte tc =
		              ContextManager.openDefaultContext(strings[0]);
		try
		{
			// wOption stays empty unless set below, so ZipManager receives an empty string for
			// most numeric options.
			String wOption = "";
			if (optionWD.isNumerique())
			{
				int option = optionWD.getInt();
				// Only option 16 turns into a path. In that case FileLocator resolves the
				// directory and its absolute path is passed on only if it exists. Any other
				// number, such as the 2 supplied by the three-argument overload, leaves wOption
				// empty. A non-numeric option is passed through as its own string.
				if (option == 16)
				{
					File f =
					         FileLocator.getFile(dossier);
					if (f.exists())
						wOption = f.getAbsolutePath();
				}
			}
			else
				wOption = optionWD.getString();
			return new WDEntier4(ZipManager.addDirectory(wdFileAlias,
			                                      dossier,
			                                      withSubDir,
			                                      wOption));
		}
		catch (ErrorCode e)
		{
			WDErreurManager.reportError(tc,
			                                      e.getMessage(),
			                                      e.getExplanation());
			return new WDEntier4(e.getCode());
		}
		finally
		{
			tc.release();
		}
	}

	public static WDChaine zipFichierEnCours(String wdFileAlias)
	{
		WDContexte tc =
		              ContextManager.openDefaultContext(strings[2]);
		try
		{
			// No catch here; a failure propagates after the context is released.
			return new WDChaine(ZipManager.getCurrentFile(wdFileAlias));
		}
		finally
		{
			tc.release();
		}
	}

	public static WDEntier4 zipSupprimeFichier(String wdFileAlias,
	                                           WDObjet oFichier)
	{
		WDContexte tc =
		              ContextManager.openDefaultContext(strings[18]);
		try
		{
			// Same index-or-name split as zipChangeChemin: a number sends that index with an empty
			// name, and text sends -1 with the name.
			if (oFichier.isNumerique())
			{
				return new WDEntier4(ZipManager.deleteFile(wdFileAlias,
				                                      oFichier.getInt(),
				                                      ""));
			}
			else
			{
				return new WDEntier4(ZipManager.deleteFile(wdFileAlias,
				                                      -1,
				                                      oFichier.getString()));
			}
		}
		catch (ErrorCode e)
		{
			WDErreurManager.reportError(tc,
			                                      e.getMessage(),
			                                      e.getExplanation());
			return new WDEntier4(e.getCode());
		}
		finally
		{
			tc.release();
		}
	}

	public static WDEntier4 zipExtraitListeFichier(String wdFileAlias,
	                                               String wFiltreFichier,
	                                               WDObjet wd_dossier)
	{
		WDContexte tc =
		              ContextManager.openDefaultContext(strings[9]);
		try
		{
			// Defaults used when the third argument is a string: the flag stays true and only the
			// destination changes.
			String dossier = "";
			boolean accent = true;
			// A numeric third argument acts as a flag, so 0 gives false and any other value true,
			// and the destination falls back to the current directory. For example, passing 0
			// extracts into the current directory with the flag false.
			if (wd_dossier.isNumerique())
			{
				accent = (wd_dossier.getInt() == 0 ? false : true);
				dossier = FileLocator.getCurrentDirectory();
			}
			else
				dossier = wd_dossier.getString();
			return new WDEntier4(ZipManager.extractFileList(wdFileAlias,
			                                      wFiltreFichier,
			                                      dossier,
			                                      accent));
		}
		catch (ErrorCode e)
		{
			WDErreurManager.reportError(tc,
			                                      e.getMessage(),
			                                      e.getExplanation());
			return new WDEntier4(e.getCode());
		}
		finally
		{
			tc.release();
		}
	}

	public static WDEntier4 zipNiveauCompression(String wdFileAlias,
	                                             int ainiveauCompression)
	{
		WDContexte tc =
		              ContextManager.openDefaultContext(strings[3]);
		try
		{
			// The level is passed through unchecked; no catch, so errors propagate after release.
			return new WDEntier4(ZipManager.setCompressionLevel(wdFileAlias,
			                                      ainiveauCompression));
		}
		finally
		{
			tc.release();
		}
	}

	public static WDEntier4 zipChercheFichier(String wdFileAlias,
	                                          String wLisFichier,
	                                          boolean isCaseInsensitive)
	{
		// Delegates with sub-type 1, the same default the two-argument form uses.
		return zipChercheFichier(wdFileAlias,
		                                             wLisFichier,
		                                             isCaseInsensitive,
		                                             1);
	}

	public static WDEntier8 zipTaille(String wdFileAlias,
	                                  boolean isComprime)
	{
		WDContexte tc =
		              ContextManager.openDefaultContext(strings[12]);
		try
		{
			// isComprime is passed straight to ZipManager; the one-argument overload supplies
			// false.
			return new WDEntier8(ZipManager.getSize(wdFileAlias,
			                                          isComprime));
		}
		finally
		{
			tc.release();
		}
	}

	public static WDEntier8 zipTaille(String wdFileAlias)
	{
		// Defaults isComprime to false.
		return zipTaille(wdFileAlias,
		                                         false);
	}

	public static WDEntier4 zipSupprimeListeFichier(String wdFileAlias,
	                                                String wLisFichier)
	{
		WDContexte tc =
		              ContextManager.openDefaultContext(strings[20]);
		try
		{
			// An ErrorCode is reported and converted into its code below.
			return new WDEntier4(ZipManager.deleteFileList(wdFileAlias,
			                                      wLisFichier));
		}
		catch (ErrorCode e)
		{
			WDErreurManager.reportError(tc,
			                                      e.getMessage(),
			                                      e.getExplanation());
			return new WDEntier4(e.getCode());
		}
		finally
		{
			tc.release();
		}
	}

	public static WDChaine zipExtraitChemin(String wdFileAlias,
	                                        int indice)
	{
		// Defaults the option to 0.
		return zipExtraitChemin(wdFileAlias,
		                                            indice,
		                                            0);
	}

	public static WDEntier4 zipChercheFichier(String wdFileAlias,
	                                          String wLisFichier,
	                                          boolean isCaseInsensitive,
	                                          int sousTypeFichier)
	{
		WDContexte tc =
		              ContextManager.openDefaultContext(strings[14]);
		try
		{
			// No catch here; anything thrown propagates once the finally has released the context.
			return new WDEntier4(ZipManager.findFile(wdFileAlias,
			                                      wLisFichier,
			                                      isCaseInsensitive,
			                                      sousTypeFichier));
		}
		finally
		{

			tc.release();
		}
	}

	public static WDEntier8 zipTailleFichier(String wdFileAlias,
	                                         WDObjet oFichier,
	                                         boolean isComprime)
	{
		WDContexte tc =
		              ContextManager.openDefaultContext(strings[12]);
		try
		{
			// A numeric argument asks for the size by index with an empty name, and text asks by
			// name with index -1.
			if (oFichier.isNumerique())
				return new WDEntier8(ZipManager.getFileSize(wdFileAlias,
				                                          oFichier.getInt(),
				                                          "",
				                                          isComprime));
			else
				return new WDEntier8(ZipManager.getFileSize(wdFileAlias,
				                                          -1,
				                                          oFichier.getString(),
				                                          isComprime));
		}

		finally
		{
			tc.release();
		}
	}

	public static WDChaine zipInfoFichier(String wdFileAlias,
	                                      WDObjet oFichier)
	{
		WDContexte tc =
		              ContextManager.openDefaultContext(strings[19]);
		try
		{
			// Same index-or-name split, and no catch, so a failure propagates.
			if (oFichier.isNumerique())
				return new WDChaine(ZipManager.getFileInfo(wdFileAlias,
				                                          oFichier.getInt(),
				                                          ""));
			else
				return new WDChaine(ZipManager.getFileInfo(wdFileAlias,
				                                          -1,
				                                          oFichier.getString()));
		}
		finally
		{
			tc.release();
		}
	}

	public static WDEntier4 zipAjouteFichier(String wdFileAlias,
	                                         String dossier)
	{
		// Passes the number 2, which takes the numeric branch of the three-argument form: nonzero,
		// so the flag is true and the key string stays empty.
		return zipAjouteFichier(wdFileAlias,
		                                            dossier,
		                                            new WDEntier4(2));
	}

	public static WDEntier4 zipAjouteRepertoire(final String wdFileAlias,
	                                            final String dossier,
	                                            final boolean withSubDir)
	{
		// Supplies option 2, which is numeric but not 16, so the directory is added with an empty
		// option string.
		return zipAjouteRepertoire(wdFileAlias,
		                                               dossier,
		                                               withSubDir,
		                                               new WDEntier4(2));
	}

	public static WDEntier4 zipAjouteFichier(String wdFileAlias,
	                                         String dossier,
	                                         WDObjet wBoolECS)
	{
		WDContexte tc =
		              ContextManager.openDefaultContext(strings[0]);
		try
		{
			// Defaults: the flag is true and the key is empty until the third argument sets one of
			// them.
			boolean ecs = true;
			String wClePrive = "";
			// A numeric argument only sets the flag (0 gives false, otherwise true) and keeps the
			// key empty. A string only sets the key and leaves the flag true.
			if (wBoolECS.isNumerique())
			{
				ecs = (wBoolECS.getInt() == 0 ? false : true);
			}
			else
			{
				wClePrive = wBoolECS.getString();
			}

			return new WDEntier4(ZipManager.addFile(wdFileAlias,
			                                      dossier,
			                                      wClePrive,
			                                      ecs));
		}
		catch (ErrorCode e)
		{
			WDErreurManager.reportError(tc,
			                                      e.getMessage(),
			                                      e.getExplanation());
			return new WDEntier4(e.getCode());
		}
		finally
		{
			tc.release();
		}
	}

	public static WDEntier4 zipCree(String wdFileAlias,
	                                String dossier,
	                                int isEcs)
	{
		WDContexte tc =
		              ContextManager.openDefaultContext(strings[17]);
		try
		{
			// isEcs is passed as an int; the two-argument overload supplies 0.
			return new WDEntier4(ZipManager.create(wdFileAlias,
			                                      dossier,
			                                      isEcs));
		}
		catch (ErrorCode e)
		{
			WDErreurManager.reportError(tc,
			                                      e.getMessage(),
			                                      e.getExplanation());
			return new WDEntier4(e.getCode());
		}
		finally
		{
			tc.release();
		}
	}

	public static WDEntier4 zipCree(String wdFileAlias,
	                                String dossier)
	{
		// Defaults isEcs to 0.
		return zipCree(wdFileAlias,
		                                       dossier,
		                                       0);
	}

	public static WDChaine zipMsgErreur(int code)
	{
		// Unlike the other entry points, this one opens no context and catches nothing.
		return new WDChaine(ZipManager.getErrorMessage(code));
	}

	public static WDBooleen zipExiste(String wdFileAlias)
	{
		WDContexte tc =
		              ContextManager.openDefaultContext(strings[1]);
		try
		{
			// No catch here; anything thrown propagates after release.
			return new WDBooleen(ZipManager.exists(wdFileAlias));
		}
		finally
		{
			tc.release();
		}
	}

	public static WDEntier4 zipExtraitListeFichier(String wdFileAlias,
	                                               String wFiltreFichier)
	{
		// Wraps the current directory as a string, so the three-argument form takes its path
		// branch and keeps the flag true.
		return zipExtraitListeFichier(wdFileAlias,
		                                              wFiltreFichier,
		                                              new WDChaine(FileLocator.getCurrentDirectory()));
	}

	public static WDEntier4 zipExtraitFichier(String wdFileAlias,
	                                          WDObjet wdFichier)

	{
		// Wraps the current directory as a string, so the three-argument form extracts there with
		// the flag true.
		return zipExtraitFichier(wdFileAlias,
		                                             wdFichier,
		                                             new WDChaine(FileLocator.getCurrentDirectory()));
	}

	public static WDEntier4 zipExtraitFichier(String wdFileAlias,
	                                          WDObjet oFichier,
	                                          WDObjet oCheminExtraction)

	{
		WDContexte tc =
		              ContextManager.openDefaultContext(strings[13]);
		try
		{
			// Starts from index -1 and an empty name; exactly one of them is replaced, depending
			// on whether oFichier is numeric.
			int fichier = -1;
			String wFichier = "";
			if (oFichier.isNumerique())
			{
				fichier = oFichier.getInt();
			}
			else
			{
				wFichier = oFichier.getString();
			}
			boolean ecs = true;
			String dir;
			// As in zipExtraitListeFichier, a number is read as the flag with the current
			// directory as destination, and text is read as the destination with the flag true.
			if (oCheminExtraction.isNumerique())
			{
				ecs = (oCheminExtraction.getInt() == 0 ? false : true);
				dir = FileLocator.getCurrentDirectory();
			}
			else
			{
				dir = oCheminExtraction.getString();
			}

			return new WDEntier4(ZipManager.extractFile(wdFileAlias,
			                                      fichier,
			                                      wFichier,
			                                      ecs,
			                                      dir));
		}
		catch (ErrorCode e)
		{
			WDErreurManager.reportError(tc,
			                                      e.getMessage(),
			                                      e.getExplanation());
			return new WDEntier4(e.getCode());
		}
		finally
		{
			tc.release();
		}
	}

	public static WDEntier4 zipOuvre(String wdFileAlias,
	                                 String wFichier)
	{
		// Defaults the open mode to 3.
		return zipOuvre(wdFileAlias,
		                                wFichier,
		                                3);
	}

	public static WDEntier4 zipExtraitTout(String wdFileAlias)
	{
		// Wraps the current directory as a string so the two-argument form uses it as the path and
		// keeps the flag true.
		return zipExtraitTout(wdFileAlias,
		                                          new WDChaine(FileLocator.getCurrentDirectory()));
	}

	public static WDEntier4 zipExtraitTout(String wdFileAlias,
	                                        WDObjet oCheminExtraction)
	{
		WDContexte tc =
		              ContextManager.openDefaultContext(strings[5]);
		try
		{
			boolean ecs = true;
			String chemin;
			// A numeric argument is the flag (0 gives false) with the current directory as
			// destination. A string is the destination with the flag left true.
			if (oCheminExtraction.isNumerique())
			{
				ecs = (oCheminExtraction.getInt() == 0 ? false : true);
				chemin = FileLocator.getCurrentDirectory();
			}
			else
			{
				chemin = oCheminExtraction.getString();
			}
			return new WDEntier4(ZipManager.extractAll(wdFileAlias,
			                                      ecs,
			                                      chemin));
		}
		catch (ErrorCode e)
		{
			WDErreurManager.reportError(tc,
			                                      e.getMessage(),
			                                      e.getExplanation());
			return new WDEntier4(e.getCode());
		}
		finally
		{
			tc.release();
		}
	}

	public static WDEntier4 zipAjouteRepertoire(String wdFileAlias,
	                                            String dossier)

	{
		// Defaults withSubDir to true, and the next overload then adds option 2.
		return zipAjouteRepertoire(wdFileAlias,
		                                               dossier,
		                                               true);
	}

	public static WDEntier8 zipTailleFichier(String wdFileAlias,
	                                         WDObjet indice)
	{
		// Defaults isComprime to false.
		return zipTailleFichier(wdFileAlias,
		                                            indice,
		                                            false);
	}
	
	// Décode une chaîne masquée par un XOR cyclique sur 5 clés.
	private static String decodeChars(char[] value)
	{
		// Rewrites the given array in place with its own set of keys chosen by index modulo 5,
		// then interns the result so equal strings share one instance.
		for (int i=0,len=value.length;i<len;i++)
		{
			value[i] ^= (i%5==0?0x18:i%5==1?0x3E:i%5==2?0x11:i%5==3?0x0B:0x75);
		}
		return new String(value).intern();
	}
	
	private static char[] prepareChars(String str)
	{
		char[] tValue = str.toCharArray();
		// Only a one-char input gets this extra XOR before decoding; any other length is returned
		// unchanged.
		if (tValue.length == 1)
		{
			tValue[0]^=0x75;
		}
		return tValue;
	}
}
