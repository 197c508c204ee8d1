package fr.pcsoft.wdjava.ui.view;

/**
 * Vue qui dessine elle-même son contenu : son image s'obtient en la dessinant sur un canevas.
 */
public interface DirectDrawView
{
}
