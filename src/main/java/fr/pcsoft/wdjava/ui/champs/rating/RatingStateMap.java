/*
 * Builds, when the class loads, a table from each RatingState ordinal to the case number that
 * RatingView.applyState switches on. Any constant without an entry keeps 0, which lands in the
 * default branch.
 */
package fr.pcsoft.wdjava.ui.champs.rating;

/**
 * Correspondance entre les états de note et les cas de sélection de l'état graphique.
 */
class RatingStateMap
{
  static final int[] STATE_INDEX;

  static
  {
    STATE_INDEX = new int[RatingState.values().length];
    // A NoSuchFieldError on a constant is caught, so the remaining entries are still filled and
    // that entry stays 0.
    try {
      STATE_INDEX[RatingState.NOTE_PLEINE.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      STATE_INDEX[RatingState.NOTE_VIDE.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
    try {
      STATE_INDEX[RatingState.NOTE_MODIFIEE.ordinal()] = 3;
    } catch (NoSuchFieldError e) {}
    try {
      STATE_INDEX[RatingState.NOTE_GRISEE.ordinal()] = 4;
    } catch (NoSuchFieldError e) {}
    try {
      STATE_INDEX[RatingState.NOTE_INVISIBLE.ordinal()] = 5;
    } catch (NoSuchFieldError e) {}
  }
}
