package com.taltavik.camera;

/**
 * Simple RGBA color with a set of predefined constants.
 */
public final class Color2 {

    /**
     * red : Red Value
     * green : Green Value
     * blue : Blue Value
     * alpha : Opacity Value
     */
    public short red, green, blue, alpha;
    /**
     * The color constants are shared instances with public, non-final fields, so changing one
     * changes it for every user.
     */
    public static final Color2 WHITE = new Color2(255, 255, 255);
    public static final Color2 RED = new Color2(255, 0, 0);
    public static final Color2 BLUE = new Color2(0, 0, 255);
    public static final Color2 YELLOW = new Color2(255, 255, 0);
    public static final Color2 LIGHT_GRAY = new Color2(211, 211, 211);
    public static final Color2 MAROON = new Color2(128,0,0);
    public static final Color2 GREEN = new Color2(0, 255, 0);
    public static final Color2 BLACK = new Color2(0, 0, 0);
    public static final Color2 ORANGE = new Color2(255, 102, 0);
    /**
     * Default Constructor
     */
    public Color2() {
        // The default is opaque white.
        red = green = blue = alpha = 255;
    }

    /**
     * Constructor with red, green and blue value
     * @param red Red Value
     * @param green Green Value
     * @param blue Blue Value
     */
    public Color2(int red, int green, int blue) {
        // There is no clamping to 0–255; an int outside the short range wraps when cast.
        this.red = (short) red;
        this.green = (short) green;
        this.blue = (short) blue;
        // This constructor always makes the color fully opaque.
        this.alpha = 255;
    }

    /**
     * Converting object to string
     * @return R Value, G Value, B value, Alpha
     */
    @Override
    public final String toString() {
        return "R=" + red + ", G=" + green + ", B=" + blue + ", A=" + alpha;
    }
}
