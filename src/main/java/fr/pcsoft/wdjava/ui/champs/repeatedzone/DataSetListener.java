package fr.pcsoft.wdjava.ui.champs.repeatedzone;

/**
 * Listener des modifications du modèle de données.
 */
public interface DataSetListener {
    /**
     * Interface utilisée pour signaler que le modèle a été modifié.
     */
    void onDataSetChanged();

    /**
     * Appelé lorsqu'une ligne est modifiée.
     * @param pIndice notifie de la ligne dont une valeur a été mise à jour.
     */
    void onItemChanged(int pIndice);

    /**
     * Appelé lorsqu'une ligne est insérée.
     * @param pIndex indice de la nouvelle ligne dans le modèle
     * @param pItem une TableRowItem de la nouvelle ligne
     */
    void onItemInserted(int pIndex, TableRowItem pItem);

    /**
     * Appelé lorsqu'une ligne est supprimée.
     * @param pIndex position du modèle de la ligne supprimée
     */
    void onItemRemoved(int pIndex);

    /**
     * Modification une plage de lignes dans le modèle.
     * @param pIndex position dans le modèle de la ligne modifiée
     * @param pCount nombre de lignes modifiées
     */
    void onItemRangeChanged(int pIndex, int pCount);

    /**
     * Supprimer toutes les lignes du modèle.
     */
    void onRemoveAllItems();

    /**
     * Est appelé lors de changement de visibilité des lignes du modèle.
     * @param pIndice ligne impactée.
     */
    void onFilterData(int pIndice);

    /**
     * Est appelé lors du déplacement d'une ligne de la collection de données.
     * @param pIndexFrom position de la ligne déplacée.
     * @param pIndexTo position de la ligne de destination.
     */
    void onItemMoved(int pIndexFrom,int pIndexTo);

    /**
     * Est appelé lors d'un tri (ligne) de la collection de données.
     */
    void onSortData();

    /**
     * Est appelé lors d'une invalidation de la collection de données.
     */
    void onDataSetInvalidated();
}
