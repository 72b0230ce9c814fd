/*
 * Holds game-wide static data: fixed colours for character states, three key-value maps and two
 * pools of 100 preallocated vectors. initPools must run before the maps are used, since they stay
 * null until then. Calling it again replaces every map and vector with a fresh one.
 */
package com.taltavik.camera;

import com.badlogic.gdx.math.Vector2;
import com.taltavik.core.KeyValueStore;

public final class SharedState {
    public static final Color2 idleState = Color2.MAROON;
    public static final Color2 runState = Color2.RED;
    public static final Color2 jumpState = Color2.BLUE;
    public static final Color2 fallState = Color2.YELLOW;
    public static final Color2 hitState = Color2.LIGHT_GRAY;
    public static final Color2 deadState = Color2.BLACK;

    public static KeyValueStore mapA;
    public static KeyValueStore mapB;
    public static KeyValueStore mapC;

    private static Vector2[] tempVectorsA;
    private static Vector2[] tempVectorsB;

    public static void initPools() {
        SharedState.mapA = new KeyValueStore();
        SharedState.mapB = new KeyValueStore();
        SharedState.mapC = new KeyValueStore();

        tempVectorsA = new Vector2[100];
        tempVectorsB = new Vector2[100];
        for (int i = 0; i < tempVectorsA.length; i++) {
            tempVectorsA[i] = new Vector2();
            tempVectorsB[i] = new Vector2();
        }
    }
}
