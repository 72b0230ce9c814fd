package com.taltavik.controls;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.boss.Timer;
import com.taltavik.camera.GameManager;
import com.taltavik.camera.MathUtil;
import com.taltavik.camera.Point3D;
import com.taltavik.core.GameBitmap;
import com.taltavik.core.PlatformService;
import com.taltavik.core.PreferencesStore;
import com.taltavik.store.GameState;
import com.taltavik.store.LevelSelectScreen;
import com.taltavik.store.Vector2D;

/**
 * Multi-touch capable joystick using translucent circles.
 * 
 */
public final class TouchJoystick extends Entity {
	private GameBitmap outerCircleImage;
	private GameBitmap innerCircleImage;

	// Whether or not the movement joystick is currently active
	private boolean moving;
	// Whether or not the jump button is currently pressed
	private boolean jumpPressed;
	// Whether or not the shoot button is currently pressed
	private boolean shootPressed;
	// whether the movement joystick is being dragged in layout mode
	private boolean outerTouched;
	// whether the jump button is being dragged in layout mode
	private boolean jumpTouched;
	// whether the shoot button is being dragged in layout mode
	private boolean shootTouched;

	/**
	 * Hit boxes reach 1.5 times the half-size out from each control's center, so a 100 px image is
	 * hit up to 75 px on either side.
	 */
	final float touchRadiusScale = 1.5f;

	// alpha used for the joystick while it is not being moved
	int dimAlpha = 150;

	private GameBitmap jumpImage;
	private GameBitmap jumpPressedImage;
	private GameBitmap shootImage;
	private GameBitmap shootPressedImage;
	private Point3D outerCirclePosition;
	private Point3D innerCirclePosition;
	private Point3D jumpPosition;
	private Point3D shootPosition;

	// radius of the movement joystick
	private int outerRadius;

	// current touch id for outer circle (movement circle)
	private int moveTouchId;
	// touch id dragging the jump button in layout mode
	private int jumpTouchId;
	// touch id dragging the shoot button in layout mode
	private int shootTouchId;
	// touch id dragging the movement joystick in layout mode
	private int outerTouchId;

	/**
	 * Touch ids that pressed shoot and jump during play. Only a release with the matching id ends
	 * that press.
	 */
	private int shootPressTouchId;
	private int jumpPressTouchId;

	/**
	 * Set only for world 4, level 1, and cleared by the first touch during play.
	 */
	private boolean showHints;

	private GameBitmap jumpMessageImage;
	private GameBitmap moveMessageImage;
	private GameBitmap shootMessageImage;

	/**
	 * Load image resources and set starting positions.
	 */
	public TouchJoystick() {
		state = 2;
		outerCircleImage = new GameBitmap("Images/GUI/GamePlayView/HUD/controller/joystick/outerCircle.png");
		innerCircleImage = new GameBitmap("Images/GUI/GamePlayView/HUD/controller/joystick/innerCircle.png");
		jumpImage = new GameBitmap("Images/GUI/GamePlayView/HUD/controller/joystick/jump.png");
		jumpPressedImage = new GameBitmap("Images/GUI/GamePlayView/HUD/controller/joystick/jumpPressed.png");
		shootImage = new GameBitmap("Images/GUI/GamePlayView/HUD/controller/joystick/shoot.png");
		shootPressedImage = new GameBitmap("Images/GUI/GamePlayView/HUD/controller/joystick/shootPressed.png");

		jumpMessageImage = new GameBitmap("Images/GUI/GamePlayView/HUD/controller/joystick/jumpMessage.png");
		moveMessageImage = new GameBitmap("Images/GUI/GamePlayView/HUD/controller/joystick/moveMessage.png");
		shootMessageImage = new GameBitmap("Images/GUI/GamePlayView/HUD/controller/joystick/shootMessage.png");

		// x/y coordinates of the center of the outer (Movement Joystick) circle
		outerCirclePosition = new Point3D(120f, 400f);
		// x/y coordinates of the Jump Button
		jumpPosition = new Point3D(725f, 400f);
		// x/y coordinates of the Shoot Button
		shootPosition = new Point3D(550f, 400f);

		// Positions saved by onShow override the defaults. A stored value that is not a number
		// makes Float.parseFloat throw.
		String temp = PreferencesStore.readString("outerCirclePositionX");
		if (temp != null) {
			outerCirclePosition.x = Float.parseFloat(temp);
		}
		temp = PreferencesStore.readString("outerCirclePositionY");
		if (temp != null) {
			outerCirclePosition.y = Float.parseFloat(temp);
		}
		temp = PreferencesStore.readString("jumpPositionX");
		if (temp != null) {
			jumpPosition.x = Float.parseFloat(temp);
		}
		temp = PreferencesStore.readString("jumpPositionY");
		if (temp != null) {
			jumpPosition.y = Float.parseFloat(temp);
		}
		temp = PreferencesStore.readString("shootPositionX");
		if (temp != null) {
			shootPosition.x = Float.parseFloat(temp);
		}
		temp = PreferencesStore.readString("shootPositionY");
		if (temp != null) {
			shootPosition.y = Float.parseFloat(temp);
		}

		// set initial inner circle position same as the outer circle position.
		innerCirclePosition = new Point3D(this.outerCirclePosition);
		// Farthest the inner circle may travel from the stick's center.
		outerRadius = outerCircleImage.getWidth() / 2;
		if (GameState.worldId == 4 && GameState.levelId == 1) {
			showHints = true;
		}
	}

	@Override
	public final void draw(PolygonSpriteBatch g2d) {
		// Each hint sits just above its control: the control's top edge minus the hint's height.
		if (showHints) {
			GameBitmap.draw(g2d, jumpMessageImage, jumpPosition.x - jumpMessageImage.getWidth() / 2, jumpPosition.y - jumpImage.getHeight() / 2 - jumpMessageImage.getHeight());
			GameBitmap.draw(g2d, shootMessageImage, shootPosition.x - shootMessageImage.getWidth() / 2, shootPosition.y - shootImage.getHeight() / 2 - shootMessageImage.getHeight());
			GameBitmap.draw(g2d, moveMessageImage, outerCirclePosition.x - moveMessageImage.getWidth() / 2, outerCirclePosition.y - outerCircleImage.getHeight() / 2 - moveMessageImage.getHeight());
		}
		// Levels 3 and 4 draw every control tinted grey (150, 150, 150); other levels draw them
		// untinted.
		if (LevelSelectScreen.selectedLevel == 3 || LevelSelectScreen.selectedLevel == 4) {
			if (moving) {
				GameBitmap.draw(g2d, outerCircleImage, (int) (outerCirclePosition.x - outerCircleImage.getWidth() / 2), (int) (outerCirclePosition.y - outerCircleImage.getHeight() / 2), 150, 150, 150, 255);
				GameBitmap.draw(g2d, innerCircleImage, (int) (innerCirclePosition.x - innerCircleImage.getWidth() / 2), (int) (innerCirclePosition.y - innerCircleImage.getHeight() / 2), 150, 150, 150, 255);
			} else {
				GameBitmap.draw(g2d, outerCircleImage, (int) (outerCirclePosition.x - outerCircleImage.getWidth() / 2), (int) outerCirclePosition.y - outerCircleImage.getHeight() / 2, 150, 150, 150, dimAlpha);
				GameBitmap.draw(g2d, innerCircleImage, (int) innerCirclePosition.x - innerCircleImage.getWidth() / 2, (int) innerCirclePosition.y - innerCircleImage.getHeight() / 2, 150, 150, 150, dimAlpha);
			}

			if (jumpPressed) {
				GameBitmap.draw(g2d, jumpPressedImage, (int) (jumpPosition.x - jumpPressedImage.getWidth() / 2), (int) (jumpPosition.y - jumpPressedImage.getHeight() / 2), 150, 150, 150, 255);
			} else {
				GameBitmap.draw(g2d, jumpImage, (int) (jumpPosition.x - jumpImage.getWidth() / 2), (int) (jumpPosition.y - jumpImage.getHeight() / 2), 150, 150, 150, 255);
			}

			if (shootPressed) {
				GameBitmap.draw(g2d, shootPressedImage, (int) (shootPosition.x - shootPressedImage.getWidth() / 2), (int) (shootPosition.y - shootPressedImage.getHeight() / 2), 150, 150, 150, 255);
			} else {
				GameBitmap.draw(g2d, shootImage, (int) (shootPosition.x - shootImage.getWidth() / 2), (int) (shootPosition.y - shootImage.getHeight() / 2), 150, 150, 150, 255);
			}
		} else {
			if (moving) {
				GameBitmap.draw(g2d, outerCircleImage, outerCirclePosition.x - outerCircleImage.getWidth() / 2, outerCirclePosition.y - outerCircleImage.getHeight() / 2);
				GameBitmap.draw(g2d, innerCircleImage, innerCirclePosition.x - innerCircleImage.getWidth() / 2, innerCirclePosition.y - innerCircleImage.getHeight() / 2);
			} else {
				GameBitmap.draw(g2d, outerCircleImage, (int) (outerCirclePosition.x - outerCircleImage.getWidth() / 2), (int) outerCirclePosition.y - outerCircleImage.getHeight() / 2, 255, 255, 255, dimAlpha);
				GameBitmap.draw(g2d, innerCircleImage, (int) innerCirclePosition.x - innerCircleImage.getWidth() / 2, (int) innerCirclePosition.y - innerCircleImage.getHeight() / 2, 255, 255, 255, dimAlpha);
			}
			if (jumpPressed) {
				GameBitmap.draw(g2d, jumpPressedImage, jumpPosition.x - jumpPressedImage.getWidth() / 2, jumpPosition.y - jumpPressedImage.getHeight() / 2);
			} else {
				GameBitmap.draw(g2d, jumpImage, jumpPosition.x - jumpImage.getWidth() / 2, jumpPosition.y - jumpImage.getHeight() / 2);
			}
			if (shootPressed) {
				GameBitmap.draw(g2d, shootPressedImage, shootPosition.x - shootPressedImage.getWidth() / 2, shootPosition.y - shootPressedImage.getHeight() / 2);
			} else {
				GameBitmap.draw(g2d, shootImage, shootPosition.x - shootImage.getWidth() / 2, shootPosition.y - shootImage.getHeight() / 2);
			}
		}
	}

	@Override
	public final void reset() {
		// After this, draw, the touch handlers, onHide and dispose would dereference null images
		// or positions, so dispose has to run first.
		outerCircleImage = null;
		innerCircleImage = null;
		jumpImage = null;
		jumpPressedImage = null;
		shootImage = null;
		shootPressedImage = null;
		jumpMessageImage = null;
		moveMessageImage = null;
		shootMessageImage = null;

		outerCirclePosition = null;
		innerCirclePosition = null;
		jumpPosition = null;
		shootPosition = null;

		jumpPressed = false;
		shootPressed = false;

	}

	@Override
	public final void setBounds(final int id, final int xLocation, final int yLocation) {
		// While active, touches pick up controls to move them instead of playing. One touch
		// landing on overlapping controls grabs all of them.
		if (active) {
			if (hitTest(jumpImage, jumpPosition, xLocation, yLocation)) {
				jumpTouched = true;
				jumpTouchId = id;
			}
			if (hitTest(shootImage, shootPosition, xLocation, yLocation)) {
				shootTouched = true;
				shootTouchId = id;
			}
			if (hitTest(outerCircleImage, outerCirclePosition, xLocation, yLocation)) {
				outerTouched = true;
				outerTouchId = id;
			}

		} else {
			showHints = false;
			// The stick only starts from the left half of the screen: the touch x plus half the
			// image width must stay below half the screen width.
			if (((outerCircleImage.getWidth() / 2) + xLocation < (GameManager.screenWidth / 2)) && xLocation > outerCirclePosition.x - outerCircleImage.getHeight() / 2 * touchRadiusScale && yLocation > outerCirclePosition.y - outerCircleImage.getHeight() / 2 * touchRadiusScale && xLocation < outerCirclePosition.x + outerCircleImage.getWidth() / 2 * touchRadiusScale && yLocation < outerCirclePosition.y + outerCircleImage.getHeight() / 2 * touchRadiusScale) {

				// First start the movement joystick
				moving = true;
				moveTouchId = id;
				// Puts the inner circle under the touch at once instead of waiting for the first
				// drag.
				setVelocity(id, xLocation, yLocation);
			}
			// Then check the buttons, the Jump button first
			if (xLocation > jumpPosition.x - jumpImage.getHeight() / 2 * touchRadiusScale && yLocation > jumpPosition.y - jumpImage.getHeight() / 2 * touchRadiusScale && xLocation < jumpPosition.x + jumpImage.getWidth() / 2 * touchRadiusScale && yLocation < jumpPosition.y + jumpImage.getHeight() / 2 * touchRadiusScale) {
				// A touch presses jump or shoot, never both, because shoot is only tested when
				// jump misses. Either can share the touch that started the stick.
				jumpPressed = true;
				jumpPressTouchId = id;
				// A jump press reports onEnter and a shoot press onExit. The jump release reports
				// onPause and a fired shot onResume.
				if (listener != null) {
					listener.onEnter();
				}
			} else {
				if (xLocation > shootPosition.x - shootImage.getHeight() / 2 * touchRadiusScale && yLocation > shootPosition.y - shootImage.getHeight() / 2 * touchRadiusScale && xLocation < shootPosition.x + shootImage.getWidth() / 2 * touchRadiusScale && yLocation < shootPosition.y + shootImage.getHeight() / 2 * touchRadiusScale) { // Check against shoot
					shootHeld = true;
					// start the hold timer when the shoot button is pushed
					shootTimer.start();

					// three or more taps, each within 500 ms of the previous, count as a triple tap
					long currentShootTapTime = PlatformService.currentTimeMillis();
					// Taps at 0, 300 and 700 ms give counts 1, 2 and 3. A gap of 500 ms or more
					// restarts the count at 1.
					if (currentShootTapTime - lastShootTapTime < 500) {
						tapCount += 1;
					} else {
						tapCount = 1;
					}
					lastShootTapTime = currentShootTapTime;
					if (tapCount >= 3) {
						tripleTapped = true;
					} else {
						tripleTapped = false;
					}

					// shootPressed stays set until the shot fires. For a triple tap that happens
					// only once multiTapTimer ticks out.
					shootPressed = true;
					shootPressTouchId = id;
					if (listener != null) {
						listener.onExit();
					}
				}
			}
		}
	}

	@Override
	public final void setVelocity(final int id, final int xLocation, final int yLocation) {
		if (active) {
			// In layout mode a grabbed control's center follows its touch. Moving the stick also
			// carries the inner circle with it.
			if (shootTouched && shootTouchId == id) {
				shootPosition.x = xLocation;
				shootPosition.y = yLocation;
			}

			if (jumpTouched && jumpTouchId == id) {
				jumpPosition.x = xLocation;
				jumpPosition.y = yLocation;
			}

			if (outerTouched && outerTouchId == id) {
				outerCirclePosition.x = xLocation;
				outerCirclePosition.y = yLocation;
				innerCirclePosition.x = xLocation;
				innerCirclePosition.y = yLocation;
			}

		} else if (moving && id == moveTouchId) {
			// Calculate our max radius and initial position
			float radius = outerRadius;
			float cx = outerCirclePosition.x, cy = outerCirclePosition.y;

			// Calculate the direction the inner circle should move
			Vector2D direction = new Vector2D();
			direction.offsetX = xLocation - cx;
			direction.offsetY = yLocation - cy;

			// Use the touch distance as radius while it is inside the outer
			// circle, otherwise keep the full radius, so the inner circle
			// stays within the bounds of the outer circle.
			float currentRadiusSquare = direction.offsetX * direction.offsetX + direction.offsetY * direction.offsetY;
			// With a radius of 50, an offset of (6, 8) puts the inner circle 10 from the center,
			// while (60, 80) is clamped to (30, 40).
			if (currentRadiusSquare < radius * radius) {
				radius = (float) Math.sqrt(currentRadiusSquare);
			}

			direction.normalize(); // Scale the vector down to magnitude 1

			// Update the position of the inner circle.
			innerCirclePosition.x = outerCirclePosition.x + radius * direction.offsetX;
			innerCirclePosition.y = (outerCirclePosition.y + radius * direction.offsetY);
		}
	}

	@Override
	public final void setHealth(int health) {
	}

	@Override
	public final void takeDamage(int damage) {
	}

	/**
	 * Handles a touch being released.
	 */
	@Override
	public final void setPosition(final int id, final int i1) {
		// Each grabbed control is released on its own, since one touch may hold several.
		if (active) {
			if (shootTouched && shootTouchId == id) {
				shootTouched = false;
				shootTouchId = -546;
			}
			if (jumpTouched && jumpTouchId == id) {
				jumpTouched = false;
				jumpTouchId = -984;
			}
			if (outerTouched && outerTouchId == id) {
				outerTouched = false;
				outerTouchId = -675;
			}
		} else {
			// If the id match, release the movement joystick
			if (id == moveTouchId && moving) {
				// A button pressed by the same touch is released too.
				onMoveReleased();
			}
			// Then check the buttons
			if (jumpPressed && id == jumpPressTouchId) {
				onJumpReleased();
			} else {
				if (shootPressed && id == shootPressTouchId) {
					onShootReleased();
				}
			}
		}
	}

	private void onShootReleased() {
		shootHeld = false;
		shootTimer.stop();

		// A single or double tap fires at once. A triple tap keeps shootPressed set and fires
		// later from update; dropping the id stops a second release from firing again.
		if (!tripleTapped) {
			onShootFired();
		} else {
			shootPressTouchId = -299;
			multiTapTimer.start();
		}
	}

	private void onJumpReleased() {
		jumpPressed = false;
		jumpPressTouchId = -99;
		if (listener != null) {
			listener.onPause();
		}
	}

	/**
	 * Releases the movement joystick and moves the inner circle back to the center.
	 */
	private void onMoveReleased() {
		moving = false;
		innerCirclePosition.x = outerCirclePosition.x;
		innerCirclePosition.y = outerCirclePosition.y;
	}

	@Override
	// Returns the direction the joystick points, snapped to multiples of 90 degrees
	public final float getWidth() {
		// Returns 0 only when the angle is exactly 0, otherwise 90, 180, 270 or 360. The angle is
		// shifted by 45 and floored to a multiple of 90: 100 gives 145, then 90. A rounded 0
		// becomes 360.
		float angle = (float) MathUtil.angleBetween(outerCirclePosition, innerCirclePosition);
		// An angle of 360 with the inner circle to the left is taken as 180. An angle of 270 with
		// it above is taken as 90.
		if (angle == 360 && outerCirclePosition.x > innerCirclePosition.x) {
			angle = 180;
		}
		if (angle == 270 && innerCirclePosition.y < outerCirclePosition.y) {
			angle = 90;
		} else if (angle != 0) {
			angle = (int) MathUtil.normalizeDeg(angle + 45) / 90 * 90f;
			if (angle == 0) {
				angle = 360;
			}
		}

		return angle;

	}

	// rapid shoot taps are counted; a held press or a triple tap is resolved by the timers
	private long lastShootTapTime;
	private int tapCount;
	private boolean tripleTapped;

	private boolean shootHeld;
	private Timer multiTapTimer = new Timer(1.0f);
	private Timer shootTimer = new Timer(0.5f);

	@Override
	public final void update() {
		// Holding shoot until shootTimer ticks cancels a pending triple tap, so the later release
		// fires normally.
		if (shootHeld) {
			if (shootTimer.tick()) {
				resetTripleTap();
			}
		}
		// A completed triple tap fires once when multiTapTimer ticks, then clears itself.
		if (tripleTapped) {
			if (multiTapTimer.tick()) {
				onShootFired();
				resetTripleTap();
			}
		}
	}

	private void resetTripleTap() {
		tripleTapped = false;
		multiTapTimer.stop();
	}

	@Override
	public final void onHide() {
		// Restores the default positions without saving them. Only onShow writes positions to
		// PreferencesStore.
		outerCirclePosition = new Point3D(120f, 400f);
		jumpPosition = new Point3D(725f, 400f);
		shootPosition = new Point3D(550f, 400f);
		innerCirclePosition = new Point3D(outerCirclePosition);
		outerRadius = outerCircleImage.getWidth() / 2;
	}

	@Override
	public final void onShow() {
		// Stored as decimal text, which the constructor reads back with Float.parseFloat.
		PreferencesStore.writeString("outerCirclePositionX", outerCirclePosition.x + "");
		PreferencesStore.writeString("outerCirclePositionY", outerCirclePosition.y + "");
		PreferencesStore.writeString("jumpPositionX", jumpPosition.x + "");
		PreferencesStore.writeString("jumpPositionY", jumpPosition.y + "");
		PreferencesStore.writeString("shootPositionX", shootPosition.x + "");
		PreferencesStore.writeString("shootPositionY", shootPosition.y + "");
	}

	private void onShootFired() {
		shootPressed = false;
		shootPressTouchId = -299;
		if (listener != null) {
			listener.onResume();
		}
	}

	@Override
	public final void dispose() {
		// Releasing every control runs the listener callbacks: onResume unless a triple tap is
		// pending, then onPause. It reads the positions, so it must come before reset.
		onMoveReleased();
		onShootReleased();
		onJumpReleased();
	}
}
