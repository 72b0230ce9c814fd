/*
 * Gathers static helpers for the game: trigonometry from whole-degree lookup tables, angle math,
 * array growth, a state-name registry, polygon file loading, Spine bounding-box hit tests, ground
 * shadow drawing and atlas disposal on the main thread. initTables must run before sinDeg, cosDeg,
 * angleBetween or registerState, because it fills the tables and creates the registry arrays,
 * which are null until then. Polygon loading reads lines, cuts them with substringBetween and
 * splitString, parses the numbers and then orders the vertices by walking the edges. The hit tests
 * read a BoundsRect whose x span is left to bottom and whose y span is top to right.
 */
package com.taltavik.camera;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.FloatArray;
import com.esotericsoftware.spine.SkeletonBounds;
import com.esotericsoftware.spine.attachments.Attachment;
import com.taltavik.core.GameBitmap;
import com.taltavik.core.KeyValueStore;
import com.taltavik.core.Logger;
import com.taltavik.core.ObjectList;
import com.taltavik.core.PlatformService;
import com.taltavik.core.SpineAnimator;
import com.taltavik.core.SpriteSheetLoader;
import com.taltavik.store.AnimationIds;
import com.taltavik.store.GameplayView;
import com.taltavik.store.PlayerCharacter;
import com.taltavik.store.SpineAssetLoader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class MathUtil {
    /**
     * Indexed by whole degree from 0 to 90, and all zeros until initTables fills it.
     */
    static float[] sinTable;
    static float[] cosTable;
    static float[] tanTable;
    /**
     * Cleared before, and set after, the atlas disposal posted by disposeAtlasOnGlThread; the
     * waiting thread polls it.
     */
    static boolean initialized;
    private static String[] stateNames;
    private static int[] stateHashes;

    static {
        MathUtil.sinTable = new float[91];
        MathUtil.cosTable = new float[91];
        MathUtil.tanTable = new float[91];
    }

    /**
     * Returns a copy one row longer whose new last row is null, for the caller to fill; the
     * existing rows are shared, not copied.
     */
    public static int[][] growIntMatrix(int[][] array) {
        int[][] ret = new int[array.length + 1][];
        System.arraycopy(array, 0, ret, 0, array.length);
        return ret;
    }

    /**
     * Returns a copy one element longer with a zero in the new last slot.
     */
    public static short[] growShortArray(short[] array) {
        short[] ret = new short[array.length + 1];
        System.arraycopy(array, 0, ret, 0, array.length);
        return ret;
    }

    public static SpriteSheetLoader[][] growSpriteMatrix(SpriteSheetLoader[][] array) {
        SpriteSheetLoader[][] ret = new SpriteSheetLoader[array.length + 1][];
        System.arraycopy(array, 0, ret, 0, array.length);
        return ret;
    }

    public static boolean containsInt(int[] array, int value) {
        boolean contains = false;
        for (int i = 0; i < array.length; ++i) {
            if (array[i] == value) {
                contains = true;
                break;
            }
        }
        return contains;
    }

    /**
     * An alpha of 0 yields a and an alpha of 1 yields b; values outside 0 to 1 extrapolate.
     */
    public static float lerp(float a, float b, float alpha) {
        return (b - a) * alpha + a;
    }

    /**
     * Also resets the state registry to empty, so any states registered earlier are forgotten if
     * this runs again.
     */
    public static void initTables() {
        MathUtil.stateHashes = new int[0];
        MathUtil.stateNames = new String[0];
        for (int i = 0; i <= 90; ++i) {
            MathUtil.sinTable[i] = (float) Math.sin(i * 3.141592653589793 / 180.0);
            MathUtil.cosTable[i] = (float) Math.cos(i * 3.141592653589793 / 180.0);
            MathUtil.tanTable[i] = (float) Math.tan(i * 3.141592653589793 / 180.0);
        }
    }

    /**
     * Appends the name and its hash to parallel arrays that grow by one per call, so a repeated
     * name is stored a second time.
     */
    public static int registerState(String name) {
        final int hash = PlatformService.stringHash(name);
        Logger.log("State: " + name + ", Hash: " + hash, (short) 1);
        final String[] oldNames = MathUtil.stateNames;
        System.arraycopy(oldNames, 0, MathUtil.stateNames = new String[oldNames.length + 1], 0, oldNames.length);
        MathUtil.stateNames[MathUtil.stateNames.length - 1] = name;
        final int[] oldHashes = MathUtil.stateHashes;
        System.arraycopy(oldHashes, 0, MathUtil.stateHashes = new int[oldHashes.length + 1], 0, oldHashes.length);
        MathUtil.stateHashes[MathUtil.stateHashes.length - 1] = hash;
        return hash;
    }

    /**
     * Folds any angle into the 0 to 90 table with sin(d) = cos(d - 90) and cos(d) = -sin(d - 90),
     * truncating to a whole degree: 200 becomes cosDeg(110), then -sinDeg(20), which reads
     * -sinTable[20], and 45.9 reads entry 45.
     */
    public static float sinDeg(float degrees) {
        degrees = normalizeDeg(degrees);
        if (degrees > 90.0f) {
            return cosDeg(degrees - 90.0f);
        }
        return MathUtil.sinTable[(int) degrees];
    }

    public static float cosDeg(float degrees) {
        degrees = normalizeDeg(degrees);
        if (degrees > 90.0f) {
            return -sinDeg(degrees - 90.0f);
        }
        return MathUtil.cosTable[(int) degrees];
    }

    /**
     * Brings an angle into 0 up to, but not including, 360 by whole turns: 725 becomes 5, -30
     * becomes 330, and -360 first reaches 360, which is then set to 0.
     */
    public static float normalizeDeg(float degrees) {
        if (degrees >= 360.0f) {
            degrees -= 360 * (int) (degrees / 360.0f);
        }
        if (degrees < 0.0f) {
            degrees += 360 * (int) (-degrees / 360.0f + 1.0f);
            if (degrees == 360.0f) {
                degrees = 0.0f;
            }
        }
        return degrees;
    }

    /**
     * Returns the direction from first to second in whole degrees by matching the slope against
     * tanTable and then mapping by quadrant. The y axis is flipped: a delta of (1,-1) gives 45,
     * (1,1) gives 315, (-1,-1) gives 135, and a delta straight along +x gives 360 rather than 0.
     * Coincident points give 0.
     */
    public static double angleBetween(final Point3D first, final Point3D second) {
        final Point3D delta = new Point3D(second.x - first.x, second.y - first.y);
        int quadrant = 1;
        // A negative x with zero y counts as quadrant 2; otherwise a quadrant other than 1 is
        // chosen only when both components are nonzero.
        if (delta.x < 0.0f && delta.y >= 0.0f) {
            quadrant = 2;
        } else if (delta.x < 0.0f && delta.y < 0.0f) {
            quadrant = 3;
        } else if (delta.x > 0.0f && delta.y < 0.0f) {
            quadrant = 4;
        }
        final float lengthSquared = delta.x * delta.x + delta.y * delta.y;
        if (lengthSquared == 0.0f) {
            return 0.0;
        }
        final float inverseLength = 1.0f / (float) Math.sqrt(lengthSquared);
        delta.x *= inverseLength;
        delta.y *= inverseLength;
        double angle;
        if (delta.x != 0.0f && !Float.isNaN(inverseLength)) {
            // Only the slope's magnitude is searched and the quadrant restores the direction; for
            // a slope of 0.5 the search lands between 26 and 27 degrees and keeps 27, whose
            // tangent is closer.
            final float slope = Math.abs(delta.y / delta.x);
            final float[] tangents = MathUtil.tanTable;
            int low = 0;
            int index;
            int high = index = tangents.length - 1;
            // binary search for the whole degree whose tangent is closest to the slope
            while (true) {
                if (low > high) {
                    index = -1;
                    break;
                }
                index = (low + high) / 2;
                if (slope == MathUtil.tanTable[index]) {
                    break;
                }
                // When the slope lies between two neighbouring entries, the nearer one wins and
                // the search stops; otherwise the range narrows as in an ordinary binary search.
                if (slope > MathUtil.tanTable[index]) {
                    low = index + 1;
                    if (slope < MathUtil.tanTable[low]) {
                        if (MathUtil.tanTable[low] - slope < slope - MathUtil.tanTable[index]) {
                            index = low;
                        }
                        break;
                    }
                    continue;
                } else {
                    if (slope >= MathUtil.tanTable[index]) {
                        continue;
                    }
                    high = index - 1;
                    if (slope <= MathUtil.tanTable[high]) {
                        continue;
                    }
                    if (slope - MathUtil.tanTable[high] < MathUtil.tanTable[index] - slope) {
                        index = high;
                    }
                    break;
                }
            }
            if (quadrant == 2) {
                index = 180 - index;
            } else if (quadrant == 3) {
                index += 180;
            } else if (quadrant == 4) {
                index = 360 - index;
            }
            angle = 360 - index;
        } else {
            // With no horizontal component the angle is fixed: negative y gives 90 and any other y
            // gives 270.
            angle = 360 - ((delta.y < 0.0f) ? 270 : 90);
        }
        return angle;
    }

    /**
     * Splits on a literal separator, not a regular expression, and keeps empty pieces: "a,,b"
     * split on a comma gives a, an empty piece and b, and a string without the separator gives one
     * piece.
     */
    private static String[] splitString(final String source, final String separator) {
        final ObjectList<String> list = new ObjectList<String>();
        String rest = source;
        while (true) {
            final int index = rest.indexOf(separator);
            if (index == -1) {
                break;
            }
            list.add(rest.substring(0, index));
            rest = rest.substring(index + separator.length());
        }
        list.add(rest);
        final String[] parts = new String[list.items.size()];
        for (int i = 0; i < list.items.size(); ++i) {
            parts[i] = list.get(i);
        }
        return parts;
    }

    /**
     * Returns min below the range and max above it, and min is tested first.
     */
    public static float clampFloat(final float value, final float min, final float max) {
        float clamped = value;
        if (value < min) {
            clamped = min;
        } else if (value > max) {
            clamped = max;
        }
        return clamped;
    }

    /**
     * Mirrors angles in the left half about the vertical axis, giving 180 minus the angle modulo
     * 360: 120 becomes 60 and 200 becomes 340. Angles of 90 or less, and of 270 or more, come back
     * unchanged.
     */
    public static float mirrorAngleQuadrant(float angle) {
        if (angle > 90.0f && angle <= 180.0f) {
            angle = 180.0f - angle;
        } else if (angle > 180.0f && angle < 270.0f) {
            angle = 3.0f * 180.0f - angle;
        }
        return angle;
    }

    /**
     * Below 90 returns 180 minus the angle, so 30 gives 150; otherwise returns 540 minus the angle
     * without wrapping, so 300 gives 240 and 100 gives 440.
     */
    public static float reflectAngle(float angle) {
        if (angle < 90.0f) {
            angle = 180.0f - angle;
        } else {
            angle = 360.0f - angle + 180.0f;
        }
        return angle;
    }

    /**
     * Reads a text asset of records and maps each name to its vertices in edge order. A record is
     * a line starting with "name:", directly followed by a vertices line of (x,y,z) groups and an
     * edges line of (a,b) groups. Lines outside a record are skipped, and a leading slash is
     * dropped because internal file paths are relative.
     */
    public static KeyValueStore loadPolygonFile(String s) throws IOException {
        if (s.startsWith("/")) {
            s = s.substring(1);
        }
        Logger.log("Loading..." + s, (short) 1);
        InputStream is = Gdx.files.internal(s).read();
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
        KeyValueStore hashMap = new KeyValueStore();
        String line;
        // Lines keep a trailing newline, so substringBetween can end the name at the newline and
        // end each list at a closing parenthesis followed by the newline.
        while ((line = readLineWithNewline(bufferedReader)) != null) {
            if (!line.trim().equals("") && line.trim().startsWith("name:")) {
                hashMap.put(substringBetween(line, "name: ", "\n"), orderPolygonVertices(parseVector3Array(splitString(substringBetween(readLineWithNewline(bufferedReader), "vertices: (", ")\n"), "),(")), parseVector2Array(splitString(substringBetween(readLineWithNewline(bufferedReader), "edges: (", ")\n"), "),("))));
            }
        }
        bufferedReader.close();
        return hashMap;
    }

    /**
     * Returns null at end of input; otherwise returns the line with a newline appended.
     */
    private static String readLineWithNewline(BufferedReader bufferedReader) throws IOException {
        String line = bufferedReader.readLine();
        if (line != null) {
            line += "\n";
        }
        return line;
    }

    // Starts at the first vertex touched by only one edge and follows the edges to order the vertices.
    private static Point3D[] orderPolygonVertices(final Point3D[] vertices, final Vector2[] edges) {
        final Point3D[] ordered = new Point3D[vertices.length];
        final Vector2[] edgesCopy = new Vector2[edges.length];
        System.arraycopy(edges, 0, edgesCopy, 0, edges.length);
        int current = 0;
        while (true) {
            int edgeCount = 0;
            // Counts the edges touching current and stops at two, since only a count of exactly
            // one matters.
            for (int j = 0; j < edgesCopy.length && (edgesCopy[j].x != current && edgesCopy[j].y != current || ++edgeCount <= 1); j++) {
            }
            if (edgeCount == 1) {
                for (int k = 0; k < vertices.length; k++) {
                    ordered[k] = vertices[current];
                    Vector2 edge = null;
                    for (int n = 0; n < edgesCopy.length; n++) {
                        if ((edgesCopy[n].x == current || edgesCopy[n].y == current) && edgesCopy[n].x != -99.0f) {
                            edge = edgesCopy[n];
                            break;
                        }
                    }
                    if (edge == null) {
                        return ordered;
                    }
                    if (edge.x == current) {
                        current = (int) edge.y;
                    } else {
                        current = (int) edge.x;
                    }
                    edge.x = -99.0f;
                }
                return ordered;
            }
            current++;
        }
    }

    /**
     * The end index is the first occurrence of end anywhere in source, not just after start; when
     * end is absent, null is logged and returned.
     */
    private static String substringBetween(final String source, final String start, final String end) {
        final int startIndex = source.indexOf(start) + start.length();
        final int endIndex = source.indexOf(end);
        String substring;
        if (startIndex == -1 || endIndex == -1) {
            Logger.log("return null", (short) 1);
            substring = null;
        } else {
            substring = source.substring(startIndex, endIndex);
        }
        return substring;
    }

    /**
     * Each entry is "x, y, z" with optional spaces, and a malformed number throws
     * NumberFormatException.
     */
    private static Point3D[] parseVector3Array(final String[] entries) {
        final Point3D[] points = new Point3D[entries.length];
        for (int i = 0; i < entries.length; ++i) {
            final String[] parts = splitString(entries[i], ",");
            final float[] values = {Float.parseFloat(parts[0].trim()), Float.parseFloat(parts[1].trim()),
                    Float.parseFloat(parts[2].trim())};
            points[i] = new Point3D(values[0], values[1], values[2]);
        }
        return points;
    }

    /**
     * Each entry holds two vertex indices stored as floats, which orderPolygonVertices casts back
     * to ints.
     */
    private static Vector2[] parseVector2Array(final String[] entries) {
        final Vector2[] vectors = new Vector2[entries.length];
        for (int i = 0; i < entries.length; ++i) {
            final String[] parts = splitString(entries[i], ",");
            final float[] values = {Float.parseFloat(parts[0].trim()), Float.parseFloat(parts[1].trim())};
            vectors[i] = new Vector2(values[0], values[1]);
        }
        return vectors;
    }

    /**
     * First rejects on the skeleton's overall bounding box. It then reports a hit if any polygon
     * vertex lies strictly inside the rectangle, and finally if any of the rectangle's four
     * corners lies inside a bounding polygon.
     */
    public static boolean intersectsRect(final BoundsRect rect, final SpineAnimator spineAnimator) {
        boolean intersects = false;
        final SkeletonBounds bounds = spineAnimator.bounds;
        if (!(rect.left < bounds.getMaxX() && rect.bottom > bounds.getMinX() && rect.top < bounds.getMaxY() && rect.right > bounds.getMinY())) {
            return intersects;
        }
        final Array polygons = bounds.getPolygons();
        int polygonIndex = 0;
        while (true) {
            int i = 0;
            if (polygonIndex >= polygons.size) {
                if (bounds.containsPoint(rect.left, rect.top) != null) {
                    return true;
                }
                if (bounds.containsPoint(rect.bottom, rect.right) != null) {
                    return true;
                }
                if (bounds.containsPoint(rect.bottom, rect.top) != null) {
                    return true;
                }
                return bounds.containsPoint(rect.left, rect.right) != null;
            } else {
                final FloatArray floatArray = (FloatArray) polygons.get(polygonIndex);
                // Polygon data is stored as flat x,y pairs, hence the step of 2.
                while (i < floatArray.size - 1) {
                    final float px = floatArray.get(i);
                    final float py = floatArray.get(i + 1);
                    if (px > rect.left && px < rect.bottom && py > rect.top && py < rect.right) {
                        return true;
                    }
                    i += 2;
                }
                ++polygonIndex;
            }
        }
    }

    /**
     * Returns the name of the bounding-box attachment under the point, or null when the point lies
     * outside the overall box or inside no polygon.
     */
    public static String hitAttachmentName(float x, float y, final SpineAnimator spineAnimator) {
        final SkeletonBounds bounds = spineAnimator.bounds;
        final boolean inside = x >= bounds.getMinX() && x <= bounds.getMaxX() && y >= bounds.getMinY() && y <= bounds.getMaxY();
        String name = null;
        if (inside) {
            final Attachment attachment = spineAnimator.bounds.containsPoint(x, y);
            if (attachment != null) {
                name = attachment.getName();
            }
        }
        return name;
    }

    // Looks downward from the given point for a ground tile and draws the shadow on it.
    public static void drawShadow(final PolygonSpriteBatch polygonSpriteBatch, final float x, final float y, final float shadowWidth) {
        // The probe column sits 0.9 tile widths to the left of x.
        final float probeX = x - TileMap.tileWidth * 0.9f;
        TileInfo tileInfo = GameplayView.tileMap.findTileAt(probeX, y);
        boolean blocked = false;
        // A solid or hazard tile at the starting point suppresses the shadow entirely.
        for (int i = 0; i < AnimationIds.solidTileIds.length; ++i) {
            if (tileInfo != null && tileInfo.tileId == AnimationIds.solidTileIds[i]) {
                tileInfo = null;
                blocked = true;
                break;
            }
        }
        if (!blocked) {
            for (int j = 0; j < AnimationIds.hazardTileIds.length; ++j) {
                if (tileInfo != null && tileInfo.tileId == AnimationIds.hazardTileIds[j]) {
                    tileInfo = null;
                    blocked = true;
                    break;
                }
            }
        }
        if (!blocked) {
            float probeY = y;
            // Steps down one tile height at a time until it reaches a ground tile, and a ground
            // tile at the start skips the loop. Passing the screen height ends the search with no
            // shadow, and so does meeting a hazard or solid tile while the player is not spawning.
            while (tileInfo == null || !containsInt(AnimationIds.groundTileIds, tileInfo.tileId)) {
                probeY += TileMap.tileHeight;
                if (probeY > GameManager.screenHeight) {
                    tileInfo = null;
                    break;
                }
                tileInfo = GameplayView.tileMap.findTileAt(probeX, probeY);
                if (!PlayerCharacter.isSpawning) {
                    if (tileInfo != null && containsInt(AnimationIds.hazardTileIds, tileInfo.tileId)) {
                        tileInfo = null;
                        break;
                    }
                    if (tileInfo != null && containsInt(AnimationIds.solidTileIds, tileInfo.tileId)) {
                        tileInfo = null;
                        break;
                    }
                }
            }
        }
        if (tileInfo != null) {
            // The shadow narrows with its distance below y: a shadowWidth of 100, an image width
            // of 50 and a tile 150 below give 2 times 0.75, a scale of 1.5.
            final float scaleX = shadowWidth / SpineAssetLoader.shadowImage.getWidth() * (1.0f - (tileInfo.position.y - y) / 600.0f);
            // Vertically, the image is centred on the tile's y.
            GameBitmap.draw(polygonSpriteBatch, SpineAssetLoader.shadowImage, (int) (x - shadowWidth / 2.0f - SpineAssetLoader.shadowImage.getWidth() / 2 * scaleX), (int) (tileInfo.position.y - SpineAssetLoader.shadowImage.getHeight() / 2), 0.0f, 0.0f, 0.0f, scaleX, 1.0f);
        }
    }

    /**
     * Moves current toward target by 32 per call and snaps to target once a step would reach or
     * pass it: from 0 toward 50 the calls give 32, then 50.
     */
    public static float approach(float current, final float target) {
        if (current != target) {
            int direction;
            if (target < current) {
                direction = -1;
            } else {
                direction = 1;
            }
            final float next = current + 32.0f * direction;
            if ((direction == 1 && next >= target) || (direction == -1 && next <= target)) {
                return target;
            }
            current = next;
        }
        return current;
    }

    /**
     * The buffer is sized for the case where every pair matches. Each element of first is emitted
     * once per equal element of second, in first's order, so [1,1] with [1] and [1] with [1,1]
     * both give [1,1].
     */
    public static short[] intersectShortArrays(final short[] first, final short[] second) {
        final short[] matches = new short[first.length * second.length];
        int i = 0;
        int count = 0;
        while (i < first.length) {
            int j = 0;
            int newCount = count;
            while (j < second.length) {
                int nextCount = newCount;
                if (first[i] == second[j]) {
                    nextCount = newCount + 1;
                    matches[newCount] = first[i];
                }
                ++j;
                newCount = nextCount;
            }
            count = newCount;
            ++i;
        }
        final short[] result = new short[count];
        System.arraycopy(matches, 0, result, 0, count);
        return result;
    }

    /**
     * Disposes on the main thread. From any other thread it posts the dispose and blocks, polling
     * every 5 ms, until the main loop has run it.
     */
    public static void disposeAtlasOnGlThread(final TextureAtlas textureAtlas) {
        if (Thread.currentThread().getId() != com.taltavik.core.GameManager.mainThreadId) {
            MathUtil.initialized = false;
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public final void run() {
                    textureAtlas.dispose();
                    MathUtil.initialized = true;
                }
            });
            while (!MathUtil.initialized) {
                PlatformService.sleepThread(5);
            }
        } else {
            textureAtlas.dispose();
        }
    }

    /**
     * The box spans the bitmap's size to the right of and below point3D, edges included; the terms
     * multiplied by zero add no margin.
     */
    public static boolean pointInBox(final GameBitmap gameBitmap, final Point3D point3D, final int px, final int py) {
        final float y = point3D.y;
        final float top = y - gameBitmap.getHeight() * 0.0f;
        final float x = point3D.x;
        final float left = x - gameBitmap.getWidth() * 0.0f;
        final float bottom = y + gameBitmap.getHeight() + gameBitmap.getHeight() * 0.0f;
        final float right = x + gameBitmap.getWidth() + gameBitmap.getWidth() * 0.0f;
        return px >= left && px <= right && py >= top && py <= bottom;
    }
}
