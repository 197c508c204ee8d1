package fr.pcsoft.wdjava.ui.champs.carte;

import fr.pcsoft.wdjava.core.utils.Loader;

/**
 * Loader sans traitement : son chargement ne fait rien.
 */
class PlaceholderTask extends Loader {
  final WDChampCarteV2 owner;

  PlaceholderTask(WDChampCarteV2 owner) {
    super();
    this.owner = owner;
  }

  @Override
  protected void load() {

  }
}
