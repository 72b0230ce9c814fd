/*
 * Runs five paired start and end particle effects, each anchored to one of five bones of a small
 * Spine skeleton placed against a parent screen's camera. While active, update follows the parent
 * camera, starts a one-shot animation chosen by the parent's viewWidth, advances the skeleton,
 * then moves each explosion point to its bone plus camera plus a per-viewWidth offset and updates
 * both effects there. onScrollInput starts single start effects for event ids 1 to 5, shakes the
 * profile for 99 and 100, and on a delta of 1 starts all five end effects once. setupSkeleton must
 * have filled the bone array before update or onScrollInput reads it.
 */
package com.taltavik.boss;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.camera.AnimatedParticleEffect;
import com.taltavik.camera.GameManager;
import com.taltavik.camera.GameScreen;
import com.taltavik.camera.ParticleEffect;
import com.taltavik.camera.ParticleEffectListener;
import com.taltavik.camera.Point3D;
import com.taltavik.camera.SpineActor;
import com.taltavik.core.SpineAnimator;
import com.taltavik.store.AnimationIds;
import com.taltavik.store.SoundManager;
import com.taltavik.store.SpineAssetLoader;

public class ExplosionGroup extends GameScreen implements ParticleEffectListener {

    /**
     * Supplies the camera position this group follows and the viewWidth value that picks the
     * animation, the position offsets and whether keyPressed and the end sequence respond.
     */
    public GameScreen parent;

    /**
     * All four arrays hold five entries and share an index: slot i pairs a start effect, an end
     * effect, the bone named explosion(i+1) and the point both effects are drawn at.
     */
    public ParticleEffect[] startExplosions;
    public ParticleEffect[] endExplosions;
    public Bone[] explosionBones;
    public Point3D[] explosionPositions;

    public Bone rootBone;

    /**
     * Gates both update and draw, so an inactive group neither advances nor renders; nothing in
     * this class sets it.
     */
    public boolean active;
    public boolean triggered;
    /**
     * Set by the first playSpawnAnim call whether or not an animation was chosen, so the animation
     * is picked at most once.
     */
    public boolean soundPlayed;
    /**
     * Keeps the end sequence in onScrollInput from running twice.
     */
    public boolean finished;
    public boolean released;
    /**
     * Only consulted when the parent's viewWidth is 1143.
     */
    public int variant;
    /**
     * Applied to the root bone's scale sign every active update.
     */
    public boolean flipX;

    /**
     * Counts active update calls.
     */
    int tick = 0;

    public ExplosionGroup(GameScreen g) {
        parent = g;
        startExplosions = new ParticleEffect[5];
        endExplosions = new ParticleEffect[5];

        explosionBones = new Bone[5];
        explosionPositions = new Point3D[5];

        cameraPosition = new Point3D();
        // Starts from the parent's camera; update rewrites x and y every active frame.
        cameraPosition = new Point3D(parent.cameraPosition);

        // Runs before the effect loops, and fills explosionBones so update can read every slot.
        setupSkeleton();

        // The position points are made here so update and onScrollInput can write into them in
        // place.
        for (int i = 0; i < 5; i++) {
            startExplosions[i] = new AnimatedParticleEffect(SpineAssetLoader.explosionStartEffect);
            startExplosions[i].addListener(this);
            explosionPositions[i] = new Point3D();
        }

        for (int i = 0; i < 5; i++) {
            endExplosions[i] = new AnimatedParticleEffect(SpineAssetLoader.explosionEndEffect);
            endExplosions[i].addListener(this);
        }
    }

    @Override
    public final void onComplete() {

    }

    @Override
    public final void onStop() {

    }

    @Override
    public void update() {
        if(active) {
            tick++;
            // Called every active frame, but only the first call sets an animation.
            playSpawnAnim();
            cameraPosition.x = parent.cameraPosition.x;
            // Sits 70 units below the parent in y, for example a parent y of 400 gives 330.
            cameraPosition.y = parent.cameraPosition.y - 70;
            // Taking the absolute value first keeps repeated calls from toggling: a scale of 1.5
            // becomes -1.5 with flipX and stays -1.5 on later frames.
            rootBone.setScaleX(Math.abs(rootBone.getScaleX()) * (flipX ? -1 : 1));
            // The skeleton is advanced before the bones are read, so the points follow this
            // frame's pose.
            animation.update();
                // Explosion points follow their bones, shifted per parent type
                for (int i = 0; i < 5; i++) {
                    // Worked example for 1114: bone at (20, 40) and camera at (300, 330) gives
                    // (320, 260), the 110 drop applied to y only.
                    if (parent.viewWidth == 1112) {
                        explosionPositions[i].x = explosionBones[i].getX() + cameraPosition.x;
                        explosionPositions[i].y = explosionBones[i].getY() + cameraPosition.y - 30 ;
                    } else if (parent.viewWidth == 1113) {
                        explosionPositions[i].x = explosionBones[i].getX() + cameraPosition.x;
                        explosionPositions[i].y = explosionBones[i].getY() + cameraPosition.y - 30 ;
                    } else if (parent.viewWidth == 1114) {
                        explosionPositions[i].x = explosionBones[i].getX() + cameraPosition.x;
                        explosionPositions[i].y = explosionBones[i].getY() + cameraPosition.y - 110;
                    } else if (parent.viewWidth == 1130 || parent.viewWidth == 1143) {
                        explosionPositions[i].x = explosionBones[i].getX() + cameraPosition.x - 30;
                        explosionPositions[i].y = explosionBones[i].getY() + cameraPosition.y - 30;
                    } else if (parent.viewWidth == 1133) {
                        explosionPositions[i].x = explosionBones[i].getX() + cameraPosition.x;
                        explosionPositions[i].y = explosionBones[i].getY() + cameraPosition.y;
                    } else if (parent.viewWidth == 1138) {
                        explosionPositions[i].x = explosionBones[i].getX() + cameraPosition.x - 10;
                        explosionPositions[i].y = explosionBones[i].getY() + cameraPosition.y + 30;
                    } else {
                        explosionPositions[i].x = explosionBones[i].getX() + cameraPosition.x;
                        explosionPositions[i].y = explosionBones[i].getY() + cameraPosition.y;
                    }

                    // Both effects of a slot get the same point each frame, whether or not they
                    // have been started.
                    startExplosions[i].update(explosionPositions[i], 0, 0, 0);
                    endExplosions[i].update(explosionPositions[i], 0, 0, 0);
                }
        }
    }

    @Override
    public final void draw(PolygonSpriteBatch batch) {
        if(active) {
            for (int i = 0; i < 5; i++) {
                startExplosions[i].render(batch);
                endExplosions[i].render(batch);
            }
        }
    }

    /**
     * Builds the actor from the fifth auxiliary atlas and skeleton; the bone names root and
     * explosion1 to explosion5 must exist in that skeleton, since update dereferences every entry.
     */
    public void setupSkeleton() {
        SpineAnimator animator = new SpineAnimator(this, SpineAssetLoader.auxAtlas5, SpineAssetLoader.auxSkeleton5);
        animation = new SpineActor(this, animator);

        rootBone = animation.sequenceHelper.skeleton.findBone("root");
        for (int i = 0; i < 5; i++)
            explosionBones[i] = animation.sequenceHelper.skeleton.findBone("explosion" + (i + 1));
    }

    @Override
    public final boolean canTransitionTo(GameScreen gameScreen) {
        return false;
    }

    @Override
    public final void keyPressed(int keyCode) {
        // The key code is ignored; only the parent's viewWidth decides whether triggered is set.
        if (parent.viewWidth == 1112 || parent.viewWidth == 1130 || parent.viewWidth == 1114 || parent.viewWidth == 1138 || parent.viewWidth == 1113 ||  parent.viewWidth == 1141 ||
                parent.viewWidth == 1142 || parent.viewWidth == 32 || parent.viewWidth == 1137 || parent.viewWidth == 1143 || parent.viewWidth == 1132 || parent.viewWidth == 1126  ||
                    parent.viewWidth == 1133 || parent.viewWidth == 1145 ) {
            triggered = true;

        }
    }

    /**
     * Maps the parent's viewWidth to one animation id, passing false and 1 in every case. A width
     * with no branch, or 1143 with a variant outside 579 to 581, gets no animation and is not
     * retried, because the flag is still set.
     */
    public void playSpawnAnim(){
        if (!soundPlayed) {
            if (parent.viewWidth == 1112) {
                animation.setAnimation(AnimationIds.ANIM_BLAST_A, false, 1);
            } else if (parent.viewWidth == 1113) {
                animation.setAnimation(AnimationIds.ANIM_BLAST_B, false, 1);
            } else if (parent.viewWidth == 1133) {
                animation.setAnimation(AnimationIds.ANIM_SMOKE_A, false, 1);
            }  else if (parent.viewWidth == 1130) {
                animation.setAnimation(AnimationIds.ANIM_SMOKE_B, false, 1);
            } else if (parent.viewWidth == 1132 || parent.viewWidth == 1145) {
                animation.setAnimation(AnimationIds.ANIM_EXPLODE_I, false, 1);
            }  else if (parent.viewWidth == 1126 || parent.viewWidth == 1140) {
                animation.setAnimation(AnimationIds.ANIM_EXPLODE_H, false, 1);
            }  else if (parent.viewWidth == 1138) {
                animation.setAnimation(AnimationIds.ANIM_HIT_A, false, 1);
            } else if (parent.viewWidth == 1114) {
                animation.setAnimation(AnimationIds.ANIM_HIT_B, false, 1);
            } else if (parent.viewWidth == 1141) {
                animation.setAnimation(AnimationIds.ANIM_EXPLODE_C, false, 1);
            } else if (parent.viewWidth == 1142) {
                animation.setAnimation(AnimationIds.ANIM_EXPLODE_D, false, 1);
            } else if (parent.viewWidth == 32) {
                animation.setAnimation(AnimationIds.ANIM_EXPLODE_E, false, 1);
            } else if (parent.viewWidth == 1137) {
                animation.setAnimation(AnimationIds.ANIM_EXPLODE_F, false, 1);
            } else if (parent.viewWidth == 1143) {
                if (variant == 579) {
                    animation.setAnimation(AnimationIds.ANIM_EXPLODE_G, false, 1);
                } else if (variant == 580) {
                    animation.setAnimation(AnimationIds.ANIM_EXPLODE_G, false, 1);
                } else if (variant == 581) {
                    animation.setAnimation(AnimationIds.ANIM_EXPLODE_G, false, 1);
                }
            }
        }
        soundPlayed = true;
    }

    /**
     * Events 100 and 99 only shake the profile with different arguments and skip everything below.
     */
    @Override
    public void onScrollInput(int eventId, float delta) {
        if (eventId == 100) {
            GameManager.profile.shake(1000, 30);
        } else if (eventId == 99) {
            GameManager.profile.shake(999, 10);
        } else {
            // Each id from 1 to 5 starts slot id minus one; a delta of exactly 1 skips these
            // branches and goes to the end sequence instead.
            if(eventId == 1 && delta !=1){
                startExplosions[0].start();
                // Snaps the point to bone plus camera without the viewWidth offset; the next
                // active update replaces it with the offset position.
                explosionPositions[0].x = explosionBones[0].getX() + cameraPosition.x;
                explosionPositions[0].y = explosionBones[0].getY() + cameraPosition.y;
                SoundManager.resumeSound(AnimationIds.SOUND_EXPLOSION);
            } else if(eventId == 2 && delta !=1){
                startExplosions[1].start();
                explosionPositions[1].x = explosionBones[1].getX() + cameraPosition.x;
                explosionPositions[1].y = explosionBones[1].getY() + cameraPosition.y;
                SoundManager.resumeSound(AnimationIds.SOUND_EXPLOSION);
            } else if(eventId == 3 && delta !=1){
                startExplosions[2].start();
                explosionPositions[2].x = explosionBones[2].getX() + cameraPosition.x;
                explosionPositions[2].y = explosionBones[2].getY() + cameraPosition.y;
                SoundManager.resumeSound(AnimationIds.SOUND_EXPLOSION);
            } else if(eventId == 4 && delta !=1){
                startExplosions[3].start();
                explosionPositions[3].x = explosionBones[3].getX() + cameraPosition.x;
                explosionPositions[3].y = explosionBones[3].getY() + cameraPosition.y;
                SoundManager.resumeSound(AnimationIds.SOUND_EXPLOSION);
            } else if(eventId == 5 && delta !=1){
                startExplosions[4].start();
                explosionPositions[4].x = explosionBones[4].getX() + cameraPosition.x;
                explosionPositions[4].y = explosionBones[4].getY() + cameraPosition.y;
                SoundManager.resumeSound(AnimationIds.SOUND_EXPLOSION);
            } else if (eventId == 111){
                released = true;
            }
            // Any other event id with delta 1 starts all five end effects, once, because finished
            // is set first; a parent viewWidth of 1140 never gets this sequence.
            if (delta == 1 && parent.viewWidth != 1140 && !finished) {
                finished = true;
                for (int i = 0; i<5; i++){
                    endExplosions[i].start();
                    explosionPositions[i].x = explosionBones[i].getX() + cameraPosition.x;
                    explosionPositions[i].y = explosionBones[i].getY() + cameraPosition.y;
                }
                // Pauses the explosion sound that the slot events resume and switches to the end
                // sound.
                SoundManager.pauseSound(AnimationIds.SOUND_EXPLOSION);
                SoundManager.resumeSound(AnimationIds.SOUND_END);
            }
        }
    }
}
