/*
 * A HashMap that passes every key through StringUtils.convertCase, using the mode given at
 * construction, in put, get, containsKey and remove. Entries are therefore stored and looked up
 * under the converted form. A null key throws NullPointerException from toString.
 */
package fr.pcsoft.wdjava.core.utils;

import java.util.HashMap;

public class EncodedKeyMap<T> extends HashMap<String, T>
{

    private int keyMode = 0;

    @Override
    public boolean containsKey(final Object key)
    {
        return super.containsKey( normalizeKey(key) );
    }

    public EncodedKeyMap(final int keyMode)
    {
        super();
        this.keyMode = keyMode;
    }

    private final String normalizeKey(final Object key)
    {
        return StringUtils.convertCase(key.toString(), keyMode, 0);
    }

    @Override
    public T remove(final Object key)
    {
        return super.remove(normalizeKey( key ));
    }

    @Override
    public T get(final Object key)
    {
        return super.get(normalizeKey( key ));
    }

    @Override
    public T put(final String key, final T value)
    {
        return super.put(normalizeKey( key ), value);
    }
}
