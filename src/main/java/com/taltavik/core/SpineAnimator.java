package com.taltavik.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonBounds;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.taltavik.camera.GameScreen;
import com.taltavik.camera.SpotGame;

/**
 * Wraps one Spine skeleton with its animation state and bounds; update() advances one fixed step
 * per call and reports each completion once.
 */
public final class SpineAnimator
{
    /**
     * Shared by every instance and used by the static draw(); each constructor reassigns it from
     * GameManager so it follows the current renderer.
     */
    static SkeletonRenderer renderer = GameManager.instance.skeletonRenderer;
    public SkeletonBounds bounds = new SkeletonBounds();
    boolean initialized = false;
    public TextureAtlas atlas;
    public Skeleton skeleton;
    public AnimationStateData stateData;
    public AnimationState animationState;
    private float timeScale;
    boolean completed;
    public GameScreen eventHandler;
    public String currentAnimationName;
    String name;
    public SkeletonJson json;
    public SpotGame eventSink;

    public SpineAnimator(GameScreen eventHandler, TextureAtlas atlas, SkeletonData data)
    {

        renderer = GameManager.instance.skeletonRenderer;
        this.atlas = atlas;
        this.skeleton = new Skeleton(data);
        this.skeleton.j = true;

        this.stateData = new AnimationStateData(skeleton.a);
        this.animationState = new AnimationState(this.stateData);
        // Animation events go to dispatchEvent; completion only sets a flag that update() returns
        // and clears.
        this.animationState.a(new AnimationState.AnimationStateListener() {
            @Override
            public final void a(Event event) {dispatchEvent(event);}

            @Override
            public final void a() {completed = true;}
        });
        this.timeScale = 1.0F;
        this.completed = false;

        this.eventHandler = eventHandler;
        // Stays empty until setAnimation; setAnimationByIndex never changes it.
        currentAnimationName = "";
    }

    public SpineAnimator(String Path,String folderName,float scale,GameScreen eventHandler)
    {
        // With no folderName, it becomes the path text after its last slash, slash included; a
        // path without a slash is used whole.
        if(folderName == null)
        {
            if ( Path.lastIndexOf("/") == -1 )
            {
                folderName = Path;
            } else
            {
                folderName = Path.substring(Path.lastIndexOf("/"));
            }

        }
        name = folderName;

        renderer = GameManager.instance.skeletonRenderer;

        this.atlas = GameBitmap.loadAtlas(Path+"/"+folderName+".atlas");
        json = new SkeletonJson(this.atlas);
        json.a = scale;

        // Atlas and JSON share one base name, so both files must sit in the same folder under the
        // same name.
        this.skeleton = new Skeleton(json.a(Gdx.e.b(Path+"/"+folderName+".json")));
        this.skeleton.j = true;

        this.stateData = new AnimationStateData(skeleton.a);
        this.animationState = new AnimationState(this.stateData);
        this.animationState.a(new AnimationState.AnimationStateListener() {
            @Override
            public final void a(Event event) {dispatchEvent(event);}

            @Override
            public final void a() {completed = true;}
        });
        this.timeScale = 1.0F;
        this.completed = false;
        this.eventHandler = eventHandler;
        this.currentAnimationName = "";
    }

    public SpineAnimator(String path,String folderName,float scale,SpotGame eventSink)
    {
        name = folderName;

        renderer = GameManager.instance.skeletonRenderer;

        this.atlas = GameBitmap.loadAtlas(path+"/"+folderName+".atlas");
        json = new SkeletonJson(this.atlas);
        json.a = scale;

        this.skeleton = new Skeleton(json.a(Gdx.e.b(path+"/"+folderName+".json")));
        this.skeleton.j = true;

        this.stateData = new AnimationStateData(this.skeleton.a);
        this.animationState = new AnimationState(this.stateData);
        this.animationState.a(new AnimationState.AnimationStateListener() {
            @Override
            public final void a(Event event) {dispatchEvent(event);}

            @Override
            public final void a() {completed = true;}
        });
        this.timeScale = 1.0F;
        this.completed = false;
        this.eventSink = eventSink;
        this.currentAnimationName = "";
    }

    /**
     * Either receiver or both get the event; a null receiver is skipped.
     */
    public final void dispatchEvent(Event event)
    {
        if (this.eventHandler != null) { this.eventHandler.onScrollInput(event.a, event.b); }
        if (this.eventSink != null) { this.eventSink.onStep(event.a); }
    }

    public final void setMix(int fromIndex, int toIndex, float duration)
    {
        Animation fromAnimation = this.stateData.a.a(fromIndex);
        Animation toAnimation = this.stateData.a.a(toIndex);
        AnimationStateData data = this.stateData;
        // The duration is stored in frames at 60 per second, so 0.5 becomes 30.
        float mixFrames = duration * 60.0F;
        // The checks come after both lookups, so they fire only when a lookup gives null.
        if (fromAnimation == null) { throw new IllegalArgumentException("from cannot be null."); }
        if (toAnimation == null) { throw new IllegalArgumentException("to cannot be null."); }
        AnimationStateData.Key key = new AnimationStateData.Key();
        key.a = fromAnimation;
        key.b = toAnimation;
        data.b.a(key, mixFrames);
    }

    public final void setAnimation(String animationName, boolean loop)
    {
        // Set before the null check and the search, so it changes even when this call throws.
        this.currentAnimationName = animationName;
        AnimationState state = this.animationState;
        SkeletonData skeletonData = state.a.a;
        if (animationName == null) { throw new IllegalArgumentException("animationName cannot be null.");}
        Array animations = skeletonData.g;
        int count = animations.b;
        int index = 0;
        Animation animation;
        // Linear search by name; the first match wins.
        while (true)
        {
            if (index >= count) {animation = null; break;}
            animation = (Animation)animations.a(index);
            if (animation.a.equals(animationName))     break;
            index++;
        }
        if (animation == null) { throw new IllegalArgumentException("Animation not found: " + animationName); }
        state.a(animation, loop);
    }
    public final void setAnimationByIndex(int index, boolean loop)
    {
        AnimationState state = this.animationState;
        Animation animation = state.a.a.a(index);
        if (animation == null) { throw new IllegalArgumentException("Animation not found: " + index); }
        state.a(animation, loop);
    }

    /**
     * Returns true on the first call after a completion, then false until the next one.
     */
    public final boolean update()
    {
        this.skeleton.a();
        AnimationState state = this.animationState;
        // A fixed 1/60 s step scaled by timeScale and the state's own factor, whatever the real
        // frame time; at timeScale 2 and factor 1 each call advances 0.0333.
        float delta = 0.016666668F * this.timeScale * state.e;
        for (int i = 0; i < state.b.b; i++) {
            AnimationState.TrackEntry entry = state.b.a(i);
            if (entry != null)
            {
                entry.f += entry.i * delta;
                if (entry.b != null)
                {
                    float previousDelta = entry.b.i * delta;
                    entry.b.f += previousDelta;
                    entry.j += previousDelta;
                }
                AnimationState.TrackEntry next = entry.a;
                if (next != null)
                {
                    next.f = (entry.g - next.e);
                    // The queued entry replaces the current one only once its computed offset is
                    // not negative.
                    if (next.f >= 0.0F) {state.a(i, next);}

                }
                else if ((!entry.d) && (entry.g >= entry.h) &&
                        (i < state.b.b))
                {
                    AnimationState.TrackEntry current =
                            state.b.a(i);
                    if (current != null)
                    {
                        int endListenerCount = state.d.b;
                        for (int j = 0; j < endListenerCount; j++) {
                            state.d.a(j);
                        }
                        // Clearing the slot first makes the second pass below skip this track.
                        state.b.a(i, null);
                        state.a(current);
                        if (current.b != null) {
                            state.f
                                    .a(current.b);
                        }
                    }
                }
            }
        }
        Skeleton currentSkeleton = this.skeleton;
        float alpha;
        Array events = state.c;
        int listenerCount = state.d.b;
        for (int k = 0; k < state.b.b; k++) {
            AnimationState.TrackEntry entry =
                    state.b.a(k);
            if (entry == null) continue;
            // The events array is shared, so it is emptied per track; otherwise one track's events
            // would be sent again with the next.
            events.b = 0;
            float time = entry.f;
            float lastTime = entry.g;
            float endTime = entry.h;
            boolean loop = entry.d;
            // Non-looping time is clamped so the pose holds on the last frame.
            if ((!loop) && (time > endTime)) {time = endTime;}
            AnimationState.TrackEntry previous =
                    entry.b;
            if (previous == null)
            {
                alpha = entry.m;
                entry.c.a(currentSkeleton, lastTime, time, loop,
                        events, alpha);
            }
            else
            {
                float previousTime = previous.f;
                if ((!previous.d) && (previousTime > previous.h)) {
                    previousTime = previous.h;
                }

                Animation previousAnimation = previous.c;
                boolean previousLoop = previous.d;

                if (currentSkeleton == null) throw new IllegalArgumentException("skeleton cannot be null.");
                float wrappedTime;
                // The zero check avoids a float modulo by zero, which would give NaN.
                if ((previousLoop) && (previousAnimation.c != 0.0F)) {
                    wrappedTime = previousTime % previousAnimation.c;
                    previousTime %= previousAnimation.c;
                } else {
                    wrappedTime = previousTime;
                }
                Array timelines = previousAnimation.b;
                int timelineCount = timelines.b;
                for (int j = 0; j < timelineCount; j++) {
                    Animation.Timeline timeline = (
                            (Animation.Timeline)timelines.a(j));
                    timeline.a(currentSkeleton, previousTime, wrappedTime, null, 1.0F);

                }

                // The blend weight grows with mix progress, for example 0.1 / 0.2 = 0.5; past 1 it
                // is capped and the previous entry is released, so mixing ends.
                float mixProgress = entry.j / entry.k;
                alpha = mixProgress * entry.m;
                if (alpha >= 1.0F)
                {
                    alpha = 1.0F;
                    state.f.a(entry.b);
                    entry.b = null;
                }
                entry.c.a(currentSkeleton, lastTime, time, loop,
                        events, alpha);
            }
            int eventCount = events.b;
            for (int j = 0; j < eventCount; j++) {
                Event event = (Event)events.a(j);
                if (entry.l != null) {
                    entry.l.a(event);
                }

                for (int n = 0; n < listenerCount; n++) {
                    AnimationState.AnimationStateListener listener = (
                            (AnimationState.AnimationStateListener)state.d
                                    .a(n));
                    listener.a(event);
                }
            }

            // Looping: a wrap shows as the remainder dropping, e.g. end 1, last 0.98, now 1.01
            // gives 0.98 > 0.01. Non-looping: fires only on the step that crosses the end. With
            // end 0 a looping track never matches, since NaN compares false.
            if ((loop) ? lastTime % endTime > time % endTime : (lastTime < endTime) && (time >= endTime)) {
                if (entry.l != null) {
                    entry.l.a();
                }
                int completeListenerCount = state.d.b;
                for (int j = 0; j < completeListenerCount; j++) {
                    AnimationState.AnimationStateListener listener = (
                            (AnimationState.AnimationStateListener)state.d
                                    .a(j));
                    listener.a();
                }
            }

            // Carrying time forward makes the next call report only events from the new interval.
            entry.g = entry.f;
        }

        //Updating bounding box

        this.bounds.a(this.skeleton);
        boolean flag;
        // The flag is cleared on read, so each completion is reported once.
        if (this.completed)
        {
            flag = true;
            this.completed = false;
        }
        else
        { flag = false;}
        return flag;
    }

    public static void draw(PolygonSpriteBatch batch, Skeleton skeleton)
    {
        if(GameBitmap.debugDraw)
        {
            Logger.log("skeleton:"+skeleton.a.a,(short) 1);
        }
        renderer.a(batch,skeleton);
    }


    /**
     * The absolute value keeps playback forward; -2 acts as 2.
     */
    public final void setTimeScale(float scale) { this.timeScale = Math.abs(scale);}

}
