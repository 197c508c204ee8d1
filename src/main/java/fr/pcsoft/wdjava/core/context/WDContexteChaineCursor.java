/*
 * Walks a precomputed array of packed positions within one text, forwards or backwards, extracting
 * each part from the text passed to each call. A cursor remembers the text only by its character
 * count and hashCode, and matches compares these to find the cursor again.
 */
package fr.pcsoft.wdjava.core.context;

import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.WDObjet;

public final class WDContexteChaineCursor {

    
    private long[] positions;
    
    
    private int characterCount;
    
    private int objectHash;
    
    boolean forward = true;
    
    private int index = 0;
    
    public void reset() {
        positions = null;
    }
    
    /**
     * Each long packs the start in its low 32 bits, made one-based before extraction, and a second
     * argument in its high 32 bits; for (3L << 32) | 5 those are 5 and 3. next and previous move
     * index before calling, so i equals index there.
     */
    public final WDObjet partAt(WDObjet objet, int i) {
        WDObjet result = null;
        long[] buffer = positions;
        int length = buffer.length;
        if (i >= 0 && i < length) {
            // Extraction de l'occurence à partir d'une longValue(long) 
            result = objet.extrairePartieChaine(DataConversions.toOneBased((int) buffer[index]), (int) (buffer[index] >> 32));
        }
        return result;
    }
    
    /**
     * A backward cursor starts on the last position.
     */
    public WDContexteChaineCursor(WDObjet text, long[] positions, boolean forward) {
        this.objectHash = text.hashCode();
        this.characterCount = text.getNbCaractere();
        this.forward = forward;
        this.positions = positions;
        
        if(!this.forward) {
        	index = positions.length - 1;
        }
    }
    
    /**
     * A forward cursor ends once index passes the last slot, and a backward one once index drops
     * below 0.
     */
    public final boolean isDone() {
        return forward ? (index > positions.length - 1) : (index < 0);
    }
    
    public final WDObjet next(WDObjet parent) {
        return partAt(parent, ++index);
    }
    
    public final WDObjet current(WDObjet parent) {
        return partAt(parent, index);
    }
    
    public final boolean matches(WDObjet target, boolean direction) {
        return (characterCount == target.getNbCaractere()) && (objectHash == target.hashCode()) && (forward == direction);
    }
    
    
    public final WDObjet previous(WDObjet parent) {
        return partAt(parent, --index);
    }
}
