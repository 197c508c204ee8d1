/*
 * Runs the procedure named by a marker's actionClic, between debutTraitement and finTraitement on
 * the current call context for the map field.
 */
package fr.pcsoft.wdjava.geo.map;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.ui.ChampObjet;

class MarqueurActionRunnable implements Runnable
{

  final WDMarqueur marqueur;

  final ChampObjet champCarte;

  @Override
  public void run()
  {
    WDContexte contexte = WDAppelContexte.getContexte();
    contexte.debutTraitement(1132, champCarte);
    try
    {
      final WDCallback c = WDCallback.resolve(marqueur.actionClic, -1, true);
      int nb = c.getParamCount();
      WDObjet[] parametres = new WDObjet[nb];
      // Only the first slot gets a copy of the clicked marker; a two-parameter callback receives
      // [copy, null].
      if (nb > 0)
      {
        parametres[0] = marqueur.getClone(); // copie du marqueur cliqué en premier paramètre
      }
      c.execute(parametres);
    }
    finally
    {
      // Closes the processing even when resolving or running the callback throws.
      contexte.finTraitement();
    }
  }

  MarqueurActionRunnable(WDMarqueur p_marqueur, ChampObjet p_champ)
  {
    super();
    marqueur = p_marqueur;
    champCarte = p_champ;
  }

}
