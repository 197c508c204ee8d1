/*
 * Holds a container's child elements by name and offers lookup, traversal, broadcast and release
 * over them. Lookups go by name or by numeric QUID and can descend into the children. A dotted
 * name is resolved one level at a time. Visitors walk the children through forEachElement, and the
 * send*PCode methods pass a fixed message number to every child. removeElementObject and
 * elementIterator check the map for null after releaseAll; the other methods expect it to still be
 * there.
 */
package fr.pcsoft.wdjava.ui;

import fr.pcsoft.wdjava.core.context.BaseContext;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.utils.NormalizedKeyMap;
import fr.pcsoft.wdjava.ui.champs.ChampHandle;
import fr.pcsoft.wdjava.ui.champs.ChampParent;
import fr.pcsoft.wdjava.ui.champs.ElementVisitor;

import java.util.Collection;
import java.util.Iterator;

public abstract class AbstractElementContainer 
	implements ChampHandle
{
	protected NormalizedKeyMap<ChampObjet> children = new NormalizedKeyMap<ChampObjet>(20);
	
    public abstract ChampObjet getParentElement();

	public ChampObjet findElement(final String fullName, final boolean recursive) {
        // nom composé : recherche du parent puis du fils direct
        final int n = fullName.indexOf('.');
        // For "a.b.c", n is 1: "a" is looked up with the same recursive flag, and if it is a
        // ChampParent its direct child "b.c" is returned. A name that starts or ends with a dot,
        // or whose first part is not a ChampParent, falls through to a lookup of the whole string.
        if (n > 0 && n < fullName.length() - 1)
        {
        	final ChampObjet objet = this.findElement(fullName.substring(0, n), recursive);
            if (objet instanceof ChampParent) {
                return ((ChampParent)objet).getFilsDirect(fullName.substring(n + 1));
            }
        }
        ChampObjet objet = this.children.get(fullName);
        // On a miss with recursion, each child is asked in map order through getFils, and the
        // first hit is returned; the result is null if none matches.
        if (objet == null && recursive) {
            for (final ChampObjet value : this.children.values()) {
                objet = value.getFils(fullName);
                if (objet != null) {
                    break;
                }
            }
        }
        return objet;
	}// findElement()

    /**
     * A false return from the visitor ends the whole walk. When recursive, each child's own
     * subtree is walked right after that child is visited.
     */
    public void forEachElement(final ElementVisitor pCB, final boolean pBRecursif) {
        for (final ChampObjet objet : this.children.values()) {
        	if (!pCB.visitElement(objet)) {
                break;
            }
            if (pBRecursif) {
                objet.parcourirObjetAPCode(pCB, pBRecursif);
            }
        }
    }

    private void dispatchPCode(final int pNumMessage) {
        // The values are copied to an array first, so elements added or removed while a message is
        // handled do not change the set visited in this loop.
        final Object[] lArray = this.children.values().toArray();
        for (int i = 0; i < lArray.length; ++i) {
        	final ChampObjet element = (ChampObjet)lArray[i];
            element.appelPCode(pNumMessage);
        }
    }
    
    public void releaseAll() {
        if (this.children != null) {
            for (final ChampObjet l : this.children.values()) {
                l.release();
            }
            this.children.clear();
            this.children = null;
        }
    }

    public void removeElement(final String nom) {
        final ChampObjet l = this.children.remove(nom);
        if (l != null) {
            final WDContexte contexte = WDAppelContexte.getContexte();
            // l'élément en cours d'exécution est libéré plus tard par le contexte appelant
            if (contexte.getCurrentObject() == l) {
                // The release is queued as a pending task on the context one level below the
                // current depth. If that context is null, the element leaves the map but is not
                // released here.
                final BaseContext l2 = contexte.getContextAt(contexte.getDepth() - 1);
                if (l2 != null) {
                    l2.addPendingTask(new ReleaseTask(this, l));
                }
            }
            else {
                l.release();
            }
        }
    }

    /**
     * Children are checked in map order: first each child's own QUID, then its subtree when
     * recursive. So a match deep under an earlier child wins over a later direct child. The method
     * returns null when nothing matches.
     */
    public ChampObjet findElementByQuid(final long quid, final boolean recursive) {
        
        final ChampObjet objet = null;
        for (final ChampObjet element : this.children.values()) {
        	if (element.getQUID() == quid)
        	{
                return element;
            }
        	if (recursive)
        	{
        		final ChampObjet objet2 = element.getFils(quid);
        		if (objet2 != null) {
                    return objet2;
                }
        		
        	}
        }
        return objet;
	}

	public void addElement(final String nom, final ChampObjet element) {// ajouterChamp
		// The element's parent is set to getParentElement(), not to this container.
		element.setPere(this.getParentElement());
        this.children.put(nom, element);
    }

    public void removeElementObject(final ChampObjet element) {
        if (this.children != null) {
            // The element is removed under its own name, so it is found only if it was added under
            // that name; it is not released here.
            this.children.remove(element.getName());
        }
    }
    
    public Iterator elementIterator() {
        if (this.children != null) {
            return this.children.values().iterator();
        }
        // Returns null rather than an empty iterator once releaseAll has run.
        return null;
    }
            
    public Collection<ChampObjet> getElements() {
        return this.children.values();
    }

    public void sendRedrawPCode() {
        this.dispatchPCode(14);
    }

    public void sendUpdatePCode() {
        this.dispatchPCode(35);
    }

    public void sendReleasePCode() {
        this.dispatchPCode(1118);
    }
    
}// class AbstractElementContainer
