package fr.pcsoft.wdjava.net;

import android.net.NetworkInfo;

/**
 * Table de correspondance entre les états détaillés de NetworkInfo (par ordinal) et un numéro de cas.
 */
class NetworkStateMap {
  static final int[] detailedStates = new int[NetworkInfo.DetailedState.values().length];

  static {
    try {
      detailedStates[NetworkInfo.DetailedState.DISCONNECTED.ordinal()] = 1;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      detailedStates[NetworkInfo.DetailedState.DISCONNECTING.ordinal()] = 2;
    } catch (NoSuchFieldError ignored2) {
    }
    try {
      detailedStates[NetworkInfo.DetailedState.SCANNING.ordinal()] = 3;
    } catch (NoSuchFieldError ignored3) {
    }
  }
}
