package fr.pcsoft.wdjava.geo.map;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class WDGglCoordonneeCreator implements ObjectCreator<WDGglCoordonnee>
{
  /**
   * <p>Constructeur de la classe <code>WDGglCoordonneeCreator</code>.</p>
   */
  public WDGglCoordonneeCreator()
  {
    super();
  }

  /**
   * Crée et retourne un nouvel objet.
   *
   * @return Nouvel objet créé.
   */
  @Override
  public WDGglCoordonnee create()
  {
    return new WDGglCoordonnee();
  }

}
