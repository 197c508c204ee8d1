/*
 * Runs keys through StringUtils.normalize with the width given at construction in put, get,
 * containsKey and remove, so keys that normalize alike share one entry while keeping insertion
 * order.
 */
package fr.pcsoft.wdjava.core.utils;

import java.util.LinkedHashMap;

public class NormalizedKeyMap<T> extends LinkedHashMap<String, T>
{

   private int keyWidth = 0;

   @Override
   public T put (String key, T value)
   {
      return super.put (normalizeKey (key), value);
   }

   @Override
   public boolean containsKey (Object key)
   {
      return super.containsKey (normalizeKey (key));
   }

   public NormalizedKeyMap (int keywidth)
   {
      super ();
      keyWidth = keywidth;
   }

   final private String normalizeKey (Object key)
   {
      // A null key throws NullPointerException from toString.
      return StringUtils.normalize (key.toString (), keyWidth, 0);
   }

   @Override
   public T get (Object key)
   {
      return super.get (normalizeKey (key));
   }

   @Override
   public T remove (Object key)
   {
      return super.remove (normalizeKey (key));
   }
}
