package fr.pcsoft.wdjava.ui.champs.camera;

import android.view.SurfaceHolder;

import fr.pcsoft.wdjava.media.CameraManager;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

class HolderCallback implements SurfaceHolder.Callback {
    final CameraSurfaceView surfaceView;

    /**
     * Indique qu'un démarrage du flux est en cours ou en attente
     */
    boolean busy;

    /**
     * Constructeur avec paramètres de la classe HolderCallback
     */
    HolderCallback(CameraSurfaceView surfaceView) {
        this.surfaceView = surfaceView;
        busy = false;
    }

    /**
     * Fonction indiquant que la surface associée à ce camera preview a été créée.
     *
     * @param sh
     *           la surface associée à ce camera preview.
     *
     */
    @Override
    public void surfaceCreated(final SurfaceHolder sh) {
        // Rien
    }

    /**
     * Fonction indiquant que la surface associée à ce camera preview a été changée (taille, format de pixel...).
     *
     * @param sh
     *           la surface associée à ce camera preview.
     * @param format
     *           le format de la surface.
     * @param w
     *           la largeur de la surface.
     * @param h
     *           la hauteur de la surface.
     */
    @Override
    public void surfaceChanged(final SurfaceHolder sh, final int format, final int w, final int h) {
        // busy blocks repeated surfaceChanged calls from starting the flux again while a start is
        // pending.
        if (!busy) {
            busy = true;
            // Si la fenêtre est en cours d'ancrage, on pose un listener d'ancrage
            // et le flux sera démarré à la fin de l'ancrage

            final WDFenetre wdfenetreParent = (WDFenetre) surfaceView.owner.getFenetreMere();
            // When the start is deferred, busy stays true until RestartFluxTask clears it after
            // the anchoring ends.
            if (wdfenetreParent != null && wdfenetreParent.isAncrageEnCours()) {
                final WindowAnchorCallback acc = new WindowAnchorCallback(this);
                ((WDFenetre) surfaceView.owner.fenetre).ajouterEcouteurAncrageFenetre(acc);
            } else {
                surfaceView.owner.demarrerFlux();
                // The start above is synchronous, so the flag can be released right away.
                busy = false;
            }
        }
    }

    /**
     * Fonction indiquant que la surface associée à ce camera preview a été détruite.
     *
     * @param sh
     *           la surface associée à ce camera preview.
     *
     */
    @Override
    public void surfaceDestroyed(final SurfaceHolder sh) {
        // The preview is stopped on every surface destruction, whether or not a start is still
        // pending.
        CameraManager.getInstance().stopPreview();
    }

}
