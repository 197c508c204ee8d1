package fr.pcsoft.wdjava.ui.dialogue;

/**
 * Élément qui peut porter une boîte de dialogue (fenêtre parente).
 */
public interface DialogFactory
{
}
