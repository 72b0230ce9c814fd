package com.taltavik.riextensions;

/**
 * Receives the Activity's lifecycle, back key and activity results from ExtensionManager. Extensions
 * implement one of the two method families; ExtensionManager calls both, so every method is a no-op
 * by default. data is the result Intent.
 */
public interface ExtensionListener {
    /**
     * ExtensionManager calls both families for every event, so a listener that overrides onStart
     * and onStart3 runs both on every start.
     */
    default void onStart() {}
    default void onPause() {}
    default void onResume() {}
    default void onBackKey() {}
    default void onStop() {}
    default void onExit() {}
    default void onActivityResult(int requestCode, int resultCode, Object data) {}

    default void onStart3() {}
    default void onPause3() {}
    default void onResume3() {}
    default void onBackKey3() {}
    default void onStop3() {}
    default void onExit3() {}
    default void onActivityResult2(int requestCode, int resultCode, Object data) {}
}
