/*
 * Generic list backed by a synchronized Vector; get throws ArrayIndexOutOfBoundsException outside
 * the list.
 */
package com.taltavik.core;

import java.util.Vector;

public final class VectorList<T> {
    public Vector<T> items;

    public VectorList() {
        this.items = new Vector<T>();
    }

    public final void add(final T item) {
        this.items.addElement(item);
    }

    public final T get(final int index) {
        return this.items.elementAt(index);
    }

    /**
     * Removes only the first equal element and does nothing if none matches.
     */
    public final void remove(final T item) {
        this.items.removeElement(item);
    }
}
