package fr.pcsoft.wdjava.ui.champs.saisie.taginput;

import android.graphics.Rect;

/**
 * Runnable demandant au parent du composant d'afficher la vue d'un jeton.
 */
class ScrollTagIntoViewRunnable implements Runnable {

   /**
    * Référence sur le composant.
    */
   private final TagInputLayout   owner;

   /**
    * La vue du jeton.
    */
   private final TagView tagView;

   @Override
   public void run() {
      Rect visibleRect = new Rect();
      owner.inputEditText.getHitRect(visibleRect);
      owner.getParent().requestChildRectangleOnScreen(tagView,visibleRect,false);
   }

   /**
    * Constructeur.
    * @param owner l'élément propriétaire
    * @param tagView la vue du jeton
    */
   ScrollTagIntoViewRunnable(TagInputLayout owner, TagView tagView) {
      this.owner = owner;
      this.tagView = tagView;
   }
}
