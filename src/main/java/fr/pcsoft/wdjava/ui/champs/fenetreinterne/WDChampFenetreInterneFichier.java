/*
 * Internal window field whose pages show records read through a ModeleFenetreInterneFichier and
 * its parcours. postInit initialises the model, may move to the parcours' current record, and then
 * fires p-code 33 when pages exist. Reaching the first or last page asks the model to load more
 * records on that side. Showing a page permanently makes its record the parcours' current one. A
 * full repositioning resets the parcours and its pages before the parent class moves.
 */
package fr.pcsoft.wdjava.ui.champs.fenetreinterne;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.erreur.WDException;

public class WDChampFenetreInterneFichier extends WDChampFenetreInterneExt{
   
   
   
	/**
	 * Set by setFenetreInterne; stays empty until then.
	 */
	String nomFenetreInterne ="";
	
	
	

	
	

	
	/**
	 * Set through setPositionneParcoursInitialSurEnregCourant and read only in postInit.
	 */
	private boolean parcoursInitialSurEnregCourant = false;

	@Override
	protected final ModeleFenetreInterne creerModeleDonnees() {
		return new ModeleFenetreInterneFichier(this, null);
	}


	@Override
	protected boolean isAvecParcoursAuto() {
		return true;
	}

	/**
	 * Initialise le parcours puis se positionne, si demandé, sur l'enregistrement courant.
	 */
	@Override
	protected void postInit(){
		// The cast relies on modeleDonnees being built by creerModeleDonnees, which is final here.
		ModeleFenetreInterneFichier modele = (ModeleFenetreInterneFichier) modeleDonnees;
		modele.initialiser();
		
		// Moves only when the flag is set and the parcours has a position; a negative position is
		// ignored. istout is false, so the parcours is not reset.
		if(parcoursInitialSurEnregCourant && modele.getParcours().isPositionne()){
			  int pos = modele.getParcours().getPosition(true);
			  if(pos >= 0){
				  setPositionFenetreInterne(pos, false, false);
			  }
		}
		

		// This runs after the model is initialised and positioned, and only when at least one
		// internal window exists.
		if (getNbFenetreInterne()>0)
		   appelPCode(33);

		super.postInit();
	}

	@Override
	public void majParcoursAuto(String valeur) {
		// If no branch sets positionnagePrecis, the method does not reposition; it still fires
		// p-code 33 when pages exist.
		int pos = 0;
		boolean positionnagePrecis = false;
		
		if(valeur.equals("")) {
			
			pos = 0;
			positionnagePrecis = true;
			
		}
		else if(valeur.equals("")){
			
			ModeleFenetreInterneFichier modele = (ModeleFenetreInterneFichier) modeleDonnees;
			
			PageFenetreInterne page =  modele.getPageCourante();
			if(page != null){

				  modele.getParcours().setPageCourante((PageEnregistrement)page);
				  pos = modele.getParcours().getPosition(true);
			  
			}
			else{
				pos = 0;
			}
			
			pos = Math.max(pos, 0);
			positionnagePrecis = true;
			
		}
				
		// Aucun repositionnement si la valeur ne correspond à aucun mode de parcours
		if(positionnagePrecis)
			setPositionFenetreInterne(pos, positionnagePrecis, false);
		
		// Runs whether or not a repositioning took place.
		if(getNbFenetreInterne() > 0)
		   appelPCode(33);
	}


	/**
	 * Définit la source du contenu à remplir pour l'affichage des enregistrement.
	 */
	protected void setSourceRemplissage(String nomFichier,String nomRubrique,boolean ave) {
		// A WDException from setSource becomes a raised error built from messagesErreur[0], the
		// field name and the exception message.
		try{
			ModeleFenetreInterneFichier modele = (ModeleFenetreInterneFichier) modeleDonnees;
			modele.setSource(nomFichier, nomRubrique, ave);
		}catch(WDException ex){
			WDErreurManager.raiseError(MessageFormatter.format(messagesErreur[0],getName(),ex.getMessage()));
		}
	}

	@Override
	public void onPageSelected(int page) {
		super.onPageSelected(page);
		// With 5 pages, selecting page 0 loads earlier records and page 4 loads later ones. With a
		// single page both calls run.
		if( page == 0){
			modeleDonnees.chargerPrecedent();
		}
		
		if( page == modeleDonnees.getNbPages()-1){
			modeleDonnees.chargerSuivant();
		}
	}


	/**
	 * Le nombre de fenêtres internes avant recyclage est toujours fixé à 3, quelle que soit la valeur demandée.
	 */
	@Override
	public void setNbFenetreAvantRecyclage(int nbfenetre){
		// The nbfenetre argument is discarded.
		super.setNbFenetreAvantRecyclage(3);
	}
	
	/**
	 * Mémorise le nom de la fenêtre interne (erreur si le champ est déjà créé).
	 */
	@Override
	public void setFenetreInterne(String n, WDObjet[] pParam){
		// Any WDException is rethrown unchanged. The name is stored only if none escapes.
		try {
			if(isFenetreCree())
			{
				WDErreurManager.raiseError(MessageFormatter.format(messagesErreur[1]));
			}
		} catch (WDException e) {
			
			throw(e);
		}
		
		nomFenetreInterne = n;
		
	}
	

	@Override
	public void setPositionFenetreInterne(int position, boolean istout, boolean ahwnd){
		// A full repositioning first resets the parcours, then the pages if there are any, so the
		// parent starts from fresh content.
		if(istout){
			ModeleFenetreInterneFichier modele = (ModeleFenetreInterneFichier) modeleDonnees;
			modele.getParcours().reinitialiser();
			if(modeleDonnees.getNbPages() > 0)
				modeleDonnees.reinitialiserPages();
		}
		
		super.setPositionFenetreInterne(position, istout, ahwnd);
	}

	
	
	
	/**
	 * Notifie le contrôleur fenêtre interne qu'une page est actuellement affichée.
	 */
	@Override
	protected void onPageAffichee(PageFenetreInterne iv, boolean positionPermanente){
		
		// Only permanent displays of record pages update the parcours. Transient displays and
		// other page types go straight to the parent class.
		if(positionPermanente && iv instanceof PageEnregistrement)
		   ((ModeleFenetreInterneFichier) modeleDonnees).getParcours().setPageCourante((PageEnregistrement) iv);
		
		super.onPageAffichee(iv, positionPermanente);
	}
	

	
	
	 /**
	  * Returns false.
	  */
	 protected boolean isAccesDirect() {
		return false;
	}

	 /**
	  * Must be called before postInit to have any effect on the initial position.
	  */
	 protected final void setPositionneParcoursInitialSurEnregCourant(boolean b){
		 parcoursInitialSurEnregCourant = b;
	 }	
	
	 
	 
	 
	 
	 
	 
	 
   
   
   
   
   
   private static char[] toCharArrayWithFix(final String _key){
      char[] _temp = _key.toCharArray();
      if ( _temp.length == 1 )
         _temp[0] ^= (byte)0x10;
      return _temp;
   }

   private static String decryptString(final char _key[]){
      for ( int t=0,len=_key.length ; t<len ; t++ )
         _key[t] ^= ((t%5 == 0) ? 121 : ((t%5 == 1) ? 8 : ((t%5 == 2) ? 116 : ((t%5 == 3) ? 113 : 16))));
      return new String(_key).intern();
   }
   
   
   
   /**
    * Index 0 is used by setSourceRemplissage and index 1 by setFenetreInterne.
    */
   private static final String[] messagesErreur = new String[] { // messages
         // pour
         // exceptions
         decryptString(toCharArrayWithFix("")), // 0
         decryptString(toCharArrayWithFix("")), // 1
   };
}
