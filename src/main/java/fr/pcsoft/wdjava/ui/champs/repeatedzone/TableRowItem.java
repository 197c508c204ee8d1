package fr.pcsoft.wdjava.ui.champs.repeatedzone;

/**
 * Ligne du modèle d'une zone répétée ou d'une table, avec ses états (masque de bits).
 */
public class TableRowItem {
    private int flags = 0;

    public final void setFlag(int flag, boolean value) {
        flags = value ? (flags | flag) : (flags & ~flag);
    }

    /**
     * Libère la ligne quand elle quitte le modèle.
     */
    public void release() {
        flags = 0;
    }
}
