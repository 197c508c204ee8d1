package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import fr.pcsoft.wdjava.core.resources.AssetLookup;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.image.DrawableLoader;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;

/**
 * Classe mère ayant en charge les fonctionnalités communes aux billes activant les zones de liaison de rupture.
 */
public abstract class RuptureLayout extends RelativeLayout implements View.OnClickListener {
	private final static char[] key = { 0x36, 0x26, 0x53, 0x04, 0x78 };
    private static final String	assetKey	= decryptString( stringToChars( ""		) );

	/// Renderer propriétaire de la bille.
	final WDAbstractZRRenderer	renderer;
	/** Rupture représentée par la bille. */
	protected WDRuptureZR		rupture						= null;
	/** Bouton de gestion de l'enroulement/déroulement. */
	private ImageButton			collapseButton				= null;

	/**
	 * Indique si l'élément est pressé.
	 */
	private boolean				pressed						= false;

	/**
	 * Initialisation du bouton d'enroulement / déroulement de la rupture.
	 *
	 * @param pContext
	 *            Le contexte dans lequel renderer la vue
	 */
	protected void initButton(Context pContext) {
		if (renderer.zone.getLiaisonRupture(rupture).getFirstRupture()==rupture && renderer.zone.isAvecBtnEnrouleDeroule()) {
			collapseButton = new RowImageButton(this, pContext);
			collapseButton.setOnClickListener(this);
			this.setOnClickListener(this);

			collapseButton.setBackgroundDrawable(null);
			collapseButton.setPadding(DisplayUtils.PX_5DP, 0, 0, 0);
			collapseButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			// Recherche de l'icône spécifique au bouton
			Drawable foldIcon = null;
			String nomImage = renderer.zone.getImageBtnEnrouleDeroule();
			if (!StringUtils.isEmpty(nomImage)) {
				foldIcon = DrawableLoader.loadDrawable(nomImage);
			}
			// Icône par défaut
			if (foldIcon == null) {
				foldIcon = AssetLookup.getDrawable(assetKey);
			}
			collapseButton.setImageDrawable(foldIcon == null ? null : foldIcon.mutate());

			RelativeLayout.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
			params.addRule(ALIGN_PARENT_LEFT);
			params.addRule(ALIGN_PARENT_TOP);
			params.addRule(CENTER_VERTICAL);
			// On place le bouton
			addView(collapseButton, params);
		}
	}

	@Override
	public void onClick(View v) {
		int indexCellule = getIndex();
		if (rupture!=null && indexCellule>=0) {
			WDZoneRepetee parent = rupture.getZoneRepetee();
			parent.basculerEnroulementRupture(parent.getIndiceLiaisonRupture(rupture), indexCellule, false);
		}
	}

	// Constructeur ------------------------------------------------------------------------
	public RuptureLayout(WDAbstractZRRenderer pRenderer, Context pContext, WDRuptureZR pRupture) {
		super(pContext);
		renderer	= pRenderer;
		rupture		= pRupture;
		// Initialisation des éléments du layout
		initButton(pContext);
	}

	// Méthodes internes -------------------------------------------------------------------
	/**
	 * Indique l'index de la bille dans la zone répétée.
	 * @return int
	 */
	abstract protected int getIndex();

	// Méthode ayant pour charge de mettre à jour l'état de la bille en fonction de son visibilité
	void updateVisibility(boolean pVisible) {
		// La bille n'est visible que si la rupture est visible et
		// que si elle est à afficher.
		setVisibility( (rupture.isRuptureVisible() && pVisible ) ? View.VISIBLE : View.GONE);
	}

	/**
	 * Méthode provoquant la propagation au bouton de l'état pressé actif.
	 *
	 * @param pPressed
	 *            L'état à propager
	 */
	final void setPressedState(boolean pPressed) {
		if (pPressed != pressed) {
			pressed = pPressed;
			if (collapseButton != null) {
				collapseButton.refreshDrawableState();
			}
		}
	}

	// Surcharge ---------------------------------------------------------------------------
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// La hauteur est celle de la rupture
		setMeasuredDimension(getMeasuredWidth(), rupture.getHauteurRupture() );
	}

	public final boolean isPressedState() {
		return pressed;
	}

	private static String decryptString(char[] value)
	{
		for (int i=0, 
			 size=value.length; size>i; 
			 value[i]=(char)(value[i]^key[i++%5])) ;
		return new String(value).intern() ;
	}
	private static char[] stringToChars(final String s)
    {
		char[] value=s.toCharArray() ;
		if (value.length == 1)
			value[0]^=key[4] ;
		return value ;
	}
}
