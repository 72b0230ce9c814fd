/*
 * Drives a Spine-animated boss through a small state machine. State 1 walks along the ground. A
 * timed shuffle-bag draw then switches it to shooting (state 2 or 4) or to an arm aim and strike
 * (state 6, then 3), and kill moves it to state 5. update advances the current state each frame,
 * while keyPressed and onScrollInput react to codes matched against this boss's animation ids and
 * to indexed events, replaying shots, swinging the arm back and spawning projectiles from bones.
 * canTransitionTo applies damage, and after kill update raises LevelManager's replace and remove
 * flags. The variant (154, 155 or 156) picks animations, health, drop id and which attacks the bag
 * can yield.
 */
package com.taltavik.boss;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.bullets.FastEnemy;
import com.taltavik.bullets.StoryTale;
import com.taltavik.bullets.TwinGunHomingEnemy;
import com.taltavik.camera.BoundsRect;
import com.taltavik.camera.FrameSequence;
import com.taltavik.camera.GameManager;
import com.taltavik.camera.GameScreen;
import com.taltavik.camera.LevelManager;
import com.taltavik.camera.MathUtil;
import com.taltavik.camera.Point3D;
import com.taltavik.camera.ShuffleBag;
import com.taltavik.camera.SpineActor;
import com.taltavik.camera.TileMap;
import com.taltavik.core.Logger;
import com.taltavik.core.PlatformService;
import com.taltavik.core.SpineAnimator;
import com.taltavik.store.AnimationIds;
import com.taltavik.store.GameplayView;
import com.taltavik.store.PlayerCharacter;
import com.taltavik.store.SoundManager;
import com.taltavik.store.SpineAssetLoader;

public final class BossEnemy extends EnemyBase {
    public int swingAnim;
    public int walkAnim;
    public int turnAnim;
    public int strikeAnim;
    public int shootAnim;
    public int deathAnim;
    /**
     * Static, so all BossEnemy instances share it; each constructor overwrites it with its
     * variant's value just before copying it into lives.
     */
    private static int maxHealth;

    // CONSTANTS
    private static final Color hitColor = new Color(1, 0.271f, 0f, 1);
    /**
     * Time of the last damaging hit; update resets flashColor to white once more than 100 ms have
     * passed since then.
     */
    long lastHitTime;

    // MOVEMENT / AI

    private float targetRotation;
    private float rotationSpeed;
    private int state;                  // current AI state (1 walk, 2/4 shoot, 6 aim, 3 strike, 5 dead)
    /**
     * Recreated by each startWalkPhase with a random length of 2 to 3 seconds; when it fires, the
     * walk ends and the next attack is drawn.
     */
    private Timer attackTimer;
    private float boneX, boneY;
    /**
     * Arm rotation captured when aiming begins, normalized by MathUtil.normalizeDeg; keyPressed
     * sends the arm back toward it after the strike animation.
     */
    private float savedAngle;
    /**
     * Angle actually written to armBone; rotateArm eases it toward targetRotation, and the strike
     * projectile leaves at 65 plus this value.
     */
    private float currentAngle;
    private float facingDir;            // 1 when the player is to the right, -1 when to the left
    private float moveDir;              // current movement direction
    /**
     * Shots fired in the current shooting state; advanceShot compares it with 2 in state 4 and
     * with 1 in state 2.
     */
    private int hitCount;

    // ATTACK / WEAPONS
    private ShuffleBag attackChooser;   // random selector for the next attack state

    // SPINE BONES
    private Bone rootBone9;
    private Bone boneFar, boneNear;         // projectile spawn bones
    private Bone armBone;          // arm bone used for swing/aim

    // FLAGS / TIMERS

    private boolean isDead;             // death state flag
    /**
     * Time the arm must stay within 5 degrees of its aim before striking; at 60 counts per second,
     * the timer fires on the 61st tick.
     */
    private Timer holdTimer = new Timer(1);
    /**
     * Started by kill; while deathEffect reports triggered, its firing after 6 seconds sets
     * LevelManager.removeCurrentObject.
     */
    private Timer removeTimer = new Timer(6);

    // REFERENCES
    private PlayerCharacter player3;
    private int variant;                // boss sub-type of this instance (154/155/156)

    // EFFECTS / UI

    Point3D tempPosition;
    Color flashColor;

    // BONES (2D SKELETON)
    private Bone leftBone, midBone;

    private ExplosionGroup deathEffect;
    private int dropId;

    /**
     * x is used as the horizontal position directly. The vertical position is TileMap.tileHeight
     * plus offsetY, minus half the bounds width, plus 15. For example, tileHeight 400, offsetY 20
     * and a bounds width of 100 give y = 400 + 20 - 50 + 15 = 385.
     */
    public BossEnemy(GameplayView gameState, int x, int offsetY, int type) {
        this.gameState = gameState;
        instanceCount += 1;
        player3 = GameplayView.gameWorld.playerEntity;

        viewWidth = 1126;

        variant = type;
        isPaused = true;

        SpineAnimator spineAnimator = new SpineAnimator(this, SpineAssetLoader.twoGunTankAtlas, SpineAssetLoader.twoGunTankSkeleton);
        animation = new SpineActor(this, spineAnimator);

        // The skeleton is updated three times before any bones are looked up or bounds are
        // measured from it.
        for (int i = 0; i < 3; i++) {
            animation.update();
        }

        cameraPosition = new Point3D();
        tempPosition = new Point3D();
        targetPosition = new Point3D(3, 0);

        retryCount = 0;
        aggroRange = 400;
        facingLeft = false;

        findMuzzleBone();
        findGunBones();

        flashColor = new Color(1, 1, 1, 1);
        tweener = new BoundsRect(this, tickCount, retryCount);

        cameraPosition.x = x;
        cameraPosition.y = TileMap.tileHeight + offsetY - tweener.width() / 2;
        cameraPosition.y += 15;
        isFinished = true;
        deathEffect = new ExplosionGroup(this);

        // anim lists the states the shuffle bag can return. Variant 156 mixes both shooting states
        // with the aim state 6, while 155 only yields state 4 and 154 only state 2. This matches
        // swingAnim and strikeAnim being set only for 156.
        int anim[] = null;

        if (type == 156) {
            anim = new int[]{4, 2, 6};
            swingAnim = AnimationIds.swingAnim156;
            walkAnim = AnimationIds.walkAnim156;
            turnAnim = AnimationIds.turnAnim156;
            strikeAnim = AnimationIds.strikeAnim156;
            shootAnim = AnimationIds.shootAnim156;
            deathAnim = AnimationIds.deathAnim156;
            maxHealth = AnimationIds.maxHealth156;
        } else if (type == 155) {
            anim = new int[]{4};
            walkAnim = AnimationIds.walkAnim155;
            turnAnim = AnimationIds.turnAnim155;
            shootAnim = AnimationIds.shootAnim155;
            deathAnim = AnimationIds.deathAnim155;
            maxHealth = AnimationIds.maxHealth155;
        } else if (type == 154) {
            anim = new int[]{2};
            walkAnim = AnimationIds.walkAnim154;
            turnAnim = AnimationIds.turnAnim154;
            shootAnim = AnimationIds.shootAnim154;
            deathAnim = AnimationIds.deathAnim154;
            maxHealth = AnimationIds.maxHealth154;
        }

        attackChooser = new ShuffleBag(anim);
        lives = maxHealth;
        startWalkPhase();

        if (type == 156) {
            dropId = AnimationIds.dropId156;
        } else if (type == 155) {
            dropId = AnimationIds.dropId155;
        } else if (type == 154) {
            dropId = AnimationIds.dropId154;
        }
    }

    @Override
    protected final void findGunBones() {
        super.findGunBones();

        rootBone9 = animation.sequenceHelper.skeleton.getRootBone();
        boneFar = animation.sequenceHelper.skeleton.findBone("BoneFar");
        boneNear = animation.sequenceHelper.skeleton.findBone("BoneNear");

        armBone = animation.sequenceHelper.skeleton.findBone("bone8");

        leftBone = animation.sequenceHelper.skeleton.findBone("bone6");
        midBone =  animation.sequenceHelper.skeleton.findBone("bone7");
    }

    /**
     * Returns to walking with a fresh 2 to 3 second attackTimer and a movement of 1 pixel per
     * update, normally toward the player. A randomIntBetween(1, 11) draw at or below 3 reverses it
     * so the boss backs away, and playDirectionAnim then picks the turn animation because facing
     * and movement differ in sign.
     */
    private void startWalkPhase() {
        state = 1;

        float waitTime = PlatformService.randomFloat(2, 3);
        attackTimer = new Timer(waitTime);

        attackTimer.start();

        int f2 = -1;
        if (player3.cameraPosition.x < cameraPosition.x){
            f2 = -1;
        } else{
            f2 = 1;
        }

        boolean goRight = PlatformService.randomIntBetween(1, 11) <= 3;

        if (goRight) {
            moveDir = -f2;
        } else {
            moveDir = f2;
        }

        facePlayer();

        targetPosition.x = 1 * moveDir;
        playDirectionAnim(facingDir, targetPosition.x);
    }

    /**
     * Plays walkAnim when facing and movement share a sign, e.g. player to the right (1) while
     * moving right (1). Otherwise it plays turnAnim, which includes zero movement.
     */
    private void playDirectionAnim(float facingDir, float moveDir) {
        if (facingDir * moveDir > 0) {
            animation.setAnimation(walkAnim, false, -1);
        } else {
            animation.setAnimation(turnAnim, false, -1);
        }
    }

    private void facePlayer() {

        if (player3.cameraPosition.x < cameraPosition.x){
            facingDir = -1;

        } else{

            facingDir = 1;

        }
    }

    @Override
    public final void update() {
        // A hit tints the skeleton with hitColor; after 100 ms without another hit the tint
        // returns to white.
        if (PlatformService.currentTimeMillis() - lastHitTime > 100) {
            flashColor.set(1, 1, 1, 1);
        }
        releaseGrab();
        updateMovement();

        // Once kill has set isAttached, dropping tweener removes the hit bounds, so the bounds
        // update near the end of update is skipped too.
        if (isAttached) {
            tweener = null;
        }

        checkOffscreen();

        if (state == 1) {
            facePlayer();
            playDirectionAnim(facingDir, targetPosition.x);

            cameraPosition.x += targetPosition.x;

            // Bounds left below 0 while the player is to the right, or tweener.bottom beyond
            // screenWidth while the player is to the left, turn the boss toward the player at 1
            // pixel per update.
            if (tweener != null && (((facingDir == 1) && (tweener.left < 0)) || ((facingDir == -1) && (tweener.bottom > GameManager.screenWidth)))) {
                int f2 = -1;
                if (player3.cameraPosition.x < cameraPosition.x){
                    f2 = -1;
                } else{
                    f2 = 1;
                }

                facePlayer();
                targetPosition.x = f2 * 1;
            }

            // Only state 1 ticks the walk timer, and startWalkPhase replaces it, so each walk ends
            // with exactly one draw from the bag. Every branch first turns the boss toward the
            // player.
            if (attackTimer.tick()) {
                int newState = attackChooser.next();
                if (newState == 6) {
                    facePlayer();
                    state = 6;

                    Point3D playerPos;

                    playerPos = new Point3D();
                    playerPos.x = muzzleBone.getWorldX();
                    playerPos.y = muzzleBone.getWorldY();

                    // The aim angle runs from the muzzle bone's world position to the player.
                    float targetAngle = (float) MathUtil.angleBetween(playerPos, GameplayView.gameWorld.playerEntity.cameraPosition);
                    // When the player is to the right, the angle is mirrored as 540 minus it: 350
                    // becomes 190, while 30 becomes 510 and is then clamped to 210.
                    if (facingDir == 1){
                        targetAngle = (360 - targetAngle) + 180;
                    }
                    // Clamped to 150..210, so the arm only aims within a 60-degree cone.
                    if (targetAngle < 150) {
                        targetAngle = 150;
                    } else if (targetAngle > 210) {
                        targetAngle = 210;
                    }

                    savedAngle = MathUtil.normalizeDeg(armBone.getRotation());
                    currentAngle = savedAngle;

                    // The arm aims 65 degrees below the target because onScrollInput adds 65 back
                    // at launch. A clamped 180 sends the arm toward 115, and the shot then leaves
                    // near 180.
                    targetRotation = targetAngle - 65;
                    rotationSpeed = 0.05f;

                    animation.setAnimation(swingAnim, false, -1);

                    // holdTimer only starts here; state 6 ticks it just while the arm is within 5
                    // degrees, so swinging time does not count.
                    holdTimer.start();
                } else if (newState == 2) {
                    facePlayer();
                    state = 2;
                    hitCount = 1;
                    animation.setAnimation(shootAnim, true, 1);
                } else if (newState == 4) {
                    facePlayer();
                    state = 4;
                    hitCount = 1;
                    animation.setAnimation(shootAnim, true, 1);
                }
            }
        } else if (state == 6) {
            rotateArm();

            boolean angleReached = isAngleClose(currentAngle, targetRotation);
            boolean isHeld = false;

            if (angleReached){
                isHeld = holdTimer.tick();
            }

            // Both the angle check and the hold must pass on the same frame before the strike
            // starts.
            if (angleReached && isHeld) {
                facePlayer();
                state = 3;
                animation.setAnimation(strikeAnim, false, 1);
                // The strike sweeps the arm 20 degrees further at a slower 0.01 rate. State 3 ends
                // only when the arm is close and keyPressed has already switched the animation to
                // swingAnim.
                targetRotation = targetRotation - 20;
                rotationSpeed = 0.01f;
            }
        } else if (state == 3) {
            rotateArm();

            // The arm is aiming back at savedAngle here, so walking resumes once it is within 5
            // degrees of that angle.
            if (isAngleClose(currentAngle, targetRotation) && animation.currentSet == swingAnim) {
                startWalkPhase();
            }
        }

        // Checked again after this frame's movement, so removal uses the new position.
        checkOffscreen();

        // Scale is reset to 0.98 before the X sign is reapplied, which gives an X scale of -0.98
        // when the player is to the right and 0.98 otherwise, recomputed each frame.
        rootBone9.setScale(0.98f);

        rootBone9.setScaleX(Math.abs(rootBone9.getScaleX()) * (facingDir == 1 ? -1 : 1));

        animation.update();

        // After kill, triggered raises replaceCurrentObject every frame until removeTimer ends the
        // object. Before that, the hit bounds are rebuilt each frame.
        if (deathEffect.triggered) {
            LevelManager.replaceCurrentObject = true;

            if (removeTimer.tick()) {
                LevelManager.removeCurrentObject = true;
                Logger.log("removeObjTimer update: ", (short) (1));
            }
        } else {
            if (tweener != null) {
                tweener.expand(this, tickCount, retryCount);

                // For variants 154 and 155 the top edge moves in by a fifth of the width, e.g. 40
                // for a width of 200; variant 156 keeps the full bounds.
                if (variant == 155) {
                    tweener.top += tweener.width() * 0.2f;
                } else if (variant == 154) {
                    tweener.top += tweener.width() * 0.2f;
                }
            }
        }

        deathEffect.update();
    }

    /**
     * Plain absolute difference with no wrap-around, so angles of 359 and 1 count as 358 apart.
     */
    private static boolean isAngleClose(float a, float b) {
        return Math.abs(a - b) < 5;
    }

    /**
     * Eases currentAngle toward targetRotation with MathUtil.lerp at rotationSpeed and writes the
     * result to the arm bone, once per update.
     */
    private void rotateArm() {
        currentAngle = MathUtil.lerp(currentAngle, targetRotation, rotationSpeed);
        armBone.setRotation(currentAngle);
    }

    /**
     * In bounds while the frame overlaps x from -0.5 to 1.5 screen widths and y from -0.5 screen
     * heights to screenHeight.
     */
    @Override
    public final boolean isOutOfBounds(Point3D cameraPosition, FrameSequence animation) {
        float outerRightOffset = cameraPosition.x + (animation.getFrameWidth() / 2);
        float outerLeftOffset = cameraPosition.x - (animation.getFrameWidth() / 2);
        float screenTopOffset = cameraPosition.y - (animation.getFrameHeight() / 2);
        float screenBottomOffset = cameraPosition.y + (animation.getFrameHeight() / 2);

        return (outerRightOffset < -GameManager.screenWidth / 2) || (outerLeftOffset > GameManager.screenWidth * 1.5f)
                || (screenTopOffset > GameManager.screenHeight) || (screenBottomOffset < -GameManager.screenHeight * 0.5f);
    }

    @Override
    public final void checkOffscreen() {
        // Only a dead boss is removed for leaving that area; a living one can walk off-screen and
        // stays in the level.
        if (isOutOfBounds(cameraPosition, animation)) {
            if (isDead) {
                LevelManager.removeCurrentObject = true;
            }
        }
    }

    @Override
    public final void draw(PolygonSpriteBatch batch) {
        // The shadow and skeleton are drawn until the death effect finishes. The tint is set after
        // drawing, so a hit's color shows from the next frame.
        if (!deathEffect.finished) {
            MathUtil.drawShadow(batch, cameraPosition.x + (animation.getFrameWidth() / 2), cameraPosition.y + (animation.getFrameHeight() / 2), animation.getFrameWidth());
            SpineAnimator.draw(batch, animation.sequenceHelper.skeleton);

            animation.sequenceHelper.skeleton.setColor(flashColor);
        }

        deathEffect.draw(batch);

    }

    @Override
    public final boolean canTransitionTo(GameScreen other) {
        // Only objects whose viewWidth is 500 deal damage, subtracting their elapsedSeconds from
        // lives. Hits during the death animation are ignored, and the method always returns false.
        if (other.viewWidth == 500) {
            if (animation.currentSet == deathAnim) {
                return false;
            }

            lives -= other.elapsedSeconds;

            if (lives <= 0) {
                kill();
            } else {
                flashColor.set(hitColor.r, hitColor.g, hitColor.b, hitColor.a);
                lastHitTime = PlatformService.currentTimeMillis();
            }
        }

        return false;
    }

    /**
     * Awards the drop score, increments PlayerCharacter.killCount and moves to state 5,
     * which update has no branch for, so walking and attacks stop.
     */
    public final void kill() {
        // Drop score, kill count and the death effect are applied once here. State 5 has no branch
        // in update, and isAttached makes update drop the hit bounds.
        addScore(dropId);

        PlayerCharacter.killCount++;
        state = 5;

        deathEffect.active = true;
        removeTimer.start();

        animation.setAnimation(deathAnim, false, 1);

        isDead = true;
        isAttached = true;
    }



    /**
     * Records the bone's world position and launches by state: state 4 fires a TwinGunHomingEnemy
     * heading 0 when facing right or 180 when facing left, and state 2 plays throwSound and fires
     * a StoryTale. Any other state spawns nothing.
     */
    private void spawnProjectile(Bone clipAttach) {
        boneX = clipAttach.getWorldX();
        boneY = clipAttach.getWorldY();

        if (state == 4) {
            float launchAngle = facingDir == 1 ? 0 : 180;
            LevelManager.gameObjects.add(new TwinGunHomingEnemy(boneX, boneY, launchAngle));
        } else if (state == 2) {
            SoundManager.resumeSound(AnimationIds.throwSound);
            LevelManager.gameObjects.add(new StoryTale(boneX, boneY, 190, facingDir == -1, viewWidth));
        }
    }

    /**
     * keyCode is matched against this boss's animation ids. The death id is ignored, the shoot id
     * continues or ends shooting, and the strike id starts the swing toward savedAngle that state
     * 3 waits for.
     */
    @Override
    public final void keyPressed(int keyCode) {
        if (keyCode == deathAnim) {
            return;
        }

        if (keyCode == shootAnim) {
            if (state == 4) {
                advanceShot(keyCode, 2);
            } else if (state == 2) {
                advanceShot(keyCode, 1);
            }
        } else if (keyCode == strikeAnim) {
            targetRotation = savedAngle;
            rotationSpeed = 0.05f;
            animation.setAnimation(swingAnim, false, -1);
        }
    }

    /**
     * In state 4 the first call raises hitCount from 1 to 2 and replays the shot, and the second
     * call returns to walking. In state 2 the first call returns to walking.
     */
    private void advanceShot(int animId, int maxHits) {
        if (hitCount == maxHits) {
            startWalkPhase();
        } else {
            hitCount++;
            animation.setAnimation(animId, true, 1);
        }
    }

    /**
     * During the shoot animation, index 0 fires from BoneFar and any other index fires from
     * BoneNear. During the strike animation, one FastEnemy leaves the muzzle bone with its y
     * raised by 10, after saveAimX.
     */
    @Override
    public final void onScrollInput(int index, float value) {
        if (animation.currentSet == shootAnim) {
            if (index == 0) {
                spawnProjectile(boneFar);
            } else {
                spawnProjectile(boneNear);
            }
        } else if (animation.currentSet == strikeAnim) {
            boneX = muzzleBone.getWorldX();
            boneY = muzzleBone.getWorldY() + 10;

            saveAimX();

            SoundManager.resumeSound(AnimationIds.shotSound);
            // Adding 65 to currentAngle undoes the offset applied when aiming, so the launch angle
            // follows the aim from state 6, shifted by however far the strike sweep has moved the
            // arm.
            LevelManager.gameObjects.add(new FastEnemy(boneX, boneY, 65 + currentAngle, facingDir == -1));
        }
    }
}
