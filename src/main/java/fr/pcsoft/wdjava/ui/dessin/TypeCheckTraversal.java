/*
 * Walks a collection through the CollectionParcours base and requires every element the base
 * checks to have the same WL type as the element type of the associated GridCollection, raising an
 * error when they differ. The error text comes from a message built once at class load. It is
 * formatted with the offending element's type name and the expected type name.
 */
package fr.pcsoft.wdjava.ui.dessin;

import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.parcours.collection.CollectionParcours;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;

class TypeCheckTraversal extends CollectionParcours {
   final GridCollection grid;
   private static final String message;

   // XORs each character with a repeating five-value key.
   private static String decodeChars(char[] chars) {
      int length = chars.length;

      for(int i = 0; length > i; ++i) {
         char current = chars[i];
         char key;
         switch(i % 5) {
         case 0:
            key = 11;
            break;
         case 1:
            key = 27;
            break;
         case 2:
            key = 15;
            break;
         case 3:
            key = 25;
            break;
         default:
            key = '\n';
         }

         chars[i] = (char)(current ^ key);
      }

      return (new String(chars)).intern();
   }

   /**
    * Single-character input gets an extra XOR with 10 before decodeChars applies its key, and
    * longer input passes through unchanged.
    */
   private static char[] toXorChars(String text) {
      char[] chars = text.toCharArray();
      if (chars.length == 1) {
         chars[0] = (char)(chars[0] ^ 10);
      }

      return chars;
   }

   // Reports an error when the current element's type differs from the grid's element type.
   @Override
   protected void checkCurrentElement() {
      // The base check runs before the type comparison, so any error the base raises comes ahead
      // of the type mismatch.
      super.checkCurrentElement();
      if (this.currentElement.getTypeVar() != this.grid.getElementType()) {
         WDErreurManager.raiseError(MessageFormatter.format(message, this.currentElement.getNomType(), DataConversions.getTypeName(this.grid.getElementType())));
      }

   }

   /**
    * Every argument except the grid goes straight to the base traversal unchanged.
    */
   TypeCheckTraversal(GridCollection grid, IWDCollection collection, WDObjet first, WDObjet second, WDObjet third, boolean firstFlag, boolean secondFlag) {
      super(collection, first, second, third, firstFlag, secondFlag);
      this.grid = grid;
   }

   static {
      // Built once when the class loads, so each error reuses the same interned string.
      message = decodeChars(toXorChars(""));
   }
}
