/*
 * Declares enter, exit, pause and resume callbacks; Entity holds one as its listener.
 */
package com.taltavik.controls;

public interface Lifecycle {

    void onEnter();
    void onExit();
    void onPause();
    void onResume();

}
