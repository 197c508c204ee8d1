package fr.pcsoft.wdjava.ui.champs.onglet;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.pcsoft.wdjava.ui.activite.ActiviteUtils;
import fr.pcsoft.wdjava.ui.text.TextHelper;

/**
 * Affichage des onglets.
 *
 */
public class TabStripView extends HorizontalScrollView implements View.OnClickListener, SelectionListener {

	@Override
	public void onSelectionVolet(int newTabIndex) {
		updateSelection();
	}

	public final int getTabCount() {
		return this.tabContainer.getChildCount();
	}

	public final TextView getTabView(int tabIndex) {
		return tabIndex>=0 && tabIndex<getTabCount() ? (TextView)this.tabContainer.getChildAt(tabIndex) : null;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Retrait de la tâche en attente
		if( this.pendingScroll!=null ) {
			removeCallbacks(this.pendingScroll);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Replanification de la tâche en attente
		if( this.pendingScroll!=null ) {
			post(this.pendingScroll);
		}
	}

	/**
	 * <p>Reconstruction des onglets de la barre à partir du gestionnaire.</p>
	 * 
	 */
	public final void rebuildTabs() {
		// Retrait de la tâche en attente
		if( this.pendingScroll!=null ) {
			removeCallbacks(this.pendingScroll);
			this.pendingScroll	= null;
		}
		// RAZ du tableau des onglets
		this.tabContainer.removeAllViews();
		// Construction des onglets
		final VoletCollection manager = this.owner.getManager();
		final int nbTabs = manager.getSize();
		final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
		TabView currentTab;
		WDVoletOnglet volet;
		Drawable imageTab;
		for( int i=0; i<nbTabs; i++ ) {
			// Nouveau bouton
			currentTab = new TabView(TabStripView.this,ActiviteUtils.getCurrentActivity());

			currentTab.setFocusable(true);
			currentTab.setOnClickListener(this);

			currentTab.applyStyle(this.owner.getSelectedStyle());

			volet = manager.get(i);
			// Activation/Désactivation (4 : volet désactivé)
			currentTab.setEnabled(volet._getEtat()!=4);
			// Titre
			TextHelper.setText(currentTab, volet._getLibelle());
			// Icône de l'onglet
			imageTab = volet.getDrawable();
			if( imageTab!=null ) {
				currentTab.setTabDrawable(imageTab);
			}
			// Visibilité
			if( ! volet._isVisible() ) {
				currentTab.setVisibility(View.GONE);
			}
			// Ajout
			this.tabContainer.addView(currentTab, params);
		}
		updateSelection();
		requestLayout();
	}

	/**
	 * <p>Mise à jour de l'affichage suite à un changement de la sélection.</p>
	 * 
	 */
	public void updateSelection() {
		final int currentSelection	= 	this.owner.getSelectedIndex();
		final int tabCount 			= 	getTabCount();
		// Mise à jour du style des onglets
		if( currentSelection>=0 && currentSelection<tabCount ) {
			// Onglet courant ?
			boolean isActive;
			TabView currentTab;
			for( int i=0; i<tabCount; i++ ) {
				currentTab	= (TabView)this.tabContainer.getChildAt(i);
				isActive 	= i==currentSelection;
				if( currentTab.isSelected()!=isActive ) {
					currentTab.applyStyle( isActive?this.owner.getNormalStyle():this.owner.getSelectedStyle());
					currentTab.setSelected(isActive);
				}
				if( isActive ) {
					scrollToTab(currentSelection);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		final int tabIndex = this.tabContainer.indexOfChild(v);
		if( tabIndex!=this.owner.getSelectedIndex() ) {
			// Seul un volet dans l'état 0 peut être sélectionné
			WDVoletOnglet volet = this.owner.getManager().get(tabIndex);
			if( volet!=null && volet._getEtat()==0 ) {
				this.owner.setTabSelected(tabIndex, true);
			}
		}
	}

	/**
	 * <p>Scroll sur l'onglet dont l'indice est donné.</p>
	 * 
	 * @param tabIndex L'indice de l'onglet.
	 */
	private void scrollToTab(int tabIndex) {
		// Suppression de la tâche en attente.
		if( this.pendingScroll!=null ) {
			removeCallbacks(this.pendingScroll);
			this.pendingScroll = null;
		}
		// Création et lancement de la tâche de déplacement
		if( tabIndex>=0 && tabIndex<this.tabContainer.getChildCount() ) {
			TabView tab = (TabView)this.tabContainer.getChildAt(tabIndex);
			this.pendingScroll = new ScrollToTabTask(this, tab);
			post(this.pendingScroll);
		}
	}

	/**
	 * Forçage de la remise à zéro des références.
	 */
	public final void release() {
		if( this.owner!=null ) {
			this.owner.removeTabListener(this);
			this.owner = null;
		}
		this.tabContainer = null;
		// Suppression de la tâche en attente.
		if( this.pendingScroll!=null ) {
			removeCallbacks(this.pendingScroll);
			this.pendingScroll = null;
		}
		removeAllViews();
	}

	/* non private for cross-reference */OngletBar						owner;
	private LinearLayout 				tabContainer;
	/* non private for cross-reference */int							scrollThreshold			= -1;
	/* non private for cross-reference */Runnable					pendingScroll;

	public TabStripView(Context context, OngletBar ongletBar) {
		super(context);
		// Mémorisation de la barre
		this.owner = ongletBar;
		this.owner.addTabListener(this, 0);
		// Création du container pour les onglets
		this.tabContainer = new LinearLayout(context);
		setHorizontalScrollBarEnabled(false);
		addView(this.tabContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		setFillViewport(true);
		// Comptage du nombre d'onglets
		int tabCount = this.tabContainer.getChildCount();
		View childAt;
		for( int i=tabCount-1; i>=0; i-- ) {
			childAt = this.tabContainer.getChildAt(i);
			if( childAt.getVisibility()!=View.VISIBLE ) {
				tabCount--;
			}
		}
		this.scrollThreshold = -1;
		if( tabCount>1 ) {
			this.scrollThreshold = (int)((float)MeasureSpec.getSize(widthMeasureSpec) * 0.9f);
		}
		// Mémorisation actuelle de la largeur avant le traitement
		int currentWidth = getMeasuredWidth();
		// Forçage de la hauteur des onglets
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(this.owner.getTabHeight(), MeasureSpec.EXACTLY));
		// Si la largeur a changé alors on scroll dessus pour la centrer
		if( currentWidth!=getMeasuredWidth() ) {
			scrollToTab(this.owner.getSelectedIndex());
		}
	}

	/**
	 * Affectation d'une image à un onglet.
	 * 
	 * @param tabImage L'image à appliquée, ou <b>null</b> pour retirer l'image.
	 * @param tabIndex L'indice de l'onglet.
	 */
	public final void setTabDrawable(Drawable tabImage, int tabIndex) {
		if( tabIndex>=0 && tabIndex<this.tabContainer.getChildCount() ) {
			((TabView)this.tabContainer.getChildAt(tabIndex)).setTabDrawable(tabImage);
		}
	}

}
