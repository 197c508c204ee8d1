package fr.pcsoft.wdjava.database.hyperfile;

/**
 * Élément du contexte HF qui se ferme (fichier de données, requête).
 */
public interface HFCloseable
{
}
