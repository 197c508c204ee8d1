package fr.pcsoft.wdjava.geo.map;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class WDGglMarqueurCreator implements ObjectCreator<WDGglMarqueur>
{
  /**
   * <p>Constructeur de la classe <code>WDGglMarqueurCreator</code>.</p>
   */
  public WDGglMarqueurCreator()
  {
    super();
  }

  /**
   * Crée et retourne un nouvel objet.
   *
   * @return Nouvel objet créé.
   */
  @Override
  public WDGglMarqueur create()
  {
    return new WDGglMarqueur();
  }

}
