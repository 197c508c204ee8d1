package fr.pcsoft.wdjava.core.service;

/**
 * Service local de l'application, lié tant qu'elle en a besoin.
 */
public interface ServiceLocal
{
	void release();
}
