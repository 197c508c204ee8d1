/*
 * Runs a named procedure with one string argument through WDCallback. The call sits inside a
 * processing block opened on the current WDContexte for the field reached through the JS
 * interface. The finally block closes it even when the callback throws, so debutTraitement and
 * finTraitement stay paired.
 */
package fr.pcsoft.wdjava.ui.champs.html;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.types.WDChaine;

class JsCallRunnable
        implements
        Runnable {
    final WDChampHTML.JSInterface jsInterface;

    final String procName;

    final String param;

    @Override
    public void run() {
        WDContexte contexte = WDAppelContexte.getContexte();
        contexte.debutTraitement(-1,
                jsInterface.html);
        try {
            WDCallback.executeCallback(new WDChaine(procName),
                    0,
                    0,
                    new WDObjet[]{new WDChaine(param)});
        }
        finally {
            contexte.finTraitement();
        }
    }

    JsCallRunnable(WDChampHTML.JSInterface jsi,
                   String aProcName,
                   String aParam) {
        super();
        jsInterface = jsi;
        procName = aProcName;
        param = aParam;
    }
}
