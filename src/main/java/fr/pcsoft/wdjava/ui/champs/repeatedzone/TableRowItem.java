package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import fr.pcsoft.wdjava.core.WDObjet;

import java.util.ArrayList;
import java.util.HashMap;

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

    /** Place de la ligne quand elle a été affichée pour la dernière fois. */
    private int position = -1;
    /** Données attachées à la ligne par son affichage (image chargée, taille d'image), par clé. */
    private HashMap<String, Object> extras = null;
    /** Pour chaque liaison de rupture, l'indice de la ligne qui porte le haut de rupture de cette ligne. */
    private int[] ruptureHeaders = null;

    public final int getPosition() {
        return position;
    }

    final void setPosition(int position) {
        this.position = position;
    }

    public final void setExtra(String key, Object value) {
        if (extras == null) {
            extras = new HashMap<String, Object>();
        }
        extras.put(key, value);
    }

    public final Object getProperty(String key) {
        return extras != null ? extras.get(key) : null;
    }

    /** L'indice de la ligne qui porte le haut de rupture de cette ligne pour la liaison donnée, -1 s'il n'est pas connu. */
    public final int getRuptureHeaderIndex(int liaisonIndex) {
        return ruptureHeaders != null && liaisonIndex < ruptureHeaders.length ? ruptureHeaders[liaisonIndex] : -1;
    }

    final void setRuptureHeaderIndex(int liaisonIndex, int headerIndex) {
        if (ruptureHeaders == null || ruptureHeaders.length <= liaisonIndex) {
            int[] old = ruptureHeaders;
            ruptureHeaders = new int[liaisonIndex + 1];
            java.util.Arrays.fill(ruptureHeaders, -1);
            if (old != null) {
                System.arraycopy(old, 0, ruptureHeaders, 0, old.length);
            }
        }
        ruptureHeaders[liaisonIndex] = headerIndex;
    }

    /** La ligne est sous un haut de rupture connu de la liaison donnée (la rupture est déroulée jusqu'à elle). */
    public final boolean isInRupture(int liaisonIndex) {
        return getRuptureHeaderIndex(liaisonIndex) >= 0;
    }

    /** Donnée de la ligne rangée sous la clé numérique donnée (hauteur mesurée...), <code>null</code> sans donnée. */
    public final Object getUserData(int key) {
        return getProperty(String.valueOf(key));
    }

    /** Couleur de fond (Android) de la cellule de la colonne donnée, 0 : celle de la colonne. */
    public final int getCellBackgroundColor(Object colonne) {
        Object couleur = getProperty(String.valueOf(colonne.hashCode()));
        return couleur instanceof Integer ? (Integer) couleur : 0;
    }

    /** État de la ligne (4 : grisée, elle ne se sélectionne pas), d'après ses drapeaux. */
    public final int _getEtat() {
        return (flags & 4) != 0 ? 4 : 0;
    }
}
