/*
 * Loads a tile map from a text asset into per-layer grids of tile ids, plus per-map tables of
 * integers keyed by cell, and then draws the visible part of layer 0 each frame while turning
 * marked cells into game objects, scroll and camera locks, music changes and boss loads. The
 * constructor sets the 48-pixel tile size before parsing, so every pixel size is based on it.
 * scroll moves and clamps the view offset that render and findTileAt read. render records each
 * one-time cell action in tileDone so it is not repeated. Map dimensions and tile size are static,
 * so a new TileMap replaces them for all instances.
 */
package com.taltavik.camera;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.SkeletonJson;
import com.taltavik.boss.BikeEnemy;
import com.taltavik.boss.BossEnemy;
import com.taltavik.boss.BossEnemy2;
import com.taltavik.boss.Chaser;
import com.taltavik.boss.FlyingEnemy;
import com.taltavik.boss.FlyingEnemy2;
import com.taltavik.boss.GroundEnemy;
import com.taltavik.boss.GroundEnemy2;
import com.taltavik.boss.StandingEnemy;
import com.taltavik.boss.Gunner;
import com.taltavik.boss.HeavyShooter;
import com.taltavik.boss.LightShooter;
import com.taltavik.boss.MachineGunEnemy;
import com.taltavik.boss.PatrolEnemy2;
import com.taltavik.boss.PatrollingEnemy;
import com.taltavik.boss.Plane;
import com.taltavik.boss.RocketLauncherBoss;
import com.taltavik.boss.RollerEnemy;
import com.taltavik.boss.ShieldedEnemy;
import com.taltavik.boss.ShooterEnemy;
import com.taltavik.boss.SideMoverBoss;
import com.taltavik.boss.SpikeEnemy;
import com.taltavik.boss.SpineEffect;
import com.taltavik.boss.SpitBoss;
import com.taltavik.boss.TankCannon;
import com.taltavik.boss.TankEnemy;
import com.taltavik.boss.TankLauncher;
import com.taltavik.boss.TankSpider;
import com.taltavik.boss.Turret;
import com.taltavik.boss.TurretCannon;
import com.taltavik.boss.VomitBoss;
import com.taltavik.boss.VomitBoss2;
import com.taltavik.core.AssetLoader;
import com.taltavik.core.GameBitmap;
import com.taltavik.core.KeyValueStore;
import com.taltavik.core.Logger;
import com.taltavik.core.PlatformService;
import com.taltavik.core.SpineAnimator;
import com.taltavik.store.AnimationIds;
import com.taltavik.store.BonusItem;
import com.taltavik.store.CoinPickup;
import com.taltavik.store.FirePowerup;
import com.taltavik.store.GameState;
import com.taltavik.store.GameplayView;
import com.taltavik.store.ItemPickup;
import com.taltavik.store.MusicManager;
import com.taltavik.store.OffscreenIndicator;
import com.taltavik.store.ParachuteReward;
import com.taltavik.store.PlayerCharacter;
import com.taltavik.store.PowerupPickupA;
import com.taltavik.store.PowerupPickupB;
import com.taltavik.store.PowerupPickupC;
import com.taltavik.store.PowerupPickupD;
import com.taltavik.store.PowerupPickupE;
import com.taltavik.store.PowerupPickupF;
import com.taltavik.store.ScrollingObstacle;
import com.taltavik.store.SoundManager;
import com.taltavik.store.SpineAssetLoader;
import com.taltavik.bullets.Flyer;
import com.taltavik.bullets.PatrolEnemy;

import java.io.IOException;

/**
 * One instance holds one parsed map plus its scroll position. The static size fields it writes are
 * read by render, findTileAt and the spawn helpers through the class name, not through the
 * instance.
 */
public final class TileMap
{
    /**
     * Row count from the height= entry of the map text. It is static, so it is shared by all
     * instances and replaced on each construction. render and findTileAt use it as the upper bound
     * for row indices.
     */
    public static int mapHeightTiles;
    /**
     * Column count from the width= entry. Multiplied by tileWidth, it gives the pixel width that
     * scroll uses as the limit for scrollX.
     */
    public static int mapWidthTiles;
    /**
     * Tile size in pixels. The constructor sets both to 48 before parsing, so offsets such as
     * tileHeight * 4 in render come to 192 px, and tileWidth * 5 comes to 240 px.
     */
    public static int tileWidth;
    public static int tileHeight;
    /**
     * Horizontal view offset into the map in pixels. scroll keeps it between 0 and mapPixelWidth
     * minus the screen width. render takes both its whole-tile part and its remainder, and
     * findTileAt adds it to screen coordinates.
     */
    public float scrollX;
    /**
     * Vertical view offset. scroll only clamps it from above, at mapPixelHeight minus the screen
     * height, so a negative dy can move it below zero.
     */
    public float scrollY;
    /**
     * Set at the end of loadMapFile to the same products as mapPixelWidth and mapPixelHeight, the
     * column or row count times the tile size.
     */
    public int mapWidthInPixels;
    public int mapHeightInPixels;
    /**
     * Pixel sizes used by scroll for its clamps. For example, 200 columns of 48 px give a width of
     * 9600, and 20 rows give a height of 960.
     */
    public int mapPixelHeight;
    public int mapPixelWidth;
    /**
     * Tile ids indexed [layer][row][column], read in row-major order from each data= block. Only
     * layer 0 is read by render, findTileAt and the spawn helpers. An id n is drawn with
     * allSliceImages[n - 1], and id 0 draws nothing.
     */
    public short[][][] tileLayers;
    /**
     * Same shape as tileLayers, with one flag per cell. A flag is set when the cell's one-time
     * action has run, so a spawn, lock or boss load happens once per map load even though render
     * visits the cell every frame while it is on screen. Cells that are only drawn never get a
     * flag.
     */
    public boolean[][][] tileDone;
    /**
     * Read from GameplayView.instance when the object is built, because field initializers run
     * before the constructor body. The boss-loading threads use it to dispose of the current input
     * handler once loading ends.
     */
    GameplayView level = GameplayView.instance;
    /**
     * Tables of integers for this map, keyed by the part of each data file name that follows the
     * map's base name and an underscore. render looks them up with a column_row key when it
     * reaches ids 184 to 187.
     */
    public KeyValueStore layerCache;

    /**
     * Sets the tile size, parses the map text, then scans maps/mapData/ for files whose names
     * start with the map's base name and parses each one into an int[][] stored in layerCache.
     * Nothing here catches exceptions, so a failed read, or a field that is not an integer in
     * either kind of file, ends construction with that exception.
     */
    public TileMap(final String s) throws IOException {
        // Must come before loadMapFile, which multiplies the parsed row and column counts by these
        // sizes to get the pixel dimensions.
        TileMap.tileWidth = 48;
        TileMap.tileHeight = 48;
        this.loadMapFile(s);
        // Base name of the map asset. With s = "maps/level3.txt", the text after the last '/' is
        // "level3.txt", and removing ".txt" leaves "level3". A path with no '/' gives lastIndexOf
        // -1, so the substring starts at 0 and uses the whole string.
        final String replace = s.substring(s.lastIndexOf("/") + 1).replace("/", "").replace(".txt", "");
        // A fresh store for each map, so tables from a map loaded earlier are not carried over.
        this.layerCache = new KeyValueStore();
        // The directory is listed at maps/mapData/ among the internal files on every platform,
        // and file contents are read through AssetLoader with the same path.
        for (final FileHandle fileHandle : ((Gdx.app.getType() == Application.ApplicationType.Android) ? Gdx.files.internal("maps/mapData/") : Gdx.files.internal("maps/mapData/")).list()) {
            // The match is by prefix only, so every file whose name begins with the base name is
            // parsed and stored, whatever follows the prefix.
            if (fileHandle.name().startsWith(replace)) {
                // Each line of the file becomes one table row. Rows are allocated one by one, so
                // they may differ in length.
                final String[] split = AssetLoader.readAsset("maps/mapData/" + fileHandle.name()).split("\n");
                final int[][] rows = new int[split.length][];
                for (int i = 0; i < rows.length; ++i) {
                    final String[] split2 = split[i].split(",");
                    rows[i] = new int[split2.length];
                    for (int j = 0; j < split2.length; ++j) {
                        // trim removes spaces and a trailing carriage return around each field, so
                        // files with either line ending parse. An empty field, such as one left by
                        // two commas in a row, makes parseInt throw.
                        rows[i][j] = Integer.parseInt(split2[j].trim());
                    }
                }
                // Key example: with base "level3" and a file "level3_120_5.txt",
                // nameWithoutExtension is "level3_120_5", and removing "level3_" leaves "120_5".
                // That is the key render builds for the cell at column 120, row 5.
                this.layerCache.put(fileHandle.nameWithoutExtension().replace(replace + "_", ""), rows);
            }
        }
    }

    /**
     * Parses the map text. It expects a width= line, a height= line, one "[layer]" marker per
     * layer, and for each layer a data= block of comma-separated ids listed row by row. It fills
     * tileLayers, clears tileDone, resets the scroll offsets and sets the pixel sizes. A missing
     * or malformed entry makes parseInt, parseShort or substring throw, and the exception leaves
     * the method.
     */
    private void loadMapFile(final String s) throws IOException {
        final String asset = AssetLoader.readAsset(s);
        // Adding 6 skips the six characters of "width=", so beginIndex lands on the first digit.
        // Only the first occurrence in the text is used.
        int beginIndex = asset.indexOf("width=") + 6;
        final int index = asset.indexOf("\n", beginIndex);
        // The substring ends one character before the newline, so the value line has to carry one
        // more character after the digits. "width=200\r\n" yields "200", while "width=200\n" would
        // yield "20". There is no trim, so any other trailing character makes parseInt throw.
        TileMap.mapWidthTiles = Integer.parseInt(asset.substring(beginIndex, index - 1));
        // Same scheme as for width, with 7 for the length of "height=".
        int beginIndex2 = asset.indexOf("height=") + 7;
        final int index2 = asset.indexOf("\n", beginIndex2);
        TileMap.mapHeightTiles = Integer.parseInt(asset.substring(beginIndex2, index2 - 1));
        // For example, 20 rows by 200 columns at 48 px give 960 by 9600 pixels.
        this.mapPixelHeight = TileMap.mapHeightTiles * TileMap.tileHeight;
        this.mapPixelWidth = TileMap.mapWidthTiles * TileMap.tileWidth;
        // Counted first so that the arrays can be sized before any data is read.
        int layerCount = 0;

        // Start one before the first index so the first search begins at 0.
        int searchIndex = -1;
        while (true) {
            // Moving one past the previous match means each "[layer]" is counted once, and the
            // loop ends when indexOf returns -1. Text with no marker gives zero layers, and every
            // later read of tileLayers[0] then throws.
            searchIndex++;
            searchIndex = asset.indexOf("[layer]", searchIndex);
            if (searchIndex == -1) {
                break;
            }
            ++layerCount;
        }
        // Every layer uses the header's row and column counts. The parse below reads exactly rows
        // times columns values per layer, and any further values in a block are ignored.
        this.tileLayers = new short[layerCount][TileMap.mapHeightTiles][TileMap.mapWidthTiles];
        this.tileDone = new boolean[layerCount][TileMap.mapHeightTiles][TileMap.mapWidthTiles];
        // Carries on from one layer to the next, so each data= search starts where the previous
        // block ended.
        int dataIndex = 0;
        for (int i = 0; i < layerCount; ++i) {
            // Finds the next "data=" after the previous block and skips its five characters plus
            // two more characters before the first id.
            dataIndex = asset.indexOf("data=", dataIndex) + 5 + 2;
            // Values fill the grid row by row: the first mapWidthTiles values go to row 0, the
            // next ones to row 1, and so on.
            for (int j = 0; j < TileMap.mapHeightTiles; ++j) {
                for (int k = 0; k < TileMap.mapWidthTiles; ++k) {
                    int separator;
                    // Each value normally ends at the next comma. A line break that sits before a
                    // value after a row's last comma is removed by trim. The value ends one
                    // character before the next newline only when no comma follows, or when the
                    // next comma is more than 9 characters away, as it is for a block's final
                    // value when the text after it has no nearby comma.
                    if ((separator = asset.indexOf(",", dataIndex)) == -1 || separator - dataIndex > 9) {
                        separator = asset.indexOf("\n", dataIndex) - 1;
                    }
                    // Ids must fit in a short, so the largest allowed is 32767. Text that is not a
                    // number makes parseShort throw out of loadMapFile.
                    this.tileLayers[i][j][k] = Short.parseShort(asset.substring(dataIndex, separator).trim());
                    // Every cell starts undone, so all one-time actions can fire again on the
                    // freshly loaded map.
                    this.tileDone[i][j][k] = false;
                    // Resumes just past the separator. If the next value begins after a line
                    // break, the trim above removes it.
                    dataIndex = separator + 1;
                }
            }
        }
        // Each new map starts at its top-left corner with no scroll.
        this.scrollX = 0.0f;
        this.scrollY = 0.0f;
        this.mapWidthInPixels = TileMap.mapWidthTiles * TileMap.tileWidth;
        this.mapHeightInPixels = TileMap.mapHeightTiles * TileMap.tileHeight;
    }

    /**
     * Adds the deltas to the view offsets and then clamps them. With a 9600-px map and an 800-px
     * screen, a scrollX of 9700 becomes 8800, and -5 becomes 0. GameManager is not imported, so it
     * is the class in this package.
     */
    public final void scroll(final float dx, final float dy) {
        this.scrollX += dx;
        if (this.scrollX < 0.0f) {
            this.scrollX = 0.0f;
        }
        else if (this.scrollX > this.mapPixelWidth - GameManager.screenWidth) {
            this.scrollX = this.mapPixelWidth - GameManager.screenWidth;
        }
        // scrollY has only the upper clamp, at mapPixelHeight minus the screen height; for
        // example, a 960-px map on a 480-px screen stops it at 480.
        this.scrollY += dy;
        if (this.scrollY > this.mapPixelHeight - GameManager.screenHeight) {
            // Logs "resetting" at level 1 on every call where the clamp applies, which can happen
            // each frame while scrolling pushes against the limit.
            Logger.log("resetting", (short)1);
            this.scrollY = this.mapPixelHeight - GameManager.screenHeight;
        }
    }

    /**
     * Draws layer 0 for a view viewWidth by viewHeight pixels, starting offsetX and offsetY pixels
     * into the screen, with both offsets snapped down to whole tiles. Each cell goes through two
     * checks in order: a first chain that draws some ids and handles locks and a few spawns, then,
     * if tileDone is still false, a second chain of one-time spawns whose final else draws
     * ordinary tiles. An exception in one cell is logged, and drawing continues with the next
     * cell.
     */
    public final void render(final PolygonSpriteBatch polygonSpriteBatch, final int offsetX, final int offsetY, final int viewWidth, final int viewHeight) {
        // Left drawing edge: the part of scrollX that falls within a tile, negated, plus the
        // tile-snapped offset. For example, with scrollX 100 and offsetX 0, 100 % 48 = 4, so
        // startX = -4, and column 100 / 48 = 2 begins 4 px past the left edge.
        final int startX = (int)this.scrollX % TileMap.tileWidth * -1 + offsetX / TileMap.tileWidth * TileMap.tileWidth;
        // Adds one extra column when the first one is cut off. With startX -4 and viewWidth 800,
        // endX is 844, so a column that is only partly visible at the right is still drawn. With
        // startX 0, endX is exactly 800.
        final int endX = startX + viewWidth + ((startX == 0) ? 0 : TileMap.tileWidth);
        // Same calculation for rows, using scrollY and offsetY.
        final int startY = (int)this.scrollY % TileMap.tileHeight * -1 + offsetY / TileMap.tileHeight * TileMap.tileHeight;
        final int endY = startY + viewHeight + ((startY == 0) ? 0 : TileMap.tileHeight);
        // Screen y of the row being drawn. It moves one tile height per row, in step with mapY.
        int drawY = startY;
        // First map row: the whole tiles scrolled plus the whole tiles of offset. For example,
        // scrollY 130 and offsetY 0 give row 2, drawn at startY -34 since 130 % 48 = 34.
        int mapY = (int)this.scrollY / TileMap.tileHeight + offsetY / TileMap.tileHeight;
        // Rows continue until the bottom edge, including the extra row added when the first row is
        // cut off.
        while (drawY < endY) {
            int drawX = startX;
            // Reset for each row, so every row starts at the same first visible column.
            int mapX = (int)this.scrollX / TileMap.tileWidth + offsetX / TileMap.tileWidth;
            // Columns continue until endX, so each row visits the same number of cells.
            while (drawX < endX) {
                // Breaking out of this labelled block skips the rest of the current cell and goes
                // on to the increments that move to the next column.
                nextTile: {
                    // Cells with a negative column are skipped, but their screen position still
                    // advances.
                    if (mapX < 0) {
                        break nextTile;
                    }
                    try {
                        // Columns past the right edge of the map are skipped one by one. The row
                        // is not abandoned, because the skipped cells still move drawX on to endX.
                        if (mapX >= TileMap.mapWidthTiles) {
                            break nextTile;
                        }
                        // mapY only grows during the call, so once a row is past the bottom of the
                        // map every later cell is too, and render returns at once.
                        if (mapY >= TileMap.mapHeightTiles) {
                            return;
                        }
                        // Negative rows come from a negative scrollY or offset and are skipped
                        // cell by cell.
                        if (mapY < 0) {
                            break nextTile;
                        }
                        if (mapY >= TileMap.mapHeightTiles) {
                            return;
                        }
                        // Ids 290, 291 and 292 are drawn every frame. Once, they also add an
                        // ItemPickup with the same id to foregroundObjects, but only when row mapY
                        // + 1 or mapY + 2 of the same column holds an id from
                        // AnimationIds.groundTileIds. Setting tileDone here also keeps the second
                        // chain from handling the cell on later frames.
                        if (this.tileLayers[0][mapY][mapX] == 290) {
                            final int[] groundTileIds = AnimationIds.groundTileIds;
                            final int length = groundTileIds.length;
                            boolean onGround = false;
                            // The ground test used throughout render: a linear scan of
                            // groundTileIds that stops at the first id found in either of the next
                            // two rows of the same column.
                            for (int k = 0; k < length; ++k) {
                                final int groundId = groundTileIds[k];
                                // Both neighbour rows are read for each candidate id, so the test
                                // matches whether the ground id sits one row or two rows away.
                                if (this.tileLayers[0][mapY + 1][mapX] == groundId || this.tileLayers[0][mapY + 2][mapX] == groundId) {
                                    onGround = true;
                                    break;
                                }
                            }
                            // Without ground, the pickup is not created, but the tile is still
                            // drawn, and the test runs again on every frame the cell is visible.
                            if (onGround && !this.tileDone[0][mapY][mapX]) {
                                LevelManager.foregroundObjects.add(new ItemPickup(GameplayView.instance, drawX, drawY, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            // Images are indexed from 0 while ids start at 1, hence id - 1: id 290
                            // uses allSliceImages[289].
                            GameBitmap.draw(polygonSpriteBatch, GameplayView.instance.allSliceImages[this.tileLayers[0][mapY][mapX] - 1], drawX, drawY);
                        }
                        else if (this.tileLayers[0][mapY][mapX] == 291) {
                            final int[] groundTileIds = AnimationIds.groundTileIds;
                            final int length = groundTileIds.length;
                            boolean onGround = false;
                            for (int k = 0; k < length; ++k) {
                                final int groundId = groundTileIds[k];
                                if (this.tileLayers[0][mapY + 1][mapX] == groundId || this.tileLayers[0][mapY + 2][mapX] == groundId) {
                                    onGround = true;
                                    break;
                                }
                            }
                            if (onGround && !this.tileDone[0][mapY][mapX]) {
                                LevelManager.foregroundObjects.add(new ItemPickup(GameplayView.instance, drawX, drawY, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            GameBitmap.draw(polygonSpriteBatch, GameplayView.instance.allSliceImages[this.tileLayers[0][mapY][mapX] - 1], drawX, drawY);
                        }
                        else if (this.tileLayers[0][mapY][mapX] == 292) {
                            final int[] groundTileIds = AnimationIds.groundTileIds;
                            final int length = groundTileIds.length;
                            boolean onGround = false;
                            for (int k = 0; k < length; ++k) {
                                final int groundId = groundTileIds[k];
                                if (this.tileLayers[0][mapY + 1][mapX] == groundId || this.tileLayers[0][mapY + 2][mapX] == groundId) {
                                    onGround = true;
                                    break;
                                }
                            }
                            if (onGround && !this.tileDone[0][mapY][mapX]) {
                                LevelManager.foregroundObjects.add(new ItemPickup(GameplayView.instance, drawX, drawY, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            GameBitmap.draw(polygonSpriteBatch, GameplayView.instance.allSliceImages[this.tileLayers[0][mapY][mapX] - 1], drawX, drawY);
                        }
                        else if (!this.tileDone[0][mapY][mapX] && this.tileLayers[0][mapY][mapX] == 964) {
                            PlayerCharacter.isScrollLocked = true;
                            this.tileDone[0][mapY][mapX] = true;
                            Logger.logInfo("restrict vertical scroll");
                        }
                        else if (!this.tileDone[0][mapY][mapX] && this.tileLayers[0][mapY][mapX] == 963) {
                            PlayerCharacter.isScrollLocked = false;
                            this.tileDone[0][mapY][mapX] = true;
                            Logger.logInfo("allow vertical scroll");
                        }
                        else if (this.tileLayers[0][mapY][mapX] == 184) {
                            if (!this.tileDone[0][mapY][mapX]) {
                                Logger.logInfo("restrict map scroll");
                                PlayerCharacter.isCameraLocked = true;
                                LevelManager.currentLevelId = 266;
                                // cameraTarget gets the cell's draw position in screen pixels on
                                // the frame it was first reached, not a map coordinate. So its
                                // value depends on where the view was at that moment.
                                LevelManager.cameraTarget.x = drawX;
                                LevelManager.cameraTarget.y = drawY;
                                LevelManager.mapScrollY = mapX;
                                LevelManager.mapScrollX = mapY;
                                this.tileDone[0][mapY][mapX] = true;
                                // The key is column, underscore, row: a cell at column 120, row 5
                                // loads the layerCache entry "120_5" into mapUnlockSteps and
                                // restarts mapChunkIndex at 0. When there is no such entry, both
                                // keep the values they had before.
                                if (this.layerCache.get(mapX + "_" + mapY) != null) {
                                    LevelManager.mapUnlockSteps = (int[][])this.layerCache.get(mapX + "_" + mapY);
                                    LevelManager.mapChunkIndex = 0;
                                }
                            }
                        }
                        else if (this.tileLayers[0][mapY][mapX] == 185) {
                            if (!this.tileDone[0][mapY][mapX]) {
                                Logger.logInfo("restrict map scroll");
                                PlayerCharacter.isCameraLocked = true;
                                LevelManager.currentLevelId = 267;
                                LevelManager.cameraTarget.x = drawX;
                                LevelManager.cameraTarget.y = drawY;
                                LevelManager.mapScrollY = mapX;
                                LevelManager.mapScrollX = mapY;
                                this.tileDone[0][mapY][mapX] = true;
                                if (this.layerCache.get(mapX + "_" + mapY) != null) {
                                    LevelManager.mapUnlockSteps = (int[][])this.layerCache.get(mapX + "_" + mapY);
                                    LevelManager.mapChunkIndex = 0;
                                }
                            }
                        }
                        else if (this.tileLayers[0][mapY][mapX] == 186) {
                            if (!this.tileDone[0][mapY][mapX]) {
                                Logger.logInfo("restrict map scroll");
                                PlayerCharacter.isCameraLocked = true;
                                LevelManager.currentLevelId = 268;
                                LevelManager.cameraTarget.x = drawX;
                                LevelManager.cameraTarget.y = drawY;
                                LevelManager.mapScrollY = mapX;
                                LevelManager.mapScrollX = mapY;
                                this.tileDone[0][mapY][mapX] = true;
                                if (this.layerCache.get(mapX + "_" + mapY) != null) {
                                    LevelManager.mapUnlockSteps = (int[][])this.layerCache.get(mapX + "_" + mapY);
                                    LevelManager.mapChunkIndex = 0;
                                }
                            }
                        }
                        else if (this.tileLayers[0][mapY][mapX] == 187) {
                            if (!this.tileDone[0][mapY][mapX]) {
                                Logger.logInfo("restrict map scroll");
                                PlayerCharacter.isCameraLocked = true;
                                LevelManager.currentLevelId = 269;
                                LevelManager.cameraTarget.x = drawX;
                                LevelManager.cameraTarget.y = drawY;
                                LevelManager.mapScrollY = mapX;
                                LevelManager.mapScrollX = mapY;
                                this.tileDone[0][mapY][mapX] = true;
                                if (this.layerCache.get(mapX + "_" + mapY) != null) {
                                    LevelManager.mapUnlockSteps = (int[][])this.layerCache.get(mapX + "_" + mapY);
                                    LevelManager.mapChunkIndex = 0;
                                }
                            }
                        }
                        else if (this.tileLayers[0][mapY][mapX] == 936) {
                            if (!this.tileDone[0][mapY][mapX]) {
                                LevelManager.foregroundObjects.add(new ItemPickup(GameplayView.instance, drawX + TileMap.tileWidth, drawY, 2001, mapY, mapX));
                                LevelManager.overlayObjects.add(new ItemPickup(GameplayView.instance, drawX + TileMap.tileWidth, drawY, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                        }
                        else if (this.tileLayers[0][mapY][mapX] == 937) {
                            if (!this.tileDone[0][mapY][mapX]) {
                                LevelManager.foregroundObjects.add(new ItemPickup(GameplayView.instance, drawX + TileMap.tileWidth, drawY, 2002, mapY, mapX));
                                // For 937 the tile-id object is a BonusItem, added to both
                                // gameObjects and overlayObjects at the same point, so the id
                                // produces three objects in total.
                                LevelManager.gameObjects.add(new BonusItem(GameplayView.instance, drawX + TileMap.tileWidth, drawY, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                LevelManager.overlayObjects.add(new BonusItem(GameplayView.instance, drawX + TileMap.tileWidth, drawY, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                        }
                        else if (this.tileLayers[0][mapY][mapX] == 938) {
                            if (!this.tileDone[0][mapY][mapX]) {
                                LevelManager.foregroundObjects.add(new ItemPickup(GameplayView.instance, drawX + TileMap.tileWidth, drawY, 2003, mapY, mapX));
                                // The overlay pickup for 938 is placed at drawY + 3, unlike the
                                // foreground one, which uses drawY.
                                LevelManager.overlayObjects.add(new ItemPickup(GameplayView.instance, drawX + TileMap.tileWidth, drawY + 3, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                        }
                        else if (this.tileLayers[0][mapY][mapX] == 33) {
                            GameBitmap.draw(polygonSpriteBatch, GameplayView.instance.allSliceImages[148], drawX, drawY);
                            GameBitmap.draw(polygonSpriteBatch, GameplayView.instance.allSliceImages[148], drawX, drawY - TileMap.tileHeight);
                        }
                        else if (this.tileLayers[0][mapY][mapX] == 34) {
                            GameBitmap.draw(polygonSpriteBatch, GameplayView.instance.allSliceImages[148], drawX, drawY);
                        }
                        else if (this.tileLayers[0][mapY][mapX] == 32) {
                            GameBitmap.draw(polygonSpriteBatch, GameplayView.instance.allSliceImages[148], drawX, drawY);
                        }
                        else if (this.tileLayers[0][mapY][mapX] == 30) {
                            GameBitmap.draw(polygonSpriteBatch, GameplayView.instance.allSliceImages[148], drawX, drawY);
                            GameBitmap.draw(polygonSpriteBatch, GameplayView.instance.allSliceImages[148], drawX, drawY - TileMap.tileHeight);
                        }
                        else if (this.tileLayers[0][mapY][mapX] == 31) {
                            GameBitmap.draw(polygonSpriteBatch, GameplayView.instance.allSliceImages[148], drawX, drawY);
                        }
                        else if (this.tileLayers[0][mapY][mapX] == 29) {
                            GameBitmap.draw(polygonSpriteBatch, GameplayView.instance.allSliceImages[148], drawX, drawY);
                        }
                        else if (this.tileLayers[0][mapY][mapX] == 16) {
                            GameBitmap.draw(polygonSpriteBatch, GameplayView.instance.allSliceImages[568], drawX, drawY);
                            GameBitmap.draw(polygonSpriteBatch, GameplayView.instance.allSliceImages[568], drawX, drawY - TileMap.tileHeight);
                        }
                        else if (this.tileLayers[0][mapY][mapX] == 17) {
                            GameBitmap.draw(polygonSpriteBatch, GameplayView.instance.allSliceImages[568], drawX, drawY);
                        }
                        else if (this.tileLayers[0][mapY][mapX] == 15) {
                            GameBitmap.draw(polygonSpriteBatch, GameplayView.instance.allSliceImages[568], drawX, drawY);
                        }
                        else if (this.tileLayers[0][mapY][mapX] == 50) {
                            GameBitmap.draw(polygonSpriteBatch, GameplayView.instance.allSliceImages[568], drawX, drawY);
                            GameBitmap.draw(polygonSpriteBatch, GameplayView.instance.allSliceImages[568], drawX, drawY - TileMap.tileHeight);
                        }
                        else if (this.tileLayers[0][mapY][mapX] == 51) {
                            GameBitmap.draw(polygonSpriteBatch, GameplayView.instance.allSliceImages[568], drawX, drawY);
                        }
                        else if (this.tileLayers[0][mapY][mapX] == 49) {
                            GameBitmap.draw(polygonSpriteBatch, GameplayView.instance.allSliceImages[568], drawX, drawY);
                        }
                        else if (this.tileLayers[0][mapY][mapX] == 502) {
                            GameBitmap.draw(polygonSpriteBatch, GameplayView.instance.allSliceImages[this.tileLayers[0][mapY][mapX] - 1], drawX, drawY);
                            if (!this.tileDone[0][mapY][mapX]) {
                                LevelManager.overlayObjects.add(new ItemPickup(GameplayView.instance, drawX, drawY, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                        }
                        else if (this.tileLayers[0][mapY][mapX] == 505) {
                            GameBitmap.draw(polygonSpriteBatch, GameplayView.instance.allSliceImages[this.tileLayers[0][mapY][mapX] - 1], drawX, drawY);
                            if (!this.tileDone[0][mapY][mapX]) {
                                LevelManager.overlayObjects.add(new ItemPickup(GameplayView.instance, drawX, drawY, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                        }
                        else if (this.tileLayers[0][mapY][mapX] == 528) {
                            GameBitmap.draw(polygonSpriteBatch, GameplayView.instance.allSliceImages[this.tileLayers[0][mapY][mapX] - 1], drawX, drawY);
                            if (!this.tileDone[0][mapY][mapX]) {
                                this.spawnPickupsFor528(drawX, drawY, mapX, mapY);
                                this.tileDone[0][mapY][mapX] = true;
                            }
                        }
                        else if (this.tileLayers[0][mapY][mapX] == 909) {
                            GameBitmap.draw(polygonSpriteBatch, GameplayView.instance.allSliceImages[this.tileLayers[0][mapY][mapX] - 1], drawX, drawY);
                        }
                        // Second chain, only for cells with no one-time action recorded. A cell
                        // marked done earlier in this same visit skips it.
                        if (!this.tileDone[0][mapY][mapX]) {
                            // Id 21 places a Turret at drawY + 192, four tiles, when ground is
                            // found in the next two rows, and at drawY + 48 otherwise. In both
                            // cases the cell is marked done, so unlike 290 to 292 the spawn does
                            // not wait for ground.
                            if (this.tileLayers[0][mapY][mapX] == 21) {
                                final int[] groundTileIds = AnimationIds.groundTileIds;
                                final int length = groundTileIds.length;
                                boolean onGround = false;
                                for (int k = 0; k < length; ++k) {
                                    final int groundId = groundTileIds[k];
                                    if (this.tileLayers[0][mapY + 1][mapX] == groundId || this.tileLayers[0][mapY + 2][mapX] == groundId) {
                                        onGround = true;
                                        break;
                                    }
                                }
                                if (onGround) {
                                    LevelManager.gameObjects.add(new Turret(GameplayView.instance, drawX, TileMap.tileHeight * 4 + drawY));
                                    this.tileDone[0][mapY][mapX] = true;
                                }
                                else {
                                    LevelManager.gameObjects.add(new Turret(GameplayView.instance, drawX, TileMap.tileHeight + drawY));
                                    this.tileDone[0][mapY][mapX] = true;
                                }
                            }
                            // This if is separate from the one for 21, and the chain that starts
                            // at 35 is separate again. So on the frame they spawn, ids 21, 582 and
                            // 583 also reach that chain's final else and have their own image
                            // drawn once.
                            if (this.tileLayers[0][mapY][mapX] == 582) {
                                final int[] groundTileIds = AnimationIds.groundTileIds;
                                final int length = groundTileIds.length;
                                boolean onGround = false;
                                for (int k = 0; k < length; ++k) {
                                    final int groundId = groundTileIds[k];
                                    if (this.tileLayers[0][mapY + 1][mapX] == groundId || this.tileLayers[0][mapY + 2][mapX] == groundId) {
                                        onGround = true;
                                        break;
                                    }
                                }
                                if (onGround) {
                                    // MachineGunEnemy (582) and TankEnemy (583) use the same
                                    // 192-px or 48-px rule as the Turret.
                                    LevelManager.gameObjects.add(new MachineGunEnemy(GameplayView.instance, drawX, TileMap.tileHeight * 4 + drawY));
                                    this.tileDone[0][mapY][mapX] = true;
                                }
                                else {
                                    LevelManager.gameObjects.add(new MachineGunEnemy(GameplayView.instance, drawX, TileMap.tileHeight + drawY));
                                    this.tileDone[0][mapY][mapX] = true;
                                }
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 583) {
                                final int[] groundTileIds = AnimationIds.groundTileIds;
                                final int length = groundTileIds.length;
                                boolean onGround = false;
                                for (int k = 0; k < length; ++k) {
                                    final int groundId = groundTileIds[k];
                                    if (this.tileLayers[0][mapY + 1][mapX] == groundId || this.tileLayers[0][mapY + 2][mapX] == groundId) {
                                        onGround = true;
                                        break;
                                    }
                                }
                                if (onGround) {
                                    LevelManager.gameObjects.add(new TankEnemy(GameplayView.instance, drawX, TileMap.tileHeight * 4 + drawY));
                                    this.tileDone[0][mapY][mapX] = true;
                                }
                                else {
                                    LevelManager.gameObjects.add(new TankEnemy(GameplayView.instance, drawX, TileMap.tileHeight + drawY));
                                    this.tileDone[0][mapY][mapX] = true;
                                }
                            }
                            // Start of the main id chain, whose final else draws ordinary tiles.
                            // Gunner (35) uses the same four-tile or one-tile ground rule.
                            if (this.tileLayers[0][mapY][mapX] == 35) {
                                final int[] groundTileIds = AnimationIds.groundTileIds;
                                final int length = groundTileIds.length;
                                boolean onGround = false;
                                for (int k = 0; k < length; ++k) {
                                    final int groundId = groundTileIds[k];
                                    if (this.tileLayers[0][mapY + 1][mapX] == groundId || this.tileLayers[0][mapY + 2][mapX] == groundId) {
                                        onGround = true;
                                        break;
                                    }
                                }
                                if (onGround) {
                                    LevelManager.gameObjects.add(new Gunner(GameplayView.instance, drawX, TileMap.tileHeight * 4 + drawY));
                                    this.tileDone[0][mapY][mapX] = true;
                                }
                                else {
                                    LevelManager.gameObjects.add(new Gunner(GameplayView.instance, drawX, TileMap.tileHeight + drawY));
                                    this.tileDone[0][mapY][mapX] = true;
                                }
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 268) {
                                LevelManager.overlayObjects.add(new BonusItem(GameplayView.instance, drawX, drawY, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 269) {
                                LevelManager.overlayObjects.add(new BonusItem(GameplayView.instance, drawX, drawY, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 266) {
                                LevelManager.overlayObjects.add(new BonusItem(GameplayView.instance, drawX, drawY, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 267) {
                                LevelManager.overlayObjects.add(new BonusItem(GameplayView.instance, drawX, drawY, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 737) {
                                LevelManager.foregroundObjects.add(new ItemPickup(GameplayView.instance, drawX, drawY + TileMap.tileHeight * 3, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 692) {
                                LevelManager.gameObjects.add(new BonusItem(GameplayView.instance, drawX, drawY + TileMap.tileHeight * 3, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 754) {
                                LevelManager.foregroundObjects.add(new ItemPickup(GameplayView.instance, drawX, drawY, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 755) {
                                LevelManager.foregroundObjects.add(new ItemPickup(GameplayView.instance, drawX, drawY, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 756) {
                                LevelManager.foregroundObjects.add(new ItemPickup(GameplayView.instance, drawX, drawY, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 757) {
                                LevelManager.foregroundObjects.add(new ItemPickup(GameplayView.instance, drawX, drawY, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 694) {
                                LevelManager.foregroundObjects.add(new ItemPickup(GameplayView.instance, drawX, drawY + TileMap.tileHeight, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 711) {
                                LevelManager.overlayObjects.add(new ItemPickup(GameplayView.instance, drawX, drawY + TileMap.tileHeight, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 695) {
                                LevelManager.foregroundObjects.add(new ItemPickup(GameplayView.instance, drawX, drawY + TileMap.tileHeight, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 712) {
                                LevelManager.overlayObjects.add(new ItemPickup(GameplayView.instance, drawX, drawY + TileMap.tileHeight, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 693) {
                                LevelManager.foregroundObjects.add(new ItemPickup(GameplayView.instance, drawX, drawY + TileMap.tileHeight, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 710) {
                                LevelManager.overlayObjects.add(new ItemPickup(GameplayView.instance, drawX, drawY + TileMap.tileHeight, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 713) {
                                LevelManager.foregroundObjects.add(new ItemPickup(GameplayView.instance, drawX, drawY, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 760) {
                                LevelManager.foregroundObjects.add(new ItemPickup(GameplayView.instance, drawX, drawY, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 761) {
                                LevelManager.foregroundObjects.add(new ItemPickup(GameplayView.instance, drawX, drawY, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 744) {
                                LevelManager.foregroundObjects.add(new ItemPickup(GameplayView.instance, drawX, drawY, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 758) {
                                LevelManager.overlayObjects.add(new ItemPickup(GameplayView.instance, drawX, drawY + TileMap.tileHeight * 4, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 759) {
                                LevelManager.overlayObjects.add(new ItemPickup(GameplayView.instance, drawX, drawY + TileMap.tileHeight * 4, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 341) {
                                LevelManager.backgroundObjects.add(new ItemPickup(GameplayView.instance, drawX, drawY + TileMap.tileHeight * 3, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 343) {
                                LevelManager.foregroundObjects.add(new ItemPickup(GameplayView.instance, drawX, drawY + TileMap.tileHeight * 2, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 342) {
                                LevelManager.foregroundObjects.add(new ItemPickup(GameplayView.instance, drawX, drawY + TileMap.tileHeight * 2, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 344) {
                                LevelManager.backgroundObjects.add(new ItemPickup(GameplayView.instance, drawX, drawY + TileMap.tileHeight * 2, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 352) {
                                LevelManager.overlayObjects.add(new ItemPickup(GameplayView.instance, drawX, drawY + TileMap.tileHeight * 2, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 345) {
                                LevelManager.foregroundObjects.add(new ItemPickup(GameplayView.instance, drawX, drawY + TileMap.tileHeight * 2, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 346) {
                                LevelManager.foregroundObjects.add(new ItemPickup(GameplayView.instance, drawX, drawY + TileMap.tileHeight * 2, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 334) {
                                LevelManager.foregroundObjects.add(new ItemPickup(GameplayView.instance, drawX, drawY + TileMap.tileHeight * 3, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 332) {
                                LevelManager.foregroundObjects.add(new ItemPickup(GameplayView.instance, drawX, drawY + TileMap.tileHeight * 3, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 335) {
                                LevelManager.overlayObjects.add(new ItemPickup(GameplayView.instance, drawX, drawY + TileMap.tileHeight * 3, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 355) {
                                LevelManager.foregroundObjects.add(new ItemPickup(GameplayView.instance, drawX, drawY + TileMap.tileHeight * 2, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 357) {
                                LevelManager.overlayObjects.add(new ItemPickup(GameplayView.instance, drawX, drawY + TileMap.tileHeight * 2, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 339) {
                                LevelManager.foregroundObjects.add(new ItemPickup(GameplayView.instance, drawX, drawY + TileMap.tileHeight * 2, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 356) {
                                LevelManager.overlayObjects.add(new ItemPickup(GameplayView.instance, drawX, drawY + TileMap.tileHeight * 2, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 323) {
                                LevelManager.foregroundObjects.add(new ItemPickup(GameplayView.instance, drawX, drawY + TileMap.tileHeight * 2, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 340) {
                                LevelManager.overlayObjects.add(new ItemPickup(GameplayView.instance, drawX, drawY + TileMap.tileHeight * 2, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 289) {
                                LevelManager.foregroundObjects.add(new ItemPickup(GameplayView.instance, drawX, drawY + TileMap.tileHeight * 2, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 306) {
                                LevelManager.overlayObjects.add(new ItemPickup(GameplayView.instance, drawX, drawY + TileMap.tileHeight * 2, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 353) {
                                LevelManager.overlayObjects.add(new ItemPickup(GameplayView.instance, drawX, drawY + TileMap.tileHeight * 2, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 354) {
                                LevelManager.overlayObjects.add(new ItemPickup(GameplayView.instance, drawX, drawY + TileMap.tileHeight * 2, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 284) {
                                LevelManager.foregroundObjects.add(new ItemPickup(GameplayView.instance, drawX, drawY + TileMap.tileHeight * 3, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 351) {
                                LevelManager.gameObjects.add(new BonusItem(GameplayView.instance, drawX, drawY + TileMap.tileHeight * 3, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 333) {
                                LevelManager.overlayObjects.add(new ItemPickup(GameplayView.instance, drawX, drawY + TileMap.tileHeight * 3, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 281) {
                                LevelManager.overlayObjects.add(new ItemPickup(GameplayView.instance, drawX, drawY, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 282) {
                                LevelManager.overlayObjects.add(new ItemPickup(GameplayView.instance, drawX, drawY, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 279) {
                                LevelManager.overlayObjects.add(new ItemPickup(GameplayView.instance, drawX + TileMap.tileWidth, drawY, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 280) {
                                LevelManager.overlayObjects.add(new ItemPickup(GameplayView.instance, drawX, drawY, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 8 || this.tileLayers[0][mapY][mapX] == 9 || this.tileLayers[0][mapY][mapX] == 10 || this.tileLayers[0][mapY][mapX] == 14 || this.tileLayers[0][mapY][mapX] == 11 || this.tileLayers[0][mapY][mapX] == 12 || this.tileLayers[0][mapY][mapX] == 102) {
                                this.spawnPowerup(drawX, drawY, mapX, mapY);
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 103) {
                                this.spawnBugBoss(drawX, drawY);
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 3) {
                                this.spawnSkullBoss(drawX, drawY);
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 2) {
                                // Only the sun boss call is wrapped, so an exception from it is
                                // logged here and the cell is still marked done. An exception from
                                // the other boss calls goes to the per-cell catch before tileDone
                                // is set, so those calls run again on the next frame.
                                try {
                                    this.spawnSunBoss(drawX, drawY);
                                }
                                catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 1) {
                                this.spawnPlaneBoss(drawX, drawY);
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 120) {
                                this.spawnAntBoss(drawX, drawY);
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 358) {
                                final int[] groundTileIds = AnimationIds.groundTileIds;
                                final int length = groundTileIds.length;
                                boolean onGround = false;
                                for (int k = 0; k < length; ++k) {
                                    final int groundId = groundTileIds[k];
                                    if (this.tileLayers[0][mapY + 1][mapX] == groundId || this.tileLayers[0][mapY + 2][mapX] == groundId) {
                                        onGround = true;
                                        break;
                                    }
                                }
                                if (onGround) {
                                    LevelManager.gameObjects.add(new ParachuteReward(GameplayView.instance, drawX, TileMap.tileHeight * 4 + drawY));
                                    this.tileDone[0][mapY][mapX] = true;
                                }
                                else {
                                    LevelManager.gameObjects.add(new ParachuteReward(GameplayView.instance, drawX, TileMap.tileHeight + drawY));
                                    this.tileDone[0][mapY][mapX] = true;
                                }
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 22) {
                                final int[] groundTileIds = AnimationIds.groundTileIds;
                                final int length = groundTileIds.length;
                                boolean onGround = false;
                                for (int k = 0; k < length; ++k) {
                                    final int groundId = groundTileIds[k];
                                    if (this.tileLayers[0][mapY + 1][mapX] == groundId || this.tileLayers[0][mapY + 2][mapX] == groundId) {
                                        onGround = true;
                                        break;
                                    }
                                }
                                if (onGround) {
                                    LevelManager.gameObjects.add(new TurretCannon(GameplayView.instance, drawX, TileMap.tileHeight * 4 + drawY));
                                    this.tileDone[0][mapY][mapX] = true;
                                }
                                else {
                                    LevelManager.gameObjects.add(new TurretCannon(GameplayView.instance, drawX, TileMap.tileHeight + drawY));
                                    this.tileDone[0][mapY][mapX] = true;
                                }
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 6) {
                                LevelManager.backgroundObjects.add(new OffscreenIndicator(GameplayView.instance, drawX, TileMap.tileHeight * 3 + drawY, this.tileLayers[0][mapY][mapX]));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 7) {
                                LevelManager.backgroundObjects.add(new OffscreenIndicator(GameplayView.instance, drawX, TileMap.tileHeight * 3 + drawY, this.tileLayers[0][mapY][mapX]));
                                LevelManager.gameObjects.add(new ScrollingObstacle(drawX, TileMap.tileHeight * 3 + drawY, SpineAssetLoader.auxImagesB[0]));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 23) {
                                final int[] groundTileIds = AnimationIds.groundTileIds;
                                final int length = groundTileIds.length;
                                boolean onGround = false;
                                for (int k = 0; k < length; ++k) {
                                    final int groundId = groundTileIds[k];
                                    if (this.tileLayers[0][mapY + 1][mapX] == groundId || this.tileLayers[0][mapY + 2][mapX] == groundId) {
                                        onGround = true;
                                        break;
                                    }
                                }
                                if (onGround) {
                                    LevelManager.gameObjects.add(new SpikeEnemy(GameplayView.instance, drawX, TileMap.tileHeight * 4 + drawY));
                                    this.tileDone[0][mapY][mapX] = true;
                                }
                                else {
                                    LevelManager.gameObjects.add(new SpikeEnemy(GameplayView.instance, drawX, TileMap.tileHeight + drawY));
                                    this.tileDone[0][mapY][mapX] = true;
                                }
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 20) {
                                final int[] groundTileIds = AnimationIds.groundTileIds;
                                final int length = groundTileIds.length;
                                boolean onGround = false;
                                for (int k = 0; k < length; ++k) {
                                    final int groundId = groundTileIds[k];
                                    if (this.tileLayers[0][mapY + 1][mapX] == groundId || this.tileLayers[0][mapY + 2][mapX] == groundId) {
                                        onGround = true;
                                        break;
                                    }
                                }
                                if (onGround) {
                                    LevelManager.gameObjects.add(new StandingEnemy(GameplayView.instance, drawX, TileMap.tileHeight * 4 + drawY));
                                    this.tileDone[0][mapY][mapX] = true;
                                }
                                else {
                                    LevelManager.gameObjects.add(new StandingEnemy(GameplayView.instance, drawX, TileMap.tileHeight + drawY));
                                    this.tileDone[0][mapY][mapX] = true;
                                }
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 579 || this.tileLayers[0][mapY][mapX] == 580 || this.tileLayers[0][mapY][mapX] == 581) {
                                // only spawned while the tile is within one tile of the visible screen width
                                if (drawX > -TileMap.tileWidth && drawX < GameManager.screenWidth + TileMap.tileWidth) {
                                    // When drawX is outside that band, tileDone stays false, so
                                    // the cell is tested again on each later frame until it enters
                                    // the band. The Plane gets the cell's drawY with no ground
                                    // offset.
                                    LevelManager.gameObjects.add(new Plane(GameplayView.instance, drawX, drawY, this.tileLayers[0][mapY][mapX]));
                                    this.tileDone[0][mapY][mapX] = true;
                                }
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 154 || this.tileLayers[0][mapY][mapX] == 155 || this.tileLayers[0][mapY][mapX] == 156) {
                                final int[] groundTileIds = AnimationIds.groundTileIds;
                                final int length = groundTileIds.length;
                                int heightInTiles = 1;
                                for (int k = 0; k < length; ++k) {
                                    final int groundId = groundTileIds[k];
                                    if (this.tileLayers[0][mapY + 1][mapX] == groundId || this.tileLayers[0][mapY + 2][mapX] == groundId) {
                                        heightInTiles = 3;
                                        break;
                                    }
                                }
                                Logger.logInfo("ht: " + heightInTiles);
                                LevelManager.gameObjects.add(new BossEnemy(GameplayView.instance, drawX, heightInTiles * TileMap.tileHeight + drawY, this.tileLayers[0][mapY][mapX]));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 4 || this.tileLayers[0][mapY][mapX] == 565 || this.tileLayers[0][mapY][mapX] == 566) {
                                LevelManager.gameObjects.add(new ShooterEnemy(drawX, TileMap.tileHeight + drawY, this.tileLayers[0][mapY][mapX]));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 19) {
                                final int[] groundTileIds = AnimationIds.groundTileIds;
                                final int length = groundTileIds.length;
                                boolean onGround = false;
                                for (int k = 0; k < length; ++k) {
                                    final int groundId = groundTileIds[k];
                                    if (this.tileLayers[0][mapY + 1][mapX] == groundId || this.tileLayers[0][mapY + 2][mapX] == groundId) {
                                        onGround = true;
                                        break;
                                    }
                                }
                                if (onGround) {
                                    LevelManager.gameObjects.add(new ShieldedEnemy(GameplayView.instance, drawX, TileMap.tileHeight * 4 + drawY));
                                    this.tileDone[0][mapY][mapX] = true;
                                }
                                else {
                                    LevelManager.gameObjects.add(new ShieldedEnemy(GameplayView.instance, drawX, TileMap.tileHeight + drawY));
                                    this.tileDone[0][mapY][mapX] = true;
                                }
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 53) {
                                final int[] groundTileIds = AnimationIds.groundTileIds;
                                final int length = groundTileIds.length;
                                boolean onGround = false;
                                for (int k = 0; k < length; ++k) {
                                    final int groundId = groundTileIds[k];
                                    if (this.tileLayers[0][mapY + 1][mapX] == groundId || this.tileLayers[0][mapY + 2][mapX] == groundId) {
                                        onGround = true;
                                        break;
                                    }
                                }
                                if (onGround) {
                                    LevelManager.gameObjects.add(new PatrolEnemy2(GameplayView.instance, drawX, TileMap.tileHeight * 4 + drawY));
                                    this.tileDone[0][mapY][mapX] = true;
                                }
                                else {
                                    LevelManager.gameObjects.add(new PatrolEnemy2(GameplayView.instance, drawX, TileMap.tileHeight + drawY));
                                    this.tileDone[0][mapY][mapX] = true;
                                }
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 36) {
                                final int[] groundTileIds = AnimationIds.groundTileIds;
                                final int length = groundTileIds.length;
                                boolean onGround = false;
                                for (int k = 0; k < length; ++k) {
                                    final int groundId = groundTileIds[k];
                                    if (this.tileLayers[0][mapY + 1][mapX] == groundId || this.tileLayers[0][mapY + 2][mapX] == groundId) {
                                        onGround = true;
                                        break;
                                    }
                                }
                                if (onGround) {
                                    LevelManager.gameObjects.add(new RollerEnemy(GameplayView.instance, drawX, TileMap.tileHeight * 4 + drawY));
                                    this.tileDone[0][mapY][mapX] = true;
                                }
                                else {
                                    LevelManager.gameObjects.add(new RollerEnemy(GameplayView.instance, drawX, TileMap.tileHeight + drawY));
                                    this.tileDone[0][mapY][mapX] = true;
                                }
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 68) {
                                final int[] groundTileIds = AnimationIds.groundTileIds;
                                final int length = groundTileIds.length;
                                boolean onGround = false;
                                for (int k = 0; k < length; ++k) {
                                    final int groundId = groundTileIds[k];
                                    if (this.tileLayers[0][mapY + 1][mapX] == groundId || this.tileLayers[0][mapY + 2][mapX] == groundId) {
                                        onGround = true;
                                        break;
                                    }
                                }
                                if (onGround) {
                                    LevelManager.gameObjects.add(new PatrolEnemy(drawX, TileMap.tileHeight * 2 + drawY));
                                    this.tileDone[0][mapY][mapX] = true;
                                }
                                else {
                                    LevelManager.gameObjects.add(new PatrolEnemy(drawX, drawY));
                                    this.tileDone[0][mapY][mapX] = true;
                                }
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 24) {
                                final int[] groundTileIds = AnimationIds.groundTileIds;
                                final int length = groundTileIds.length;
                                boolean onGround = false;
                                for (int k = 0; k < length; ++k) {
                                    final int groundId = groundTileIds[k];
                                    if (this.tileLayers[0][mapY + 1][mapX] == groundId || this.tileLayers[0][mapY + 2][mapX] == groundId) {
                                        onGround = true;
                                        break;
                                    }
                                }
                                if (onGround) {
                                    LevelManager.gameObjects.add(new PatrollingEnemy(GameplayView.instance, drawX, TileMap.tileHeight * 4 + drawY));
                                    this.tileDone[0][mapY][mapX] = true;
                                }
                                else {
                                    LevelManager.gameObjects.add(new PatrollingEnemy(GameplayView.instance, drawX, TileMap.tileHeight + drawY));
                                    this.tileDone[0][mapY][mapX] = true;
                                }
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 52) {
                                final int[] groundTileIds = AnimationIds.groundTileIds;
                                final int length = groundTileIds.length;
                                boolean onGround = false;
                                for (int k = 0; k < length; ++k) {
                                    final int groundId = groundTileIds[k];
                                    if (this.tileLayers[0][mapY + 1][mapX] == groundId || this.tileLayers[0][mapY + 2][mapX] == groundId) {
                                        onGround = true;
                                        break;
                                    }
                                }
                                if (onGround) {
                                    LevelManager.gameObjects.add(new Chaser(GameplayView.instance, drawX, TileMap.tileHeight * 4 + drawY));
                                    this.tileDone[0][mapY][mapX] = true;
                                }
                                else {
                                    LevelManager.gameObjects.add(new Chaser(GameplayView.instance, drawX, TileMap.tileHeight + drawY));
                                    this.tileDone[0][mapY][mapX] = true;
                                }
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 5 || this.tileLayers[0][mapY][mapX] == 563 || this.tileLayers[0][mapY][mapX] == 564) {
                                this.spawnShooter(drawX, drawY, mapX, mapY);
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 348) {
                                final int[] groundTileIds = AnimationIds.groundTileIds;
                                final int length = groundTileIds.length;
                                boolean onGround = false;
                                for (int k = 0; k < length; ++k) {
                                    final int groundId = groundTileIds[k];
                                    if (this.tileLayers[0][mapY + 1][mapX] == groundId || this.tileLayers[0][mapY + 2][mapX] == groundId) {
                                        onGround = true;
                                        break;
                                    }
                                }
                                if (onGround) {
                                    LevelManager.gameObjects.add(new SideMoverBoss(GameplayView.instance, drawX, TileMap.tileHeight * 4 + drawY));
                                    this.tileDone[0][mapY][mapX] = true;
                                }
                                else {
                                    LevelManager.gameObjects.add(new SideMoverBoss(GameplayView.instance, drawX, TileMap.tileHeight + drawY));
                                    this.tileDone[0][mapY][mapX] = true;
                                }
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 13) {
                                LevelManager.gameObjects.add(new CoinPickup(GameplayView.instance, drawX, drawY));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 18) {
                                final int[] groundTileIds = AnimationIds.groundTileIds;
                                final int length = groundTileIds.length;
                                boolean onGround = false;
                                for (int k = 0; k < length; ++k) {
                                    final int groundId = groundTileIds[k];
                                    if (this.tileLayers[0][mapY + 1][mapX] == groundId || this.tileLayers[0][mapY + 2][mapX] == groundId) {
                                        onGround = true;
                                        break;
                                    }
                                }
                                if (onGround) {
                                    LevelManager.gameObjects.add(new GroundEnemy(GameplayView.instance, drawX, TileMap.tileHeight * 4 + drawY));
                                    this.tileDone[0][mapY][mapX] = true;
                                }
                                else {
                                    LevelManager.gameObjects.add(new GroundEnemy(GameplayView.instance, drawX, TileMap.tileHeight + drawY));
                                    this.tileDone[0][mapY][mapX] = true;
                                }
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 157) {
                                final int[] groundTileIds = AnimationIds.groundTileIds;
                                final int length = groundTileIds.length;
                                boolean onGround = false;
                                for (int k = 0; k < length; ++k) {
                                    final int groundId = groundTileIds[k];
                                    if (this.tileLayers[0][mapY + 1][mapX] == groundId || this.tileLayers[0][mapY + 2][mapX] == groundId) {
                                        onGround = true;
                                        break;
                                    }
                                }
                                if (onGround) {
                                    LevelManager.gameObjects.add(new Flyer(drawX, drawY, true));
                                    this.tileDone[0][mapY][mapX] = true;
                                }
                                else {
                                    LevelManager.gameObjects.add(new Flyer(drawX, drawY, true));
                                    this.tileDone[0][mapY][mapX] = true;
                                }
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 171) {
                                final int[] groundTileIds = AnimationIds.groundTileIds;
                                final int length = groundTileIds.length;
                                boolean onGround = false;
                                for (int k = 0; k < length; ++k) {
                                    final int groundId = groundTileIds[k];
                                    if (this.tileLayers[0][mapY + 1][mapX] == groundId || this.tileLayers[0][mapY + 2][mapX] == groundId) {
                                        onGround = true;
                                        break;
                                    }
                                }
                                if (onGround) {
                                    LevelManager.gameObjects.add(new TankSpider(GameplayView.instance, drawX, TileMap.tileHeight * 3 + drawY));
                                    this.tileDone[0][mapY][mapX] = true;
                                }
                                else {
                                    LevelManager.gameObjects.add(new TankSpider(GameplayView.instance, drawX, TileMap.tileHeight + drawY));
                                    this.tileDone[0][mapY][mapX] = true;
                                }
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 172) {
                                final int[] groundTileIds = AnimationIds.groundTileIds;
                                final int length = groundTileIds.length;
                                boolean onGround = false;
                                for (int k = 0; k < length; ++k) {
                                    final int groundId = groundTileIds[k];
                                    if (this.tileLayers[0][mapY + 1][mapX] == groundId || this.tileLayers[0][mapY + 2][mapX] == groundId) {
                                        onGround = true;
                                        break;
                                    }
                                }
                                if (onGround) {
                                    LevelManager.gameObjects.add(new TankCannon(GameplayView.instance, drawX, TileMap.tileHeight * 3 + drawY));
                                    this.tileDone[0][mapY][mapX] = true;
                                }
                                else {
                                    LevelManager.gameObjects.add(new TankCannon(GameplayView.instance, drawX, TileMap.tileHeight + drawY));
                                    this.tileDone[0][mapY][mapX] = true;
                                }
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 137) {
                                final int[] groundTileIds = AnimationIds.groundTileIds;
                                final int length = groundTileIds.length;
                                boolean onGround = false;
                                for (int k = 0; k < length; ++k) {
                                    final int groundId = groundTileIds[k];
                                    if (this.tileLayers[0][mapY + 1][mapX] == groundId || this.tileLayers[0][mapY + 2][mapX] == groundId) {
                                        onGround = true;
                                        break;
                                    }
                                }
                                if (onGround) {
                                    LevelManager.gameObjects.add(new BikeEnemy(GameplayView.instance, drawX, TileMap.tileHeight * 4 + drawY));
                                    this.tileDone[0][mapY][mapX] = true;
                                }
                                else {
                                    LevelManager.gameObjects.add(new BikeEnemy(GameplayView.instance, drawX, TileMap.tileHeight + drawY));
                                    this.tileDone[0][mapY][mapX] = true;
                                }
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 25) {
                                LevelManager.gameObjects.add(new FlyingEnemy(GameplayView.instance, drawX, TileMap.tileHeight + drawY));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 28) {
                                LevelManager.gameObjects.add(new FlyingEnemy2(GameplayView.instance, drawX, TileMap.tileHeight + drawY));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 27) {
                                LevelManager.gameObjects.add(new GroundEnemy2(GameplayView.instance, drawX, TileMap.tileHeight + drawY));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 349) {
                                LevelManager.foregroundObjects.add(new BonusItem(GameplayView.instance, drawX, drawY + TileMap.tileHeight * 3, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 350) {
                                LevelManager.gameObjects.add(new BonusItem(GameplayView.instance, drawX, drawY + TileMap.tileHeight * 3, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 327) {
                                LevelManager.foregroundObjects.add(new ItemPickup(GameplayView.instance, drawX, drawY + TileMap.tileHeight * 3, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 325) {
                                LevelManager.foregroundObjects.add(new ItemPickup(GameplayView.instance, drawX, drawY + TileMap.tileHeight * 3, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 326) {
                                LevelManager.foregroundObjects.add(new ItemPickup(GameplayView.instance, drawX, drawY + TileMap.tileHeight * 3, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 328) {
                                LevelManager.overlayObjects.add(new ItemPickup(GameplayView.instance, drawX, drawY + TileMap.tileHeight * 3, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 329) {
                                LevelManager.overlayObjects.add(new ItemPickup(GameplayView.instance, drawX, drawY + TileMap.tileHeight * 3, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 330) {
                                LevelManager.overlayObjects.add(new ItemPickup(GameplayView.instance, drawX, drawY + TileMap.tileHeight * 5, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 347) {
                                LevelManager.overlayObjects.add(new ItemPickup(GameplayView.instance, drawX, drawY + TileMap.tileHeight * 3, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 307) {
                                LevelManager.foregroundObjects.add(new ItemPickup(GameplayView.instance, drawX + TileMap.tileWidth, drawY + TileMap.tileHeight * 3, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 161) {
                                LevelManager.foregroundObjects.add(new ItemPickup(GameplayView.instance, drawX + TileMap.tileWidth, drawY + TileMap.tileHeight * 3, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 337) {
                                LevelManager.foregroundObjects.add(new ItemPickup(GameplayView.instance, drawX + TileMap.tileWidth, drawY + TileMap.tileHeight * 3, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 336) {
                                LevelManager.gameObjects.add(new BonusItem(GameplayView.instance, drawX + TileMap.tileWidth, drawY + TileMap.tileHeight * 3, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 307) {
                                LevelManager.foregroundObjects.add(new ItemPickup(GameplayView.instance, drawX, drawY + TileMap.tileHeight * 3, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 468) {
                                LevelManager.overlayObjects.add(new ItemPickup(GameplayView.instance, drawX, drawY, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 471) {
                                LevelManager.overlayObjects.add(new ItemPickup(GameplayView.instance, drawX, drawY, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 485) {
                                LevelManager.overlayObjects.add(new ItemPickup(GameplayView.instance, drawX, drawY, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 469) {
                                LevelManager.overlayObjects.add(new ItemPickup(GameplayView.instance, drawX, drawY, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 549) {
                                LevelManager.foregroundObjects.add(new ItemPickup(GameplayView.instance, drawX + TileMap.tileWidth, drawY + TileMap.tileHeight * 3, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 535) {
                                LevelManager.foregroundObjects.add(new ItemPickup(GameplayView.instance, drawX, drawY + TileMap.tileHeight * 3, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 543) {
                                LevelManager.foregroundObjects.add(new ItemPickup(GameplayView.instance, drawX, drawY + TileMap.tileHeight * 3, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 540) {
                                LevelManager.foregroundObjects.add(new ItemPickup(GameplayView.instance, drawX, drawY + TileMap.tileHeight, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 541) {
                                LevelManager.foregroundObjects.add(new ItemPickup(GameplayView.instance, drawX, drawY + TileMap.tileHeight, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 542) {
                                LevelManager.foregroundObjects.add(new ItemPickup(GameplayView.instance, drawX, drawY + TileMap.tileHeight, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 537) {
                                LevelManager.foregroundObjects.add(new ItemPickup(GameplayView.instance, drawX, drawY + TileMap.tileHeight, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 538) {
                                LevelManager.foregroundObjects.add(new ItemPickup(GameplayView.instance, drawX, drawY + TileMap.tileHeight, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 539) {
                                LevelManager.foregroundObjects.add(new ItemPickup(GameplayView.instance, drawX, drawY + TileMap.tileHeight, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 557) {
                                LevelManager.overlayObjects.add(new ItemPickup(GameplayView.instance, drawX, drawY + TileMap.tileHeight * 3, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 558) {
                                LevelManager.overlayObjects.add(new ItemPickup(GameplayView.instance, drawX, drawY + TileMap.tileHeight * 3, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 559) {
                                LevelManager.overlayObjects.add(new ItemPickup(GameplayView.instance, drawX, drawY + TileMap.tileHeight * 3, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 554) {
                                LevelManager.overlayObjects.add(new ItemPickup(GameplayView.instance, drawX, drawY + TileMap.tileHeight * 3, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 555) {
                                LevelManager.overlayObjects.add(new ItemPickup(GameplayView.instance, drawX, drawY + TileMap.tileHeight * 3, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 556) {
                                LevelManager.overlayObjects.add(new ItemPickup(GameplayView.instance, drawX, drawY + TileMap.tileHeight * 3, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 522) {
                                LevelManager.foregroundObjects.add(new ItemPickup(GameplayView.instance, drawX, drawY + TileMap.tileHeight, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 521) {
                                LevelManager.updatableObjects.add(new SpineEffect(GameplayView.instance, drawX + TileMap.tileWidth * 5, drawY + TileMap.tileHeight, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 524) {
                                LevelManager.updatableObjects.add(new SpineEffect(GameplayView.instance, drawX + TileMap.tileWidth * 5, drawY + TileMap.tileHeight, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 523) {
                                LevelManager.updatableObjects.add(new SpineEffect(GameplayView.instance, drawX + TileMap.tileWidth * 5, drawY + TileMap.tileHeight * 2, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 930) {
                                this.spawnPickupsFor930(drawX, drawY, mapX, mapY);
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 927) {
                                LevelManager.overlayObjects.add(new ItemPickup(GameplayView.instance, drawX, drawY, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 896) {
                                LevelManager.foregroundObjects.add(new ItemPickup(GameplayView.instance, drawX + 5, drawY + TileMap.tileHeight * 2, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 906) {
                                LevelManager.foregroundObjects.add(new ItemPickup(GameplayView.instance, drawX, drawY + TileMap.tileHeight, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 907) {
                                LevelManager.foregroundObjects.add(new ItemPickup(GameplayView.instance, drawX, drawY + TileMap.tileHeight, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 908) {
                                LevelManager.foregroundObjects.add(new ItemPickup(GameplayView.instance, drawX, drawY + TileMap.tileHeight, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 903) {
                                LevelManager.foregroundObjects.add(new ItemPickup(GameplayView.instance, drawX, drawY + TileMap.tileHeight, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 904) {
                                LevelManager.foregroundObjects.add(new ItemPickup(GameplayView.instance, drawX, drawY + TileMap.tileHeight, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 905) {
                                LevelManager.foregroundObjects.add(new ItemPickup(GameplayView.instance, drawX, drawY + TileMap.tileHeight, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 923) {
                                LevelManager.overlayObjects.add(new ItemPickup(GameplayView.instance, drawX, drawY + TileMap.tileHeight * 3, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 924) {
                                LevelManager.overlayObjects.add(new ItemPickup(GameplayView.instance, drawX, drawY + TileMap.tileHeight * 3, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 925) {
                                LevelManager.overlayObjects.add(new ItemPickup(GameplayView.instance, drawX, drawY + TileMap.tileHeight * 3, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 920) {
                                LevelManager.overlayObjects.add(new ItemPickup(GameplayView.instance, drawX, drawY + TileMap.tileHeight * 3, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 921) {
                                LevelManager.overlayObjects.add(new ItemPickup(GameplayView.instance, drawX, drawY + TileMap.tileHeight * 3, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 922) {
                                LevelManager.overlayObjects.add(new ItemPickup(GameplayView.instance, drawX, drawY + TileMap.tileHeight * 3, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 919) {
                                LevelManager.foregroundObjects.add(new ItemPickup(GameplayView.instance, drawX, drawY + TileMap.tileHeight, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 902) {
                                LevelManager.foregroundObjects.add(new ItemPickup(GameplayView.instance, TileMap.tileWidth + drawX + 9, drawY + TileMap.tileHeight * 2, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 898) {
                                LevelManager.foregroundObjects.add(new ItemPickup(GameplayView.instance, drawX, drawY + TileMap.tileHeight * 2, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 932) {
                                LevelManager.foregroundObjects.add(new ItemPickup(GameplayView.instance, drawX, drawY + TileMap.tileHeight * 2, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 931) {
                                LevelManager.foregroundObjects.add(new ItemPickup(GameplayView.instance, drawX + TileMap.tileWidth, drawY + TileMap.tileHeight * 2, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 913) {
                                LevelManager.foregroundObjects.add(new ItemPickup(GameplayView.instance, drawX + TileMap.tileWidth, drawY + TileMap.tileHeight, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 895) {
                                LevelManager.foregroundObjects.add(new ItemPickup(GameplayView.instance, drawX, drawY + TileMap.tileHeight * 3, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 883) {
                                LevelManager.foregroundObjects.add(new ItemPickup(GameplayView.instance, drawX + TileMap.tileWidth, drawY + TileMap.tileHeight * 3, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 915) {
                                LevelManager.gameObjects.add(new BonusItem(GameplayView.instance, drawX + TileMap.tileWidth, drawY + TileMap.tileHeight * 3, this.tileLayers[0][mapY][mapX], mapY, mapX));
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else if (this.tileLayers[0][mapY][mapX] == 562) {
                                resetSceneState();
                                this.tileDone[0][mapY][mapX] = true;
                            }
                            else {
                                // Ordinary tiles: id 0 and ids 324 and 26 are not drawn. 509 and
                                // 510 are drawn one tile, 48 px, to the left. Every other id is
                                // drawn at the cell with allSliceImages[id - 1]. These cells never
                                // set tileDone, so they are drawn on every frame.
                                if (this.tileLayers[0][mapY][mapX] != 0) {
                                    if (this.tileLayers[0][mapY][mapX] != 9) {
                                        if (this.tileLayers[0][mapY][mapX] != 324) {
                                            if (this.tileLayers[0][mapY][mapX] != 26) {
                                                if (this.tileLayers[0][mapY][mapX] != 509 && this.tileLayers[0][mapY][mapX] != 510) {
                                                    GameBitmap.draw(polygonSpriteBatch, GameplayView.instance.allSliceImages[this.tileLayers[0][mapY][mapX] - 1], drawX, drawY);
                                                }
                                                else {
                                                    GameBitmap.draw(polygonSpriteBatch, GameplayView.instance.allSliceImages[this.tileLayers[0][mapY][mapX] - 1], drawX - TileMap.tileWidth, drawY);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    catch (Exception ex) {
                        // Per-cell catch: an image index out of range, a neighbour row past the
                        // end of the map, or a constructor that throws is logged with the cell's
                        // column and row. The loop then goes on with the next cell.
                        Logger.logInfo("mapX: " + mapX);
                        Logger.logInfo("mapY: " + mapY);
                        ex.printStackTrace();
                    }
                }
                // Column and screen position advance together, one tile per step, whether the cell
                // was handled or skipped.
                drawX += TileMap.tileWidth;
                ++mapX;
            }
            // Next row: drawY moves down one tile height, and the row index by one.
            drawY += TileMap.tileHeight;
            ++mapY;
        }
    }

    /**
     * Called once for id 562. It starts boss music and then music playback, in that order.
     */
    private static void resetSceneState() {
        MusicManager.playBossMusic();
        MusicManager.startMusic();
    }

    /**
     * Adds a BossEnemy2 at y + 192. If the ant boss atlas is not loaded yet, it first unloads
     * semi-boss and normal-enemy assets for GameState.enemyTiles, logging any failure, shows
     * loading, and loads on a new thread: the atlas, the skeleton, sounds when enabled, then
     * finishBossLoading and the boss.
     */
    private void spawnAntBoss(final int x, final int y) {
        // auxAtlas4 doubles as the loaded flag. Once the thread has set it, later calls skip
        // loading and add the boss at once on the caller's thread.
        if (SpineAssetLoader.auxAtlas4 == null) {
            try {
                SpineAssetLoader.unloadSemiBossAssets(GameState.enemyTiles);
                SpineAssetLoader.unloadNormalEnemyAssets(GameState.enemyTiles);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
            GameplayView.startLoading();
            // render returns before this thread finishes. The boss is added to
            // LevelManager.gameObjects from the thread once loading has succeeded.
            new Thread() {
                @Override
                public final void run() {
                    PlatformService.sleepThread(20);
                    Logger.log("..........loading ANt boss skeleton.......", (short) 1);
                    try {
                        PlatformService.sleepThread(20);
                        SpineAssetLoader.auxAtlas4 = GameBitmap.loadAtlas("Images/GameObjects/boss/AntBoss/" + "skeleton.atlas");
                        final SkeletonJson skeletonJson = new SkeletonJson(SpineAssetLoader.auxAtlas4);
                        // Scale 0.3 is applied to the skeleton's sizes as it is read. Each boss
                        // uses its own factor: 0.32 for the sun boss, 0.76 for the bug, 0.16 for
                        // the plane and 0.27 for the skull.
                        skeletonJson.setScale(0.3f);
                        SpineAssetLoader.auxSkeleton4 = skeletonJson.readSkeletonData(Gdx.files.internal("Images/GameObjects/boss/AntBoss/" + "skeleton.json"));
                        // Creates the sound store if it is missing before the sound calls. Those
                        // calls run only when com.taltavik.store.GameManager.soundEnabled is set.
                        // That class is written out in full because the GameManager used by scroll
                        // is the one in this package.
                        if (SoundManager.soundMap == null) {
                            SoundManager.soundMap = new KeyValueStore();
                        }
                        if (com.taltavik.store.GameManager.soundEnabled) {
                            SoundManager.playSound(AnimationIds.antJumpBackwardsSound, "/Audio/Gameplay/Ant/jump-backwards.ogg", 1);
                            SoundManager.playSound(AnimationIds.antLandForwardSound, "/Audio/Gameplay/Ant/land-forward.ogg", 1);
                            SoundManager.playSound(AnimationIds.antStandUpLandSound, "/Audio/Gameplay/Ant/standupland.ogg", 1);
                            SoundManager.playSound(AnimationIds.antStandUpRunSound, "/Audio/Gameplay/Ant/standuprun.ogg", -1);
                            SoundManager.playSound(AnimationIds.antStandUpWalkSound, "/Audio/Gameplay/Ant/standupwalk.ogg", -1);
                            SoundManager.playSound(AnimationIds.antShootBulletsSound, "/Audio/Gameplay/Ant/shooting-3-bullets.ogg", -1);
                            SoundManager.playSound(AnimationIds.antTankWalkingSound, "/Audio/Gameplay/Ant/anttank-walking.ogg", 1);
                            SoundManager.playSound(AnimationIds.antBombAttackSound, "/Audio/Gameplay/Ant/bomb-attack-fast.ogg", -1);
                            SoundManager.playSound(AnimationIds.antTankDieSound, "/Audio/Gameplay/Ant/anttank-die.ogg", 1);
                            SoundManager.playSound(AnimationIds.antTankIdleSound, "/Audio/Gameplay/Ant/anttank_idle.ogg", -1);
                        }
                        // Reached only after the atlas and skeleton are assigned. If any earlier
                        // step throws, the catch skips both this call and the boss.
                        SpineAssetLoader.finishBossLoading();
                        PlatformService.sleepThread(20);
                        // Placed at y plus four tile heights, the same as on the already-loaded
                        // path. With y 100, the boss is at 292.
                        LevelManager.gameObjects.add(new BossEnemy2(x, y + TileMap.tileHeight * 4));
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // Runs whether or not loading failed. Held controls are released,
                    // isInterrupted is cleared and state is set to 400, so play resumes even when
                    // the boss could not be created.
                    TileMap.this.level.currentInputHandler.dispose();
                    GameplayView.isInterrupted = false;
                    GameplayView.state = 400;
                }
            }.start();
        }
        else {
            // Assets already present: the boss is added on the render thread at y + 192, with no
            // loading screen and no unloading.
            LevelManager.gameObjects.add(new BossEnemy2(x, TileMap.tileHeight * 4 + y));
        }
    }

    /**
     * Same flow using auxAtlas12 and the sunBoss folder, with scale 0.32 and three sounds.
     * VomitBoss2 is placed at exactly x, y on both paths, without the four-tile offset used for
     * the ant and bug bosses.
     */
    private void spawnSunBoss(final int x, final int y) {
        if (SpineAssetLoader.auxAtlas12 == null) {
            try {
                SpineAssetLoader.unloadSemiBossAssets(GameState.enemyTiles);
                SpineAssetLoader.unloadNormalEnemyAssets(GameState.enemyTiles);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
            GameplayView.startLoading();
            new Thread() {
                @Override
                public final void run() {
                    PlatformService.sleepThread(20);
                    Logger.log("loading Sun boss", (short) 1);
                    try {
                        PlatformService.sleepThread(20);
                        SpineAssetLoader.auxAtlas12 = GameBitmap.loadAtlas("Images/GameObjects/boss/sunBoss/" + "skeleton.atlas");
                        final SkeletonJson skeletonJson = new SkeletonJson(SpineAssetLoader.auxAtlas12);
                        skeletonJson.setScale(0.32f);
                        SpineAssetLoader.auxSkeleton12 = skeletonJson.readSkeletonData(Gdx.files.internal("Images/GameObjects/boss/sunBoss/" + "skeleton.json"));
                        if (SoundManager.soundMap == null) {
                            SoundManager.soundMap = new KeyValueStore();
                        }
                        if (com.taltavik.store.GameManager.soundEnabled) {
                            SoundManager.playSound(AnimationIds.sunBounceSound, "/Audio/Gameplay/SunBoss/sun_bounce.ogg", 1);
                            SoundManager.playSound(AnimationIds.sunAttackSound, "/Audio/Gameplay/SunBoss/sun_attack.ogg", 1);
                            SoundManager.playSound(AnimationIds.sunSpikeAttackSound, "/Audio/Gameplay/SunBoss/sun_spike_attack.ogg", 1);
                        }
                        SpineAssetLoader.finishBossLoading();
                        PlatformService.sleepThread(20);
                        // Created only when every step above succeeded. The input reset after the
                        // catch runs either way.
                        LevelManager.gameObjects.add(new VomitBoss2(x, y));
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    TileMap.this.level.currentInputHandler.dispose();
                    GameplayView.isInterrupted = false;
                    GameplayView.state = 400;
                }
            }.start();
        }
        else {
            LevelManager.gameObjects.add(new VomitBoss2(x, y));
        }
    }

    /**
     * Loads into auxAtlas11 at scale 0.76 and also calls loadBugBossExtras before
     * finishBossLoading. The loading steps have their own try, so a failure there is logged and
     * the RocketLauncherBoss is still created at y + 192. Only a failure in creating it reaches
     * the outer catch.
     */
    private void spawnBugBoss(final int x, final int y) {
        if (SpineAssetLoader.auxAtlas11 == null) {
            try {
                SpineAssetLoader.unloadSemiBossAssets(GameState.enemyTiles);
                SpineAssetLoader.unloadNormalEnemyAssets(GameState.enemyTiles);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
            GameplayView.startLoading();
            new Thread() {
                @Override
                public final void run() {
                    PlatformService.sleepThread(20);
                    Logger.log("loading Bug boss", (short) 1);
                    try {
                        PlatformService.sleepThread(20);
                        try {
                            SpineAssetLoader.auxAtlas11 = GameBitmap.loadAtlas("Images/GameObjects/boss/bugBoss/" + "skeleton.atlas");
                            final SkeletonJson skeletonJson = new SkeletonJson(SpineAssetLoader.auxAtlas11);
                            skeletonJson.setScale(0.76f);
                            SpineAssetLoader.auxSkeleton11 = skeletonJson.readSkeletonData(Gdx.files.internal("Images/GameObjects/boss/bugBoss/" + "skeleton.json"));
                            if (SoundManager.soundMap == null) {
                                SoundManager.soundMap = new KeyValueStore();
                            }
                            if (com.taltavik.store.GameManager.soundEnabled) {
                                SoundManager.playSound(AnimationIds.bugMissileLaunchSound, "/Audio/Gameplay/BugBoss/bug-missile-launching.ogg", 1);
                                SoundManager.playSound(AnimationIds.bugSpecialAttackSound, "/Audio/Gameplay/BugBoss/bug-special-attack.ogg", 1);
                                SoundManager.playSound(AnimationIds.bugSpinningAttackSound, "/Audio/Gameplay/BugBoss/bug-spinning-attack.ogg", 1);
                                SoundManager.playSound(AnimationIds.bugExtraStepSound, "/Audio/Gameplay/BugBoss/one_extra_step_bugboss.ogg", 1);
                            }
                            // Runs before finishBossLoading. An exception in either one skips the
                            // rest of the inner block but not the spawn.
                            SpineAssetLoader.loadBugBossExtras();
                            SpineAssetLoader.finishBossLoading();
                        }
                        catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        PlatformService.sleepThread(20);
                        LevelManager.gameObjects.add(new RocketLauncherBoss(x, y + TileMap.tileHeight * 4));
                    }
                    catch (Exception ex2) {
                        ex2.printStackTrace();
                    }
                    TileMap.this.level.currentInputHandler.dispose();
                    GameplayView.isInterrupted = false;
                    GameplayView.state = 400;
                }
            }.start();
        }
        else {
            // Already loaded: added straight away at y + 192, matching where the threaded path
            // places it.
            LevelManager.gameObjects.add(new RocketLauncherBoss(x, TileMap.tileHeight * 4 + y));
        }
    }

    /**
     * Unloads only semi-boss assets, keeping normal-enemy assets loaded, and sleeps for 100
     * instead of 20 around the load. Audio comes from SoundManager.loadPlaneAudio instead of
     * separate sound calls. VomitBoss is constructed with no arguments on both paths.
     */
    private void spawnPlaneBoss(final int x, final int y) {
        if (SpineAssetLoader.auxAtlas1 == null) {
            try {
                SpineAssetLoader.unloadSemiBossAssets(GameState.enemyTiles);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
            GameplayView.startLoading();
            new Thread() {
                @Override
                public final void run() {
                    PlatformService.sleepThread(100);
                    Logger.log("loading Plane boss", (short) 1);
                    try {
                        PlatformService.sleepThread(100);
                        SpineAssetLoader.auxAtlas1 = GameBitmap.loadAtlas("Images/GameObjects/boss/planeBoss/" + "skeleton.atlas");
                        final SkeletonJson skeletonJson = new SkeletonJson(SpineAssetLoader.auxAtlas1);
                        skeletonJson.setScale(0.16f);
                        SpineAssetLoader.auxSkeleton1 = skeletonJson.readSkeletonData(Gdx.files.internal("Images/GameObjects/boss/planeBoss/" + "skeleton.json"));
                        SoundManager.loadPlaneAudio();
                        SpineAssetLoader.finishBossLoading();
                        PlatformService.sleepThread(100);
                        LevelManager.gameObjects.add(new VomitBoss());
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    TileMap.this.level.currentInputHandler.dispose();
                    GameplayView.isInterrupted = false;
                    GameplayView.state = 400;
                }
            }.start();
        }
        else {
            LevelManager.gameObjects.add(new VomitBoss());
        }
    }

    /**
     * First loads path data into com.taltavik.boss.PatrolEnemy.pathData, written out in full
     * because the imported PatrolEnemy comes from the bullets package. This load has its own try,
     * so a failure does not stop the atlas load. The atlas steps sit in a second inner try, so
     * SpitBoss is created at x, y even when they fail.
     */
    private void spawnSkullBoss(final int x, final int y) {
        if (SpineAssetLoader.auxAtlas10 == null) {
            try {
                SpineAssetLoader.unloadSemiBossAssets(GameState.enemyTiles);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
            GameplayView.startLoading();
            new Thread() {
                @Override
                public final void run() {
                    PlatformService.sleepThread(100);
                    Logger.log("loading Skull boss", (short) 1);
                    try {
                        PlatformService.sleepThread(100);
                        try {
                            // MathUtil is not imported, so it is the class in this package. The
                            // result goes into a static field of the boss-package class.
                            com.taltavik.boss.PatrolEnemy.pathData = MathUtil.loadPolygonFile("FireCopterPath/FireCopterPath.map");
                        }
                        catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        try {
                            SpineAssetLoader.auxAtlas10 = GameBitmap.loadAtlas("Images/GameObjects/boss/skullBoss/" + "skeleton.atlas");
                            final SkeletonJson skeletonJson = new SkeletonJson(SpineAssetLoader.auxAtlas10);
                            skeletonJson.setScale(0.27f);
                            SpineAssetLoader.auxSkeleton10 = skeletonJson.readSkeletonData(Gdx.files.internal("Images/GameObjects/boss/skullBoss/" + "skeleton.json"));
                            if (SoundManager.soundMap == null) {
                                SoundManager.soundMap = new KeyValueStore();
                            }
                            if (com.taltavik.store.GameManager.soundEnabled) {
                                SoundManager.playSound(AnimationIds.skullAttackSound, "/Audio/Gameplay/Skull/skull_attack.ogg", 1);
                            }
                            SpineAssetLoader.finishBossLoading();
                        }
                        catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        PlatformService.sleepThread(100);
                        LevelManager.gameObjects.add(new SpitBoss(x, y));
                    }
                    catch (Exception ex2) {
                        ex2.printStackTrace();
                    }
                    TileMap.this.level.currentInputHandler.dispose();
                    GameplayView.isInterrupted = false;
                    GameplayView.state = 400;
                }
            }.start();
        }
        else {
            LevelManager.gameObjects.add(new SpitBoss(x, y));
        }
    }

    /**
     * Uses the same ground scan as render but turns it into a tile count: 3 with ground, 1
     * without. For example, y 200 gives 344 with ground and 248 without. Id 5 becomes
     * HeavyShooter, 563 LightShooter and 564 TankLauncher. The cell is marked done at the end
     * whatever the id.
     */
    private void spawnShooter(final int x, final int y, final int mapX, final int mapY) {
        final int[] groundTileIds = AnimationIds.groundTileIds;
        final int length = groundTileIds.length;
        int i = 0;
        boolean onGround = false;
        while (i < length) {
            final int groundId = groundTileIds[i];
            if (this.tileLayers[0][mapY + 1][mapX] == groundId || this.tileLayers[0][mapY + 2][mapX] == groundId) {
                onGround = true;
                break;
            }
            ++i;
        }
        int heightInTiles;
        if (onGround) {
            heightInTiles = 3;
        }
        else {
            heightInTiles = 1;
        }
        // Logs the cell's id at level 1 before choosing the class.
        Logger.log("tile[layerIndex][mapY][mapX]: " + this.tileLayers[0][mapY][mapX], (short)1);
        if (this.tileLayers[0][mapY][mapX] == 5) {
            LevelManager.gameObjects.add(new HeavyShooter(GameplayView.instance, x, heightInTiles * TileMap.tileHeight + y));
        }
        else if (this.tileLayers[0][mapY][mapX] == 563) {
            LevelManager.gameObjects.add(new LightShooter(GameplayView.instance, x, heightInTiles * TileMap.tileHeight + y));
        }
        else if (this.tileLayers[0][mapY][mapX] == 564) {
            LevelManager.gameObjects.add(new TankLauncher(GameplayView.instance, x, heightInTiles * TileMap.tileHeight + y));
        }
        this.tileDone[0][mapY][mapX] = true;
    }

    /**
     * Adds three pickups for the cell. Two go to overlayObjects at x + 48 - 13: one with the tile
     * id and one with id 1000. One with id 1001 goes to foregroundObjects at x - 26. All are at y.
     * For example, x 96 gives 131 and 70.
     */
    private void spawnPickupsFor528(final int x, final int y, final int mapX, final int mapY) {
        LevelManager.overlayObjects.add(new ItemPickup(GameplayView.instance, TileMap.tileWidth + x - 13, y, this.tileLayers[0][mapY][mapX], mapY, mapX));
        LevelManager.overlayObjects.add(new ItemPickup(GameplayView.instance, TileMap.tileWidth + x - 13, y, 1000, mapY, mapX));
        LevelManager.foregroundObjects.add(new ItemPickup(GameplayView.instance, x - 26, y, 1001, mapY, mapX));
    }

    /**
     * Adds three pickups: the tile id in foregroundObjects one tile right and three down; id 1011
     * in overlayObjects two tiles right less 13, at y - 48; and id 1012 in foregroundObjects one
     * tile right less 13. For example, with x 96 and y 200 they land at (144, 344), (179, 152) and
     * (131, 200).
     */
    private void spawnPickupsFor930(final int x, final int y, final int mapX, final int mapY) {
        LevelManager.foregroundObjects.add(new ItemPickup(GameplayView.instance, TileMap.tileWidth + x, TileMap.tileHeight * 3 + y, this.tileLayers[0][mapY][mapX], mapY, mapX));
        LevelManager.overlayObjects.add(new ItemPickup(GameplayView.instance, TileMap.tileWidth * 2 + x - 13, y - TileMap.tileHeight, 1011, mapY, mapX));
        LevelManager.foregroundObjects.add(new ItemPickup(GameplayView.instance, TileMap.tileWidth + x - 13, y, 1012, mapY, mapX));
    }

    /**
     * Reads the id first, then adds three tiles to y when either of the next two rows holds a
     * ground id, so y 100 becomes 244. The caller marks the cell done whether or not a pickup is
     * added.
     */
    private void spawnPowerup(final int x, int y, final int mapX, final int mapY) {
        final int[] groundTileIds = AnimationIds.groundTileIds;
        final short tile = this.tileLayers[0][mapY][mapX];
        for (int i = 0; i < groundTileIds.length; ++i) {
            if (this.tileLayers[0][mapY + 1][mapX] == groundTileIds[i] || this.tileLayers[0][mapY + 2][mapX] == groundTileIds[i]) {
                y += TileMap.tileHeight * 3;
                break;
            }
        }
        // A new SpineAnimator is built from auxAtlas2 and auxSkeleton2 on every call, with null as
        // its first argument, before the id is checked.
        final SpineAnimator spineAnimator = new SpineAnimator(null, SpineAssetLoader.auxAtlas2, SpineAssetLoader.auxSkeleton2);
        // Mapping: 8 gives PowerupPickupC, 9 E, 10 D, 14 F, 11 FirePowerup, 12 A and 102 B. Any
        // other id adds nothing.
        if (tile == 8) {
            LevelManager.gameObjects.add(new PowerupPickupC(GameplayView.instance, x, y, spineAnimator));
        }
        else if (tile == 9) {
            LevelManager.gameObjects.add(new PowerupPickupE(GameplayView.instance, x, y, spineAnimator));
        }
        else if (tile == 10) {
            LevelManager.gameObjects.add(new PowerupPickupD(GameplayView.instance, x, y, spineAnimator));
        }
        else if (tile == 14) {
            LevelManager.gameObjects.add(new PowerupPickupF(GameplayView.instance, x, y, spineAnimator));
        }
        else if (tile == 11) {
            LevelManager.gameObjects.add(new FirePowerup(GameplayView.instance, x, y, spineAnimator));
        }
        else if (tile == 12) {
            LevelManager.gameObjects.add(new PowerupPickupA(GameplayView.instance, x, y, spineAnimator));
        }
        else if (tile == 102) {
            LevelManager.gameObjects.add(new PowerupPickupB(GameplayView.instance, x, y, spineAnimator));
        }
    }

    /**
     * Converts a screen point to a layer-0 cell by adding the truncated scroll offsets. It returns
     * null when the point is outside the map or the cell's id is 0 or less. Otherwise TileInfo
     * holds the id and the cell's corner in screen coordinates.
     */
    public final TileInfo findTileAt(final float screenX, final float screenY) {
        final int worldX = (int)this.scrollX + (int)screenX;
        final int worldY = (int)screenY + (int)this.scrollY;
        TileInfo tileInfo;
        // Bounds are tested before the index, so the array is read only for points inside the map.
        // The id test comes last.
        if (worldY >= 0 && worldY < TileMap.tileHeight * TileMap.mapHeightTiles && worldX >= 0 && worldX < TileMap.tileWidth * TileMap.mapWidthTiles && this.tileLayers[0][worldY / TileMap.tileHeight][worldX / TileMap.tileWidth] > 0) {
            tileInfo = new TileInfo();
            tileInfo.tileId = this.tileLayers[0][worldY / TileMap.tileHeight][worldX / TileMap.tileWidth];
            // Integer division snaps to the cell's corner before the float scroll is subtracted.
            // For example, scrollX 100.5 and screenX 30 give worldX 130, column 2, and position.x
            // = 96 - 100.5 = -4.5.
            tileInfo.position.x = worldX / TileMap.tileWidth * TileMap.tileWidth - this.scrollX;
            tileInfo.position.y = worldY / TileMap.tileHeight * TileMap.tileHeight - this.scrollY;
        }
        else {
            // Callers get null both for points off the map and for empty cells, and cannot tell
            // the two apart from the result.
            tileInfo = null;
        }
        return tileInfo;
    }
}
