package fr.pcsoft.wdjava.geo.map;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class WDGglCheminCreator implements ObjectCreator<WDGglChemin>
{
  /**
   * <p>Constructeur de la classe <code>WDGglCheminCreator</code>.</p>
   */
  public WDGglCheminCreator()
  {
    super();
  }

  /**
   * Crée et retourne un nouvel objet.
   *
   * @return Nouvel objet créé.
   */
  @Override
  public WDGglChemin create()
  {
    return new WDGglChemin();
  }

}
