/*
 * Exception whose message is built by formatting a fixed pattern with the short form of a name,
 * meaning the text after its last dot.
 */
package fr.pcsoft.wdjava.core.application;

import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;

public final class NamedException extends Exception
{
   private static final String messageFormat = decode( prepare( "" ) );

   /**
    * For example, a.b.C gives C, a name with no dot is returned whole, and a name ending in a dot
    * gives an empty string. A null name throws NullPointerException at lastIndexOf.
    */
   private static String stripPackageName( String _fullPath )
   {
      String result = _fullPath;
      int idx = _fullPath.lastIndexOf( '.' );
      if( idx >= 0 )
      {
         result = result.substring( idx + 1 );
      }
      return result;
   }

   public NamedException( String _name )
   {
      super( MessageFormatter.format( messageFormat, stripPackageName( _name ) ) );
   }

   // Décode une chaîne masquée par XOR
   private static String decode( char[] chars )
   {
      int length = chars.length;
      for( int i = 0; length > i; i++ )
      {
         char c = chars[i];
         int position = i % 5;
         chars[i] = (char)(c ^ (position != 0 ? position != 1 ? position != 2 ? position != 3 ? 56 : 21 : 121 : 8 : 49));
      }
      return new String( chars ).intern();
   }

   private static char[] prepare( String text )
   {
      char[] chars = text.toCharArray();
      if( chars.length == 1 )
      {
         chars[0] ^= 0x38;
      }
      return chars;
   }
}
