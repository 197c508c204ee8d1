package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import fr.pcsoft.wdjava.ui.activite.ActivityListener;

/**
 * Listener d'évènement d'appui sur la touche BACK de l'application permettant de sortir
 * du mode full screen.
 *
 */
class FullScreenBackHandler extends ActivityListener
{
    /**
     * L'hôte du mode full screen.
     */
    final FullScreenHost host;

    FullScreenBackHandler(FullScreenHost _host)
    {
        super();
        host = _host;
    }


    @Override
    public boolean onBackPressed()
    {
        // Returning true consumes the BACK event, so leaving full screen is all that happens.
        host.fullScreenController.exitFullScreenMode();
        return true;
    }

}
