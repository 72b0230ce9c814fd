package com.taltavik.camera;

import com.taltavik.core.ObjectList;
import com.taltavik.core.PlatformService;

/**
 * Each value is returned once per round in random order. Duplicates in the initial array count as
 * separate draws.
 */
public final class ShuffleBag {

    private int[] initialValues;    //:: Initial values provided before reseed.
    private ObjectList bag;    //:: Queue of values to pop.

    /// <summary>
    /// After popping all seeds once, the bag is reseeded with the initial values.
    /// </summary>
    /// <param name="initialValues">The initial values.</param>
    public ShuffleBag(int[] initialValues) {
        this.initialValues = initialValues;
        refill();
    }

    /// <summary>
    /// Returns a randomly picked remaining value.
    /// If all the values have popped, the bag is reseeded.
    /// </summary>
    public final int next() {
        // This uses the current number of remaining values; an empty initial array leaves the bag
        // empty.
        int index = PlatformService.randomInt(bag.items.size());
        int result = (Integer) bag.get(index);
        bag.removeAt(index);
        // The bag is refilled as soon as the last value is taken, so it holds values again before
        // the next call.
        if (bag.items.size() == 0) {
            refill();
        }
        return result;
    }

    private void refill() {
        if (bag == null) {
            // The list is created only once and reused on every refill.
            bag = new ObjectList(initialValues.length);
        }
        for (int i = 0; i < initialValues.length; i++) {
            bag.add(initialValues[i]);
        }
    }
}
