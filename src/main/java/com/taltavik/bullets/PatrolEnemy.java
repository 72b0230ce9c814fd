/*
 * A ground patrol enemy that walks along the tile map, falls under gravity, snaps onto ground
 * tiles and reverses where no ground tile lies below. Each update first removes scroll and checks
 * for removal, then walks, applies gravity and ground checks while alive, mirrors the root bone
 * for facing and rebuilds its bounds. canTransitionTo() handles collisions: some colliders reverse
 * it, each drains health, and a killing hit awards XP, shows a HUD label and starts deathAnim,
 * whose completion sets onGround so that checkOffScreen() removes the enemy.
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
import com.taltavik.camera.TileInfo;
import com.taltavik.camera.TileMap;
import com.taltavik.core.SpineAnimator;
import com.taltavik.store.AnimationIds;
import com.taltavik.store.GameState;
import com.taltavik.store.GameplayView;
import com.taltavik.store.PlayerCharacter;
import com.taltavik.store.SpineAssetLoader;
import com.taltavik.store.ShopManager;
import com.taltavik.store.SoundManager;

public final class PatrolEnemy extends Enemy {

    public int health;

    private boolean onGround2;
    private boolean atSlope;
    private boolean wallHit;
    private boolean atEdgeTile;

    /**
     * Set only by onComplete(), when deathAnim ends; checkOffScreen() then flags removal.
     */
    public boolean onGround;
    public int frozenMoveSpeed;
    public boolean showDeath;
    public boolean dead;
    public boolean frozenSnapshotTaken;
    public boolean frozenFacingRight;
    public Point3D frozenVelocity;
    public int moveSpeed;
    public boolean facingRight;
    public Bone bone;
    public ParticleEffect deathAnim;
    Point3D tmpPos = new Point3D();
    boolean wasHit;
    private int scoreValue2;

    public PatrolEnemy(float spawnX, float spawnY) {
        super(spawnX, spawnY);

        paused = false;

        viewWidth = 1136;
        viewHeight = 513;

        frozenVelocity = new Point3D();
        cameraPosition = new Point3D();

        cameraPosition.x = spawnX;
        // Places the centre so the frame's bottom lands at spawnY + tileHeight; with tileHeight 32
        // and frame height 100, y is spawnY - 18.
        cameraPosition.y = spawnY + TileMap.tileHeight - animation.getFrameHeight() / 2;

        isPaused = true;

        animation.setAnimation(AnimationIds.patrolRunAnim, false, -1);
        targetPosition = new Point3D();

        moveSpeed = 3;

        health = AnimationIds.PATROL_ENEMY_HEALTH;

        retryCount = 0;

        scoreValue2 = 200;

        facingRight = true;

        wasHit = false;

        // Advances three frames so the skeleton is posed before the root bone lookup and the
        // bounds build.
        for (int i = 0; i < 3; i++) {
            animation.update();
        }

        if (!GameState.mapLoaded && LevelManager.spawnRequested) {
            boolean spawningFromRight = LevelManager.spawnFromRight;
        }

        // Its scaleX sign is rewritten every update to mirror the enemy for facingRight.
        bone = animation.sequenceHelper.skeleton.findBone("root");

        deathAnim = new AnimatedParticleEffect(SpineAssetLoader.auxPanelDC);
        deathAnim.addListener(this);

        tweener = new BoundsRect(this, tickCount, retryCount);
        tweener.expand(this, tickCount, retryCount);
    }

    @Override
    public final void update() {
        cameraPosition.x -= PlayerCharacter.scrollDeltaX;
        cameraPosition.y -= PlayerCharacter.scrollDeltaY;

        // Runs before movement and only raises the shared removal flag, so the rest of the update
        // still runs this frame.
        checkOffScreen();
        if (!dead) {
            // x decreases by moveSpeed, so the initial 3 walks toward smaller x; each reversal
            // negates moveSpeed.
            cameraPosition.x -= moveSpeed;

            // Turns toward the player only after wasHit is set, and only while the player is
            // vulnerable and not in animation playerHitBigAnim.
            if (!PlayerCharacter.isInvulnerable && GameplayView.gameWorld.playerEntity.animation.currentSet != AnimationIds.playerHitBigAnim) {
                if (facingRight && cameraPosition.x < GameplayView.gameWorld.playerEntity.cameraPosition.x && wasHit) {
                    facingRight = !facingRight;
                    moveSpeed = -moveSpeed;
                } else if (!facingRight && cameraPosition.x > GameplayView.gameWorld.playerEntity.cameraPosition.x && wasHit) {
                    facingRight = !facingRight;
                    moveSpeed = -moveSpeed;
                }
            }

            // The cap applies after the move, so a long fall adds 11 per update: 10 + 1 is added,
            // then the speed is cut back to 10.
            targetPosition.y += 1;
            cameraPosition.y += targetPosition.y;

            if (targetPosition.y > 10) targetPosition.y = 10;

            // Probes the tile under the enemy's feet, half a frame height below its centre.
            TileInfo info = GameplayView.tileMap.findTileAt(cameraPosition.x, cameraPosition.y + animation.getFrameHeight() / 2);

            boolean standing = false;

            if (info != null) {
                // Stops at the first ground id that matches, and slope and edge ids are checked
                // only for a tile that is ground. atEdgeTile is reset on each pass, so it reflects
                // the tile just matched.
                for (int i = 0; i < AnimationIds.enemyIdsC.length; i++) {

                    int[] groundId = AnimationIds.enemyIdsC, slopeId = AnimationIds.multiplierIds, edgeId = AnimationIds.groupIds;

                    atEdgeTile = false;

                    if (info.tileId == groundId[i]) {
                        standing = true;

                        for (int j = 0; j < slopeId.length; j++) {
                            if (info.tileId == slopeId[j]) {
                                atSlope = true;
                                wallHit = true;
                            }
                        }

                        for (int j = 0; j < edgeId.length; j++) {
                            if (info.tileId == edgeId[j]) {
                                atEdgeTile = true;
                            }
                        }
                    }

                    if (standing) {
                        break;
                    }
                }
            }

            if (standing) {
                onGround2 = true;

                if (!facingRight && !onGround2) {
                    facingRight = true;
                    moveSpeed = -moveSpeed;
                }

                if (atSlope) {
                    float slopeAddY = AnimationIds.getMultiplierForId(info.tileId);
                    // Slope tiles add 5 plus the tile's multiplier; with tile y 400, frame height
                    // 100 and multiplier 8, y becomes 363. atSlope is cleared so the next tile is
                    // judged afresh.
                    cameraPosition.y = info.position.y - animation.getFrameHeight() / 2 + (int) 5 + slopeAddY;
                    atSlope = false;
                } else {
                    cameraPosition.y = info.position.y - animation.getFrameHeight() / 2;
                    // Edge tiles sit the enemy 7 units further toward larger y than flat ground.
                    if (atEdgeTile) cameraPosition.y += 7;
                }

            } else {
                // no ground tile below: turn around
                facingRight = !facingRight;
                moveSpeed = -moveSpeed;
            }
            onGround2 = false;
        }

        if (tweener != null) {
            tweener.top -= 40;
        }

        // Keeps the bone's scale magnitude and sets its sign: -1 while facingRight, 1 otherwise.
        bone.setScaleX(Math.abs(bone.getScaleX()) * (facingRight ? -1 : 1));

        animation.update();

        if (showDeath) {
            tmpPos.x = cameraPosition.x;
            // The death effect is offset by one full frame height of normalAnim's actor and moves
            // with the scroll.
            tmpPos.y = cameraPosition.y - normalAnim.actor.getFrameHeight() * 1f;

            deathAnim.update(tmpPos, -PlayerCharacter.scrollDeltaX, -PlayerCharacter.scrollDeltaY, 0);
        }

        if (tweener != null) {
            tweener.expand(this, tickCount, retryCount);
            tweener.right -= animation.getFrameHeight() / 4;
        }
    }

    @Override
    public final void draw(PolygonSpriteBatch g) {
        if (tweener != null) {
            // The shadow shows only while tweener exists, which ends at the killing hit.
            MathUtil.drawShadow(g, cameraPosition.x + animation.getFrameWidth() / 2, cameraPosition.y + animation.getFrameHeight() / 4, animation.getFrameWidth());
        }

        if (showDeath) {
            deathAnim.render(g);
        } else {
            SpineAnimator.draw(g, animation.sequenceHelper.skeleton);
        }
    }

    @Override
    public final boolean canTransitionTo(GameScreen other) {
        // Colliders with viewWidth 32 to 35 reverse the walking direction.
        if (other.viewWidth == 33 || other.viewWidth == 32 || other.viewWidth == 34 || other.viewWidth == 35) {
            facingRight = !facingRight;
            moveSpeed = -moveSpeed;
        }

        // health is reduced by the collider's elapsedSeconds on every contact.
        health -= other.elapsedSeconds;

        // && binds first. The enemy dies from a viewWidth 500 hit once health reaches 0 or
        // less, or from any viewWidth 600 hit.
        if (other.viewWidth == 500 && health <= 0 || other.viewWidth == 600) {
            int XP_GAIN = AnimationIds.PATROL_ENEMY_XP;

            if (GameplayView.doubleTagsActive) {
                // Doubled while double tags are active, so a base of 10 would give 20.
                XP_GAIN *= 2;
            }

            ShopManager.addXp((XP_GAIN));
            PlayerCharacter.tagsEarned += XP_GAIN;
            // The XP amount is stored as text and shown as a HUD label, for example "+20".
            GameplayView.currentLevelName = String.valueOf(XP_GAIN);

            LevelManager.hud.enqueueTimed("+" + GameplayView.currentLevelName, 500, new Point3D(cameraPosition.x, cameraPosition.y), GameplayView.hiddenPosition);

            dead = true;

            deathAnim.start();

            isDying = true;
            showDeath = true;

            // Dropping the bounds stops the per-update bounds rebuild and the shadow.
            tweener = null;

            PlayerCharacter.killCount++;

            SoundManager.resumeSound(AnimationIds.patrolKillSound);
        }

        return false;
    }

    @Override
    public final void keyPressed(int keyCode) {
    }

    @Override
    public final boolean isOffScreen(Point3D position, FrameSequence sequence) {
        float halfFrameWidth = sequence.getFrameWidth() / 2;

        float right = position.x + halfFrameWidth;
        float left = position.x - halfFrameWidth;

        float halfFrameHeight = sequence.getFrameHeight() / 2;

        float top = position.y - halfFrameHeight;
        float bottom = position.y + halfFrameHeight;

        // The removal area reaches half a screen past the left, right and top edges but ends at
        // the bottom edge; on an 800 by 480 screen the enemy is off when right < -400, left >
        // 1200, top > 480 or bottom < -240.
        return (right < -GameManager.screenWidth / 2) || (left > GameManager.screenWidth * 1.5f) || (top > GameManager.screenHeight) || (bottom < -GameManager.screenHeight * .5f);
    }

    @Override
    public final void checkOffScreen() {
        if (isOffScreen(cameraPosition, animation) || onGround) {
            LevelManager.removeCurrentObject = true;
        }
    }

    @Override
    public final void onScrollInput(int id, float delta) {
    }

    @Override
    public final void onComplete() {
        // Called as deathAnim's listener when it finishes; it reuses onGround as the removal
        // signal.
        onGround = true;
    }
}
