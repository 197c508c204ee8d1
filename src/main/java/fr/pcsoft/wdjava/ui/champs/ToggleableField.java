/*
 * Enables the main component in every state except 4, and repaints by invalidating the main view
 * whenever one exists.
 */
package fr.pcsoft.wdjava.ui.champs;

public abstract class ToggleableField extends ChampAnchorable {
    @Override
    protected void applyState(int state) {
        getCompPrincipal().setEnabled(state != 4);
    }

    public void repeindreChamp() {
        android.view.View vue = getCompPrincipal();
        if (vue != null)
            vue.invalidate();
    }
}
