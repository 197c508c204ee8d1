/*
 * Android implementation of the container field. A WDScrollView is the outer view, and it wraps
 * principalView, a SuperChampContainerView that receives each child's view. The useful size
 * (largeurUtile, hauteurUtile) is compared with the initial field size to decide whether scrolling
 * is configured and how large principalView is made, which updateLayout applies. The field listens
 * to its children for preferred-size changes and to its scroll view for scroll events, which apply
 * parallax and fire processing code 238.
 */
package fr.pcsoft.wdjava.ui.champs.superchamp;

import android.view.View;
import android.widget.HorizontalScrollView;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.BitFlags;
import fr.pcsoft.wdjava.ui.ChampObjet;
import fr.pcsoft.wdjava.ui.actionbar.HideOnScrollSupport;
import fr.pcsoft.wdjava.ui.activite.ActiviteUtils;
import fr.pcsoft.wdjava.ui.champs.ChampAnchorable;
import fr.pcsoft.wdjava.ui.champs.ChampContainerView;
import fr.pcsoft.wdjava.ui.champs.ChampDescriptor;
import fr.pcsoft.wdjava.ui.champs.ChampListener;
import fr.pcsoft.wdjava.ui.champs.WDChamp;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.zml.ZoneMultiligne;
import fr.pcsoft.wdjava.ui.gesture.SwipeTouchListener;
import fr.pcsoft.wdjava.ui.scroll.ScrollListener;
import fr.pcsoft.wdjava.ui.scroll.ScrollSource;
import fr.pcsoft.wdjava.ui.scroll.WDHorizontalScrollView;
import fr.pcsoft.wdjava.ui.scroll.WDScrollView;
import fr.pcsoft.wdjava.ui.utils.UiThreadUtils;
import fr.pcsoft.wdjava.ui.utils.ViewUtils;

public class WDSuperChamp extends AbstractSuperChamp implements ScrollListener, HideOnScrollSupport,
		ChampListener
{
	/**
	 * Scrollview contenant l'instance de SuperChampContainerView
	 */
	WDScrollView scrollView;

	/**
	 * Layout contenant les composantes systèmes des champs contenus.
	 */
	private ChampContainerView principalView = null;


	/**
	 * Constructeur par défaut
	 */
	public WDSuperChamp()
	{
		// Both views use the current activity; children are later added to principalView through
		// installerChamp.
		principalView = new SuperChampContainerView( this, ActiviteUtils.getCurrentActivity() );
		scrollView = new WDScrollView( ActiviteUtils.getCurrentActivity() );
		scrollView.setOnScrollListener(this);
	}

	@Override
	protected void initConteneurManager()
	{
		conteneurManager = new SuperChampConteneurManager(this);
	}

	@Override
	public void terminerInitialisation()
	{
		super.terminerInitialisation();
		updateLayout();
		((WDFenetre)getFenetreMere()).requestActionBarVisibilityControlOnScroll(this);
	}

	@Override
	public void onPositionChanged( ChampDescriptor controle, int x, int y, int layer )
	{}

	@Override
	public void onSizeChanged( ChampDescriptor controle, int largeur, int hauteur, int options )
	{}
	
	@Override
	public boolean canHandleWidthAnchoredToContentChildren()
	{
		return BitFlags.isSet( getOption().getInt(), 8 );
	}

	@Override
	public boolean canHandleHeightAnchoredToContentChildren()
	{
		return BitFlags.isSet( getOption().getInt(), 7 );
	}

	@Override
	public boolean onPreferredSizeChanged( ChampDescriptor controle, int newSize, int prefSize )
	{
		// A released field ignores the notification and reports false.
		if (isReleased())
			return false;

		wrapSizeToContent();
		return true;
	}

	@Override
	protected boolean isInterceptTouchEventForScroll()
	{
		// The touch event is also intercepted when the state is 0 and the content is larger than
		// the view.
		return super.isInterceptTouchEventForScroll() || ( _getEtat() == 0 && isScrollable() );
	}

	@Override
	public View getScrollableView()
	{
		return scrollView;
	}

	@Override
	protected boolean canScroll( int horizontal, int vertical )
	{
		if( !super.canScroll( horizontal, vertical ) )
		{
			// The dominant axis decides. Example: horizontal 30, vertical 10 takes the horizontal
			// path, where only an inner WDHorizontalScrollView can scroll.
			if( Math.abs( horizontal ) > Math.abs( vertical ) )
			{
				View conteneur = scrollView.getChildAt( 0 );
				if( conteneur instanceof WDHorizontalScrollView && ((WDHorizontalScrollView)conteneur).canScrollHorizontally( horizontal ) )
				{
					// Stops the parent scroll view from intercepting the gesture so that the
					// horizontal view receives it.
					conteneur.getParent().requestDisallowInterceptTouchEvent( true );
					return true;
				}
				return false;
			}
			else
			{
				return scrollView.canScrollVertically( vertical );
			}
		}
		return true;
	}

	/**
	 * Methode permettant de savoir si le contenu est plus grand que le conteneur et qu'un scrollage
	 * est possible.
	 * @return true si on peut scroller, false sinon
	 */
	public boolean isScrollable()
	{
		// Horizontal overflow is tested first; when there is an inner horizontal view, the
		// vertical test uses that view's child height against the outer scroll view's height.
		View parent = scrollView.getChildAt( 0 );
		// On ajoute le cas où le champ possède un horizontalScrollView.
		if( parent instanceof HorizontalScrollView )
		{
			HorizontalScrollView hsv = (HorizontalScrollView)parent;
			parent = hsv.getChildAt( 0 );
			if( parent != null && parent.getWidth() > hsv.getWidth() )
				return true;
		}
		return parent != null && parent.getHeight() > scrollView.getHeight();
	}

	@Override
	public void adapterHauteurPourZML( ZoneMultiligne zml, int hauteur )
	{
		// A requested height at or below the current useful height is not allowed under the field
		// height. Example: useful 500, field 300, request 200 gives 300, which differs from 500,
		// so the layout is updated; a request of 600 is used as given.
		if( hauteur <= hauteurUtile )
		{
			hauteur = Math.max( hauteur, _getHauteur() );
		}
		if( hauteur != hauteurUtile )
		{
			hauteurUtile = hauteur;
			updateLayout();
		}
	}

	@Override
	protected void adaptSizeFromChildSizeChange( int newWidth, int newHeight )
	{
		// Child size deltas grow the useful size and are passed to the children's anchoring with
		// no position offset.
		setTailleUtile( _getLargeurUtile()  + newWidth, _getHauteurUtile() + newHeight );
		appliquerAncrage( newWidth, newHeight, 0, 0, 0 );
	}

	@Override
	protected int computePreferredHeight()
	{
		int tmpHeight = hauteurBase + ViewUtils.calculerHauteurContenu( conteneurManager.getElements(), true );
		int maxh = _getHauteurMax();
		// The maximum is applied before the minimum, so the minimum wins when it exceeds the
		// maximum.
		if( tmpHeight > maxh )
			tmpHeight = maxh;
		int minh = _getHauteurMin();
		if( tmpHeight < minh )
			tmpHeight = minh;
		return tmpHeight;
	}

	@Override
	protected int computePreferredWidth()
	{
		int tmpWidth = largeurBase + ViewUtils.calculerLargeurContenu( conteneurManager.getElements(), true );
		int maxw = _getLargeurMax();
		if( tmpWidth > maxw )
			tmpWidth = maxw;
		int minw = _getLargeurMin();
		if( tmpWidth < minw )
			tmpWidth = minw;
		return tmpWidth;
	}

	/**
	 * Met à jour la taille de la vue principale selon les tailles utiles
	 */
	private void updateLayout()
	{
		int lageur,hauteur;
		// Once the useful size differs from the initial size, principalView takes the larger of
		// the useful and field sizes: useful 800x1200 with a field of 400x600 gives 800x1200.
		// Otherwise it takes the field size exactly.
		if( isSizeChanged() )
		{
			ViewUtils.configurerScroll( scrollView, principalView, largeurUtile,_getLargeur(), true );
			lageur = Math.max( largeurUtile,_getLargeur() );
			hauteur = Math.max( hauteurUtile,_getHauteur() ) ;
		}
		else
		{
			lageur = _getLargeur();
			hauteur = _getHauteur();
		}
		ViewUtils.setTailleVue( principalView, lageur, hauteur );
	}

	/**
	 * Test si les tailles utiles ont été modifiées
	 * @return true si oui sinon false
	 */
	private final boolean isSizeChanged() {
		// Compares with the initial size, not the current one, so resizing the field alone does
		// not count as a change.
		return _getLargeurInitiale() != largeurUtile || _getHauteurInitiale() != hauteurUtile;
	}

	@Override
	public void ajouter( String ordre, ChampObjet element )
	{
		super.ajouter( ordre, element );
		// Registering as listener is what routes the children's preferred-size changes to
		// onPreferredSizeChanged.
		if( element instanceof ChampAnchorable )
		{
			((ChampAnchorable)element).addChampListener( this );
		}
	}

	@Override
	public boolean isChampFocusable()
	{
		return false;
	}

	@Override
	public void setTailleUtile( int newLargeurUtile, int newHauteurUtile )
	{
		super.setTailleUtile( newLargeurUtile, newHauteurUtile );
		if( isSizeChanged() )
		{
			// After the new sizes are stored, scrolling is reconfigured and a reset to top-left is
			// posted to the UI thread; the layout is applied only once the window exists.
			ViewUtils.configurerScroll( scrollView, principalView, largeurUtile,_getLargeur(), true );
			// Effectue un scroll sur le scrollview
			UiThreadUtils.runOnUiThread( new FullScrollRunnable(this) );
			if ( isFenetreCree() )
				updateLayout();
		}
	}

	@Override
	public boolean setTailleChamp( int newLargeurChamp, int newHauteurChamp, int options )
	{
		boolean tailleModifiee = super.setTailleChamp( newLargeurChamp, newHauteurChamp, options );
		// The layout is recomputed only when the superclass reports that the size changed.
		if( tailleModifiee )
		{
			updateLayout();
		}
		return tailleModifiee;
	}

	@Override
	public int _getLargeurUtile()
	{
		return largeurUtile;
	}

	@Override
	public int _getHauteurUtile()
	{
		return hauteurUtile;
	}

	@Override
	public void onScrollChanged( ScrollSource source, int l, int t, boolean clamped )
	{
		// Parallax is applied on every scroll event, but code 238 fires only when the position was
		// not clamped.
		conteneurManager.applyParallax(l, t);
		if( !clamped )
		{
			// Appel du traitement OnModifPosition
			appelPCode( 238 );
		}
	}

	/**
	 * Methode executee lorsque on onModifPosition est appeler
	 */
	protected void modifPositionAscenseur()
	{}

	@Override
	protected WDObjet executerTraitement( int codeTraitement )
	{
		switch( codeTraitement )
		{
			case 238:
				// Code 238 is handled here by modifPositionAscenseur and returns null; every other
				// code goes to the superclass.
				modifPositionAscenseur();
				return null;

			default:
				return super.executerTraitement( codeTraitement );
		}
	}

	@Override
	protected void appliquerTransparent()
	{

	}

	@Override
	protected void appliquerCouleur( int couleur )
	{

	}

	@Override
	public void onModification( ChampDescriptor controle )
	{

	}

	@Override
	public void onVisibilityChanged( ChampDescriptor controle, boolean isVisible )
	{

	}

	@Override
	public void setHideActionBarOnScrollGestureDetector( SwipeTouchListener detector )
	{
		// Guards against a call after release has cleared scrollView.
		if( scrollView != null )
		{
			scrollView.setGestureDetector( detector );
		}
	}

	@Override
	public void installerChamp( WDChamp champ )
	{
		// The child's container view, not its main view, is what gets added to principalView.
		principalView.ajouterVueChamp( ((ChampAnchorable)champ).getCompConteneur() );
	}

	@Override
	public View getCompConteneur()
	{
		return scrollView;
	}

	@Override
	public View getCompPrincipal()
	{
		return principalView;
	}

	@Override
	public void release()
	{
		// super.release still uses conteneurManager and the children, so the views are dropped
		// only afterwards.
		super.release();
		principalView = null;
		scrollView = null;
	}

	@Override
	public void setNestedScrollingEnabled( boolean enabled )
	{
		if( scrollView != null )
		{
			scrollView.setNestedScrollingEnabled( enabled );
		}
	}
}
