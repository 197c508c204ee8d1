package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.rdv.WDRendezVous;

/**
 * Keeps appointments whose location matches the resource and whose span overlaps the period;
 * repeating appointments skip the date test.
 */
class ResourcePeriodFilter implements RendezVousFilter {
	/**
	 * Ressource
	 */
	private String					resource;
	/**
	 * date de début
	 */
	private WDDateHeure				periodStart;
	/**
	 * date de fin
	 */
	private WDDateHeure				periodEnd;

	/**
	 * Constructeur de ResourcePeriodFilter
	 * 
	 * @param resource
	 *            Chaine
	 * @param start
	 *            WDDateHeure
	 * @param end
	 *            WDDateHeure
	 */
	ResourcePeriodFilter(String resource, WDDateHeure start,
			WDDateHeure end) {
		super();
		this.resource = resource;
		periodStart = start;
		periodEnd = end;
	}

	/**
	 * @see fr.pcsoft.wdjava.ui.champs.time.scheduler.RendezVousFilter#accept(fr.pcsoft.wdjava.rdv.WDRendezVous)
	 */
	@Override
	public boolean accept(WDRendezVous rdv) {
		// ressource vide : tous les RDV sont acceptés
		if (!StringUtils.isEmpty(resource)
				&& StringUtils.compare(rdv.getRessource(), resource, 20) != 0)
			return false;

		// cas d'un RDV avec répétition : accepté
		if (rdv.hasRepetition(true))
			return true;

		final WDDateHeure start = (WDDateHeure) rdv
				.getProp(EWDPropriete.PROP_DATEDEBUT);
		final WDDateHeure end = (WDDateHeure) rdv
				.getProp(EWDPropriete.PROP_DATEFIN);
		// Without a period start the start test does not run; a period end is tested alone too.
		if (periodStart != null) {
			// Rejects only when both bounds fall before the period, so 8:00–11:00 passes a period
			// starting 10:00.
			if (start.opInf(periodStart) && end.opInf(periodStart))
				return false;
		}
		if (periodEnd != null && start.opSup(periodEnd))
			return false;
		return true;
	}
}
