/*
 * Semaphore that refuses a release while no acquisition is held, throwing IllegalStateException
 * before any of the parent's checks; its message comes from the static key ky, formatted with no
 * arguments.
 */
package fr.pcsoft.wdjava.thread;

import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;

public class StrictSemaphore extends CountingSemaphore
{
  @Override
  public synchronized int release(int nb) 
  {
    // Only count zero is caught here; after close the count is -1, so the call reaches the
    // parent's nb-versus-count test instead.
    if(count == 0)
      throw new IllegalStateException(MessageFormatter.format(ky, new String[0]));      
    return super.release(nb);
  }
  
  private static String decryptChars(char[] data)
  {
    int size = data.length;
    for(int i = 0; i < size; i++)
    {
      // Each char is XORed with one of five values picked by its index modulo 5.
      data[i] ^= ((i % 5) == 0 ? (char)37 : (i % 5) == 1 ? (char)76 : (i % 5) == 2 ? (char)96 : (i % 5) == 3 ? (char)20 : (char)110);
    }
    return new String(data).intern();
  }


  private static final char[] prepareKey(String k)
  {
    char[] s = k.toCharArray();
    if(s.length == 1)
      s[0] ^= 110;
    return s;
  }
  private static final String ky = decryptChars(prepareKey(""));
}
