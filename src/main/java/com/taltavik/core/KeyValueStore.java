/*
 * Wraps a Hashtable with puts that log a warning on replacement and with array snapshots of its
 * keys and values. Hashtable rejects null keys and values with a NullPointerException, and
 * snapshot order is whatever the table's enumeration gives.
 */
package com.taltavik.core;

import java.util.Enumeration;
import java.util.Hashtable;

public class KeyValueStore {
    public Hashtable table;

    public KeyValueStore() {
        this.table = new Hashtable();
    }

    public final Object get(final Object key) {
        return this.table.get(key);
    }

    public final void put(final Object key, final Object value) {
        // Replacing is allowed; it only logs at warning level 2 first.
        if (this.table.containsKey(key)) {
            Logger.log("DictionaryKeyValue: key (" + key + ") exists already, replacing", (short) 2);
        }
        this.table.put(key, value);
    }

    public final Object remove(final Object key) {
        return this.table.remove(key);
    }

    public final boolean containsKey(final Object key) {
        return this.table.containsKey(key);
    }

    public final Object[] values() {
        final Enumeration<Object> elements = (Enumeration<Object>) this.table.elements();
        // The array is a snapshot sized from the current count, so callers may remove entries
        // while walking it.
        final Object[] array = new Object[this.table.size()];
        int index = 0;
        while (elements.hasMoreElements()) {
            array[index] = elements.nextElement();
            ++index;
        }
        return array;
    }

    public final Object[] keys() {
        final Enumeration<Object> keys = (Enumeration<Object>) this.table.keys();
        final Object[] array = new Object[this.table.size()];
        int index = 0;
        while (keys.hasMoreElements()) {
            array[index] = keys.nextElement();
            ++index;
        }
        return array;
    }
}
