/*
 * Array that must be allocated before use and that locks itself after being released or after an
 * element lookup returns null. The blocked flag is set by liberer and by a null result in get, and
 * it is cleared only by allocate. The order of use is therefore allocate, use, liberer, and a new
 * allocate before any further access. copyFrom lets an untyped array take its element type from
 * the source before sizing itself like it.
 */
package fr.pcsoft.wdjava.core.types.collection.tableau;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;

/**
 * Tableau dynamique : il doit être alloué avant tout accès à ses éléments.
 */

public class WDTableauDynamique extends WDTableauSimple {
    /**
     * True once released or after a failed lookup; every get then raises the error until allocate
     * runs again.
     */
    private boolean blocked = false;

    /**
     * Index 0 reports access to an unallocated array; index 1 is raised while blocked and when a
     * lookup gives null.
     */
    private static final String[] messages = { decodeString(toXorChars("")), decodeString(toXorChars("")) };

    @Override
    public synchronized void copyFrom(TableauDescriptor pTableau) {
        AbstractTableau tabRef = (AbstractTableau) pTableau;

        // An element type of 0 means no type yet, so the source's type and allocator are taken
        // over.
        if (elementType == 0) {
            elementType = tabRef.getElementType();
            allocateur = tabRef.getAllocateur();
        }
        // Storage is rebuilt with the source's dimension count and sizes only when the element
        // types match; otherwise the superclass copy runs on the current storage.
        if (this.elementType == tabRef.getElementType()) {

            allocate(tabRef.getDimensionCount(), tabRef.getDimensions(), 0, elementType, allocateur);
        }
        super.copyFrom(pTableau);
    }

    @Override
    public WDObjet get(int indice) {
        if (blocked) {
            WDErreurManager.raiseError(MessageFormatter.format(messages[1]));
            return null;
        }
        if (isAllocated()) {
            WDObjet val = super.get(indice);
            // A null element blocks the array, so later calls fail at the first check without
            // reading again.
            if (val == null) {
                blocked = true;
                WDErreurManager.raiseError(MessageFormatter.format(messages[1]));
            }
            return val;
        }
        WDErreurManager.raiseError(MessageFormatter.format(messages[0]));
        return null;
    }

    @Override
    public WDObjet getValeur() {
        if (isAllocated()) {
            return super.getValeur();
        }
        WDErreurManager.raiseError(MessageFormatter.format(messages[0]));
        return null;
    }

    @Override
    public boolean isResizable() {
        // Only an allocated array can be resized.
        return isAllocated();
    }

    @Override
    public void liberer() {
        if (isAllocated()) {
            deallocate();
        }
        // Clears bit 0 of flags, the bit WDTableauFixe sets at the end of its construction, even
        // when nothing was allocated.
        flags &= ~1;
        blocked = true;
    }

    @Override
    protected void allocate(int typeBase, int[] dimensions,
            int indiceDimension, int typeElement, IWDAllocateur allocateur) {
        super.allocate(typeBase, dimensions, indiceDimension, typeElement, allocateur);
        // A successful allocation unlocks the array again.
        blocked = false;
    }
    /**
     * Rebuilds a text in place by XORing each char with a value picked by its position modulo 5,
     * then interns it.
     */
    private static String decodeString(char[] pChaine) {
        int cpt, nbElem;
        for (cpt = 0, nbElem = pChaine.length; nbElem > cpt; ++cpt) {
            int i = pChaine[cpt];
            int decr;
            switch (cpt % 5) {
                case 0: {
                    decr = 0x07;
                }
                break;
                case 1: {
                    decr = 0x0b;
                }
                break;
                case 2: {
                    decr = 0x3d;
                }
                break;
                case 3: {
                    decr = 0x5a;
                }
                break;
                default: {
                    decr = 0x37;
                }
            }
            i ^= decr;
            pChaine[cpt] = (char) i;
        }
        return new String(pChaine).intern();
    }

    /**
     * A one-char string has its char XORed with 0x37 before decodeString processes it.
     */
    private static char[] toXorChars(String pString) {
        char[] chars = pString.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x37;
        }
        return chars;
    }
}
