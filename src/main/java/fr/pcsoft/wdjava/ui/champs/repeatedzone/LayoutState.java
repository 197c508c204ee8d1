package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import fr.pcsoft.wdjava.ui.champs.CellLayoutParams;

/**
 * Dimensions de la cellule d'une vue de ligne, calculées pour l'élément qu'elle affiche.
 */
class LayoutState extends CellLayoutParams
{
}
