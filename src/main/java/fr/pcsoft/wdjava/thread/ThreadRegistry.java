package fr.pcsoft.wdjava.thread;

/**
 * Interface pour les objets désirant pouvoir associer un ou plusieurs threads API WL à leur
 * instance.
 */
public interface ThreadRegistry
{

  public abstract void enregistrerThread(ThreadControl nouveauThread);

  public abstract void supprimerThread(ThreadControl threadTermine);

}
