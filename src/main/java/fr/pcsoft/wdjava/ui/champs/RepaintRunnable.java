/*
 * Repaints the owner's field by calling repeindreChamp when run.
 */
package fr.pcsoft.wdjava.ui.champs;

class RepaintRunnable implements Runnable {
    RepaintRunnable(ChampDescriptor pOwner) {
        owner = pOwner;
    }

    @Override
    public void run() {
        owner.repeindreChamp();
    }

    final ChampDescriptor owner;
}
