/*
 * A boss driven by a small state machine: 4 hovers, 1 winds up a bounce, 6 drops onto the player,
 * 2 fires spikes, 3 fires aimed shots and 5 is dying. targetPos is the point the boss heads for.
 * targetPosition holds the per-tick velocity that moveTowards() computes, and update() adds it in
 * states 4, 5 and 6 until the boss is within 10 of targetPos. Animation callbacks drive the rest:
 * keyPressed() ends wind-ups and attacks, and onScrollInput() fires bullets. canTransitionTo()
 * applies damage, and on death fluidEffect's trigger hands the asset swap to a background thread.
 */
package com.taltavik.boss;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.bullets.SpikeBullet;
import com.taltavik.bullets.WaveBullet;
import com.taltavik.camera.BoundsRect;
import com.taltavik.camera.GameManager;
import com.taltavik.camera.GameScreen;
import com.taltavik.camera.LevelManager;
import com.taltavik.camera.MathUtil;
import com.taltavik.camera.Point3D;
import com.taltavik.camera.ShuffleBag;
import com.taltavik.camera.SpineActor;
import com.taltavik.core.PlatformService;
import com.taltavik.core.SpineAnimator;
import com.taltavik.store.AnimationIds;
import com.taltavik.store.EnemySpawner;
import com.taltavik.store.GameState;
import com.taltavik.store.GameplayView;
import com.taltavik.store.PlayerCharacter;
import com.taltavik.store.ShopManager;
import com.taltavik.store.SoundManager;
import com.taltavik.store.SpineAssetLoader;

/**
 * The sun boss (tile 2) on the skeleton TileMap.spawnSunBoss loads into auxAtlas12/auxSkeleton12.
 * It hovers, and every 300 ticks it bounces onto the player, fires a ring of spikes or fires aimed
 * shots. Below half health it switches to the '@' animation set. Death runs the explosion group
 * and then frees its assets, as SpitBoss does.
 */
public final class VomitBoss2 extends GameScreen {
    /**
     * Set while a VomitBoss2 is alive; cleared when its exit starts.
     */
    public static boolean active;
    public static boolean achievementUnlocked;
    private static final Color orangeRed = new Color(1.0f, 0.271f, 0.0f, 1.0f);
    private final int maxHealth = AnimationIds.bossHealthDefault;
    private int health;
    private int state;
    /**
     * Counts hover ticks only; reset() sets it back to zero.
     */
    private int stateTimer;
    private boolean halfHealthReached;
    /**
     * fluidEffect stays triggered over many ticks, so this flag makes the loading thread start
     * only once.
     */
    private boolean exitStarted;
    private long lastHitTime;
    private final Color tint = new Color(1.0f, 1.0f, 1.0f, 1.0f);
    private final Point3D targetPos = new Point3D();
    /**
     * The bag holds 1, 2 and 3; whatever next() returns becomes the state after a hover.
     */
    private final ShuffleBag random = new ShuffleBag(new int[]{1, 2, 3});
    private final PlayerCharacter player;
    private final ExplosionGroup fluidEffect;
    private final ExplosionEffect splashEffect;

    public VomitBoss2(int startX, int startY) {
        instanceCount++;
        active = true;
        achievementUnlocked = false;
        viewWidth = 1113;
        EnemySpawner.start();
        // The player is captured once, here, and used for both bounces and aimed shots.
        player = GameplayView.gameWorld.playerEntity;
        health = maxHealth;
        cameraPosition = new Point3D(startX, startY);
        targetPosition = new Point3D();
        AnimationIds.setFinalAnims();
        animation = new SpineActor(this, new SpineAnimator(this, SpineAssetLoader.auxAtlas12, SpineAssetLoader.auxSkeleton12));
        for (int i = 0; i < 3; ++i) {
            animation.update();
        }
        tickCount = 30;
        retryCount = 0;
        tweener = new BoundsRect(this, tickCount, retryCount);
        fluidEffect = new ExplosionGroup(this);
        // The smoke assets are loaded only when absent; the exit thread unloads them again.
        if (SpineAssetLoader.smokeAtlas == null) {
            SpineAssetLoader.loadSmokeAssets();
        }
        splashEffect = new ExplosionEffect(this);
        // viewWidth 1113 is passed as the boss type, so HealthBar draws a red fill rather than the
        // orange one it keeps for 1132.
        HealthBar.setHealth(viewWidth, maxHealth);
        // reset() comes after the animation is built because it sets the hover animation. It also
        // starts the glide toward the hover point.
        reset();
        isFinished = true;
    }

    @Override
    public final void update() {
        if (PlatformService.currentTimeMillis() - lastHitTime > 100L) {
            tint.set(1.0f, 1.0f, 1.0f, 1.0f);
        }
        if (state == 4) {
            // Idle hover: every 300 ticks pick 1 (bounce), 2 (spikes) or 3 (aimed shots).
            if (++stateTimer > 300) {
                stateTimer = 0;
                state = random.next();
                if (state == 1) {
                    animation.setAnimation(AnimationIds.curReadyToBounceAnim, false, 1);
                } else if (state == 2) {
                    animation.setAnimation(AnimationIds.curAttackSpikeAnim, false, 1);
                } else {
                    // From half health on, the aimed attack plays the orange animation instead of
                    // the red one.
                    animation.setAnimation(halfHealthReached ? AnimationIds.curAttackOrangeAnim : AnimationIds.curAttackRedAnim, false, 1);
                }
            }
        } else if (state == 5) {
            // Dying: keep the boss fixed relative to the scrolling level.
            cameraPosition.x -= PlayerCharacter.scrollDeltaX;
            cameraPosition.y -= PlayerCharacter.scrollDeltaY;
            // Shifting targetPos by the same scroll keeps the gap at zero, so reachedTarget()
            // stays true and no velocity is added while dying.
            targetPos.x -= PlayerCharacter.scrollDeltaX;
            targetPos.y -= PlayerCharacter.scrollDeltaY;
        }
        if (state == 4 || state == 5 || state == 6) {
            if (!reachedTarget()) {
                cameraPosition.x += targetPosition.x;
                cameraPosition.y += targetPosition.y;
            } else if (state == 6) {
                // A finished drop returns the boss to the hover; a finished hover glide simply
                // stops.
                reset();
            }
        }
        if (fluidEffect.triggered) {
            LevelManager.removeCurrentObject = true;
            if (!exitStarted) {
                exitStarted = true;
                active = false;
                // state is 409 while the thread swaps assets and 400 after it finishes.
                GameplayView.state = 409;
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            GameplayView.restartLoading();
                            // The null check keeps the atlas and smoke assets from being released
                            // twice.
                            if (SpineAssetLoader.auxAtlas12 != null) {
                                MathUtil.disposeAtlasOnGlThread(SpineAssetLoader.auxAtlas12);
                                SpineAssetLoader.auxAtlas12 = null;
                                SpineAssetLoader.auxSkeleton12 = null;
                                SpineAssetLoader.unloadSmokeAssets();
                            }
                            SpineAssetLoader.loadSemiBossAssets(GameState.enemyTiles);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        // These lines run even after an Exception, since the catch only prints it,
                        // so loading is cleared in that case too.
                        GameplayView.isLoading = false;
                        GameplayView.state = 400;
                    }
                }.start();
            }
        }
        animation.update();
        if (tweener != null) {
            tweener.expand(this, tickCount, retryCount);
        }
        fluidEffect.update();
        splashEffect.update();
        // Runs every tick; EnemySpawner.enabled is cleared on death.
        EnemySpawner.trySpawn();
    }

    private boolean reachedTarget() {
        // The window is square: a gap of (9, -9) counts as arrived, while (11, 0) does not.
        return Math.abs(cameraPosition.x - targetPos.x) <= 10.0f && Math.abs(cameraPosition.y - targetPos.y) <= 10.0f;
    }

    /**
     * Stores a per-tick velocity of length speed toward targetPos in targetPosition.
     */
    private void moveTowards(float speed) {
        float dx = targetPos.x - cameraPosition.x;
        float dy = targetPos.y - cameraPosition.y;
        float length = (float) Math.sqrt(dx * dx + dy * dy);
        // A zero distance gives zero velocity instead of dividing by zero. From (100, 100) to
        // (400, 500) at speed 4: dx 300, dy 400, length 500, velocity (2.4, 3.2).
        targetPosition.x = length == 0 ? 0 : dx / length * speed;
        targetPosition.y = length == 0 ? 0 : dy / length * speed;
    }

    @Override
    public final void draw(PolygonSpriteBatch polygonSpriteBatch) {
        if (!fluidEffect.finished) {
            SpineAnimator.draw(polygonSpriteBatch, animation.sequenceHelper.skeleton);
        }
        splashEffect.draw(polygonSpriteBatch);
        fluidEffect.draw(polygonSpriteBatch);
        // The bar is drawn on every frame, also while dying; a health of -3 gives an empty bar
        // because HealthBar clamps the fill to 0.
        HealthBar.render(polygonSpriteBatch, health);
        // The tint is applied after drawing, so it takes effect on the next frame's draw.
        animation.sequenceHelper.skeleton.setColor(tint);
    }

    @Override
    public final boolean canTransitionTo(GameScreen gameScreen) {
        // Damage counts only from objects whose viewWidth is 500, and none is taken once the boss
        // is dying.
        if (gameScreen.viewWidth == 500 && state != 5) {
            // The result is truncated to an int: 100 health minus 2.5 leaves 97.
            health = (int) (health - gameScreen.elapsedSeconds);
            // This uses integer halving: with maxHealth 101 the threshold is 50, so the switch
            // comes when health drops to 49 or lower.
            if (health < maxHealth / 2) {
                if (!halfHealthReached) {
                    SoundManager.pauseAllSounds();
                    AnimationIds.setAtFinalAnims();
                    halfHealthReached = true;
                    // reset() cancels any attack in progress and restarts the hover using the new
                    // animation set.
                    reset();
                }
                // It is switched on again by every hit below half health, until death turns it off
                // below.
                splashEffect.active = true;
            }
            if (health <= 0) {
                int xp = AnimationIds.bossKillXp;
                // With bossKillXp 50 and double tags active, 100 XP is added and "+100" is shown
                // for 1500 ms.
                if (GameplayView.doubleTagsActive) {
                    xp *= 2;
                }
                ShopManager.addXp(xp);
                PlayerCharacter.tagsEarned += xp;
                ++PlayerCharacter.killCount;
                GameplayView.currentLevelName = String.valueOf(xp);
                LevelManager.hud.enqueueTimed("+" + GameplayView.currentLevelName, 1500, GameplayView.tempPosition, GameplayView.hiddenPosition);
                GameManager.profile.shake(3000, 10.0f);
                // State 5 fixes the boss relative to the level and makes canTransitionTo ignore
                // later hits.
                state = 5;
                isFinished = false;
                EnemySpawner.enabled = false;
                fluidEffect.active = true;
                splashEffect.active = false;
                // targetPos now equals the position, so reachedTarget() holds and the boss makes
                // no movement of its own while dying.
                targetPos.x = cameraPosition.x;
                targetPos.y = cameraPosition.y;
            } else {
                tint.set(orangeRed.r, orangeRed.g, orangeRed.b, orangeRed.a);
                lastHitTime = PlatformService.currentTimeMillis();
            }
        }
        return false;
    }

    /**
     * A finished bounce wind-up drops the boss onto where the player stands; a finished attack
     * returns it to the hover.
     */
    @Override
    public final void keyPressed(int animId) {
        // State 1 waits until the wind-up animation's own id arrives; other callbacks leave it
        // waiting. The drop speed of 12 is three times the hover speed.
        if (state == 1 && animId == AnimationIds.curReadyToBounceAnim) {
            state = 6;
            targetPos.x = player.cameraPosition.x;
            targetPos.y = player.cameraPosition.y;
            moveTowards(12.0f);
            SoundManager.resumeSound(AnimationIds.sunBounceSound);
        } else if (state == 2 || state == 3) {
            reset();
        }
    }

    /**
     * Each event of the spike attack fires eight spikes around the boss; each event of the red or
     * orange attack fires one shot at the player.
     */
    @Override
    public final void onScrollInput(int eventValue, float eventTime) {
        // Steps of 45 degrees give eight spikes, at 0 through 315 degrees.
        if (state == 2) {
            for (int angle = 0; angle < 360; angle += 45) {
                LevelManager.gameObjects.add(new SpikeBullet(cameraPosition.x, cameraPosition.y, angle, true));
            }
            SoundManager.resumeSound(AnimationIds.sunSpikeAttackSound);
        } else if (state == 3) {
            // Each shot aims at where the player is at the moment of that event.
            float angle = (float) MathUtil.angleBetween(cameraPosition, player.cameraPosition);
            LevelManager.gameObjects.add(new WaveBullet(cameraPosition.x, cameraPosition.y, angle, true, viewWidth));
            SoundManager.resumeSound(AnimationIds.sunAttackSound);
        }
    }

    /**
     * Hovers back to 80% of the screen width and 30% of its height at speed 4.
     */
    private void reset() {
        state = 4;
        stateTimer = 0;
        // On a 1280×720 screen, the hover point is (1024, 216).
        targetPos.x = GameManager.screenWidth * 0.8f;
        targetPos.y = GameManager.screenHeight * 0.3f;
        animation.setAnimation(AnimationIds.curLavitationFinalAnim, false, -1);
        // The velocity is computed once, from the current position. It changes only when reset()
        // or a bounce runs again.
        moveTowards(4.0f);
    }
}
