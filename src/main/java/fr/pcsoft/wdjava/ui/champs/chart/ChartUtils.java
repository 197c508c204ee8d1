package fr.pcsoft.wdjava.ui.champs.chart;

import android.graphics.Paint;

import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.ui.couleur.ColorConverter;
import fr.pcsoft.wdjava.ui.color.ColorValue;
import fr.pcsoft.wdjava.ui.format.ValueFormat;

/**
 * Classe utilitaire sur les graphes.
 */
public class ChartUtils 
{
	/**
	 * Permet de formater une valeur dans un graphe.
	 * @param valeur
	 * 			Valeur à traiter.
	 * @param format
	 * 			Format à utiliser pour la mise en page de la valeur.
	 * @param higPrecision
	 * 			<code>true</code> si on doit mettre en place une haute précision pour le format.
	 * 			<code>false</code> sinon.
	 * @return
	 * 			La chaine formatée.
	 */
	public static final String formatValue(double valeur,ValueFormat format,boolean higPrecision)
	{
		String libelle;
		if (higPrecision)
			libelle=DataConversions.formatNumber(valeur,15);
		else
		{
			int v=(int)valeur;
			libelle=String.valueOf(v);
		}
		if (format!=null)
			libelle=format.apply(libelle);
		return libelle;
	}
	
	/**
	 * Permet de calculer la hauteur du texte en fonction d'une hauteur sous la ligne de base du texte
	 * et au dessus.
	 * @param paint
	 * 				Outil de tracé utilisé pour le texte.
	 * @return
	 * 				La hauteur du texte.
	 */
	public static final int textHeight(Paint paint)
	{
		return (int)Math.ceil(paint.descent())+(int)Math.ceil(Math.abs(paint.ascent()));
	}
	
	/**
	 * Permet de retourner une couleur alternative en fonction de la position de la série.
	 * @param index
	 * 				Index de la série.
	 * @return
	 * 				La couleur par défaut de la série.
	 */
	public static final ColorValue colorForIndex(int index)
	{
		int couleur=0;
		switch(index%11)
		{
			case 0 : 	couleur=0xffd440;
						break;
			case 1 : 	couleur=0xd79df8;
						break;
			case 2 : 	couleur=0x65c3e6;
						break;
			case 3 : 	couleur=0xb0e433;
						break;
			case 4 : 	couleur=0xffbf69;
						break;
			case 5 :	couleur=0xb2a3ff;
						break;
			case 6 : 	couleur=0x5ed7cb;
						break;
			case 7 : 	couleur=0xd8eb2b;
						break;
			case 8 : 	couleur=0xff9dc7;
						break;			
			case 9 : 	couleur=0x67afe8;
						break;
			case 10 : 	couleur=0x88e371;
						break;
		}
		return ColorConverter.fromArgb(0xff000000|couleur);
	}
	
	/**
	 * Permet de calculer la valeur qui se trouve entre une valeur minimale et une valeur maximale à une position indiquée.
	 * @param min
	 * 			Valeur minimale de la plage.
	 * @param max
	 * 			Valeur maximale de la plage.
	 * @param coef
	 * 			Position de la nouvelle valeur dans la plage.
	 * 			Si <code>0</code> la fonction retourne <code>min</code> et <code>1</code> <code>max</code>.
	 * @return
	 * 			La valeur calculée dans la nouvelle plage.
	 */
	public static final double interpolate(double min,double max,double coef)
	{
		if (coef==1)
			return max;
		return coef*max+(1.-coef)*min;
	}	
}
