package fr.pcsoft.wdjava.ui.champs.saisie;

class RestoreScrollFocusRunnable implements Runnable {

   /**
    * Référence sur le composant de saisie à jetons.
    */
   private final TagInputField owner;

   /**
    * L'état initial à restaurer du scroll sur focus de la vue parent.
    */
   private final boolean bOld;

   RestoreScrollFocusRunnable(TagInputField owner, boolean bOld) {
      this.owner = owner;
      this.bOld = bOld;
   }

   @Override
   public void run() {
      owner.setParentDoNotScrollOnFocusGained(bOld);
   }
}
