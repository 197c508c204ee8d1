package fr.pcsoft.wdjava.etat;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ProjectElement;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.ui.AbstractElementContainer;
import fr.pcsoft.wdjava.ui.ChampObjet;
import fr.pcsoft.wdjava.ui.champs.IFieldContainer;

import java.util.Iterator;

public class WDBlocEtat extends WDElementEtat implements IFieldContainer
{
   private static final String typeLabel = xorDecode(toKeyChars(""));

    protected AbstractElementContainer conteneur = null;

    @Override
    public ChampObjet getFils( long id ) {
        return conteneur.findElementByQuid(id,true);
    }

    @Override
    public ProjectElement getElementProjet() {
        return getEtatParent();
    }

    @Override
    public AbstractElementContainer getConteneurManager() {
        return conteneur;
    }

    @Override
    public ChampObjet getFilsDirect( String nom ) {
        return conteneur.findElement(nom,false);
    }

    @Override
    public void ajouter( String nom, ChampObjet objet ) {
        conteneur.addElement(nom,objet);
    }

    /**
     * Constructeur de la classe WDBlocEtat
     */
    public WDBlocEtat()
    {
        conteneur = new ConteneurManagerEtat(this);
    }

    @Override
    public Iterator getLstFils() {
        return conteneur.elementIterator();
    }

    @Override
    public void removeObjAPCode( ChampObjet objet ) {
        conteneur.removeElementObject(objet);
    }

    @Override
    public ChampObjet getFils( String nom ) {
        return conteneur.findElement(nom,true);
    }

   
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
      // 12 : début d'impression, 13 : fin d'impression, 17 : rupture
      switch( _iIdTrait )
      {
         case 12:
            trtDebutImpression();
            wdRes = null;
            break;
         case 13:
            trtFinImpression();
            wdRes = null;
            break;
         case 17:
            wdRes = trtRupture();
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
    * Traitement FIN IMPRESSION de l'objet.
    */
   protected void trtFinImpression()
   {
   }
   
   /**
    * Traitement RUPTURE de l'objet.
    * 
    * @return Le résultat du traitement.
    */
   protected WDObjet trtRupture()
   {
      return null;
   }
   
   /**
    * Libère le conteneur des objets fils.
    */
   @Override
   public void release() {
      super.release();
      if (conteneur != null) {
        conteneur.releaseAll();
        conteneur = null;
      }
   }
   
   /**
    * Retourne le type de l'objet.
    * 
    * @return Le type de l'objet.
    */
   @Override
   public String getNomType() {
        return MessageFormatter.formatText(typeLabel, new String[0]);
    }
    private static String xorDecode(char[] chars) {
        final int length = chars.length;
        for (int i = 0; i < length; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 90; break;
                case 1: key = 24; break;
                case 2: key = 34; break;
                case 3: key = 32; break;
                default: key = 60; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    private static char[] toKeyChars(String keyString) {
        char[] chars = keyString.toCharArray();
        final int length = chars.length;
        if (length == 1) {
            chars[0] = (char) (chars[0] ^ 60);
        }
        return chars;
    }
   
   /**
    * Precise si l'objet est évaluable, c'est à dire si il a un type et une valeur.
    * 
    * @return true si l'objet est évaluable sinon false.
    */
   @Override
   public boolean isEvaluable()
   {
      return false;
   }
   
   /**
    * Indique si le bloc est groupable
    */
   @Override
   protected boolean isGroupable()
   {
      return false;
   }

}
