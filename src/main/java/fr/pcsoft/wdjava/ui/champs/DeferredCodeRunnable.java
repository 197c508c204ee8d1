/*
 * Calls the host owner's appelPCode with 12 and then with 16, always in that order.
 */
package fr.pcsoft.wdjava.ui.champs;

class DeferredCodeRunnable implements Runnable {
    DeferredCodeRunnable(EventHost pHost) {
        host = pHost;
    }

    @Override
    public void run() {
        host.owner.appelPCode(12);
        host.owner.appelPCode(16);
    }

    final EventHost host;
}
