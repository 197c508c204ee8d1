package fr.pcsoft.wdjava.geo.map;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class WDMarqueurCreator implements ObjectCreator<WDMarqueur>
{
  /**
   * <p>Constructeur de la classe <code>WDMarqueurCreator</code>.</p>
   */
  public WDMarqueurCreator()
  {
    super();
  }

  /**
   * Crée et retourne un nouvel objet.
   *
   * @return Nouvel objet créé.
   */
  @Override
  public WDMarqueur create()
  {
    return new WDMarqueur();
  }

}
