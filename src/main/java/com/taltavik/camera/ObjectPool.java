/*
 * Keeps a list of ready-made instances per class: prewarm fills it, and acquire hands out the
 * first one and removes it.
 */
package com.taltavik.camera;

import com.taltavik.core.KeyValueStore;
import com.taltavik.core.ObjectList;

public final class ObjectPool {

    KeyValueStore poolsByType = new KeyValueStore();

    /**
     * Creates count instances through newInstance, so the class needs an accessible no-argument
     * constructor; a count of 0 creates no list.
     */
    public final void prewarm(Class type, int count) throws IllegalAccessException, InstantiationException {
        for (int i = 0; i < count; i++) {
            Object obj = type.newInstance();
            if (this.poolsByType.get(type) == null) {
                this.poolsByType.put(type, new ObjectList());
            }
            ((ObjectList) this.poolsByType.get(type)).add(obj);
        }
    }

    public final Object acquire(Class type) {

        Object result = null;

        // Returns null when the class was never prewarmed or its list is empty.
        if (this.poolsByType.get(type) != null) {
            if (((ObjectList) this.poolsByType.get(type)).items.size() == 0) {
                result = null;
            } else {
                result = ((ObjectList) this.poolsByType.get(type)).get(0);
                ((ObjectList) this.poolsByType.get(type)).removeAt(0);
            }
        }
        return result;
    }

}
