package fr.pcsoft.wdjava.ftp;

/**
 * Turns the lines of a remote directory listing into entries.
 */
public interface ListingParser {

   /**
    * Parses one listing line.
    *
    * @param prefix
    *                path of the entry, or null to read the name from the line
    * @param entry
    *                listing line
    * @return the entry, or null if the line cannot be parsed
    */
   public FtpFileEntry parseEntry( String prefix, String entry );
   /**
    * Frees the resources held by the parser.
    */
   public void release();
   public boolean isDateSupported();
}
