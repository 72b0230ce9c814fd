package com.taltavik.boss;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.camera.GameManager;
import com.taltavik.core.GameBitmap;

/**
 * The boss health bar at the top of the screen. A boss sets its type and full health once when it
 * is built, then renders its current health every frame.
 */
public final class HealthBar {
    static final int WIDTH = 300;
    static final int HEIGHT = 12;
    static int bossId;
    static int maxHealth = 1;

    public static void setHealth(int bossTypeId, int fullHealth) {
        bossId = bossTypeId;
        // Full health is at least 1 so render never divides by zero.
        maxHealth = fullHealth > 0 ? fullHealth : 1;
    }

    /**
     * The fill is current health over full health, clamped to the frame. The tank shooters (1132)
     * get an orange fill, the bosses a red one.
     */
    public static void render(PolygonSpriteBatch batch, int health) {
        int x = (GameManager.screenWidth - WIDTH) / 2;
        // Multiplies before dividing to keep integer precision. Example: health 45 of 60 gives 300
        // * 45 / 60 = 225 pixels.
        int fill = Math.max(0, Math.min(WIDTH, WIDTH * health / maxHealth));
        // Backing frame 2 pixels larger on each side, drawn before the fill so the fill sits on
        // top.
        GameBitmap.drawAt(batch, x - 2, 18, WIDTH + 4, HEIGHT + 4, 0, 0, 0, 200);
        GameBitmap.drawAt(batch, x, 20, fill, HEIGHT, 255, bossId == 1132 ? 140 : 30, 0, 255);
    }
}
