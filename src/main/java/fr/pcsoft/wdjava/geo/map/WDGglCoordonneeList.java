package fr.pcsoft.wdjava.geo.map;

import java.util.LinkedList;
import java.util.List;

class WDGglCoordonneeList extends fr.pcsoft.wdjava.core.types.collection.AbstractCollection<WDGglCoordonnee>
{
  private LinkedList<WDGglCoordonnee> coordonnees;

  // le paramètre n'est pas utilisé
  WDGglCoordonneeList(WDGglCheminCreator p_creator)
  {
    this();
  }

  /**
   * <p>Constructeur de la classe <code>WDGglCoordonneeList</code>.</p>
   */
  private WDGglCoordonneeList()
  {
    super();
  }

  /**
   * Retourne la classe des éléments stockés par la collection.
   *
   * @return Classe des éléments stockés.
   */
  @Override
  public Class getElementClass()
  {
    return WDGglCoordonnee.class;
  }

  /**
   * Retourne le code du type d'objet.
   *
   * @return Code du type d'objet.
   */
  @Override
  public int getTypeCode()
  {
    return 111;
  }

  /**
   * Retourne la liste des éléments contenus dans la collection.
   *
   * @return Liste des éléments de la collection.
   */
  @Override
  public List<WDGglCoordonnee> getItems()
  {
    return coordonnees;
  }

  @Override
  public void release()
  {
    if (coordonnees != null)
    {
      for (WDGglCoordonnee p : coordonnees)
      {
        p.release();
      }
      coordonnees.clear();
      coordonnees = null;
    }
  }

  /**
   * Initialisation de l'objet.
   */
  @Override
  public void initialize()
  {
    coordonnees = new LinkedList<WDGglCoordonnee>();
  }

  /**
   * Construit une nouvelle instance d'élément stocké par la collection.
   *
   * @return Nouvelle instance d'élément stocké.
   */
  @Override
  protected WDGglCoordonnee createItem()
  {
    return new WDGglCoordonnee();
  }

}
