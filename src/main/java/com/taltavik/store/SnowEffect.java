/*
 * Animates 50 snowflakes across the screen. update moves each flake by the player's scroll, a
 * leftward drift and a fall scaled by its own speed, and recycles flakes that leave the screen.
 * draw renders the visible flakes. Each flake's speed factor also sets its drawn scale, so slower
 * flakes look smaller.
 */
package com.taltavik.store;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.camera.Point3D;
import com.taltavik.core.GameBitmap;
import com.taltavik.core.PlatformService;

public final class SnowEffect {

    /**
     * Parallel arrays: index i of snowSpeeds belongs to snowParticles[i].
     */
    Point3D snowParticles[];
    float[] snowSpeeds;

    GameBitmap snowflakeImage;

    public SnowEffect() {
        initSnowflakes();
        snowflakeImage = new GameBitmap("/Images/GameObjects/Other/snow/snowflake.png", (byte) 0);
    }

    public void update() {
        for (int i = 0; i < snowParticles.length; i++) {
            // Subtracting the player's scroll delta keeps the flakes fixed to the world as the
            // view moves.
            snowParticles[i].x -= PlayerCharacter.scrollDeltaX;
            snowParticles[i].y -= PlayerCharacter.scrollDeltaY;

            // Example: speed 0.5 moves a flake 1 left and 1.5 down per update.
            snowParticles[i].x += -1.0f;
            snowParticles[i].y += 3.0f * snowSpeeds[i];
            // A flake past the bottom restarts one flake-height above the top, at a random x and
            // with a new speed between 0.1 and 1.
            if (snowParticles[i].y > com.taltavik.camera.GameManager.screenHeight) {
                snowParticles[i].x = randomSnowX();
                snowParticles[i].y = -snowflakeImage.getHeight();
                snowSpeeds[i] = PlatformService.randomFloat(0.1f, 1f);
            }

            // Horizontal wrap: a flake leaving the left edge moves to the right edge, and one
            // leaving the right edge moves to the left.
            if (snowParticles[i].x + snowflakeImage.getWidth() < 0) {
                snowParticles[i].x = com.taltavik.camera.GameManager.screenWidth;
            } else if (snowParticles[i].x > com.taltavik.camera.GameManager.screenWidth) {
                snowParticles[i].x = -snowflakeImage.getWidth();
            }
        }
    }

    public void draw(PolygonSpriteBatch spriteBatch) {
        boolean cull;

        for (int i = 0; i < snowParticles.length; i++) {
            // Flakes wholly above the top or beyond either side are skipped. Flakes past the
            // bottom are handled by update's recycling instead.
            cull = snowParticles[i].y + snowflakeImage.getHeight() < 0 ||
                    snowParticles[i].x + snowflakeImage.getWidth() < 0 ||
                    snowParticles[i].x > com.taltavik.camera.GameManager.screenWidth;
            if (!cull) {
                GameBitmap.draw(spriteBatch, snowflakeImage, (int) snowParticles[i].x, (int) snowParticles[i].y, 0.0f, 0.0f, 0.0f, snowSpeeds[i], snowSpeeds[i]);
            }
        }
    }

    private void initSnowflakes() {
        snowParticles = new Point3D[50];
        snowSpeeds = new float[50];
        for (int i = 0; i < snowParticles.length; i++) {
            snowParticles[i] = new Point3D();
            snowParticles[i].x = randomSnowX();
            // Start heights are spread from the top edge up to one screen height above it, so the
            // flakes enter at staggered times.
            snowParticles[i].y = -PlatformService.randomIntBetween(0, com.taltavik.camera.GameManager.screenHeight);
            snowSpeeds[i] = PlatformService.randomFloat(0.1f, 1f);
        }
    }

    private static float randomSnowX() {
        return PlatformService.randomIntBetween(0, com.taltavik.camera.GameManager.screenWidth);
    }
}
