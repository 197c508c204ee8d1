package fr.pcsoft.wdjava.ui;

/**
 * Composant d'interface d'un champ (jauge, conteneur d'onglets...).
 */
public interface ComponentBase
{
}
