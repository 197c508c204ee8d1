package fr.pcsoft.wdjava.ftp;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Parses listing lines made of a date, a time, a size or directory marker and a name.
 */
public class UnixListingParser implements ListingParser {

   private static final int         minFieldCount;
   private final static String      directoryMarker;
   /**
    * Field separator pattern and date pattern.
    */
   private static final String      formats[];
   private SimpleDateFormat         dateFormat;

   public UnixListingParser() {
      dateFormat = new SimpleDateFormat( formats[ 1 ], Locale.US );
   }

   @Override
   public boolean isDateSupported() {
      return false;
   }

   /**
    * Returns the entry of the line, or null if the line has too few fields. The name is
    * read from the line only when no path is given.
    */
   @Override
   public FtpFileEntry parseEntry( String path, String entryLine ) {
      FtpFileEntry entry = new FtpFileEntry( path );
      String items[] = entryLine.split( formats[ 0 ] );
      if( items.length < minFieldCount ) {
         return null;
      }
      try {
         entry.setDate( dateFormat.parse( items[ 0 ] + " " + items[ 1 ] ) );
      } catch( ParseException eParse ) {
      }
      if( items[ 2 ].equalsIgnoreCase( directoryMarker ) ) {
         entry.setDirectory( true );
      } else {
         entry.setSizeFromText( items[ 2 ] );
      }
      boolean isOk = true;
      if( path == null ) {
         // The name is what follows the first three fields
         int pos = 0;
         for( int cpt = 0; cpt < 3; cpt++ ) {
            pos = entryLine.indexOf( items[ cpt ], pos );
            if( pos < 0 ) {
               isOk = false;
               break;
            }
            pos += items[ cpt ].length();
         }
         entry.setName( isOk ? entryLine.substring( pos ).trim() : "" );
      }
      return entry;
   }

   @Override
   public void release() {
      dateFormat = null;
   }

   static {
      char chars[] = prepare( "" );
      directoryMarker = decrypt( chars );
      formats = new String[2];
      chars = prepare( "" );
      String decoded = decrypt( chars );
      formats[ 0 ] = decoded;
      chars = prepare( "" );
      decoded = decrypt( chars );
      formats[ 1 ] = decoded;
      minFieldCount = 4;
   }

   private static String decrypt( char[] aChars ) {
      int stringLength = aChars.length;
      for( int iCpt = 0; stringLength > iCpt; iCpt++ ) {
         char ch = aChars[ iCpt ];
         int xorValue =0;
         switch( iCpt % 5 ) {
            case 0:
               xorValue = 56;
               break;
            case 1:
               xorValue = 47;
               break;
            case 2:
               xorValue = 98;
               break;
            case 3:
               xorValue = 109;
               break;
            default:
               xorValue = 117;
         }
         aChars[ iCpt ] = (char)( ch ^ xorValue );
      }
      return new String( aChars ).intern();
   }

   private static char[] prepare( String s ) {
      char aChars[] = s.toCharArray();
      if( aChars.length == 1 ) {
         aChars[ 0 ] = (char)( aChars[ 0 ] ^ 0x75 );
      }
      return aChars;
   }
}
