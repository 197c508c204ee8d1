/*
 * Holds key-value entries in two views: an ordered list of entries and a map from key to entry.
 * Each entry supplies its own key through getKey. initialize must run before use because it
 * creates both views, while razVariable and release clear them and set them to null. Subclasses
 * provide createValue and may override createMap. Cloning rebuilds the map from the cloned list,
 * and text serialization writes each valid, serializable entry as a property named after its key;
 * binary serialization and both deserializers do nothing.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.KeyValueEntry;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.serialization.SerializationException;
import fr.pcsoft.wdjava.core.serialization.WDSerializable;
import fr.pcsoft.wdjava.core.serialization.binary.BinaryDeserializer;
import fr.pcsoft.wdjava.core.serialization.binary.BinarySerializer;
import fr.pcsoft.wdjava.core.serialization.text.TextDeserializer;
import fr.pcsoft.wdjava.core.serialization.text.TextSerializer;
import fr.pcsoft.wdjava.core.types.collection.AbstractCollection;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class WDKeyValueCollection<K,V extends WDObjet,T extends WDObjet & KeyValueEntry<K,V>> extends AbstractCollection<T> implements WDSerializable
{
   /**
    * Key index, package-visible; its entries are the same objects as those in items.
    */
   Map<K,T> itemsByKey;
   private List<T> items;

   abstract public T createValue(K p_cle);

   /**
    * Default HashMap keeps no order, so the entry order comes only from the items list.
    */
   protected Map<K,T> createMap()
   {
      return (new HashMap<K,T>());
   }

   @Override
   public void initialize()
   {
      // Both views are replaced, so calling this again discards any earlier content.
      items=new KeyValueList(this);
      itemsByKey=createMap();
   }

   public void release()
   {
      razVariable();
   }

   public void razVariable()
   {
      // The null checks let this run more than once; until initialize runs again, getItems returns
      // null.
      if(itemsByKey!=null)
      {
         itemsByKey.clear();
         itemsByKey=null;
      }

      if(items!=null)
      {
         items.clear();
         items=null;
      }
   }

   public final T getByKey(K p_cle)
   {
      // Map lookup only, returning null when the key is absent.
      return (itemsByKey.get(p_cle));
   }

   @Override
   public List<T> getItems()
   {
      return items;
   }

   protected void renameKey(K p_ancienneCle,K p_nouvelleCle)
   {
      // The new key must be absent, so renaming a key to itself also throws.
      if(itemsByKey.containsKey(p_nouvelleCle))
      {
         throw (new IllegalArgumentException());
      }

      // Only the index is changed here; the entry's own key is left as it was.
      T l_element=itemsByKey.remove(p_ancienneCle);

      itemsByKey.put(p_nouvelleCle,l_element);
   }

   public int getTypeVar()
   {
      return 143;
   }

   public boolean isVariableInterne()
   {
      return true;
   }

   public void deserialize(TextDeserializer p_deserialiseur) throws SerializationException
   {
   }

   public void deserialize(BinaryDeserializer p_deserialiseur) throws SerializationException
   {
   }

   @SuppressWarnings(value={"unchecked"})
   public WDObjet getClone()
   {
      WDKeyValueCollection<K,V,T> l_clone;
      l_clone=(WDKeyValueCollection<K,V,T>)super.getClone();

      // The cloned key index still points to the original items: rebuild it from the cloned list
      l_clone.itemsByKey.clear();
      for(Iterator<T> iter=l_clone.items.iterator();iter.hasNext();)
      {
         T l_objet=iter.next();
         l_clone.itemsByKey.put(l_objet.getKey(),l_objet);
      }
      return (l_clone);
   }

   @Override
   public void serialize(TextSerializer p_serialiseur) throws SerializationException
   {
      p_serialiseur.beginObject();
      for (T l_item : items)
      {
         // Entries that are not valid or not serializable are skipped, and each key is written
         // with toString.
         if(l_item.isValid() && l_item.isSerializable())
            p_serialiseur.writeProperty(l_item.getKey().toString(),l_item.getValue());
      }
      p_serialiseur.endObject();
   }

   @Override
   public void serialize(BinarySerializer p_serialiseur) throws IOException
   {
   }

   @Override
   public void clear()
   {
      if(items!=null)
      {
         items.clear();
      }
   }

   /** Ajoute l'élément (une paire clé-valeur) à la fin. */
   @Override
   public int pushElement(WDObjet p_element)
   {
      // Delegates with mode 0.
      return insertElement(p_element,0);
   }

   /** Ajoute l'élément à la fin ; il est rangé par sa clé. */
   protected void putItem(T p_element,int p_mode)
   {
      // Inserting at index size() appends to the list.
      items.add(items.size(),p_element);
   }

}
