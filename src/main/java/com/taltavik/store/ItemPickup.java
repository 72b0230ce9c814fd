/*
 * Places one static image tied to a single tile cell and keeps it moving with the level's scroll.
 * The constructor turns a pixel position into a screen position, shifting it for a few ids, and
 * picks random variant numbers once. Each frame, update moves that position by the player's scroll
 * deltas. When the position is far outside the screen, update clears the cell's entry in the tile
 * map's tileDone table and raises the level manager's removal flag. draw reads the same position
 * and picks an image and offset from itemId, and for some ids from GameState.worldId or the stored
 * variant.
 */
package com.taltavik.store;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.camera.FrameAnimation;
import com.taltavik.camera.GameManager;
import com.taltavik.camera.LevelManager;
import com.taltavik.camera.GameScreen;
import com.taltavik.camera.Point3D;
import com.taltavik.camera.TileMap;
import com.taltavik.core.GameBitmap;
import com.taltavik.core.PlatformService;

public final class ItemPickup extends GameScreen {
    /**
     * Selects the constructor's position shifts and every branch of draw; an id that matches no
     * branch is still updated and removed but draws nothing.
     */
    int itemId;
    /**
     * Column index of the cell this object belongs to, used as the last index into tileDone and
     * tileLayers.
     */
    int tileX;
    /**
     * Row index of the cell, used as the middle index into tileDone and tileLayers.
     */
    int tileY;
    /**
     * Set from the constructor's first argument; the methods shown reach the tile map through the
     * static GameplayView.tileMap and GameplayView.instance instead of this field.
     */
    public GameplayView level;
    /**
     * Picked once in the constructor; draw has an image only for values 1 to 4, so any other value
     * leaves item 341 invisible.
     */
    int variant; // Selects the image drawn for item 341
    /**
     * Picked once in the constructor; only values 1 and 2 have images, so any other value leaves
     * item 33 invisible.
     */
    int subVariant; // Selects the image drawn for item 33
    /**
     * x and y are pixel positions used directly as the starting screen position, while row and col
     * are grid indices; note that row comes before col in the arguments but is stored as tileY.
     */
    public ItemPickup(GameplayView a, int x, int y, int id, int row, int col) {
        this.itemId = id;
        this.tileX = col;
        this.tileY = row;
        this.animation = new FrameAnimation(this);

        this.level = a;
        // A new Point3D is made for each object so that update's scrolling never moves another
        // object's position; only x and y are set here.
        this.cameraPosition = new Point3D();
        this.cameraPosition.x = x;
        // For 352 and 344, x moves back by half the width of auxImageBG, and draw later places
        // that image at the shifted x, so it ends up centred on the given x; with width 64 and x
        // 300, the image starts at 268.
        if (id == 352) {
            cameraPosition.x -= SpineAssetLoader.auxImageBG.getWidth() / 2;
        } else if (id == 344) {
            cameraPosition.x -= SpineAssetLoader.auxImageBG.getWidth() / 2;
        } else if (id == 327 || id == 325 || id == 326) {
            // All three ids are shifted by half the width of auxImageBd, even though draw uses
            // auxImageBe for 325 and auxImageBf for 326, so those two are centred only if their
            // widths match auxImageBd.
            cameraPosition.x -= SpineAssetLoader.auxImageBd.getWidth() / 2;
        } else if (id == 337) {
            // Shifted by half the width of the first frame of auxImagesBr, the same frame draw
            // uses for 337, so that frame is centred horizontally on the given x.
            cameraPosition.x -= SpineAssetLoader.auxImagesBr[0].getWidth() / 2;
        }

        this.cameraPosition.y = y;
        // Ids 328 and 329 move down by half a tile; with tileHeight 32 and y 200, the stored y
        // becomes 216, and draw adds 2.5 more tiles on top of that.
        if (id == 328 || id == 329) {
            this.cameraPosition.y += TileMap.tileHeight * (float)0.5;
        }

        // The variants are rolled here rather than in draw, because draw runs every frame and a
        // per-frame roll would make items 341 and 33 swap images constantly.
        this.variant = PlatformService.randomIntBetween(1, 5);
        this.subVariant = PlatformService.randomIntBetween(1, 3);
    }
    @Override
    public final boolean canTransitionTo(GameScreen other) {
        return false;
    }
    @Override
    public final void onScrollInput(int keyCode, float v) {
    }

    @Override
    public final void keyPressed(int keyCode) {

    }
    @Override
    public final void update() {
        // Subtracting the player's scroll deltas moves the object against the scroll direction,
        // which keeps it fixed relative to the level while the view moves; with scrollDeltaX 4 and
        // x 100, x becomes 96.
        this.cameraPosition.x -= PlayerCharacter.scrollDeltaX;
        this.cameraPosition.y -= PlayerCharacter.scrollDeltaY;

        Point3D position = this.cameraPosition;
        // The kept band is uneven: x from minus one screen width to two screen widths, y from
        // minus two to plus two screen heights. With screenWidth 800, x of -801 or 1601 triggers
        // removal, while -800 and 1600 do not.
        boolean shouldRemove = (position.x < -GameManager.screenWidth)
                || (position.x > GameManager.screenWidth * 2.0f)
                || (position.y < -GameManager.screenHeight * 2.0f)
                || (position.y > GameManager.screenHeight * 2.0f);

        // Far off screen: release the tile slot and flag this object for removal
        if (shouldRemove) {
            // The table is indexed as layer, then row, then column, so tileY comes before tileX;
            // only layer 0 is touched.
            GameplayView.tileMap.tileDone[0][tileY][tileX] = false;
            // This is a shared static flag rather than a field of this object, so it relies on the
            // level manager reading it for the object it is currently updating.
            LevelManager.removeCurrentObject = true;
        }
    }

    @Override
    public final void draw(PolygonSpriteBatch g) {
        // The cast truncates before the fixed 10 is added; with y 100.7 and tileHeight 32,
        // (int)132.7 is 132 and the final y is 142.
        if (this.itemId == 938) {
            GameBitmap.draw(
                    g,
                    SpineAssetLoader.auxImageBA,
                    (int)this.cameraPosition.x,
                    (int)(this.cameraPosition.y + TileMap.tileHeight) + 10
            );
        } else if (this.itemId == 2003) {
            // Uses half a tile instead of a full tile, plus a fixed 14 in total; with y 100 and
            // tileHeight 32, the result is 100 + 16 + 14 = 130.
            GameBitmap.draw(
                    g,
                    SpineAssetLoader.auxImageBB,
                    (int)this.cameraPosition.x,
                    (int)(this.cameraPosition.y + TileMap.tileHeight / 2) + 4 + 10
            );
        } else if (this.itemId == 936) {
            // Casts y before adding tileHeight and 12, so only the fractional part of y is lost;
            // with y 50.9 and tileHeight 32, the result is 94.
            GameBitmap.draw(
                    g,
                    SpineAssetLoader.auxImageBw,
                    (int)this.cameraPosition.x,
                    (int)this.cameraPosition.y + TileMap.tileHeight + 12
            );
        } else if (this.itemId == 2001) {
            // Subtracts half of auxImageBx's width from x, so this image is centred on the
            // position; with x 200 and width 60, it is drawn at 170.
            GameBitmap.draw(
                    g,
                    SpineAssetLoader.auxImageBx,
                    (int)(this.cameraPosition.x - (float)(SpineAssetLoader.auxImageBx.getWidth() / 2)),
                    (int)this.cameraPosition.y + TileMap.tileHeight + 12
            );
        } else if (this.itemId == 2002) {
            // Same layout as 936, but with a fixed 10 instead of 12 below the tile.
            GameBitmap.draw(
                    g,
                    SpineAssetLoader.auxImageBz,
                    (int)this.cameraPosition.x,
                    (int)this.cameraPosition.y + TileMap.tileHeight + 10
            );
        }

        // The second chain starts here. Subtracting 90% of the image height from y leaves 10% of
        // the image past the position; with y 200 and height 100, the image is drawn at 110.
        if (this.itemId == 327) {
            GameBitmap.draw(
                    g,
                    SpineAssetLoader.auxImageBd,
                    (int)this.cameraPosition.x,
                    (int)(this.cameraPosition.y - (float)SpineAssetLoader.auxImageBd.getHeight() * 0.9f)
            );

        } else if (this.itemId == 325) {
            // Draws auxImageBe with 90% of its own height, while the constructor shifted x by half
            // of auxImageBd's width for this id.
            GameBitmap.draw(
                    g,
                    SpineAssetLoader.auxImageBe,
                    (int)this.cameraPosition.x,
                    (int)(this.cameraPosition.y - (float)SpineAssetLoader.auxImageBe.getHeight() * 0.9f)
            );

        } else if (this.itemId == 326) {
            // Same rule as 325, with auxImageBf and its own height.
            GameBitmap.draw(
                    g,
                    SpineAssetLoader.auxImageBf,
                    (int)this.cameraPosition.x,
                    (int)(this.cameraPosition.y - (float)SpineAssetLoader.auxImageBf.getHeight() * 0.9f)
            );

        } else if (this.itemId == 328) {
            // Combined with the constructor's half-tile shift, the offset relative to the original
            // y is three tiles minus the image height; with y 200, tileHeight 32 and height 120,
            // stored y 216 gives 216 - 120 + 80 = 176.
            GameBitmap.draw(
                    g,
                    SpineAssetLoader.auxImageBg,
                    (int)this.cameraPosition.x,
                    (int)(this.cameraPosition.y - SpineAssetLoader.auxImageBg.getHeight() + TileMap.tileHeight * 2.5)
            );
        } else if (this.itemId == 329) {
            // Same anchoring as 328, using auxImageBh's height, which also gets the constructor's
            // half-tile shift.
            GameBitmap.draw(
                    g,
                    SpineAssetLoader.auxImageBh,
                    (int)this.cameraPosition.x,
                    (int)(this.cameraPosition.y - SpineAssetLoader.auxImageBh.getHeight() + TileMap.tileHeight * 2.5)
            );

        } else if (this.itemId == 330) {
            // Uses 80% of the image height instead of 90%, so 20% of auxImageBm lies past the
            // position; with height 50 and y 100, the draw y is 60.
            GameBitmap.draw(
                    g,
                    SpineAssetLoader.auxImageBm,
                    (int)this.cameraPosition.x,
                    (int)(this.cameraPosition.y - (float)SpineAssetLoader.auxImageBm.getHeight() * 0.8f)
            );

        } else if (this.itemId == 347) {
            // Adds three full tiles after removing the image height; with y 100, height 150 and
            // tileHeight 32, the draw y is 46. This id gets no constructor shift.
            GameBitmap.draw(
                    g,
                    SpineAssetLoader.auxImageBn,
                    (int)this.cameraPosition.x,
                    (int)(this.cameraPosition.y - SpineAssetLoader.auxImageBn.getHeight() + TileMap.tileHeight * 3)
            );
        }   else if (this.itemId == 341) {
            // Each variant draws a different image, all at 95% of their own height, so each keeps
            // the same anchoring whatever its size.
            if (this.variant == 1) {
                GameBitmap.draw(
                        g,
                        SpineAssetLoader.auxImageBi,
                        (int)this.cameraPosition.x,
                        (int)(this.cameraPosition.y - (float)SpineAssetLoader.auxImageBi.getHeight() * 0.95f)
                );

            } else if (this.variant == 2) {
                GameBitmap.draw(
                        g,
                        SpineAssetLoader.auxImageBj,
                        (int)this.cameraPosition.x,
                        (int)(this.cameraPosition.y - (float)SpineAssetLoader.auxImageBj.getHeight() * 0.95f)
                );
            } else if (this.variant == 3) {
                GameBitmap.draw(
                        g,
                        SpineAssetLoader.auxImageBk,
                        (int)this.cameraPosition.x,
                        (int)(this.cameraPosition.y - (float)SpineAssetLoader.auxImageBk.getHeight() * 0.95f)
                );
            } else if (this.variant == 4) {
                GameBitmap.draw(
                        g,
                        SpineAssetLoader.auxImageBl,
                        (int)this.cameraPosition.x,
                        (int)(this.cameraPosition.y - (float)SpineAssetLoader.auxImageBl.getHeight() * 0.95f)
                );
            }

        } else if (this.itemId != 307 && this.itemId != 902) {
            // Ids 307 and 902 skip this whole block and go to the world-dependent image in the
            // final else. Within this block, 161 moves right by a fifth of a tile and then offsets
            // by its height and one tile; with tileWidth 40 and x 100, the image starts at 108.
            if (this.itemId == 161) {
                GameBitmap.draw(
                        g,
                        SpineAssetLoader.auxImageBp,
                        (int)(this.cameraPosition.x + TileMap.tileWidth * 0.2f),
                        (int)this.cameraPosition.y - SpineAssetLoader.auxImageBp.getHeight() + TileMap.tileHeight
                );

            } else if (this.itemId == 344) {
                // The constructor already moved x back by half this image's width, so the image is
                // centred on the original x; vertically, y is cast and then reduced by the full
                // height.
                GameBitmap.draw(
                        g,
                        SpineAssetLoader.auxImageBG,
                        (int)this.cameraPosition.x,
                        (int)this.cameraPosition.y - SpineAssetLoader.auxImageBG.getHeight()
                );

            } else if (this.itemId == 343) {
                // Only cameraPosition.y is cast; the subtraction of 90% of the height then happens
                // in float, so a float reaches draw. With y 100.6 and height 50, the value is 100
                // - 45 = 55.0.
                GameBitmap.draw(
                        g,
                        SpineAssetLoader.auxImageBC,
                        (int)this.cameraPosition.x,
                        (int)this.cameraPosition.y - SpineAssetLoader.auxImageBC.getHeight() * 0.9f
                );

            } else if (this.itemId == 342) {
                // Same float-after-cast rule as 343, applied to auxImageBD.
                GameBitmap.draw(
                        g,
                        SpineAssetLoader.auxImageBD,
                        (int)this.cameraPosition.x,
                        (int)this.cameraPosition.y - SpineAssetLoader.auxImageBD.getHeight() * 0.9f
                );
            } else if (this.itemId == 345) {
                // With y 100, height 80 and tileHeight 32, the draw y is 52.
                GameBitmap.draw(
                        g,
                        SpineAssetLoader.auxImageBE,
                        (int)this.cameraPosition.x,
                        (int)this.cameraPosition.y - SpineAssetLoader.auxImageBE.getHeight() + TileMap.tileHeight
                );
            } else if (this.itemId == 346) {
                // Same vertical rule as 345, but moved one tile to the right.
                GameBitmap.draw(
                        g,
                        SpineAssetLoader.auxImageBF,
                        (int)this.cameraPosition.x + TileMap.tileWidth,
                        (int)this.cameraPosition.y - SpineAssetLoader.auxImageBF.getHeight() + TileMap.tileHeight
                );
            } else if (this.itemId == 334) {
                // Moved two tiles right, and offset by the full image height with no tile
                // correction.
                GameBitmap.draw(
                        g,
                        SpineAssetLoader.auxImageBI,
                        (int)this.cameraPosition.x + TileMap.tileWidth * 2,
                        (int)this.cameraPosition.y - SpineAssetLoader.auxImageBI.getHeight()
                );
            } else if (this.itemId == 332) {
                // Same placement as 334, with auxImageBK's height.
                GameBitmap.draw(
                        g,
                        SpineAssetLoader.auxImageBK,
                        (int)this.cameraPosition.x + TileMap.tileWidth * 2,
                        (int)this.cameraPosition.y - SpineAssetLoader.auxImageBK.getHeight()
                );

            } else if (this.itemId == 335) {
                // Two tiles right, as in 334, but three tiles are added back after removing the
                // height; tileWidth * 2.0f makes the x argument a float.
                GameBitmap.draw(
                        g,
                        SpineAssetLoader.auxImageBH,
                        (int)this.cameraPosition.x + TileMap.tileWidth * 2.0f,
                        (int)this.cameraPosition.y - SpineAssetLoader.auxImageBH.getHeight() + TileMap.tileHeight * 3
                );
            } else if (this.itemId == 333) {
                // Same placement as 335, with auxImageBJ.
                GameBitmap.draw(
                        g,
                        SpineAssetLoader.auxImageBJ,
                        (int)this.cameraPosition.x + TileMap.tileWidth * 2.0f,
                        (int)this.cameraPosition.y - SpineAssetLoader.auxImageBJ.getHeight() + TileMap.tileHeight * 3
                );
            } else if (this.itemId == 281) {
                // Adds two and a half tiles back after removing the image height; with y 100,
                // height 120 and tileHeight 32, the draw y is 60.0.
                GameBitmap.draw(
                        g,
                        SpineAssetLoader.auxImageBL,
                        (int)this.cameraPosition.x,
                        (int)this.cameraPosition.y - SpineAssetLoader.auxImageBL.getHeight() + TileMap.tileHeight * 2.5f
                );

            } else if (this.itemId == 282) {
                // Uses the same image and position as 281 but through drawFlipped, so ids 281 and
                // 282 share one texture in two orientations.
                GameBitmap.drawFlipped(
                        g,
                        SpineAssetLoader.auxImageBL,
                        (int)this.cameraPosition.x,
                        (int)this.cameraPosition.y - SpineAssetLoader.auxImageBL.getHeight() + TileMap.tileHeight * 2.5f
                );

            } else if (this.itemId != 279) {
                // Id 279 is excluded by the condition above and draws nothing. For 33, the first
                // frame of one of two image arrays is drawn at the unadjusted position, chosen by
                // subVariant.
                if (this.itemId == 33) {
                    if (this.subVariant == 1) {
                        GameBitmap.draw(
                                g,
                                SpineAssetLoader.auxImagesBu[0],
                                (int)this.cameraPosition.x,
                                (int)this.cameraPosition.y
                        );
                    } else if (this.subVariant == 2) {
                        GameBitmap.draw(
                                g,
                                SpineAssetLoader.auxImagesBv[0],
                                (int)this.cameraPosition.x,
                                (int)this.cameraPosition.y
                        );
                    }
                } else if (this.itemId != 280) {
                    // Id 280 is excluded by the enclosing condition and draws nothing; every
                    // branch below applies only to other ids.
                    if (this.itemId == 355) {
                        // Offset by 80% of auxImageBM's height, using the same float-after-cast
                        // pattern as 343.
                        GameBitmap.draw(
                                g,
                                SpineAssetLoader.auxImageBM,
                                (int)this.cameraPosition.x,
                                (int)this.cameraPosition.y - SpineAssetLoader.auxImageBM.getHeight() * 0.8f
                        );
                    } else if (this.itemId == 339) {
                        // Same rule as 355, with auxImageBN.
                        GameBitmap.draw(
                                g,
                                SpineAssetLoader.auxImageBN,
                                (int)this.cameraPosition.x,
                                (int)this.cameraPosition.y - SpineAssetLoader.auxImageBN.getHeight() * 0.8f
                        );
                    } else if (this.itemId == 289) {
                        // Only half the height is subtracted, so the image is centred vertically
                        // on the position; with height 60 and y 100, the result is 70.
                        GameBitmap.draw(
                                g,
                                SpineAssetLoader.auxImageBP,
                                (int)this.cameraPosition.x,
                                (int)this.cameraPosition.y - SpineAssetLoader.auxImageBP.getHeight() / 2
                        );

                    } else if (this.itemId == 323) {
                        // Same vertical centring as 289, with auxImageBO.
                        GameBitmap.draw(
                                g,
                                SpineAssetLoader.auxImageBO,
                                (int)this.cameraPosition.x,
                                (int)this.cameraPosition.y - SpineAssetLoader.auxImageBO.getHeight() / 2
                        );

                    } else if (this.itemId == 357) {
                        // Same image as 355, but moved past the position by a tenth of its height
                        // instead of back by 80%; with height 50 and y 100, the draw y is 105.0
                        // here versus 60.0 for 355.
                        GameBitmap.draw(
                                g,
                                SpineAssetLoader.auxImageBM,
                                (int)this.cameraPosition.x,
                                (int)this.cameraPosition.y + SpineAssetLoader.auxImageBM.getHeight() * 0.1f
                        );

                    } else if (this.itemId == 356) {
                        // Pairs with 339 in the same way that 357 pairs with 355, using
                        // auxImageBN.
                        GameBitmap.draw(
                                g,
                                SpineAssetLoader.auxImageBN,
                                (int)this.cameraPosition.x,
                                (int)this.cameraPosition.y + SpineAssetLoader.auxImageBN.getHeight() * 0.1f
                        );

                    } else if (this.itemId == 340) {
                        // Offset forward by 70% of auxImageBO's height; with height 40 and y 100,
                        // the draw y is 128.0.
                        GameBitmap.draw(
                                g,
                                SpineAssetLoader.auxImageBO,
                                (int)this.cameraPosition.x,
                                (int)this.cameraPosition.y + SpineAssetLoader.auxImageBO.getHeight() * 0.7f
                        );

                    }else if (this.itemId == 306) {
                        // Draws auxImageBP, but the 70% offset is taken from auxImageBO's height,
                        // so the position follows that image's size.
                        GameBitmap.draw(
                                g,
                                SpineAssetLoader.auxImageBP,
                                (int)this.cameraPosition.x,
                                (int)this.cameraPosition.y + SpineAssetLoader.auxImageBO.getHeight() * 0.7f
                        );

                    }
                    else if (this.itemId == 353) {
                        // Draws auxImageBE with the same offset as 340, computed from auxImageBO's
                        // height.
                        GameBitmap.draw(
                                g,
                                SpineAssetLoader.auxImageBE,
                                (int)this.cameraPosition.x,
                                (int)this.cameraPosition.y + SpineAssetLoader.auxImageBO.getHeight() * 0.7f
                        );
                    }

                    else if (this.itemId == 354) {
                        // Draws auxImageBF with the same offset as 340, computed from auxImageBO's
                        // height.
                        GameBitmap.draw(
                                g,
                                SpineAssetLoader.auxImageBF,
                                (int)this.cameraPosition.x,
                                (int)this.cameraPosition.y + SpineAssetLoader.auxImageBO.getHeight() * 0.7f
                        );
                    } else if (this.itemId == 352) {
                        // The constructor already shifted x for this id, centring auxImageBG.
                        // Vertically, one tile and 70% of auxImageBO's height are both subtracted;
                        // with y 200, tileHeight 32 and height 40, the draw y is 140.0.
                        GameBitmap.draw(
                                g,
                                SpineAssetLoader.auxImageBG,
                                (int)this.cameraPosition.x,
                                (int)this.cameraPosition.y - TileMap.tileHeight - SpineAssetLoader.auxImageBO.getHeight() * 0.7f
                        );
                    }
                    else if (this.itemId == 284) {
                        // Adds one and a half tiles back after removing the image height; with y
                        // 100, height 90 and tileHeight 32, the draw y is 58.0.
                        GameBitmap.draw(
                                g,
                                SpineAssetLoader.auxImageBQ,
                                (int)this.cameraPosition.x,
                                (int)this.cameraPosition.y - SpineAssetLoader.auxImageBQ.getHeight() + TileMap.tileHeight * 1.5f
                        );

                    } else if (this.itemId == 883) {
                        // Only the first frame of this image array is drawn, offset by its full
                        // height.
                        GameBitmap.draw(
                                g,
                                SpineAssetLoader.auxImagesCZ[0],
                                (int)this.cameraPosition.x,
                                (int)this.cameraPosition.y - SpineAssetLoader.auxImagesCZ[0].getHeight()
                        );

                    } else if (this.itemId == 337) {
                        // Combined with the constructor's horizontal centring, this frame is
                        // centred on the original x and offset vertically by one and a half tiles.
                        GameBitmap.draw(
                                g,
                                SpineAssetLoader.auxImagesBr[0],
                                (int)this.cameraPosition.x,
                                (int)this.cameraPosition.y - SpineAssetLoader.auxImagesBr[0].getHeight() + TileMap.tileHeight * 1.5f
                        );

                    } else if (this.itemId == 927) {
                        // Moved right by a quarter of the image width, plus 4; with x 100 and
                        // width 40, the draw x is 114.
                        GameBitmap.draw(
                                g,
                                SpineAssetLoader.auxImageCG,
                                (int)(this.cameraPosition.x + SpineAssetLoader.auxImageCG.getWidth() / 4) + 4,
                                (int)this.cameraPosition.y
                        );
                    } else if (this.itemId == 549 || this.itemId == 930) {
                        // Each paired id below draws one image when worldId is 0 and a different
                        // one for any other world; the fixed pixel offsets differ between the two
                        // images.
                        if (GameState.worldId == 0) {
                            GameBitmap.draw(
                                    g,
                                    SpineAssetLoader.auxImageBU,
                                    (int)(this.cameraPosition.x - 2.0f),
                                    (int)(this.cameraPosition.y - 52.0f) - SpineAssetLoader.auxImageBU.getHeight() + TileMap.tileHeight
                            );
                        } else {
                            GameBitmap.draw(
                                    g,
                                    SpineAssetLoader.auxImageCD,
                                    (int)(this.cameraPosition.x - 2.0f),
                                    (int)(this.cameraPosition.y - 50.0f) - SpineAssetLoader.auxImageCD.getHeight() + TileMap.tileHeight
                            );
                        }
                    } else if (this.itemId == 1000 || this.itemId == 1011) {
                        // World 0 offsets y by a fixed 53, then adds half the image height; with y
                        // 200 and height 40, the draw y is 167.
                        if (GameState.worldId == 0) {
                            GameBitmap.draw(
                                    g,
                                    SpineAssetLoader.auxImageBW,
                                    (int)this.cameraPosition.x + 29,
                                    ((int)(this.cameraPosition.y - 53.0f) + (SpineAssetLoader.auxImageBW.getHeight() / 2))
                            );
                        } else {
                            GameBitmap.draw(
                                    g,
                                    SpineAssetLoader.auxImageCF,
                                    (int)this.cameraPosition.x + 24,
                                    (int)this.cameraPosition.y + (SpineAssetLoader.auxImageCF.getHeight() / 2)
                            );
                            // Drawn after auxImageCF, so in the batch it lands on top wherever the
                            // two overlap; for worlds other than 0, these ids draw two images
                            // instead of one.
                            GameBitmap.draw(
                                    g,
                                    SpineAssetLoader.auxImageCH,
                                    (int)(this.cameraPosition.x - 1.0f),
                                    (int)this.cameraPosition.y + SpineAssetLoader.auxImageCH.getHeight() - TileMap.tileHeight * 3
                            );
                        }
                    } else if (this.itemId == 1001 || this.itemId == 1012) {
                        // The same pattern as 1000 with a 65-pixel fixed offset; the other-world
                        // branch instead subtracts twice the image height.
                        if (GameState.worldId == 0) {
                            GameBitmap.draw(
                                    g,
                                    SpineAssetLoader.auxImageBV,
                                    (int)this.cameraPosition.x + 29,
                                    ((int)(this.cameraPosition.y - 65.0f) + (SpineAssetLoader.auxImageBV.getHeight() / 2))
                            );
                        } else {
                            GameBitmap.draw(
                                    g,
                                    SpineAssetLoader.auxImageCE,
                                    (int)this.cameraPosition.x + 15,
                                    (int)this.cameraPosition.y - (SpineAssetLoader.auxImageCE.getHeight() * 2)
                            );
                        }
                    } else if (this.itemId == 535 || this.itemId == 896) {
                        // World 0 shifts x left by 4; the other branch shifts right by 1 and adds
                        // one tile plus 14 before removing the height.
                        if (GameState.worldId == 0) {
                            GameBitmap.draw(
                                    g,
                                    SpineAssetLoader.auxImageBY,
                                    (int)this.cameraPosition.x - 4,
                                    ((int)(this.cameraPosition.y - 1.0f) - SpineAssetLoader.auxImageBY.getHeight())
                            );
                        } else {
                            GameBitmap.draw(
                                    g,
                                    SpineAssetLoader.auxImageCI,
                                    (int)this.cameraPosition.x + 1,
                                    ((int)(this.cameraPosition.y + TileMap.tileHeight + 14.0f) - SpineAssetLoader.auxImageCI.getHeight())
                            );
                        }
                    } else if (this.itemId == 528 || this.itemId == 909 ) {
                        // World 0 keeps the usual one-tile correction. The other branch reuses
                        // auxImageCH, moved 14 left and offset by its height plus two more tiles.
                        if (GameState.worldId == 0) {
                            GameBitmap.draw(
                                    g,
                                    SpineAssetLoader.auxImageBX,
                                    (int)this.cameraPosition.x,
                                    (int)this.cameraPosition.y - SpineAssetLoader.auxImageBX.getHeight() + TileMap.tileHeight
                            );
                        } else {
                            GameBitmap.draw(
                                    g,
                                    SpineAssetLoader.auxImageCH,
                                    (int)(this.cameraPosition.x - 14.0f),
                                    (int)this.cameraPosition.y - SpineAssetLoader.auxImageCH.getHeight() - TileMap.tileHeight * 2
                            );
                        }
                    } else if (this.itemId == 543) {
                        // One tile plus 7 pixels right, and offset by the full image height; there
                        // is no world-dependent variant.
                        GameBitmap.draw(
                                g,
                                SpineAssetLoader.auxImagech,
                                (int)(this.cameraPosition.x + TileMap.tileWidth + 7.0f),
                                (int)this.cameraPosition.y - SpineAssetLoader.auxImagech.getHeight()
                        );
                    } else if (this.itemId == 540 || this.itemId == 906) {
                        // Both worlds subtract half the image height and add one tile; with y 100,
                        // height 40 and tileHeight 32, the draw y is 112.
                        if (GameState.worldId == 0) {
                            GameBitmap.draw(
                                    g,
                                    SpineAssetLoader.auxImagece,
                                    (int)this.cameraPosition.x,
                                    (int)this.cameraPosition.y - SpineAssetLoader.auxImagece.getHeight() / 2 + TileMap.tileHeight
                            );
                        } else {
                            GameBitmap.draw(
                                    g,
                                    SpineAssetLoader.auxImageCO,
                                    (int)this.cameraPosition.x,
                                    (int)this.cameraPosition.y - SpineAssetLoader.auxImageCO.getHeight() / 2 + TileMap.tileHeight
                            );
                        }
                    } else if (this.itemId == 541 || this.itemId == 907) {
                        // Unlike the 540 group, the other-world image here is offset by its full
                        // height plus a fixed 30 before the tile is added back.
                        if (GameState.worldId == 0) {
                            GameBitmap.draw(
                                    g,
                                    SpineAssetLoader.auxImagecf,
                                    (int)this.cameraPosition.x,
                                    (int)this.cameraPosition.y - SpineAssetLoader.auxImagecf.getHeight() + TileMap.tileHeight
                            );
                        } else {
                            GameBitmap.draw(
                                    g,
                                    SpineAssetLoader.auxImageCP,
                                    (int)this.cameraPosition.x,
                                    (int)this.cameraPosition.y - SpineAssetLoader.auxImageCP.getHeight() + 30 + TileMap.tileHeight
                            );
                        }
                    } else if (this.itemId == 542 || this.itemId == 908) {
                        // World 0 uses the half-height rule, while the other world uses the
                        // full-height-plus-30 rule, as in 541.
                        if (GameState.worldId == 0) {
                            GameBitmap.draw(
                                    g,
                                    SpineAssetLoader.auxImagecg,
                                    (int)this.cameraPosition.x,
                                    (int)this.cameraPosition.y - SpineAssetLoader.auxImagecg.getHeight() / 2 + TileMap.tileHeight
                            );
                        } else {
                            GameBitmap.draw(
                                    g,
                                    SpineAssetLoader.auxImageCQ,
                                    (int)this.cameraPosition.x,
                                    (int)this.cameraPosition.y - SpineAssetLoader.auxImageCQ.getHeight() + 30 + TileMap.tileHeight
                            );
                        }
                    } else if (this.itemId == 537 || this.itemId == 903) {
                        // The half-height rule applies to both worlds, with auxImagecb or
                        // auxImageCL.
                        if (GameState.worldId == 0) {
                            GameBitmap.draw(
                                    g,
                                    SpineAssetLoader.auxImagecb,
                                    (int)this.cameraPosition.x,
                                    (int)this.cameraPosition.y - SpineAssetLoader.auxImagecb.getHeight() / 2 + TileMap.tileHeight
                            );
                        } else {
                            GameBitmap.draw(
                                    g,
                                    SpineAssetLoader.auxImageCL,
                                    (int)this.cameraPosition.x,
                                    (int)this.cameraPosition.y - SpineAssetLoader.auxImageCL.getHeight() / 2 + TileMap.tileHeight
                            );
                        }
                    } else if (this.itemId == 538 || this.itemId == 904) {
                        // Same rule as 537, with auxImagecc or auxImageCM.
                        if (GameState.worldId == 0) {
                            GameBitmap.draw(
                                    g,
                                    SpineAssetLoader.auxImagecc,
                                    (int)this.cameraPosition.x,
                                    (int)this.cameraPosition.y - SpineAssetLoader.auxImagecc.getHeight() / 2 + TileMap.tileHeight
                            );
                        } else {
                            GameBitmap.draw(
                                    g,
                                    SpineAssetLoader.auxImageCM,
                                    (int)this.cameraPosition.x,
                                    (int)this.cameraPosition.y - SpineAssetLoader.auxImageCM.getHeight() / 2 + TileMap.tileHeight
                            );
                        }
                    } else if (this.itemId == 539 || this.itemId == 905) {
                        // Same rule as 537, with auxImagecd or auxImageCN.
                        if (GameState.worldId == 0) {
                            GameBitmap.draw(
                                    g,
                                    SpineAssetLoader.auxImagecd,
                                    (int)this.cameraPosition.x,
                                    (int)this.cameraPosition.y - SpineAssetLoader.auxImagecd.getHeight() / 2 + TileMap.tileHeight
                            );
                        } else {
                            GameBitmap.draw(
                                    g,
                                    SpineAssetLoader.auxImageCN,
                                    (int)this.cameraPosition.x,
                                    (int)this.cameraPosition.y - SpineAssetLoader.auxImageCN.getHeight() / 2 + TileMap.tileHeight
                            );
                        }
                    } else if (this.itemId == 557 || this.itemId == 923) {
                        // Reuses the images of the 540 group but offsets by 70% of the height
                        // instead of half; with height 40 and y 100 the draw y is 104.0, compared
                        // with 112 for 540.
                        if (GameState.worldId == 0) {
                            GameBitmap.draw(
                                    g,
                                    SpineAssetLoader.auxImagece,
                                    (int)this.cameraPosition.x,
                                    (int)this.cameraPosition.y - SpineAssetLoader.auxImagece.getHeight() * 0.7f + TileMap.tileHeight
                            );
                        } else {
                            GameBitmap.draw(
                                    g,
                                    SpineAssetLoader.auxImageCO,
                                    (int)this.cameraPosition.x,
                                    (int)this.cameraPosition.y - SpineAssetLoader.auxImageCO.getHeight() * 0.7f + TileMap.tileHeight
                            );
                        }
                    } else if (this.itemId == 558 || this.itemId == 924) {
                        // Reuses the 541 group's images with the 70% rule in both worlds, so the
                        // fixed 30 does not apply here.
                        if (GameState.worldId == 0) {
                            GameBitmap.draw(
                                    g,
                                    SpineAssetLoader.auxImagecf,
                                    (int)this.cameraPosition.x,
                                    (int)this.cameraPosition.y - SpineAssetLoader.auxImagecf.getHeight() * 0.7f + TileMap.tileHeight
                            );
                        } else {
                            GameBitmap.draw(
                                    g,
                                    SpineAssetLoader.auxImageCP,
                                    (int)this.cameraPosition.x,
                                    (int)this.cameraPosition.y - SpineAssetLoader.auxImageCP.getHeight() * 0.7f + TileMap.tileHeight
                            );
                        }
                    } else if (this.itemId == 559 || this.itemId == 925) {
                        // Reuses the 542 group's images with the 70% rule.
                        if (GameState.worldId == 0) {
                            GameBitmap.draw(
                                    g,
                                    SpineAssetLoader.auxImagecg,
                                    (int)this.cameraPosition.x,
                                    (int)this.cameraPosition.y - SpineAssetLoader.auxImagecg.getHeight() * 0.7f + TileMap.tileHeight
                            );
                        } else {
                            GameBitmap.draw(
                                    g,
                                    SpineAssetLoader.auxImageCQ,
                                    (int)this.cameraPosition.x,
                                    (int)this.cameraPosition.y - SpineAssetLoader.auxImageCQ.getHeight() * 0.7f + TileMap.tileHeight
                            );
                        }
                    } else if (this.itemId == 554 || this.itemId == 920) {
                        // Reuses the 537 group's images with the 70% rule.
                        if (GameState.worldId == 0) {
                            GameBitmap.draw(
                                    g,
                                    SpineAssetLoader.auxImagecb,
                                    (int)this.cameraPosition.x,
                                    (int)this.cameraPosition.y - SpineAssetLoader.auxImagecb.getHeight() * 0.7f + TileMap.tileHeight
                            );
                        } else {
                            GameBitmap.draw(
                                    g,
                                    SpineAssetLoader.auxImageCL,
                                    (int)this.cameraPosition.x,
                                    (int)this.cameraPosition.y - SpineAssetLoader.auxImageCL.getHeight() * 0.7f + TileMap.tileHeight
                            );
                        }
                    } else if (this.itemId == 555 || this.itemId == 921) {
                        // Reuses the 538 group's images with the 70% rule.
                        if (GameState.worldId == 0) {
                            GameBitmap.draw(
                                    g,
                                    SpineAssetLoader.auxImagecc,
                                    (int)this.cameraPosition.x,
                                    (int)this.cameraPosition.y - SpineAssetLoader.auxImagecc.getHeight() * 0.7f + TileMap.tileHeight
                            );
                        } else {
                            GameBitmap.draw(
                                    g,
                                    SpineAssetLoader.auxImageCM,
                                    (int)this.cameraPosition.x,
                                    (int)this.cameraPosition.y - SpineAssetLoader.auxImageCM.getHeight() * 0.7f + TileMap.tileHeight
                            );
                        }
                    } else if (this.itemId == 556 || this.itemId == 922) {
                        // Reuses the 539 group's images with the 70% rule.
                        if (GameState.worldId == 0) {
                            GameBitmap.draw(
                                    g,
                                    SpineAssetLoader.auxImagecd,
                                    (int)this.cameraPosition.x,
                                    (int)this.cameraPosition.y - SpineAssetLoader.auxImagecd.getHeight() * 0.7f + TileMap.tileHeight
                            );
                        } else {
                            GameBitmap.draw(
                                    g,
                                    SpineAssetLoader.auxImageCN,
                                    (int)this.cameraPosition.x,
                                    (int)this.cameraPosition.y - SpineAssetLoader.auxImageCN.getHeight() * 0.7f + TileMap.tileHeight
                            );
                        }
                    } else if (this.itemId == 521) {
                        // There is no world check here; the 70% height rule plus one tile applies
                        // to auxImageci.
                        GameBitmap.draw(
                                g,
                                SpineAssetLoader.auxImageci,
                                (int)this.cameraPosition.x,
                                (int)this.cameraPosition.y - SpineAssetLoader.auxImageci.getHeight() * 0.7f + TileMap.tileHeight
                        );
                    } else if (this.itemId == 522) {
                        // Same rule as 521, with auxImageca.
                        GameBitmap.draw(
                                g,
                                SpineAssetLoader.auxImageca,
                                (int)this.cameraPosition.x,
                                (int)this.cameraPosition.y - SpineAssetLoader.auxImageca.getHeight() * 0.7f + TileMap.tileHeight
                        );
                    } else if (this.itemId == 502) {
                        // Ids 502 and 505 draw the same image, moved 5 pixels right with no
                        // vertical change.
                        GameBitmap.draw(
                                g,
                                SpineAssetLoader.auxImagecj,
                                (int)this.cameraPosition.x + 5,
                                (int)this.cameraPosition.y
                        );
                    } else if (this.itemId == 505) {
                        GameBitmap.draw(
                                g,
                                SpineAssetLoader.auxImagecj,
                                (int)this.cameraPosition.x + 5,
                                (int)this.cameraPosition.y
                        );
                    } else if (this.itemId == 468) {
                        // Ids 468 and 471 both draw auxImageck at the unadjusted position.
                        GameBitmap.draw(
                                g,
                                SpineAssetLoader.auxImageck,
                                (int)this.cameraPosition.x,
                                (int)this.cameraPosition.y
                        );
                    } else if (this.itemId == 471) {
                        GameBitmap.draw(
                                g,
                                SpineAssetLoader.auxImageck,
                                (int)this.cameraPosition.x,
                                (int)this.cameraPosition.y
                        );
                    } else if (this.itemId == 485) {
                        // Moved 25 pixels right, with no vertical change.
                        GameBitmap.draw(
                                g,
                                SpineAssetLoader.auxImagecm,
                                (int)this.cameraPosition.x + 25,
                                (int)this.cameraPosition.y
                        );
                    } else if (this.itemId == 469) {
                        GameBitmap.draw(
                                g,
                                SpineAssetLoader.auxImagecl,
                                (int)this.cameraPosition.x,
                                (int)this.cameraPosition.y
                        );
                    } else if (this.itemId == 754) {
                        GameBitmap.draw(
                                g,
                                SpineAssetLoader.auxImagecn,
                                (int)this.cameraPosition.x,
                                (int)this.cameraPosition.y
                        );
                    } else if (this.itemId == 755) {
                        GameBitmap.draw(
                                g,
                                SpineAssetLoader.auxImageco,
                                (int)this.cameraPosition.x,
                                (int)this.cameraPosition.y
                        );
                    } else if (this.itemId == 756) {
                        GameBitmap.draw(
                                g,
                                SpineAssetLoader.auxImagecp,
                                (int)this.cameraPosition.x,
                                (int)this.cameraPosition.y
                        );
                    } else if (this.itemId == 757) {
                        GameBitmap.draw(
                                g,
                                SpineAssetLoader.auxImagecq,
                                (int)this.cameraPosition.x,
                                (int)this.cameraPosition.y
                        );
                    } else if (this.itemId == 693) {
                        // Ids 693, 694 and 695 use the 70% rule plus one tile with three different
                        // images; 710, 711 and 712 reuse the same three images with other offsets.
                        GameBitmap.draw(
                                g,
                                SpineAssetLoader.auxImagecr,
                                (int)this.cameraPosition.x,
                                (int)this.cameraPosition.y - SpineAssetLoader.auxImagecr.getHeight() * 0.7f + TileMap.tileHeight
                        );
                    } else if (this.itemId == 694) {
                        GameBitmap.draw(
                                g,
                                SpineAssetLoader.auxImagecs,
                                (int)this.cameraPosition.x,
                                (int)this.cameraPosition.y - SpineAssetLoader.auxImagecs.getHeight() * 0.7f + TileMap.tileHeight
                        );
                    } else if (this.itemId == 695) {
                        GameBitmap.draw(
                                g,
                                SpineAssetLoader.auxImagect,
                                (int)this.cameraPosition.x,
                                (int)this.cameraPosition.y - SpineAssetLoader.auxImagect.getHeight() * 0.7f + TileMap.tileHeight
                        );
                    } else if (this.itemId == 710) {
                        // Moved forward by the full image height plus one tile; with y 100, height
                        // 30 and tileHeight 32, the draw y is 162.
                        GameBitmap.draw(
                                g,
                                SpineAssetLoader.auxImagecr,
                                (int)this.cameraPosition.x,
                                (int)this.cameraPosition.y + SpineAssetLoader.auxImagecr.getHeight() + TileMap.tileHeight
                        );
                    } else if (this.itemId == 711) {
                        // Moved forward by half the image height only.
                        GameBitmap.draw(
                                g,
                                SpineAssetLoader.auxImagecs,
                                (int)this.cameraPosition.x,
                                (int)this.cameraPosition.y + (SpineAssetLoader.auxImagecs.getHeight() / 2)
                        );
                    } else if (this.itemId == 712) {
                        // Moved forward by the full image height, with no tile correction.
                        GameBitmap.draw(
                                g,
                                SpineAssetLoader.auxImagect,
                                (int)this.cameraPosition.x,
                                (int)this.cameraPosition.y + SpineAssetLoader.auxImagect.getHeight()
                        );
                    } else if (this.itemId == 760) {
                        GameBitmap.draw(
                                g,
                                SpineAssetLoader.auxImagecv,
                                (int)this.cameraPosition.x,
                                (int)this.cameraPosition.y
                        );
                    } else if (this.itemId == 713) {
                        GameBitmap.draw(
                                g,
                                SpineAssetLoader.auxImagecu,
                                (int)this.cameraPosition.x,
                                (int)this.cameraPosition.y
                        );
                    } else if (this.itemId == 761) {
                        GameBitmap.draw(
                                g,
                                SpineAssetLoader.auxImagecw,
                                (int)this.cameraPosition.x,
                                (int)this.cameraPosition.y
                        );
                    } else if (this.itemId == 744) {
                        // Moved forward by 1.2 times the image height; with height 20 and y 100,
                        // the draw y is 124.0.
                        GameBitmap.draw(
                                g,
                                SpineAssetLoader.auxImagecx,
                                (int)this.cameraPosition.x,
                                (int)this.cameraPosition.y + SpineAssetLoader.auxImagecx.getHeight() * 1.2f
                        );
                    } else if (this.itemId == 758) {
                        GameBitmap.draw(
                                g,
                                SpineAssetLoader.auxImagecy,
                                (int)this.cameraPosition.x,
                                (int)this.cameraPosition.y
                        );
                    } else if (this.itemId == 759) {
                        GameBitmap.draw(
                                g,
                                SpineAssetLoader.auxImagecz,
                                (int)this.cameraPosition.x,
                                (int)this.cameraPosition.y
                        );


                    } else if (this.itemId == 898) {
                        // Offset back by 60% of the image height, with the cast covering the whole
                        // expression.
                        GameBitmap.draw(
                                g,
                                SpineAssetLoader.auxImageCS,
                                (int)this.cameraPosition.x,
                                (int)(this.cameraPosition.y - (SpineAssetLoader.auxImageCS.getHeight() * 0.6f))
                        );
                    } else if (this.itemId == 932) {
                        // Same as 898 but with 80% of the height.
                        GameBitmap.draw(
                                g,
                                SpineAssetLoader.auxImageCT,
                                (int)this.cameraPosition.x,
                                (int)(this.cameraPosition.y - (SpineAssetLoader.auxImageCT.getHeight() * 0.8f))
                        );
                    } else if (this.itemId == 931) {
                        GameBitmap.draw(
                                g,
                                SpineAssetLoader.auxImageCU,
                                (int)this.cameraPosition.x,
                                (int)(this.cameraPosition.y - (SpineAssetLoader.auxImageCU.getHeight() * 0.8f))
                        );
                    } else if (this.itemId == 913) {
                        // Draws auxImageCV, but half of auxImageCU's height sets the offset, so it
                        // moves when that other image changes.
                        GameBitmap.draw(
                                g,
                                SpineAssetLoader.auxImageCV,
                                (int)this.cameraPosition.x,
                                (int)(this.cameraPosition.y - (SpineAssetLoader.auxImageCU.getHeight() * 0.5f))
                        );
                    } else if (this.itemId == 895) {
                        // Two tiles right and offset by the full image height, the same as 334.
                        GameBitmap.draw(
                                g,
                                SpineAssetLoader.auxImageCW,
                                (int)this.cameraPosition.x + (TileMap.tileWidth * 2),
                                (int)this.cameraPosition.y - SpineAssetLoader.auxImageCW.getHeight()
                        );
                    } else if (this.itemId == 919) {
                        // Uses the 70% height rule plus one tile, as in the 554 group.
                        GameBitmap.draw(
                                g,
                                SpineAssetLoader.auxImageCK,
                                (int)this.cameraPosition.x,
                                (int)this.cameraPosition.y - SpineAssetLoader.auxImageCK.getHeight() * 0.7f + TileMap.tileHeight
                        );
                    } else if (this.itemId == 737) {
                        // Offset by the full height minus one and a half tiles, as in 284.
                        GameBitmap.draw(
                                g,
                                SpineAssetLoader.auxImageCB,
                                (int)this.cameraPosition.x,
                                (int)this.cameraPosition.y - SpineAssetLoader.auxImageCB.getHeight() + TileMap.tileHeight * 1.5f
                        );
                    } else if (this.itemId == 290) {
                        // Draws the tile image of this cell three times, stacked downwards
                        GameBitmap.draw(
                                g,
                                GameplayView.instance.allSliceImages[GameplayView.tileMap.tileLayers[0][tileY][tileX] - 1],
                                this.cameraPosition.x,
                                this.cameraPosition.y + TileMap.tileHeight
                        );
                        // The index is the cell's layer-0 tile value minus one, so the cell must
                        // hold a value of at least 1. Copies go at one, two and three tiles down;
                        // with y 100 and tileHeight 32, they are at 132, 164 and 196.
                        GameBitmap.draw(g, GameplayView.instance.allSliceImages[GameplayView.tileMap.tileLayers[0][tileY][tileX] - 1], this.cameraPosition.x, this.cameraPosition.y + TileMap.tileHeight * 2);
                        GameBitmap.draw(g, GameplayView.instance.allSliceImages[GameplayView.tileMap.tileLayers[0][tileY][tileX] - 1], this.cameraPosition.x, this.cameraPosition.y + TileMap.tileHeight * 3);
                    } else if (this.itemId == 291) {
                        // Identical to 290: the cell's own tile image is drawn three times, at
                        // one, two and three tile heights past the position, with float
                        // coordinates.
                        GameBitmap.draw(
                                g,
                                GameplayView.instance.allSliceImages[GameplayView.tileMap.tileLayers[0][tileY][tileX] - 1],
                                this.cameraPosition.x,
                                this.cameraPosition.y + TileMap.tileHeight
                        );

                        GameBitmap.draw(g, GameplayView.instance.allSliceImages[GameplayView.tileMap.tileLayers[0][tileY][tileX] - 1], this.cameraPosition.x, this.cameraPosition.y + TileMap.tileHeight * 2);
                        GameBitmap.draw(g, GameplayView.instance.allSliceImages[GameplayView.tileMap.tileLayers[0][tileY][tileX] - 1], this.cameraPosition.x, this.cameraPosition.y + TileMap.tileHeight * 3);
                    } else if (this.itemId == 292) {
                        // Identical to 290 and 291, and has the same need for a tile value of at
                        // least 1 in the cell.
                        GameBitmap.draw(
                                g,
                                GameplayView.instance.allSliceImages[GameplayView.tileMap.tileLayers[0][tileY][tileX] - 1],
                                this.cameraPosition.x,
                                this.cameraPosition.y + TileMap.tileHeight
                        );
                        GameBitmap.draw(g, GameplayView.instance.allSliceImages[GameplayView.tileMap.tileLayers[0][tileY][tileX] - 1], this.cameraPosition.x, this.cameraPosition.y + TileMap.tileHeight * 2);

                        GameBitmap.draw(g, GameplayView.instance.allSliceImages[GameplayView.tileMap.tileLayers[0][tileY][tileX] - 1], this.cameraPosition.x, this.cameraPosition.y + TileMap.tileHeight * 3);

                    } else if (this.itemId == 98) {
                        // Ids 98, 99 and 81 each draw one fixed entry of the slice image array,
                        // not the cell's own tile.
                        GameBitmap.draw(g, GameplayView.instance.allSliceImages[582], (int) this.cameraPosition.x, (int) this.cameraPosition.y);

                    } else if (this.itemId == 99) {
                        GameBitmap.draw(g, GameplayView.instance.allSliceImages[583], (int) this.cameraPosition.x, (int) this.cameraPosition.y);

                    } else if (this.itemId == 81) {
                        GameBitmap.draw(g, GameplayView.instance.allSliceImages[565], (int) this.cameraPosition.x, (int) this.cameraPosition.y);

                    }
                }
            }
        } else {
            // This test is for worldId 1, whereas the branches above test for 0, so any world
            // other than 1, including 0, gets auxImageBo.
            if (GameState.worldId == 1) {

                GameBitmap.draw(
                        g,
                        SpineAssetLoader.auxImageCR,
                        (int)this.cameraPosition.x,
                        (int)this.cameraPosition.y - SpineAssetLoader.auxImageCR.getHeight() + TileMap.tileHeight
                );

            } else {

                // Offset by the full image height, then one tile added back; with y 100, height 64
                // and tileHeight 32, the draw y is 68.
                GameBitmap.draw(
                        g,
                        SpineAssetLoader.auxImageBo,
                        (int)this.cameraPosition.x,
                        (int)this.cameraPosition.y - SpineAssetLoader.auxImageBo.getHeight() + TileMap.tileHeight
                );

            }
        }
    }

}
