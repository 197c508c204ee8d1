package fr.pcsoft.wdjava.ui.champs.onglet;

import fr.pcsoft.wdjava.ui.champs.ChampDescriptor;
import fr.pcsoft.wdjava.ui.champs.ChampEventSource;

public interface OngletChampHost extends ChampEventSource {
    /**
     * Trouve le volet responsable du champ donné.
     */
    TabContainer getVoletFromChamp(ChampDescriptor child);

}
