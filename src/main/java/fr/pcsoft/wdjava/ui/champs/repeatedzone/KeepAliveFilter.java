/*
 * Champ filter that also writes into a shared one-element array whether the champ must be kept
 * alive. For typed champs the return value is always the opposite of the flag written, so the
 * caller reads keepAlive[0] right after each acceptChamp call.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import fr.pcsoft.wdjava.ui.ChampObjet;
import fr.pcsoft.wdjava.ui.champs.ChampAnchorable;
import fr.pcsoft.wdjava.ui.champs.ChampFilter;
import fr.pcsoft.wdjava.ui.champs.NonInteractiveChamp;
import fr.pcsoft.wdjava.ui.champs.WDChamp;
import fr.pcsoft.wdjava.ui.champs.bouton.BoutonControl;

/**
 * Filtre pour le keep alive
 *
 */
class KeepAliveFilter implements ChampFilter
{
    final WDZoneRepeteeAvecFI outer;

    final boolean[] keepAlive;

    KeepAliveFilter(WDZoneRepeteeAvecFI _fiChamp, boolean[] _keepAlive)
    {
        this.outer = _fiChamp;
        keepAlive = _keepAlive;
    }

    @Override
    public boolean acceptChamp(WDChamp _champ)
    {

        // Non-interactive champs are accepted without touching keepAlive[0], which keeps its
        // previous value.
        if (_champ instanceof NonInteractiveChamp)
        {
            return true;
        }

        // Other champs are cast to ChampAnchorable; type 4 depends on isOnOff, listed types are
        // accepted, unlisted types are kept alive.
        switch (((ChampAnchorable) _champ).getTypeChamp())
        {
            case 4:
                BoutonControl cc = (BoutonControl) _champ;
                if (cc.isOnOff())
                {
                    keepAlive[0] = Boolean.TRUE;
                    return false;
                }
                else
                {
                    keepAlive[0] = Boolean.FALSE;
                    return true;
                }
            case 3:
            case 8:
            case 10:
            case 20:
            case 26:
            case 113:
                keepAlive[0] = Boolean.FALSE;
                return true;
            default:
                keepAlive[0] = Boolean.TRUE;
                return false;
        }
    }

    @Override
    public boolean acceptObject(ChampObjet _champ)
    {
        return true;
    }
}
