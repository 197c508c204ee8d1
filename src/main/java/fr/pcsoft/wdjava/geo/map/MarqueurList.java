/*
 * Holds a map's markers as a collection of WDGglMarqueur backed by a LinkedList that exists only
 * between initialize() and release(), so getItems() returns null before initialize() and after
 * release().
 */
package fr.pcsoft.wdjava.geo.map;

import fr.pcsoft.wdjava.core.types.collection.AbstractCollection;

import java.util.LinkedList;
import java.util.List;

class MarqueurList extends AbstractCollection<WDGglMarqueur>
{
  private LinkedList<WDGglMarqueur> marqueurs;

  // le paramètre n'est pas utilisé
  MarqueurList(WDGglParametreCarteCreator p_creator)
  {
    this();
  }

  private MarqueurList()
  {
  }

  @Override
  public Class getElementClass()
  {
    return WDGglMarqueur.class;
  }

  @Override
  protected WDGglMarqueur createItem()
  {
    return new WDGglMarqueur();
  }

  @Override
  public List<WDGglMarqueur> getItems()
  {
    return this.marqueurs;
  }

  @Override
  public void release()
  {
    // Guards against release() being called before initialize() or called twice, and releases each
    // marker before the list is cleared and dropped.
    if (this.marqueurs != null)
    {
      for (final WDGglMarqueur marqueur : this.marqueurs)
      {
        marqueur.release();
      }
      this.marqueurs.clear();
      this.marqueurs = null;
    }
  }

  @Override
  public void initialize()
  {
    this.marqueurs = new LinkedList<WDGglMarqueur>();
  }

  @Override
  public int getTypeCode()
  {
    return 111;
  }
}
