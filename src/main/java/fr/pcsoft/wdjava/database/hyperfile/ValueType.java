package fr.pcsoft.wdjava.database.hyperfile;

/**
 * Sorte d'élément qu'une description du contexte HF désigne par son nom.
 */
public enum ValueType
{
	ConnexionField,
	Element,
	RequeteRecord,
	Field
}
