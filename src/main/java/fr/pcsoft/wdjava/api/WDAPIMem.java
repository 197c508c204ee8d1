/*
 * Forwards operations on named in-memory collections to MemManager and wraps the results for the
 * caller. Each method that takes a collection name opens a default context named by its own entry
 * of contextNames, makes one MemManager call, and releases the context in a finally block, so the
 * context is released even when the call throws. The overloads without a name ask
 * MemManager.getCurrentMemoryName for one and then delegate to the named version. Counts and
 * positions come back as WDEntier4 and flags as WDBooleen; other results are returned as the
 * WDObjet MemManager gives.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.mem.MemManager;

public class WDAPIMem {

    /**
     * Nineteen context names are built when the class loads by passing each literal through
     * toCharArray and then decode. Indices 0 to 18 are each used by exactly one named method
     * below, so the order of entries is part of the mapping and a new operation needs a new entry.
     */
    private final static String[] contextNames = {
    decode(toCharArray("")),decode(toCharArray("")),decode(toCharArray("")),decode(toCharArray("")),decode(toCharArray("")),
    decode(toCharArray("")),decode(toCharArray("")),decode(toCharArray("")),decode(toCharArray("")),decode(toCharArray("")),
    decode(toCharArray("")),decode(toCharArray("")),decode(toCharArray("")),decode(toCharArray("")),decode(toCharArray("")),
    decode(toCharArray("")),decode(toCharArray("")),decode(toCharArray("")),decode(toCharArray(""))};

    /**
     * Resolves the current collection with both flags true, the pair most of the unnamed overloads
     * use.
     */
    public static WDEntier4 memOccurrence() {
        return memOccurrence(MemManager.getCurrentMemoryName(true,true));
    }

    public static WDObjet memRecupere(int position) {
        return memRecupere(MemManager.getCurrentMemoryName(true,true),position);
    }

    public static WDObjet memRecupere(String mem, int position) {
        // The context is opened before the try, so the finally releases only a context that was
        // actually obtained.
        WDContexte ctx=ContextManager.openDefaultContext(contextNames[12]);
        try{
            return MemManager.retrieve(mem,position);
        }finally{
            ctx.release();
        }
    }

    public static WDObjet memValCle(){
        // Unlike the other unnamed overloads, this passes false for both flags when resolving the
        // current collection name.
        return memValCle(MemManager.getCurrentMemoryName(false,false));
    }

    public static WDObjet memValCle(String mem){
        WDContexte ctx=ContextManager.openDefaultContext(contextNames[7]);
        try{
            return MemManager.getKeyValue(mem);
        }finally{
            ctx.release();
        }
    }

    public static WDEntier4 memEnCours(String mem){
        WDContexte ctx=ContextManager.openDefaultContext(contextNames[11]);
        try{
            // The int position from MemManager is wrapped so the caller gets a WDEntier4 rather
            // than a primitive.
            return new WDEntier4(MemManager.getCurrentPosition(mem));
        }finally{
            ctx.release();
        }
    }

    public static WDObjet memSuivant(){
        return memSuivant(MemManager.getCurrentMemoryName(true,true));
    }

    public static WDObjet memSuivant(String mem){
        WDContexte ctx=ContextManager.openDefaultContext(contextNames[4]);
        try{
            return MemManager.next(mem);
        }finally{
            ctx.release();
        }
    }

    public static WDBooleen memEnDehors(){
        return memEnDehors(MemManager.getCurrentMemoryName(true,true));
    }

    public static void memSupprimeTout(){
        // Uses the flag pair true,false, which differs from both the navigation overloads and
        // memValCle.
        memSupprimeTout(MemManager.getCurrentMemoryName(true,false));
    }

    public static void memSupprimeTout(String mem){
        WDContexte ctx=ContextManager.openDefaultContext(contextNames[10]);
        try{
            MemManager.deleteAll(mem);
        }finally{
            ctx.release();
        }
    }

    public static void memCree(String mem){
        WDContexte ctx=ContextManager.openDefaultContext(contextNames[2]);
        try{
            MemManager.create(mem);
        }finally{
            ctx.release();
        }
    }

    public static WDBooleen memExiste(String mem){
        WDContexte ctx=ContextManager.openDefaultContext(contextNames[3]);
        try{
            // MemManager.exists returns a primitive that is wrapped here, so a missing collection
            // yields a WDBooleen holding false rather than null.
            return new WDBooleen(MemManager.exists(mem));
        }finally{
            ctx.release();
        }
    }

    public static WDObjet memPositionne(String mem, int position){
        WDContexte ctx=ContextManager.openDefaultContext(contextNames[9]);
        try{
            // Returns whatever MemManager.seek yields for that position, so the same context wraps
            // both the move and the read.
            return MemManager.seek(mem,position);
        }finally{
            ctx.release();
        }
    }

    public static WDBooleen memTrouve(){
        return memTrouve(MemManager.getCurrentMemoryName(true,true));
    }

    public static void memSupprime(String mem, int position){
        WDContexte ctx=ContextManager.openDefaultContext(contextNames[6]);
        try{
            MemManager.delete(mem,position);
        }finally{
            ctx.release();
        }
    }

    public static void memModifie(String mem, WDObjet cle, WDObjet element, int position){
        WDContexte ctx=ContextManager.openDefaultContext(contextNames[5]);
        try{
            // The key, element and position go to MemManager.modify unchanged, so any range check
            // on position happens there.
            MemManager.modify(mem,cle,element,position);
        }finally{
            ctx.release();
        }
    }

    public static void memAjoute(WDObjet cle, WDObjet objet){
        memAjoute(MemManager.getCurrentMemoryName(true,true),cle,objet);
    }

    public static void memAjoute(String mem, WDObjet cle, WDObjet objet){
        WDContexte ctx=ContextManager.openDefaultContext(contextNames[8]);
        try{
            MemManager.add(mem,cle,objet);
        }finally{
            ctx.release();
        }
    }

    public static WDObjet memPrecedent(){
        return memPrecedent(MemManager.getCurrentMemoryName(true,true));
    }

    /**
     * exact is forwarded unchanged; the two-argument overload further down always passes true.
     */
    public static WDObjet memRecherche(String mem, WDObjet cle, boolean exact){
        WDContexte ctx=ContextManager.openDefaultContext(contextNames[1]);
        try{
            return MemManager.search(mem,cle,exact);
        }finally{
            ctx.release();
        }
    }

    public static WDBooleen memTrouve(String mem){
        WDContexte ctx=ContextManager.openDefaultContext(contextNames[13]);
        try{
            return new WDBooleen(MemManager.isFound(mem));
        }finally{
            ctx.release();
        }
    }

    public static WDObjet memDernier(){
        return memDernier(MemManager.getCurrentMemoryName(true,true));
    }

    public static WDObjet memPremier(){
        return memPremier(MemManager.getCurrentMemoryName(true,true));
    }

    public static WDObjet memPrecedent(String mem){
        WDContexte ctx=ContextManager.openDefaultContext(contextNames[16]);
        try{
            return MemManager.previous(mem);
        }finally{
            ctx.release();
        }
    }

    public static void memTrie(String mem){
        // With no direction given, the sort is ascending.
        memTrie(mem,true);
    }

    public static void memTrie(String mem, boolean ascending){
        WDContexte ctx=ContextManager.openDefaultContext(contextNames[17]);
        try{
            MemManager.sort(mem,ascending);
        }finally{
            ctx.release();
        }
    }

    public static WDEntier4 memOccurrence(String mem) {
        WDContexte ctx=ContextManager.openDefaultContext(contextNames[0]);
        try{
            return new WDEntier4(MemManager.getOccurrenceCount(mem));
        }finally{
            ctx.release();
        }
    }

    public static WDBooleen memEnDehors(String mem){
        WDContexte ctx=ContextManager.openDefaultContext(contextNames[18]);
        try{
            return new WDBooleen(MemManager.isOut(mem));
        }finally{
            ctx.release();
        }
    }

    public static WDObjet memRecherche(String mem, WDObjet cle){
        // Delegates with exact set to true, so only the three-argument overload can request a
        // non-exact search.
        return memRecherche(mem,cle,true);
    }

    public static WDObjet memDernier(String mem){
        WDContexte ctx=ContextManager.openDefaultContext(contextNames[14]);
        try{
            return MemManager.last(mem);
        }finally{
            ctx.release();
        }
    }

    public static WDObjet memPremier(String mem){
        WDContexte ctx=ContextManager.openDefaultContext(contextNames[15]);
        try{
            return MemManager.first(mem);
        }finally{
            ctx.release();
        }
    }

    public static WDEntier4 memEnCours(){
        return memEnCours(MemManager.getCurrentMemoryName(true,true));
    }


    // Prepares an obfuscated literal for decoding
    private static char[] toCharArray(String s){

        // Only a one-character literal is altered: its single char is XORed with 41 before decode
        // applies its own pass. Longer literals pass through unchanged, and an empty one gives an
        // empty array.
        char[] data=s.toCharArray();
        if (data.length == 1) {
            data[0]^=41;
        }
        return data;
    }

    // Reverses the XOR masking of obfuscated string literals
    private static String decode(char[] data){
        // Each char is XORed with a five-value key chosen by its index modulo 5; for example,
        // index 7 uses 17 and index 9 uses 41. The array is changed in place, and the interned
        // result lets equal names share one String instance.
        int longueur=data.length;
        for (int i=0;longueur>i;i++) {
            switch (i%5) {
                case 0:
                    data[i]^=22;
                    break;
                case 1:
                    data[i]^=36;
                    break;
                case 2:
                    data[i]^=17;
                    break;
                case 3:
                    data[i]^=28;
                    break;
                case 4:
                    data[i]^=41;
            }
        }
        return new String(data).intern();
    }
}
