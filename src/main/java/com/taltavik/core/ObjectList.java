/*
 * Generic list backed by an ArrayList; get and removeAt throw IndexOutOfBoundsException outside 0
 * to size − 1.
 */
package com.taltavik.core;

import java.util.ArrayList;

public final class ObjectList<T> {
    public ArrayList<T> items;

    public ObjectList() {
        this.items = new ArrayList<T>();
    }

    public ObjectList(final int capacity) {
        this.items = new ArrayList<T>(capacity);
    }

    public final void add(final T item) {
        this.items.add(item);
    }

    public final T get(final int index) {
        return this.items.get(index);
    }

    /**
     * Later items shift down by one index.
     */
    public final void removeAt(final int index) {
        this.items.remove(index);
    }

    /**
     * Compares with equals and gives -1 when the item is absent.
     */
    public final int indexOf(final T item) {
        return this.items.indexOf(item);
    }

    public final boolean contains(final T item) {
        return this.items.contains(item);
    }

    @Override
    public final String toString() {
        return this.items.toString();
    }
}
