/*
 * Loads images and draws them through a libGDX PolygonSpriteBatch. A GameBitmap takes its image
 * from the first loaded atlas package holding a matching region, or else from its own PNG texture,
 * and its sprite is flipped vertically. Textures and atlases must be created on the render thread,
 * so callers on other threads post the work there and poll a flag every 5 ms until it flips. Every
 * draw overload funnels into drawSprite, which writes a shared static tint. initStatics must run
 * before the rectangle and text helpers, which use pixelBitmap and fontRenderer.
 */
package com.taltavik.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.taltavik.camera.BitmapFont;
import com.taltavik.camera.Color2;
import com.taltavik.camera.MathUtil;

import java.io.IOException;

public final class GameBitmap {
    static GameManager pixelState;
    static Color tintColor;
    /**
     * Loaded atlases keyed by their normalized name such as "gfx/ui.atlas"; created lazily by
     * loadPackage and searched by findRegion.
     */
    static KeyValueStore packages;
    static GameBitmap pixelBitmap;
    /**
     * Shared handshake flag for render-thread work posted by loadPackage, loadAtlas and
     * applyLinearFilter; each resets it before posting.
     */
    static boolean loadDone;
    static TextureAtlas loadedAtlas;
    public static BitmapFont fontRenderer;
    public static boolean debugDraw = false;
    static Sprite scratchSprite;
    /**
     * Set by the posted runnable; the constructor spins on it until the texture exists.
     */
    boolean textureLoaded = false;
    public String path;
    public Texture texture;
    public Sprite sprite;

    public static void initStatics() {
        GameBitmap.tintColor = new Color(Color.WHITE);
        try {
            // The constructor adds ".png", so this loads "donotdelete/pixel.png" unless a package
            // holds that region.
            GameBitmap.pixelBitmap = new GameBitmap("donotdelete/pixel", (byte) 0);
            GameBitmap.fontRenderer = new BitmapFont("/donotdelete/font");
            GameBitmap.pixelState = GameManager.instance;
            GameBitmap.scratchSprite = new Sprite();
        } catch (IOException ex) {
            Logger.logException("Bitmap->static initializer", ex);
            PlatformService.reportError("Bitmap->static initializer", ex);
        }
    }

    public GameBitmap() {
    }

    public GameBitmap(String path, final byte flag) {
        Logger.log("Loading..." + path, (short) 1);
        // Normalizes the path: "/ui/button" becomes "ui/button.png" and "Content/ui/button.png"
        // becomes "ui/button.png".
        if (!path.endsWith(".png")) {
            path += ".png";
        }
        if (path.startsWith("Content/")) {
            path = path.replace("Content/", "");
        }
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        this.path = path;
        this.path.replace('/', '\\');
        // A region in a loaded package wins; the sprite then shares that package's texture instead
        // of loading its own file.
        final TextureAtlas.AtlasRegion region = findRegion(path);
        if (region != null) {
            this.sprite = new Sprite(region);
            this.texture = this.sprite.getTexture();
        } else {
            // Off the render thread the texture is created by a posted runnable while this thread
            // sleeps in 5 ms steps until it exists; on the render thread it is created directly.
            if (Thread.currentThread().getId() != GameManager.mainThreadId) {
                this.textureLoaded = false;
                final String texturePath = path;
                // textures can only be created on the render thread
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public final void run() {
                        GameBitmap.this.texture = new Texture(Gdx.files.internal(texturePath));
                        GameBitmap.this.textureLoaded = true;
                    }
                });
                while (!this.textureLoaded) {
                    PlatformService.sleepThread(5);
                }
            } else {
                this.texture = new Texture(Gdx.files.internal(path));
            }
            final int width = this.texture.getWidth();
            final int height = this.texture.getHeight();
            this.sprite = new Sprite(this.texture, 0, 0, width, height);
        }
        // Every sprite is flipped vertically; cropRegion accounts for this flip when it reads
        // regionY.
        this.sprite.flip(false, true);
        // Linear filtering smooths scaled and rotated draws; for a package region it applies to
        // the whole package texture.
        this.applyLinearFilter();
    }

    public GameBitmap(final String path) {
        this(path, (byte) 0);
    }

    /**
     * Unscaled sprite width, truncated to an int.
     */
    public final int getWidth() {
        return (int) this.sprite.getWidth();
    }

    public final int getHeight() {
        return (int) this.sprite.getHeight();
    }

    public static void clearScreen() {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
    }

    public static void draw(final PolygonSpriteBatch polygonSpriteBatch, final GameBitmap gameBitmap, final float x, final float y) {
        // Coordinates are truncated toward zero, so 10.9 draws at 10.
        draw(polygonSpriteBatch, gameBitmap, (int) x, (int) y);
    }

    public static void draw(final PolygonSpriteBatch polygonSpriteBatch, final GameBitmap gameBitmap, final int x, final int y) {
        drawSprite(polygonSpriteBatch, gameBitmap, x, y, 255, 255, 255, 255, 0.0f, 0.0f, 0.0f, 1.0f, 1.0f);
    }

    public static void draw(final PolygonSpriteBatch polygonSpriteBatch, final GameBitmap gameBitmap, final int x, final int y, final int red, final int green, final int blue, final int alpha) {
        drawSprite(polygonSpriteBatch, gameBitmap, x, y, red, green, blue, alpha, 0.0f, 0.0f, 0.0f, 1.0f, 1.0f);
    }

    public static void draw(final PolygonSpriteBatch polygonSpriteBatch, final GameBitmap gameBitmap, final int x, final int y, final Color2 color2) {
        drawSprite(polygonSpriteBatch, gameBitmap, x, y, color2.red, color2.green, color2.blue, color2.alpha, 0.0f, 0.0f, 0.0f, 1.0f, 1.0f);
    }

    public static void draw(final PolygonSpriteBatch polygonSpriteBatch, final GameBitmap gameBitmap, final int x, final int y, final float originX, final float originY, final float rotation, final float scaleX, final float scaleY) {
        drawSprite(polygonSpriteBatch, gameBitmap, x, y, 255, 255, 255, 255, originX, originY, rotation, scaleX, scaleY);
    }

    /**
     * Colour channels go from 0..255 to 0..1, so 128 becomes about 0.502.
     */
    public static void drawSprite(final PolygonSpriteBatch polygonSpriteBatch, final GameBitmap gameBitmap, final int x, final int y, final int red, final int green, final int blue, final int alpha, final float originX, final float originY, final float rotation, final float scaleX, final float scaleY) {
        if (GameBitmap.debugDraw) {
            Logger.log(gameBitmap.path, (short) 1);
        }
        // The angle is negated, so a positive argument turns opposite to the sprite's stored angle.
        final float spriteRotation = -rotation;
        // One static Color is reused for every call; Sprite.setColor takes its values, so the next
        // call's overwrite does not reach this sprite.
        GameBitmap.tintColor.r = red / 255.0f;
        GameBitmap.tintColor.g = green / 255.0f;
        GameBitmap.tintColor.b = blue / 255.0f;
        GameBitmap.tintColor.a = alpha / 255.0f;
        gameBitmap.sprite.setColor(GameBitmap.tintColor);
        gameBitmap.sprite.setPosition(x, y);
        // Origin, rotation and scale persist on the sprite, so a later plain draw sets them back
        // to a zero origin, no rotation and unit scale.
        if (gameBitmap.sprite.getOriginX() != originX || gameBitmap.sprite.getOriginY() != originY) {
            gameBitmap.sprite.setOrigin(originX, originY);
        }
        // Sprite rebuilds its vertices only when one of these changed, so static sprites skip the
        // trig.
        if (gameBitmap.sprite.getRotation() != spriteRotation) {
            gameBitmap.sprite.setRotation(spriteRotation);
        }
        if (gameBitmap.sprite.getScaleX() != scaleX || gameBitmap.sprite.getScaleY() != scaleY) {
            gameBitmap.sprite.setScale(scaleX, scaleY);
        }

        final Sprite sprite = gameBitmap.sprite;
        final Texture texture = sprite.getTexture();

        // The count is 20 floats, four 5-float corners, one quad.
        polygonSpriteBatch.draw(texture, sprite.getVertices(), 0, 20);
    }

    /** Sets the shared tint back to opaque white. */
    public static void resetDrawState() {
        GameBitmap.tintColor.set(Color.WHITE);
    }

    public static void drawAt(final PolygonSpriteBatch polygonSpriteBatch, final float x, final float y, final int width, final int height, final int red, final int green, final int blue, final int alpha) {
        // The pixel image is stretched with width and height as scale factors from a top-left
        // origin, so a one-pixel image fills a width by height rectangle in the given colour.
        drawSprite(polygonSpriteBatch, GameBitmap.pixelBitmap, (int) x, (int) y, red, green, blue, alpha, 0.0f, 0.0f, 0.0f, width, height);
    }

    public static void drawText(final PolygonSpriteBatch polygonSpriteBatch, final String text, final float x, final float y, final int red, final int green, final int blue) {
        GameBitmap.fontRenderer.drawText(text, polygonSpriteBatch, (int) x, (int) y, red, green, blue);
    }

    public static void drawTextLine(final PolygonSpriteBatch polygonSpriteBatch, final String text, final int y) {
        // Always draws at x = 100 with fixed extra arguments; DebugConsole stacks its rows by
        // varying only y.
        GameBitmap.fontRenderer.drawTextScaled(text, polygonSpriteBatch, 100.0f, y, 0, 0, 255, 255, 0.5f);
    }

    public static int textWidth(final String text) {
        return GameBitmap.fontRenderer.measureWidth(text);
    }

    public static int fontLineHeight() {
        return GameBitmap.fontRenderer.lineHeight;
    }

    public static GameBitmap cropRegion(final GameBitmap gameBitmap, final int x, final int y, final int width, final int height) {
        final GameBitmap cropped = new GameBitmap();
        cropped.path = gameBitmap.path;
        cropped.texture = gameBitmap.texture;
        // On a vertically flipped sprite regionY reads the bottom edge, so subtracting the height
        // recovers the top: a region with top 100 and height 50 reports 150, giving 100 + y. The
        // crop shares the source's Texture object.
        cropped.sprite = new Sprite(cropped.texture, gameBitmap.sprite.getRegionX() + x, gameBitmap.sprite.getRegionY() - gameBitmap.getHeight() + y, width, height);
        cropped.sprite.flip(false, true);
        return cropped;
    }

    public static void drawAtPoint(final PolygonSpriteBatch polygonSpriteBatch, final SpriteSheetLoader popup, final float x, final float y) {
        // Shifts the position by the entry's trimX and trimY before drawing its region.
        draw(polygonSpriteBatch, popup.region, popup.trimX + x, popup.trimY + y);
    }

    public static void drawRotated(final PolygonSpriteBatch polygonSpriteBatch, final SpriteSheetLoader popup, final float x, final float y, final float originX, final float originY, final float scaleX, final float scaleY, final float rotation) {
        // The trim offset turns with the sprite: x gains trimX·cos + trimY·sin and y gains
        // trimY·cos − trimX·sin, so at 90 a trim of (10, 0) draws at (x, y − 10); the results are
        // truncated to ints.
        drawSprite(polygonSpriteBatch, popup.region, (int) (popup.trimX * MathUtil.cosDeg(rotation) + x + popup.trimY * MathUtil.sinDeg(rotation)), (int) (y - popup.trimX * MathUtil.sinDeg(rotation) + popup.trimY * MathUtil.cosDeg(rotation)), 255, 255, 255, 255, originX, originY, rotation, scaleX, scaleY);
    }

    public static boolean containsPoint(final float px, final float py, final GameBitmap gameBitmap, final float x, final float y) {
        // Bounds are strict, so a point exactly on an edge is outside; a 32-wide bitmap at x = 0
        // accepts px only strictly between 0 and 32.
        return px > x && py > y && px < gameBitmap.getWidth() + x && py < gameBitmap.getHeight() + y;
    }

    public static boolean containsCentered(final float px, final float py, final GameBitmap gameBitmap, final float centerX, final float centerY) {
        // Half-sizes use integer division, so a 5-wide bitmap centred at 10 accepts px strictly
        // between 8 and 12.
        return px > centerX - gameBitmap.getWidth() / 2 && py > centerY - gameBitmap.getHeight() / 2 && px < gameBitmap.getWidth() / 2 + centerX && py < gameBitmap.getHeight() / 2 + centerY;
    }

    public static void drawFlipped(final PolygonSpriteBatch polygonSpriteBatch, final GameBitmap gameBitmap, final float x, final float y) {
        // A -1 horizontal scale around the (0, 0) origin mirrors the image so it spans from x
        // minus its width to x.
        drawSprite(polygonSpriteBatch, gameBitmap, (int) x, (int) y, 255, 255, 255, 255, 0.0f, 0.0f, 0.0f, -1.0f, 1.0f);
    }

    public static void loadPackage(String name) {
        if (GameBitmap.packages == null) {
            GameBitmap.packages = new KeyValueStore();
        }
        // Normalizes to an internal atlas path: "/gfx/ui.png" becomes "gfx/ui.atlas", which is
        // also the key stored in packages.
        if (name.endsWith(".png")) {
            name = name.replace(".png", "");
        }
        if (!name.endsWith(".atlas")) {
            name += ".atlas";
        }
        if (name.startsWith("/")) {
            name = name.substring(1);
        }
        Logger.log("***Loading Package..." + name, (short) 1);
        // Same render-thread handshake as the constructor, on the shared loadDone flag; loading a
        // name already present replaces its entry with a logged warning.
        if (Thread.currentThread().getId() != GameManager.mainThreadId) {
            GameBitmap.loadDone = false;
            final String atlasName = name;
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public final void run() {
                    GameBitmap.packages.put(atlasName, new TextureAtlas(atlasName));
                    GameBitmap.loadDone = true;
                }
            });
            while (!GameBitmap.loadDone) {
                PlatformService.sleepThread(5);
            }
        } else {
            GameBitmap.packages.put(name, new TextureAtlas(name));
        }
    }

    public static void unloadPackages() {
        if (GameBitmap.packages != null) {
            // Iterates over a snapshot of the keys, so removing during the loop is allowed; stored
            // keys are already normalized, so each maps to itself and its atlas is removed and
            // disposed.
            for (Object key : GameBitmap.packages.keys()) {
                String name = (String) key;
                if (name.endsWith(".png")) {
                    name = name.replace(".png", "");
                }
                if (!name.endsWith(".atlas")) {
                    name += ".atlas";
                }
                if (name.startsWith("/")) {
                    name = name.substring(1);
                }
                if (GameBitmap.packages.containsKey(name)) {
                    ((TextureAtlas) GameBitmap.packages.remove(name)).dispose();
                } else {
                    Logger.log("Package not found: " + name, (short) 2);
                }
            }
        }
    }

    private static TextureAtlas.AtlasRegion findRegion(final String path) {
        if (GameBitmap.packages != null) {
            // Strips ".png" and the package's folder before the lookup: for key "gfx/ui.atlas" and
            // path "gfx/button.png" the region name is "button". The first package that has it
            // wins, in the Hashtable's unspecified key order.
            String regionPath = path.replace('\\', '/');
            regionPath = regionPath.replace(".png", "");
            for (Object key : GameBitmap.packages.keys()) {
                final TextureAtlas textureAtlas = (TextureAtlas) GameBitmap.packages.get(key);
                String folder = (String) key;
                folder = folder.substring(0, folder.lastIndexOf("/") + 1);
                final String regionName = regionPath.replace(folder, "");
                if (textureAtlas.findRegion(regionName) != null) {
                    Logger.log("***Found in package: Bitmap: " + regionPath + ", Package:" + key, (short) 1);
                    return textureAtlas.findRegion(regionName);
                }
            }
        }
        return null;
    }

    public static TextureAtlas loadAtlas(final String path) {
        // Cleared first so the result comes only from this call's load.
        GameBitmap.loadedAtlas = null;
        if (Thread.currentThread().getId() != GameManager.mainThreadId) {
            GameBitmap.loadDone = false;
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public final void run() {
                    GameBitmap.loadedAtlas = new TextureAtlas(Gdx.files.internal(path));
                    GameBitmap.loadDone = true;
                }
            });
            while (!GameBitmap.loadDone) {
                PlatformService.sleepThread(5);
            }
        } else {
            GameBitmap.loadedAtlas = new TextureAtlas(Gdx.files.internal(path));
        }
        final TextureAtlas loadedAtlas = GameBitmap.loadedAtlas;
        // Same folder-stripping check as findRegion, on the atlas path without ".atlas", to see
        // whether its image was packed into a loaded package.
        final String baseName = path.replace(".atlas", "");
        boolean inPackage = false;
        if (GameBitmap.packages != null) {
            String regionPath = baseName.replace('\\', '/');
            regionPath = regionPath.replace(".png", "");
            for (Object key : GameBitmap.packages.keys()) {
                final TextureAtlas textureAtlas = (TextureAtlas) GameBitmap.packages.get(key);
                String folder = (String) key;
                folder = folder.substring(0, folder.lastIndexOf("/") + 1);
                final String regionName = regionPath.replace(folder, "");
                if (textureAtlas.findRegion(regionName) != null) {
                    inPackage = true;
                    break;
                }
            }
        }
        if (inPackage) {
            // the atlas image lives inside a package: move its regions onto the package texture
            final TextureAtlas.AtlasRegion region = findRegion(path.replace(".atlas", ""));
            final Array regions = loadedAtlas.getRegions();
            for (int i = 0; i < regions.size; i++) {
                final TextureAtlas.AtlasRegion atlasRegion = (TextureAtlas.AtlasRegion) regions.get(i);
                // Offsets each sub-region by where the image sits in the package: a package region
                // at (256, 128) and a sub-region at (10, 20) become (266, 148) on the package
                // texture, size unchanged.
                final int x = region.getRegionX() + atlasRegion.getRegionX();
                final int y = region.getRegionY() + atlasRegion.getRegionY();
                final int width = atlasRegion.getRegionWidth();
                final int height = atlasRegion.getRegionHeight();
                atlasRegion.setTexture(region.getTexture());
                atlasRegion.setRegion(x, y, width, height);
            }
        }
        return loadedAtlas;
    }

    private void applyLinearFilter() {
        // Same render-thread handshake as loadPackage, on the shared loadDone flag.
        if (Thread.currentThread().getId() != GameManager.mainThreadId) {
            GameBitmap.loadDone = false;
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public final void run() {
                    GameBitmap.this.texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                    GameBitmap.loadDone = true;
                }
            });
            while (!GameBitmap.loadDone) {
                PlatformService.sleepThread(5);
            }
        } else {
            this.texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }
    }
}
