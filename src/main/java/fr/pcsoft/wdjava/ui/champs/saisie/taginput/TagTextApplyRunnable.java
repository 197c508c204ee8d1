package fr.pcsoft.wdjava.ui.champs.saisie.taginput;

class TagTextApplyRunnable implements Runnable {

   /**
    * Le propriétaire.
    */
   private final TagInputLayout   owner;

   /**
    * Le jeton à insérer.
    */
   private final Tag2 newTag;

   /**
    * La chaine saisie dans le champ de texte.
    */
   private final String   inputText;

   TagTextApplyRunnable(TagInputLayout owner, Tag2 newTag, String inputText) {
      this.owner = owner;
      this.newTag = newTag;
      this.inputText = inputText;
   }

   @Override
   public void run() {
      try {
         owner.tagList.append(newTag);
         // on remet la chaine à jour
         owner.inputEditText.setText(inputText);
         if(inputText.length()>0) { owner.inputEditText.selectAll(); }
      }
      catch (TagConflictException e1) {
         owner.showTag(e1.getTag());
      }
      catch (TagException e2) {}
   }
}
