package fr.pcsoft.wdjava.ui.gesture;

/**
 * Reactions possibles des cellules de la liste lors d'un mouvement de swipe.
 */
public interface SwipeListener {
  /**
   * Appele' quand la cellule est sur le point d'etre swipee.
   *
   * @param pItemPosition la position de la cellule.
   *
   * @return si la cellule peut etre swipee.
   */
  public boolean onPrepareSwipe(int pItemPosition);

  /**
   * Appele' quand le swipe commence.
   *
   * @param pItemPosition la position de la cellule.
   * @param pSwipeDirection la direction du swipe.
   */
  public void onSwipeStart(int pItemPosition, int pSwipeDirection);

  /**
   * Appele' quand le swipe est termine'.
   *
   * @param pItemPosition la position de la cellule.
   */
  public void onSwipeEnd(int pItemPosition);

  /**
   * Appele' quand le swipe s'est deroule' entierement.
   * @param pItemPosition la position de la cellule.
   * @param pSwipeDirection la direction du swipe.
   *
   * @return si le swipe est autorisé;
   */
  public boolean onSwipe(int pItemPosition, int pSwipeDirection);

  /**
   * Appele' quand le swipe est entierement terminé.
   * @param pItemPosition la position de la cellule.
   * @param pSwipeDirection la direction du swipe.
   */
  public void onPostSwipe(int pItemPosition, int pSwipeDirection);
}
