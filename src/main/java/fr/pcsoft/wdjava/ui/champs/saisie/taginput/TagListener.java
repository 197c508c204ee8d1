package fr.pcsoft.wdjava.ui.champs.saisie.taginput;

/**
 * Interface d'écoute des évènements survenant sur un jeton affiché dans le
 * composant de saisie à jetons.
 *
 */
public interface TagListener {

   /**
    * Appelé avant l'affichage du jeton.
    * @param tag le jeton à afficher
    * @return <b>true</b> si le jeton peut être affiché, <b>false</b> sinon
    */
   boolean onTagPreDisplay(Tag2 tag);

   /**
    * Appelé après l'affichage du jeton.
    * @param tag le jeton à afficher
    */
   void onTagPostDisplay(Tag2 tag);

   /**
    * Appelé lorsque le jeton a été effectivement clique par l'utilisateur.
    * @param tagView la vue du jeton cliqué
    */
   void onTagClicked(TagView tagView);

   /**
    * Appelé lorsque le jeton a été effectivement sélectionné par l'utilisateur.
    * @param tagView la vue du jeton sélectionné
    */
   void onTagSelected(TagView tagView);

   /**
    * Appelé avant le retrait d'un jeton.
    * @param tag le jeton à retirer
    * @return true pour confirmer le retrait, <b>false</b> sinon
    */
   boolean onTagAttemptToRemove(Tag2 tag);

   /**
    * Appelé après retrait du jeton.
    * @param tag le jeton retiré
    */
   void onTagRemoved(Tag2 tag);
}
