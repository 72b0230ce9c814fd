/*
 * Displays a full-screen ad from a static bitmap handoff and intent extras, and reports to
 * AdManager.listener: shown once the layout is set in onCreate, and closed when the activity is
 * destroyed because it is finishing. The bitmap arrives through ServerSideAd.pendingBitmap rather
 * than the intent. onCreate takes that field and clears it, so the caller must set it before
 * starting this activity.
 */
package com.taltavik.riextensions.admanager.implementations;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltavik.riextensions.admanager.AdManager;
import com.taltavik.riextensions.utils.Logger;
import com.taltavik.riextensions.utils.Utility;

/**
 * Shows a ServerSideAd full screen: the bitmap handed over in ServerSideAd.pendingBitmap, and the
 * "text" extra. A tap opens the "clickUrl" extra and closes the ad; back closes it.
 */
public class ServerSideAdActivity extends Activity {

    private String clickUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept in a field because the click listener reads it; a null URL just closes the ad.
        clickUrl = getIntent().getStringExtra("clickUrl");
        String text = getIntent().getStringExtra("text");
        Bitmap bitmap = ServerSideAd.pendingBitmap;
        ServerSideAd.pendingBitmap = null;

        FrameLayout layout = new FrameLayout(this);
        layout.setBackgroundColor(Color.BLACK);
        if (bitmap != null) {
            ImageView image = new ImageView(this);
            image.setImageBitmap(bitmap);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // -1 is MATCH_PARENT, so the image and the label both fill the frame, and the label,
            // added later, is drawn over the image.
            layout.addView(image, new FrameLayout.LayoutParams(-1, -1));
        }
        if (text != null) {
            TextView label = new TextView(this);
            label.setText(text);
            label.setTextColor(Color.WHITE);
            label.setGravity(Gravity.CENTER);
            layout.addView(label, new FrameLayout.LayoutParams(-1, -1));
        }
        layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Logger.log("serversidead clicked: " + clickUrl);
                if (clickUrl != null) Utility.openUrl(clickUrl);
                finish();
            }
        });
        setContentView(layout);
        Logger.log("serversidead shown");
        if (AdManager.listener != null) AdManager.listener.onAdShown();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isFinishing tells a real close (tap or back) apart from a destroy the system does for
        // other reasons, so onAdClosed is reported only for a real close.
        if (isFinishing() && AdManager.listener != null) AdManager.listener.onAdClosed();
    }
}
