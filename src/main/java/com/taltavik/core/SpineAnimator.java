/*
 * Wraps one Spine skeleton and its animation state. Constructors build the skeleton either from
 * given SkeletonData or from an atlas and JSON under path/folderName. Each flips it on Y and
 * attaches a listener that forwards Spine events to dispatchEvent and records completions. Callers
 * choose an animation by name or by name-hash id, then call update once per frame. update advances
 * by a fixed step, poses the skeleton, refreshes bounds and reports a completion. draw renders any
 * skeleton through a renderer shared by all instances.
 */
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

public final class SpineAnimator
{
    /**
     * Static and shared by every instance. It is first read when the class initializes, so
     * GameManager.instance must already exist then. Each constructor re-reads it, so draw uses the
     * renderer current at the last construction.
     */
    static SkeletonRenderer renderer = GameManager.instance.skeletonRenderer;
    /**
     * Refreshed with AABB data on every update call.
     */
    public SkeletonBounds bounds = new SkeletonBounds();
    boolean initialized = false;
    public TextureAtlas atlas;
    public Skeleton skeleton;
    public AnimationStateData stateData;
    public AnimationState animationState;
    private float timeScale;
    /**
     * Set by the listener's complete callback and consumed, then cleared, by update.
     */
    boolean completed;
    public GameScreen eventHandler;
    public String currentAnimationName;
    String name;
    public SkeletonJson json;
    public SpotGame eventSink;

    /**
     * eventSink stays null here, so events reach only the GameScreen handler.
     */
    public SpineAnimator(GameScreen eventHandler, TextureAtlas atlas, SkeletonData data)
    {

        renderer = GameManager.instance.skeletonRenderer;
        this.atlas = atlas;
        this.skeleton = new Skeleton(data);
        this.skeleton.setFlipY(true);

        this.stateData = new AnimationStateData(skeleton.getData());
        this.animationState = new AnimationState(this.stateData);
        this.animationState.addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public final void event(AnimationState.TrackEntry entry, Event event) {dispatchEvent(event);}

            @Override
            public final void complete(AnimationState.TrackEntry entry) {completed = true;}
        });
        this.timeScale = 1.0F;
        this.completed = false;

        this.eventHandler = eventHandler;
        currentAnimationName = "";
    }

    /**
     * When folderName is null it is derived from Path. For example, Path "hero" gives folderName
     * "hero", so hero/hero.atlas and hero/hero.json are loaded. A Path containing a slash yields
     * the text from its last slash onward.
     */
    public SpineAnimator(String Path,String folderName,float scale,GameScreen eventHandler)
    {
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
        // setScale must come before readSkeletonData, since scaling is applied while the data is
        // read.
        json = new SkeletonJson(this.atlas);
        json.setScale(scale);

        this.skeleton = new Skeleton(json.readSkeletonData(Gdx.files.internal(Path+"/"+folderName+".json")));
        this.skeleton.setFlipY(true);

        this.stateData = new AnimationStateData(skeleton.getData());
        this.animationState = new AnimationState(this.stateData);
        this.animationState.addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public final void event(AnimationState.TrackEntry entry, Event event) {dispatchEvent(event);}

            @Override
            public final void complete(AnimationState.TrackEntry entry) {completed = true;}
        });
        this.timeScale = 1.0F;
        this.completed = false;
        this.eventHandler = eventHandler;
        this.currentAnimationName = "";
    }

    /**
     * Unlike the other path constructor, folderName is used as given and events go to the SpotGame
     * sink; eventHandler stays null.
     */
    public SpineAnimator(String path,String folderName,float scale,SpotGame eventSink)
    {
        name = folderName;

        renderer = GameManager.instance.skeletonRenderer;

        this.atlas = GameBitmap.loadAtlas(path+"/"+folderName+".atlas");
        json = new SkeletonJson(this.atlas);
        json.setScale(scale);

        this.skeleton = new Skeleton(json.readSkeletonData(Gdx.files.internal(path+"/"+folderName+".json")));
        this.skeleton.setFlipY(true);

        this.stateData = new AnimationStateData(this.skeleton.getData());
        this.animationState = new AnimationState(this.stateData);
        this.animationState.addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public final void event(AnimationState.TrackEntry entry, Event event) {dispatchEvent(event);}

            @Override
            public final void complete(AnimationState.TrackEntry entry) {completed = true;}
        });
        this.timeScale = 1.0F;
        this.completed = false;
        this.eventSink = eventSink;
        this.currentAnimationName = "";
    }

    /**
     * The screen handler receives the event's int and float, and the sink receives only the int.
     * If both fields are set, both are called.
     */
    public final void dispatchEvent(Event event)
    {
        if (this.eventHandler != null) { this.eventHandler.onScrollInput(event.getInt(), event.getFloat()); }
        if (this.eventSink != null) { this.eventSink.onStep(event.getInt()); }
    }

    /**
     * Both ids are matched against animation name hashes through findAnimation. duration is
     * multiplied by 60 before being stored, so 0.5 is stored as 30. An unmatched id throws
     * IllegalArgumentException.
     */
    public final void setMix(int fromIndex, int toIndex, float duration)
    {
        Animation fromAnimation = findAnimation(fromIndex);
        Animation toAnimation = findAnimation(toIndex);
        AnimationStateData data = this.stateData;
        float mixFrames = duration * 60.0F;
        if (fromAnimation == null) { throw new IllegalArgumentException("from cannot be null."); }
        if (toAnimation == null) { throw new IllegalArgumentException("to cannot be null."); }
        data.setMix(fromAnimation, toAnimation, mixFrames);
    }

    /**
     * currentAnimationName is assigned before any check, so it keeps the requested name even when
     * the lookup throws.
     */
    public final void setAnimation(String animationName, boolean loop)
    {
        this.currentAnimationName = animationName;
        AnimationState state = this.animationState;
        SkeletonData skeletonData = state.getData().getSkeletonData();
        if (animationName == null) { throw new IllegalArgumentException("animationName cannot be null.");}
        Array<Animation> animations = skeletonData.getAnimations();
        int count = animations.size;
        int index = 0;
        Animation animation;
        // Linear search by exact name; animation ends up null only when every entry has been
        // compared without a match.
        while (true)
        {
            if (index >= count) {animation = null; break;}
            animation = animations.get(index);
            if (animation.getName().equals(animationName))     break;
            index++;
        }
        if (animation == null) { throw new IllegalArgumentException("Animation not found: " + animationName); }
        // Track 0 is the only track used, so a new animation replaces the current one instead of
        // layering over it.
        state.setAnimation(0, animation, loop);
    }
    public final void setAnimationByIndex(int index, boolean loop)
    {
        AnimationState state = this.animationState;
        Animation animation = findAnimation(index);
        if (animation == null) { throw new IllegalArgumentException("Animation not found: " + index); }
        // Uses the same track 0 as setAnimation, but resolves the animation by hash id.
        state.setAnimation(0, animation, loop);
    }

    /**
     * The animation whose name hashes to id (PlatformService.stringHash), or null.
     */
    final Animation findAnimation(int id)
    {
        Array<Animation> animations = this.stateData.getSkeletonData().getAnimations();
        // Entries are scanned in skeleton order, so if two names share a hash the earlier one is
        // returned.
        for (int i = 0; i < animations.size; i++) {
            if (PlatformService.stringHash(animations.get(i).getName()) == id) { return animations.get(i); }
        }
        return null;
    }

    public final boolean update()
    {
        this.skeleton.updateWorldTransform();
        AnimationState state = this.animationState;
        // A fixed 1/60 s step scaled by timeScale; the state applies its own factor on top, so at
        // timeScale 2 and factor 1 each call advances 0.0333 whatever the real frame time. Events
        // and completions reach the listener added in the constructor.
        state.update(0.016666668F * this.timeScale);
        state.apply(this.skeleton);

        //Updating bounding box

        this.bounds.update(this.skeleton, true);
        // Reports true at most once per completion because the flag is cleared here. Several
        // completions within one step collapse into a single true.
        boolean flag;
        if (this.completed)
        {
            flag = true;
            this.completed = false;
        }
        else
        { flag = false;}
        return flag;
    }

    /**
     * Static, so it can draw any skeleton with the shared renderer. When debugDraw is on, each
     * call logs the skeleton's data name.
     */
    public static void draw(PolygonSpriteBatch batch, Skeleton skeleton)
    {
        if(GameBitmap.debugDraw)
        {
            Logger.log("skeleton:"+skeleton.getData().getName(),(short) 1);
        }
        renderer.draw(batch,skeleton);
    }


    /**
     * Negative values are made positive, e.g. -2 becomes 2, so this setter never runs animations
     * backward.
     */
    public final void setTimeScale(float scale) { this.timeScale = Math.abs(scale);}

}
