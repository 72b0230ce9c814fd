package com.taltavik.camera;

import com.taltavik.core.GameBitmap;

/**
 * One particle kind: its image, base values and the curves over its lifetime that Particle.init
 * starts its tracks on.
 */
final class ParticleTemplate {
    GameBitmap shape;
    float handleX;
    float handleY;
    float life;
    /**
     * There is no baseSizeY; baseSizeX is the only size base for both scale curves.
     */
    float baseSizeX;
    float baseSpeed;
    float baseSpin;
    float baseWeight;
    Keyframes scaleXOvertime;
    Keyframes scaleYOvertime;
    Keyframes velocityOvertime;
    Keyframes directionOvertime;
    Keyframes spinOvertime;
    Keyframes weightOvertime;
    Keyframes alphaOvertime;
    Keyframes redOvertime;
    Keyframes greenOvertime;
    Keyframes blueOvertime;
}
