/*
 * Fixed-size array whose storage is built at construction as a tree. Each level with more than one
 * remaining level holds child arrays, and the last level holds the element list filled through
 * ObjectAllocator. Dimensions cannot change afterwards, so isResizable is false, and most mutating
 * and bulk operations, including copyFrom, raise an error instead of acting. An OutOfMemoryError
 * during construction is caught and turned into a WL error through WDErreurManager.
 */
package fr.pcsoft.wdjava.core.types.collection.tableau;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;
import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;

import java.util.ArrayList;

public class WDTableauFixe extends AbstractTableau
{
    /**
     * Error texts: 0 and 1 are combined for refused operations, 2 is for out-of-memory, 3 takes
     * the type name for isNull, and 4 is for a dimension change.
     */
    private static final String[] messages = {decodeString(toCharArrayXor(""))
                                               , decodeString(toCharArrayXor(""))
                                               , decodeString(toCharArrayXor(""))
                                               , decodeString(toCharArrayXor(""))
                                               , decodeString(toCharArrayXor(""))};

    /**
     * Builds one level of the tree. typeBase counts the levels still to build, and all levels
     * share the same dimensions array.
     */
    private WDTableauFixe(int typeBase, int[] dimensions, int indiceDimension , int typeElement, IWDAllocateur allocateur)
    {
        super ();
        this.elementType = typeElement;
        this.allocateur = allocateur;

        dimensionCount = dimensions.length;
        // Children start one dimension further along.
        dimensionOffset = indiceDimension + 1;
        this.dimensions = dimensions;
        if (dimensionCount > 1) {
            // Set only when there are at least two dimensions.
            secondDimension = dimensions[1];
        }
        size = dimensions[indiceDimension];

        try
        {
            // Example: typeBase 2, dimensions {3, 4} and indiceDimension 0 build 3 children. Each
            // child has typeBase 1 at index 1 and holds 4 leaf elements, giving 12 elements in
            // all.
            if( typeBase > 1 )
            {
                children = new WDTableauFixe[dimensions[indiceDimension]];
                // Decremented once before the loop so every child gets one level fewer.
                typeBase--;
                try
                {
                    for (int i=0 ; i<children.length ; i++) {
                        children[i] = new WDTableauFixe(typeBase, dimensions, dimensionOffset, typeElement, allocateur);
                    }
                }
                catch(OutOfMemoryError e)
                {
                    // Passed on to the outer handler, which turns it into the out-of-memory error.
                    throw e;
                }
                // Inner levels hold no elements of their own; items exists only at leaves.
                items = null;
            }
            else
            {
                children = null;
                int max= dimensions[indiceDimension];
                // Capacity and count both come from the current dimension, so a leaf has exactly
                // that many elements created up front.
                items = new ArrayList<>(max);
                try
                {
                    for( int i=0 ; i < max ; i++ ) {
                        items.add(ObjectAllocator.create(typeElement, allocateur));
                    }
                }
                catch(OutOfMemoryError e)
                {
                    // Passed on to the outer handler like the inner-level case.
                    throw e;
                }
            }
        }
        catch( OutOfMemoryError e0 )
        {
            WDErreurManager.raiseError(MessageFormatter.format(messages[2]));
        }
        // Sets bit 0 of flags at the end of construction; WDTableauDynamique clears this same bit
        // in liberer.
        flags |= 1;
    }

    public WDTableauFixe(int typeBase, int[] dimensions, int indiceDimension, int typeElement)
    {
        // Elements are created without an allocator.
        this(typeBase, dimensions, indiceDimension, typeElement, null);
    }

    public WDTableauFixe(int typeBase, int[] dimensions, int indiceDimension, IWDAllocateur allocateur)
    {
        // The element type comes from the allocator, so allocateur must not be null.
        this(typeBase, dimensions, indiceDimension, allocateur.getTypeWL(), allocateur);
    }

//     ------------------------------------------------------------------
//
//		Methodes de WDTableau non utilisees dans WDTableaux Fixe
//
//  ------------------------------------------------------------------

    @Override
    public boolean isTableauFixe()
    {
        return true;
    }

    @Override
    public boolean isResizable()
    {
        // Dimensions are fixed at construction and never change.
        return false;
    }

    @Override
    public boolean isNull()
    {
        // A fixed array has no null state: the query raises an error naming the type and then
        // answers false.
        WDErreurManager.raiseError(MessageFormatter.format(messages[3], getNomType()));
        return false;
    }

    @Override
    public void unsupportedClear()
    {
        // The refusal text joins messages[1], formatted with an empty argument, and messages[0] on
        // two lines. The other refused operations below use the same text.
        WDErreurManager.raiseError(MessageFormatter.format(messages[1], "" ) + "\n"+
                MessageFormatter.format(messages[0]));
    }

    @Override
    public void unsupportedShuffle()
    {
        WDErreurManager.raiseError(MessageFormatter.format(messages[1], "" ) + "\n"+
                MessageFormatter.format(messages[0]));
    }

    @Override
    public void unsupportedInsert(WDObjet element)
    {
        WDErreurManager.raiseError(MessageFormatter.format(messages[1], "" ) + "\n"+
                MessageFormatter.format(messages[0]));
    }

    @Override
    public void unsupportedAppend(WDObjet element)
    {
        WDErreurManager.raiseError(MessageFormatter.format(messages[1], "" ) + "\n"+
                MessageFormatter.format(messages[0]));
    }

    @Override
    public int unsupportedReadIndex(int value)
    {
        WDErreurManager.raiseError(MessageFormatter.format(messages[1], "" ) + "\n"+
                MessageFormatter.format(messages[0]));
        // Answers 0 after the error.
        return 0;
    }

    @Override
    public int unsupportedCompare(WDObjet element, int debut, int fin)
    {
        WDErreurManager.raiseError(MessageFormatter.format(messages[1], "" ) + "\n"+
                MessageFormatter.format(messages[0]));
        // Answers -1 after the error, as do the other refused lookups and mappings below that
        // return int.
        return -1;
    }

    @Override
    public void unsupportedFill(WDObjet newRefValue, WDObjet... aCreate)
    {
        WDErreurManager.raiseError(MessageFormatter.format(messages[1], "" ) + "\n"+
                MessageFormatter.format(messages[0]));
    }
    @Override
    public void unsupportedAppendTo(StringBuffer pOwner, String separateur, String strFinTableau)
    {
        WDErreurManager.raiseError(MessageFormatter.format(messages[1], "" ) + "\n"+
                MessageFormatter.format(messages[0]));
    }

    @Override
    public int unsupportedCount(WDObjet... bColParDefaut)
    {
        // Counting is also refused and answers 0.
        WDErreurManager.raiseError(MessageFormatter.format(messages[1], "" ) + "\n"+
                MessageFormatter.format(messages[0]));
        return 0;
    }

    @Override
    public void unsupportedSetFlag(boolean fDroits)
    {
        WDErreurManager.raiseError(MessageFormatter.format(messages[1], "" ) + "\n"+
                MessageFormatter.format(messages[0]));
    }

    @Override
    public void unsupportedSetFlagAt(int nb, boolean fDroits)
    {
        WDErreurManager.raiseError(MessageFormatter.format(messages[1], "" ) + "\n"+
                MessageFormatter.format(messages[0]));
    }

    @Override
    public void unsupportedSetName(String strTableauDest)
    {
        WDErreurManager.raiseError(MessageFormatter.format(messages[1], "" ) + "\n"+
                MessageFormatter.format(messages[0]));
    }

    @Override
    public int unsupportedMapNames(WDObjet[] tabDest, WDObjet[] tabSrc, String[] chaineNomTableaux)
    {
        WDErreurManager.raiseError(MessageFormatter.format(messages[1], "" ) + "\n"+
                MessageFormatter.format(messages[0]));
        return -1;
    }

    @Override
    public int unsupportedExecute(WDObjet[] tabDest, WDObjet[] allTabSrc,
        int typeRecherche, WDCallback prcs)
    {
        WDErreurManager.raiseError(MessageFormatter.format(messages[1], "" ) + "\n"+
                MessageFormatter.format(messages[0]));
        return -1;
    }

    @Override
    public int unsupportedExecuteRange(WDObjet[] tabDest, WDObjet[] allTabSrc,
        int debutOffsetTabSrc, int finOffsetTabSrc, int typeRecherche,
        WDCallback prcs)
    {
        WDErreurManager.raiseError(MessageFormatter.format(messages[1], "" ) + "\n"+
                MessageFormatter.format(messages[0]));
        return -1;
    }
    @Override
    public void unsupportedSetRange(int nbElem, int offsetExterne)
    {
        WDErreurManager.raiseError(MessageFormatter.format(messages[1], "" ) + "\n"+
                MessageFormatter.format(messages[0]));
    }

    @Override
    public void unsupportedReverse()
    {
        WDErreurManager.raiseError(MessageFormatter.format(messages[1], "" ) + "\n"+
                MessageFormatter.format(messages[0]));
    }

    @Override
    public int unsupportedMapIndexes(WDObjet[] tableauSrc, WDObjet[] tableauDest,
        int nbElem, int offsetInterne, int[] indices)
    {
        WDErreurManager.raiseError(MessageFormatter.format(messages[1], "" ) + "\n"+
                MessageFormatter.format(messages[0]));
        return -1;
    }

    @Override
    public int unsupportedMapRange(WDObjet[] tabDestination,
        String[] chaineNomTableau, WDObjet[] tabSource, int nbElem,
        int offsetInterne)
    {
        WDErreurManager.raiseError(MessageFormatter.format(messages[1], "" ) + "\n"+
                MessageFormatter.format(messages[0]));
        return -1;
    }

    @Override
    public void unsupportedSetDims(int[] dimension)
    {
        // Redimensioning is refused with the common two-line text, unlike unsupportedSetDimsLevel.
        WDErreurManager.raiseError(MessageFormatter.format(messages[1], "" ) + "\n"+
                MessageFormatter.format(messages[0]));
    }

    @Override
    public void unsupportedSetDimsLevel(int[] dimension, int typeBase) {
        // Changing dimensions per level uses its own text, messages[4], with no arguments.
        WDErreurManager.raiseError(MessageFormatter.format(messages[4]));
    }

    @Override
    public int unsupportedAssign(WDObjet src, int typeRempl)
    {
        WDErreurManager.raiseError(MessageFormatter.format(messages[1], "" ) + "\n"+
                MessageFormatter.format(messages[0]));
        return -1;
    }

    @Override
    public void unsupportedCallback(WDCallback restart)
    {
        WDErreurManager.raiseError(MessageFormatter.format(messages[1], "" ) + "\n"+
                MessageFormatter.format(messages[0]));
    }

    @Override
    public void unsupportedSetStrings(String chaineDebut, String chaineFin,
        String chaineVide)
    {
        WDErreurManager.raiseError(MessageFormatter.format(messages[1], "" ) + "\n"+
                MessageFormatter.format(messages[0]));
    }

    @Override
    public void copyFrom(TableauDescriptor pSource)
    {
        // Copying from another array is refused, so this method leaves the contents built at
        // construction untouched.
        WDErreurManager.raiseError(MessageFormatter.format(messages[1], "" ) + "\n"+
                MessageFormatter.format(messages[0]));

    }

    @Override
    public void unsupportedSwapIndexes(int indice1, int indice2)
    {
        WDErreurManager.raiseError(MessageFormatter.format(messages[1], "" ) + "\n"+
                MessageFormatter.format(messages[0]));
    }

    @Override
    public void unsupportedParseName(String value)
    {
        WDErreurManager.raiseError(MessageFormatter.format(messages[1], "" ) + "\n"+
                MessageFormatter.format(messages[0]));
    }

    @Override
    protected boolean isSameKind(AbstractTableau pTableau) {
        // Only another fixed array counts as the same kind, whatever its dimensions or element
        // type.
        return pTableau instanceof WDTableauFixe;
    }

    /**
     * Rebuilds a text in place by XORing each char with a value picked by its position modulo 5,
     * then interns it.
     */
    private static String decodeString(char[] chaine) {
        int cpt, nbElem;
        for (cpt = 0, nbElem = chaine.length; nbElem > cpt; cpt++) {
            int i = chaine[cpt];
            int decr;
            switch (cpt % 5) {
                case 0: {
                    decr = 0x44;
                    break;
                }
                case 1: {
                    decr = 0x51;
                    break;
                }
                case 2: {
                    decr = 0x15;
                    break;
                }
                case 3: {
                    decr = 0x3f;
                    break;
                }
                default: {
                    decr = 0x1f;
                }
            }
            i ^= decr;
            chaine[cpt] = (char) i;
        }
        return new String(chaine).intern();
    }

    /**
     * A one-char string has its char XORed with 0x1f before decodeString processes it.
     */
    private static char[] toCharArrayXor(String chaine) {
        char[] chaineCar = chaine.toCharArray();
        if (chaineCar.length == 1) {
            chaineCar[0] = (char) (chaineCar[0] ^ 0x1f);
        }
        return chaineCar;
    }

}
