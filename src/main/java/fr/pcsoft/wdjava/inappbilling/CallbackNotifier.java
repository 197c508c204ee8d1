/*
 * Runnable that passes its stored parameters to the callback and then clears that callback; if
 * execute throws, the callback is not cleared.
 */
package fr.pcsoft.wdjava.inappbilling;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;

final class CallbackNotifier implements Runnable {

    final WDCallback callback;
    final WDObjet[] callbackParams;

    CallbackNotifier(WDCallback callback, WDObjet[] callbackParams) {
        this.callback = callback;
        this.callbackParams = callbackParams;
    }

    @Override
    public void run() {
        callback.execute(callbackParams);
        callback.clear();
    }
}
