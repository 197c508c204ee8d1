/*
 * Two-state toggle field drawn by a SwitchView that maps the view's checked state to configurable
 * on and off values. setOptionOnOff sets the labels and those values; getValeur returns the value
 * matching the current state, and setValeur maps a value back to a state. The constructor creates
 * the view and attaches a BasculeStateListener. Most methods use the view without a null check, so
 * they must run before release, which drops the view and both values. The style and display-mode
 * setters only forward fonts, colours, cursor images and converted sizes to the SwitchView.
 */
package fr.pcsoft.wdjava.ui.champs.groupeoptions;

import android.graphics.drawable.Drawable;
import android.view.View;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.activite.ActiviteUtils;
import fr.pcsoft.wdjava.ui.cadre.Border;
import fr.pcsoft.wdjava.ui.cadre.BorderDrawable;
import fr.pcsoft.wdjava.ui.champs.ToggleableField;
import fr.pcsoft.wdjava.ui.couleur.ColorConverter;
import fr.pcsoft.wdjava.ui.font.SystemFont;
import fr.pcsoft.wdjava.ui.image.DrawableLoader;
import fr.pcsoft.wdjava.ui.utils.CanvasUtils;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;

public class WDInterrupteurABascule extends ToggleableField
{
	/**
	 * Index 0 formats the unknown-property error raised in get; index 1 is the message key used by
	 * getNomType.
	 */
	private static final String[] messageKeys = {decodeString( toScrambledChars( "" ))
	                                            ,decodeString( toScrambledChars("" ))
	                                        }; 

	/**
	 * Created in the constructor and set to null by release.
	 */
	SwitchView toggleView = null;

	/**
	 * Values returned for the checked and unchecked states. Both stay null until setOptionOnOff
	 * runs, and until then getValeur returns null.
	 */
	WDObjet valueOn = null;
	WDObjet valueOff = null;
	
	/**
	 * True while setValeur is changing the view's checked state.
	 */
	boolean updatingValue = false;

	private String initialText = "";


	@Override
	public WDObjet getValeur()
	{
		// Returns the value configured for the current state. For example, after setOptionOnOff
		// with on value "Oui", a checked view gives WDChaine "Oui", and an unchecked one with an
		// empty off value gives WDBooleen false.
		return toggleView.isChecked()?valueOn:valueOff;
	}

	@Override
	public void setValeur( WDObjet p_wdValue )
	{
		// The flag's previous value is saved and restored rather than cleared, so a call made
		// while the flag is already set leaves it set.
		boolean previous = updatingValue;
		try
		{
			updatingValue = true;
			// The on value is tested first, then the off value, and only then is the argument read
			// as a boolean. For example, with on "Oui" and off "Non", setValeur("Non") unchecks
			// the view, and a value equal to neither falls back to its boolean reading.
			if( ( valueOn != null ) && valueOn.opEgal( p_wdValue ) )
			{
				toggleView.setChecked( true );
			}
			else if( ( valueOff != null ) && valueOff.opEgal( p_wdValue ) )
			{
				toggleView.setChecked( false );
			}
			else
				toggleView.setChecked( p_wdValue.getBoolean() );		
		}
		finally 
		{
			updatingValue = previous;
		}
	}

	
	public WDInterrupteurABascule()
	{
		super();
		// The view and its listener are built against the current activity at construction time.
		toggleView = new SwitchView( ActiviteUtils.getCurrentActivity() );
		toggleView.setOnCheckedChangeListener( new BasculeStateListener( this ) );
	}

	@Override
	public void setValeurInitiale( WDObjet pWDObjet )
	{
		// The initial value is kept as text, so getValeurInitiale returns a WDChaine even when a
		// boolean was passed; the value is then applied like any other setValeur call.
		initialText = pWDObjet.getString();
		setValeur( pWDObjet ); 
	}

	@Override
	public WDObjet getValeurInitiale()
	{
		return new WDChaine( initialText );
	}

	@Override
	public boolean restaurerValeur()
	{
		// Only a successful restore triggers appelPCode(17); a failed restore returns false
		// without that call.
		boolean val = super.restaurerValeur();
		if( val )
		{
			appelPCode( 17 );
		}
		return val;
	}

	@Override
	public void setFocusAuClic( boolean pFocusAuClic )
	{
		toggleView.setFocusableInTouchMode( pFocusAuClic );
	}

	@Override
	protected void setPersistant( boolean pPersistant )
	{
	 persistant = pPersistant;		
	}
	
	
	@Override
	public WDObjet get( int p_iPropriete )
	{
		// Property 1 returns a BasculeValeur built with false, and property 2 one built with true.
		// Any other number raises an error naming the property and the field, then returns null.
		if( p_iPropriete == 1 )
		{
			return new BasculeValeur(this,false); 
		}
		if( p_iPropriete == 2 )
		{
			return new BasculeValeur(this,true); 
		}

		WDErreurManager.raiseError( MessageFormatter.formatMessage( messageKeys[0] , String.valueOf( p_iPropriete ) , getName(), "", "" ) );
		return null;
	}

	@Override
	public EWDPropriete getProprietePourAttributAuto()
	{
		return EWDPropriete.PROP_VALEUR;
	}

	@Override
	public WDBooleen getFocusAuClic()
	{
		return new WDBooleen( toggleView.isFocusableInTouchMode() );
	}

	@Override
	public View getCompConteneur()
	{
		return toggleView;
	}

	@Override
	public View getCompPrincipal()
	{
		return toggleView;
	}

	@Override
	public void release()
	{
		super.release();
		// The view is released through a local copy and the field is set to null, so a second
		// release skips the view.
		SwitchView view = toggleView;
		if( view != null )
		{
			view.release();
			toggleView = null;
		}
		valueOn = null;
		valueOff = null;
	}

	protected final void setModeAffichage( int p_iMode , int p_iPosition )
	{
		// Same as the three-argument form, with full width turned off.
		setModeAffichage(p_iMode, p_iPosition, false);
	}

	protected final void setModeAffichage( int p_iMode , int p_iPosition, boolean p_bLargeurPleine )
	{
		toggleView.setLabelMode( p_iMode );
		toggleView.setTextAlignment( p_iPosition );
		toggleView.setFullWidth( p_bLargeurPleine );
	}

	protected final void setStyleLibelleOn( int p_iCouleur , int p_iCouleurFont , SystemFont p_policeHTML )
	{
		// The on style sets the on text's font, the on text's active colour from p_iCouleur and
		// the off text's inactive colour from p_iCouleurFont; setStyleLibelleOff mirrors this for
		// the other side.
		SwitchView.setTextOnFont( toggleView, p_policeHTML );
		SwitchView.setOnTextActiveColor( toggleView, ColorConverter.toAndroidColor( p_iCouleur ) );
		SwitchView.setOffTextInactiveColor( toggleView, ColorConverter.toAndroidColor( p_iCouleurFont ) );
	}

	protected final void setStyleLibelleOff( int p_iCouleur , int p_iCouleurFont , SystemFont p_policeHTML )
	{
		SwitchView.setTextOffFont( toggleView, p_policeHTML );
		SwitchView.setOffTextActiveColor( toggleView, ColorConverter.toAndroidColor( p_iCouleur ) );
		SwitchView.setOnTextInactiveColor( toggleView, ColorConverter.toAndroidColor( p_iCouleurFont ) );
	}

	private void applyImageStyleWithSizes( Drawable p_imageCurseurOn, Drawable p_imageCursorOff, int p_iLargeurOn, 
			int p_iHauteurOn, int p_iLargeurOff, int p_iHauteurOff, int p_iEpaisseur )
	{
		// Both drawables go to setTrackDrawable; each size is converted with
		// DisplayUtils.unitToPxIntDefault, with 2 as the second argument, before it reaches the
		// view.
		toggleView.setTrackDrawable( p_imageCurseurOn, p_imageCursorOff );
		SwitchView.setThumbExtent( toggleView, DisplayUtils.unitToPxIntDefault( p_iLargeurOn , 2 ) );
		SwitchView.setThumbHeight( toggleView, DisplayUtils.unitToPxIntDefault( p_iHauteurOn , 2 ) );
		SwitchView.setThumbWidth( toggleView, DisplayUtils.unitToPxIntDefault( p_iLargeurOff , 2 ) );
		SwitchView.setSwitchHeight( toggleView, DisplayUtils.unitToPxIntDefault( p_iHauteurOff , 2 ) );
		SwitchView.setSwitchHeight( toggleView, DisplayUtils.unitToPxIntDefault( p_iEpaisseur , 2 ) );
	}

	protected final void setStyleGlissiere( String p_strNomImageCursON , Border p_cadreCursorONFocus , Border p_cadreCursorONPresse , Border p_cadreCursorONDesactive , 
			                                    Border p_cadreCursorONSelectionne , Border p_cadreCursorONSelectionneFocus , String p_strNomImageCursOFF,
			                                    Border p_cadreCursorDeFocus, Border p_cadreCursorPresse , Border p_cadreCursorDesactive, Border p_cadreCursorSelectionne , 
			                                    Border p_cadreCursorSelectionneFocus, int p_iLargeurOn , int p_iHauteurOn , int p_iLargeurOff , int p_iHauteurOff , 
			                                    int p_iEpaisseur )
	{
		// Each cursor image is loaded by name. Only when loading returns null is a state drawable
		// built from the five borders, in the order they were passed, so the Border arguments
		// matter only when the named image cannot be loaded.
		Drawable imgThumb = DrawableLoader.loadDrawable( p_strNomImageCursON );

		if( imgThumb == null )
		{
			Drawable back_normal = new BorderDrawable( p_cadreCursorONFocus, false );
			Drawable back_focused = new BorderDrawable( p_cadreCursorONPresse, false );
			Drawable back_selected = new BorderDrawable( p_cadreCursorONDesactive, false );
			Drawable back_selected_focused = new BorderDrawable( p_cadreCursorONSelectionne, false );
			Drawable back_focused_selected = new BorderDrawable( p_cadreCursorONSelectionneFocus, false );
			imgThumb = CanvasUtils.createStateDrawable( new Drawable[]{back_normal, back_focused, back_selected, back_selected_focused, back_focused_selected} );
		}
		
		Drawable imgTrack = DrawableLoader.loadDrawable( p_strNomImageCursOFF );

		if( imgTrack == null )
		{
			Drawable back_normal = new BorderDrawable( p_cadreCursorDeFocus, false );
			Drawable back_focused = new BorderDrawable( p_cadreCursorPresse, false );
			Drawable back_selected = new BorderDrawable( p_cadreCursorDesactive, false );
			Drawable back_selected_focused = new BorderDrawable( p_cadreCursorSelectionne, false );
			Drawable back_focused_selected = new BorderDrawable( p_cadreCursorSelectionneFocus, false );
		    imgTrack = CanvasUtils.createStateDrawable( new Drawable[]{back_normal, back_focused, back_selected, back_selected_focused, back_focused_selected} );
		}

		// Unlike setStyleCurseur, this path sends the drawables to setTrackDrawable and takes
		// separate on and off sizes.
		applyImageStyleWithSizes( imgThumb, imgTrack, p_iLargeurOn, p_iHauteurOn, p_iLargeurOff, p_iHauteurOff, p_iEpaisseur );
	}

	private void applyImageStyle( Drawable p_imageCurseurOn, Drawable p_imageCursorOff, int p_iLargeurOn, int p_iHauteurOn, int p_iEpaisseur )
	{
		// Both drawables go to setThumbDrawable; width, height and thickness are converted to
		// pixels the same way as in applyImageStyleWithSizes.
		toggleView.setThumbDrawable( p_imageCurseurOn, p_imageCursorOff );
		SwitchView.setThumbExtent( toggleView, DisplayUtils.unitToPxIntDefault( p_iLargeurOn , 2 ) );
		SwitchView.setThumbHeight( toggleView, DisplayUtils.unitToPxIntDefault( p_iHauteurOn , 2 ) );
		SwitchView.setSwitchHeight( toggleView, DisplayUtils.unitToPxIntDefault( p_iEpaisseur , 2 ) );
	}

	protected final void setOptionOnOff( String p_strTexteOn , String p_strValeurOn , String p_strTexteOff , String p_strValeurOff )
	{
		toggleView.setTextOn( p_strTexteOn );
		// When StringUtils.isEmpty reports a value string empty, the matching side falls back to a
		// WDBooleen: true for on, false for off. A non-empty string such as "Oui" becomes a
		// WDChaine.
		valueOn = StringUtils.isEmpty( p_strValeurOn ) ? new WDBooleen( true ) : new WDChaine( p_strValeurOn );
		toggleView.setTextOff( p_strTexteOff );
		valueOff = StringUtils.isEmpty( p_strValeurOff ) ? new WDBooleen( false ) : new WDChaine( p_strValeurOff );
	}

	protected final void setStyleCurseur( String p_strNomImageCursON , Border p_cadreCursorONFocus , Border p_cadreCursorONPresse , Border p_cadreCursorONDesactive , 
			                                  Border p_cadreCursorONSelectionne , Border p_cadreCursorONSelectionneFocus , String p_strNomImageCursOFF, 
			                                  Border p_cadreCursorDeFocus, Border p_cadreCursorPresse , Border p_cadreCursorDesactive, Border p_cadreCursorSelectionne , 
			                                  Border p_cadreCursorSelectionneFocus, int p_iLargeur , int p_iHauteur , int p_iEpaisseur )
	{
		// Uses the same image-or-border fallback as setStyleGlissiere, but ends in applyImageStyle
		// with a single width, height and thickness.
		Drawable imgThumb = DrawableLoader.loadDrawable( p_strNomImageCursON );

		if( imgThumb == null )
		{
			Drawable back_normal = new BorderDrawable( p_cadreCursorONFocus, false );
			Drawable back_focused = new BorderDrawable( p_cadreCursorONPresse, false );
			Drawable back_selected = new BorderDrawable( p_cadreCursorONDesactive, false );
			Drawable back_selected_focused = new BorderDrawable( p_cadreCursorONSelectionne, false );
			Drawable back_focused_selected = new BorderDrawable( p_cadreCursorONSelectionneFocus, false );
			imgThumb = CanvasUtils.createStateDrawable( new Drawable[]{back_normal, back_focused, back_selected, back_selected_focused, back_focused_selected} );
		}

		Drawable imgTrack = DrawableLoader.loadDrawable( p_strNomImageCursOFF );

		if( imgTrack == null )
		{
			Drawable back_normal = new BorderDrawable( p_cadreCursorDeFocus, false );
			Drawable back_focused = new BorderDrawable( p_cadreCursorPresse, false );
			Drawable back_selected = new BorderDrawable( p_cadreCursorDesactive, false );
			Drawable back_selected_focused = new BorderDrawable( p_cadreCursorSelectionne, false );
			Drawable back_focused_selected = new BorderDrawable( p_cadreCursorSelectionneFocus, false );
		    imgTrack = CanvasUtils.createStateDrawable( new Drawable[]{back_normal, back_focused, back_selected, back_selected_focused, back_focused_selected} );
		}

		applyImageStyle( imgThumb, imgTrack, p_iLargeur, p_iHauteur, p_iEpaisseur );
	}

	/**
	 * The field reports itself as editable in a ZR and as saving its value when ZR editing ends,
	 * but isChampFocusable returns false.
	 */
	@Override
	public boolean isChampEditableDansZR()
	{
		return true;
	}

	@Override
	public boolean isSauverValeurEnFinEditionZR()
	{
		return true;
	}

	@Override
	public boolean isChampFocusable()
	{
		return false;
	}

	/**
	 * Colour and transparency requests are ignored; the field's look comes only from the style
	 * setters.
	 */
	@Override
	protected void appliquerCouleur(int p_iCouleur)
	{
	}

	@Override
	protected void appliquerTransparent()
	{
	}

	@Override
	public String getNomType()
	{
		return MessageFormatter.getMessage( messageKeys[1], new String[0] );
	}

	// Decodes a scrambled string literal with a 5-character XOR key
	private static String decodeString( char[] pChars )
	{
		// Works in place on the given array with this class's own key, and the result is interned.
		int taille = pChars.length;
		int cipher = 0 ;
		for( int i=0;i<taille;i++)
		{
			cipher = ( i % 5 != 0 )?((i % 5 != 1)?((i % 5 != 2)?((i % 5 != 3)?'A':'@'):'k'):'G'):'V';
			pChars[i] = (char)(pChars[i] ^ cipher);
		}
		return new String( pChars ).intern();
	}

	private static char[] toScrambledChars( String p_strChaine )
	{
		// A one-character array is XORed here and then again in decodeString; longer arrays are
		// passed on unchanged.
		char[] tb = p_strChaine.toCharArray();
		if( tb.length == 1 )
		{
			tb[0] ^='A';
		}
		return tb;
	}
}
