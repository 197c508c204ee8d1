package fr.pcsoft.wdjava.ui.champs;

import fr.pcsoft.wdjava.core.BaseObject;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectCreator;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.ui.ChampObjet;

/**
 * Classe correspondant à une variable réutilisable Windev destinée à encapsuler un champ.
 */
public class WDChampWL extends BaseObject {

   private static final String[] messages = {
         decodeChars(toKeyChars("")),
         decodeChars(toKeyChars("")),
         decodeChars(toKeyChars("")),
         decodeChars(toKeyChars(""))
   };

   /**
    * Le champ stocké dans la variable.
    */
   private ChampObjet champ_;

   @Override
   public void opPriseReference( WDObjet variable_ ) {
      // On vérifie que le type de l'affectation est correct
      WDChampWL type = variable_.checkType( WDChampWL.class );

      if (type != null) {
         champ_ = type.champ_;
      }
      // type autre que le type spécifique
      else {
         // On teste si on a affaire à un champ
         ChampObjet handle = variable_.checkType( ChampObjet.class );

         if (handle != null) {
            champ_ = handle;
         }
         else {
            if (variable_.isValeurNull()) {
               champ_ = null;
            }
            else {
               WDErreurManager.raiseError( MessageFormatter.getMessage( messages[3],
                     variable_.getNomType(), MessageFormatter.formatLabel( messages[2] ) ) );

            }
         }

      }
   }

   @Override
   public WDObjet getRefProxy() {
      if (champ_ == null) {
         WDErreurManager.raiseError( MessageFormatter.getMessage( messages[1] ) );
      }

      if (champ_.isReleased()) {
         WDErreurManager.raiseError( MessageFormatter.getMessage( messages[0] ) );
      }

      return champ_;
   }

   @Override
   public int getTypeVar() {
      return 138;
   }

   @Override
   public WDObjet getClone() {
      WDChampWL wdChampWL = new WDChampWL();
      wdChampWL.champ_ = champ_;
      return wdChampWL;
   }

   @Override
   public boolean isNull() {
      return champ_ == null;
   }

   @Override
   public boolean isAllloue() {
      return champ_ != null;
   }

   /**
    * Constructeur par défaut.
    */
   public WDChampWL() {}

   public static final ObjectCreator<WDChampWL> CREATOR = new ChampWLCreator();

   @Override
   public void release() {
      champ_ = null;
   }

   @Override
   public void liberer() {
      champ_ = null;

   }
   
   /**
    * Constructeur pour pointer sur un champ déjà existant.
    * @param champ Le champ sur lequel pointer
    */
   public WDChampWL( ChampObjet champ ) {
      champ_ = champ;
   }

   private static String decodeChars( char[] a ) {
      for (int i = 0, iLim = a.length; iLim > i; i++) {
         a[i] = (char) (a[i] ^ new int[] { 81, 117, 113, 10, 'A' }[(i % 5)]);
      }

      return new String( a ).intern();
   }

   private static char[] toKeyChars( String s ) {
      char[] chars = s.toCharArray();
      if (chars.length == 1) {
         chars[0] = (char) (chars[0] ^ 'A');
      }

      return chars;
   }

}
