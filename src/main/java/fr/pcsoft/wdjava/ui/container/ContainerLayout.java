package fr.pcsoft.wdjava.ui.container;

import android.content.Context;

import fr.pcsoft.wdjava.ui.champs.ChampContainerView;

/**
 * Vue d'un conteneur de champs : un champ ajouté par ajouterVueChamp se place à sa propre position (setPositionChamp).
 */
public class ContainerLayout extends ChampContainerView
{
	public ContainerLayout(Context contexte)
	{
		super(contexte);
	}
}
