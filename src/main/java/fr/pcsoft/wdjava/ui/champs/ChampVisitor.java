package fr.pcsoft.wdjava.ui.champs;

/**
 * Traitement appliqué aux objets et aux champs d'un conteneur : l'ElementVisitor des champs, sous son autre nom.
 */
public interface ChampVisitor extends ElementVisitor
{
}
