package fr.pcsoft.wdjava.ui.champs.onglet;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.ui.text.TextHelper;
import fr.pcsoft.wdjava.ui.style.ElementStyle;

import java.util.LinkedList;

/**
 * <p>Barre d'onglets gérant l'affichage et la sélection des volets.</p>
 */
public abstract class OngletBar extends LinearLayout {

	/**
	 * <p>Position des onglets (valeur 0).</p>
	 * 
	 */
	public static final int POSITION_0 = 0x0100;

	/**
	 * <p>Position des onglets (valeur 1).</p>
	 * 
	 */
	public static final int POSITION_1 = 0x0200;

	/**
	 * <p>Position des onglets (valeur 2).</p>
	 * 
	 */
	public static final int POSITION_2 = 0x0400;

	/**
	 * <p>Position des onglets (valeur 3).</p>
	 * 
	 */
	public static final int POSITION_3 = 0x0800;

	/**
	 * <p>Affichage des onglets en mode 1.</p>
	 * 
	 */
	public static final int DISPLAY_MODE_1 = 0x1000;

	/**
	 * <p>Affichage des onglets en mode 2.</p>
	 * 
	 */
	public static final int DISPLAY_MODE_2 = 0x2000;

	/**
	 * <p>Affichage des onglets en mode 3.</p>
	 * 
	 */
	public static final int DISPLAY_MODE_3 = 0x4000;

	/**
	 * <p>Affichage des onglets en mode 4.</p>
	 * 
	 */
	public static final int DISPLAY_MODE_4 = 0x8000;

	/**
	 * <p>Alignement des onglets au début.</p>
	 * 
	 */
	public static final int ALIGN_START = 0x0010;

	/**
	 * <p>Alignement des onglets à la fin.</p>
	 * 
	 */
	public static final int ALIGN_END = 0x0020;

	/**
	 * <p>Alignement des onglets au milieu.</p>
	 * 
	 */
	public static final int ALIGN_CENTER = 0x0040;

	/**
	 * <p>Le champ est actif et les onglets peuvent être sélectionnés.</p>
	 * 
	 */
	public static final int FLAG_ENABLED = 0x0001;
	
	// ________________________ IMPLEMENTATION ________________________

	protected static final int POSITION_MASK		= POSITION_0|POSITION_1|POSITION_2|POSITION_3;
	protected static final int DISPLAY_MASK 		= DISPLAY_MODE_1|DISPLAY_MODE_2|DISPLAY_MODE_3|DISPLAY_MODE_4;
	protected static final int ALIGN_MASK 			= 0x00F0;

	/**
	 * <p>Hauteur par défaut des onglets (en pixels)</p>
	 * 
	 */
	private static final int DEFAULT_HEIGHT			= 65;

	/* non private for cross reference */protected VoletCollection	manager			= null;
	protected ElementStyle		normalStyle 	= null;
	protected ElementStyle		selectedStyle	= null;
	protected int 				flags			= ALIGN_END|POSITION_0|DISPLAY_MODE_1;
	protected LinkedList<SelectionListener> tabListeners;
	/**
	 * Hauteur des onglets.
	 */
	protected int tabHeight					= DEFAULT_HEIGHT;

	OngletBar(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	/**
	 * <p>Accesseur sur le gestionnaire d'onglets.</p>
	 * @return {@link VoletCollection}
	 */
	public final VoletCollection getManager() {
		return this.manager;
	}

	/**
	 * <p>Renvoi l'état de la barre d'onglets.</p>
	 * 
	 * @return <b>true</b> si l'onglet est sélectionnable, <b>false</b> sinon.
	 */
	public boolean isFlagEnabled() {
		return (this.flags&FLAG_ENABLED)==FLAG_ENABLED;
	}

	/**
	 * Permet de sélectionner un onglet en particulier.
	 * 
	 * @param tabIndex L'indice de l'onglet à sélectionner.
	 * @param fireEvent
	 *            Indique si l'évènement de sélection doit être déclenché.
	 */
	public abstract void setTabSelected(int tabIndex, boolean fireEvent);

	/**
	 * <p>Renvoi la valeur de l'onglet sélectionné.</p>
	 * @return L'indice du volet sélectionné.
	 */
	public abstract int getSelectedIndex();

	/**
	 * <p>Permet de retirer un observateur sur la sélection des volets.</p>
	 * 
	 * @param listener L'observateur à retirer.
	 */
	public final void removeTabListener(SelectionListener listener) {
		DebugChecks.assertTrue(this.tabListeners!=null && this.tabListeners.remove(listener),encodedStrings[1]);
	}

	/**
	 * Méthode pour notifier des changements sur l'affichage.
	 */
	public abstract void refresh();

	/**
	 * Forçage de la remise à zéro des références.
	 */
	public void release() {
		TabStripView tabbar = findTabStrip();
		if( tabbar!=null ) {
			tabbar.release();
		}
		this.manager = null;
		if( this.tabListeners!=null ) {
			this.tabListeners.clear();
			this.tabListeners = null;
		}
		// Recyclage des styles
		if( this.normalStyle!=null ) {
			this.normalStyle.release();
			this.normalStyle = null;
		}
		if( this.selectedStyle!=null ) {
			this.selectedStyle.release();
			this.selectedStyle = null;
		}
		// Suppression de tout les éléments de la vue
		removeAllViews();
	}

	/**
	 * <p>Affectation du mode d'affichage des onglets de la barre.</p>
	 * 
	 * @param displayMode La nouveau mode d'affichage, p.ex : {@link #DISPLAY_MODE_1}
	 */
	public final void setDisplayMode(int displayMode) {
		if( displayMode==DISPLAY_MODE_1 || displayMode==DISPLAY_MODE_2 || displayMode==DISPLAY_MODE_3 || displayMode==DISPLAY_MODE_4 ) {
			// Retrait de l'ancien mode
			this.flags &= ~DISPLAY_MASK;
			// Ajout du nouveau
			this.flags |= displayMode;
		} else {
			DebugChecks.fail(encodedStrings[2]);
		}
	}

	/**
	 * <p>Affectation d'un nouveau gestionnaire d'onglets.</p>
	 * 
	 * @param newManager Le nouveau gestionnaire d'onglets.
	 */
	public void setManager(VoletCollection newManager) {
		this.manager = newManager;
	}

	/**
	 * Masquage/Démasquage d'un onglet.
	 * 
	 * @param isVisible
	 *            Si True, l'onglet est affiché. False pour le masquer.
	 * @param tabIndex
	 *            L'indice de l'onglet concerné.
	 */
	public void setTabVisible(boolean isVisible, int tabIndex) {

		if( ! isVisible && getSelectedIndex()==tabIndex ) {
			selectNeighbour(tabIndex);
		}
		// Mise à jour du nombre d'onglets visibles
		getManager().updateVisibleCount();
		TabStripView tabbar = findTabStrip();
		if( tabbar!=null ) {
			tabbar.getTabView(tabIndex).setVisibility(isVisible?View.VISIBLE:View.GONE);
		}
	}

	/**
	 * <p>Accesseur sur le style normal des onglets.</p>
	 * 
	 * @return Le style ou <b>null</b>
	 */
	public final ElementStyle getNormalStyle() {
		return this.normalStyle;
	}

	/**
	 * <p>Recherche et renvoi l'objet <b>TabStrip</b> s'il existe.</p>
	 * 
	 * @return <b>null</b> si aucun objet, l'instance trouvée sinon.
	 */
	private final TabStripView findTabStrip() {
		View view;
		for( int i=0, size=getChildCount(); i<size; i++ ) {
			if( (view=getChildAt(i))!=null && view instanceof TabStripView ) {
				return (TabStripView)view;
			}
		}
		return null;
	}

	/**
	 * Positionne un onglet dans un état donné
	 * @param newStatus
	 *      Etat dans lequel doit être placé l'onglet (0 : sélectionnable, 4 : désactivé).
	 * @param tabIndex
	 *      Indice de l'onglet concerné
	 */
	public void setTabState(int newStatus, int tabIndex) {
		if( newStatus!=0 && getSelectedIndex()==tabIndex ) {
			selectNeighbour(tabIndex);
		}
		TabStripView tabbar = findTabStrip();
		if( tabbar!=null ) {
			tabbar.getTabView(tabIndex).setEnabled(newStatus!=4);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Barre désactivée : les évènements ne sont pas transmis aux enfants
		if( !isEnabled() ) {
			return true;
		}
		return super.onInterceptTouchEvent(event);
	}

	/**
	 * Sélectionne un onglet adjacent à l'onglet en cours de suppression
	 * @param tabIndex
	 *      Indice de l'onglet supprimé
	 */
	public void selectNeighbour(int tabIndex) {
		WDVoletOnglet volet = null;
		final int total = getManager().getSize();
		for( int i=tabIndex-1; i>=0; --i ) {
			volet = this.manager.get(i);
			if( volet._isVisible() ) {
				setTabSelected(i, false);
				return;
			}
		}
		for( int i=tabIndex+1; i<total; ++i ) {
			volet = this.manager.get(i);
			if( volet._isVisible() ) {
				setTabSelected(i, false);
				return;
			}
		}
	}

	/**
	 * <p>Affectation du style normal des onglets.</p>
	 * 
	 * @param normalStyle Le nouveau style.
	 */
	public final void setNormalStyle(ElementStyle normalStyle) {
		this.normalStyle = normalStyle;
	}

	/**
	 * <p>Accesseur sur le style sélectionné des onglets.</p>
	 * 
	 * @return Le style ou <b>null</b>
	 */
	public final ElementStyle getSelectedStyle() {
		return this.selectedStyle;
	}

	/**
	 * <p>Affectation du style sélectionné des onglets.</p>
	 * 
	 * @param selectedStyle Le nouveau style.
	 */
	public final void setSelectedStyle(ElementStyle selectedStyle) {
		this.selectedStyle = selectedStyle;
	}

	/**
	 * <p>Accesseur sur le mode d'affichage des onglets sur la barre.</p>
	 * 
	 * @return Le même mode défini par <b>DISPLAY_XXX</b>
	 */
	public final int getDisplayMode() {
		return this.flags&DISPLAY_MASK;
	}

	/**
	 * Affecte l'état à la barre d'onglets
	 * @param bEnable
	 *      True pour sélectionner des onglets, false pour griser la barre d'onglets
	 */
	public final void setFlagEnabled(boolean bEnable) {
		if( bEnable ) {
			this.flags |= FLAG_ENABLED;
		} else {
			this.flags &= (~ FLAG_ENABLED);
		}
	}

	public void setTabTitle(String newTitle, int tabIndex) {
		TabStripView tabbar = findTabStrip();
		if( tabbar!=null ) {
			TextHelper.setText(tabbar.getTabView(tabIndex), newTitle);
		}
	}

	/**
	 * <p>Met à jour l'image de l'onglet du volet donné.</p>
	 * 
	 */
	public final void setTabDrawable(WDVoletOnglet volet) {
		TabStripView tabbar = findTabStrip();
		if( tabbar!=null ) {
			tabbar.setTabDrawable(volet.getDrawable(),volet.getIndiceVolet());
		}
	}

	/**
	 * <p>Changement d'alignement des onglets.</p>
	 * 
	 * @param modeTab le type d'alignement (0, 1 ou 2)
	 */
	public void setTabAlignment(int modeTab) {
		int mode = 0;
		switch( modeTab ) {
			case 0 :
				mode = ALIGN_END;
				break;
			case 1 :
				mode = ALIGN_CENTER;
				break;
			case 2 :
				mode = ALIGN_START;
				break;
			default :
				DebugChecks.fail(encodedStrings[0]);
				return;
		}
		// Retrait de l'ancien mode
		this.flags &= ~ALIGN_MASK;
		// Ajout du nouveau
		this.flags |= mode;
	}

	/**
	 * <p>Accesseur sur l'alignement des onglets sur la barre.</p>
	 * 
	 * @return Le même mode défini par <b>ALIGN_XXX</b>
	 */
	public final int getTabAlignment() {
		return this.flags&ALIGN_MASK;
	}

	/**
	 * <p>Accesseur sur la position des onglets sur la barre.</p>
	 * 
	 * @return Le même mode défini par <b>POSITION_XXX</b>
	 */
	public final int getTabPosition() {
		return this.flags&POSITION_MASK;
	}

	/**
	 * <p>Affectation d'une nouvelle valeur de position d'onglets.</p>
	 * 
	 * @param tabPosition La nouvelle position (0 à 3)
	 */
	public final void setTabPosition(int tabPosition) {
		int position = 0;
		switch( tabPosition ) {
			case 0 :
				position = POSITION_0;
				break;
			case 1 :
				position = POSITION_1;
				break;
			case 2 :
				position = POSITION_2;
				break;
			case 3 :
				position = POSITION_3;
				break;
			default :
				DebugChecks.fail(encodedStrings[2]);
				return;
		}
		// Retrait de l'ancien mode
		this.flags &= ~POSITION_MASK;
		// Ajout du nouveau
		this.flags |= position;
	}

	/**
	 * Affectation de la hauteur des onglets
	 * @param tabHeight
	 *      Nouvelle hauteur des onglets
	 */
	public final void setTabHeight(int tabHeight) {
		this.tabHeight = tabHeight;
	}

	/**
	 * <p>Renvoi le libellé de l'ongletBar.</p>
	 * 
	 * @return Le libellé de la barre.
	 */
	public final String getLabel() {
		return this.label;
	}

	/**
	 * <p>Affectation du libellé de la barre.</p>
	 * 
	 * @param label La nouveau libellé.
	 */
	public final void setLabel(String label) {
		this.label = label;
	}

	/**
	 * <p>Ajout d'un écouteur sur la sélection des onglets.</p>
	 * 
	 * <p>NB : l'ajout se fait en fonction du filtre demandé.</p>
	 * 
	 * @param listener La nouvelle écouteur.
	 * @param filter La position d'insertion dans la liste (-1 pour la fin)
	 */
	public final void addTabListener(SelectionListener listener, int filter) {
		if( this.tabListeners==null ) {
			this.tabListeners = new LinkedList<SelectionListener>();
		}
		final int size = this.tabListeners.size();
		filter = filter==-1?size:filter;
		// Securite au cas où l'appelant n'ait pas vérifié l'indice
		filter = Math.max(0, Math.min(filter, size));
		this.tabListeners.add(filter, listener);
	}

	/**
	 * Hauteur des onglets
	 * @return
	 *      Hauteur des onglets (en pixels)
	 */
	public final int getTabHeight() {
		return this.tabHeight;
	}

	/**
	 * Titre associé à la barre d'onglets
	 */
	private String label = "";

	private static final String encodedStrings[] = new String[3];
	private static String decrypt(char[] encodedString) {
		for( int i=0, idx=encodedString.length; idx>i; i++ ) {
			encodedString[i] = (char)(encodedString[i] ^ (i%5==0?'T':i%5==1?11:i%5==2?16:i%5==3?111:72));
		}
		return new String(encodedString).intern();
	}
	private static char[] toXorChars(String base) {
		char[] baseChar = base.toCharArray();
		if( baseChar.length == 1 ) {
			baseChar[0] ^= 'H';
		}
		return baseChar;
	}
	static {
		encodedStrings[0] = decrypt(toXorChars(""));
		encodedStrings[1] = decrypt(toXorChars(""));
		encodedStrings[2] = decrypt(toXorChars(""));
	}
}
