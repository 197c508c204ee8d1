/*
 * Builds a second image control for the same internal window. It follows the same order: base
 * initialisation, settings, empty `activerEcoute`, then `terminerInitialisation`. Unlike the first
 * control, this one is given an initial value and starts hidden at 206,156. `initialiserObjet`
 * reads `express`, so the constructor must have stored it first.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.ui.cadre.WDCadreFactory;
import fr.pcsoft.wdjava.ui.champs.image.WDChampImage;

class ChampImageExpressB extends WDChampImage
{
  /**
   * Four strings decoded at class load. Index 0 is the checksum, 2 the name, 3 the initial image
   * value and 1 the label font.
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
   // Must come first so the parent's defaults are in place before the settings below replace them.
   super.initialiserObjet();
   super.setFenetreInterne(express.getWDFenetreInterneThis());
   super.setQuid(2684697483085933160L);
   super.setChecksum(cps[0]);
   super.setNom(cps[2]);
   super.setType(30001);
   super.setLibelle("");
   super.setMenuContextuelSysteme();
   super.setNote("");
   super.setNavigable(false);
   super.setEtatInitial(0);
   super.setPositionInitiale(206,156);
   super.setTailleInitiale(16,16);
   super.setValeurInitiale(cps[3]);
   super.setPlan(0);
   super.setTailleMin(0,0);
   super.setTailleMax(134217727,134217727);
   // Starts hidden, so the value set above is not shown until other code makes the control
   // visible.
   super.setVisibleInitial(false);
   super.setAltitude(5);
   super.setAncrageInitial(5,0,1000,1000,1000,0);
   super.setTransparence(2);
   super.setParamImage(1,0,false,100);
   super.setSymetrie(0);
   super.setZoneClicage(true);
   super.setPCodeMultitouch(false);
   super.setChargementEnTacheDeFond(false);
   super.setOrientationExif(false);
   super.setParamAnimation(1,1,false,10,true,false);
   super.setAnimationInitiale(false);
   super.setPresenceLibelle(false);
   super.setStyleLibelle(0,creerPolice_GEN(cps[1],-11D,0),-1,0,0);
   super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1,0,0,-1,4D,4D));
   // No-op here because the method is overridden with an empty body. The call keeps the usual
   // order before `terminerInitialisation`.
   activerEcoute();
   super.terminerInitialisation();
  }
  ChampImageExpressB(GWDFIFI_WinDevVueRDV_EXPRESS pExpress)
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
   * Decodes in place by XOR with a key that cycles every five chars. Indexes 1 and 6 use the same
   * key, for example. The decoded string is interned.
   */
  private static String decodeChars(final char[] pEncodedChars)
  {
   for (int i = 0, iLength = pEncodedChars.length; iLength > i; i++)
   {
    final int vMod = i % 5;
    pEncodedChars[i] = (char)(pEncodedChars[i] ^ (vMod == 0 ? 89 : vMod == 1 ? 58 : vMod == 2 ? 66 : vMod == 3 ? 48 : 105));
   }
   return new String(pEncodedChars).intern();
  }
  /**
   * Only a one-char input gets this extra XOR. All other inputs go to `decodeChars` unchanged.
   */
  private static char[] toCharArray(String pString) { final char[] chars=pString.toCharArray(); if (chars.length == 1) { chars[0]^=0x69; } return chars; }
}
