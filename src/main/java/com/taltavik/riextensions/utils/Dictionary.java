package com.taltavik.riextensions.utils;

import com.taltavik.core.KeyValueStore;

/** The extensions' key-value map: the game's KeyValueStore under the name the extensions use. */
public class Dictionary<K, V> extends KeyValueStore {
}
