/*
 * Direction codes and shared gesture values; Direction starts at 1, GAUCHE_A_DROITE, and the swipe
 * decision overwrites it.
 */
package fr.pcsoft.wdjava.ui.gesture;

import fr.pcsoft.wdjava.core.types.WDEntier4;

public class WDGesture {

  public static final int BAS_EN_HAUT = 11;
  public static final int DROITE_A_GAUCHE = 2;
  public static final int GAUCHE_A_DROITE = 1;
  public static final int HAUT_EN_BAS = 12;

  public static final WDEntier4 Direction = new WDEntier4(1);
  public static final WDEntier4 Distance = new WDEntier4(0);
  public static final WDEntier4 Vitesse = new WDEntier4(0);
}
