/*
 * Gives WL collections a single ordered List of elements, supplied by subclasses through getItems,
 * initialize and createItem. On that list it builds indexed access, insertion, removal, swapping,
 * shuffling, cloning and iteration. Public indices such as those of removeElement and
 * replaceElement are 1-based and are converted before they touch the list, while getElementAt
 * works on 0-based positions. The list can be null until initialize runs, so size2, rewind,
 * iterator and replaceElement check for it. Invalid indices, wrong element types and refused
 * operations are reported through WDErreurManager.raiseError with one of the messages2 texts.
 */
package fr.pcsoft.wdjava.core.types.collection;

import fr.pcsoft.wdjava.core.Callbackable;
import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.IndexException;
import fr.pcsoft.wdjava.core.utils.ListUtils;
import fr.pcsoft.wdjava.core.utils.RandomUtils;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public abstract class AbstractCollection<T extends WDObjet> extends AbstractWDCollection implements Iterable<T>{

    /**
     * Error texts built once at class load. Index 3 is for a negative index and index 2 for an
     * index past the end (taking the index and the size). Index 1 is for a refused value or
     * operation (taking a type name). Index 0 is for a failed move or swap (taking an empty text,
     * the size and the bad index).
     */
    private static final String[] messages2 = {decryptString(toKeyChars(""))
                                                 , decryptString(toKeyChars(""))
                                                 , decryptString(toKeyChars(""))
                                                 , decryptString(toKeyChars(""))};

    // Indique si un accès à l'indice suivant le dernier élément étend
    // automatiquement la collection.
    public boolean autoExtend = false;

    /**
     * Sets only the auto-extension flag and does not create the list, so getItems may stay null
     * until initialize is called.
     */
    public AbstractCollection(boolean isExtensible) {
        autoExtend = isExtensible;
    }

    @Override
    public int removeElement(WDObjet indice) {
        // Converts the 1-based index to a list position: index 1 removes position 0, while index 0
        // gives -1 and hits the negative-index error.
        int pos = indice.getInt() - 1;
        long tailleCollection = size2();
        if (pos < 0) {
            WDErreurManager.raiseError(MessageFormatter.format(messages2[3]));
        }
        // With 3 elements, index 4 gives pos 3 and raises the error reporting 4 and 3.
        if (pos >= tailleCollection) {
            WDErreurManager.raiseError(MessageFormatter.format(messages2[2]
                                                 , String.valueOf(pos + 1)
                                                 , String.valueOf(tailleCollection)));
        }
        getItems().remove(pos);
        return 1;
    }

    @Override
    public WDObjet get(int indice) {
        if (indice < 0) {
            WDErreurManager.raiseError(MessageFormatter.format(messages2[3]));
        }
        long tailleCollection = size2();
        long pos = indice;
        // Only an index of exactly size + 1 on an auto-extending collection grows it. With 3
        // elements, get(4) appends a fresh item from createItem, while get(5) raises the
        // out-of-range error.
        if (pos > tailleCollection) {
            // Accès juste après le dernier élément : extension automatique si autorisée
            if (pos == 1L + tailleCollection && autoExtend) {
                // Flag 0 makes replaceElement insert a clone of the new item at the end, so the
                // list grows by one before the lookup below.
                insertElement(createItem(), 0);
            } else {
                WDErreurManager.raiseError(MessageFormatter.format(messages2[2]
                                                 , String.valueOf(indice)
                                                 , String.valueOf(tailleCollection)));
            }
        }
        // getElementAt returns null instead of failing when the converted position is still
        // outside the list.
        return getElementAt(DataConversions.toZeroBased(indice));
    }

    @Override
    public void shuffle() {
        // Reorders in place using the shared RandomUtils.random generator.
        Collections.shuffle(getItems(), RandomUtils.random);
    }

    /**
     * Constructeur par défaut d'une collection. <br/>
     * La collection est extensible et sa liste interne est initialisée.
     */
    public AbstractCollection() {
        this(true);
        initialize();
    }

    @Override
    public void invalidate() {
        // Reverses the element order in place; the elements themselves are kept.
        Collections.reverse( getItems() ) ;
    }

    @Override
    public void rewind() {
        List<T> listeInterne = getItems();

        // A collection whose list was never created is left as is.
        if (listeInterne != null) {
            listeInterne.clear();
        }
    }

    public abstract List<T> getItems();

    public abstract void initialize();

    @Override
    public boolean isReadOnly() {
        return false;
    }

    @Override
    public long size2() {
        List<T> ts = getItems();
        // Reports 0 while the list is null, so bounds checks treat an uninitialized collection as
        // empty.
        return ts != null ? ts.size() : 0;
    }

    /**
     * Factory for a new empty element, used by auto-extension in get and by newItem.
     */
    protected abstract T createItem();

    @Override
    public WDObjet newItem() {
        return createItem();
    }

    @Override
    public void replaceElement(WDObjet pValeur, WDObjet indice, int valeurFlag) {

        // checkType yields the value converted to the element class, or null when it cannot be
        // converted, which leads to the type error below.
        WDObjet valXvertir = (WDObjet) pValeur.checkType(getElementClass());

        if (valXvertir != null) {
            // Creates the list on first write so the insert below has a target.
            if (getItems() == null) {
                initialize();
            }
            // Le tableau est prêt. On assigne les indices demandés.
            long pos = indice.getInt() - 1;
            {
                long tailleCollection = size2();
                // Clamps to 0..size, so the call always inserts. With 3 elements, index 10 appends
                // at position 3, and index 0 or below inserts at position 0. Existing elements
                // shift right and none is overwritten.
                pos = Math.max(0, Math.min(pos, tailleCollection));
            }

            // When bit 0 of valeurFlag is set, the converted object itself is stored. Otherwise a
            // clone is stored, so later changes to the caller's value do not reach the collection.
            if ((valeurFlag & 1) > 0) {
                getItems().add((int) pos, (T) valXvertir);
            } else {
                getItems().add((int) pos, (T) valXvertir.getClone());
            }
        } else {
            WDErreurManager.raiseError(MessageFormatter.format(messages2[1],
                    pValeur.getNomType()));
        }
    }

    @Override
    public int insertElement(WDObjet pValeur, int valeurFlag) {
        // Index size + 1 clamps to position size, so the value goes at the end; the return value
        // is always 0.
        replaceElement(pValeur, new WDEntier4(size2()+1), valeurFlag);
        return 0;
    }

    @Override
    public void removeRange(int debut, int fin) {
        try {
            // Both bounds are converted with DataConversions.toZeroBased before ListUtils.move
            // runs on the list.
            ListUtils.move(
                    getItems()
                    , DataConversions.toZeroBased(debut)
                    , DataConversions.toZeroBased(fin)
                    ) ;
        } catch (IndexException e) {
            // The IndexException carries the offending index, which is reported together with the
            // current size.
            WDErreurManager.raiseError(MessageFormatter.format(messages2[0]
                                                 , ""
                                                 , String.valueOf(size2())
                                                 , String.valueOf(e.getIndex()) ));
        }
    }

    @Override
    public void swapElements(int indice1, int indice2) {
        try {
            ListUtils.swap(getItems()
                         , DataConversions.toZeroBased(indice1)
                         , DataConversions.toZeroBased(indice2)
                         ) ;
        } catch (IndexException e) {
            WDErreurManager.raiseError(MessageFormatter.format(messages2[0]
                                                 , ""
                                                 , String.valueOf(size2())
                                                 , String.valueOf(e.getIndex()) ));
        }
    }

    @Override
    public T getElementAt( long indice) {
        // Takes a 0-based position and answers null instead of throwing for any position outside
        // 0..size-1.
        return indice >= 0 && indice < size2() ? (T) getItems().get((int) indice) : null;
    }

    @Override
    public void razVariable() {
        // La liste interne n'est pas vidée.
    }

    @Override
    public IWDParcours createParcours(WDObjet identifieur,
            WDObjet indiceDebut,
            WDObjet indiceFin,
            WDObjet pas,
            boolean sensCroissant,
            boolean extParcours) {
        // Iteration goes through a TypeCheckingCursor over this collection, using the given
        // identifier, bounds and direction.
        return new TypeCheckingCursor(this, this, identifieur, indiceDebut, indiceFin, sensCroissant, extParcours);
    }

    @Override
    public void assignFrom(int typePlacement, Callbackable restart) {
        // Assignment from another source is refused with the type-name error.
        WDErreurManager.raiseError(MessageFormatter.format(messages2[1],
                getNomType()));
    }

    @Override
    public int addFromParcours(Callbackable break_, int nbr, int placement, WDObjet[] nom) {
        // Adding from a walk is refused with the same type-name error; the call answers 0.
        WDErreurManager.raiseError(MessageFormatter.format(messages2[1],
                getNomType()));
        return 0;
    }
    @Override
    public WDObjet getElementByName(String nom, boolean existanceCheckRequired) {
        // The name is parsed as a number and resolved through get, so it follows the same 1-based
        // rules and auto-extension.
        return get(DataConversions.parseInt(nom));
    }

    @Override
    public Iterator<T> iterator() {
        // Returns null rather than an empty iterator when the list does not exist, so a for-each
        // over a collection built without initialize fails with a NullPointerException.
        return getItems() != null ? getItems().iterator() : null;
    }

    @Override
    public WDObjet getClone() {
        // When this collection has a list, the copy is re-initialized and filled with clones in
        // the same order. With a null list, the copy is returned as the superclass produced it.
        AbstractCollection<T> copie = (AbstractCollection<T>) super.getClone();

        List<T> maListe = getItems();

        if (maListe != null) {
            copie.initialize();

            for (T elem : maListe) {
                // insertElement with flag 0 clones again, so each stored element is a clone of
                // elem.getClone().
                copie.insertElement(elem.getClone(), 0);
            }
        }

        return copie;
    }

    /**
     * Ajout d'éléments non supporté : déclenche une erreur.
     */
    @Override
    public int addElements(int indicePremiereValeur, WDObjet[] valeurs) {
        WDErreurManager.raiseError(MessageFormatter.format(messages2[1],
                getNomType()));
        return 0;
    }

    /**
     * Rebuilds a text in place by XORing each char with a value picked by its position modulo 5
     * (positions 0 and 4 share one value), then interns the result.
     */
    private static String decryptString(char[] arr) {
        int cpt, incr, tailleDecodage = arr.length;
        for (cpt = 0; tailleDecodage > cpt; ++cpt) {

            switch (cpt % 5) {
                case 0: {
                    incr = 0x35;
                }
                break;
                case 1: {
                    incr = 0x25;
                }
                break;
                case 2: {
                    incr = 0x30;
                }
                break;
                case 3: {
                    incr = 0x73;
                }
                break;
                default: {
                    incr = 0x35;
                }
            }
            arr[cpt] = (char) (arr[cpt] ^ incr);
        }
        return new String(arr).intern();
    }

    /**
     * Copies the string to a char array. A one-char input has that char XORed with 0x35
     * beforehand, which decryptString XORs again with the same position-0 value, so that char
     * comes back unchanged.
     */
    private static char[] toKeyChars(String pChaine) {
        char[] chars = pChaine.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x35;
        }
        return chars;
    }

    /** Vide la collection (voir {@link #rewind()}). */
    public void clear() {
        rewind();
    }

    /** Ajoute l'élément à la fin de la collection et rend le nombre d'éléments. */
    public int pushElement(WDObjet element) {
        insertElement(element, 0);
        // Size after the append, narrowed from long to int.
        return (int) size2();
    }
}
