package fr.pcsoft.wdjava.core.types.database;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class WDSourceDonneesFactory implements ObjectCreator<WDSourceDonnees> {
  /**
   * Crée une nouvelle instance de source de données.
   *
   * @return Instance create
   * @see fr.pcsoft.wdjava.core.allocation.ObjectCreator#create()
   */
  @Override
  public WDSourceDonnees create() {
    return new WDSourceDonnees("");
  }
}
