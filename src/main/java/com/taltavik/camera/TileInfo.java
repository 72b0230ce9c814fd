/*
 * Pairs a tile id with its position, as looked up from the tile map by MathUtil.drawShadow.
 */
package com.taltavik.camera;

public final class TileInfo {
    public Point3D position;
    public int tileId;

    public TileInfo() {
        position = new Point3D(0.0f, 0.0f);
    }

    @Override
    public String toString() {
        return "TileID :" + tileId + ", Position:" + position.x + "," + position.y;
    }

}
