/*
 * Base behaviour for the straight-moving projectiles. Each update subtracts the player's scroll,
 * adds the velocity, tests the tile under the centre against LANDING_TILES, checks the screen
 * bounds, advances the death effect and skeleton, and refreshes the bounds. canTransitionTo
 * filters the other object by its viewWidth and viewHeight codes and then usually calls tryAbsorb,
 * which starts the death sequence. startDeath zeroes the velocity and starts normalAnim. When that
 * effect completes, onComplete sets deathPending, and checkOffScreen then flags removal.
 * Subclasses override move, animate, drawSprite, tryAbsorb, land and spawnDebris.
 */
package com.taltavik.bullets;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.camera.AnimatedParticleEffect;
import com.taltavik.camera.BoundsRect;
import com.taltavik.camera.FrameSequence;
import com.taltavik.camera.GameManager;
import com.taltavik.camera.GameScreen;
import com.taltavik.camera.LevelManager;
import com.taltavik.camera.MathUtil;
import com.taltavik.camera.ParticleEffect;
import com.taltavik.camera.ParticleEffectListener;
import com.taltavik.camera.Point3D;
import com.taltavik.camera.SpineActor;
import com.taltavik.camera.TileInfo;
import com.taltavik.core.KeyValueStore;
import com.taltavik.core.SpineAnimator;
import com.taltavik.store.AnimationIds;
import com.taltavik.store.GameplayView;
import com.taltavik.store.PlayerCharacter;
import com.taltavik.store.SoundManager;
import com.taltavik.store.SpineAssetLoader;

abstract public class Enemy extends GameScreen implements ParticleEffectListener {
    /**
     * Shared by every enemy. While it is set, a hit from type 1128 or 1131 keeps normalAnim rather
     * than swapping in hitAnim. Any tryAbsorb that gets past the dying check clears it.
     */
    public static boolean bonusPending = false;
    /**
     * Set by startDeath. The next update then drops tweener, which turns off the landing check and
     * the bounds refresh.
     */
    private boolean destroyed;
    /**
     * Set by onComplete once a dying enemy's effect finishes. checkOffScreen then removes the
     * enemy even while it is on screen.
     */
    public boolean deathPending;
    /**
     * Set by land. playLandSound then skips the explosion sound.
     */
    public boolean crashed;
    public boolean scored;
    /**
     * Played on death, and tryAbsorb may replace it with hitAnim. When it is null, tryAbsorb and
     * land call spawnDebris instead of starting a death.
     */
    public ParticleEffect normalAnim;
    public ParticleEffect hitAnim;
    public boolean isDying;
    /**
     * Set when called with an object whose viewWidth is 600. It silences the explosion in
     * playLandSound.
     */
    public boolean playerKilled;
    public boolean paused;
    public GameplayView owner = GameplayView.instance;
    /**
     * Counts pickup hits for the viewHeight EXPLOSION_ID and 519 types. Below 4, canTransitionTo
     * returns before tryAbsorb.
     */
    public int hitCount = 0;
    /**
     * Records pickups already passed back by the 504 and 506 types. Only the presence of a key is
     * checked, never the stored value.
     */
    public KeyValueStore hitTracker = new KeyValueStore();

    public Enemy(float x, float y) {
        this.cameraPosition = new Point3D(x, y);
        this.targetPosition = new Point3D();
        this.elapsedSeconds = 1.0f;
        this.isPaused = true;
        // These overridable calls run inside this constructor, before any subclass field
        // initialisers or constructor bodies. Overrides therefore must not rely on subclass
        // fields.
        this.initSprites();
        this.initAnimations();
        this.tweener = new BoundsRect(this, tickCount, tickCount);
    }

    public void initAnimations() {
        this.normalAnim = new AnimatedParticleEffect(SpineAssetLoader.GUNNER_SPLASH);
        this.normalAnim.addListener(this);
        // zIndex 2 marks the regular death effect. playLandSound plays the explosion only for that
        // effect, so a swapped-in hitAnim (zIndex 3) stays silent.
        this.normalAnim.zIndex = 2;

        this.hitAnim = new AnimatedParticleEffect(SpineAssetLoader.SIZZLE);
        this.hitAnim.addListener(this);
        this.hitAnim.zIndex = 3;
    }

    public void initSprites() {
        SpineAnimator spineAnimator = new SpineAnimator(this, SpineAssetLoader.projectileAtlas, SpineAssetLoader.projectileSkeleton);
        this.animation = new SpineActor(this, spineAnimator);
        for (int i = 0; i < 4; ++i) {
            this.animate();
        }
    }

    /**
     * Turns a speed and an angle in degrees into a per-update velocity with y negated. For
     * example, speed 3 at angle 0 gives (3, 0), and forward false gives (-3, 0), with the angle
     * passed through reflectAngle. The normalised angle is stored in timeScale as the heading.
     */
    public void setVelocity(float speed, boolean forward, float angle) {
        this.targetPosition.x = MathUtil.cosDeg(angle) * speed;
        this.targetPosition.y = -MathUtil.sinDeg(angle) * speed;
        if (!forward) {
            this.targetPosition.x = -this.targetPosition.x;
            angle = MathUtil.reflectAngle(angle);
        }
        this.timeScale = MathUtil.normalizeDeg(angle);
    }

    @Override
    public void update() {
        // Once startDeath has run, the bounds are dropped here. This also skips the landing test
        // and the bounds refresh below.
        if (this.destroyed) {
            this.tweener = null;
        }

        this.applyScroll();
        this.move();

        if (this.tweener != null) {
            // The tile is sampled at the centre. An empty cell gives null, and that never counts
            // as landing.
            TileInfo tileInfo = GameplayView.tileMap.findTileAt(this.cameraPosition.x, this.cameraPosition.y);
            boolean tileHit = tileInfo != null && MathUtil.containsInt(AnimationIds.LANDING_TILES, tileInfo.tileId);
            if (tileHit) {
                this.land();
            }
        }

        this.checkOffScreen();
        // While dying, this only carries the death effect along with the scroll; draw renders it.
        this.drawSprite();
        this.animate();

        if (this.tweener != null) {
            // onFrameEnd is called only while bounds exist, so it stops after death.
            this.tweener.expand(this, tickCount, retryCount);
            this.onFrameEnd();
        }
    }

    public void animate() {
        this.animation.update();
    }

    public void onFrameEnd() {
    }

    public void drawSprite() {
        if (this.isDying) {
            this.normalAnim.update(this.cameraPosition, -PlayerCharacter.scrollDeltaX, -PlayerCharacter.scrollDeltaY, this.timeScale);
        }
    }

    public void checkOffScreen() {
        if (this.isOffScreen(this.cameraPosition, this.animation) || this.deathPending) {
            LevelManager.removeCurrentObject = true;
        }
    }

    /**
     * The margins depend on the type codes. viewHeight 20 allows 5% of the screen width past the
     * left and 50% past the right. Other viewWidth 501 types allow 50% on each side. All other
     * types allow 10% left and 20% right. In every case the object goes once y minus half its
     * height exceeds screenHeight, or y plus half its height is below -screenHeight/2. For
     * example, with a width of 800, a viewWidth 501 enemy goes when its right edge is below -400.
     */
    public boolean isOffScreen(Point3D point3D, FrameSequence frameSequence) {
        boolean offScreen = false;
        float right = point3D.x + (frameSequence.getFrameWidth() / 2);
        float left = point3D.x - (frameSequence.getFrameWidth() / 2);
        float bottom = point3D.y - (frameSequence.getFrameHeight() / 2);
        float top = point3D.y + (frameSequence.getFrameHeight() / 2);
        if (viewHeight == 20) {
            if (right < -GameManager.screenWidth * 0.05f || left > GameManager.screenWidth * 1.5f || bottom > GameManager.screenHeight || top < -GameManager.screenHeight * 0.5f) {
                offScreen = true;
            }
        } else if (viewWidth == 501) {
            if (right < GameManager.screenWidth * -0.5f || left > GameManager.screenWidth * 1.5f || bottom > GameManager.screenHeight || top < -GameManager.screenHeight * 0.5f) {
                offScreen = true;
            }
        } else {
            if (right < -GameManager.screenWidth * 0.1f || left > GameManager.screenWidth * 1.2f || bottom > GameManager.screenHeight || top < -GameManager.screenHeight * 0.5f) {
                offScreen = true;
            }
        }
        return offScreen;
    }

    public void applyScroll() {
        // Subtracting the player's scroll keeps the enemy fixed in world space while the view
        // moves.
        this.cameraPosition.x -= PlayerCharacter.scrollDeltaX;
        this.cameraPosition.y -= PlayerCharacter.scrollDeltaY;
    }

    public void move() {
        // targetPosition holds the velocity, not a destination, and it is added once per update.
        this.cameraPosition.x += this.targetPosition.x;
        this.cameraPosition.y += this.targetPosition.y;
    }

    @Override
    public void draw(PolygonSpriteBatch polygonSpriteBatch) {
        if (this.isDying) {
            this.normalAnim.render(polygonSpriteBatch);
        } else {
            this.drawFallback(polygonSpriteBatch);
        }
    }

    public void drawFallback(PolygonSpriteBatch polygonSpriteBatch) {
        // Advances the skeleton once more before drawing. SnakeEnemy and TaleEnemy override this
        // method without that extra step.
        this.animate();
        SpineAnimator.draw(polygonSpriteBatch, this.animation.sequenceHelper.skeleton);
    }

    @Override
    public boolean canTransitionTo(GameScreen gameScreen) {
        // Stays false unless tryAbsorb returns true. In this class that happens only when
        // normalAnim is null.
        boolean result = false;
        if (gameScreen.viewWidth == 600) {
            // Recorded before any filter, so a later death from any cause is silent.
            this.playerKilled = true;
        }
        // gate1 and gate2 are pairings that are ignored. The other early exits skip objects of the
        // same viewWidth, viewWidth 103, viewHeight 509, and objects that are already
        // transitioning.
        boolean gate1 = (gameScreen.viewHeight == 20 || gameScreen.viewHeight == 503) && this.viewWidth == 500;
        boolean gate2 = this.viewHeight == 20 && this.viewWidth == 501 && gameScreen.viewWidth == 32;
        if (gate1 || gate2 || gameScreen.viewWidth == this.viewWidth || gameScreen.viewWidth == 103 || gameScreen.viewHeight == 509 || gameScreen.isTransitioning) {
            return result;
        }
        // viewWidth 500 types call the other object's canTransitionTo with themselves. The 504 and
        // 506 types then return without being absorbed, passing each pickup back only once but
        // passing non-pickups back every time.
        if (this.viewWidth == 500) {
            if (this.viewHeight == 504) {
                if (AnimationIds.isPickupId(gameScreen.viewWidth) && this.hitTracker.get(gameScreen) == null) {
                    this.hitTracker.put(gameScreen, 99);
                    gameScreen.canTransitionTo(this);
                    return result;
                }
                if (!AnimationIds.isPickupId(gameScreen.viewWidth)) {
                    gameScreen.canTransitionTo(this);
                }
                return result;
            }
            if (this.viewHeight == 506) {
                if (AnimationIds.isPickupId(gameScreen.viewWidth) && this.hitTracker.get(gameScreen) == null) {
                    this.hitTracker.put(gameScreen, 99);
                    gameScreen.canTransitionTo(this);
                    return result;
                }
                if (!AnimationIds.isPickupId(gameScreen.viewWidth)) {
                    gameScreen.canTransitionTo(this);
                }
                return result;
            }
            // Survives until the fourth pickup hit: with hitCount from 1 to 3 it returns false,
            // and from 4 onward it falls through to tryAbsorb. Non-pickup objects add nothing to
            // hitCount, but they still return early while the count is below 4.
            if (this.viewHeight == AnimationIds.EXPLOSION_ID) {
                if (AnimationIds.isPickupId(gameScreen.viewWidth)) {
                    ++this.hitCount;
                }
                gameScreen.canTransitionTo(this);
                if (this.hitCount < 4) {
                    return result;
                }
            } else if (this.viewHeight == 519) {
                if (AnimationIds.isPickupId(gameScreen.viewWidth)) {
                    ++this.hitCount;
                }
                gameScreen.canTransitionTo(this);
                if (this.hitCount < 4) {
                    return result;
                }
            } else if (this.viewHeight == 502 || this.viewHeight == 503 || this.viewHeight == 516) {
                // These three types pass the object back and then fall through to absorption in
                // the same call.
                gameScreen.canTransitionTo(this);
            }
        }

        // viewWidth 500 against 600, and viewWidth 501 against a pickup, never reach tryAbsorb.
        boolean isHarmless = this.isHarmlessTo(gameScreen);
        if (!isHarmless) {
            result = this.tryAbsorb(gameScreen.viewWidth);
        }
        return result;
    }

    public boolean tryAbsorb(int n) {
        if (this.normalAnim == null) {
            this.spawnDebris();
            return true;
        }
        // An enemy that is already dying, or the EXPLOSION_ID type hit by 1137, returns here
        // without changing bonusPending.
        if (this.isDying || (n == 1137 && this.viewHeight == AnimationIds.EXPLOSION_ID)) {
            return false;
        }
        // A projectile hit swaps in hitAnim, unless a 1128 or 1131 hit arrives while bonusPending
        // is set.
        if (AnimationIds.isProjectileId(n) && this.hitAnim != null) {
            boolean isMissile = n == 1128 || n == 1131;
            if (!isMissile || !bonusPending) {
                // Shift back along the heading so the hit effect lines up
                float hitOffset = this.hitAnim.images.getWidth() * -0.5f;
                Point3D point3D = this.cameraPosition;
                float originX = point3D.x;
                float cosValue = MathUtil.cosDeg(this.timeScale);
                // Only x moves. An image 64 wide at heading 0 moves x by -32, and at heading 180
                // by +32.
                point3D.x = originX + (hitOffset * cosValue);
                this.normalAnim = this.hitAnim;
            }
        }
        if (bonusPending) {
            bonusPending = false;
        }
        this.startDeath();
        return false;
    }

    public void land() {
        // Set before startDeath so playLandSound skips the explosion.
        this.crashed = true;
        if (this.normalAnim == null) {
            this.spawnDebris();
            LevelManager.removeCurrentObject = true;
        } else if (!this.isDying) {
            this.startDeath();
        }
    }

    public void spawnDebris() {
    }

    public final void startDeath() {
        // Reads normalAnim's zIndex, so it must run after any hitAnim swap and before the effect
        // starts.
        this.playLandSound();
        this.isDying = true;
        this.destroyed = true;
        this.normalAnim.start();
        // With the velocity at zero, the dying enemy only follows the scroll, unless a subclass's
        // move ignores targetPosition.
        this.targetPosition.x = 0.0f;
        this.targetPosition.y = 0.0f;
    }

    public void playLandSound() {
        if (this.normalAnim.zIndex == 2 && !this.crashed) {
            if (!this.playerKilled) {
                SoundManager.resumeSound(AnimationIds.S_EXPLOSION);
            }
        }
    }

    public final boolean isHarmlessTo(GameScreen gameScreen) {
        // These pairings are exempt from absorption in canTransitionTo.
        boolean balloonHit = this.viewWidth == 500 && gameScreen.viewWidth == 600;
        boolean pickupHit = this.viewWidth == 501 && AnimationIds.isPickupId(gameScreen.viewWidth);
        return balloonHit || pickupHit;
    }

    @Override
    public void keyPressed(int n) {
    }

    @Override
    public void onScrollInput(int n, float f) {
    }

    @Override
    public void onComplete() {
        // Both normalAnim and hitAnim report here. Completions before startDeath are ignored.
        if (this.isDying) {
            this.deathPending = true;
        }
    }

    @Override
    public final void onStop() {
    }
}
