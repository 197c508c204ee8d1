package fr.pcsoft.wdjava.core.utils;

/**
 * DelegatingRunnable est une extension de la classe Runnable.
 */
class DelegatingRunnable implements Runnable {

    /**
     * L'objet auquel le traitement est délégué.
     */
    final Loader loader;

    /**
     * Constructeur de la classe.
     *
     * @param p_loader l'objet auquel le traitement est délégué.
     */
    DelegatingRunnable(Loader p_loader) {
        loader = p_loader;
    }

    /**
     * Délègue l'exécution à {@link Loader#load()}.
     */
    @Override
    public void run() {
        loader.load();
    }

}
