package fr.pcsoft.wdjava.etat;

import fr.pcsoft.wdjava.core.utils.WeakObjectCache;
import fr.pcsoft.wdjava.ui.ChampObjet;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Fils d'un état par identifiant (les appels du moteur d'impression les désignent ainsi), trouvés une fois parmi
 * ses blocs et champs.
 */
class CacheFilsEtat extends WeakObjectCache<Long, ChampObjet>
{
	private final WDEtat etat;

	CacheFilsEtat(WDEtat etat)
	{
		this.etat = etat;
	}

	@Override
	protected Map<Long, WeakReference<ChampObjet>> createMap()
	{
		return new HashMap<Long, WeakReference<ChampObjet>>();
	}

	@Override
	protected ChampObjet createObject(Long identifiant)
	{
		return etat.getFils(identifiant.longValue());
	}
}
