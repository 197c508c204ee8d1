/*
 * Scrolls vertically, tells its listener (when set) of each scroll change and whether the last
 * overscroll hit an edge, and passes every touch to the swipe detector before normal handling.
 */
package fr.pcsoft.wdjava.ui.scroll;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ScrollView;

import fr.pcsoft.wdjava.ui.gesture.SwipeTouchListener;

/**
 * Vue qui défile verticalement, signale son défilement à son écouteur et transmet ses touchers au détecteur de gestes
 * donné.
 */
public class WDScrollView extends ScrollView implements ScrollSource
{
	private ScrollListener ecouteur = null;
	private SwipeTouchListener detecteur = null;
	private boolean enButee = false;

	public WDScrollView(Context contexte)
	{
		super(contexte);
	}

	public void setOnScrollListener(ScrollListener ecouteur)
	{
		this.ecouteur = ecouteur;
	}

	public void setGestureDetector(SwipeTouchListener detecteur)
	{
		this.detecteur = detecteur;
	}

	@Override
	protected void onOverScrolled(int x, int y, boolean butéeX, boolean butéeY)
	{
		// Kept so onScrollChanged can report whether the view sits against an edge; it stays as
		// the last overscroll left it.
		enButee = butéeX || butéeY;
		super.onOverScrolled(x, y, butéeX, butéeY);
	}

	@Override
	protected void onScrollChanged(int x, int y, int ancienX, int ancienY)
	{
		super.onScrollChanged(x, y, ancienX, ancienY);
		if(ecouteur != null)
			ecouteur.onScrollChanged(this, x, y, enButee);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent evenement)
	{
		// The detector sees each touch first but cannot consume it: the view still handles every
		// event.
		if(detecteur != null)
			detecteur.onTouch(this, evenement);
		return super.dispatchTouchEvent(evenement);
	}
}
