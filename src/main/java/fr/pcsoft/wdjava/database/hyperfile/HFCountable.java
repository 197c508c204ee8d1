package fr.pcsoft.wdjava.database.hyperfile;

/**
 * Marque les objets du moteur HF (fichier, parcours, erreur) qu'un contexte HF tient et peut dupliquer.
 */
public interface HFCountable
{
}
