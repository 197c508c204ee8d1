package fr.pcsoft.wdjava.ui.champs.multimedia;

/**
 * Place de la vidéo dans le champ multimédia : centrée à sa taille, ou agrandie à tout le champ.
 */
enum TailleVideo
{
	CENTRER, AGRANDIR
}
