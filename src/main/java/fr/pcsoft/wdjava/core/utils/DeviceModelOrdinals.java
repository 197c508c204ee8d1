/*
 * Builds a table once, at class load, from each DeviceModel constant's ordinal to a case number
 * from 1 to 7, so a switch can branch on fixed numbers; constants not listed keep the entry 0.
 */
package fr.pcsoft.wdjava.core.utils;

/**
 * Maps DeviceModel ordinals to switch case indexes.
 */
class DeviceModelOrdinals {
  static final int[] ordinalMap;

  static {
    ordinalMap = new int[DeviceModel.values().length];
    // Each store sits in its own try block, so a constant missing at run time (NoSuchFieldError)
    // leaves only its own entry at 0 and the others are still filled.
    try {
      ordinalMap[DeviceModel.ARCHOS_101_IT.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      ordinalMap[DeviceModel.KINDLE_FIRE.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
    try {
      ordinalMap[DeviceModel.GALAXY_SII.ordinal()] = 3;
    } catch (NoSuchFieldError e) {}
    try {
      ordinalMap[DeviceModel.COOLPIX_S800C.ordinal()] = 4;
    } catch (NoSuchFieldError e) {}
    try {
      ordinalMap[DeviceModel.GALAXY_S4.ordinal()] = 5;
    } catch (NoSuchFieldError e) {}
    try {
      ordinalMap[DeviceModel.NEXUS_5.ordinal()] = 6;
    } catch (NoSuchFieldError e) {}
    try {
      ordinalMap[DeviceModel.GALAXY_TAB3.ordinal()] = 7;
    } catch (NoSuchFieldError e) {}
  }
}
