package fr.pcsoft.wdjava.ui.style.degrade;

import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;

/**
 * Définition d'un dégradé
 * @see WDDegradeFactory
 *
 */
public interface IWDDegrade extends Cloneable
{
	/**
	 * Permet de générer le drawable associé au dégradé
	 *
	 * @return
	 * Drawable Android associé au dégradé
	 */
	GradientDrawable toGradientDrawable();

	/**
	 * Permet de récupérer la couleur de début du dégradé
	 *
	 * @return
	 * Couleur de début du dégradé
	 */
	int getStartColor();

	/**
	 * Permet de récupérer le shader pour le dégradé
	 *
	 * @param pLeft
	 * Position en X où démarre le dégradé
	 *
	 * @param pTop
	 * Position en Y où démarre le dégradé
	 *
	 * @param pRight
	 * Largeur du dégradé
	 *
	 * @param pBottom
	 * Hauteur du dégradé
	 *
	 * @return
	 * Shader qui sera associé au pinceau pour afficher le dégradé
	 */
	Shader getShader(int pLeft,int pTop,int pRight,int pBottom);

	/**
	 * Permet de récupérer le shader pour le dégradé (en prenant 0.0 pour position de départ)
	 *
	 * @param pRight
	 * Position en X où s'arrête le dégradé
	 *
	 * @param pBottom
	 * Position en Y où s'arrête le dégradé
	 *
	 * @return
	 * Shader qui sera associé au pinceau pour afficher le dégradé
	 */
	Shader getShader(int pRight,int pBottom);

	/**
	 * Permet de récupérer la couleur correspondant à une position donnée au sein du dégradé
	 *
	 * @param pIndex
	 * Position de la couleur (donnée en pourcentage)
	 *
	 * @return
	 * Couleur en ARGB correspondante
	 */
	int colorAt(int pIndex);

	/**
	 * Permet de créer une copie de l'objet du dégradé
	 *
	 * @return
	 * Copie de l'objet du dégradé
	 */
	IWDDegrade copy();

	/**
	 * Permet de libérer les ressources liées au dégradé
	 */
	void release();
}
