package fr.pcsoft.wdjava.core.utils;

/**
 * NotifyingTask est une extension de la classe ValueTask.
 */
public abstract class NotifyingTask<T> extends ValueTask<T> {
    /**
     * Exécute le traitement puis réveille les threads en attente sur cet objet.
     */
    @Override
    public void run() {
        try {
            // Appel de la classe mère
            super.run();
        } finally {
            synchronized(this) {
                notifyAll();
            }
        }
    }

}
