package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.IndexConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ProjectElement;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.ui.ChampObjet;
import fr.pcsoft.wdjava.ui.champs.ChampAnchorable;
import fr.pcsoft.wdjava.ui.champs.ChampAttribut;
import fr.pcsoft.wdjava.ui.champs.ChampOccurrence;
import fr.pcsoft.wdjava.ui.champs.table.colonne.ChampParams;

/**
 * Occurrence d'un champ de la zone répétée : ses propriétés sont lues et écrites dans les attributs de la ligne courante.
 */
public class RepeteeChamp extends ChampOccurrence {
	private final static char[] key = { 0x11, 0x0a, 0x1c, 0x19, 0x6f };
    private static final String namePrefix = decryptString( stringToChars( ""		) );
	private WDZoneRepetee parentZone		= null;
    /** Indique si un attribut est créé pour une propriété qui n'en a pas. */
	private boolean			attributesEnabled	= true;
	
    public RepeteeChamp(WDZoneRepetee pParentZone, ChampAnchorable pAncrage, int pIndiceColonne) {
        super(pAncrage,pIndiceColonne);
        parentZone=pParentZone;
    }
    public final void setAttributesEnabled(boolean pAttributesEnabled) {
    	attributesEnabled=pAttributesEnabled;
    }

    protected TableRowItem getCurrentItem() {
        return parentZone.getItemAt(IndexConverter.toListIndex(indice));
    }

    @Override
	protected WDObjet lirePropriete(final EWDPropriete pPropriete) {
        // Recherche l'attribut de la cellule correspondant à la propriété.
        final ChampAttribut mAttribut=champ.getAttribut(pPropriete);
		if (mAttribut!=null && mAttribut instanceof WDAttributZR) {
            // Il y a bien un attribut sur la cellule associé à la propriété : on récupère son occurrence.
			final TableRowItem mItem = getCurrentItem();
			if (mItem!=null) {
                final WDObjet mValue = mItem.getAttributeValue(((WDAttributZR)mAttribut).getIndiceAttribut());
				if (mValue != null)
					return mValue;
			}
		}
        // Pas d'occurrence d'atribut retourné : on retourne la valeur définie (si valide).
		if (mAttribut!=null) {
            final WDObjet mDefaultValue = mAttribut.getValeurDefautAttribut();
			if (mDefaultValue!=null)
				return mDefaultValue;
		}
		return champ.getValeurPropriete(pPropriete);
	}
	
	@Override
	protected void ecrirePropriete(final EWDPropriete pPropriete, final WDObjet pValue) {
        // Si les attributs sont actifs, on associe systématiquement un attribut de zone répétée à la propriété.
        ChampAttribut mAttribut=champ.getAttribut(pPropriete);
        if (attributesEnabled && (mAttribut==null || !(mAttribut instanceof WDAttributZR)))
			mAttribut = parentZone.creerAttribut( namePrefix+champ.getName()+pPropriete.ordinal(), pPropriete, champ);

		if (mAttribut!=null) {
			final TableRowItem mItem = getCurrentItem();
			if (mItem!=null) {
                mItem.setAttributeValue(((WDAttributZR) mAttribut).getIndiceAttribut(), pValue);
                // Notification de la modification de la valeur de l'attribut.
                parentZone.notifModifValeurAttribut((WDAttributZR) mAttribut, indice, pValue);
                // On redessine la cellule.
				parentZone.redessinerCellule(indice, true);
			}
		}      
		else {
			// On affecte à l'attribut du champ la valeur souhaitée.
            champ.affecterPropriete(pPropriete, pValue);
            // On informe la zone de la mise à jour de la propriété.
            parentZone.onChampPropertyValueChanged(champ, pPropriete, pValue);
        }
    }    
	
	@Override
    public ChampObjet getChampConteneur() {
        return parentZone;
    }
	
	@Override
	public void prendreFocus() throws WDException {
        // Recherche de la colonne de la table associée au champ.
		final ChampParams mColonne = champ.getTableColumn();
		if (mColonne!=null) {
            // Passage de la cellule en édition.
			mColonne.editCell(indice);
		}
	}
		
	@Override
	public ProjectElement getElementProjet() {
		return parentZone!=null ? parentZone.getElementProjet() : null;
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
