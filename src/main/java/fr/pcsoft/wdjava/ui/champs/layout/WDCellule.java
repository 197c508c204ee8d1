/*
 * Acts as one cell of a WDChampDisposition: it owns a DispositionPanel view and the anchorable
 * fields placed in it, and relays size, visibility and name lookups between those fields and the
 * owning disposition. Fields go in through ajouterChamp, which makes the cell their listener and
 * puts their container view into the panel; setDisposition later registers them with the
 * disposition, which stays null until then and is needed by the unit-based size properties and by
 * setSize. Every resize goes through setSize, which clamps to the minimum and maximum, resizes the
 * view, passes the size change to each field's anchoring and asks the disposition to lay out its
 * cells again. Whether the cell shows depends on its own visible flag and on whether any of its
 * fields is visible.
 */
package fr.pcsoft.wdjava.ui.champs.layout;

import android.support.v4.view.ViewCompat;
import android.view.View;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ProjectElement;
import fr.pcsoft.wdjava.core.annotation.AndroidVersion;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.BitFlags;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.ui.ChampObjet;
import fr.pcsoft.wdjava.ui.couleur.ColorConverter;
import fr.pcsoft.wdjava.ui.activite.ActiviteUtils;
import fr.pcsoft.wdjava.ui.champs.ChampListener;
import fr.pcsoft.wdjava.ui.champs.ChampDescriptor;
import fr.pcsoft.wdjava.ui.champs.ChampAnchorable;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;
import fr.pcsoft.wdjava.ui.utils.ViewUtils;

import java.util.Iterator;
import java.util.LinkedList;

public class WDCellule extends ChampObjet implements ChampListener
{
	/**
	 * Kept in insertion order; getElement searches it front to back, so with duplicate names the
	 * first field added wins. Set to null by release.
	 */
	protected LinkedList<ChampAnchorable>	champs								= null;

	private WDChampDisposition		disposition							= null;

	/**
	 * Sizes in pixels set by setTailleInitiale; they are the base for the size change when setSize
	 * gets flag bit 2, and for onPreferredSizeChanged.
	 */
	protected int					initialWidth						= 0;
	protected int					initialHeight						= 0;

	/**
	 * Set together with the initial size, then overwritten by every effective setSize whose flag
	 * has bit 1 clear.
	 */
	private int						preferredWidth									= 0;
	private int						preferredHeight									= 0;

	/**
	 * Maximum sizes in pixels; Integer.MAX_VALUE means no maximum, which is what setTailleMax
	 * stores for a negative input.
	 */
	private int						maxHeight							= Integer.MAX_VALUE;
	private int						maxWidth							= Integer.MAX_VALUE;
	
	private DispositionPanel cellView=null;
	private boolean 				visibleInitial= true;
	/**
	 * Requested visibility; the panel's real visibility also depends on the fields, see
	 * refreshVisibility.
	 */
	private boolean					visible				= true;
	
	/**
	 * Raw colour value as last given to setCouleurFond, returned unchanged by getCouleurFond; -1
	 * means no background.
	 */
	private int couleurFond								= -1;
	
	
	@Override
	public String getName()
	{
		return "";
	}
	
	public WDCellule()
	{
		super();
		containerOptions=127;
		champs=new LinkedList<>();
		// The panel is built against the activity current at construction time.
		cellView=new DispositionPanel(this, ActiviteUtils.getCurrentActivity());
	}

	public final DispositionPanel getCellView()
	{
		return cellView;
	}

	/**
	 * Only setDisposition registers fields with the disposition, so a field added after it was
	 * called is in this cell but not registered there.
	 */
	protected final void ajouterChamp( ChampAnchorable _champ )
	{
		champs.add( _champ);
		_champ.addChampListener(this);
		cellView.ajouterVueChamp(_champ.getCompConteneur());
	}	
	
	@Override
	public void release()
	{
		// After release both champs and cellView are null, so no other method of this cell may be
		// called afterwards.
		super.release();
		if( champs!=null )
		{
			champs.clear();
			champs=null;
		}
		if( cellView!=null )
		{
			cellView.refreshLayout();
			cellView=null;
		}
	}
	
	/**
	 * Only in layout mode 0 does flag 8 of the anchor options count; in any other mode the field
	 * is treated as not anchored horizontally.
	 */
	private boolean hasHorizontalAnchor( final ChampDescriptor _descriptor )
	{
	  boolean f=false;
	  if( disposition.getLayoutMode()==0 )
	  {
	    f=BitFlags.isSet( _descriptor.getAnchorOptions(), 8 );
	  }
	  return f;
	}
	
	/**
	 * Mirror of hasHorizontalAnchor: only layout mode 1 looks at flag 7.
	 */
	private boolean hasVerticalAnchor( final ChampDescriptor _descriptor )
	{
		boolean f=false;
    if( disposition.getLayoutMode()==1 )
    {
      f=BitFlags.isSet( _descriptor.getAnchorOptions(), 7 );
    }
    return f;
	}
	
	/**
	 * Reacts only when a field's preferred size changes along a dimension where it is anchored.
	 * The cell is then resized to its initial size on the layout axis plus the delta ViewUtils
	 * computes over all fields, keeping the other dimension as it is now; _width is reused to hold
	 * that delta. Example: mode 0, initialWidth 200, delta 30 gives setSize(230, current height,
	 * 2). A delta of 0 resizes nothing, yet true is still returned because the change was handled
	 * here.
	 */
	@Override
	public boolean onPreferredSizeChanged( ChampDescriptor _comp, int _width, int _height )
	{
		if( ( _width!=0 && hasHorizontalAnchor( _comp ) ) ||
	      ( _height!=0 && hasVerticalAnchor( _comp ) ) )
		{
			boolean modif=false;
			int w=0,h=0;
			if( disposition.getLayoutMode()!=0 )
			{
				w=getWidth();
				h=initialHeight;
				_width =ViewUtils.computeHeightDelta(champs,true);
				if( _width!=0 )
				{
					h+=_width;
					modif=true;
				}
			}
			else
			{
				w=initialWidth;
				h=getHeight();
				_width=ViewUtils.computeWidthDelta(champs,true);
				if( _width!=0 )
				{
					w+=_width;
					modif=true;
				}
			}			
			if( modif )
			{
				// on conserve la taille désirée en terme d'ancrage.
				setSize( w, h, 2 );
			}
			return true;
		}
		return false;
	}

	@Override
	public void onSizeChanged( ChampDescriptor _comp, int _width, int _height, int _extra )
	{
	}

	@Override
	public void onPositionChanged( ChampDescriptor _comp, int _left, int _top, int _extra )
	{
	}

	@Override
	public void onModification( ChampDescriptor _comp )
	{
	}

	/**
	 * Sizes arrive in unit 2 and are stored in pixels; they also become the panel's minimum size,
	 * so setSize never goes below them until setLargeurMin or setHauteurMin changes that.
	 */
	protected void setTailleInitiale( int _w, int _h )
	{
		initialWidth=preferredWidth=DisplayUtils.unitToPxIntDefault( _w,2 );
		initialHeight=preferredHeight=DisplayUtils.unitToPxIntDefault( _h,2 );
		cellView.setMinimumWidth(initialWidth);
		cellView.setMinimumHeight(initialHeight);
	}

	protected void setTailleMax(int _w, int _h)
	{
		maxWidth=( _w>=0 ? DisplayUtils.unitToPxIntDefault( _w,2 ) : Integer.MAX_VALUE );
		maxHeight=( _h>=0 ? DisplayUtils.unitToPxIntDefault( _h, 2 ) : Integer.MAX_VALUE );
	}

	/**
	 * Linear search by name, compared with option 20 of StringUtils.compare; falls back to the
	 * parent lookup when no field matches or the cell is empty.
	 */
	@Override
	public WDObjet getElement(String _sNom, boolean _b)
	{
		if( !champs.isEmpty() )
		{
			int i=0;
			int ilg=champs.size();
			while( ilg>i )
			{
				ChampAnchorable champ=(ChampAnchorable) champs.get( i++ );
				if( StringUtils.compare( champ.getName(), _sNom,20)==0 )
				{
					return champ;
				}
			}
		}
		return super.getElement(_sNom,_b);
	}
	
	@Override
	public ProjectElement getElementProjet()
	{
	  if( disposition!=null )
	  {
	    return disposition.getElementProjet();
	  }
		return null;
	}

	/**
	 * Reports the panel's actual state, which can differ from the requested flag returned by
	 * getVisible.
	 */
	public final boolean isVisible()
	{
		return cellView.getVisibility()==View.VISIBLE;
	}
	
	boolean containsChamp( ChampAnchorable _champ )
	{
		return champs.contains( _champ );
	}
	
	/**
	 * The cell is GONE when its flag is false, or when it has fields and none of their container
	 * views is VISIBLE; an empty cell follows its flag alone. Example: flag true and three fields
	 * all GONE makes the cell GONE. The disposition is asked to lay out again only when the
	 * panel's visibility actually changes.
	 */
	private void refreshVisibility()
	{
		int i=View.GONE;
		boolean f=this.visible;
		if( !champs.isEmpty() && f )
		{
			// Le cellule est visible, il faut savoir si elle l'est réellement au vu de ce qu'il contient 
			// si elle n'est pas vide bien sur (un cellule vide est toujours visible)!
			Iterator it=champs.iterator();
			int nb=0;
			while( it.hasNext() )
			{
				if(((ChampAnchorable)it.next()).getCompConteneur().getVisibility()==View.VISIBLE)
				{
					nb++;
				}
			}
			f=(nb>0);
		}
		if( f )
		{
			i=View.VISIBLE;
		}
		if( i!=cellView.getVisibility() )
		{
			cellView.setVisibility( i );
			if( disposition!=null )
			{
				disposition.requestLayoutCells(false);
			}
		}
	}
	
	@Override
	public void onVisibilityChanged(ChampDescriptor _comp, boolean _b)
	{
		refreshVisibility();
	}
	
	@Override
	public void terminerInitialisation()
	{
		super.terminerInitialisation();
		// Synchronises the panel with the fields' visibility once initialisation has finished.
		refreshVisibility();
	}
	
	//= les getter & les setter

	
	@Override
	public String getNomType()
	{
		return MessageFormatter.getMessage(dictionnaireMessage[6], new String[0]);
	}
	
	/**
	 * A cell holds no value, so assigning one always signals an error built from message templates
	 * 3, 2 and 1.
	 */
	@Override
	public void setValeur(WDObjet _sValeur)
	{
		String s=MessageFormatter.getMessage(dictionnaireMessage[3],getNomType());
		s+="\n"+MessageFormatter.getMessage(dictionnaireMessage[2],getName(),getNomType());
		s+=" "+MessageFormatter.getMessage(dictionnaireMessage[1],new String[0]);
		WDErreurManager.signalError(s);
	}
	@Override
	public WDObjet getValeur()
	{
		// Reading a value likewise always signals an error and returns null.
		String s=MessageFormatter.getMessage(dictionnaireMessage[4],getNomType());
		s+="\n"+MessageFormatter.getMessage(dictionnaireMessage[5],getNomType());
		WDErreurManager.signalError(s);
		return null;
	}
	
	@Override
	public void setCouleurFond(final int _couleur)
	{
		couleurFond=_couleur;
		// Both -1 and -16777216 clear the background; any other value is converted to an Android
		// colour.
		if( _couleur!=-1 && _couleur!=-16777216 )
		{
			cellView.setBackgroundColor(ColorConverter.toAndroidColor(_couleur));
		}
		else
		{
			// setBackground exists from API 16; older devices use setBackgroundDrawable.
			if( DeviceUtils.isSdkAtLeast(AndroidVersion.JELLY_BEAN) )
			{
				cellView.setBackground(null);
			}
			else
			{
				cellView.setBackgroundDrawable(null);
			}
		}
	}
	
	/**
	 * Must run before the unit-based getters and setters and before an effective setSize with flag
	 * bit 1 clear, because they all dereference disposition.
	 */
	final void setDisposition(WDChampDisposition _disposition)
	{
		disposition=_disposition;
		Iterator it=champs.iterator();
		while( it.hasNext() )
		{
			ChampAnchorable champ=(ChampAnchorable) it.next();
			disposition.ajouter(champ.getName(), champ);
		}
	}

	public final int getPreferredHeight()
	{
		return preferredHeight;
	}

	public final int getPreferredWidth()
	{
		return preferredWidth;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public WDBooleen getVisible()
	{
		// Returns the requested flag, not the panel's actual state.
		return new WDBooleen( visible );
	}
	
	@Override
	public void setVisible(final boolean _visible)
	{
		if( this.visible!=_visible )
		{
			this.visible=_visible;
			refreshVisibility();
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public WDEntier4 getLargeur()
	{
		// Converts the pixel width (unit 1) into the disposition's display unit.
		return new WDEntier4(DisplayUtils.convertUnitDefault(getWidth(),1, disposition.getDisplayUnit()));
	}
	
	@Override
	public void setLargeur(final int _largeur)
	{
		setSize(DisplayUtils.unitToPxIntDefault(_largeur, disposition.getDisplayUnit()), getHeight(), 0);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public WDEntier4 getLargeurInitiale()
	{
		return new WDEntier4(DisplayUtils.convertUnitDefault(initialWidth,1, disposition.getDisplayUnit()));
	}
	
	@Override
	public void setLargeurInitiale(int _largeur)
	{
	  // Initial width is read-only: setting it always signals an error.
	  WDErreurManager.signalError(MessageFormatter.getMessage(dictionnaireMessage[0], EWDPropriete.PROP_LARGEURINITIALE.getNom()));
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public WDEntier4 getLargeurMin()
	{
		return new WDEntier4(DisplayUtils.convertUnitDefault(getMinWidth(),1, disposition.getDisplayUnit()));
	}
	
	@Override
	public void setLargeurMin(final int _largeurMin)
	{
		// Negative or unchanged values are ignored; the new minimum is capped at maxWidth and the
		// current width grows to it if needed. Example: maxWidth 300 and a requested 400 px sets
		// the minimum to 300, so a 250 px cell becomes 300 px wide.
		int l=DisplayUtils.unitToPxIntDefault(_largeurMin, disposition.getDisplayUnit());
		if( l!=getMinWidth() && l>=0 )
		{
			if( maxWidth<l )
			{
				l=maxWidth;
			}
			cellView.setMinimumWidth(l);
			int width=getWidth();
			if( width<l )
			{
				setSize(l, getHeight(), 0);
			}
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public WDEntier4 getLargeurMax()
	{
		return new WDEntier4(DisplayUtils.convertUnitDefault(maxWidth,1, disposition.getDisplayUnit()));
	}
	
	@Override
	public void setLargeurMax(final int _largeurMax)
	{
		int l=DisplayUtils.unitToPxIntDefault(_largeurMax, disposition.getDisplayUnit());
		// The maximum is never set below the current minimum, and a wider cell is shrunk to it.
		if( l!=maxWidth && l>=0 )
		{
			int min=getMinWidth();
			if( min>l )
			{
				l=min;
			}
			maxWidth=l;
			if( getWidth()>l )
			{
				setSize(l, getHeight(),0);
			}
		}
	}

	@Override
	public WDEntier4 getHauteur()
	{
		return new WDEntier4(DisplayUtils.convertUnitDefault(getHeight(),1, disposition.getDisplayUnit()));
	}
	
	@Override
	public void setHauteur(final int _hauteur)
	{
		int l=DisplayUtils.unitToPxIntDefault(_hauteur, disposition.getDisplayUnit());
		setSize(getWidth(), l, 0);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public WDEntier4 getHauteurInitiale()
	{
		return new WDEntier4(DisplayUtils.convertUnitDefault(initialHeight,1, disposition.getDisplayUnit()));
	}
	
	@Override
	public void setHauteurInitiale(int _hauteur)
	{
	  // Initial height is read-only, like initial width.
	  WDErreurManager.signalError(MessageFormatter.getMessage(dictionnaireMessage[0], EWDPropriete.PROP_HAUTEURINITIALE.getNom()));
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public WDEntier4 getHauteurMin()
	{
		return new WDEntier4(DisplayUtils.convertUnitDefault(getMinHeight(),1, disposition.getDisplayUnit()));
	}
	
	@Override
	public void setHauteurMin(final int _hauteurMin)
	{
		int l=DisplayUtils.unitToPxIntDefault(_hauteurMin, disposition.getDisplayUnit());
		// Same rules as setLargeurMin, applied to the height and maxHeight.
		if( l!=getMinHeight() && l>=0 )
		{
			if( maxHeight<l )
			{
				l=maxHeight;
			}
			cellView.setMinimumHeight(l);
			if( getHeight()<l )
			{
				setSize(getWidth(),l, 0);
			}
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public WDEntier4 getHauteurMax()
	{
		return new WDEntier4(DisplayUtils.convertUnitDefault(maxHeight,1, disposition.getDisplayUnit()));
	}

	@Override	
	public void setHauteurMax(final int _hauteurMax)
	{
		int l=DisplayUtils.unitToPxIntDefault(_hauteurMax, disposition.getDisplayUnit());
		// Same rules as setLargeurMax, applied to the height.
		if( l!=maxHeight && l>=0 )
		{
			int min=getMinHeight();
			if( min>l )
			{
				l=min;
			}
			maxHeight=l;
			if( getHeight()>l )
			{
				setSize(getWidth(), l,0);
			}
		}
	}
	
	
	@Override
	public WDBooleen getVisibleInitial()
	{
		return new WDBooleen( visibleInitial );
	}
	
	@Override
	public void setVisibleInitial( boolean _b )
	{
	  // Once the window exists an error is signalled, but the value is still stored and applied
	  // since there is no return after it.
	  if( disposition!=null && disposition.isFenetreCree() )
	  {
	    WDErreurManager.signalError(MessageFormatter.getMessage(dictionnaireMessage[0], EWDPropriete.PROP_VISIBLEINITIAL.getNom()));
	  }
	  visibleInitial=_b;
	  setVisible( _b );
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public WDEntier4 getCouleurFond()
	{
		return new WDEntier4(couleurFond);
	}

	public final int getWidth()
	{
		return ViewUtils.getWidth(cellView);
	}
	
	public final int getHeight()
	{
		return ViewUtils.getHeight(cellView);
	}
	
	/**
	 * Flag bit 1 keeps the preferred size and skips the disposition relayout; bit 2 measures the
	 * change from the initial size instead of the current one and passes 15 to the fields'
	 * anchoring. The minimum is applied first and the maximum afterwards, so a maximum below the
	 * minimum wins.
	 */
	public final void setSize( int _width, int _height, final int _flag )
	{
		final int minW=getMinWidth();
		final int minH=getMinHeight();
		if( _width<minW )
		{
			_width=minW;
		}
		if( _height<minH )
		{
			_height=minH;
		}
		if( (_flag&1)>0 || (_flag&2)>=0 )
		{
			if( _width>maxWidth )
			{
				_width=maxWidth;
			}
			if( _height>maxHeight )
			{
				_height=maxHeight;
			}
		}
		int oldW=0;
		int oldH=0;
		// Calcul de l'écart.
		if( (_flag&2)>0 )
		{
			oldW=initialWidth;
			oldH=initialHeight;
		}
		else
		{
			oldW=getWidth();
			oldH=getHeight();
		}
		// Fields are re-anchored only when ViewUtils reports the view really changed size.
		// Example: flag 2, initialWidth 200 and a new width of 230 give each field a width change
		// of 30 whatever the current width was.
		if( ViewUtils.setTailleVue(cellView, _width, _height) )
		{
			// Cellule affectivement redimentionnée, il faut le traiter
			Iterator it=champs.iterator();
			oldW=_width-oldW;
			oldH=_height-oldH;
			int flag=( (_flag&2)>0 ? 15 : 0 );
			while( it.hasNext() )
			{
				((ChampAnchorable)it.next()).appliquerAncrage(oldW, oldH, 0, 0, flag);
			}
			if( (_flag&1)==0 )
			{
				preferredHeight=_height;
				preferredWidth=_width;
				disposition.requestLayoutCells(true);
			}
		}
	}

	/**
	 * Minimum sizes are stored only on the panel view, and ViewCompat reads them back on every API
	 * level.
	 */
	public final int getMinWidth()
	{
		return ViewCompat.getMinimumWidth(cellView);
	}

	public final int getMinHeight()
	{
		return ViewCompat.getMinimumHeight(cellView);
	}
	  
  private static String decrypt( char[] _c )
  {
  	final int ilg=_c.length;
  	for( int i=0; ilg>i; i++ )
  	{
  		switch( i%5 )
  		{
  			case 0:
  				_c[i]^=0x0010;
  				break;
  			case 1:
  				_c[i]^=0x0005;
  				break;
  			case 2:
  				_c[i]^=0x002c;
  				break;
  			case 3:
  				_c[i]^=0x0003;
  				break;
  			default:
  				_c[i]^=81;
  				break;
  		}
  	}
  	return  new String( _c ).intern();
  }
  private static char[] toXorChars( String _s )
  {
  	final char c[]=_s.toCharArray();
  	if( c.length == 1 )
  	{
  		c[0]^=0x51;
  	}
  	return c;
  }
  
  /**
   * Message templates read by position: 0 for read-only property errors, 1 to 3 by setValeur, 4
   * and 5 by getValeur, 6 by getNomType; they are built once when the class loads.
   */
  static private final String dictionnaireMessage[]=
  {
  	decrypt(toXorChars(""))      					,// 0
  	decrypt(toXorChars(""))			,// 1
  	decrypt(toXorChars(""))				,// 2
  	decrypt(toXorChars(""))				,// 3
  	decrypt(toXorChars(""))			,// 4
  	decrypt(toXorChars(""))			,// 5
  	decrypt(toXorChars(""))							,// 6
  	};

}
