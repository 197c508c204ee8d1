package fr.pcsoft.wdjava.ui.champs.camera;

import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowListener;
import fr.pcsoft.wdjava.ui.utils.UiThreadUtils;

/**
 * Callback sur l'ancrage d'une fenêtre d'un champ caméra
 */
class WindowAnchorCallback implements WindowListener {
    /**
     * This listener removes itself at the first end of anchoring, so each deferral gives exactly
     * one restart and one busy reset.
     */
    final HolderCallback holderCallback;

    /**
     * Constructeur avec paramètres de la classe WindowAnchorCallback
     */
    WindowAnchorCallback(HolderCallback holderCallback) {
        this.holderCallback = holderCallback;
    }

    /**
     * Fonction de call back appelée à la fin de l'ancrage de la fenêtre.
     *
     * @param fenetre
     *           la fenêtre concernée.
     */
    @Override
    public void onWindowChanged(final WDFenetre fenetre) {
        // On redémarre le flux sur le thread UI
        UiThreadUtils.runOnUiThread(new RestartFluxTask(this));

        // On supprime l'écouteur
        ((WDFenetre) holderCallback.surfaceView.owner.fenetre).supprimerEcouteurAncrageFenetre(this);
    }

}
