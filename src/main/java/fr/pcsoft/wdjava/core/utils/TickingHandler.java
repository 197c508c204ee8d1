package fr.pcsoft.wdjava.core.utils;

import android.os.Handler;

public abstract class TickingHandler extends Handler implements Runnable {
  private int delay = 0;
  private boolean running = false;

  /**
   * Appelée lors d'un appel automatique à postDelayed.
   * <p>
   * @see java.lang.Runnable#run()
   */
  @Override
  public void run() {
    if (running) {
      onTick();
    }
    if (running) {
      postDelayed(this, delay);
    }
  }

  /**
   * Déclenche l'appel à la méthode onTick après le délai passé en paramètre.
   * <p>
   * @param delay le délai en millisecondes
   */
  public final void schedule(int delay) {
    removeCallbacks(this);
    running = true;
    if (delay == 0) {
      run();
    } else {
      postDelayed(this, delay);
    }
  }

  /**
   * Retourne <i>true</i> si le mise à jour progressive a été lancée.
   * @return <i>true</i> si le mise à jour progressive a été lancée
   */
  public final boolean isRunning() {
    return running;
  }

  /**
   * Retourne le délai en millisecondes entre chaque mise à jour progressive.
   * @return le délai de mise à jour
   */
  public final int getDelay() {
    return delay;
  }

  /**
   * Arrête la mise à jour progressive.
   */
  public void stop() {
    running = false;
    onStop();
  }

  /**
   * Créé une inteface que l'on souhaite reporter à intervalles réguliers.
   * <p>
   * @param delay le délai de mise à jour
   */
  public TickingHandler(int delay) {
    super();
    this.delay = delay;
  }

  /**
   * Modifie la valeur du délai de mise à jour progressive.
   * <p>
   * @param delay le délai de mise à jour
   */
  public final void setDelay(int delay) {
    this.delay = delay;
  }

  /**
   * Déclenche immédiatement la mise à jour progressive.
   * <p>
   * La première mise à jour est effectuée immédiatement
   * sans attendre le délai de mise à jour progressive.
   */
  public final void start() {
    schedule(0);
  }

  /**
   * L'événement est appelé après le délai passé à la méthode de scheduling.
   */
  public abstract void onTick();

  /**
   * L'événement permet de suppléer à la méthode stop().
   * <p>
   * L'événement appelle dés que la méthode stop est appelée.
   */
  protected void onStop() {
  }


}
