/*
 * Visits each field and runs the global declarations of every ModeleChamp it meets; all other
 * fields and objects are skipped.
 */
package fr.pcsoft.wdjava.ui.champs.fenetreinterne;

import fr.pcsoft.wdjava.ui.champs.ChampVisiteur;
import fr.pcsoft.wdjava.ui.champs.WDChamp;
import fr.pcsoft.wdjava.ui.champs.modelechamp.ModeleChamp;
import fr.pcsoft.wdjava.ui.ChampObjet;

class DeclarationGlobalesVisiteur implements ChampVisiteur
{
   /**
    * Stored at construction; no method shown here reads it.
    */
   final ChargeurFenetreInterne owner;
   
   DeclarationGlobalesVisiteur(final ChargeurFenetreInterne _a) {
      owner = _a;
   }
   
   
   @Override
   public boolean visiterChamp(WDChamp p) {
      // Only ModeleChamp instances have global declarations to run, so other WDChamp types are
      // passed over.
      if(p instanceof ModeleChamp)
         ((ModeleChamp)p).executerDeclarationGlobales();
      
      // Returns true for every field, whatever its type.
      return true;
   }


  
   @Override
   public boolean visiterObjet(ChampObjet p) {
      // Objects have nothing to run and also get true.
      return true;
   }   
}
