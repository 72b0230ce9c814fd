package com.taltavik.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.IOException;

/**
 * Reads whole text assets (maps, .sprites files, font descriptions).
 */
public final class AssetLoader {
    /** A leading "/" is dropped: "/maps/a.txt" reads "maps/a.txt". */
    public static String readAsset(String path) throws IOException {
        if (path.startsWith("/")) {
            // Gdx internal paths are relative to the assets root.
            path = path.substring(1);
        }
        try {
            return Gdx.files.internal(path).readString("UTF-8");
        } catch (GdxRuntimeException e) {
            // Wraps the unchecked gdx error, so callers deal with IOException only.
            throw new IOException("Cannot read asset " + path, e);
        }
    }
}
