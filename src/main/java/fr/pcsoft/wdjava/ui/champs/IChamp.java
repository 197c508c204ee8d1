package fr.pcsoft.wdjava.ui.champs;

/**
 * Interface d'un champ d'interface.
 */
public interface IChamp
{
	String getName();
}
