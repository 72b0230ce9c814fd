/*
 * Owns the y-down world and UI cameras, each with a stretch viewport at the game's screen size,
 * and shakes the world camera vertically on a background thread. shake starts the thread, which
 * repeatedly sets position and calls applyCamera. Because applyCamera moves the camera relative to
 * where it already is, the thread sums every offset and translates back by that total when it
 * finishes. The shaking flag keeps a second shake from starting until the first one ends.
 */
package com.taltavik.camera;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.taltavik.core.PlatformService;

public final class CameraShaker {
	boolean shaking = false;
	private Batch batch;
	private float zoom;
	private float cameraY;
	Vector2 position;
	public OrthographicCamera worldCamera;
	public OrthographicCamera uiCamera;
	public StretchViewport worldViewport;
	public StretchViewport uiViewport;

	public CameraShaker(Batch batch) {
		this.batch = batch;
		this.zoom = 1.0f;
		this.cameraY = 0;
		this.position = new Vector2();
		this.worldCamera = new OrthographicCamera();
		this.worldCamera.setToOrtho(true, GameManager.screenWidth, GameManager.screenHeight);
		this.uiCamera = new OrthographicCamera();
		this.uiCamera.setToOrtho(true, GameManager.screenWidth, GameManager.screenHeight);
		this.worldViewport = new StretchViewport(GameManager.screenWidth, GameManager.screenHeight, this.worldCamera);
		this.uiViewport = new StretchViewport(GameManager.screenWidth, GameManager.screenHeight, this.uiCamera);
		applyCamera();
	}

	/**
	 * Translation and rotation are relative, so each call moves the camera by position again;
	 * callers must zero position or undo the move themselves.
	 */
	final void applyCamera() {
		this.worldCamera.zoom = 1.0f / zoom;
		this.worldCamera.translate(position.x, position.y, 0.0f);
		this.worldCamera.rotate(this.worldCamera.direction, this.cameraY);
		this.worldCamera.update(false);
	}

	public final void shake(final int duration, final float maxOffset) {
		if (!shaking && com.taltavik.store.GameManager.vibrationEnabled) {
			shaking = true;
			// Only durations of exactly 1000 or 3000 ms vibrate the device, and then for half the
			// shake time.
			if (duration == 3000 || duration == 1000) {
				PlatformService.vibrate(duration / 2);
			}
			Thread thread = new Thread() {
				@Override
				public final void run() {
					long startTime = PlatformService.currentTimeMillis();
					int dir = -1;
					float yOffset = -maxOffset / 2;
					position.y = yOffset;
					float totalOffset = yOffset;
					applyCamera();
					PlatformService.sleepThread(50);
					while (true) {
						int elapsed = (int) (PlatformService.currentTimeMillis() - startTime);
						if (elapsed >= duration) {
							break;
						}
						dir *= -1;
						float timeAlpha = elapsed / (float) duration;
						// The amplitude falls linearly from maxOffset to 0 and flips sign on each
						// 50 ms tick: with maxOffset 10 and duration 1000, a tick at 500 ms gives
						// an offset of 5, cast to a whole value.
						float offset = MathUtil.lerp(maxOffset, 0, timeAlpha);
						yOffset = (int) (dir * offset);
						position.y = yOffset;
						totalOffset += yOffset;
						applyCamera();
						PlatformService.sleepThread(50);
					}
					position.y = -totalOffset;
					applyCamera();
					worldCamera.position.set(worldCamera.position.x, (GameManager.screenHeight / 2), worldCamera.position.z);
					position.y = 0.0f;
					applyCamera();
					shaking = false;
				}
			};
			thread.start();
		}
	}
}
