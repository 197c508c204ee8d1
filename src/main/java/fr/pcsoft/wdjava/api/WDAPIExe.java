/*
 * Answers questions about the running Android application: `exeInfo` maps a requested key to a
 * project, runtime or OS value, and `exeDonnePID` returns the process id. Every lookup key,
 * context name and message comes from `exeStrings`, which is built once at class load by passing
 * each literal through `prepareExeChars` and then `decodeExeString`. Each public call opens a
 * `WDContexte` first and releases it in a `finally`, so the context is freed on every return path.
 */
package fr.pcsoft.wdjava.api;

import android.os.Build;

import java.lang.reflect.Method;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.core.version.VersionInfo;

public class WDAPIExe
{
 /**
  * Entries are read only by index in this class, so reordering the array changes which key or
  * message each method uses.
  */
 private static final String [] exeStrings = { 
	 decodeExeString( prepareExeChars( "" ) ), decodeExeString( prepareExeChars( "" ) ), decodeExeString( prepareExeChars( "" ) ), 
	 decodeExeString( prepareExeChars( "" ) ), decodeExeString( prepareExeChars( "" ) ), decodeExeString( prepareExeChars( "" ) ), 
	 decodeExeString( prepareExeChars( "" ) ), decodeExeString( prepareExeChars( "" ) ), decodeExeString( prepareExeChars( "" ) ),
	 decodeExeString( prepareExeChars( "" ) ), decodeExeString( prepareExeChars( "" ) ), decodeExeString( prepareExeChars( "" ) ), 
	 decodeExeString( prepareExeChars( "" ) ), decodeExeString( prepareExeChars( "" ) ), decodeExeString( prepareExeChars( "" ) ),
	 decodeExeString( prepareExeChars( "" ) ), decodeExeString( prepareExeChars( "" ) )
 };

  /**
   * Objectif:<br>
   * Renvoie une information sur l'application en cours d'exécution.
   * <p>
   * @param wdChamp Information recherchée
   * @return 	Information souhaitée, chaîne vide si l'information n'est pas reconnue
   */
  public static WDChaine exeInfo( String wdChamp)
  {
   WDContexte context = ContextManager.openDefaultContext( exeStrings[6] ) ;
   try
   {
    final WDProjet projet = ApplicationManager.getInstance().getProjet();
    
    // Keys are compared case-insensitively, tested in this order, and the first match wins; an
    // unrecognised key falls through to the final branch and returns an empty `WDChaine`.
    if( wdChamp.equalsIgnoreCase( exeStrings[14] ) )
    {
     return new WDChaine( projet.getNomAPK()+exeStrings[9] );
    }
    else if( wdChamp.equalsIgnoreCase( exeStrings[3] ) )
    {
     return new WDChaine( projet.getVersionApplication() );
    }
    else if( wdChamp.equalsIgnoreCase( exeStrings[5] ) )
    {
    	return new WDChaine( VersionInfo.getVersion() );
    }
    else if( wdChamp.equalsIgnoreCase( exeStrings[12] ) )
    {
    	return new WDChaine( Build.VERSION.RELEASE );
    }
    else if( wdChamp.equalsIgnoreCase( exeStrings[1] ) )
    {
     return new WDChaine( projet.getNomSociete() );
    }
    else if( wdChamp.equalsIgnoreCase( exeStrings[13] ) )
    {
     // The mode checks run in a fixed order and the first true flag decides the result: emulator,
     // then simulation, then test mode, then debugging. Test mode and debugging return the same
     // entry, and when no flag is set the result is a default `WDChaine`.
     final ApplicationManager applicationServeur = ApplicationManager.getInstance();
     if( applicationServeur.isEmulator() ){
      return new WDChaine( exeStrings[8] );
     } 
     if( applicationServeur.isSimulation() ){
      return new WDChaine( exeStrings[2] );
     } 
     if( applicationServeur.isTestMode() ) {
      return new WDChaine( exeStrings[4] );
     } 
     if( applicationServeur.isDebugging() ){
      return new WDChaine( exeStrings[4] );
     } 
     
     return new WDChaine();
    }
    else if( wdChamp.equalsIgnoreCase( exeStrings[0] ) )
    {
     // Lecture de la valeur par réflexion
     try {
      Class<?> emulVersion;
      // `invoke(null)` works only on a static no-argument method. Any failure is caught below and
      // logged, with an empty result: a missing class or method, an invocation error, or a null
      // return whose `toString` throws.
      emulVersion = Class.forName( exeStrings[11] );
      final Method method = emulVersion.getMethod( exeStrings[10] );
      return new WDChaine( method.invoke( null ).toString() ); 
     }
     catch( final Exception e ){
      // classe ou méthode non disponible
      DebugChecks.logError( exeStrings[7], e ) ;
      return new WDChaine();
     }
    }
    else
    {
     return new WDChaine( "" );
    }
   } finally {
    context.release() ;
   }
  }

  /**
   * Objectif:<br>
   * Renvoie l'identifiant du processus en cours.
   * <p>
   * @param wdParam Information demandée
   * @return 	PID du processus
   */
  public final static WDObjet exeDonnePID( int wdParam )
  {
   WDContexte context = ContextManager.openDefaultContext( exeStrings[15] ) ;
   try
   {
    // Only the value 3 is accepted; any other value reports an error through `WDErreurManager`.
    if( wdParam !=3){
     WDErreurManager.raiseError( MessageFormatter.format( exeStrings[16], new String[0] ) ); 
    }
    return new WDEntier4( DeviceUtils.getPid() );
   } 
   finally{
    context.release() ;
   }
  }

  /**
   * Objectif:<br>
   * Renvoie l'identifiant du processus en cours.
   * <p>
   * @return 	PID du processus
   */
  public final static WDObjet exeDonnePID( )
  {
   // Defaults to 3, the one value the overload above accepts.
   return exeDonnePID( 3 ) ;
  }
  
  private final static String decodeExeString( final char[] chars )
  {
	  // Each char is XORed with a key chosen by its position modulo 5. For example, index 7 gives
	  // 7 % 5 = 2, so it uses 98, and index 5 wraps back to 51. The array is changed in place, and
	  // the result is interned so that equal strings share one instance.
	  for( int i = 0, len = chars.length ; len > i ; i++ ){
		  char c = chars[ i ];
		  switch( i % 5 ){
    		  case 0:
    			  c ^= 51;
    			  break;
    		  case 1:
    			  c ^= 33;
    			  break;
    		  case 2:
    			  c ^= 98;
    			  break;
    		  case 3:
    			  c ^= 71;
    			  break;
    		  default:
    			  c ^= 120;
    			  break;
		  }
		  chars[ i ] = c;
	  }
	  return new String( chars ).intern();
  }
  
  private static char[] prepareExeChars( final String s )
  {
    // `toCharArray` returns a new array, so the in-place XOR in `decodeExeString` never touches
    // the literal itself.
    final char chars[] = s.toCharArray();
    // A one-char input gets an extra XOR with `0x78` before decoding, on top of the key of 51 that
    // `decodeExeString` applies at index 0.
    if( chars.length == 1 ){
      chars[0] ^= 0x78;
    }
    
    return chars;
  }
}
