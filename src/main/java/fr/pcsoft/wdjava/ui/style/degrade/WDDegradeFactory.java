package fr.pcsoft.wdjava.ui.style.degrade;

import fr.pcsoft.wdjava.ui.couleur.ColorConverter;

/**
 * Fabrique de dégradé
 *
 */
public class WDDegradeFactory
{
	public final static IWDDegrade creerDegrade_GEN(int[] pColors,int pAngle, int[] pPostions)
	{
		final int[] lColors = new int[pColors.length];
		for (int i=0;i<lColors.length;i++)
		{
			lColors[i] = ColorConverter.convert(pColors[i]);
		}

		return createDegrade(lColors,pAngle,null);
	}

	/**
	 * Permet de créer un objet dégradé
	 * @param pColors
	 * Liste des couleurs constituant le dégradé
	 *
	 * @param pAngle
	 * Angle d'application du dégradé
	 *
	 * @param pPositions
	 * Tableau des positions (en pourcentage de 0 à 100) où appliquer les différentes couleurs.
	 * Ce paramètre est optionnel (NULL est donc accepté).
	 * Une erreur sera levée si le tableau ne contient pas autant de valeur que le tableau des couleurs
	 *
	 * @return
	 * Objet dégradé permettant d'afficher le dégradé souhaité
	 */
	public final static IWDDegrade createDegrade(int[] pColors,int pAngle, float[] pPositions)
	{
		return new GradientDegrade(pColors,pAngle,pPositions);
	}


}
