package fr.pcsoft.wdjava.statistics;

import fr.pcsoft.wdjava.core.exception.WDCoreException;

/**
 * Classe de gestion des exceptions dans le domaine des fonctions statistiques.
 */
public class StatisticsException extends WDCoreException {

    public StatisticsException(String asErreur) {
        super(asErreur);
    }
}
