/*
 * Adds array-specific checks to the generic collection walk. The source array must be allocated
 * before the walk starts, and the loop variable must have the same type as the array's elements.
 * owner is the array being checked, while the collection handed to the superclass is the source
 * actually walked.
 */
package fr.pcsoft.wdjava.core.types.collection.tableau;

import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.parcours.collection.CollectionParcours;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;

class TableauParcours extends CollectionParcours {
    final AbstractTableau owner ;
    /**
     * Error texts: index 0 for an unallocated array, and index 1 for a type mismatch, which takes
     * the element type name.
     */
    private static final String[] messages = { decodeString(toCharArrayXor("")) , decodeString(toCharArrayXor(""))};

    TableauParcours(AbstractTableau pTableauSrc,
                             IWDCollection pParcoursSrc,
                             WDObjet pVar,
                             WDObjet pDebut,
                             WDObjet pFin,
                             boolean bCroissant,
                             boolean bRetourSource) {
        super( pParcoursSrc, pVar, pDebut, pFin, bCroissant, bRetourSource);
        owner = pTableauSrc ;
    }


    @Override
    protected void checkSource() {
        // The superclass checks run first, and the allocation check is added after them.
        super.checkSource();
        if( !owner.isAllocated() ) {
            WDErreurManager.raiseError( MessageFormatter.format( TableauParcours.messages[0]) );
        }
    }

    @Override
    protected void checkCurrentElement() {
        super.checkCurrentElement();
        // Element type codes are compared for equality, so any mismatch with the loop variable
        // raises the error naming the array's element type.
        if( owner.getElementType() != variable.getTypeVar() ) {
            WDErreurManager.raiseError( MessageFormatter.format( TableauParcours.messages[1]
                                                                , DataConversions.getTypeName(owner.getElementType())));
        }
    }


    /**
     * Rebuilds a text in place by XORing each char with a value chosen by its position modulo 5,
     * then interns it.
     */
    private static String decodeString(char[] chaine) {
        int cpt;
        int nbElem;

        for(cpt = 0, nbElem = chaine.length; nbElem > cpt; cpt++){
            int i = chaine[cpt];
            int decr ;
            switch( cpt%5 ) {
                case 0:{
                    decr = 0x53 ;
                }break;
                case 1:{
                    decr = 0x19 ;
                }break;
                case 2:{
                    decr = 0x4c ;
                }break;
                case 3:{
                    decr = 0x11 ;
                }break;
                default:{
                    decr = 0x09 ;
                }
            }
            i ^= decr ;
            chaine[ cpt] = (char) i ;
        }
        return new String(chaine).intern();
    }

    /**
     * Copies the string to a char array. A one-char string has that char XORed with 0x09
     * beforehand, which decodeString then XORs again with its position-0 value.
     */
    private static char[] toCharArrayXor(String chaine) {
        char[] chaineCar = chaine.toCharArray();
        if( chaineCar.length == 1 ) {
            chaineCar[0] = (char)(chaineCar[0]^0x09);
        }
        return chaineCar;
    }

}
