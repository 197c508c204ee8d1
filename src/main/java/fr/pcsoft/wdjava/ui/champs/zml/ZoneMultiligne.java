package fr.pcsoft.wdjava.ui.champs.zml;

/**
 * Zone multiligne contenue dans un champ, qui lui demande d'adapter sa hauteur à la sienne.
 */
public interface ZoneMultiligne
{
}
