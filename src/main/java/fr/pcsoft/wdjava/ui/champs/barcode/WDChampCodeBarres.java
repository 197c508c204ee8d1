/*
 * A barcode field that keeps the text to encode, the barcode format, a content mode and an option,
 * and redraws whenever these, the colors, the size or transparency change. Every change goes
 * through scheduleRender, which reposts a single reused runnable on the main handler so that close
 * changes merge into one render. That runnable cancels the previous BarcodeBitmapTask and starts a
 * new one. release drops the view and the runnable and cancels any running task.
 */
package fr.pcsoft.wdjava.ui.champs.barcode;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.BarcodeFormat;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.media.BarcodeUtils;
import fr.pcsoft.wdjava.media.WDCodeBarres;
import fr.pcsoft.wdjava.thread.UiThread;
import fr.pcsoft.wdjava.ui.activite.ActiviteUtils;
import fr.pcsoft.wdjava.ui.cadre.Border;
import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.couleur.ColorConverter;

public class WDChampCodeBarres extends ChampBase {
	private static final String TYPE = decryptChars(prepareKey(""));

	/**
	 * Kept apart from value so getValeurInitiale returns the initial text even after setValeur has
	 * changed the current one.
	 */
	private String initialValue = ""; //$NON-NLS-1$

	String value = ""; //$NON-NLS-1$
	BarcodeFormat barcodeFormat = BarcodeFormat.QR_CODE;

	/**
	 * Set by BarcodeRenderRunnable and cleared by the task when it completes; each new render
	 * cancels the one held here.
	 */
	BarcodeBitmapTask bitmapTask = null;
	/**
	 * Created on first use and then reused, so removeCallbacks can find a copy that was already
	 * posted.
	 */
	private Runnable renderRunnable = null;

	/**
	 * Changed only by setParamCodeBarres, and only for format 23.
	 */
	int contentMode = 0;
	int option = 0;

	BarcodeView barcodeView;

	/**
	 * Constructeur par défaut.
	 */
	public WDChampCodeBarres() {
		super();
		barcodeView = new BarcodeView(this, ActiviteUtils.getCurrentActivity());
		((ViewGroup) getCompConteneur()).addView(barcodeView);
	}

	@Override
	public View getCompPrincipal() {
		return barcodeView;
	}

	@Override
	public void setValeurInitiale(WDObjet init) {
		setValeurInitiale(init.getString());
	}

	@Override
	public void setValeurInitiale(String init) {
		initialValue = init;
		setValeur(initialValue);
	}

	@Override
	public WDObjet getValeurInitiale() {
		return new WDChaine(initialValue);
	}

	@Override
	public void setValeur(WDObjet val) {
		// A barcode value carries its own format and content type, which are applied here; any
		// other value is taken as plain text.
		final WDCodeBarres temp = val.checkType(WDCodeBarres.class);
		if (temp != null) {
			value = temp.getContenu();
			final int format = temp.getProp(EWDPropriete.PROP_TYPECODEBARRES).getInt();
			int contentType = 0;
			// Le type de contenu n'est utilisé que pour le type de code barre 23.
			if (format == 23) {
				// Maps the value's content type to modes 1 to 3, and any other type leaves mode 0.
				// For example, content type 7 gives mode 2.
				switch (temp.getProp(EWDPropriete.PROP_TYPECONTENU).getInt()) {
					case 4:
						contentType = 1;
						break;
					case 7:
						contentType = 2;
						break;
					case 2:
						contentType = 3;
						break;
				}
			}
			// The current option is passed back unchanged, so setOption schedules nothing and the
			// next line schedules a single render.
			setParamCodeBarres(format, option, contentType);
			scheduleRender();
		}
		else {
			setValeur(val.getString());
		}
	}

	@Override
	public void setValeur(String val) {
		value = val;
		scheduleRender();
	}

	@Override
	public WDObjet getValeur() {
		return new WDChaine(value);
	}

	@Override
	protected void appliquerCouleurFondTransparent() {
		barcodeView.setBackgroundColor(Color.TRANSPARENT);
	}

	@Override
	protected void appliquerCouleurFond(int p_oCouleur) {
		barcodeView.setBackgroundColor(ColorConverter.toAndroidColor(p_oCouleur));
	}

	@Override
	protected void appliquerCouleur(int p_oCouleur) {
		// The render reads the field's couleur each time, so a new render is all a color change
		// needs.
		scheduleRender();
	}

	@Override
	protected void appliquerCadreExterieur(Border p_oBord) {
		super.appliquerCadreExterieur(p_oBord);
		// After the border is applied, the background is reset to this fixed value and pushed to
		// the view.
		couleurFond = 0x00ffffff;
		appliquerCouleurFond(couleurFond);
	}

	@Override
	protected void appliquerTransparent() {
		scheduleRender();
	}

	@Override
	public final WDObjet getOption() {
		return new WDEntier4(option);
	}

	@Override
	public final void setOption(int p_iOption) {
		// An unchanged option is ignored, so no redundant render is scheduled.
		if (option != p_iOption) {
			option = p_iOption;
			scheduleRender();
		}
	}

	@Override
	public void release() {
		super.release();

		// Cleared after super.release; BarcodeBitmapTask.onCancelled checks for null for this
		// reason.
		barcodeView = null;

		renderRunnable = null;
		// A render still posted returns early because the field now reports released, so only a
		// running task needs cancelling.
		if (bitmapTask != null) {
			bitmapTask.cancel(true);
		}
	}

	/**
	 * Prépare le rendu du code barre du champ.
	 */
	final void scheduleRender() {
		// Nothing is posted before the window exists; the layout listener schedules the first
		// render later.
		if (!isFenetreCree())
			return;

		if (renderRunnable == null) {
			renderRunnable = new BarcodeRenderRunnable(this);
		}
		else {
			// Removing the pending copy before posting again means several changes in one loop
			// turn give a single render.
			UiThread.getMainHandler().removeCallbacks(renderRunnable);
		}
		UiThread.getMainHandler().post(renderRunnable);
	}

	@Override
	public boolean setTailleChamp(int w, int h, int nbDecimal) {
		final boolean res = super.setTailleChamp(w, h, nbDecimal);
		// Only a size change that was actually applied triggers a redraw at the new size.
		if (res) {
			scheduleRender();
		}
		return res;
	}

	protected void setParamCodeBarres(int p_iType, int p_iFlag, int p_iContentType) {
		barcodeFormat = BarcodeUtils.toFormat(p_iType);
		// Other formats keep the previous content mode.
		if (p_iType == 23) {
			contentMode = p_iContentType;
		}
		setOption(p_iFlag);
	}

	@Override
	public String getNomType() {
		// TYPE is resolved through MessageFormatter with no arguments.
		return MessageFormatter.getMessage(TYPE, new String[0]);
	}

	@Override
	public boolean isChampFocusable() {
		return false;
	}

	private static String decryptChars(final char[] cc) {
		final int l = cc.length;
		for (int i = 0; l > i; ++i) {
			final char ch = cc[i];
			cc[i] = (char) (ch ^ ((i % 5 == 0) ? 115 : ((i % 5 == 1) ? 13 : ((i % 5 == 2) ? 59 : 27))));
		}
		return new String(cc).intern();
	}

	private static char[] prepareKey(final String s) {
		final char[] cc = s.toCharArray();
		if (cc.length == 1) {
			cc[0] ^= 27;
		}
		return cc;
	}
}
