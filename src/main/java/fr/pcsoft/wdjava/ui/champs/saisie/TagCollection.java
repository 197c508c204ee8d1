/*
 * Exposes the tags of a TagInputField's model as a read-only script collection of WDJeton values.
 * Reads and the size go straight to the model, and each element is a new WDJeton wrapping the
 * model's own Tag2. Insertion appends to the model and turns the returned index into a one-based
 * position. pushElement removes the tag at a one-based index and rewind empties the model, while
 * swaps, bulk adds, range removal and whole-value assignment raise an error through
 * WDErreurManager. Nothing is cached, so every call reflects the model at that moment.
 */
package fr.pcsoft.wdjava.ui.champs.saisie;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.Callbackable;
import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.collection.AbstractWDCollection;
import fr.pcsoft.wdjava.ui.champs.saisie.taginput.Tag2;
import fr.pcsoft.wdjava.ui.champs.saisie.taginput.TagException;
import fr.pcsoft.wdjava.ui.champs.saisie.taginput.WDJeton;

/**
 * Tableau de jetons pour le composant de saisie à jetons -
 * implémentation de la collection.
 */

public final class TagCollection extends AbstractWDCollection {

   /**
    * Référence au composant de saisie à jetons.
    */
   final TagInputField owner;

   /**
    * Constructeur.
    * @param editText composant de saisie à jetons
    */
   public TagCollection(TagInputField editText) {
      super();
      owner = editText;
   }

   @Override
   public WDObjet createElement() {
      return new WDJeton();
   }

   @Override
   public Class getElementClass() {
      return WDJeton.class;
   }

   @Override
   public long size2() {
      // The count comes live from the model; no count is kept in this collection.
      return owner.getTagInputModel().size();
   }

   @Override
   public int getTypeCode() {
      return 111;
   }

   @Override
   public String getNomType() {
      return MessageFormatter.formatLabel(messages4[1]);
   }

   @Override
   public boolean isReadOnly() {
      return true;
   }

   @Override
   public void setValeur(WDObjet valeur) {
      // Assigning the whole collection, or reading it as a single value, raises an error instead.
      WDErreurManager.raiseError(MessageFormatter.getMessage(messages4[2], getNomType()));
   }

   @Override
   public WDObjet getValeur() {
      WDErreurManager.raiseError(MessageFormatter.getMessage(messages4[2], getNomType()));
      return null;
   }

   @Override
   public void razVariable() {
   }

   @Override
   public void release() {
   }

   @Override
   public WDObjet getElementByName(String nomElement, boolean leverExceptionSiNomIntrouvable) {
      // The element name is parsed as an integer and used as a one-based index, so "2" returns the
      // second tag; the lookup flag is not used.
      return get(DataConversions.parseInt(nomElement));
   }

   @Override
   public void swapElements(int index1, int index2) {
      WDErreurManager.raiseError(MessageFormatter.getMessage(messages4[0], getNomType()));
   }

   @Override
   public int pushElement(WDObjet valeur) {
      int nb;
      // This call removes a tag: the value is a one-based index, so 3 targets model position 2. It
      // returns 1 when the model removes the tag, and 0 when there is no tag there or the model
      // refuses the removal.
      Tag2 tag = owner.getTagInputModel().getAt(DataConversions.toZeroBased(valeur.getInt()));
      if (tag == null || !owner.getTagInputModel().remove(tag)) {
         nb = 0;
      } else {
         nb = 1;
      }
      return nb;
   }

   @Override
   public int addFromParcours(Callbackable callback, int mode1D, int position, WDObjet[] valeurs) {
      WDErreurManager.raiseError(MessageFormatter.getMessage(messages4[0], getNomType()));
      return 0;
   }

   @Override
   public void assignFrom(int position, Callbackable args) {
      WDErreurManager.raiseError(MessageFormatter.getMessage(messages4[0], getNomType()));
   }

   @Override
   public IWDParcours createParcours(WDObjet param1, WDObjet param2, WDObjet oElement, WDObjet oRetour, boolean retournerIterator, boolean callbackParcours) {
      return new TypeCheckParcours(this, this, param1, param2, oElement, retournerIterator, callbackParcours);
   }

   @Override
   public int addElements(int nb, WDObjet[] p) {
      WDErreurManager.raiseError(MessageFormatter.getMessage(messages4[0], getNomType()));
      return 0;
   }

   @Override
   public void rewind() {
      // Empties the model, removing every tag, rather than resetting an iteration cursor.
      owner.getTagInputModel().removeAll();
   }

   @Override
   public WDObjet get(int indice) {
      // Indices here are one-based; a negative value raises an error, and a position with no tag
      // raises a second error that names the index.
      if (indice < 0) {
         WDErreurManager.raiseError(MessageFormatter.getMessage(messages4[3]));
      }
      WDObjet objet = getElementAt(DataConversions.toZeroBased(indice));
      if (objet == null) {
         WDErreurManager.raiseError(MessageFormatter.getMessage(messages4[4], String.valueOf(indice)));
      }
      return objet;
   }

   public void removeAll() {
      WDErreurManager.raiseError(MessageFormatter.getMessage(messages4[0], getNomType()));
   }

   @Override
   public int insertElement(WDObjet objetCollection, int pos) {
      Tag2 element;
      // A WDJeton argument supplies its Tag2; any other value becomes a new editable tag built
      // from its string.
      WDJeton jeton = objetCollection.checkType(WDJeton.class);
      if (jeton != null) {
         element = jeton.getTag();
         // When bit 0 of pos is clear, the tag is copied, so the collection and the caller's
         // variable stay independent. When it is set, the same Tag2 instance is appended and later
         // edits through the variable reach the model. The Tag2 copy constructor does not carry
         // the listener.
         if ((pos & 1) == 0) {
            element = new Tag2(element);
         }
      } else {
         element = new Tag2(objetCollection.getString(), false);
      }
      try {
         // The model's zero-based insertion index is returned one-based; a tag rejected with
         // TagException, including a conflict, yields 0.
         return DataConversions.toOneBased(owner.getTagInputModel().append(element));
      } catch (TagException e) {
         return 0;
      }
   }

   @Override
   public void removeRange(int indice, int count) {
      WDErreurManager.raiseError(MessageFormatter.getMessage(messages4[0], getNomType()));
   }

   @Override
   public void invalidate() {
      WDErreurManager.raiseError(MessageFormatter.getMessage(messages4[0], getNomType()));
   }

   @Override
   public void clear() {
      WDErreurManager.raiseError(MessageFormatter.getMessage(messages4[0], getNomType()));
   }

   @Override
   public WDObjet getElementAt(long index) {
      // The index is zero-based, unlike get. The WDJeton wraps the model's Tag2 itself, so
      // property writes through it change the displayed tag and notify its listener.
      Tag2 tag = owner.getTagInputModel().getAt((int)index);
      return tag != null?new WDJeton(tag):null;
   }

   @Override
   public void replaceElement(WDObjet pRecherche, WDObjet pNouvellevaleur, int pos) {
      // The first argument supplies the tag, built as in insertElement, and the second supplies
      // the position handed to the model's set; a refused tag is ignored.
      WDJeton jeton = pRecherche.checkType(WDJeton.class);
      Tag2 element;
      if (jeton != null) {
         element = jeton.getTag();
         if ((pos & 1) == 0) {
            element = new Tag2(element);
         }
      } else {
         element = new Tag2(pRecherche.getString(), false);
      }
      try {
         owner.getTagInputModel().set(pNouvellevaleur.getInt(), element);
      } catch (TagException e) {
         // jeton refusé : ignoré
      }
   }

   /**
    * La table des chaines.
    */
   final static private String[]   messages4 = new String[] {
        decryptString(toKeyChars("")),
        decryptString(toKeyChars("")),
        decryptString(toKeyChars("")),
        decryptString(toKeyChars("")),
        decryptString(toKeyChars(""))
   };

   private static char[] toKeyChars(String pValue) {
      char[] stringChars = pValue.toCharArray();
      if(stringChars.length == 1) {stringChars[0] ^=0x4E;};
      return stringChars;
   }

   /**
    * Each character is XORed in place with a key picked by its position modulo 5, and the result
    * is interned so equal entries share one String.
    */
   private static String decryptString(char[] stringChars) {
      int iLength = stringChars.length;
      char charOffset;
      for(int i=0;iLength>i;++i) {
         switch(i%5) {
            case 0:
               charOffset = (char)0x0E;
               break;
            case 1:
               charOffset = (char)0x4A;
               break;
            case 2:
               charOffset = (char)0x2A;
               break;
            default:
               charOffset = (char)0x4E;
               break;
         }
         stringChars[i] = (char)(stringChars[i] ^ charOffset);
      };
      return new String(stringChars).intern();
   }
}
