/*
 * Defines the operations of one open FTP connection. FtpSessions keeps instances of this type,
 * implemented by FtpClient and FtpNativeClient, in its index-addressed registry, and forwards each
 * indexed call to the instance after checking isConnected.
 */
package fr.pcsoft.wdjava.ftp;

import fr.pcsoft.wdjava.core.Callbackable;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.exception.WDCoreException;

/**
 * Operations of an FTP connection managed by {@link FtpSessions}.
 */
public interface FtpConnection {

   String getStatus() throws WDCoreException;

   /**
    * FtpSessions.readText passes true for filesOnly and readPartial passes false, and both call it
    * on the connection of the last size request.
    */
   String readReplyText( int index, boolean filesOnly ) throws WDCoreException;

   String getDirectory() throws WDCoreException;

   /**
    * FtpSessions.sendCommand passes its command text here.
    */
   void makeDirectory( String command ) throws WDCoreException;

   /**
    * Frees the resources of a connection being removed from the registry.
    */
   void disconnect();

   long getTransferredBytes() throws WDCoreException;

   boolean exists( String path ) throws WDCoreException;

   /**
    * FtpSessions.closeConnection calls this before disconnect when the connection is removed,
    * while closeAll calls only this.
    */
   void close() throws WDCoreException;

   void removeDirectory( String path ) throws WDCoreException;

   long getFileSize( String path ) throws WDCoreException;

   void setProperty( String name, WDObjet value ) throws WDCoreException;

   void renameFile( String source, String target ) throws WDCoreException;

   /**
    * Every indexed call through FtpSessions requires true here, otherwise it throws instead of
    * reaching the connection.
    */
   boolean isConnected();

   void changeDirectory( String path ) throws WDCoreException;

   String getFileAttributes( String filename ) throws WDCoreException;

   int listFiles( String path, Callbackable callback, int mode, WDObjet data ) throws WDCoreException;

   String readReply( int index ) throws WDCoreException;

   void downloadFile( String serverVar, String localVar, Callbackable callback, int mode ) throws WDCoreException;

   String readFile( String endingChars, int maxLength ) throws WDCoreException;

   String readChunk( String endingChars, int maxLength, boolean isBinaryMode ) throws WDCoreException;

   void writeData( String path, WDObjet content, WDObjet strWDLine, int startLine, byte[] numFields )
         throws WDCoreException;

   void uploadFile( String localFile, String remoteFile, Callbackable callback, int startLine )
         throws WDCoreException;

   void deleteFile( String path ) throws WDCoreException;

   String getCurrentPath() throws WDCoreException;

}
