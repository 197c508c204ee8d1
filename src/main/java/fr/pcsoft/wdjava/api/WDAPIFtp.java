/*
 * Exposes FTP operations as static entry points that take plain Java or WD runtime arguments and
 * forward the work to FtpSessions. Each method either fills in default arguments and delegates to
 * another overload, or runs one shared pattern. In that pattern it opens a default context
 * labelled by an entry of STRINGS, calls FtpSessions, and wraps the result as WDBooleen, WDChaine,
 * WDEntier4 or WDEntier8. If FtpSessions throws WDCoreException, the error is reported to
 * WDErreurManager and a fallback value is returned. The only shared state is the STRINGS table,
 * built once at class load by passing constants through toDecodeChars and then decrypt.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDEntier8;
import fr.pcsoft.wdjava.core.types.DurationUnit;
import fr.pcsoft.wdjava.core.types.NumericAccessor;
import fr.pcsoft.wdjava.core.Callbackable;
import fr.pcsoft.wdjava.ftp.FtpSessions;
import fr.pcsoft.wdjava.core.exception.WDCoreException;

/**
 * API de gestion du FTP.
 */
public class WDAPIFtp
{
  /**
   * Labels passed to ContextManager.openDefaultContext, read by fixed index. Several overloads of
   * one operation share an index; for example, both ftpTaille overloads use 3. Entry 15 is not
   * used as a label: ftpAttribut(connection, path) returns it when it fails.
   */
  private final static String[] STRINGS;
  static 
  {
  	// Each of the 19 entries is built by passing a constant through toDecodeChars and then
  	// decrypt. Their order matters because the methods read fixed indices 0 to 18.
  	STRINGS = new String[]{ 
  			decrypt(toDecodeChars("")), 
  			decrypt(toDecodeChars("")), 
  			decrypt(toDecodeChars("")), 
  			decrypt(toDecodeChars("")), 
  			decrypt(toDecodeChars("")), 
  			decrypt(toDecodeChars("")), 
  			decrypt(toDecodeChars("")), 
  			decrypt(toDecodeChars("")), 
  			decrypt(toDecodeChars("")),
  			decrypt(toDecodeChars("")),
  			decrypt(toDecodeChars("")),  
  			decrypt(toDecodeChars("")),
  			decrypt(toDecodeChars("")),  
  			decrypt(toDecodeChars("")), 
  			decrypt(toDecodeChars("")), 
  			decrypt(toDecodeChars("")),
  			decrypt(toDecodeChars("")), 
  			decrypt(toDecodeChars("")),
  			decrypt(toDecodeChars("")) 
  	};
  }

  /**
   * Connects on the given port with mode 1, a WDEntier4 timeout of 20 and empty option strings.
   * The full overload converts that timeout with DurationUnit.SECOND.
   */
  public static WDObjet ftpConnecte( final String server, 
		  							 final String user, 
		  							 final String password,       
		  							 final int port ) 
  {
    return WDAPIFtp.ftpConnecte( server,
                                 user,
                                 password,
                                 port, 
                                 1,
                                 new WDEntier4(20), 
                                 "", 
                                 "" );
  }

  /**
   * Returns true once FtpSessions.renameFile completes. If it throws WDCoreException, the error
   * goes to WDErreurManager first and false is returned.
   */
  public static WDBooleen ftpRenommeFichier( final int connection,
		  									 final String source,
		  									 final String destination)
  {
	  // The context is opened outside the try block, so the finally block only releases a context
	  // that was actually obtained. The release also runs on the error path and when an unchecked
	  // exception passes through uncaught.
	  WDContexte contexte = ContextManager.openDefaultContext(STRINGS[9]);
	  try
	  {
		  FtpSessions.renameFile(connection, 
                                 source,
                                 destination);
		  return new WDBooleen(true);
	  } catch (WDCoreException e) {
	      WDErreurManager.handleError((Throwable) e);
	      return new WDBooleen(false);
	  } finally {
		  contexte.release();
	  }
  }

  /**
   * Uploads with a null callback and option 0 by delegating to the five-argument ftpEnvoie.
   */
  public static WDObjet ftpEnvoie( final int connection,
		  						   final String source,
		  						   final String destination)
  {
	  return WDAPIFtp.ftpEnvoie(connection, source, destination, null, 0);
  }

  /**
   * Returns the value from FtpSessions.getFileSize for the given path, wrapped in a WDEntier8.
   */
  public static WDObjet ftpTaille( final int connection,
		  						   final String path)
  {
	  final WDContexte contexte = ContextManager.openDefaultContext(STRINGS[3]);
	  try
	  {
		  return new WDEntier8(FtpSessions.getFileSize(connection, 
				  									   path));
	  } catch( WDCoreException e) {
	      WDErreurManager.handleError((Throwable) e);
	      // On failure this returns the exception's own long result rather than a fixed constant,
	      // so the caller receives whatever value the error carries.
	      return new WDEntier8(e.getLongResult());
	  } finally {
		  contexte.release();
	  }
  }

  /**
   * Wraps the text from FtpSessions.readText in a WDChaine, or the exception's string result on
   * failure. ftpDateHeure() reaches this overload with connection 0.
   */
  public static WDObjet ftpDateHeure( final int connection)
  {
	  WDContexte contexte = ContextManager.openDefaultContext(STRINGS[18]);
	  try
	  {
		  return new WDChaine(FtpSessions.readText(connection));
	  } catch( WDCoreException e) {
	      WDErreurManager.handleError((Throwable) e);
	      return new WDChaine(e.getStringResult());
	  } finally {
		  contexte.release();
	  }
  }

  /**
   * Returns true once FtpSessions.deleteFile completes and false after a reported WDCoreException.
   */
  public static WDBooleen ftpSupprimeFichier( final int connection,
		  									  final String path)
  {
	  WDContexte contexte = ContextManager.openDefaultContext(STRINGS[17]);
	  try
	  {
		  FtpSessions.deleteFile(connection, 
                                 path);
		  return new WDBooleen(true);
	  } catch (WDCoreException e) {
	      WDErreurManager.handleError((Throwable) e);
	      return new WDBooleen(false);
	  } finally {
		  contexte.release();
	  }
  }

  /**
   * Wraps FtpSessions.readReply in a WDChaine, or the exception's string result on failure.
   * ftpHeure() reaches this overload with connection 0.
   */
  public static WDObjet ftpHeure( final int connection)
  {
	  WDContexte contexte = ContextManager.openDefaultContext(STRINGS[1]);
	  try
	  {
		  return new WDChaine(FtpSessions.readReply(connection));
	  } catch( WDCoreException e) {
	      WDErreurManager.handleError((Throwable) e);
	      return new WDChaine(e.getStringResult());
	  } finally {
		  contexte.release();
	  }	
  }

  /**
   * Uses FtpSessions.readChunkStrict and shares context label 2 with the ftpDate overloads.
   * ftpDateHeure(connection, path) reaches this overload with type 0.
   */
  public static WDObjet ftpDateHeure( final int connection,
		  							  final String path,
		  							  final int type)
  {
	  WDContexte contexte = ContextManager.openDefaultContext(STRINGS[2]);
	  try
	  {
		  return new WDChaine(FtpSessions.readChunkStrict(connection, 
                  										  path,        
                  										  type));
	  } catch( WDCoreException e) {
	      WDErreurManager.handleError((Throwable) e);
	      return new WDChaine(e.getStringResult());
	  } finally {
		  contexte.release();
	  }
  }

  /**
   * Core upload that every ftpEnvoie overload reaches. The callback and option go to
   * FtpSessions.uploadFile unchanged; the shorter overloads pass a null callback here.
   */
  public static WDObjet ftpEnvoie( final int connection,
		  						   final String source,
		  						   final String destination,
		  						   final Callbackable callback,
		  						   final int option)
  {
	  WDContexte contexte = ContextManager.openDefaultContext(STRINGS[11]);
	  try
	  {
		  FtpSessions.uploadFile(connection, 
                                 source,
                                 destination,
                                 callback, 
                                 option);
		  return new WDBooleen(true);
	  } catch (WDCoreException e) {
	      WDErreurManager.handleError((Throwable) e);
	      return new WDBooleen(false);
	  } finally {
		  contexte.release();
	  }
  }

  /**
   * Picks between a procedure callback and a numeric option before delegating to the five-argument
   * ftpRecupere.
   */
  public static WDObjet ftpRecupere( final int connection, 
		  							 final String source,
		  							 final String destination,
		  							 final Callbackable callback)
  {
	  // the callback parameter may hold a numeric option instead of a procedure
	  if (callback instanceof WDObjet)
	  {
	    final WDObjet objet = (WDObjet)callback;
	    // A numeric value is moved into the option argument and the callback becomes null. For
	    // example, a WDObjet whose getInt() gives 2 leads to ftpRecupere(connection, source,
	    // destination, null, 2).
	    if( objet.checkType( NumericAccessor.class)!=null ) {
	        return WDAPIFtp.ftpRecupere( connection, 
	        							 source,
	        							 destination,
	        							 null, 
	        							 objet.getInt());
	    }
	  }
	  // Anything else, including null or a non-numeric WDObjet, is passed on as the callback with
	  // option 0.
	  return WDAPIFtp.ftpRecupere( connection, 
			  					   source,
			  					   destination,
			  					   callback, 
			  					   0);
  }

  /**
   * Wraps the boolean from FtpSessions.exists for the path.
   */
  public static WDObjet ftpFichierExiste( final int connection,
		  								  final String path)
  {
	  WDContexte contexte = ContextManager.openDefaultContext(STRINGS[10]);
	  try
	  {
		  return new WDBooleen(FtpSessions.exists(connection, 
                                                  path));
	  } catch (WDCoreException e) {
	      WDErreurManager.handleError((Throwable) e);
	      // On failure this returns the exception's boolean result, not a fixed false.
	      return new WDBooleen(e.getBooleanResult());
	  } finally {
		  contexte.release();
	  }
  }

  /**
   * Returns true once FtpSessions.removeDirectory completes and false after a reported
   * WDCoreException.
   */
  public static WDBooleen ftpRepSupprime( final int connection,
		  								  final String path)
  {
	  WDContexte contexte = ContextManager.openDefaultContext(STRINGS[4]);
	  try
	  {
		  FtpSessions.removeDirectory(connection, 
                                      path);
		  return new WDBooleen(true);
	  } catch (WDCoreException e) {
	      WDErreurManager.handleError((Throwable) e);
	      return new WDBooleen(false);
	  } finally {
		  contexte.release();
	  }
  }

  /**
   * Takes no connection. Returns FtpSessions.getTransferredBytes as a WDEntier8, under the same
   * context label as the per-path ftpTaille.
   */
  public static WDObjet ftpTaille()
  {
	  final WDContexte contexte = ContextManager.openDefaultContext(STRINGS[3]);
	  try
	  {
		  return new WDEntier8(FtpSessions.getTransferredBytes());
	  } catch (WDCoreException e) {
	      WDErreurManager.handleError((Throwable) e);
	      return new WDEntier8(e.getLongResult());
	  } finally {
		  contexte.release();
	  }
  }

  /**
   * Full connect overload that every other ftpConnecte reaches. Returns the int from
   * FtpSessions.openConnection as a WDEntier4, or the exception's int result on failure.
   */
  public static WDObjet ftpConnecte( final String server,
		  							 final String user,
		  							 final String password,
		  							 final int port,
		  							 final int mode,
		  							 final WDObjet timeout,
		  							 final String option,
		  							 final String secondOption)
  { 	
	  WDContexte contexte = ContextManager.openDefaultContext(STRINGS[0]);  
	  try
	  {
		  // The timeout WDObjet goes through DataConversions.getIntFromDuration with
		  // DurationUnit.SECOND before it reaches openConnection. The WDEntier4 values that the
		  // shorter overloads build therefore pass through this same conversion.
		  return new WDEntier4(FtpSessions.openConnection(
			      server,
			      user,
			      password,
			      port, 
			      mode,
			      DataConversions.getIntFromDuration(   timeout, DurationUnit.SECOND),
			      option, 
			      secondOption));
	  } catch( WDCoreException e) {
		  WDErreurManager.handleError((Throwable) e);
		  return new WDEntier4(e.getIntResult());
	  } finally {
		  contexte.release();
	  }
  }

  /**
   * Uses FtpSessions.readChunk under context label 2. ftpDate(connection, path) reaches this
   * overload with type 0.
   */
  public static WDObjet ftpDate( final int connection,
		  						 final String path,
		  						 final int type)
  {
	  WDContexte contexte = ContextManager.openDefaultContext(STRINGS[2]);
	  try
	  {
		  return new WDChaine(FtpSessions.readChunk(connection, 
                  									  path, 
                  									  type));
	  } catch (WDCoreException e) {
		  WDErreurManager.handleError((Throwable) e);
		  return new WDChaine(e.getStringResult());
	  } finally {
		  contexte.release();
	  }
  }

  /**
   * Full listing overload: passes the callback, mode and param to FtpSessions.startTransfer and
   * wraps the int it returns.
   */
  public static WDObjet ftpListeFichier( final int connection,
		  								 final String path,
		  								 final Callbackable callback,
		  								 final int mode,
		  								 final WDObjet param)
  {
	  WDContexte contexte = ContextManager.openDefaultContext(STRINGS[7]);
	  try
	  {
		  return new WDEntier4(FtpSessions.startTransfer(connection, 
				  									 path, 
				  									 callback, 
				  									 mode, 
				  									 param));
	  } catch (WDCoreException e) {
		  WDErreurManager.handleError((Throwable) e);
		  // Failure returns 0 here rather than the exception's own result.
		  return new WDEntier4(0);
	  } finally {
		  contexte.release();
	  }
  }

  /**
   * Wraps FtpSessions.getLastReply. The two-argument ftpRepEnCours shares this context label but
   * changes directory instead.
   */
  public static WDObjet ftpRepEnCours( final int connection)
  {
	  WDContexte contexte = ContextManager.openDefaultContext(STRINGS[6]);
	  try
	  {
		  return new WDChaine(FtpSessions.getLastReply(connection));
	  } catch (WDCoreException e) {
		  WDErreurManager.handleError((Throwable) e);
		  return new WDChaine(e.getStringResult());
	  } finally {
		  contexte.release();
	  }
  }

  /**
   * This three-argument form calls FtpSessions.setProperty, whereas the four-, five- and
   * six-argument forms end in writeData. ftpCommande(connection, command) arrives here with a new
   * WDChaine() as the response.
   */
  public static WDObjet ftpCommande( final int connection, 
		  							 final String command,
		  							 final WDObjet response)
  {
	  WDContexte contexte = ContextManager.openDefaultContext(STRINGS[13]);
	  try
	  {
		  FtpSessions.setProperty(connection, 
                                  command,
                                  response);
		  return new WDBooleen(true);
	  } catch (WDCoreException e) {
		  WDErreurManager.handleError((Throwable) e);
	      return new WDBooleen(false);
	  } finally {
		  contexte.release();
	  }
  }

  /**
   * Returns true once FtpSessions.closeConnection completes and false after a reported
   * WDCoreException.
   */
  public static WDObjet ftpDeconnecte( final int connection)
  {
	  WDContexte contexte = ContextManager.openDefaultContext(STRINGS[12]);
	  try
	  {
		  FtpSessions.closeConnection(connection);
		  return new WDBooleen(true);
	  } catch (WDCoreException e) {
	      WDErreurManager.handleError((Throwable) e);
	      return new WDBooleen(false);
	  } finally {
		  contexte.release();
	  }
  }

  /**
   * Returns the string from FtpSessions.readFile for the path.
   */
  public static WDObjet ftpAttribut( final int connection,
		  							 final String path)
  {
	  WDContexte contexte = ContextManager.openDefaultContext(STRINGS[5]);
	  try
	  {
		  final String attributes = FtpSessions.readFile(connection, 
                                                              path);
		  return new WDChaine(attributes);
	  } catch (WDCoreException e) {
	      WDErreurManager.handleError((Throwable) e);
	      // The fallback is the fixed entry STRINGS[15], unlike most methods here, which return
	      // the exception's result.
	      return new WDChaine(STRINGS[15]);
	  } finally {
		  contexte.release();
	  }
  }

  /**
   * Same dispatch as the four-argument ftpRecupere. A numeric WDObjet becomes the option with a
   * null callback, for example a getInt() of 1 gives option 1. Any other value stays as the
   * callback with option 0.
   */
  public static WDObjet ftpEnvoie( final int connection, 
		  						   final String source,
		  						   final String destination,
		  						   final Callbackable callback)
  {
	  // the callback parameter may hold a numeric option instead of a procedure
	  if (callback instanceof WDObjet)
	  {
	    final WDObjet objet = (WDObjet)callback;
	    // The numeric check goes through checkType, so only objects accepted as NumericAccessor
	    // take the option route.
	    if( objet.checkType( NumericAccessor.class)!=null ) {
	        return WDAPIFtp.ftpEnvoie( connection, 
	        						   source,
	        						   destination,
	        						   null, 
	        						   objet.getInt());
	    }
	  }
	  return WDAPIFtp.ftpEnvoie( connection, 
			  					 source,
			  					 destination,
			  					 callback, 
			  					 0);
  }

  /**
   * Takes no connection and wraps FtpSessions.getStatus, or the exception's string result on
   * failure.
   */
  public static WDObjet ftpNom()
  {
	  WDContexte contexte = ContextManager.openDefaultContext(STRINGS[14]);
	  try
	  {
		  return new WDChaine(FtpSessions.getStatus());
	  } catch (WDCoreException e) {
		  WDErreurManager.handleError((Throwable) e);
		  return new WDChaine(e.getStringResult());
	  } finally {
		  contexte.release();
	  }		
  }

  /**
   * Passes the path to FtpSessions.changeDirectory and reports success as a boolean, using the
   * same context label as ftpRepEnCours(connection).
   */
  public static WDObjet ftpRepEnCours( final int connection,
		  							   final String path)
  {
	  WDContexte contexte = ContextManager.openDefaultContext(STRINGS[6]);
	  try
	  {
		  FtpSessions.changeDirectory(connection, path);
		  return new WDBooleen(true);
	  } catch (WDCoreException e) {
	      WDErreurManager.handleError((Throwable) e);
	      return new WDBooleen(false);
	  } finally {
		  contexte.release();
	  }
  }

  /**
   * Delegates to the six-argument ftpCommande with a null buffer.
   */
  public static WDObjet ftpCommande( final int connection,
		  							 final String command,
		  							 final WDObjet response, 
		  							 final WDObjet output,
		  							 final int mode)
  {
    return WDAPIFtp.ftpCommande(connection, 
    							command, 
    							response, 
    							output, 
    							mode,
    							null);
  }

  /**
   * Core download that every ftpRecupere overload reaches. The callback and option go to
   * FtpSessions.downloadFile unchanged.
   */
  public static WDObjet ftpRecupere( final int connection,
		  							 final String source,
		  							 final String destination,
		  							 final Callbackable callback,
		  							 final int option)
  {
	  WDContexte contexte = ContextManager.openDefaultContext(STRINGS[8]);
	  try
	  {
		  FtpSessions.downloadFile(connection, 
                                   source,
                                   destination,
                                   callback, 
                                   option);
		  return new WDBooleen(true);
	  } catch (WDCoreException e) {
	      WDErreurManager.handleError((Throwable) e);
	      return new WDBooleen(false);
	  } finally {
		  contexte.release();
	  }
  }

  /**
   * Full command overload that the four- and five-argument forms reach. Returns true once
   * FtpSessions.writeData completes.
   */
  public static WDObjet ftpCommande( final int connection,
		  final String command, final WDObjet response, final WDObjet output,
		  final int mode, final WDObjet buffer)
  {
	  WDContexte contexte = ContextManager.openDefaultContext(STRINGS[13]);
	  try
	  {
		  // A null buffer is forwarded as null; otherwise the buffer's getDonneeBinaire() content
		  // is passed.
		  FtpSessions.writeData( connection, 
                                 command, 
                                 response, 
                                 output, 
                                 mode, 
                                 buffer != null ? buffer.getDonneeBinaire() : null);
		  return new WDBooleen(true);
	  } catch (WDCoreException e) {
	      WDErreurManager.handleError((Throwable) e);
	      return new WDBooleen(false);
	  } finally {
		  contexte.release();
	  }
  }

  /**
   * Passes the path to FtpSessions.sendCommand and reports success as a boolean.
   */
  public static WDObjet ftpRepCree( final int connection,
		  							final String path)
  {
	  WDContexte contexte = ContextManager.openDefaultContext(STRINGS[16]);
	  try
	  {
		  FtpSessions.sendCommand(connection, path);
		  return new WDBooleen(true);
	  } catch (WDCoreException e) {
	      WDErreurManager.handleError((Throwable) e);
	      return new WDBooleen(false);
	  } finally {
		  contexte.release();
	  }
  }

  /**
   * Delegates with mode 0 and a null buffer.
   */
  public static WDObjet ftpCommande( final int connection,                        
		  							 final String command,
		  							 final WDObjet response,
		  							 final WDObjet output)
  {
    return WDAPIFtp.ftpCommande( connection,                        
    							 command,
    							 response,
    							 output,
    							 0,
    							 null);
  }

  /**
   * Wraps FtpSessions.readPartial. ftpDate() reaches this overload with connection 0.
   */
  public static WDObjet ftpDate( final int connection)
  {
	  WDContexte contexte = ContextManager.openDefaultContext(STRINGS[2]);
	  try
	  {
		  return new WDChaine(FtpSessions.readPartial(connection));
	  } catch( WDCoreException e) {
	      WDErreurManager.handleError((Throwable) e);
	      return new WDChaine(e.getStringResult());
	  } finally {
		  contexte.release();
	  }
  }

  /**
   * Uses FtpSessions.getReply with the path and type. ftpHeure(connection, path) reaches this
   * overload with type 0.
   */
  public static WDObjet ftpHeure( final int connection,
		  						  final String path,
		  						  final int type)
  {
	  WDContexte contexte = ContextManager.openDefaultContext(STRINGS[1]);
	  try
	  {
		  return new WDChaine(FtpSessions.getReply(connection, 
				  									  path, 
				  									  type));
	  } catch( WDCoreException e) {
		  WDErreurManager.handleError((Throwable) e);
		  return new WDChaine(e.getStringResult());
	  } finally {
		  contexte.release();
	  }
  }

  /**
   * Takes no connection and wraps FtpSessions.getCurrentPath, or the exception's string result on
   * failure.
   */
  public static WDObjet ftpAttribut()
  {
	  WDContexte contexte = ContextManager.openDefaultContext(STRINGS[5]);
	  try
	  {
		  return new WDChaine(FtpSessions.getCurrentPath());
	  } catch (WDCoreException e) {
	      WDErreurManager.handleError((Throwable) e);
	      return new WDChaine(e.getStringResult());
	  } finally {
		  contexte.release();
	  }	
  }

  /**
   * Uses port -1, mode 1, a timeout WDEntier4 of 20 and empty option strings.
   */
  public static WDObjet ftpConnecte( final String server, 
		  							 final String user, 
		  							 final String password)     
  {
    return WDAPIFtp.ftpConnecte( server,          
                                 user, 
                                 password,   
                                 -1,
                                 1, 
                                 new WDEntier4(20), 
                                 "", 
                                 "" );
  }

  /**
   * Delegates with type 0.
   */
  public static WDObjet ftpDate( final int connection,
		  						 final String path)
  {
	  return WDAPIFtp.ftpDate(connection, path, 0);
  }

  /**
   * Delegates with type 0.
   */
  public static WDObjet ftpDateHeure( final int connection,
		  							  final String path)
  {
	  return WDAPIFtp.ftpDateHeure(connection, path, 0);
  }

  /**
   * Calls ftpDateHeure(int) with connection 0, which ends in FtpSessions.readText.
   */
  public static WDObjet ftpDateHeure()
  {
	  return WDAPIFtp.ftpDateHeure(0);
  }

  /**
   * Wraps the int timeout in a WDEntier4 so that the full overload can convert it as a duration.
   */
  public static WDObjet ftpConnecte( final String server,
		  							 final String user,
		  							 final String password,
		  							 final int port,
		  							 final int mode,
		  							 final int timeout)
  {
    return WDAPIFtp.ftpConnecte( server,            
                                 user,             
                                 password,           
                                 port, 
                                 mode,     
                                 new WDEntier4(timeout),
                                 "", 
                                 "" );
  }

  /**
   * Only the server is given, so the user and password are empty strings, the port is -1, the mode
   * is 1 and the timeout is 20.
   */
  public static WDObjet ftpConnecte( final String server)
  {
    return WDAPIFtp.ftpConnecte( server,        
            					 "", 
            					 "",  
            					 -1, 
            					 1, 
            					 new WDEntier4(20), 
            					 "", 
            					 "");
  }

  /**
   * Supplies a timeout of 20 and empty option strings.
   */
  public static WDObjet ftpConnecte( final String server, 
		  							 final String user, 
		  							 final String password,       
		  							 final int port,
		  							 final int mode) 
  {
	    return WDAPIFtp.ftpConnecte( server,
	                                 user,
	                                 password,
	                                 port, 
	                                 mode,
	                                 new WDEntier4(20), 
	                                 "", 
	                                 "" );
  }

  /**
   * Delegates with type 0.
   */
  public static WDObjet ftpHeure( final int connection,
		  						  final String path)
  {
	  return WDAPIFtp.ftpHeure(connection, path, 0);
  }

  /**
   * Delegates to the three-argument ftpCommande with a new WDChaine() as the response.
   */
  public static WDObjet ftpCommande( final int connection,
		  							 final String command)
  {
	  return WDAPIFtp.ftpCommande(connection, command, new WDChaine());
  }

  /**
   * Calls ftpHeure(int) with connection 0.
   */
  public static WDObjet ftpHeure()
  {
	  return WDAPIFtp.ftpHeure(0);
  }

  /**
   * Passes the first option through and leaves the second one empty.
   */
  public static WDObjet ftpConnecte( final String server,
		  							 final String user,
		  							 final String password,
		  							 final int port,
		  							 final int mode,
		  							 final int timeout,
		  							 final String option)
  {
    return WDAPIFtp.ftpConnecte( server,            
                                 user,             
                                 password,           
                                 port, 
                                 mode,     
                                 new WDEntier4(timeout),
                                 option, 
                                 "" );
  }

  /**
   * Connects with an empty password, port -1, mode 1 and a timeout of 20.
   */
  public static WDObjet ftpConnecte( final String server, 
		  							 final String user)
  {    
    return WDAPIFtp.ftpConnecte( server,          
                                 user, 
                                 "",   
                                 -1,
                                 1, 
                                 new WDEntier4(20), 
                                 "", 
                                 "");
  }

  /**
   * Defaults the mode to 3 and param to null.
   */
  public static WDObjet ftpListeFichier( final int connection,
		  								 final String path,
		  								 final Callbackable callback)
  {
	  return WDAPIFtp.ftpListeFichier(connection, path, callback, 3, null);
  }

  /**
   * Calls ftpDate(int) with connection 0.
   */
  public static WDObjet ftpDate()
  {
	  return WDAPIFtp.ftpDate(0);
  }

  /**
   * Defaults param to null.
   */
  public static WDObjet ftpListeFichier( final int connection,
		  								 final String path,
		  								 final Callbackable callback,
		  								 final int mode)
  {
	  return WDAPIFtp.ftpListeFichier(connection, path, callback, mode, null);
  }

  /**
   * Downloads with a null callback and option 0.
   */
  public static WDObjet ftpRecupere( final int connection,
		  							 final String source,
		  							 final String destination)
  {
	  return WDAPIFtp.ftpRecupere(connection, source, destination, null, 0);
  }

  // XOR decoding with a key cycling over five values
  private static String decrypt( final char[] decodeChars)
  {
    // Works in place on the array from toDecodeChars, overwriting each char with its XOR result.
    for (int index = 0, finTab = decodeChars.length; finTab > index; index++) {
      final char c = decodeChars[index];
      // The position picks the key. For example, index 7 gives 7 % 5 = 2 and key 10, and index 5
      // wraps back to position 0 and key 115.
      final int position = index % 5;
      int key;
      if (position != 0)
      {
        if (position != 1)
        {
          if (position != 2)
          {
            if (position != 3)
            {
              key = 122;
            }
            else
            {
              key = 62;
            }
          }
          else
          {
            key = 10;
          }
        }
        else
        {
          key = 57;
        }
      }
      else
      {
        key = 115;
      }
      decodeChars[index] = (char) (c ^ key);
    }
    // Interning returns the pooled String instance, so equal decoded labels in STRINGS share one
    // object.
    return new String(decodeChars).intern();
  }

  /**
   * Turns the constant into a mutable char array that decrypt can rewrite.
   */
  private static char[] toDecodeChars( String string)
  {
    final char[] decodeChars = string.toCharArray();
    // Only a one-character input gets this extra XOR with 0x7a. Combined with decrypt's position-0
    // key 115 (0x73), that char ends up XORed with 0x09 overall, while longer inputs reach decrypt
    // unchanged.
    if (decodeChars.length == 1) {
      decodeChars[0] = (char) (decodeChars[0] ^ 0x7a);
    }
    return decodeChars;
  }

}
