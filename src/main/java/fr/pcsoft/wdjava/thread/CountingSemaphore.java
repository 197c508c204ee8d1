package fr.pcsoft.wdjava.thread;

import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;

/**
 * Cette classe implémente un sémaphore compté (i.e qui peut être obtenu plusieurs fois
 * jusqu'à un nombre maximal d'obtentions). Les objets qui l'utilisent doivent appeler
 * la méthode {@link #release(int)} et non {@link #notify}.
 */
public class CountingSemaphore
{
  /**  Nombre d'obtentions autorisées */
  private int maxCount = 1;
  /**  Nombre d'obtention courant */
  protected int count = 0;


  /**
   * Constructeur standard
   * @param maxCount
   * le compte max.
   */
  public CountingSemaphore(final int maxCount, final int current) throws java.lang.IllegalArgumentException
  {
    super();
    if(!(maxCount >= 1 && current >= 0 && current <= maxCount))
      throw new IllegalArgumentException(MessageFormatter.format(messages[0], new String[0]));
    this.maxCount = maxCount;
    this.count = current;
  }


  public CountingSemaphore()
  {
    super();
  }

  /**
   * Tente d'obtenir le sémaphore
   *
   * @return true si obtenu, false si timout dépassé
   */
  public synchronized boolean acquire(final int timeOut) throws java.lang.InterruptedException
  {
    // Si la valeur du comptage atteint l'obtention max, on attend qu'elle diminue
    // le bloc while est quand même requis pour filtrer les interruptions non désirées par nous
    final long t0 = System.currentTimeMillis();
    long elapsed = 0;
    int timeOutRemaining = timeOut;
    Thread ct = Thread.currentThread();

    // Tant que le nombre max d'obtentions est atteint, on attend
    while(this.count >= 1 && this.count == maxCount)
    {
      // si pas d'obtention et timout dépassé on sort
      if(!ThreadManager.waitOn(this, timeOutRemaining))
      {
        return false;
      }
      elapsed = System.currentTimeMillis() - t0;
      timeOutRemaining = timeOut < 0 ? timeOut : (int)Math.max(0, timeOut - Math.max(0, elapsed));
    }

    // sémaphore fermé : obtention sans comptage
    if(this.count < 0)
    {
      return true;
    }

    this.count++;

    // enregistrement de l'obtention auprès du thread courant
    if(ct instanceof BaseThread)
    {
      ((BaseThread)ct).addHold(this);;
    }

    return true;
  }

  /**
   * libère le sémaphore et notifie les objets en attente d'obtention.
   *
   */
  public synchronized int release(final int nb) throws java.lang.IllegalArgumentException
  {
    if(nb > this.count)
    {
      throw new IllegalArgumentException(MessageFormatter.format(messages[1], new String[0]));
    }

    if(this.count == maxCount)
    {
      // réveil des threads en attente
      for(int i = 0; i <= nb; i++)
      {
        notify();
      }
    }

    this.count -= nb;

    Thread ct = Thread.currentThread();
    if(ct instanceof BaseThread)
    {
      ((BaseThread)ct).removeHold(this);
    }

    return this.count;
  }

  /**
   * Ferme le sémaphore en réveillant tous les objets en attente ; les obtentions
   * suivantes réussissent sans attente.
   */
  public synchronized void close()
  {
    notifyAll();
    this.count = -1;
  }



  private static final String[]messages = {
  decryptChars(prepareKey("")),
  decryptChars(prepareKey(""))};

  private static String decryptChars(char[] data)
  {
    int size = data.length;
    for(int i = 0; i < size; i++)
    {
      data[i] ^= ((i % 5) == 0 ? (char)11 : (i % 5) == 1 ? (char)120 : (i % 5) == 2 ? (char)108 : (i % 5) == 3 ? (char)69 : (char)3);
    }
    return new String(data).intern();
  }


  private static final char[] prepareKey(String k)
  {
    char[] s = k.toCharArray();
    if(s.length == 1)
      s[0] ^= 3;
    return s;
  }
}
