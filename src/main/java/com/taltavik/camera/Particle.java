/*
 * Holds one particle's state and seeds it from a ParticleTemplate plus random per-particle
 * variation. init copies template values and adds a random amount from PlatformService.randomFloat
 * within each ± wobble range. It also starts ten Tracks on the template's keyframe sets at the
 * same start time.
 */
package com.taltavik.camera;

import com.taltavik.core.GameBitmap;
import com.taltavik.core.PlatformService;

class Particle {

    Point3D position;
    float rotation;
    float age;
    float lifetime;
    float scale;
    float startScale;
    float endScale;
    long startTime;
    GameBitmap sprite;
    float startSpeed;
    float startRotation;
    float startAlpha;
    float gravity;
    float drag;
    Track trackX = new Track();
    Track trackY = new Track();
    Track trackScale = new Track();
    Track trackRed = new Track();
    Track trackGreen = new Track();
    Track trackBlue = new Track();
    Track trackAlpha = new Track();
    Track trackRotation = new Track();
    Track trackSpeed = new Track();
    Track trackSpin = new Track();

    public final void init(long startTime, ParticleTemplate template, float x, float y, float angle, float wobble, float speedWobble, float alphaWobble, float gravityWobble, float weightWobble, float wibbleSize, float rotationWobble) {
        this.startScale = template.handleX;
        this.endScale = template.handleY;
        this.sprite = template.shape;
        this.startRotation = template.life + PlatformService.randomFloat(-wobble, wobble);
        // The wobbled value is clamped at 0 before scaling by wibbleSize, so startSpeed is not
        // negative while wibbleSize is not.
        this.startSpeed = Math.max(0.0f, template.baseSizeX + PlatformService.randomFloat(-speedWobble, speedWobble)) * wibbleSize;
        // These three values are divided by 60; for example baseSpeed 120 with no wobble and
        // wibbleSize 1 gives startAlpha 2.
        this.startAlpha = ((template.baseSpeed + PlatformService.randomFloat(-alphaWobble, alphaWobble)) * wibbleSize) / 60.0f;
        this.gravity = (template.baseSpin + PlatformService.randomFloat(-gravityWobble, gravityWobble)) / 60.0f;
        this.drag = ((template.baseWeight + PlatformService.randomFloat(-weightWobble, weightWobble)) * wibbleSize) / 60.0f;
        // Each start resets the Track's index and timer to startTime and its value to the first
        // keyframe, or 0 when the set is empty.
        this.trackX.start(template.scaleXOvertime, startTime);
        this.trackY.start(template.scaleYOvertime, startTime);
        this.trackScale.start(template.velocityOvertime, startTime);
        this.trackRed.start(template.directionOvertime, startTime);
        this.trackGreen.start(template.spinOvertime, startTime);
        this.trackBlue.start(template.weightOvertime, startTime);
        this.trackAlpha.start(template.alphaOvertime, startTime);
        this.trackRotation.start(template.redOvertime, startTime);
        this.trackSpeed.start(template.greenOvertime, startTime);
        this.trackSpin.start(template.blueOvertime, startTime);
        this.position = new Point3D(x, y);
        this.rotation = PlatformService.randomFloat(0.0f, rotationWobble);
        this.age = 0.0f;
        this.lifetime = angle;
        this.startTime = startTime;
        // Scale relates startSpeed to the sprite's width: startSpeed 32 on a 64-pixel-wide shape
        // gives 0.5.
        this.scale = this.startSpeed / ((float) template.shape.getWidth());
    }
}
