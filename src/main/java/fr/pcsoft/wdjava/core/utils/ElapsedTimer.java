package fr.pcsoft.wdjava.core.utils;

public class ElapsedTimer {

   /**
    * L'identifiant du timer
    */
   private int id = 0;

   /**
    * L'heure de départ lorsque le chronomètre est en marche, sinon le temps écoulé,
    * en millisecondes
    */
   private long elapsedMillis = 0;
   /**
    * Indique si le chronomètre est marche
    */
   private boolean running = false;

   /**
    * Arrête le chronomètre et remet le temps écoulé à zéro.
    */
   public void reset() {
      running = false;
      elapsedMillis = 0;
   }

   /**
    * Relance le chronomètre s'il est arrêté, en conservant le temps déjà écoulé.
    */
   public void pause() {
      if (running) {
         return;
      }
      running = true;
      //On recalcule l'heure de départ à partir du temps déjà écoulé
      elapsedMillis = System.currentTimeMillis() - elapsedMillis;
   }

   /**
    * Démarre le chronomètre à partir de zéro.
    */
   public void start() {
      running = true;
      //On mémorise l'heure de départ
      elapsedMillis = System.currentTimeMillis();
   }

   /**
    * Retourne l'identifiant du timer
    * <p>
    * @return l'identifiant du timer
    */
   public final int getId() {
      return id;
   }

   /**
    * Créé un Timer associé à un identifiant unique.
    * <p>
    * @param pId l'identifiant du timer
    */
   public ElapsedTimer(int pId) {
      id = pId;
   }

   /**
    * Retourne le temps écoulé.
    * <p>
    * @return le temps écoulé
    */
   public long getElapsed() {
      if (running)
         return System.currentTimeMillis() - elapsedMillis;
      return elapsedMillis;
   }

   /**
    * Arrête le chronomètre en conservant le temps écoulé.
    */
   public void stop() {
      // On sauvegarde le temps écoulé
      elapsedMillis = getElapsed();
      running = false;
   }

}
