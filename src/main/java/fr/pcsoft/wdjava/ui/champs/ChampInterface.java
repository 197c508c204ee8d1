package fr.pcsoft.wdjava.ui.champs;

/**
 * Champ vu par son contrôle (bouton...) : les fonctions propres à chaque sorte de champ s'y ajoutent.
 */
public interface ChampInterface
{
}
