package fr.pcsoft.wdjava.etat;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ProjectElement;

public class WDChampEtat extends WDElementEtat
{
   /**
    * Methode permettant de faire appel a un traitement quelconque en fonction de l'id
    * 
    * @param _iIdTrait
    *           id du traitement a executer
    * 
    * @return resultat du traitement execute
    * 
    */
    @Override
   protected WDObjet executerTraitement( int _iIdTrait )
   {
      WDObjet wdRes;
      // 12 : début d'impression
      switch( _iIdTrait )
      {
         case 12:
            trtDebutImpression();
            wdRes = null;
            break;
         default:
            wdRes = super.executerTraitement(_iIdTrait);
            break;
      }
      return wdRes;
   }
   
   /**
    * Traitement DEBUT IMPRESSION de l'objet.
    */
   protected void trtDebutImpression()
   {
   }
   
   /**
    * Retourne le type de l'objet.
    * 
    * @return Le type de l'objet.
    */
   @Override
   public String getNomType() {
        return "";
    }
   
   /**
    * Indique si le champ Etat est groupable
    */
   @Override
   protected boolean isGroupable()
   {
      return true;
   }

    @Override
    public ProjectElement getElementProjet() {
        return getEtatParent();
    }
}
