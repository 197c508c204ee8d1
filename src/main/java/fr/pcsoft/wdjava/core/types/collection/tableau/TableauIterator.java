/*
 * Walks the owner array's items list by index and supports removal of the element last returned by
 * next, keeping the cursor aligned with the shifted list.
 */
package fr.pcsoft.wdjava.core.types.collection.tableau;

import fr.pcsoft.wdjava.core.WDObjet;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Implémentation d'un pattern Iterator
 * @see AbstractTableau
 */
public class TableauIterator implements Iterator<WDObjet>{
    final AbstractTableau owner ;
    int position ;
    int lastReturned ;

    public TableauIterator(AbstractTableau owner) {
        this.owner = owner ;
        position = 0 ;
        lastReturned = -1 ;
        // An array without a leaf items list cannot be iterated, so construction fails with
        // IllegalStateException.
        if( owner.items == null ) {
            throw new IllegalStateException();
        }
    }

    @Override
    public boolean hasNext() {
        try{
            // Reads the live size on each call, so elements added to or removed from the list are
            // seen.
            return position < owner.items.size();
        } catch (IllegalStateException issue){
            throw issue ;
        }
    }


    @Override
    public WDObjet next() {
        try {
            int rcc = position;
            WDObjet val = owner.items.get(rcc);
            lastReturned = rcc;
            position = rcc + 1;
            return val;
        } catch (IndexOutOfBoundsException issue){
            throw new NoSuchElementException();
        }
    }

    @Override
    public void remove() {
        try {
            // remove is allowed once per next, because lastReturned is reset to -1 after each
            // removal.
            if(lastReturned < 0){
                throw new IllegalStateException() ;
            }
        } catch (IllegalStateException issue){
            throw issue ;
        }
        try {
            owner.items.remove(lastReturned);
            // Adjust the cursor position if we have passed lastReturned
            if(lastReturned < position){
                --position ;
            }
        } catch (IllegalStateException issue){
            throw issue ;
        }
        lastReturned = -1 ;
    }
}
