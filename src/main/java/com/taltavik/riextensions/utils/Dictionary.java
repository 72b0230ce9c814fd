package com.taltavik.riextensions.utils;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The extensions' key-value map, with core.KeyValueStore's shape. Backed by a Hashtable, so null
 * keys or values throw NullPointerException.
 */
public class Dictionary<K, V> {
    public Hashtable table;

    public Dictionary() {
        this.table = new Hashtable();
    }

    public Object get(Object key) {
        return this.table.get(key);
    }

    public void put(Object key, Object value) {
        this.table.put(key, value);
    }

    public Object remove(Object key) {
        return this.table.remove(key);
    }

    /** Returns a snapshot array. Later changes to the table do not affect it. */
    public Object[] keys() {
        Enumeration keys = this.table.keys();
        Object[] array = new Object[this.table.size()];
        int index = 0;
        while (keys.hasMoreElements()) {
            array[index] = keys.nextElement();
            ++index;
        }
        return array;
    }
}
