package fr.pcsoft.wdjava.ui.champs.chart.view;

/**
 * Conversion entre les pixels du dessin d'un graphe à axes et les valeurs de ses axes (X : rang de catégorie, Y, Y2).
 */
public interface ChartTransform
{
	/**
	 * @param borner <code>true</code> pour ramener la valeur dans les bornes de l'axe.
	 */
	double pixelToX(int x, boolean borner);

	double pixelToY(int y);

	double pixelToY2(int y);

	int xToPixel(double x);

	int yToPixel(double y);

	int y2ToPixel(double y);
}
