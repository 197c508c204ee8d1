package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import fr.pcsoft.wdjava.core.WDObjet;

import java.util.ArrayList;

/**
 * Ligne du modèle d'une zone répétée ou d'une table : la valeur de chaque attribut (par son indice)
 * et ses états (masque de bits).
 */
public class TableRowItem {
    private final ArrayList<WDObjet> values = new ArrayList<WDObjet>();
    private int flags = 0;

    /**
     * Valeur de l'attribut d'indice donné, null si la ligne n'en a pas.
     */
    public final WDObjet getAttributeValue(int index) {
        return index >= 0 && index < values.size() ? values.get(index) : null;
    }

    public final void setAttributeValue(int index, WDObjet value) {
        while (values.size() <= index) {
            values.add(null);
        }
        values.set(index, value);
    }

    public final void setFlag(int flag, boolean value) {
        flags = value ? (flags | flag) : (flags & ~flag);
    }

    /**
     * Libère la ligne quand elle quitte le modèle.
     */
    public void release() {
        values.clear();
        flags = 0;
    }
}
