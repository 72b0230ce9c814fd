package com.taltavik.camera;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.taltavik.core.PlatformService;
import com.taltavik.store.GameSettings;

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
		this.position = Vector2.c;
		this.worldCamera = new OrthographicCamera((byte) 0);
		this.worldCamera.b();
		this.uiCamera = new OrthographicCamera((byte) 0);
		this.uiCamera.b();
		this.worldViewport = new StretchViewport(this.worldCamera);
		this.uiViewport = new StretchViewport(this.uiCamera);
		applyCamera();
	}

	final void applyCamera() {
		this.worldCamera.m = 1.0f / zoom;
		this.worldCamera.a(position.d, position.e, 0.0f);
		this.worldCamera.a(this.worldCamera.b, this.cameraY);
		this.worldCamera.a(false);
	}

	/**
	 * Ignored while a shake is running or vibration is off. The shaking flag clears only when the
	 * thread ends.
	 */
	public final void shake(final int duration, final float maxOffset) {
		if (!shaking && GameSettings.vibrationEnabled) {
			shaking = true;
			// Only these two durations also vibrate, for half as long.
			if (duration == 3000 || duration == 1000) {
				PlatformService.vibrate(duration / 2);
			}
			// Runs on its own thread, stepping every 50 ms until duration has elapsed.
			Thread thread = new Thread() {
				@Override
				public final void run() {
					long startTime = PlatformService.currentTimeMillis();
					int dir = -1;
					float yOffset = -maxOffset / 2;
					position.e = yOffset;
					float totalOffset = yOffset;
					applyCamera();
					PlatformService.sleepThread(50);
					while (true) {
						int elapsed = (int) (PlatformService.currentTimeMillis() - startTime);
						if (elapsed >= duration) {
							break;
						}
						// The sign alternates each step while the amplitude falls linearly to
						// zero. Duration 1000 and maxOffset 20 give ±10 at 500 ms. Offsets are
						// truncated to whole pixels.
						dir *= -1;
						float timeAlpha = elapsed / (float) duration;
						float offset = MathUtil.lerp(maxOffset, 0, timeAlpha);
						yOffset = (int) (dir * offset);
						position.e = yOffset;
						totalOffset += yOffset;
						applyCamera();
						PlatformService.sleepThread(50);
					}
					// totalOffset sums every offset applied, including the first half-amplitude
					// one. Its negative is applied before camera y is set to half the screen
					// height and the offset is cleared.
					position.e = -totalOffset;
					applyCamera();
					worldCamera.a.a(worldCamera.a.a, (GameManager.screenHeight / 2), worldCamera.a.c);
					position.e = 0.0f;
					applyCamera();
					shaking = false;
				}
			};
			thread.start();
		}
	}
}
