package fr.pcsoft.wdjava.ui.champs.image;

/**
 * Mode de manipulation de l'image au toucher : aucun, simple (défilement) ou multitouch (zoom).
 */
public enum TouchMode
{
  AUCUN,
  SIMPLE,
  MULTITOUCH
}
