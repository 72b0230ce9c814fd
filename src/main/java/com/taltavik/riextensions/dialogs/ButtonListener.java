package com.taltavik.riextensions.dialogs;

/**
 * Called on the UI thread, after the dialog has already been dismissed.
 */
public interface ButtonListener {
    /** btnId is the index of the pressed button's label. */
    void onButtonClick(int btnId);
}
