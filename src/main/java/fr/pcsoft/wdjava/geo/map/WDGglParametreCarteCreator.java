package fr.pcsoft.wdjava.geo.map;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class WDGglParametreCarteCreator implements ObjectCreator<WDGglParametreCarte>
{
  /**
   * <p>Constructeur de la classe <code>WDGglParametreCarteCreator</code>.</p>
   */
  public WDGglParametreCarteCreator()
  {
    super();
  }

  /**
   * Crée et retourne un nouvel objet.
   *
   * @return Nouvel objet créé.
   */
  @Override
  public WDGglParametreCarte create()
  {
    return new WDGglParametreCarte();
  }

}
