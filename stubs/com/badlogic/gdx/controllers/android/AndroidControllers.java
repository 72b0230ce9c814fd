// Stand-in for gdx-controllers' Android backend (gdx-controllers-android, not served here): the
// gamepad device. Controllers loads this class by name on Android; it finds no controllers.
package com.badlogic.gdx.controllers.android;

import com.badlogic.gdx.controllers.ControllerManagerStub;

public class AndroidControllers extends ControllerManagerStub {
}
