package fr.pcsoft.wdjava.core;

/**
 * Valeur pouvant désigner une procédure de rappel : sa chaîne ({@link Object#toString()}) est le nom
 * de la procédure, à moins qu'elle ne fournisse elle-même le rappel.
 */
public interface Callbackable
{
}
