// Test-side stand-in for the GPU: AndroidGraphics.checkGL20 would call the EGL natives, which are
// absent under Robolectric, so the check answers that GL ES 2.0 is there.
package com.taltavik.core;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * isInAndroidSdk is false because the class comes from libGDX, so Robolectric finds it by name.
 */
@Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics", isInAndroidSdk = false)
public class ShadowAndroidGraphics {
    @Implementation
    protected boolean checkGL20() {
        return true;
    }
}
