package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import java.util.ArrayList;
import fr.pcsoft.wdjava.core.utils.IntDeque;

/**
 * Liste d'éléments associée à deux tables d'index et à une ancre.
 */
public final class ItemPositionList extends ArrayList<TableRowItem> {
    //region Champs
    private IntDeque indexMap;
    private IntDeque reverseIndexMap;
    private int anchor;
    //endregion

    //region Implémentation
    /**
     * On associe au numéro de la cellule de la liste (position) son index.
     *
     * @param position
     * @param index
     */
    public final void setReverseIndex(int position, int index) {
        reverseIndexMap.setAt(position, index);
    }
    //endregion

    //region Accesseurs
    public final void setAnchor(int pAnchor) {
        anchor = pAnchor;
    }

    public final int getIndex(int pPosition) {
        return indexMap.get(pPosition);
    }

    public final int getReverseIndex(int pPosition) {
        return reverseIndexMap.get(pPosition);
    }

    public final void setIndex(int pPosition, int pIndex) {
        indexMap.setAt(pPosition, pIndex);
    }

    public final int getAnchor() {
        return anchor;
    }
    //endregion

    //region Constructeur
    public ItemPositionList() {
        super();
        indexMap = new IntDeque(3);
        reverseIndexMap = new IntDeque(3);
        anchor = 0;
    }
    //endregion
}
