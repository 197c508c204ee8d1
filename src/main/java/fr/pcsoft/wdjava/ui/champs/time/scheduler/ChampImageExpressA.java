/*
 * Configures one image control for the internal window of the `GWDFIFI_WinDevVueRDV_EXPRESS`
 * object that the constructor receives. The framework calls `initialiserObjet`, which first runs
 * the base initialisation and then applies a fixed set of position, size, anchoring, image and
 * frame settings. It ends with `activerEcoute` and then `terminerInitialisation`. The `express`
 * field must be set before this runs, because the window is read from it.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.ui.cadre.WDCadreFactory;
import fr.pcsoft.wdjava.ui.champs.image.WDChampImage;

class ChampImageExpressA extends WDChampImage
{
  /**
   * Decoded once when the class loads. Index 2 supplies the checksum, 1 the name and 0 the font
   * passed to `creerPolice_GEN`.
   */
  private static final String[] cps = new String[]{
    decodeChars(toCharArray("")),
    decodeChars(toCharArray("")),
    decodeChars(toCharArray(""))
  };
  
  final GWDFIFI_WinDevVueRDV_EXPRESS express;
  
  
  @Override
  public void initialiserObjet()
  {
   // Base initialisation runs before any setter, so the values set below are not overwritten by
   // defaults.
   super.initialiserObjet();
   super.setFenetreInterne(express.getWDFenetreInterneThis());
   super.setQuid(2684697483085867624L);
   super.setChecksum(cps[2]);
   super.setNom(cps[1]);
   super.setType(30001);
   super.setLibelle("");
   super.setMenuContextuelSysteme();
   super.setNote("");
   super.setNavigable(false);
   super.setEtatInitial(0);
   super.setPositionInitiale(206,3);
   super.setTailleInitiale(16,16);
   super.setValeurInitiale("");
   super.setPlan(0);
   super.setTailleMin(0,0);
   super.setTailleMax(134217727,134217727);
   super.setVisibleInitial(true);
   super.setAltitude(4);
   super.setAncrageInitial(1,0,1000,1000,1000,0);
   super.setTransparence(1);
   super.setParamImage(6,0,false,100);
   super.setSymetrie(0);
   super.setZoneClicage(true);
   super.setPCodeMultitouch(false);
   super.setChargementEnTacheDeFond(false);
   super.setOrientationExif(false);
   super.setParamAnimation(1,1,false,10,true,false);
   super.setAnimationInitiale(false);
   super.setPresenceLibelle(false);
   super.setStyleLibelle(0,creerPolice_GEN(cps[0],-11D,0),-1,0,0);
   super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1,0,0,-1,4D,4D));
   // Overridden below with an empty body, so no listener is registered before initialisation is
   // completed.
   activerEcoute();
   super.terminerInitialisation();
  }
  ChampImageExpressA(GWDFIFI_WinDevVueRDV_EXPRESS pExpress)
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
   * XORs each char in place with one of five keys picked by index modulo 5, so positions 0, 5 and
   * 10 share a key. The result is interned, so equal strings decoded by several classes share one
   * instance.
   */
  private static String decodeChars(final char[] pEncodedChars)
  {
   for (int i = 0, iLength = pEncodedChars.length; iLength > i; i++)
   {
    final int vMod = i % 5;
    pEncodedChars[i] = (char)(pEncodedChars[i] ^ (vMod == 0 ? 23 : vMod == 1 ? 84 : vMod == 2 ? 91 : vMod == 3 ? 115 : 85));
   }
   return new String(pEncodedChars).intern();
  }
  /**
   * Applies an extra XOR to the array returned by `String.toCharArray` only when the input is
   * exactly one char long.
   */
  private static char[] toCharArray(String pString) { final char[] chars=pString.toCharArray(); if (chars.length == 1) { chars[0]^=0x55; } return chars; }
}
