package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import android.content.Context;
import android.widget.ImageButton;

/**
 * Bouton associé directement au skin de la ligne en cours. Ceci permet d'avoir un affichage
 * en enfoncé en harmonie avec le style actif de la ligne.
 *
 */
class RowImageButton extends ImageButton
{
    /**
     * La stratégie de layout associée à la gestion de la barre de rupture.
     */
    final RuptureLayout layout;

    RowImageButton(RuptureLayout _ruptureLayout, Context context)
    {
        super(context);
        layout = _ruptureLayout;
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace)
    {
        if (layout.isPressedState())
        {
            // On force l'état enfoncé.
            return mergeDrawableStates(super.onCreateDrawableState(extraSpace + 1), WDAbstractZRRenderer.PRESSED_STATE_SET);
        }
        return super.onCreateDrawableState(extraSpace);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measured width is kept, but the height is always the rupture height.
        setMeasuredDimension(getMeasuredWidth(), layout.rupture.getHauteurRupture());
    }
}
