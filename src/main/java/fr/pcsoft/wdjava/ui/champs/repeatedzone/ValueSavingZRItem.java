package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import android.graphics.Rect;
import android.view.View;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.ui.champs.ChampAnchorable;
import fr.pcsoft.wdjava.ui.champs.ChampAttribut;

import java.util.Iterator;

/**
 * Editeur de la zone répétée qui édite directement la vue de la répétition.
 * La position éditée est stockée dans la valeur interne de la zone.
 */
public class ValueSavingZRItem extends CellEditor
{
	/**
	 * Vue de la répétition éditée
	 */
	private View repetitionView=null;
	
	public ValueSavingZRItem(WDZoneRepetee parentZone)
	{
		super(parentZone);
	}

	@Override
	public View getEditorView()
	{
		return repetitionView;
	}

	@Override
	protected void bindEditor(int position, WDAbstractZRRenderer.AbstractRepetitionView repetitionView, ChampAnchorable editedChamp)
	{
		boolean newRow=false;
		if (hasValidPosition())
		{
			if (position==currentPosition)
			{
				if (this.editedChamp==editedChamp)return;
				commitEdit(false);
			}
			else
			{
				tryEditWithoutCommit();
				newRow=true;
			}
		}
		else newRow=true;

		this.repetitionView=repetitionView.getContentView();
		currentPosition=position;
		this.editedChamp=editedChamp;
		zone.getRenderer().onBindEditor(newRow);
		
		selectOrClick();
		zone.setValeurInterne(currentPosition);

		if (newRow)
			zone.appelPCode(19);
	}

	@Override
	public void setEditorBounds(Rect rect)
	{
	}

	@Override
	public int getEditorType()
	{
		return 1;
	}

	@Override
	protected void applyEditedValue()
	{
		TableRowItem editedItem=getEditedItem();
		if (editedItem==null)return;

		ChampAnchorable champEdition=null;
		View v=this.repetitionView;
		if (v instanceof ZRItemView)
			champEdition=((ZRItemView)v).findClone(editedChamp);

		// Si la valeur doit être sauvée en fin d'édition -> mise à jour de l'item édité
		if (editedChamp.isSauverValeurEnFinEditionZR() && champEdition!=null)
		{
			// recherche de l'attribut associé à la propriété valeur
			Iterator<ChampAttribut> iterateurAttributs=editedChamp.getIterateurAttributs();
			if (iterateurAttributs!=null)
			{
				ChampAttribut attribut;
				WDAttributZR attributZR;
				while (iterateurAttributs.hasNext())
				{
					attribut=iterateurAttributs.next();
					if (attribut!=null)
					{
						attributZR=(WDAttributZR)attribut;
						if (attributZR.getProprieteAssocie()==EWDPropriete.PROP_VALEUR)
						{
							editedItem.setAttributeValue(attributZR.getIndiceAttribut(),champEdition.getValeurPropriete(attributZR.getProprieteAssocie()));
							break;
						}
					}
				}
			}
		}
	}

	@Override
	protected void endEdit(boolean bModeValide)
	{
		super.endEdit(bModeValide);
		if (repetitionView!=null)
		{
			View w=repetitionView.findFocus();
			if (w!=null)
				w.clearFocus();
		}
		repetitionView=null;
	}
}
