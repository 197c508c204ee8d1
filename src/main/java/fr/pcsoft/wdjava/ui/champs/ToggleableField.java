package fr.pcsoft.wdjava.ui.champs;

public abstract class ToggleableField extends ChampAnchorable {
    @Override
    protected void applyState(int state) {
        getCompPrincipal().setEnabled(state != 4);
    }
}
