package fr.pcsoft.wdjava.core;

/**
 * Élément qui se soumet à un traitement ({@link Visitor}).
 */
public interface IVisitable<T>
{
	void accept(Visitor<T> visitor);
}
