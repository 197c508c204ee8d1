package fr.pcsoft.wdjava.api;

/**
 * Fonctions des fichiers de données (HF), dont les fichiers de données sont les types.
 */
public class WDAPIHF
{
}
