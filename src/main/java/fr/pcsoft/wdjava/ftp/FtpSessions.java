/*
 * Keeps a static table of open FTP connections and exposes each operation as a static method that
 * takes the table index and looks the connection up through getConnection, which throws unless the
 * slot holds a connected connection. openConnection picks the Java or the native client from the
 * address prefix, connects it and stores it through addConnection, which reuses freed slots;
 * closeConnection closes the connection and frees its slot. getFileSize also records its
 * connection as the active one, and the index-free getters read that connection, returning a
 * default when none is set. A static initializer builds the prefixes and messages and registers a
 * shutdown listener.
 */
package fr.pcsoft.wdjava.ftp;

import fr.pcsoft.wdjava.core.Callbackable;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.core.exception.WDCoreException;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.jni.WDJNIHelper;

import java.util.ArrayList;

/**
 * Registry of the open FTP connections, addressed by their index.
 */
public class FtpSessions {

   /**
    * Five texts built at class load: index 0 is the closeAll report, indexes 1 to 3 are the
    * defaults of readReply, readPartial and readText, and index 4 is the getConnection error.
    */
   private static final String[] messages;
   public final static String plainPrefix;
   public final static String marker;
   public final static String securePrefix;
   public final static String secureAltPrefix;
   /**
    * Open connections; a closed connection leaves a null slot that can be reused.
    */
   private static ArrayList<FtpConnection> connections = null;

   /**
    * Connection of the last size request, read by the status getters.
    */
   private static FtpConnection activeConnection = null;

   /**
    * Reads from the connection recorded by getFileSize, not from the connection at the index; the
    * index is only passed on, with filesOnly true. Without an active connection it returns
    * messages[3].
    */
   public final static String readText( int index ) throws WDCoreException {
      String text = messages[3];
      try {
         if( activeConnection != null ) {
            text = activeConnection.readReplyText( index, true );
         }
      } catch( WDCoreException eExcept ) {
         throw eExcept;
      }
      return text;
   }

   /**
    * Same as readChunk, but passes true for the binary-mode flag.
    */
   public final static String readChunkStrict( int index, String value, int data )
         throws WDCoreException {
      return getConnection( index ).readChunk( value, data, true );
   }

   public final static String getLastReply( int index ) throws WDCoreException {
      return getConnection( index ).getStatus();
   }

   public final static void sendCommand( int index, String command )
         throws WDCoreException {
      getConnection( index ).makeDirectory( command );
   }

   /**
    * Stores the connection in the first free slot and returns its index.
    */
   private static synchronized int addConnection( FtpConnection connection ) {
      // The first call creates the list, so the scan is skipped and the connection lands at index
      // 0.
      if( connections == null ) {
         connections = new ArrayList<FtpConnection>();
      } else {
         // Example: with slots [A, null, C] the new connection takes index 1; with [A, B] it is
         // appended and gets index 2.
         int iCpt = 0;
         for( FtpConnection fc : connections ) {
            if( fc == null ) {
               connections.set( iCpt, connection );
               return iCpt;
            }
            iCpt++;
         }
      }
      connections.add( connection );
      return connections.size() - 1;
   }

   /**
    * Like readText, reads the connection of the last getFileSize call and returns messages[1] when
    * there is none.
    */
   public final static String readReply( int sessionId ) throws WDCoreException {
      String reply = messages[1];
      try {
         if( activeConnection != null ) {
            reply = activeConnection.readReply( sessionId );
         }
      } catch( WDCoreException eExcept ) {
         throw eExcept;
      }
      return reply;
   }

   public final static int startTransfer( int index, String path, Callbackable callForward, int mode,
         WDObjet wdObjet ) throws WDCoreException {
      return getConnection( index ).listFiles( path, callForward, mode, wdObjet );
   }

   /**
    * Opens a connection and returns its index. Servers whose address starts with one of the
    * prefixes go through the native client, the others through the Java client.
    */
   public static int openConnection( String serverUrl, String userName, String password,
         int port, int mode, int timeout, String proxyServer,
         String proxyPort
   ) throws WDCoreException {
      boolean isSecuredWithSSL_TLS = false;
      boolean isSecuredWithSSH = false;
      boolean isFTPOverSSL = false;
      // The client receives the original address, not this lowercased copy.
      String lowerUrl = serverUrl.toLowerCase();
      isSecuredWithSSL_TLS = lowerUrl.startsWith( securePrefix );
      isSecuredWithSSH = lowerUrl.startsWith( secureAltPrefix );
      isFTPOverSSL = lowerUrl.startsWith( plainPrefix );

      FtpConnection connection = null;

      if( !( isSecuredWithSSL_TLS || isSecuredWithSSH || isFTPOverSSL ) ) {
         // Only whether mode is positive reaches the Java client, together with the timeout; the
         // proxy settings are not used on this path.
         FtpClient ftpClient = new FtpClient( mode > 0, timeout );
         // A port of -1 asks for the default, which is 21 here.
         if( port == -1 ) {
            port = 21;
         }
         ftpClient.openConnection( serverUrl, userName, password, port );
         connection = ftpClient;
      } else {
         WDJNIHelper.loadNativeLibrary( true );

         FtpNativeClient ftpClient = new FtpNativeClient();
         // With port -1 the default depends on the matched prefix: 990 for secureAltPrefix, 22 for
         // plainPrefix and 21 for securePrefix.
         if( port == -1 ) {
            port = ( isSecuredWithSSH
                  ? 990
                  : isFTPOverSSL
                        ? 22
                        : 21 );
         }
         ftpClient.connect( serverUrl, userName, password, mode, port, timeout, proxyServer, proxyPort );
         connection = ftpClient;
      }

      // A connect that throws leaves the registry untouched, so no index is handed out for it.
      return addConnection( connection );
   }

   public final static boolean exists( int sessionIndex, String path )
         throws WDCoreException {
      return getConnection( sessionIndex ).exists( path );
   }

   /**
    * Counts bytes on the connection of the last getFileSize call, and returns 0 when there is
    * none.
    */
   public final static long getTransferredBytes() throws WDCoreException {
      long transferred = 0;
      try {
         if( activeConnection != null ) {
            transferred = activeConnection.getTransferredBytes();
         }
      } catch( WDCoreException eExcept ) {
         throw eExcept;
      }
      return transferred;
   }

   /**
    * Returns the connected connection at the index, or throws if there is none.
    */
   private final static synchronized FtpConnection getConnection( int index )
         throws FtpProtocolException {
      // Checks in order that the registry exists, the index is in range, the slot is not freed and
      // the connection is still connected; any failure gives the same FtpProtocolException built
      // from messages[4].
      if( connections != null && index >= 0 && index < connections.size()
            && connections.get( index ) != null && connections.get( index ).isConnected() ) {
         return connections.get( index );
      }
      throw new FtpProtocolException( MessageFormatter.getMessage( messages[4], new String[0] ) );
   }

   public final static void uploadFile( int index, String localFile, String remoteFile,
         Callbackable callForward, int mode ) throws WDCoreException {
      getConnection( index ).uploadFile( localFile, remoteFile, callForward, mode );
   }

   /**
    * Returns an empty string when getFileSize has not set an active connection.
    */
   public final static String getCurrentPath() throws WDCoreException {
      String currentPath = "";
      try {
         if( activeConnection != null ) {
            currentPath = activeConnection.getCurrentPath();
         }
      } catch( WDCoreException eExcept ) {
         throw eExcept;
      }
      return currentPath;
   }

   /**
    * Disconnects every open connection; failures are only reported.
    */
   static void closeAll() {
      // Only closes the connections: slots and activeConnection stay as they are, and one failing
      // close does not stop the loop.
      if( connections != null ) {
         for( FtpConnection fc : connections ) {
            try {
               if( fc != null ) {
                  fc.close();
               }
            } catch( Exception eExcept ) {
               DebugChecks.reportException( messages[0], eExcept );
            }
         }
      }
   }

   public final static long getFileSize( int sessionIndex, String path ) throws WDCoreException {
      // Records the connection as active before asking for the size, so the index-free getters
      // then read this connection even if the size request throws.
      activeConnection = getConnection( sessionIndex );
      return activeConnection.getFileSize( path );
   }

   public final static String readFile( int index, String filename )
         throws WDCoreException {
      return getConnection( index ).getFileAttributes( filename );
   }

   /**
    * Passes filesOnly false, unlike readText, and returns messages[2] when there is no active
    * connection.
    */
   public final static String readPartial( int index ) throws WDCoreException {
      String text = messages[2];
      try {
         if( activeConnection != null ) {
            text = activeConnection.readReplyText( index, false );
         }
      } catch( WDCoreException eExcept ) {
         throw eExcept;
      }
      return text;
   }

   /**
    * Calls disconnect and frees the slot for reuse by addConnection; an out-of-range index or an
    * already freed slot is ignored.
    */
   private synchronized final static void removeConnection( int index ) {
      if( connections != null && index >= 0 && index < connections.size() ) {
         FtpConnection fc = connections.get( index );
         if( fc != null ) {
            fc.disconnect();
            connections.set( index, null );
         }
      }
   }

   public final static void deleteFile( int index, String path ) throws WDCoreException {
      getConnection( index ).deleteFile( path );
   }

   public final static String readChunk( int index, String endingChars, int maxLength )
         throws WDCoreException {
      return getConnection( index ).readChunk( endingChars, maxLength, false );
   }

   public final static void changeDirectory( int index, String path )
         throws WDCoreException {
      getConnection( index ).changeDirectory( path );
   }

   public final static void closeConnection( int index )
         throws WDCoreException {
      // Throws first if the index has no connected connection, so a freed slot is never closed
      // twice.
      FtpConnection fc = getConnection( index );
      try {
         fc.close();
         // Clearing the active connection keeps the index-free getters from reading a closed
         // connection; they then return their defaults.
         if( fc == activeConnection ) {
            activeConnection = null;
         }
      } catch( WDCoreException eExcept ) {
         throw eExcept;
      }
      // Reached only when close succeeded, so a close that throws leaves the connection
      // registered.
      removeConnection( index );
   }

   public final static String getReply( int index, String endingChars, int maxLength )
         throws WDCoreException {
      // Reads through the connection's readFile with the ending characters and the maximum length.
      return getConnection( index ).readFile( endingChars, maxLength );
   }

   public final static void writeData( int index, String path, WDObjet content,
         WDObjet line, int mode, byte[] abData )
      throws WDCoreException {
      getConnection( index ).writeData( path, content, line, mode, abData );
   }

   public final static void renameFile( int index, String oldName, String newName )
         throws WDCoreException {
      getConnection( index ).renameFile( oldName, newName );
   }

   public final static void setProperty( int index, String name, WDObjet value )
         throws WDCoreException {
      getConnection( index ).setProperty( name, value );
   }

   public final static void removeDirectory( int index, String path )
         throws WDCoreException {
      getConnection( index ).removeDirectory( path );
   }

   /**
    * Returns the active connection's getDirectory result, or an empty string when getFileSize has
    * set none.
    */
   public final static String getStatus() throws WDCoreException {
      String status = "";
      try {
         if( activeConnection != null ) {
            status = activeConnection.getDirectory();
         }
      } catch( WDCoreException eExcept ) {
         throw eExcept;
      }
      return status;
   }

   public final static void downloadFile( int connectionIndex, String ftpSpec, String localFile,
         Callbackable progressOrCallback, int mode ) throws WDCoreException {
      getConnection( connectionIndex ).downloadFile( ftpSpec, localFile, progressOrCallback, mode );
   }

   static {
      // Builds the four prefixes and then the five messages, each through prepare and decrypt,
      // once at class load.
      char[] chars = new char[ 5 ];
      chars = prepare( "" );
      plainPrefix = decrypt( chars );
      chars = prepare( "" );
      marker = decrypt( chars );
      chars = prepare( "" );
      securePrefix = decrypt( chars );
      chars = prepare( "" );
      secureAltPrefix = decrypt( chars );
      chars = prepare( "" );
      messages = new String[ 5 ];
      String[] table = messages;
      String decoded = decrypt( chars );
      table[ 0 ] = decoded;
      table = messages;
      chars = prepare( "" );
      decoded = decrypt( chars );
      table[ 1 ] = decoded;
      table = messages;
      chars = prepare( "" );
      decoded = decrypt( chars );
      table[ 2 ] = decoded;
      table = messages;
      chars = prepare( "" );
      decoded = decrypt( chars );
      table[ 3 ] = decoded;
      table = messages;
      chars = prepare( "" );
      decoded = decrypt(  chars );
      table[ 4 ] = decoded;
      // Lets the application close the connections
      ApplicationManager.getInstance().ajouterListener( new FtpShutdownHook() );
   }

   /**
    * Flips each character in place with an XOR key chosen by its position modulo 5, cycling 99, 1,
    * 46, 56 and 38, then interns the result.
    */
   private static String decrypt( char[] chars ) {
      int length = chars.length;
      for( int iCpt = 0; length > iCpt; iCpt++ ) {
         char ch = chars[ iCpt ];
         int key = 0;
         switch( iCpt % 5 ) {
            case 0:
               key = 99;
               break;
            case 1:
               key = 1;
               break;
            case 2:
               key = 46;
               break;
            case 3:
               key = 56;
               break;
            default:
               key = 38;
         }
         chars[ iCpt ] = ( (char)( ch ^ key ) );
      }
      return new String( chars ).intern();
   }

   private static char[] prepare( String s ) {
      char[] chars = s.toCharArray();
      // A one-character string gets an extra XOR with 38 before decrypt applies 99 at position 0,
      // so the net flip is 38 XOR 99, which is 69.
      if( chars.length == 1 ) {
         chars[ 0 ] = ( (char)( chars[ 0 ] ^ 38 ) );
      }
      return chars;
   }
}
