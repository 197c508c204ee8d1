/*
 * Sets up a third, smaller image control (10 by 10 at 3,165) for the internal window that
 * `express` supplies. It starts hidden and carries an initial image value. `initialiserObjet` runs
 * in the fixed order: parent initialisation, property setters, an empty `activerEcoute`, then
 * `terminerInitialisation`. Because it dereferences `express`, it relies on the constructor having
 * run first.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.ui.cadre.WDCadreFactory;
import fr.pcsoft.wdjava.ui.champs.image.WDChampImage;

class ChampImageExpressC extends WDChampImage
{
  /**
   * Decoded during class initialisation. Index 3 is the checksum, 1 the name, 0 the initial value
   * and 2 the label font.
   */
  private static final String[] cps = new String[]{
    decodeChars(toCharArray("")),
    decodeChars(toCharArray("")),
    decodeChars(toCharArray("")),
    decodeChars(toCharArray(""))
  };
  
  final GWDFIFI_WinDevVueRDV_EXPRESS express;
  
  
  @Override
  public void initialiserObjet()
  {
   // Parent initialisation precedes the setters so that their values take effect.
   super.initialiserObjet();
   super.setFenetreInterne(express.getWDFenetreInterneThis());
   super.setQuid(2684697483085998696L);
   super.setChecksum(cps[3]);
   super.setNom(cps[1]);
   super.setType(30001);
   super.setLibelle("");
   super.setMenuContextuelSysteme();
   super.setNote("");
   super.setNavigable(false);
   super.setEtatInitial(0);
   super.setPositionInitiale(3,165);
   super.setTailleInitiale(10,10);
   super.setValeurInitiale(cps[0]);
   super.setPlan(0);
   super.setTailleMin(0,0);
   super.setTailleMax(134217727,134217727);
   super.setVisibleInitial(false);
   super.setAltitude(6);
   super.setAncrageInitial(4,1000,1000,1000,1000,0);
   super.setTransparence(1);
   super.setParamImage(1,0,false,100);
   super.setSymetrie(0);
   super.setZoneClicage(true);
   super.setPCodeMultitouch(false);
   super.setChargementEnTacheDeFond(false);
   super.setOrientationExif(false);
   super.setParamAnimation(1,1,false,10,true,false);
   super.setAnimationInitiale(false);
   super.setPresenceLibelle(false);
   super.setStyleLibelle(0,creerPolice_GEN(cps[2],-11D,0),-1,0,0);
   super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1,0,0,-1,4D,4D));
   // Empty override, so this control registers no event listening. `terminerInitialisation` still
   // follows it.
   activerEcoute();
   super.terminerInitialisation();
  }
  ChampImageExpressC(GWDFIFI_WinDevVueRDV_EXPRESS pExpress)
  {
  	super();
    this.express = pExpress;
  }

  /**
   * Aucune écoute n'est activée pour ce champ image.
   */
  @Override
  public void activerEcoute()
  {
  }
  /**
   * Reverses the encoding by XORing char i with the key for i % 5, for example index 7 with the
   * same key as index 2. The string is then interned.
   */
  private static String decodeChars(final char[] pEncodedChars)
  {
   for (int i = 0, iLength = pEncodedChars.length; iLength > i; i++)
   {
    final int vMod = i % 5;
    pEncodedChars[i] = (char)(pEncodedChars[i] ^ (vMod == 0 ? 125 : vMod == 1 ? 107 : vMod == 2 ? 36 : vMod == 3 ? 55 : 34));
   }
   return new String(pEncodedChars).intern();
  }
  /**
   * A single char is XORed once more before `decodeChars`. Longer or empty inputs are passed as
   * is.
   */
  private static char[] toCharArray(String pString) { final char[] chars=pString.toCharArray(); if (chars.length == 1) { chars[0]^=0x22; } return chars; }
}
