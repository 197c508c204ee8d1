package fr.pcsoft.wdjava.ui.champs.time.scheduler;

/**
 * Tache scrollant verticalement la grille temporelle jusqu'à une position donnée.
 */
/*package*/ class ScrollToPositionTask implements Runnable {
   /**
    * Référence à la vue faisant scroller la grille temporelle.
    */
   private final TimeGridLayout timeGrid;
   /**
    * Position en pixel à laquelle il faut scroller.
    */
   private final int position;

   ScrollToPositionTask(TimeGridLayout timeGrid, int position) {
      this.timeGrid = timeGrid;
      this.position = position;
   }

   @Override
   public void run() {
      // Le champ a-t-il été libéré ?
      if (this.timeGrid.planning.agenda.isReleased()) {
         // Oui, on quitte
         return;
      }
      // On scroll jusqu'à la position
      this.timeGrid.getScrollView().scrollTo(this.timeGrid.getScrollView().getScrollX(), this.position);
   }
}
