/*
 * Adds window-level work to the element container: anchoring children to a new size or position,
 * and a background colour inherited from parent containers. It also handles navigation order,
 * parallax and plan updates, plus field operations run through visitors. Redraw and update
 * broadcasts are filtered by whether the owning window is open and shown. Adding an anchorable
 * element also installs it on the parent element. initAll, postInitAll and finInitAll each run one
 * init step over a copy of the children.
 */
package fr.pcsoft.wdjava.ui;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ui.champs.ChampAnchorable;
import fr.pcsoft.wdjava.ui.champs.ChampEventSource;
import fr.pcsoft.wdjava.ui.champs.ElementVisitor;
import fr.pcsoft.wdjava.ui.champs.NavigationOrderComparator;
import fr.pcsoft.wdjava.ui.champs.WDChamp;
import fr.pcsoft.wdjava.ui.champs.fenetre.FenetreOuvrable;
import fr.pcsoft.wdjava.ui.champs.fenetre.ParentWindow;
import fr.pcsoft.wdjava.ui.champs.fenetreinterne.FenetreInterneSuperChamp;
import fr.pcsoft.wdjava.ui.champs.splitter.Splitter;
import fr.pcsoft.wdjava.ui.couleur.ColorConverter;

import java.util.ArrayList;
import java.util.Collections;

public abstract class ContainerManager 
	extends AbstractElementContainer
{
        
    // -16777215 : couleur non définie
    private int backgroundColor = -16777215;

    @Override
    public abstract ChampAnchorable getParentElement();
    
	public void applyAnchoring( final int rixDepart, final int riyDepart, final int larg, final int haut, final int style ) {
		if( !getParentElement().isAncrageActif() )		// Pas d'ancrage actif, on sort
		{
			return;
		}				
		// les splitters sont traités après l'ancrage de tous les champs
		final ArrayList<Splitter> listeSplitters = new ArrayList<Splitter>();
		for( final WDObjet w : children.values() ) {
			if( w.isChamp() ) {
				// Every child that reports isChamp is cast to ChampAnchorable, so each field child
				// must implement it. Splitters are anchored in this loop like any other field and
				// are only collected for the later pass.
				final ChampAnchorable champ = (ChampAnchorable)w;
				if( champ.isSplitter() ) {
					listeSplitters.add((Splitter)champ);
				}
				champ.appliquerAncrage(rixDepart,riyDepart,larg,haut,style );
			}
		}
		if( !listeSplitters.isEmpty() ) {
			for( final Splitter spl : listeSplitters ) {
				spl.updatePosition();
			}
		}
        
	}//applyAnchoring()
	
	/**
	 * A set colour is converted with ColorConverter.toAndroidColor. With no colour set, the method
	 * asks the nearest ChampEventSource ancestor's manager and repeats up the chain. If there is
	 * no such ancestor, the undefined marker itself is converted.
	 */
	public final int getEffectiveBackgroundColor() {
		int l;
        // couleur non définie : on prend celle du conteneur parent
        if (this.backgroundColor == -16777215) {
            final ChampEventSource parent = this.getParentElement().getParentOfType(ChampEventSource.class);
            if (parent != null) {
                final ContainerManager manager = (ContainerManager)parent.getConteneurManager();
                l = manager.getEffectiveBackgroundColor();
            }
            else {
                l = ColorConverter.toAndroidColor(this.backgroundColor);
            }
        }
        else {
        	l = ColorConverter.toAndroidColor(this.backgroundColor);
        }
        return l;
    }
	public void applyAnchoringFlags(final int pX,final int pY,final int pConfiguration)
	{
		// Bit 1 of pConfiguration means automatic anchoring, and then nothing is applied; bit 2
		// selects style 15 instead of 0. For pConfiguration 2, auto is false and bAncrage is true,
		// so the call is applyAnchoring(pX, pY, 0, 0, 15).
		final boolean ancrageAutomatique = (pConfiguration & 1) > 0;		
	    final WindowOwner pere = getParentElement();

	    // Only windows created outside, or internal window fields, go on to anchoring.
	    if ( pere.isFenetreCreeExt() || (pere instanceof FenetreInterneSuperChamp) ) {
	        if (!ancrageAutomatique) {
	            final boolean bAncrage = (pConfiguration & 2) > 0;
	            this.applyAnchoring(pX, pY, 0, 0, bAncrage ? 15 : 0);
	        }
	    }
	}//applyAnchoringFlags()

	public void applyResizeAnchoring(final int pLargeur,final int pHauteur,final int pConfiguration)
	{
		// Uses the same gate as applyAnchoringFlags, but the new width and height are passed as
		// the start values with zero size and style 0, and bit 2 is ignored. For pConfiguration 1,
		// nothing happens.
		final boolean ancrageAutomatique = (pConfiguration & 1) > 0;
	    final WindowOwner pere = getParentElement();

	    if ( pere.isFenetreCreeExt() || (pere instanceof FenetreInterneSuperChamp) ) {
	        if (!ancrageAutomatique) {
	            this.applyAnchoring(pLargeur, pHauteur, 0, 0, 0);
	        }
	    }
	}//applyResizeAnchoring()

    /**
     * Sorts a copy of the children with NavigationOrderComparator. Each navigable field is
     * appended to the window's list and given the index it just took, so order numbers follow the
     * sort. majOrdreNavigation is called on every field, navigable or not, and pFenetre must be a
     * ParentWindow.
     */
    public void updateNavigationOrder( final FenetreOuvrable pFenetre ) {
        final ArrayList listeOrdreChampNavigation = new ArrayList(children.values());
        Collections.sort(listeOrdreChampNavigation, new NavigationOrderComparator());
        for( int i=0;i<listeOrdreChampNavigation.size();++i ) {
        	final ChampObjet objet = (ChampObjet)listeOrdreChampNavigation.get(i);
        	if( objet.isChamp() ) 
        	{        		
                final ChampAnchorable champ = (ChampAnchorable)objet;
                if (champ.estNavigable(false)) {
                    ((ParentWindow)pFenetre).ajouterChampNavigable(champ);
                    champ.setOrdreNavigation(((ParentWindow)pFenetre).getNbChampNavigable() - 1);
                }
                champ.majOrdreNavigation(pFenetre);
        	}
        }
    }
    
    /**
     * Only children that report isChamp are visited, and other elements neither get a call nor end
     * the walk. A false return from visitChamp stops the walk, and recursion into a field's
     * children happens right after that field.
     */
    public void forEachChamp(final ElementVisitor callback, final boolean pBRecursif) {
        for (final ChampObjet objet : this.children.values()) {
            if (objet.isChamp()) {
                if (!callback.visitChamp((WDChamp)objet)) {
                    break;
                }
                if (pBRecursif) {
                    objet.parcourirChamp(callback, pBRecursif);
                }
            }
        }
    }
	    
    public final void setBackgroundColor(final int x) {
        this.backgroundColor = x;
    }
    
    public final int getBackgroundColor() {
        return this.backgroundColor;
    }
    
    /**
     * This and the other visitor-based operations below cover only direct children, because they
     * pass false as the recursive flag.
     */
    public void resetAll(final boolean clearList) {
        this.forEachChamp(new ResetChampVisitor(this, clearList), false);
    }

    public void saveAllValues() {
        this.forEachElement(new SaveValueVisitor(this), false);
    }

    public void sourceToScreen(final String sourceName) {
        this.forEachChamp(new SourceToScreenVisitor(this, sourceName), false);
    }

    public boolean restoreAllValues() {
        this.forEachElement(new RestoreValueVisitor(this), false);
        // Always returns true, whatever each element's restore does.
        return true;
    }

    public void screenToSource(final String sourceName) {
        this.forEachChamp(new ScreenToSourceVisitor(this, sourceName), false);
    }
    
	@Override
	public void addElement(final String nom, final ChampObjet element) {
        // After the base class stores the element and sets its parent, an anchorable element is
        // also installed on the parent element, which must then be a ChampEventSource.
        super.addElement(nom, element);
        if (element instanceof ChampAnchorable) {
            ((ChampEventSource)this.getParentElement()).installerChamp((ChampAnchorable)element);
        }
    }
    
    public final void applyParallax(final int widthRatio, final int heightRatio) {
        // Every field gets the same two ratios, and other elements are skipped.
        for (final ChampObjet objet : this.children.values()) {
            if (objet.isChamp()) {
                ((ChampAnchorable)objet).doParallax(widthRatio, heightRatio);
            }
        }
    }
            
    public final void updatePlan(final int pPlan)
    {
        this.forEachChamp((ElementVisitor)new PlanUpdateVisitor(this, pPlan), false);
    }
    
    @Override
    public final void sendRedrawPCode()
    {
        // The broadcast runs when no window is found or the window is not both open and shown.
        // Otherwise it runs only if the parent is the window itself, an internal window field, or
        // inside one. For example, a group in an open, shown window and outside any internal
        // window gets no redraw.
        boolean bExec = true;
        final WindowOwner pere = this.getParentElement();
        // The window is the parent element itself when it is a window, otherwise its
        // getFenetreMere(); in the first case the parent must be a ParentWindow.
        final ParentWindow fenetre = (ParentWindow)(pere.isFenetre() ? pere : ((ParentWindow)pere.getFenetreMere()));
        if (fenetre != null) {
            if (fenetre.estOuverteEtAffichee()) {
                bExec = (pere.isFenetre() || (pere instanceof FenetreInterneSuperChamp) || (pere.getParentOfType(FenetreInterneSuperChamp.class) != null));
            }
        }
        if (bExec) {
            super.sendRedrawPCode();
        }
    }
    
    @Override
    public final void sendUpdatePCode() {
        // Filters like sendRedrawPCode, except that a parent which is the window itself does not
        // pass. In an open, shown window, only internal window fields and what lies inside them
        // get the update.
        boolean bExec = true;
        
        final WindowOwner pere = this.getParentElement();
        final ParentWindow fenetre = (ParentWindow)(pere.isFenetre() ? pere : ((ParentWindow)pere.getFenetreMere()));
        
        if (fenetre != null && fenetre.estOuverteEtAffichee()) {
            bExec = ((pere instanceof FenetreInterneSuperChamp) || (pere.getParentOfType(FenetreInterneSuperChamp.class) != null));
        }
        if (bExec) {
            super.sendUpdatePCode();
        }
    }
		

    /** Initialisation of the container's elements. */
    public void initAll() {
        // Each init step walks a copy of the children, so elements added or removed by an init
        // call do not disturb the loop in progress.
        for (final ChampObjet objet : new ArrayList<ChampObjet>(this.children.values())) {
            objet.init();
        }
    }

    public void postInitAll() {
        for (final ChampObjet objet : new ArrayList<ChampObjet>(this.children.values())) {
            objet.postInit();
        }
    }

    public void finInitAll() {
        for (final ChampObjet objet : new ArrayList<ChampObjet>(this.children.values())) {
            objet.finInit();
        }
    }
}// class ContainerManager
