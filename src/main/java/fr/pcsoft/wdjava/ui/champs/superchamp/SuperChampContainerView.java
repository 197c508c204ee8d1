package fr.pcsoft.wdjava.ui.champs.superchamp;

import android.content.Context;
import android.graphics.Canvas;

import fr.pcsoft.wdjava.ui.champs.ChampContainerView;

class SuperChampContainerView extends ChampContainerView
{
	/**
	 * Super champ 
	 */
	final WDSuperChamp superChamp;
	
	@Override
	protected void dispatchDraw( Canvas canvas )
	{
		if( superChamp.cadre != null )
		{
			superChamp.cadre.drawBackground( canvas, this, null );
		}
		super.dispatchDraw( canvas );
	}

	/**
	 * Constructeur de la vue contenant les champs contenus.
	 * @param superChamp - L'instance de la classe contenant la vue
	 * @param context - le contexte
	 */
	SuperChampContainerView(WDSuperChamp superChamp,Context context)
	{
		super( context );
		this.superChamp = superChamp;
	}

	@Override
	protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec )
	{
		measureChildren( 0, 0 );
		android.view.ViewGroup.LayoutParams lp = getLayoutParams();
		setMeasuredDimension(
				Math.max( MeasureSpec.getSize( widthMeasureSpec ), lp.width ),
				Math.max( MeasureSpec.getSize( heightMeasureSpec ), lp.height ) );
	}
	
}
