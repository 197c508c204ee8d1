package fr.pcsoft.wdjava.ui.champs.saisie.taginput;

/**
 * Observeur du modèle du jeton, prévenu lors de la modification du jeton.
 */
public interface TagModel {

   /**
    * Appelé lorsque le jeton a été modifié.
    * @param tag le jeton modifié
    */
   void onTagChanged(Tag2 tag);

   /**
    * Appelé afin de savoir si le jeton peut être inséré dans sa table
    * d'appartenance.
    * @param tagToInsert le jeton à insérer
    * @param tagPosition la position à laquelle le jeton doit venir
    * @return <b>true</b> si le jeton peut être inséré, <b>false</b> sinon
    */
   boolean canTagInsert(Tag2 tagToInsert, int tagPosition);

   /**
    * Appelé lorsque le jeton ne fait plus partie du tableau.
    * @param tag le jeton retiré
    */
   void onTagDeleted(Tag2 tag);
}
