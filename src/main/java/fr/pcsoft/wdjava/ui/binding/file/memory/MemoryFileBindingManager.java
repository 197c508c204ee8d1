package fr.pcsoft.wdjava.ui.binding.file.memory;

import fr.pcsoft.wdjava.core.binding.DataBinding;
import fr.pcsoft.wdjava.database.hf.binding.HFDataBinding;
import fr.pcsoft.wdjava.database.hyperfile.HFColumn;
import fr.pcsoft.wdjava.database.hyperfile.HFRecord;
import fr.pcsoft.wdjava.database.hyperfile.WDHF_Contexte;
import fr.pcsoft.wdjava.ui.champs.ChampListe;
import fr.pcsoft.wdjava.ui.champs.combo.WDCombo;

/**
 * Liaison d'une combo au fichier qu'elle parcourt, chargé en mémoire à sa création : un élément par enregistrement
 * du fichier, dans l'ordre de sa rubrique courante, qui affiche la rubrique liée au champ (setLiaisonFichier ; son
 * fichier vide : le fichier parcouru). L'élément choisi replace le fichier sur son enregistrement.
 */
public class MemoryFileBindingManager implements ChampListe.BindingManager
{
	private HFRecord fichier = null;
	private HFColumn rubriqueParcours = null;

	public MemoryFileBindingManager(WDCombo combo)
	{
		String nomFichier = combo.getFichierParcouru().getString();
		HFRecord source = nomFichier.isEmpty() ? null : WDHF_Contexte.getActiveContext().findElement(nomFichier);
		DataBinding liaison = combo.getLiaisonDataBinding();
		if (source == null || !(liaison instanceof HFDataBinding))
			return;
		if (((HFDataBinding) liaison).getFichier().isEmpty())
			((HFDataBinding) liaison).setFichier(nomFichier);
		Object info = ((HFDataBinding) liaison).getItemInfo();
		if (!(info instanceof HFColumn))
			return;
		HFColumn rubrique = (HFColumn) info;
		fichier = source;
		rubriqueParcours = source.getCurrentRubrique();
		for (boolean lu = lire(0); lu; lu = fichier.fetchRows(rubriqueParcours, true, true, 1, 0))
			combo.ajouterElement(rubrique.getString(), null);
	}

	/** Le fichier se place sur l'enregistrement de ce rang. */
	private boolean lire(int rang)
	{
		boolean lu = fichier.loadRecord(rubriqueParcours, true, true, 0L);
		for (int i = 0; lu && i < rang; i++)
			lu = fichier.fetchRows(rubriqueParcours, true, true, 1, 0);
		return lu;
	}

	@Override
	public void selectRange(int debut, int fin, boolean selection)
	{
		if (fichier != null && selection)
			lire(debut);
	}
}
