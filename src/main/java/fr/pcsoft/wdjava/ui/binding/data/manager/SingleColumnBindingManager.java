package fr.pcsoft.wdjava.ui.binding.data.manager;

import fr.pcsoft.wdjava.core.access.AccessMode;
import fr.pcsoft.wdjava.core.binding.DataBinding;
import fr.pcsoft.wdjava.database.hf.binding.HFDataBinding;
import fr.pcsoft.wdjava.database.hyperfile.HFColumn;
import fr.pcsoft.wdjava.database.hyperfile.HFRecord;
import fr.pcsoft.wdjava.database.hyperfile.WDHF_Contexte;
import fr.pcsoft.wdjava.ui.binding.source.SourceBindingManager;
import fr.pcsoft.wdjava.ui.champs.ChampListe;
import fr.pcsoft.wdjava.ui.champs.repeatedzone.TableRowItem;
import fr.pcsoft.wdjava.ui.champs.repeatedzone.WDAttributZR;
import fr.pcsoft.wdjava.ui.champs.repeatedzone.WDZoneRepetee;

/**
 * Liaison d'une zone répétée à son fichier parcouru, en accès direct : à chaque affichage, les enregistrements du
 * fichier sont lus dans l'ordre de la rubrique parcourue (vide : la rubrique courante du fichier), une ligne par
 * enregistrement ; chaque attribut dont le champ est lié à une rubrique prend la valeur de la rubrique.
 */
public class SingleColumnBindingManager implements SourceBindingManager, ChampListe.Source
{
	protected final WDZoneRepetee zone;

	public SingleColumnBindingManager(WDZoneRepetee zone)
	{
		this.zone = zone;
	}

	@Override
	public AccessMode getAccessMode()
	{
		return AccessMode.DIRECT_ACCESS;
	}

	@Override
	public int getRowCount()
	{
		return zone.getDataModel().getItemCount();
	}

	@Override
	public void remplir()
	{
		String nomFichier = zone.getFichierParcouru().getString();
		HFRecord fichier = nomFichier.isEmpty() ? null : WDHF_Contexte.getActiveContext().findElement(nomFichier);
		if (fichier == null)
			return;
		String nomRubrique = zone.getRubriqueParcourue();
		HFColumn rubrique = nomRubrique.isEmpty() ? fichier.getCurrentRubrique() : (HFColumn) fichier.getRubriqueSansCasseNiAccent(nomRubrique);
		// la rubrique liée à chaque attribut, cherchée une fois pour tous les enregistrements
		java.util.Map<Integer, HFColumn> rubriquesLiees = new java.util.LinkedHashMap<Integer, HFColumn>();
		for (WDAttributZR attribut : zone.getAttributs())
		{
			DataBinding liaison = attribut.getLiaisonDataBinding();
			if (!(liaison instanceof HFDataBinding))
				continue;
			HFDataBinding liaisonHF = (HFDataBinding) liaison;
			if (liaisonHF.getFichier().isEmpty())
				liaisonHF.setFichier(nomFichier);
			Object rubriqueLiee = liaisonHF.getItemInfo();
			if (rubriqueLiee instanceof HFColumn)
				rubriquesLiees.put(attribut.getIndiceAttribut(), (HFColumn) rubriqueLiee);
		}
		zone.getDataModel().removeAllItems();
		for (boolean lu = fichier.loadRecord(rubrique, true, true, 0L); lu; lu = fichier.fetchRows(rubrique, true, true, 1, 0))
		{
			TableRowItem ligne = new TableRowItem();
			for (java.util.Map.Entry<Integer, HFColumn> rubriqueLiee : rubriquesLiees.entrySet())
				ligne.setAttributeValue(rubriqueLiee.getKey(), rubriqueLiee.getValue().getValeur().getClone());
			zone.getDataModel().addItem(ligne, false);
		}
		zone.getDataModel().notifyDataChanged();
	}
}
