/*
 * Removes one tag from the owner layout's list when run, after the owner's tag listener, if any,
 * agrees, and can first move the selection to the preceding tag.
 */
package fr.pcsoft.wdjava.ui.champs.saisie.taginput;

class TagRemoveRunnable implements Runnable {

   private final boolean   selectPreviousTag;
   /**
    * La vue propriétaire.
    */
   private final TagInputLayout   owner;

   /**
    * Le jeton à supprimer.
    */
   private final Tag2   tagToRemove;

   TagRemoveRunnable(TagInputLayout owner, Tag2 tagToRemove, boolean selectPreviousTag) {
      this.owner = owner;
      this.tagToRemove = tagToRemove;
      this.selectPreviousTag = selectPreviousTag;
   }

   @Override
   public void run() {
      boolean canRemove = true;
      if(owner.tagListener != null) {
         canRemove = owner.tagListener.onTagAttemptToRemove(tagToRemove);
      }
      if(canRemove) {
         // Selection happens before removal so the index still points at the preceding tag; the
         // first tag, at index 0, has none, so the selection is left as is.
         if(selectPreviousTag) {
            int tagIndex = owner.tagList.indexOf(tagToRemove);
            if(tagIndex>0) {
               --tagIndex;
               owner.selectTagAt(tagIndex);
            }
         }
         owner.tagList.remove(tagToRemove);
      }
   }
}
