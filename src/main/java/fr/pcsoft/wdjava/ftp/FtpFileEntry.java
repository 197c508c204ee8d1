/*
 * Holds one entry of a remote directory listing: name, size, date, directory and symbolic-link
 * flags, owner and server path, filled by the constructors or by a listing parser through the
 * setters. Date text comes from a single date format built from a pattern that is produced once at
 * class load, and getDate and getTime cut fixed slices from the full formatted text.
 */
package fr.pcsoft.wdjava.ftp;

import fr.pcsoft.wdjava.file.FileLocator;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Entry of a remote directory listing.
 */
public class FtpFileEntry {

   /**
    * Assigned once in the static initializer below, before any entry can build the shared format.
    */
   private static final String   dateFormatPattern;
   private boolean               directory = false;
   private boolean               symlink = false;
   private long                  size = 0;
   /**
    * Date format shared by all the entries, created on first use.
    */
   private static SimpleDateFormat sharedDateFormat = null;
   private String                owner = "";
   private String                name = "";
   private Date                  date = null;

   /**
    * Used when all listing fields are known; the owner and path keep their empty defaults.
    */
   public FtpFileEntry( String name, Date date, boolean directory, boolean symlink, long size ) {
      this.name = name;
      this.date = date;
      this.directory = directory;
      this.symlink = symlink;
      this.size = size;
   }

   /**
    * Leaves date null until setDate is called, and the date getters format that field.
    */
   public FtpFileEntry( String name ) {
      this.name = name;
   }

   private SimpleDateFormat getDateFormat() {
      if( sharedDateFormat == null ) {
         sharedDateFormat = new SimpleDateFormat( dateFormatPattern );
      }
      return sharedDateFormat;
   }

   /**
    * Takes characters 8 to 13 of the full formatted date, so it relies on the pattern giving at
    * least 14 characters; getDate takes the eight characters before them.
    */
   public String getTime() {
      SimpleDateFormat format = getDateFormat();
      String formated = format.format( date );
      return formated.substring( 8, 14 );
   }

   public String getFullDate() {
      SimpleDateFormat format = getDateFormat();
      return format.format( date );
   }

   public String getDate() {
      SimpleDateFormat format = getDateFormat();
      String formated = format.format( date );
      return formated.substring( 0, 8 );
   }

   public void setDate( Date date ) {
      this.date = date;
   }

   public boolean isDirectory() {
      return directory;
   }

   public void setDirectory( boolean directory ) {
      this.directory = directory;
   }

   public boolean isSymlink() {
      return symlink;
   }

   public void setSymlink( boolean symlink ) {
      this.symlink = symlink;
   }

   public long getSize() {
      return size;
   }

   /**
    * Sets the size from its text; text that is not a number leaves the size unchanged.
    */
   public void setSizeFromText( String sizeText ) {
      try {
         this.size = Long.parseLong( sizeText );
      } catch( NumberFormatException e ) {
      }
   }

   public String getOwner() {
      return owner;
   }

   public void setOwner( String owner ) {
      this.owner = owner;
   }

   public String getName() {
      return name;
   }

   public void setName( String name ) {
      // Names containing the marker are sanitized before being stored
      int pos = name.indexOf( "" );
      if( pos >= 0 ) {
         name = FileLocator.extractPart( name, 12 );
      }
      this.name = name;
   }

   public String describe() {
      String s = "";
      if( isSymlink() ) {
         s = "" + "";
      }
      return isDirectory() ? s + "" : s;
   }

   /**
    * Full path of the entry on the server, set when it is listed.
    */
   private String path = "";

   public String getPath() {
      return path;
   }

   public void setPath( String path ) {
      this.path = path;
   }

   /**
    * A name starting with a dot is hidden on the servers' file systems.
    */
   public boolean isHidden() {
      return name.startsWith( "." );
   }

   static {
      // Runs once at class load: prepare and decrypt turn the stored characters into the date
      // pattern.
      char chars[] = prepare( "" );
      dateFormatPattern = decrypt( chars );
   }

   /**
    * Flips each character in place with an XOR key chosen by its position modulo 5, cycling 43,
    * 31, 33, 18 and 117, then interns the result.
    */
   private static String decrypt( char[] aChars ) {
      int length = aChars.length;
      for( int iCpt = 0; length > iCpt; iCpt++ ) {
         char ch = aChars[ iCpt ];
         int xorValue = 0;
         switch( iCpt % 5 ) {
            case 0:
               xorValue = 43;
               break;
            case 1:
               xorValue = 31;
               break;
            case 2:
               xorValue = 33;
               break;
            case 3:
               xorValue = 18;
               break;
            default:
               xorValue = 117;
         }
         aChars[ iCpt ] = (char)( ch ^ xorValue );
      }
      return new String( aChars ).intern();
   }

   private static char[] prepare( String s ) {
      char[] aChars = s.toCharArray();
      // A one-character string gets an extra XOR with 0x75 before decrypt, so its only character
      // is flipped by 0x75 and then by 43 at position 0, a net XOR of 0x5E.
      if( aChars.length == 1 ) {
         aChars[ 0 ] = (char)( aChars[ 0 ] ^ 0x75 );
      }
      return aChars;
   }
}
