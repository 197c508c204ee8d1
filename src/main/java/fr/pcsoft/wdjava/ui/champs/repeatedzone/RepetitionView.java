package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import fr.pcsoft.wdjava.ui.champs.ChampAnchorable;
import fr.pcsoft.wdjava.ui.utils.ViewUtils;

import java.util.Iterator;

/**
 *
 * Vue de répétition par défaut pour la zone répétée.
 *
 */
public class RepetitionView extends WDAbstractZRRenderer.AbstractRepetitionView
{
    /**
     * Le renderer associé
     */
    final DefaultZRRenderer outer;

    /**
     * Indique si la position a changé lors du dernier positionnement.
     */
    private boolean positionChanged = false;

    /**
     * Le status du layout associé à la ligne.
     */
    private LayoutState layoutState = new LayoutState();

    public RepetitionView(DefaultZRRenderer _renderer, Context _context, boolean _forFullScreen)
    {
        _renderer.super(_context,_forFullScreen);
        outer = _renderer;
    }

    @Override
    public void setPosition(int _position)
    {
        // Compared before super.setPosition, so position still holds the old row. The flag is used
        // later by updateDisplay.
        positionChanged = position != _position;
        if (positionChanged)
        {
            // Si une édition en ligne est en cours sur cette ligne, on la termine.
            CellEditor editor = outer.zone.getEditor();
            // The view is being reused for another row, so an inline edit on its old row is ended
            // first.
            if (outer.zone.isEditing() && editor.getEditorType() == CellEditor.MODE_INLINE)
            {
                if (outer.zone.convertirIndiceVueVersModele(editor.getPosition()) == position)
                {
                    editor.tryEditWithoutCommit();
                    ViewUtils.resetFocus();
                }
            }

        }
        super.setPosition(_position);
    }

    /**
     *
     * La méthode qui permet d'obtenir le champ éditable associé à un point particulier
     * du contenu de la ligne.
     *
     * @param _x
     *            La position X du point à traiter
     * @param _y
     *            La position y du point à traiter
     * @return Le clone associé au champ visé dans la ligne de la zone répétée ou <code>null</code>.
     */
    @Override
    public ChampAnchorable getChampAt(int _x, int _y)
    {
    		ZRItemView v  =(ZRItemView) getItemView();
    		Rect bound = new Rect();
    		Iterator<ChampAnchorable> itr = v.getChamps();
    		ChampAnchorable temp = null,temp2 = null;
    		// Every champ is checked, and the last one that matches wins.
    		while(itr.hasNext())
    		{
    			temp = itr.next();
    			if(temp.isChampEditableDansZR() == false)
    				continue;
    			View shellControl = temp.getCompPrincipal();
    			View container = temp.getCompConteneur();
    			// The container's hit rect is in this row's coordinates, like _x and _y.
    			container.getHitRect(bound);
    			// C'est déjà en coordonnée locale
    			if( bound.contains( _x,  _y) == false)
    				continue;
    			// When the main component is nested in a container, the point must also fall
    			// inside the main component.
    			if(shellControl != container)
    			{
    				shellControl.getHitRect(bound);
    				// Le composant principal est retranscrit dans les coordonnées du conteneur
    				bound.bottom+=container.getTop();
    				bound.top+=container.getTop();
    				bound.right+=container.getLeft();
    				bound.left+=container.getLeft();
    				if( bound.contains( _x,  _y) == false)
    					continue;
    			}
    			// A visible match that cannot be edited at this position clears any earlier match.
    			// Invisible matches leave it unchanged.
    			if(temp._isVisible())
    			{
    				if( outer.zone.isCanEditChamp(position, temp))
    					temp2 = temp;
    				else
    					temp2 = null;
    			}
    		}
    		// Callers receive the source clone, never the champ from the row.
    		return temp2 !=null?temp2.getChampSourceClone():null;
    }

    /**
     * La méthode qui force l'état d'agencement des contrôles intégrés à la ligne.
     *
     * @param _orientation
     */
    @Override
    public void setAgencement(int _orientation)
    {

        ZRItemView v  =(ZRItemView) getItemView();
        if(v != null)
        {

	    		Iterator<ChampAnchorable> itr = v.getChamps();
	    		while(itr.hasNext())
	    		{
	    			itr.next().setAgencement(_orientation);
	    		}
        }
    }

    /**
     * Positionne les champs de la ligne avec les valeurs de l'item.
     */
    @Override
    public void bindItem(TableRowItem _item)
    {
        ZRItemView v  =(ZRItemView) getItemView();
        // Hidden item views are not bound.
        if(v != null && v.getVisibility() == View.VISIBLE)
        {
            // Full-screen rows take their layout from the full-screen view instead of the zone's
            // cell layout.
            if (fullScreen)
            {
                outer.zone.getFullScreenView().initLayoutParams(layoutState, _item);
            }
            else
            {
                outer.zone.initCellLayoutParams(layoutState, _item);
            }
            v.bindItem(_item,layoutState);
        }
    }

    /**
     * Met à jour les données affichées par la ligne.
     *
     */
    @Override
    protected void updateDisplay()
    {
        TableRowItem item = getItem();
        if (item != null)
        {
            ((ZRItemView)getItemView()).updateValues(item,positionChanged);
        }
    }

    @Override
    protected ViewGroup createRuptureView(Context context, WDRuptureZR _wdRuptureZR)
    {
        return new HeaderRuptureLayout(this, context, _wdRuptureZR);
    }

    @Override
    public void updateRupture(int _pos)
    {
        // The rupture rows are refreshed after the parent update, so they show the current item's
        // values.
        super.updateRupture(_pos);
        refreshChildren();
    }

    @Override
    public void updateRuptureState(int _state, boolean _force)
    {
        super.updateRuptureState(_state,_force);
        refreshChildren();
    }

    /**
     * Met à jour l'ensemble des items associés aux ruptures.
     */
    private final void refreshChildren()
    {
        TableRowItem item = getItem();
        if (item != null)
        {
            int n = getChildCount();
            View child;
            for (int i = 0; i < n; i++)
            {
                child = getChildAt(i);

                // Only rupture rows are refreshed; other children are skipped.
                if (child instanceof RuptureRowView)
                {
                    AbstractChampZRContainer champZR = ((RuptureRowView)child).getChampContainer();
                    if (champZR != null)
                    {
                        champZR.applyValues(item,false);
                    }
                }
            }
        }
    }

    @Override
    protected ViewGroup createItemView(Context context)
    {
        return new ZRItemView(outer,context);
    }
}
