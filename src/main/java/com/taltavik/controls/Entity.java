/*
 * Defines the abstract base for game entities: a listener, a state and an active flag, abstract
 * hooks that subclasses implement, and a static point-in-rectangle test.
 */
package com.taltavik.controls;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.camera.Point3D;
import com.taltavik.core.GameBitmap;

public abstract class Entity {

    public Lifecycle listener = null;

    public  int state;

    public  boolean active;

    /**
     * Does nothing unless a subclass overrides it.
     */
    public void update() {
    }

    public Entity() {
    }

// ----- Abstract methods

    public abstract float getWidth() ;
    public abstract void setHealth(int health) ;
    public abstract void setPosition(int x, int y);
    public abstract void setBounds(int x, int y, int startWidth) ;
    public abstract void draw(PolygonSpriteBatch polygonSpriteBatch) ;
    public abstract void takeDamage(int damage) ;
    public abstract void setVelocity(int side, int velocityX,int velocityY) ;
    public abstract void reset();
    public abstract void onShow();
    public abstract void onHide();
    public abstract void dispose() ;


    //--- static
    public static boolean hitTest(GameBitmap image, Point3D point, int x, int y) {
        return hitTest(image.getHeight(), image.getWidth(), point, x, y);
    }
    /**
     * Tests whether (x, y) lies inside a width-by-height box centred on point, with edges
     * included. For a 40 by 20 box at (100, 50), x runs from 80 to 120 and y from 40 to 60.
     */
    public static boolean hitTest(float height, float width, Point3D point, int x, int y) {
        float top = point.y - (height / 2);
        float left = point.x - (width / 2);
        float bottom = point.y + (height / 2);
        float right = point.x + (width / 2);

        return x >= left && x <= right && y >= top && y <= bottom;
    }
}
