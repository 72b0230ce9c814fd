/*
 * Drives a Spine skeleton as a FrameSequence for its owning GameScreen. Each update places the
 * skeleton at the owner's camera position, sets the root bone's rotation from the owner's
 * timeScale and advances the animator. The frame size comes from the skeleton bounds, which
 * BoundsRect.expand reads.
 */
package com.taltavik.camera;

import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.SkeletonBounds;
import com.taltavik.core.SpineAnimator;

public final class SpineActor extends FrameSequence {
	Bone bone;

	public SpineActor(GameScreen owner, String atlasPath, String skeletonPath) {
		this.owner = owner;
		sequenceHelper = new SpineAnimator(atlasPath, skeletonPath, 0.13f, owner);
		bone = sequenceHelper.skeleton.getRootBone();
	}

	public SpineActor(GameScreen owner, SpineAnimator spineAnimator) {
		this.owner = owner;
		sequenceHelper = spineAnimator;
		sequenceHelper.eventHandler = owner;
		bone = sequenceHelper.skeleton.getRootBone();
	}

	@Override
	public void setAnimation(int animationId, boolean interrupt, int loopCount) {
		// The animation restarts when the id changes or when interrupt is set, and it loops unless
		// loopCount is 1.
		if ((currentSet == animationId && interrupt) || currentSet != animationId) {
			sequenceHelper.setAnimationByIndex(animationId, loopCount != 1);
			loopsRemaining = loopCount;
		}
		currentSet = animationId;
	}

	@Override
	public void update() {
		sequenceHelper.skeleton.setPosition(owner.cameraPosition.x, owner.cameraPosition.y);
		bone.setRotation(owner.timeScale);
		// Each time the animator's update returns true, the remaining count drops, and at zero the
		// owner gets keyPressed with the current animation. A loopCount of 0 goes negative and
		// never triggers it.
		if (sequenceHelper.update()) {
			loopsRemaining--;
			if (loopsRemaining == 0) {
				owner.keyPressed(currentSet);
			}
		}
	}

	@Override
	public int getFrameWidth() {
		SkeletonBounds bounds = sequenceHelper.bounds;
		return (int) bounds.getWidth();
	}

	@Override
	public int getFrameHeight() {
		SkeletonBounds bounds = sequenceHelper.bounds;
		return (int) bounds.getHeight();
	}
}
