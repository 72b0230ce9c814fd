/*
 * Builds and shows an AlertDialog whose buttons are plain Buttons stacked in a vertical
 * LinearLayout, one per label, with that layout set as the dialog's view. The dialog is built on
 * the UI thread, using ExtensionManager.activity as its Context.
 */
package com.taltavik.riextensions.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.taltavik.riextensions.ExtensionManager;
import com.taltavik.riextensions.utils.Logger;
import com.taltavik.riextensions.utils.Utility;

public final class DialogUtils {

    /**
     * Shows a dialog on the UI thread with one button per label; may be called from any thread.
     * A press closes the dialog and hands the label's index to listener (which may be null).
     */
    public static void showDialog(final String title, final String msg, final String[] labels, final ButtonListener listener) {
        Utility.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Context context = (Context) ExtensionManager.activity;
                    LinearLayout buttons = new LinearLayout(context);
                    buttons.setOrientation(LinearLayout.VERTICAL);
                    final AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
                            .setView(buttons).create();
                    for (int i = 0; i < labels.length; i++) {
                        // The loop counter is copied into a final local, so each click listener
                        // reports its own label's index.
                        final int index = i;
                        Button button = new Button(context);
                        button.setText(labels[i]);
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The dialog is dismissed before the listener runs, so it is
                                // already closing whatever the listener does.
                                dialog.dismiss();
                                if (listener != null) listener.onButtonClick(index);
                            }
                        });
                        buttons.addView(button);
                    }
                    dialog.show();
                } catch (Throwable t) {
                    Logger.logException("DialogUtils->showDialog", t);
                }
            }
        });
    }
}
