/*
 * Builds a hidden image field belonging to a GWDFIFI_WinDevVueRDV window. The constructor stores
 * the owner, and initialiserObjet then pushes a fixed set of properties into WDChampImage before
 * finishing with terminerInitialisation. The checksum, name, initial value and label font come
 * from the static textValues array. That array is built once at class load by passing each literal
 * through encodeString and then decodeChars.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.ui.cadre.WDCadreFactory;
import fr.pcsoft.wdjava.ui.champs.image.WDChampImage;

class PlanningImageChamp extends WDChampImage
{
	final GWDFIFI_WinDevVueRDV owner;

	@Override
	public void initialiserObjet()
	{
		super.initialiserObjet();
		super.setFenetreInterne(owner.getWDFenetreInterneThis());
		super.setQuid(2684697483085998696L);
		super.setChecksum(textValues[3]);
		super.setNom(textValues[1]);
		super.setType(30001);
		super.setLibelle("");
		super.setMenuContextuelSysteme();
		super.setNote("");
		super.setNavigable(false);
		super.setEtatInitial(0);
		super.setPositionInitiale(165, 3);
		super.setTailleInitiale(10, 10);
		super.setValeurInitiale(textValues[0]);
		super.setPlan(0);
		super.setTailleMin(0, 0);
		super.setTailleMax(134217727, 134217727);
		super.setVisibleInitial(false);
		super.setAltitude(6);
		super.setAncrageInitial(4, 1000, 1000, 1000, 1000, 0);
		super.setTransparence(1);
		super.setParamImage(1, 0, false, 100);
		super.setSymetrie(0);
		super.setZoneClicage(true);
		super.setPCodeMultitouch(false);
		super.setChargementEnTacheDeFond(false);
		super.setOrientationExif(false);
		super.setParamAnimation(1, 1, false, 10, true, false);
		super.setAnimationInitiale(false);
		super.setPresenceLibelle(false);

		super.setStyleLibelle(0, 
				creerPolice_GEN(textValues[2], -11.0, 0), -1, 0, 0);

		super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(
				1, 0, 0, -1, 4.0, 4.0));

		// Listener activation comes before terminerInitialisation; the override below registers
		// nothing.
		activerEcoute();
		super.terminerInitialisation();
	}

	@Override
	public void activerEcoute()
	{
		// no listeners registered here
	}

	
	
	
	private static final String[] textValues = new String[] {
			decodeChars(encodeString("")),
			decodeChars(encodeString("")),
			decodeChars(encodeString("")),
			decodeChars(encodeString(""))
	};

		PlanningImageChamp(GWDFIFI_WinDevVueRDV p)
	{
		super();
		owner = p;

	}
		
	private static String decodeChars(char[] tab) {
		// Each character is XORed with a key chosen by its position modulo 5, cycling through five
		// keys, and the result is interned.
		for (int i = 0, iLength = tab.length; iLength > i; i++) {
			switch (i % 5) {
				case 0:
					tab[i] ^= 46;
					break;
				case 1:
					tab[i] ^= 114;
					break;
				case 2:
					tab[i] ^= 62;
					break;
				case 3:
					tab[i] ^= 6;
					break;
				default:
					tab[i] ^= 19;
					break;
			}
		}
		return new String(tab).intern();
	

	}

	private static char[] encodeString(String value) {
		char[] chars = value.toCharArray();
		// Only a one-character string has its character XORed with 19; any other length is
		// returned as its char array unchanged.
		if (chars.length == 1) {
			chars[0] ^= 19;
		}
		return chars;
	}
	
}
