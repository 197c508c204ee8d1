/*
 * Describes how images are allocated: the reported class is WDImage, each creerInstance call
 * builds a new default WDImage, the type is non-dynamic and its type code is 111.
 */
package fr.pcsoft.wdjava.ui.dessin;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;

public class ImageDinoAllocateur implements IWDAllocateur {
   @Override
   public Class getClasseWD() {
      return WDImage.class;
   }

   @Override
   public WDObjet creerInstance() {
      return new WDImage();
   }

   @Override
   public boolean isDynamique() {
      return false;
   }

   @Override
   public int getTypeWL() {
      return 111;
   }
}
