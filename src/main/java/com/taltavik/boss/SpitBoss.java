/*
 * Runs one boss enemy as a per-frame state machine. update moves it between an idle repositioning
 * state, three attacks drawn from a ShuffleBag, and a dying state that canTransitionTo enters once
 * health reaches zero. Animation events arriving through onScrollInput and keyPressed start each
 * attack's minion spawning or movement, and end attacks through reset. reset also sets the goal
 * that moveTowards, moveByVelocity and reachedTarget chase. The statics active, instance,
 * normalColor and maxHealth are shared with other code and rewritten by each new boss. When the
 * death effect triggers, a background thread swaps level assets and puts GameplayView back to
 * state 400.
 */
package com.taltavik.boss;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.camera.BoundsRect;
import com.taltavik.camera.GameManager;
import com.taltavik.camera.GameScreen;
import com.taltavik.camera.LevelManager;
import com.taltavik.camera.MathUtil;
import com.taltavik.camera.Point3D;
import com.taltavik.camera.ShuffleBag;
import com.taltavik.camera.SpineActor;
import com.taltavik.camera.TileInfo;
import com.taltavik.camera.TileMap;
import com.taltavik.core.KeyValueStore;
import com.taltavik.core.Logger;
import com.taltavik.core.PlatformService;
import com.taltavik.core.SpineAnimator;
import com.taltavik.store.AnimationIds;
import com.taltavik.store.EnemySpawner;
import com.taltavik.store.GameState;
import com.taltavik.store.GameplayView;
import com.taltavik.store.LevelSelectScreen;
import com.taltavik.store.ShopManager;
import com.taltavik.store.SoundManager;
import com.taltavik.store.SpineAssetLoader;
import com.taltavik.store.Vector2D;

public final class SpitBoss extends GameScreen
{
    /**
     * Set by the constructor and cleared on the first update after the boss is finished.
     */
    public static boolean active;
    /**
     * The most recently constructed boss, which isDying reads.
     */
    private static SpitBoss instance;
    private static final Color orangeRed = new Color(1.0f, 0.271f, 0.0f, 1.0f);
    static Color normalColor = new Color(1.0f, 1.0f, 1.0f, 1.0f);
    static final Color weakColor = new Color(1.0f, 0.8980392f, 0.39215687f, 1.0f);
    /**
     * Twenty percent of the screen width, computed once when the class loads; a charge never
     * records a return x below it.
     */
    private static final float edgeMargin = GameManager.screenWidth * 0.2f;
    /**
     * Shared by all instances and rewritten by each constructor; canTransitionTo compares health
     * against half of it.
     */
    private static int maxHealth = com.taltavik.store.AnimationIds.bossHealthDefault;
    boolean halfHealthReached;
    private com.taltavik.store.GameplayView gameMode;
    /**
     * Behaviour code read by update: 4 is idle and repositioning, 1 summon, 2 charge, 3 vomit, 5
     * dying.
     */
    private int state;
    /**
     * Only read in update, where -1 mirrors the root bone horizontally and any other value leaves
     * it unmirrored.
     */
    private int lockState;
    /**
     * Player position captured when a charge starts, with x clamped to edgeMargin; onScrollInput
     * later sends the boss toward it at speed 15.
     */
    private float returnX;
    private float returnY;
    /**
     * Ticks spent in state 4; once it passes 300, a new attack is drawn.
     */
    private int stateTimer;
    private int spitTimer;
    private boolean spitting;
    private boolean eyeOpen;
    private int eyeTimer;
    private com.taltavik.store.PlayerCharacter player;
    private Color tint;
    private int health;
    /**
     * Time of the last surviving hit, from PlatformService; update restores normalColor once more
     * than 100 ms have passed.
     */
    private long lastHitTime;
    /**
     * Ensures the exit thread starts only once, although removeCurrentObject is set on every
     * finished frame.
     */
    private boolean exitStarted;
    private boolean finished;
    /**
     * Position goal compared by reachedTarget; moveTowards turns it into the velocity kept in
     * targetPosition.
     */
    private Point3D targetPos;
    private ShuffleBag random;
    public Bone head;
    private Bone eyeBone;
    private ExplosionGroup fluidEffect;
    private ExplosionEffect splashEffect;

    /**
     * Registers this object as the live boss and picks health and the normal tint from the
     * selected level. It then builds the skeleton and effects, and calls reset so the boss starts
     * in state 4 heading to its home spot.
     */
    public SpitBoss(int startX, int startY)
    {
        this.gameMode = com.taltavik.store.GameplayView.instance;
        instanceCount++;
        SpitBoss.active = true;
        SpitBoss.instance = this;
        this.viewWidth = 1112;
        EnemySpawner.start();
        this.player = com.taltavik.store.GameplayView.gameWorld.playerEntity;
        this.tint = new Color();
        this.tint.set(SpitBoss.normalColor.r, SpitBoss.normalColor.g, SpitBoss.normalColor.b, SpitBoss.normalColor.a);
        // normalColor is static, so each new boss overwrites it for every reader. Level 0 starts
        // at bossHealthLevel0, and maxHealth, which scales the health bar and the enrage
        // threshold, matches it.
        if (LevelSelectScreen.selectedLevel == 0)
        {
            this.health = com.taltavik.store.AnimationIds.bossHealthLevel0;
            SpitBoss.maxHealth = com.taltavik.store.AnimationIds.bossHealthLevel0;
            SpitBoss.normalColor = SpitBoss.weakColor;
        }
        else if (LevelSelectScreen.selectedLevel == 1)
        {
            this.health = com.taltavik.store.AnimationIds.bossHealthLevel1;
            SpitBoss.maxHealth = com.taltavik.store.AnimationIds.bossHealthLevel1;
            SpitBoss.normalColor = new Color(1.0f, 1.0f, 1.0f, 1.0f);
        }
        else if (LevelSelectScreen.selectedLevel == 6)
        {
            this.health = com.taltavik.store.AnimationIds.bossHealthLevel6;
            SpitBoss.maxHealth = com.taltavik.store.AnimationIds.bossHealthLevel6;
            SpitBoss.normalColor = SpitBoss.weakColor;
        }
        else if (LevelSelectScreen.selectedLevel == 8)
        {
            this.health = com.taltavik.store.AnimationIds.bossHealthLevel8;
            SpitBoss.maxHealth = com.taltavik.store.AnimationIds.bossHealthLevel8;
            SpitBoss.normalColor = SpitBoss.weakColor;
        }
        else
        {
            this.health = com.taltavik.store.AnimationIds.bossHealthDefault;
            SpitBoss.maxHealth = com.taltavik.store.AnimationIds.bossHealthDefault;
            SpitBoss.normalColor = new Color(1.0f, 1.0f, 1.0f, 1.0f);
        }
        this.cameraPosition = new Point3D(startX, startY);
        this.targetPosition = new Point3D();
        this.targetPos = new Point3D();
        // The value returned by next() selects the attack state in update.
        this.random = new ShuffleBag(new int[] { 1, 2, 3 });
        final SpineAnimator animator = new SpineAnimator(this, SpineAssetLoader.auxAtlas10, SpineAssetLoader.auxSkeleton10);
        AnimationIds.setAttackAnims();
        this.animation = new SpineActor(this, animator);
        // The animation is advanced three times before its root bone and EYE bone are looked up.
        for (int i = 0; i < 3; ++i)
        {
            this.animation.update();
        }
        this.head = this.animation.sequenceHelper.skeleton.getRootBone();
        this.eyeBone = this.animation.sequenceHelper.skeleton.findBone("EYE");
        this.tickCount = 30;
        this.retryCount = 0;
        this.tweener = new BoundsRect(this, this.tickCount, this.retryCount);
        this.fluidEffect = new ExplosionGroup(this);
        if (SpineAssetLoader.smokeAtlas == null)
        {
            SpineAssetLoader.loadSmokeAssets();
        }
        this.splashEffect = new ExplosionEffect(this);
        // update overwrites this with normalColor as soon as more than 100 ms separate the current
        // time from lastHitTime, which starts at 0.
        this.tint = new Color(1.0f, 1.0f, 1.0f, 1.0f);
        // Scales the health bar to the maxHealth chosen above.
        HealthBar.setHealth(this.viewWidth, SpitBoss.maxHealth);
        this.reset();
        // Cleared when dying begins in canTransitionTo.
        this.isFinished = true;
    }

    @Override
    public final void update() {
        if (PlatformService.currentTimeMillis() - this.lastHitTime > 100L) {
            this.tint.set(normalColor.r, normalColor.g, normalColor.b, normalColor.a);
        }
        // State 4 waits out its timer while still moving toward the home spot and tracking the
        // player with the eye.
        if (this.state == 4) {
            ++this.stateTimer;
            if (this.stateTimer > 300.0f) {
                this.stateTimer = 0;
                final int next;
                // Any value other than 1, 2 or 3 leaves the boss in state 4 with a zeroed timer,
                // so another draw comes 300 ticks later.
                switch (next = this.random.next()) {
                    case 1: {
                        this.state = 1;
                        this.animation.setAnimation(com.taltavik.store.AnimationIds.summonAttackAnim, false, 1);
                        break;
                    }
                    case 2: {
                        this.state = 2;
                        this.returnX = this.player.cameraPosition.x;
                        this.returnY = this.player.cameraPosition.y;
                        if (this.returnX < SpitBoss.edgeMargin) {
                            this.returnX = SpitBoss.edgeMargin;
                        }
                        this.animation.setAnimation(com.taltavik.store.AnimationIds.chargeAttackAnim, false, 1);
                        break;
                    }
                    case 3: {
                        this.state = 3;
                        // If no ground is found, targetPos and the velocity keep their earlier
                        // values, so state 3 simply waits at the spot it already reached.
                        final TileInfo groundAt = this.findGround();
                        if (groundAt != null) {
                            this.targetPos.x = groundAt.position.x;
                            this.targetPos.y = groundAt.position.y - this.animation.getFrameHeight() / 2;
                            this.moveTowards(this.targetPos, 4.0f);
                        }
                        break;
                    }
                }
            }
            // Velocity is applied until the boss is within 10 px of targetPos on both axes.
            if (!this.reachedTarget()) {
                this.moveByVelocity();
            }
            this.aimEye();
        }
        else if (this.state == 2) {
            // Until onScrollInput retargets it, targetPos is still the home spot already reached,
            // so the charging boss holds still.
            if (!this.reachedTarget()) {
                this.moveByVelocity();
            }
        }
        else if (this.state == 1) {
            // While spitting is on, one PatrolEnemy appears every 48 ticks, 40 px inside the left
            // edge of the bounds and 40% of the frame height from cameraPosition.y.
            if (this.spitting) {
                ++this.spitTimer;
                if (this.spitTimer >= 48.0f) {
                    LevelManager.gameObjects.add(new PatrolEnemy(this.tweener.left + 40, this.cameraPosition.y + this.animation.getFrameHeight() * 0.4f));
                    this.spitTimer = 0;
                }
            }
            this.aimEye();
        }
        else if (this.state == 3) {
            // Outside an eye animation, the boss walks to the ground goal, and vomitAttackAnim is
            // requested on each update once it has arrived. During an eye animation with the eye
            // open, one random enemy is spawned every 60 ticks.
            if (!isEyeAnim(this.animation.currentSet)) {
                if (!this.reachedTarget()) {
                    this.moveByVelocity();
                }
                else {
                    this.animation.setAnimation(com.taltavik.store.AnimationIds.vomitAttackAnim, false, 1);
                }
            }
            else if (this.eyeOpen) {
                ++this.eyeTimer;
                if (this.eyeTimer >= 60.0f) {
                    LevelManager.spawnRequested = true;
                    LevelManager.spawnRandomEnemy(this.tweener.left, (int)this.cameraPosition.y + 50);
                    this.eyeTimer = 0;
                }
            }
        }
        else if (this.state == 5) {
            // Keep the boss and its target fixed relative to the scrolling level
            final Point3D cameraPosition = this.cameraPosition;
            cameraPosition.x -= com.taltavik.store.PlayerCharacter.scrollDeltaX;
            final Point3D cameraPosition2 = this.cameraPosition;
            cameraPosition2.y -= com.taltavik.store.PlayerCharacter.scrollDeltaY;
            final Point3D targetPos = this.targetPos;
            targetPos.x -= com.taltavik.store.PlayerCharacter.scrollDeltaX;
            final Point3D targetPos2 = this.targetPos;
            targetPos2.y -= com.taltavik.store.PlayerCharacter.scrollDeltaY;
            if (!this.reachedTarget()) {
                this.moveByVelocity();
            }
            this.fluidEffect.update();
        }
        // The death effect's trigger is what marks the boss finished.
        if (this.fluidEffect.triggered) {
            LevelManager.removeCurrentObject = true;
            this.finished = true;
        }
        if (this.finished) {
            SpitBoss.active = false;
            if (!this.exitStarted) {
                Logger.logObject(GameplayView.doubleTagsActive);
                this.exitStarted = true;
                // GameplayView.state stays at 409 until the loader thread sets it to 400.
                GameplayView.state = 409;
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            GameplayView.restartLoading();
                            // Level 1 skips the atlas disposal and semi-boss asset loading; only
                            // the loading restart runs.
                            if (LevelSelectScreen.selectedLevel != 1) {
                                try {
                                    if (SpineAssetLoader.auxAtlas10 != null) {
                                        MathUtil.disposeAtlasOnGlThread(SpineAssetLoader.auxAtlas10);
                                        SpineAssetLoader.auxAtlas10 = null;
                                        SpineAssetLoader.auxSkeleton10 = null;
                                        // Creates soundMap if it is missing, before the boss loop
                                        // sound is stopped.
                                        if (SoundManager.soundMap == null) {
                                            SoundManager.soundMap = new KeyValueStore();
                                        }
                                        if (com.taltavik.store.GameManager.soundEnabled) {
                                            SoundManager.stopSound(com.taltavik.store.AnimationIds.bossLoopSound);
                                        }
                                        SpineAssetLoader.unloadSmokeAssets();
                                    }
                                }
                                catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                SpineAssetLoader.loadSemiBossAssets(GameState.enemyTiles);
                            }
                        }
                        catch (Exception ex2) {
                            try {
                                ex2.printStackTrace();
                            }
                            catch (Exception ex3) {
                                ex3.printStackTrace();
                            }
                        }
                        GameplayView.isLoading = false;
                        GameplayView.state = 400;
                    }
                }.start();
            }
            LevelManager.removeCurrentObject = true;
        }
        // Keeps the root bone's scale magnitude and chooses only its sign from lockState.
        this.head.setScaleX(Math.abs(this.head.getScaleX()) * ((this.lockState == -1) ? -1 : 1));
        this.animation.update();
        if (this.tweener != null) {
            this.tweener.expand(this, this.tickCount, this.retryCount);
        }
        this.fluidEffect.update();
        // In state 5, the bounds just recomputed by expand are replaced each frame by fixed
        // screen-sized values.
        if (this.state == 5 && this.tweener != null) {
            this.tweener.top = GameManager.screenHeight - 2;
            this.tweener.right = GameManager.screenHeight;
            this.tweener.left = 0;
            this.tweener.bottom = 2;
        }
        this.splashEffect.update();
        EnemySpawner.trySpawn();
    }

    /**
     * Points the EYE bone at the player. The angle from the eye to the player, capped at 270, is
     * offset by a total of 118.6 degrees; for example, 200 becomes a rotation of 81.4.
     */
    private void aimEye() {
        final float eyeX = this.eyeBone.getWorldX();
        final float eyeY = this.eyeBone.getWorldY();
        float angle = (float)MathUtil.angleBetween(new Point3D(eyeX, eyeY), this.player.cameraPosition);
        if (angle > 270.0f) {
            angle = 270.0f;
        }
        this.eyeBone.setRotation(angle - 93.6f - 25.0f);
    }

    /**
     * Probes downward from the boss's x, starting at y = tweener.right, one tile height at a time,
     * and returns the first tile whose id is in groundTileIds. Once y passes the screen height, it
     * logs and returns the last tile looked up, which is null or a non-ground tile.
     */
    private TileInfo findGround() {
        final Point3D point3D;
        (point3D = new Point3D()).x = this.cameraPosition.x;
        point3D.y = this.tweener.right;
        TileInfo tileInfo;
        // Step down one tile at a time until a ground tile is found
        for (tileInfo = GameplayView.tileMap.findTileAt(point3D.x, point3D.y); tileInfo == null || !MathUtil.containsInt(com.taltavik.store.AnimationIds.groundTileIds, tileInfo.tileId); tileInfo = GameplayView.tileMap.findTileAt(point3D.x, point3D.y)) {
            point3D.y += TileMap.tileHeight;
            if (point3D.y > GameManager.screenHeight) {
                Logger.log("executeEnemyVomitAttack() - CANNOT FIND GROUND", (short)2);
                break;
            }
        }
        return tileInfo;
    }

    /**
     * Stores a velocity, not a position. The normalized Vector2D.difference of the current
     * position and the goal is scaled by speed into targetPosition. For a 45-degree goal at speed
     * 4, that gives about 2.83 per axis each tick.
     */
    private void moveTowards(final Point3D point3D, final float speed) {
        final Vector2D vector2D = new Vector2D();
        vector2D.offsetX = this.cameraPosition.x;
        vector2D.offsetY = this.cameraPosition.y;
        final Vector2D vector2D2;
        (vector2D2 = new Vector2D()).offsetX = point3D.x;
        vector2D2.offsetY = point3D.y;
        final Vector2D difference = Vector2D.difference(vector2D, vector2D2);
        difference.normalize();
        this.targetPosition.x = difference.offsetX * speed;
        this.targetPosition.y = difference.offsetY * speed;
    }

    /**
     * Both axes must be within 10 px; with targetPos at (508, 300), a boss at (500, 305) counts as
     * arrived.
     */
    private boolean reachedTarget() {
        return Math.abs(this.cameraPosition.x - this.targetPos.x) <= 10.0f && Math.abs(this.cameraPosition.y - this.targetPos.y) <= 10.0f;
    }

    /**
     * Adds the stored velocity once per call; the direction is not recomputed, so it changes only
     * when moveTowards runs again.
     */
    private void moveByVelocity() {
        final Point3D cameraPosition = this.cameraPosition;
        cameraPosition.x += this.targetPosition.x;
        final Point3D cameraPosition2 = this.cameraPosition;
        cameraPosition2.y += this.targetPosition.y;
    }

    /**
     * The skeleton and its shadow disappear once the death effect finishes, while the effects and
     * the health bar are always drawn.
     */
    @Override
    public final void draw(final PolygonSpriteBatch polygonSpriteBatch) {
        if (!this.fluidEffect.finished) {
            SpineAnimator.draw(polygonSpriteBatch, this.animation.sequenceHelper.skeleton);
            // The shadow is centred at x plus half the frame width and is 1.2 frame widths across.
            MathUtil.drawShadow(polygonSpriteBatch, this.cameraPosition.x + this.animation.getFrameWidth() / 2, this.cameraPosition.y, this.animation.getFrameWidth() * 1.2f);
        }
        this.splashEffect.draw(polygonSpriteBatch);
        this.fluidEffect.draw(polygonSpriteBatch);
        HealthBar.render(polygonSpriteBatch, this.health);
        // The tint is applied after drawing, so it shows on the next frame's draw.
        this.animation.sequenceHelper.skeleton.setColor(this.tint);
    }

    /**
     * A screen whose viewWidth is 500 counts as a hit and takes its elapsedSeconds off health,
     * truncated: 100 minus 7.9 gives 92. The method always returns false.
     */
    @Override
    public final boolean canTransitionTo(final GameScreen gameScreen) {
        if (gameScreen.viewWidth == 500) {
            this.health = (int)(this.health - gameScreen.elapsedSeconds);
            // Integer division applies: with a maxHealth of 101, the threshold is 50, so enraging
            // starts at 49.
            if (this.health < SpitBoss.maxHealth / 2) {
                // On the first crossing only, the enraged animation set is installed and reset
                // cuts off the current attack; splashEffect is re-enabled on every hit below half.
                if (!this.halfHealthReached) {
                    SoundManager.pauseAllSounds();
                    AnimationIds.setAtAttackAnims();
                    this.reset();
                    this.halfHealthReached = true;
                }
                this.splashEffect.active = true;
            }
            if (this.health <= 0) {
                // The state-5 check keeps the kill reward and death setup from running again on
                // later hits.
                if (this.state != 5) {
                    int jp = com.taltavik.store.AnimationIds.bossKillXp;
                    // XP is doubled when GameplayView.doubleTagsActive is set.
                    if (GameplayView.doubleTagsActive) {
                        jp = com.taltavik.store.AnimationIds.bossKillXp * 2;
                    }
                    ShopManager.addXp(jp);
                    com.taltavik.store.PlayerCharacter.xpEarned += jp;
                    // currentLevelName is reused to hold the XP amount shown in the HUD popup.
                    GameplayView.currentLevelName = String.valueOf(jp);
                    LevelManager.hud.enqueueTimed("+" + GameplayView.currentLevelName, 1500, GameplayView.hiddenPosition, GameplayView.tempPosition);
                    ++com.taltavik.store.PlayerCharacter.bossesDefeated;
                    GameManager.profile.shake(3000, 10.0f);
                    this.state = 5;
                    this.isFinished = false;
                    SoundManager.pauseSound(com.taltavik.store.AnimationIds.bossLoopSound);
                    EnemySpawner.enabled = false;
                    this.fluidEffect.active = true;
                    this.splashEffect.active = false;
                    this.animation.setAnimation(com.taltavik.store.AnimationIds.deathAnim, false, -1);
                    // The body sinks toward the ground at speed 1, while state 5 shifts both the
                    // boss and its goal by the scroll delta.
                    final TileInfo groundAt = this.findGround();
                    if (groundAt != null) {
                        this.targetPos.x = groundAt.position.x;
                        this.targetPos.y = groundAt.position.y - this.animation.getFrameHeight() / 2;
                        this.moveTowards(this.targetPos, 1.0f);
                    }
                }
            }
            else {
                // Only hits that leave health above zero flash orange-red.
                this.tint.set(SpitBoss.orangeRed.r, SpitBoss.orangeRed.g, SpitBoss.orangeRed.b, SpitBoss.orangeRed.a);
                this.lastHitTime = PlatformService.currentTimeMillis();
            }
        }
        return false;
    }

    @Override
    public final void keyPressed(final int animId) {
        if (isSpitAnim(animId) || isEyeAnim(animId) || isBulbAnim(animId)) {
            this.reset();
        }
    }

    private static boolean isSpitAnim(final int animId) {
        return animId == com.taltavik.store.AnimationIds.spitAnim || animId == com.taltavik.store.AnimationIds.spitAnimEnraged;
    }

    private static boolean isEyeAnim(final int animId) {
        return animId == com.taltavik.store.AnimationIds.eyeAnim || animId == com.taltavik.store.AnimationIds.eyeAnimEnraged;
    }

    private static boolean isBulbAnim(final int animId) {
        return animId == com.taltavik.store.AnimationIds.bulbAnim || animId == com.taltavik.store.AnimationIds.bulbAnimEnraged;
    }

    @Override
    public final void onScrollInput(final int eventValue, final float eventTime) {
        if (isSpitAnim(this.animation.currentSet)) {
            SoundManager.resumeSound(com.taltavik.store.AnimationIds.bossLoopSound);
            this.targetPos.x = this.returnX;
            this.targetPos.y = this.returnY;
            this.moveTowards(this.targetPos, 15.0f);
        }
        else if (isBulbAnim(this.animation.currentSet)) {
            this.spitting = (eventValue == 1);
            if (this.spitting) {
                // Priming the timer at the threshold means the next update raises it to 49 and
                // spawns at once, then again every 48 ticks.
                this.spitTimer = 48;
            }
        }
        else if (isEyeAnim(this.animation.currentSet)) {
            this.eyeOpen = (eventValue == 1);
            if (this.eyeOpen) {
                // Same priming as spitTimer: the first enemy comes on the next update, then one
                // every 60 ticks.
                this.eyeTimer = 60;
            }
        }
    }

    /**
     * Returns to state 4 with a fresh timer, the idle animation and a goal at 80% of the screen
     * width and 30% of its height, reached at speed 4.
     */
    private void reset() {
        this.state = 4;
        this.stateTimer = 0;
        this.targetPos.x = GameManager.screenWidth * 0.8f;
        this.targetPos.y = GameManager.screenHeight * 0.3f;
        this.animation.setAnimation(com.taltavik.store.AnimationIds.idleAnim, false, -1);
        this.moveTowards(this.targetPos, 4.0f);
    }

    /**
     * A SpitBoss must have been constructed first, since instance is dereferenced directly.
     */
    public static boolean isDying() {
        return SpitBoss.instance.state == 5;
    }
}
