/*
 * Configures an infinite gauge owned by a window, setting a fixed position, size, anchoring, label
 * style and frame when initialised. Its configuration strings are built once in a static
 * initialiser by XOR-ing each character with a five-character key taken cyclically.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import fr.pcsoft.wdjava.ui.cadre.WDCadreFactory;
import fr.pcsoft.wdjava.ui.champs.jauge.WDJaugeInfinie;

class LoadingGauge extends WDJaugeInfinie {
    private final static char[] key = { 0x03, 0x4b, 0x7a, 0x2a, 0x2a };
    private static final String[] configStrings = {
            decryptString(stringToChars("")),
            decryptString(stringToChars("")),
            decryptString(stringToChars(""))
    };
	final GWDFIFI_AjoutElemSuppl_WM_EXPRESS owner;

    LoadingGauge(GWDFIFI_AjoutElemSuppl_WM_EXPRESS fenetre) {
        super();
        owner = fenetre;
    }


    @Override
    protected int getTypeJauge() {
        return 1;
    }

    @Override
    public void initialiserObjet() {
        // Parent setup runs before the setters, and terminerInitialisation only after all of them.
        super.initialiserObjet();
        super.setFenetreInterne(owner.getWDFenetreInterneThis());
        super.setQuid(2668867505007045991L);
        super.setChecksum(configStrings[0]);
        super.setNom(configStrings[1]);
        super.setType(113);
        super.setLibelle("");
        super.setNote("");
        super.setEtatInitial(0);
        super.setPositionInitiale(11, 142);
        super.setTailleInitiale(48, 48);
        super.setPlan(0);
        super.setTailleMin(0, 0);
        super.setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
        super.setVisibleInitial(true);
        super.setAltitude(1);
        super.setAncrageInitial(5, 1000, 1000, 500, 500, 0);
        super.setPresenceLibelle(false);
        super.setStyleLibelle(0, creerPolice_GEN(configStrings[2], -11., 0), -1, 0, 0);
        super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, -251658240, -218103808, -1, 4., 4.));
        activerEcoute();
        super.terminerInitialisation();        
    }
    
    /**
     * Left empty, so the activerEcoute call during initialisation installs nothing.
     */
    @Override
    public void activerEcoute() {        
    }

    /**
     * Rewrites the array in place: character i is XORed with key[i % 5], then the resulting string
     * is interned.
     */
    private static String decryptString(char[] value)
    {
        for (int i=0,
             size=value.length;
             size>i;
             value[i]= (char) (value[i]^key[i++%5])) ;
        return new String(value).intern() ;
    }
    private static char[] stringToChars(String s)
    {
        char[] value = s.toCharArray() ;
        // A single-character input is XORed once more with the last key character here, before
        // decryptString applies the cycle.
        if (value.length == 1)
            value[0]^=key[4] ;
        return value ;
    }
}
