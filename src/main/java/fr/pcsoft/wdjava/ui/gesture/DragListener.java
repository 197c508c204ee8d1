package fr.pcsoft.wdjava.ui.gesture;

/**
 * Listener possible pour le deplacement (drag &amp; drop) d'une cellule.
 *
 */
public interface DragListener {

  /**
   * Callback est appele' quand la cellule doit voir son drag se lancer.
   * 
   * @param pItemPosition
   *          l'ID de la cellule qui vient de bouger.
   *
   * @return si on doit permettre le deplaçage de la cellule.
   */
  public boolean onDrag(int pItemPosition);
  
  /**
   * Callback est appele' quand la cellule est relachée.
   *
   * @param pLastPosition
   *          l'ID de la cellule avant le drop.
   * @param pCurrentPosition
   *          l'ID de la cellule après le drop.
   */
  public boolean onDrop(int pLastPosition, int pCurrentPosition);
}
