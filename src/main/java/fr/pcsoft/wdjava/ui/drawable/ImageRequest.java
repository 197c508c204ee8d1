package fr.pcsoft.wdjava.ui.drawable;

/**
 * Demandeur du chargement de l'image d'un champ image (une ligne de zone répétée qui l'affiche).
 */
public interface ImageRequest
{
}
