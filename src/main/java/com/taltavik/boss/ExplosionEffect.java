/*
 * Plays a smoke skeleton over a parent object and fires up to five particle bursts anchored to its
 * explosion1 to explosion5 bones. setupSkeleton finds the root and the five bones. While active,
 * update follows the parent and moves every burst to its bone each frame. onScrollInput starts the
 * burst whose 1-based index arrives, and playSpawnAnim chooses the animation from the parent's
 * viewWidth on its first call.
 */
package com.taltavik.boss;

import com.taltavik.camera.GameScreen;
import com.taltavik.camera.ParticleEffect;
import com.taltavik.camera.Point3D;
import com.taltavik.camera.SpineActor;
import com.taltavik.core.SpineAnimator;
import com.taltavik.store.AnimationIds;
import com.taltavik.store.SpineAssetLoader;

public final class ExplosionEffect extends ExplosionGroup {

    public ExplosionEffect(GameScreen parent) {
        super(parent);

        // Only the start bursts are built here, each registering this object as listener; the end
        // bursts are updated alongside them in update.
        for (int i = 0; i < 5; i++) {
            startExplosions[i] = new ParticleEffect(SpineAssetLoader.auxPanelDB);
            startExplosions[i].addListener(this);
            explosionPositions[i] = new Point3D();
        }
    }

    @Override
    public final void update() {
        if (active) {
            tick++;

            playSpawnAnim();

            cameraPosition.x = parent.cameraPosition.x;
            cameraPosition.y = parent.cameraPosition.y;

            // The root's X scale is made negative when flipX is set and positive otherwise; its
            // magnitude, 1.5 after playSpawnAnim, is kept.
            rootBone.setScaleX(Math.abs(rootBone.getScaleX()) * (flipX ? -1 : 1));

            animation.update();

            for (int i = 0; i < 5; i++) {
                // Bone local x and y are added to the followed position, not the bones' world
                // coordinates, so each burst sits at its bone's offset from the parent.
                explosionPositions[i].x = explosionBones[i].getX() + cameraPosition.x;
                explosionPositions[i].y = explosionBones[i].getY() + cameraPosition.y;
                startExplosions[i].update(explosionPositions[i], 0, 0, 0);
                endExplosions[i].update(explosionPositions[i], 0, 0, 0);
            }
        }
    }

    @Override
    public final void setupSkeleton() {
        SpineAnimator spineAnimator = new SpineAnimator(this, SpineAssetLoader.smokeAtlas, SpineAssetLoader.smokeSkeleton);
        animation = new SpineActor(this, spineAnimator);

        rootBone = animation.sequenceHelper.skeleton.findBone("root");

        for (int i = 0; i < 5; i++) {
            explosionBones[i] = animation.sequenceHelper.skeleton.findBone("explosion" + (i + 1));
        }
    }

    @Override
    public final void onScrollInput(int index, float value) {
        // Index n from 1 to 5 starts startExplosions[n-1] and pins its position immediately. A
        // value of exactly 1 skips the start, and any other index does nothing.
        if (index == 1) {
            if (value != 1) {
                startExplosions[0].start();
                explosionPositions[0].x = explosionBones[0].getX() + cameraPosition.x;
                explosionPositions[0].y = explosionBones[0].getY() + cameraPosition.y;
            }

        } else if (index == 2) {
            if (value != 1) {
                startExplosions[1].start();
                explosionPositions[1].x = explosionBones[1].getX() + cameraPosition.x;
                explosionPositions[1].y = explosionBones[1].getY() + cameraPosition.y;
            }

        } else if (index == 3) {
            if (value != 1) {
                startExplosions[2].start();
                explosionPositions[2].x = explosionBones[2].getX() + cameraPosition.x;
                explosionPositions[2].y = explosionBones[2].getY() + cameraPosition.y;
            }

        } else if (index == 4) {
            if (value != 1) {
                startExplosions[3].start();
                explosionPositions[3].x = explosionBones[3].getX() + cameraPosition.x;
                explosionPositions[3].y = explosionBones[3].getY() + cameraPosition.y;
            }

        } else if (index == 5) {
            if (value != 1) {
                startExplosions[4].start();
                explosionPositions[4].x = explosionBones[4].getX() + cameraPosition.x;
                explosionPositions[4].y = explosionBones[4].getY() + cameraPosition.y;
            }
        }
    }

    @Override
    public final void playSpawnAnim() {
        // soundPlayed becomes true after the first call regardless, so the animation is chosen
        // only once. A parent viewWidth outside the five listed values leaves the animation unset.
        if (!soundPlayed) {
            rootBone.setScale(1.5f);

            if (parent.viewWidth == 1112) {
                animation.setAnimation(AnimationIds.explosionAnim1112, false, -1);
            } else if (parent.viewWidth == 1113) {
                animation.setAnimation(AnimationIds.explosionAnim1113, false, -1);
            } else if (parent.viewWidth == 1138) {
                animation.setAnimation(AnimationIds.explosionAnim1138, false, -1);
            } else if (parent.viewWidth == 1114) {
                animation.setAnimation(AnimationIds.explosionAnim1114, false, -1);
            } else if (parent.viewWidth == 1137) {
                animation.setAnimation(AnimationIds.explosionAnim1137, false, -1);
            }
        }

        soundPlayed = true;
    }
}
