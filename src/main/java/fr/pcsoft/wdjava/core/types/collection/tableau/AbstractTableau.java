/*
 * Holds the shape fields and flag bits that concrete arrays share, and exposes them through three
 * views: descriptor getters, base-1 access by first-dimension index through get, and a flattened
 * rank over all dimensions through getItem and setItem. The collection interface maps size2,
 * getElementAt and push onto that flat order. Every resizing, sorting, searching and editing
 * operation forwards to a refusing hook that raises the operation error with the type name. To
 * support an operation, a subclass overrides it.
 */
package fr.pcsoft.wdjava.core.types.collection.tableau;

import fr.pcsoft.wdjava.core.Callbackable;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.parcours.WDParcoursable;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;
import fr.pcsoft.wdjava.core.types.collection.IndexedCollection;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Base des tableaux WLanguage (simples, dynamiques, fixes).<br>
 * Un tableau à une dimension tient ses éléments dans {@link #items} ; un tableau à plusieurs dimensions
 * tient une ligne par élément de sa première dimension dans {@link #children}. Les indices sont de base 1.<br>
 * Les opérations que seul un tableau redimensionnable sait faire passent ici par une méthode
 * <code>unsupported...</code> : elle lève une erreur, et un tableau fixe la précise.
 */
public abstract class AbstractTableau extends WDObjet implements TableauDescriptor, TableauSource, IndexedCollection, IWDCollection, Iterable<WDObjet>, WDParcoursable
{
    /** Message : l'opération n'est pas possible sur ce tableau (type). */
    private static final String MSG_OPERATION_IMPOSSIBLE = "#OPERATION_IMPOSSIBLE";
    /** Message : indice hors du tableau (indice, nombre d'éléments). */
    private static final String MSG_INDICE_INVALIDE = "#INDICE_INVALIDE";

    /** Le tableau est alloué. */
    static final int FLAG_ALLOCATED = 1;
    /** Le tableau est en lecture seule. */
    static final int FLAG_READ_ONLY = 2;
    /** Les éléments peuvent être partagés (pris par référence). */
    static final int FLAG_SHARABLE = 4;
    /** Un accès après le dernier élément agrandit le tableau. */
    static final int FLAG_AUTO_ALLOCATION = 8;
    /** Le tableau est indexé. */
    static final int FLAG_INDEXATION = 16;

    /**
     * Rows of a multi-dimension array, one per index of the first dimension; deallocate sets it to
     * null.
     */
    protected AbstractTableau[] children;
    /**
     * Elements of a one-dimension array or of a last-level row, in base-0 order; null when
     * unallocated or when children is used instead.
     */
    protected ArrayList<WDObjet> items;
    protected int dimensionOffset;
    /**
     * First-dimension count returned by getSize; deallocate resets it to 0.
     */
    protected int size;
    /**
     * Number of dimensions; get only auto-grows the array when this is 1.
     */
    protected int dimensionCount;
    /**
     * Element type code, returned by getElementType and therefore by getTypeCode.
     */
    protected int elementType;
    protected int secondDimension;
    protected int[] dimensions;
    protected int currentIndex;
    /**
     * Element allocator, or null; when it is set, allocate uses the allocator overload and
     * getElementClass reports the allocator's class.
     */
    protected IWDAllocateur allocateur;
    /**
     * Bit set of the FLAG_ constants; the setters toggle one bit each, e.g.
     * setAutoAllocation(true) on 1 (allocated) gives 9.
     */
    protected int flags;

    // ------------------------------------------------------------------ description

    public ArrayList<WDObjet> getItems()
    {
        return items;
    }

    public AbstractTableau[] getChildren()
    {
        return children;
    }

    @Override
    public int getDimensionCount()
    {
        return dimensionCount;
    }

    /** Nombre d'éléments de la première dimension (de ce niveau). */
    @Override
    public int getSize()
    {
        return size;
    }

    public int[] getDimensions()
    {
        return dimensions;
    }

    @Override
    public int getElementType()
    {
        return elementType;
    }

    @Override
    public IWDAllocateur getAllocateur()
    {
        return allocateur;
    }

    @Override
    public long getNbElements()
    {
        // Counts every element across all dimensions, not only the first one.
        return getCount();
    }

    @Override
    public int getNbDimensions()
    {
        return dimensionCount;
    }

    @Override
    public boolean estRempli()
    {
        // Filled only when the array is allocated and holds at least one element in some
        // dimension.
        return isAllocated() && getCount() > 0;
    }

    /** Nombre total d'éléments, toutes dimensions confondues. */
    public long getCount()
    {
        // Recurses through every row and sums the counts of its lists, e.g. two rows of 3 items
        // give 6.
        if (children != null) {
            long n = 0;
            for (AbstractTableau child : children)
                n += child.getCount();
            return n;
        }
        // A level with neither rows nor an item list counts as 0.
        return items != null ? items.size() : 0;
    }

    /** Élément de rang donné (base 1) en parcourant toutes les dimensions ligne après ligne. */
    public WDObjet getItem(long index)
    {
        // A list answers null for a rank outside 1..size instead of raising an error.
        if (items != null)
            return index >= 1 && index <= items.size() ? items.get((int) (index - 1)) : null;
        if (children != null) {
            // Walks the rows in order, subtracting each skipped row's count until the rank falls
            // inside a row: with rows of 3 and 4 items, rank 5 skips the first row (5 - 3 = 2) and
            // returns item 2 of the second row.
            for (AbstractTableau child : children) {
                long n = child.getCount();
                if (index <= n)
                    return child.getItem(index);
                index -= n;
            }
        }
        // A rank past the last row, or an array with neither list, gives null.
        return null;
    }

    /** Élément de rang donné en base 0 (voir {@link #getItem(long)}). */
    @Override
    public WDObjet getElementAt(int index)
    {
        // Shifts the base-0 collection index to the base-1 flat rank, so index 0 reads rank 1.
        return getItem(index + 1L);
    }

    /** Met un élément au rang donné (base 1, voir {@link #getItem(long)}) à la place de celui qui y est. */
    public void setItem(long index, WDObjet element)
    {
        // A rank outside the list is ignored without an error, and the array does not grow here.
        if (items != null) {
            if (index >= 1 && index <= items.size())
                items.set((int) (index - 1), element);
            return;
        }
        if (children != null) {
            // Uses the same rank walk as getItem and stops at the first row that holds the rank.
            for (AbstractTableau child : children) {
                long n = child.getCount();
                if (index <= n) {
                    child.setItem(index, element);
                    return;
                }
                index -= n;
            }
        }
    }

    @Override
    public Iterator<WDObjet> iterator()
    {
        return new TableauIterator(this);
    }

    // ------------------------------------------------------------------ genre du tableau

    public boolean isSimple()
    {
        // Plain defaults for the kind queries; a subclass overrides them to report its own kind.
        return false;
    }

    public boolean isTableauFixe()
    {
        return false;
    }

    public boolean isResizable()
    {
        return true;
    }

    public boolean isReadOnly()
    {
        return (flags & FLAG_READ_ONLY) != 0;
    }

    public boolean isAllocated()
    {
        return (flags & FLAG_ALLOCATED) != 0;
    }

    public void setAutoAllocation(boolean auto)
    {
        // Sets or clears only the auto-allocation bit and leaves the other flags as they are.
        flags = auto ? flags | FLAG_AUTO_ALLOCATION : flags & ~FLAG_AUTO_ALLOCATION;
    }

    public void setIndexation(boolean indexation)
    {
        flags = indexation ? flags | FLAG_INDEXATION : flags & ~FLAG_INDEXATION;
    }

    /** Le tableau est du même genre que celui donné (pour une copie). */
    protected boolean isSameType(AbstractTableau tableau)
    {
        // Compares exact runtime classes, so an instance of a subclass never matches an instance
        // of its parent.
        return isSameKind(tableau);
    }

    protected boolean isSameKind(AbstractTableau tableau)
    {
        return getClass() == tableau.getClass();
    }

    @Override
    public boolean isTableau()
    {
        return true;
    }

    @Override
    public int getTypeVar()
    {
        // Array type code, the same whatever the element type.
        return 109;
    }

    @Override
    public WDObjet getValeur()
    {
        // The array is its own value, so callers that resolve through getValeur see the whole
        // array.
        return this;
    }

    @Override
    public boolean isNull()
    {
        // An unallocated array reads as null.
        return !isAllocated();
    }

    @Override
    public String getString()
    {
        StringBuffer sb = new StringBuffer();
        // Lines are separated by CRLF and columns by a tab through appendTo, which raises the
        // operation error on this base class.
        appendTo(sb, "\r\n", "\t");
        return sb.toString();
    }

    @Override
    public WDBooleen getVide()
    {
        // Empty when no element exists in any dimension, even if the array is allocated.
        return new WDBooleen(getCount() == 0);
    }

    @Override
    public WDEntier4 getOccurrence()
    {
        // Total element count over all dimensions, narrowed to int.
        return new WDEntier4((int) getCount());
    }

    /** Propriété ..Occurrence. */
    @Override
    public WDObjet getProp(EWDPropriete propriete)
    {
        return propriete == EWDPropriete.PROP_OCCURRENCE ? getOccurrence() : super.getProp(propriete);
    }

    // ------------------------------------------------------------------ accès aux éléments

    @Override
    public WDObjet get(int indice)
    {
        // n is the first-dimension length: the row count for a multi-dimension array, the item
        // count otherwise, and 0 when unallocated.
        int n = children != null ? children.length : items != null ? items.size() : 0;
        // Auto-grow applies only to an allocated one-dimension array that has the auto-allocation
        // bit: reading index 5 of a 3-item array first resizes it to 5 items. On this base class
        // resize raises the operation error.
        if (indice > n && indice >= 1 && dimensionCount == 1 && (flags & FLAG_AUTO_ALLOCATION) != 0 && items != null) {
            resize(new int[] { indice }, 0);
            n = items.size();
        }
        // An index of 0, a negative index, or one still past the end raises the index error with
        // the index and n, e.g. index 4 of 3 items reports 4 and 3.
        if (indice < 1 || indice > n) {
            WDErreurManager.raiseError(MessageFormatter.getMessage(MSG_INDICE_INVALIDE,
                    new String[] { String.valueOf(indice), String.valueOf(n) }));
            // Reached only when the error manager returns instead of throwing.
            return null;
        }
        // A multi-dimension array returns a whole row, not a single element.
        return children != null ? children[indice - 1] : items.get(indice - 1);
    }

    @Override
    public void setValeur(WDObjet valeur)
    {
        // A null value, or one that does not resolve to an array through getValeur, raises the
        // operation error.
        WDObjet source = valeur == null ? null : valeur.getValeur();
        if (source instanceof AbstractTableau) {
            // Copies values into the existing elements, so the destination keeps its own shape.
            copyFrom((AbstractTableau) source);
            return;
        }
        operationImpossible();
    }

    @Override
    public int removeElement(WDObjet indice)
    {
        // The index object is read as an int and handed to deleteAt, which refuses on this base
        // class.
        return deleteAt(indice.getInt());
    }

    /** Insère un élément avant la position donnée (base 1 ; 0 : à la fin). */
    protected int insertBefore(WDObjet element, WDObjet position, int cloneMode)
    {
        return insert(element, position.getInt(), cloneMode);
    }

    /**
     * Compare une valeur à la valeur cherchée par la procédure de l'application.
     *
     * @return le résultat de la procédure : 0 quand la valeur convient.
     */
    protected int compareWith(WDObjet value, WDObjet[] searched, WDCallback callback)
    {
        // Builds the callback arguments as the tested value followed by every searched value, e.g.
        // value v with searched [a, b] gives (v, a, b).
        WDObjet[] params = new WDObjet[searched.length + 1];
        params[0] = value;
        System.arraycopy(searched, 0, params, 1, searched.length);
        WDObjet r = callback.execute(params);
        // A procedure that returns nothing counts as a match (0).
        return r == null ? 0 : r.getInt();
    }

    /** Clé de tri ou de recherche : le membre de ce nom des éléments (instances de la classe donnée). */
    protected KeyColumn createKeyColumn(Class<?> classe, String membre)
    {
        // The member name is trimmed once and captured; each extraction reads that member from the
        // element by name.
        final String nom = membre.trim();
        return new KeyColumn()
        {
            @Override
            public WDObjet extractProperty(WDObjet pObjet)
            {
                return pObjet.get(nom);
            }
        };
    }

    // ------------------------------------------------------------------ allocation

    protected void allocate(int nbDimensions, int[] dims, int offset, int type, IWDAllocateur alloc)
    {
        // Clones the dimension array before handing it on, so the allocation does not share the
        // caller's array. The allocator overload is chosen when an allocator is given, the
        // type-code overload otherwise.
        if (alloc != null)
            allouerTableau(nbDimensions, dims.clone(), offset, alloc);
        else
            allouerTableau(nbDimensions, dims.clone(), offset, type);
    }

    /** Libère les éléments : le tableau n'est plus alloué. */
    protected void deallocate()
    {
        // resetItems runs first, while the lists are still in place; then the size, both lists and
        // the allocated bit are cleared, so isNull becomes true.
        resetItems();
        size = 0;
        children = null;
        items = null;
        flags &= ~FLAG_ALLOCATED;
    }

    /**
     * Hook, empty here, that deallocate calls before the lists are dropped.
     */
    protected void resetItems()
    {
    }

    /** Copie les valeurs d'un autre tableau, dans la limite des dimensions de celui-ci. */
    public void copyFrom(TableauDescriptor source)
    {
        // A source that is not an AbstractTableau makes this cast throw ClassCastException.
        copyValues(this, (AbstractTableau) source);
    }

    private static void copyValues(AbstractTableau dest, AbstractTableau src)
    {
        // Copies pairwise up to the shorter length by calling setValeur on each destination
        // element: a 5-item destination that receives 3 items keeps its last 2. A list facing rows
        // copies nothing.
        if (dest.items != null && src.items != null) {
            for (int i = 0, n = Math.min(dest.items.size(), src.items.size()); i < n; i++)
                dest.items.get(i).setValeur(src.items.get(i));
        }
        else if (dest.children != null && src.children != null) {
            // Rows are matched by position and copied recursively, again up to the shorter row
            // count.
            for (int i = 0, n = Math.min(dest.children.length, src.children.length); i < n; i++)
                copyValues(dest.children[i], src.children[i]);
        }
    }

    // ------------------------------------------------------------------ opérations (tableaux redimensionnables)

    public void allouerTableau(int nbDimensions, int[] dims, int offset, int type)
    {
        // Both allocation overloads and resize refuse on this base class through the same hook.
        unsupportedSetDimsLevel(dims, nbDimensions);
    }

    public void allouerTableau(int nbDimensions, int[] dims, int offset, IWDAllocateur alloc)
    {
        unsupportedSetDimsLevel(dims, nbDimensions);
    }

    public void resize(int[] dims, int offset)
    {
        unsupportedSetDimsLevel(dims, offset);
    }

    public void liberer()
    {
        // Raises the operation error directly instead of deallocating.
        operationImpossible();
    }

    @Override
    public void clear()
    {
        // Each public operation from here on forwards its arguments to a refusing hook that raises
        // the operation error.
        unsupportedClear();
    }

    @Override
    public void shuffle()
    {
        unsupportedShuffle();
    }

    public int add(WDObjet element, int cloneMode)
    {
        // Returns the hook's -1 when the error manager does not throw.
        return unsupportedAssign(element, cloneMode);
    }

    public void addItem(WDObjet element)
    {
        unsupportedAppend(element);
    }

    public int append(WDObjet... elements)
    {
        // The refusal gives 0 as the count of appended elements.
        return unsupportedCount(elements);
    }

    public int insert(WDObjet element, int index, int cloneMode)
    {
        // The refusal gives -1 as the insertion position.
        return unsupportedCompare(element, index, cloneMode);
    }

    public void insertAt(WDObjet position, WDObjet... elements)
    {
        unsupportedFill(position, elements);
    }

    public void remove(WDObjet position)
    {
        unsupportedInsert(position);
    }

    public int deleteAt(int index)
    {
        return unsupportedReadIndex(index);
    }

    public void appendTo(StringBuffer sb, String sep1, String sep2)
    {
        unsupportedAppendTo(sb, sep1, sep2);
    }

    public void assign(TableauSource source)
    {
        // The source is not passed to the hook; this only refuses.
        unsupportedAssign(null, 0);
    }

    public void sort(int column, boolean ascending)
    {
        unsupportedSetFlagAt(column, ascending);
    }

    public void sortValues(boolean ascending)
    {
        unsupportedSetFlag(ascending);
    }

    public void sortByIndexOrder(int[] orderIndex)
    {
        unsupportedSetDims(orderIndex);
    }

    public void sortByKeys(String keys)
    {
        unsupportedSetName(keys);
    }

    public void sortWithCallback(WDCallback callback)
    {
        unsupportedCallback(callback);
    }

    public void reverse()
    {
        unsupportedReverse();
    }

    public void move(int oldIndex, int newIndex)
    {
        unsupportedSetRange(oldIndex, newIndex);
    }

    public void swap(int index1, int index2)
    {
        unsupportedSwapIndexes(index1, index2);
    }

    public void setValues(String separatorEl, String separatorLine, String separatorCol)
    {
        unsupportedSetStrings(separatorEl, separatorLine, separatorCol);
    }

    public void setValuesFromString(String values)
    {
        unsupportedParseName(values);
    }

    public int search(WDObjet[] values, WDObjet[] searched, int searchType, int startOffset, int[] columns)
    {
        return unsupportedMapIndexes(values, searched, searchType, startOffset, columns);
    }

    public int searchByExpressions(WDObjet[] values, String[] expressions, WDObjet[] searched, int searchType, int startOffset)
    {
        return unsupportedMapRange(values, expressions, searched, searchType, startOffset);
    }

    public int find(WDObjet[] values, WDObjet[] searched, int searchType, int startOffset, int column, WDCallback callback)
    {
        return unsupportedExecuteRange(values, searched, searchType, startOffset, column, callback);
    }

    public int findFirstMatch(WDObjet[] values, WDObjet[] searched, String[] filter)
    {
        return unsupportedMapNames(values, searched, filter);
    }

    public int binarySearch(WDObjet[] values, WDObjet[] searched, int column, WDCallback callback)
    {
        return unsupportedExecute(values, searched, column, callback);
    }

    // ------------------------------------------------------------------ opérations refusées

    private void operationImpossible()
    {
        // The message carries the type name from getNomType.
        WDErreurManager.raiseError(MessageFormatter.getMessage(MSG_OPERATION_IMPOSSIBLE, getNomType()));
    }

    public void unsupportedClear() { operationImpossible(); }

    public void unsupportedShuffle() { operationImpossible(); }

    public void unsupportedInsert(WDObjet element) { operationImpossible(); }

    public void unsupportedAppend(WDObjet element) { operationImpossible(); }

    /**
     * After raising the error, hooks that return a value give 0 for counts and indexes and -1 for
     * positions and search results.
     */
    public int unsupportedReadIndex(int value) { operationImpossible(); return 0; }

    public int unsupportedCompare(WDObjet element, int debut, int fin) { operationImpossible(); return -1; }

    public void unsupportedFill(WDObjet newRefValue, WDObjet... aCreate) { operationImpossible(); }

    public void unsupportedAppendTo(StringBuffer pOwner, String separateur, String strFinTableau) { operationImpossible(); }

    public int unsupportedCount(WDObjet... elements) { operationImpossible(); return 0; }

    public void unsupportedSetFlag(boolean flag) { operationImpossible(); }

    public void unsupportedSetFlagAt(int nb, boolean flag) { operationImpossible(); }

    public void unsupportedSetName(String name) { operationImpossible(); }

    public int unsupportedMapNames(WDObjet[] tabDest, WDObjet[] tabSrc, String[] names) { operationImpossible(); return -1; }

    public int unsupportedExecute(WDObjet[] tabDest, WDObjet[] allTabSrc, int typeRecherche, WDCallback prcs) { operationImpossible(); return -1; }

    public int unsupportedExecuteRange(WDObjet[] tabDest, WDObjet[] allTabSrc, int debut, int fin, int typeRecherche, WDCallback prcs) { operationImpossible(); return -1; }

    public void unsupportedSetRange(int nbElem, int offsetExterne) { operationImpossible(); }

    public void unsupportedReverse() { operationImpossible(); }

    public int unsupportedMapIndexes(WDObjet[] tableauSrc, WDObjet[] tableauDest, int nbElem, int offsetInterne, int[] indices) { operationImpossible(); return -1; }

    public int unsupportedMapRange(WDObjet[] tabDestination, String[] noms, WDObjet[] tabSource, int nbElem, int offsetInterne) { operationImpossible(); return -1; }

    public void unsupportedSetDims(int[] dimension) { operationImpossible(); }

    public void unsupportedSetDimsLevel(int[] dimension, int typeBase) { operationImpossible(); }

    public int unsupportedAssign(WDObjet src, int typeRempl) { operationImpossible(); return -1; }

    public void unsupportedCallback(WDCallback callback) { operationImpossible(); }

    public void unsupportedSetStrings(String chaineDebut, String chaineFin, String chaineVide) { operationImpossible(); }

    public void unsupportedSwapIndexes(int indice1, int indice2) { operationImpossible(); }

    public void unsupportedParseName(String value) { operationImpossible(); }

    /** Parcours POUR TOUT des éléments du tableau. */
    @Override
    public IWDParcours createParcours(WDObjet variable, WDObjet debut, WDObjet fin, WDObjet ordre, boolean inverse, boolean selection)
    {
        // The array serves both as the traversed collection and as its descriptor; the bounds and
        // the reverse and selection flags are forwarded.
        return new TableauParcours(this, this, variable, debut, fin, inverse, selection);
    }

    // ------------------------------------------------------------------ le tableau comme collection : les éléments de
    // toutes ses dimensions, ligne après ligne ; ce que le tableau ne sait pas faire lève son erreur

    @Override
    public long size2()
    {
        // An unallocated array reports 0 without counting.
        return isAllocated() ? getCount() : 0;
    }

    @Override
    public WDObjet getElementAt(long pos)
    {
        // Narrows the long position to int before the base-0 lookup.
        return getElementAt((int) pos);
    }

    @Override
    public int getTypeCode()
    {
        return getElementType();
    }

    @Override
    public Class getElementClass()
    {
        // Without an allocator the element class is reported as WDObjet.
        return getAllocateur() != null ? getAllocateur().getClasseWD() : WDObjet.class;
    }

    @Override
    public int appendElements(WDObjet... elements)
    {
        // Collection calls map onto the array's own operations, so they refuse in the same way on
        // this base class.
        return append(elements);
    }

    @Override
    public void addElement(WDObjet element)
    {
        addItem(element);
    }

    @Override
    public int pushElement(WDObjet element)
    {
        // Push appends at the end and returns whatever append returns.
        return append(element);
    }

    @Override
    public void swapElements(int pos1, int pos2)
    {
        swap(pos1, pos2);
    }

    @Override
    public void rewind()
    {
        // rewind empties the array through clear.
        clear();
    }

    @Override
    public void invalidate()
    {
        // invalidate reverses the element order through reverse.
        reverse();
    }

    @Override
    public int addElements(int pos, WDObjet[] elements)
    {
        // The insert-like collection calls raise the operation error through unsupportedInsert and
        // then give 0 or null.
        unsupportedInsert(null);
        return 0;
    }

    @Override
    public int insertElement(WDObjet element, int pos)
    {
        unsupportedInsert(element);
        return 0;
    }

    @Override
    public int addFromParcours(Callbackable source, int type, int startIdx, WDObjet[] filter)
    {
        unsupportedInsert(null);
        return 0;
    }

    @Override
    public WDObjet getElementByName(String key, boolean put)
    {
        unsupportedInsert(null);
        return null;
    }

    @Override
    public void assignFrom(int startIdx, Callbackable source)
    {
        unsupportedInsert(null);
    }

    @Override
    public void replaceElement(WDObjet element, WDObjet oldElement, int pos)
    {
        unsupportedInsert(element);
    }

    @Override
    public void fillElement(WDObjet element, WDObjet... keys)
    {
        // The element and keys go to the fill hook, which refuses.
        unsupportedFill(element, keys);
    }

    @Override
    public void removeRange(int fromIndex, int toIndex)
    {
        // Raises the operation error without checking the indexes first.
        unsupportedInsert(null);
    }
}
