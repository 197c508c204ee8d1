package fr.pcsoft.wdjava.ui.champs;

/**
 * Objet qui tient des champs (un état, un bloc d'état).
 */
public interface IFieldContainer
{
}
