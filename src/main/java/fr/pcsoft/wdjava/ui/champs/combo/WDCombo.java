/*
 * Drop-down list field built on a ComboSpinner. creerComposantPrincipal creates the spinner, and
 * terminerInitialisation reads its internal ListPopupWindow by reflection and calls the
 * createBindingManager hook. onTouch then sizes that popup to the free screen space. Frames from
 * appliquerCadreInterne and setStyleBouton, buttonColor, buttonPaint and the two size constants
 * are read by ComboSpinner to draw the border, button and arrow. onValueChanged keeps the spinner
 * and any binding manager in step with selectedIndex, and release frees the frames and drops the
 * popup and paint.
 */
package fr.pcsoft.wdjava.ui.champs.combo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;
import android.widget.Spinner;

import fr.pcsoft.wdjava.core.annotation.AndroidVersion;
import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.thread.UiThread;
import fr.pcsoft.wdjava.ui.activite.ActiviteUtils;
import fr.pcsoft.wdjava.ui.cadre.Border;
import fr.pcsoft.wdjava.ui.cadre.DrawableFrame;
import fr.pcsoft.wdjava.ui.champs.ItemRenderer;
import fr.pcsoft.wdjava.ui.champs.ChampListe;
import fr.pcsoft.wdjava.ui.champs.ListItem;
import fr.pcsoft.wdjava.ui.image.DrawableLoader;
import fr.pcsoft.wdjava.ui.cellborder.CellBorderStyle;
import fr.pcsoft.wdjava.ui.couleur.ColorConverter;
import fr.pcsoft.wdjava.ui.theme.ThemeApplier;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;
import fr.pcsoft.wdjava.ui.utils.ViewUtils;

import java.lang.reflect.Field;

public class WDCombo extends ChampListe implements ComboOperations {
	/**
	 * Button width in pixels; with ARROW_SIZE below, ComboSpinner uses it to place the button at
	 * the right edge and centre the arrow inside it.
	 */
	static final int BUTTON_WIDTH = DisplayUtils.unitToPxIntDefault(22.0F,2);
	static final int ARROW_SIZE = DisplayUtils.PX_7DP;
	/**
	 * Set only for borders that are not DrawableFrame; ComboSpinner paints it only when the
	 * spinner has no background.
	 */
	Border borderFrame = null;
	Border buttonFrame = null;
	/**
	 * Arrow colour, replaced by setStyleBouton with the converted colour.
	 */
	int buttonColor = Color.BLACK;
	/**
	 * Entry 0 is the log message, entry 1 the Spinner field name read by reflection, and entry 2
	 * the type-name message.
	 */
	private static final String[] encodedStrings = new String[]{decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
	private static final int DEFAULT_FLAG = 0;

	// Liste popup remontée via la réflexion
	private ListPopupWindow dropDownPopup = null;

	// Pinceau de dessin de la flèche du bouton
	Paint buttonPaint = null;

	public WDCombo() {
		super();
		config.setMode(3);
	}

	@Override
	public void deroule() {
		// Opens the drop-down the same way a tap does, through ComboSpinner.performClick.
		adapterView.performClick();
	}

	@Override
	public void enroule() {

	}

	@Override
	public boolean onTouch(View p_view,MotionEvent p_event) {
		if((p_event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
			// In operation mode 1 the press is consumed here and never reaches super.onTouch.
			if(operationMode == 1) {
				return true;
			}
			// Calcul du container pour determiner le placement du drop down
			if(dropDownPopup != null) {
				int[] outLoc = new int[2];
				adapterView.getLocationOnScreen(outLoc);
				DisplayMetrics dm = new DisplayMetrics();
				((Activity) adapterView.getContext()).getWindowManager().getDefaultDisplay().getMetrics(dm);
				// The height uses the space below when it exceeds half the space above: with 400
				// px below and 700 above, 400 > 350, so h starts at 400.
				int bottom = dm.heightPixels - (outLoc[1] + adapterView.getHeight());
				int top = outLoc[1];
				int h;
				if(bottom > top / 2) {
					h = bottom;
				}
				else {
					h = top;
				}
				h -= DisplayUtils.SCREEN_MARGIN;
				// Si la hauteur peut accueillir toute la liste, pas de hauteur, sinon ajustement en fonction de la hauteur d'un item
				int realH;
				int itemHeight = (Integer) properties.getProperty(10);
				// Rounds h down to whole items: h = 1000 with 48 px items gives 20 items, or 960
				// px. The popup is capped at that height only when all items don't fit; otherwise
				// it wraps its content.
				realH = (int) (Math.floor((double) h / itemHeight) * itemHeight);
				if(getItemCount() * itemHeight > realH) {
					dropDownPopup.setHeight(realH);
				}
				else {
					dropDownPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
				}
				// Queued as a ComboRefreshTask instead of calling appelPCode(15) inline.
				UiThread.post2(new ComboRefreshTask(this));
			}
		}
		return super.onTouch(p_view,p_event);
	}

	@Override
	public void terminerInitialisation() {
		super.terminerInitialisation();
		// Subclasses install their binding manager here, before onValueChanged may use it.
		createBindingManager();
		try {
			// Reads the spinner's private popup field. Any failure, including a failed cast, is
			// logged below and leaves dropDownPopup null.
			Field field = Spinner.class.getDeclaredField(encodedStrings[1]);
			field.setAccessible(true);
			dropDownPopup = (ListPopupWindow) field.get(adapterView);
			CellBorderStyle borderStyle = (CellBorderStyle) styles.getStyle(3);
			if(borderStyle != null) {
				try {
					// The border style's colour becomes the list selector drawable of the popup
					// rows.
					dropDownPopup.setListSelector(new ColorDrawable(borderStyle.getColor()));
				}
				catch(Exception e) {
					throw e;
				}
			}
		}
		catch(Exception e) {
			DebugChecks.logError(encodedStrings[0],e);
		}
	}


	@Override
	public void setLibelle(String p_libelle) {
		super.setLibelle(p_libelle);
		String libelleTmp = p_libelle.trim();
		if(libelleTmp.endsWith("")) {
			libelleTmp = libelleTmp.substring(0,libelleTmp.length() - 1);
		}
		((Spinner) adapterView).setPrompt(libelleTmp);
	}

	@Override
	public void onItemClick(AdapterView<?> p_adapter,View p_view,int p_position,long p_index) {
		if(itemClickListener != null) {
			itemClickListener.onItemClick(p_adapter,p_view,p_position,p_index);
		}
		super.onItemClick(p_adapter,p_view,p_position,p_index);
	}


	@Override
	public void onValueChanged() {
		super.onValueChanged();


		// Acts only when the spinner's shown position differs from selectedIndex, so an unchanged
		// selection is not re-applied.
		if(adapterView.getSelectedItemPosition() != selectedIndex) {
	 		positionnerSurIndice(selectedIndex);

			if(bindingManager == null) {
				return;
			}

			// A negative index means there is no selection, and it is not forwarded to the binding
			// manager.
			if(selectedIndex < 0) {
				return;
			}

			// The binding works on model indices, so the view index is converted and selected as a
			// one-row range.
			int index = convertirIndiceVueVersModele(selectedIndex);
			bindingManager.selectRange(index,index,true);


		}
	}

	@Override
	public void getPosition(int p_position) throws WDException {
	}

	@Override
	public void release() {
		super.release();

		if(borderFrame != null) {
			borderFrame.release();
			borderFrame = null;
		}

		if(buttonFrame != null) {
			buttonFrame.release();
			buttonFrame = null;
		}
		// ComboSpinner recreates buttonPaint on its next draw if it finds it null.
		dropDownPopup = null;
		buttonPaint = null;

	}

	@Override
 	protected void appliquerCadreInterne(Border p_cadre) {
		if(p_cadre instanceof DrawableFrame) {
			DrawableFrame border = (DrawableFrame) p_cadre;
			String imageUrl = border.getImageUrl();
			int borderSize = border.getBorderSize();
			// Sans thème applicable, application de l'image comme fond
			if(!ThemeApplier.hasLookupPrefix(imageUrl,getFenetreMere())) {
				Drawable drawable = null;
				if(!imageUrl.equals("")) //$NON-NLS-1$
				{
					drawable = DrawableLoader.loadDrawable(imageUrl);
				}
				if(drawable != null) {
					// The image becomes the spinner background, padded left and right by the
					// border size; for example, a 4 px border gives 4 px on each side.
					adapterView.setBackgroundDrawable(drawable);
					// Marge horizontale de la taille du bord
					int spacing = borderSize + 0;
					adapterView.setPadding(spacing,0,spacing,0);
				}
				else {
					// An empty URL or a failed load clears the background.
					adapterView.setBackgroundDrawable(null);
				}
			}
		}
		else {
			// Kept for ComboSpinner to draw. Background and padding are cleared because
			// ComboSpinner only paints this border when the spinner has no background.
			borderFrame = p_cadre;
			adapterView.setBackgroundDrawable(null);
			adapterView.setPadding(0,0,0,0);
		}
	}

	@Override
	public boolean setTailleChamp(int p_largeur,int p_hauteur,int p_echelle) {
		boolean bResult = super.setTailleChamp(p_largeur,p_hauteur,p_echelle);
		if(bResult) {
			// Décalage vertical du menu déroulant en Material Design
			if(DeviceUtils.isSdkAtLeast(AndroidVersion.JELLY_BEAN) && isMaterialDesign()) {
				// Applied only after a successful resize, on Jelly Bean or later, in Material
				// Design.
				Spinner.class.cast(adapterView).setDropDownVerticalOffset(ViewUtils.getDropDownOffset(adapterView));
			}
		}
		return bResult;
	}

	@Override
	public void setFirstVisibleElement(int p_element) {
		// Positionnement de la combo sur l'élément demandé
		((Spinner) adapterView).setSelection(p_element,false);
	}

	@Override
	protected ItemRenderer creerRenderer(Context p_contexte) {
		return new ComboRenderer(this,p_contexte);
	}

	@Override
	public Object creerItem(String p_libelle,String p_identifier) {
		return new ListItem(this,p_libelle,p_identifier);
	}

	@Override
	public String getNomType() {
		return MessageFormatter.formatMessage(encodedStrings[2],new String[0]);
	}

	@Override
	public boolean restaurerValeur() {
		boolean bValeurRestauree = super.restaurerValeur();
		if(bValeurRestauree) {
			// Runs appelPCode(33) only when the superclass actually restored a value.
			appelPCode(33);
		}
		return bValeurRestauree;
	}

	protected void setStyleBouton(Border p_cadre,int p_couleurFleche) {
		buttonFrame = p_cadre;
		buttonColor = ColorConverter.toAndroidColor(p_couleurFleche);
	}

	@Override
	protected boolean isMultiselection() {
		return false;
	}

	@Override
	public boolean isCombo() {
		return true;
	}

	@Override
	public AbsListView getListView() {
		return null;
	}

	@Override
	protected AdapterView creerComposantPrincipal() {
		// Dropdown mode makes the spinner use a ListPopupWindow, which the reflective cast in
		// terminerInitialisation expects.
		return new ComboSpinner(this,ActiviteUtils.getCurrentActivity(),Spinner.MODE_DROPDOWN);
	}

	// region Gestion des strings chiffrées
	private static String decodeChars(char[] chars) {
		for(int i = 0; i < chars.length; ++i) {
			char c = chars[i];
			switch(i % 5) {
			case 0:
				c ^= 21;
				break;
			case 1:
				c ^= 61;
				break;
			case 2:
				c ^= 4;
				break;
			case 3:
				c ^= 84;
				break;
			default:
				c ^= 122;
			}
			chars[i] = c;
		}
		return new String(chars).intern();
	}

	private static char[] toXorChars(String s) {
		char[] chars = s.toCharArray();
		// A one-character input is first XORed with the last key before decoding.
		if(chars.length == 1) {
			chars[0] ^= 122;
		}
		return chars;
	}
	// endregion


	/** Crée le gestionnaire de liaison de la combo à sa source : une combo remplie par programmation n'en a pas. */
	protected void createBindingManager() {
	}

}
