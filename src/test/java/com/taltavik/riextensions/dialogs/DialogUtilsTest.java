/*
 * Checks that a dialog requested from a worker thread appears on the UI thread with its title and
 * one button per label. It also checks that clicking a button hands that button's index, not its
 * text, to the listener and dismisses the dialog.
 */
package com.taltavik.riextensions.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.Button;
import android.widget.LinearLayout;

import com.taltavik.riextensions.ExtensionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogUtilsTest {

    @Test
    public void dialogShownOffTheUiThreadHandsThePressedIndexToTheListener() throws Exception {
        ExtensionManager.activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the anonymous listener write back the index; -1 means no click
        // has arrived yet.
        final int[] pressed = {-1};
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                DialogUtils.showDialog("Title", "Body", new String[]{"Yes", "Later", "No"}, new ButtonListener() {
                    @Override
                    public void onButtonClick(int btnId) {
                        pressed[0] = btnId;
                    }
                });
            }
        });
        worker.start();
        worker.join();
        // join only waits for the worker to finish; idling the main looper then runs whatever it
        // handed to the UI thread, so the dialog exists before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Title", shadowOf(dialog).getTitle().toString());
        LinearLayout buttons = (LinearLayout) shadowOf(dialog).getView();
        assertEquals(3, buttons.getChildCount());
        // The middle one of the three buttons, so the listener must receive 1.
        Button later = (Button) buttons.getChildAt(1);
        assertEquals("Later", later.getText().toString());
        later.performClick();

        assertEquals(1, pressed[0]);
        assertFalse(dialog.isShowing());
    }
}
