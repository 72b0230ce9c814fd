/*
 * A balloon that drifts sideways, falls under a growing fall speed, and snaps onto ground tiles
 * below it, with ramps and steps shifting its resting height. It replaces Enemy's movement,
 * removal and canTransitionTo logic. Objects of viewWidth 32 to 35 turn it around. Every object
 * passed in subtracts its elapsedSeconds from health, and a killing call starts the pop effect.
 * onComplete sets landed, and the next checkOffScreen then awards BALLOON_SCORE once through
 * addScore and flags removal. Leaving the screen removes it without a score.
 */
package com.taltavik.bullets;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.camera.AnimatedParticleEffect;
import com.taltavik.camera.BoundsRect;
import com.taltavik.camera.FrameSequence;
import com.taltavik.camera.GameManager;
import com.taltavik.camera.GameScreen;
import com.taltavik.camera.LevelManager;
import com.taltavik.camera.MathUtil;
import com.taltavik.camera.ParticleEffect;
import com.taltavik.camera.Point3D;
import com.taltavik.camera.SpineActor;
import com.taltavik.camera.TileInfo;
import com.taltavik.camera.TileMap;
import com.taltavik.core.SpineAnimator;
import com.taltavik.store.AnimationIds;
import com.taltavik.store.GameplayView;
import com.taltavik.store.PlayerCharacter;
import com.taltavik.store.ShopManager;
import com.taltavik.store.SoundManager;
import com.taltavik.store.SpineAssetLoader;

public final class Flyer extends Enemy {
    /**
     * Set on a ramp tile and cleared in the same update once the ramp offset is applied.
     */
    private boolean bounced;
    public boolean frozenFacingRight;
    public boolean dead;
    public boolean dying;
    public ParticleEffect deathAnim;
    /**
     * Subtracted from x each update. It is 3 when facingRight is true, so x falls by 3 per update,
     * and -3 otherwise.
     */
    public int facing;
    public boolean facingRight;
    public boolean frozen;
    public boolean frozenSnapshotTaken;
    public boolean hitFlag;
    /**
     * Reduced by each passed object's elapsedSeconds, with the result truncated to int.
     */
    public int health;
    /**
     * Set by onComplete. It triggers the single score and the removal.
     */
    private boolean landed;
    private boolean boosted;
    /**
     * Set on a step tile. It adds 7 to the resting y.
     */
    private boolean slowed;
    private int points;
    public Bone rootBone;
    /**
     * Reused each update to place deathAnim without allocating a new point.
     */
    Point3D tempPos = new Point3D();
    boolean flipped;
    public int frozenFacing;
    public boolean hidden;
    private boolean touchingGround;
    public Point3D frozenVelocity;

    public Flyer(float x, float y, boolean facingRight) {
        super(x, y);
        this.hidden = false;
        this.hitFlag = false;
        this.paused = false;
        this.viewWidth = 1146;
        this.viewHeight = 520;
        this.isPaused = true;
        // Replaces the position built by Enemy's constructor.
        this.cameraPosition = new Point3D();
        this.frozenVelocity = new Point3D();
        this.cameraPosition.x = x;
        // Adds one tile height to y, then moves the centre up by half the frame height.
        this.cameraPosition.y = TileMap.tileHeight + y - this.animation.getFrameHeight() / 2;
        this.animation.setAnimation(AnimationIds.BALLOON, false, -1);
        this.targetPosition = new Point3D();
        this.facing = 3;
        this.health = AnimationIds.BALLOON_HEALTH;
        this.retryCount = 0;
        this.points = 200;
        this.facingRight = facingRight;
        if (!this.facingRight) {
            this.facing = -this.facing;
        }
        this.flipped = false;
        int n = 0;
        while (n < 3) {
            this.animation.update();
            ++n;
        }
        SoundManager.resumeSound(AnimationIds.S_WIND);
        this.rootBone = this.animation.sequenceHelper.skeleton.findBone("root");
        this.deathAnim = new AnimatedParticleEffect(SpineAssetLoader.DEAD_BALLOON_SKELETONS);
        this.deathAnim.addListener(this);
        this.tweener = new BoundsRect(this, this.tickCount, this.retryCount);
        // The bounds are expanded here rather than waiting for the first update.
        this.tweener.expand(this, this.tickCount, this.retryCount);
    }

    /**
     * Doubles the award while double tags are active, so 50 becomes 100. Setting scored lets callers
     * award it only once.
     */
    private void addScore(int n) {
        this.scored = true;
        if (GameplayView.doubleTagsActive) {
            n *= 2;
        }
        // XP and tagsEarned receive the same doubled amount. The amount is also stored as text in
        // currentLevelName and reused for the "+n" label, which is queued with 500 at the
        // balloon's position.
        ShopManager.addXp(n);
        PlayerCharacter.tagsEarned += n;
        GameplayView.currentLevelName = String.valueOf(n);
        LevelManager.hud.enqueueTimed("+" + GameplayView.currentLevelName, 500, new Point3D(this.cameraPosition.x, this.cameraPosition.y), GameplayView.hiddenPosition);
    }

    @Override
    public void initSprites() {
        // Replaces Enemy's projectile skeleton with the balloon skeleton. It runs inside Enemy's
        // constructor, before Flyer's fields are set.
        SpineAnimator spineAnimator = new SpineAnimator(this, SpineAssetLoader.balloonAtlas, SpineAssetLoader.balloonSkeleton);
        this.animation = new SpineActor(this, spineAnimator);
        int n = 0;
        while (n < 4) {
            this.animate();
            ++n;
        }
    }

    @Override
    public void update() {
        // lives copies health every update.
        this.lives = this.health;
        this.cameraPosition.x -= PlayerCharacter.scrollDeltaX;
        this.cameraPosition.y -= PlayerCharacter.scrollDeltaY;
        // Removal and scoring are checked before the balloon moves.
        this.checkOffScreen();
        if (this.landed && !this.scored) {
            this.addScore(AnimationIds.BALLOON_SCORE);
        }
        // After death the balloon only follows the scroll. Drift, falling and ground snapping
        // stop.
        if (!this.dead) {
            this.cameraPosition.x -= this.facing;
            // The fall speed grows by 1 and is applied before the cap, so one update can move 11
            // before it is clamped back to 10.
            this.targetPosition.y += 1.0f;
            this.cameraPosition.y += this.targetPosition.y;
            if (this.targetPosition.y > 10.0f) {
                this.targetPosition.y = 10.0f;
            }
            // Snap onto the ground tile below the balloon, if any
            TileInfo tileInfo = GameplayView.tileMap.findTileAt(this.cameraPosition.x, this.cameraPosition.y + this.animation.getFrameHeight() / 2);
            // The sample point is the frame's lower edge. slowed is reset only when some tile
            // exists there.
            TileInfo matchedTile = null;
            if (tileInfo != null) {
                int[] groundTiles = AnimationIds.GROUND_TILES;
                int[] rampTiles = AnimationIds.RAMP_TILES;
                int[] stepTiles = AnimationIds.STEP_TILES;
                this.slowed = false;
                int n = 0;
                // A tile counts only if its id is in GROUND_TILES. Ramp and step ids take effect
                // only when they are also in that list.
                while (n < groundTiles.length) {
                    if (tileInfo.tileId == groundTiles[n]) {
                        matchedTile = tileInfo;
                        break;
                    }
                    ++n;
                }
                if (matchedTile != null) {
                    this.touchingGround = true;
                    int n2 = 0;
                    while (n2 < rampTiles.length) {
                        if (matchedTile.tileId == rampTiles[n2]) {
                            this.bounced = true;
                            this.boosted = true;
                        }
                        ++n2;
                    }
                    n2 = 0;
                    while (n2 < stepTiles.length) {
                        if (matchedTile.tileId == stepTiles[n2]) {
                            this.slowed = true;
                        }
                        ++n2;
                    }
                    if (this.bounced) {
                        // Snapping leaves the fall speed at its cap. For a tile at y 400 and frame
                        // height 100, the centre rests at 350 on flat ground, 357 on a step, and
                        // 355 plus getRampOffset on a ramp.
                        this.cameraPosition.y = matchedTile.position.y - this.animation.getFrameHeight() / 2 + 5.0f + AnimationIds.getRampOffset(matchedTile.tileId);
                        this.bounced = false;
                    } else {
                        this.cameraPosition.y = matchedTile.position.y - this.animation.getFrameHeight() / 2;
                        if (this.slowed) {
                            this.cameraPosition.y = this.cameraPosition.y + 7.0f;
                        }
                    }
                }
            }
            // Cleared at the end of every update, so it is true only during the update that set
            // it.
            this.touchingGround = false;
        }
        if (this.tweener != null) {
            // The bounds top is reduced by 40 here, and the right side by a quarter of the frame
            // height after expand below.
            this.tweener.top -= 40;
        }
        // Sets the skeleton's horizontal scale sign from facingRight, -1 when facing right, and
        // keeps its magnitude.
        this.rootBone.setScaleX(Math.abs(this.rootBone.getScaleX()) * (this.facingRight ? -1 : 1));
        this.animation.update();
        if (this.dying) {
            this.tempPos.x = this.cameraPosition.x;
            // deathAnim is placed at a y smaller by one normalAnim image height. Here normalAnim
            // is Enemy's default effect, used only for its size.
            this.tempPos.y = this.cameraPosition.y - this.normalAnim.images.getHeight() * 1.0f;
            this.deathAnim.update(this.tempPos, -PlayerCharacter.scrollDeltaX, -PlayerCharacter.scrollDeltaY, 0.0f);
        }
        if (this.tweener != null) {
            this.tweener.expand(this, this.tickCount, this.retryCount);
            this.tweener.right -= this.animation.getFrameHeight() / 4;
        }
    }

    @Override
    public void draw(PolygonSpriteBatch polygonSpriteBatch) {
        if (this.hidden) {
            return;
        }
        if (this.tweener != null) {
            // The shadow is drawn only while bounds exist, so it vanishes once the balloon pops.
            MathUtil.drawShadow(polygonSpriteBatch, this.cameraPosition.x + this.animation.getFrameWidth(), this.cameraPosition.y + this.animation.getFrameHeight() / 4, this.animation.getFrameWidth() * 2);
        }
        if (this.dying) {
            this.deathAnim.render(polygonSpriteBatch);
            return;
        }
        SpineAnimator.draw(polygonSpriteBatch, this.animation.sequenceHelper.skeleton);
    }

    @Override
    public boolean canTransitionTo(GameScreen gameScreen) {
        // Objects of viewWidth 32 to 35 flip both the facing flag and the drift sign.
        if (gameScreen.viewWidth == 33 || gameScreen.viewWidth == 32 || gameScreen.viewWidth == 34 || gameScreen.viewWidth == 35) {
            this.facingRight = !this.facingRight;
            this.facing = -this.facing;
        }
        // For example, health 3 and an elapsedSeconds of 0.5 give 2, because the difference is
        // truncated.
        this.health = (int) (this.health - gameScreen.elapsedSeconds);
        // Only a viewWidth 500 object kills through health, while a viewWidth 600 object kills at
        // once. Popping drops the bounds, counts a kill, and swaps the wind sound for the pop.
        if (gameScreen.viewWidth == 500 && this.health <= 0 || gameScreen.viewWidth == 600) {
            this.dead = true;
            this.deathAnim.start();
            this.isDying = true;
            this.dying = true;
            this.tweener = null;
            ++PlayerCharacter.killCount;
            SoundManager.pauseSound(AnimationIds.S_WIND);
            SoundManager.resumeSound(AnimationIds.S_POP);
        }
        return false;
    }

    @Override
    public void keyPressed(int n) {
    }

    @Override
    public boolean isOffScreen(Point3D point3D, FrameSequence frameSequence) {
        // The balloon may go half a screen past the left or right edge before removal, whatever
        // its type codes.
        return point3D.x + frameSequence.getFrameWidth() / 2 < -GameManager.screenWidth / 2 || point3D.x - frameSequence.getFrameWidth() / 2 > GameManager.screenWidth * 1.5f || point3D.y - frameSequence.getFrameHeight() / 2 > GameManager.screenHeight || point3D.y + frameSequence.getFrameHeight() / 2 < -GameManager.screenHeight * 0.5f;
    }

    @Override
    public void checkOffScreen() {
        // A balloon that has landed is removed even on screen, and only that path scores. Every
        // path sets hitFlag and pauses the wind sound.
        if (this.isOffScreen(this.cameraPosition, this.animation) || this.landed) {
            if (this.landed && !this.scored) {
                this.addScore(AnimationIds.BALLOON_SCORE);
            }
            LevelManager.removeCurrentObject = true;
            this.hitFlag = true;
            SoundManager.pauseSound(AnimationIds.S_WIND);
        }
    }

    @Override
    public void onScrollInput(int n, float f) {
    }

    @Override
    public void onComplete() {
        // Called when a registered effect finishes. For a popped balloon that is deathAnim.
        this.landed = true;
    }
}
