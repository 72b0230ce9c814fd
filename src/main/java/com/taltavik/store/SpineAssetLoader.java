/*
 * Loads Spine skeletons with their texture atlases, sprite-sheet arrays and single bitmaps into
 * public static fields, and later releases some of them. Other code calls a load method, then
 * reads the fields directly. Each skeleton follows the same path: the atlas is loaded first, a
 * SkeletonJson built on that atlas is given a scale, and the skeleton.json beside the atlas is
 * read. Boss and enemy groups are picked by tile ID in switch statements. A null skeleton field is
 * what marks a group as not loaded: load methods test it before loading, and unload methods test
 * it, hand the atlas to MathUtil.disposeAtlasOnGlThread, clear both fields and stop the sound ids
 * that the matching load started.
 */
package com.taltavik.store;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.taltavik.camera.MathUtil;
import com.taltavik.camera.Point3D;
import com.taltavik.core.GameBitmap;

import java.io.IOException;

/**
 * Every member is static, so there is one shared copy of each asset. A field stays null until its
 * load method runs, and goes back to null after its unload method runs. Callers must check the
 * field or keep the load and unload order.
 */
public final class SpineAssetLoader
{

    /**
     * Frame sheets returned by SpriteSheetLoader.loadSprites for the ground explosion. Only
     * loadGroundExplosion assigns this field.
     */
    public static com.taltavik.core.SpriteSheetLoader[] BLAST_SKELETONS;


    /**
     * If reading fails, the stack trace is printed and BLAST_SKELETONS keeps its previous value,
     * which is null on a first load.
     */
    public static void loadGroundExplosion()
    {
        try
        {
            // Paths given to SpriteSheetLoader and the GameBitmap constructor begin with "/".
            // Atlas and skeleton.json paths have no leading slash, because those go to
            // GameBitmap.loadAtlas and Gdx.files.internal.
            BLAST_SKELETONS = com.taltavik.core.SpriteSheetLoader.loadSprites("/Images/GameObjects/Blast/ground_explosion");
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * The spider atlas and its skeleton are set together by loadSpiderAssets and cleared together
     * by unloadSpiderAssets.
     */
    public static  TextureAtlas spiderAtlas;
    public static SkeletonData spiderSkeleton;

    /**
     * This method loads without checking anything, so calling it again replaces both fields. In
     * this class the guard is in the caller: loadSemiBossAssets calls it only while spiderSkeleton
     * is null.
     */
    public static void loadSpiderAssets()
    {
        spiderAtlas = com.taltavik.core.GameBitmap.loadAtlas("Images/GameObjects/Spider/skeleton.atlas");
        SkeletonJson json = new SkeletonJson(spiderAtlas);
        // The scale must be set before readSkeletonData, because the Spine reader applies it to
        // bone positions and attachment sizes as it parses. Here every length in the JSON becomes
        // 0.47 of its authored size.
        json.setScale(0.47f);
        // The atlas has to be loaded before this call, because the SkeletonJson resolves the
        // skeleton's attachments against the atlas it was built with.
        spiderSkeleton = json.readSkeletonData(Gdx.files.internal(("Images/GameObjects/Spider/skeleton.json")));

        // SoundManager.soundMap is created here if it does not exist yet, before the first
        // playSound call below.
        if(SoundManager.soundMap==null)
            SoundManager.soundMap=new com.taltavik.core.KeyValueStore();

        // These three spider sounds are started whatever GameManager.soundEnabled is, unlike the
        // semi-boss sounds. unloadSpiderAssets stops the same three ids.
        SoundManager.playSound(AnimationIds.smallSpiderWalkSoundId,"/Audio/Gameplay/Spider/small_spider_walk.ogg",-1);
        if(SoundManager.soundMap==null)
        SoundManager.soundMap=new com.taltavik.core.KeyValueStore();
        SoundManager.playSound(AnimationIds.spiderSitShootSoundId,"/Audio/Gameplay/Spider/spider_sit_shoot.ogg",-1);
        SoundManager.playSound(AnimationIds.spiderBigWalkSoundId,"/Audio/Gameplay/Spider/spider_big_walk.ogg",-1);
    }

    /**
     * The atlas null check makes a second call do nothing. Clearing spiderSkeleton lets a later
     * loadSemiBossAssets see the spider as unloaded and load it again.
     */
    public static void unloadSpiderAssets()
    {
        if(spiderAtlas!=null)
        {
            // The atlas is not disposed directly here; it is passed to
            // MathUtil.disposeAtlasOnGlThread before the field is dropped.
            MathUtil.disposeAtlasOnGlThread(spiderAtlas);
            spiderAtlas=null;
            spiderSkeleton=null;
            SoundManager.stopSound(AnimationIds.smallSpiderWalkSoundId);
            SoundManager.stopSound(AnimationIds.spiderSitShootSoundId);
            SoundManager.stopSound(AnimationIds.spiderBigWalkSoundId);
        }
    }

    /**
     * The bori atlas and skeleton are set only by loadBoriAssets. No method in this class sets
     * them back to null.
     */
    public static TextureAtlas boriAtlas;
    public static  SkeletonData boriSkeleton;
    /**
     * Package-private, unlike the other loaders. A scale of 1 keeps the sizes authored in the JSON
     * unchanged.
     */
    static void loadBoriAssets() {
        boriAtlas= com.taltavik.core.GameBitmap.loadAtlas("Images/GameObjects/Other/general/bori2Skeleton/skeleton.atlas");
        SkeletonJson json = new SkeletonJson(boriAtlas);
        json.setScale(1f);
        boriSkeleton = json.readSkeletonData(Gdx.files.internal(("Images/GameObjects/Other/general/bori2Skeleton/skeleton.json")));

    }

    /**
     * The smoke atlas and skeleton, loaded through finishBossLoading and released by
     * unloadSmokeAssets.
     */
    public static TextureAtlas smokeAtlas;
    public static SkeletonData smokeSkeleton;

    /**
     * This method loads without checking whether the smoke is already loaded, so each call
     * replaces both fields. The 0.2 scale draws the smoke at one fifth of its authored size.
     */
    public static  void loadSmokeAssets(){
        smokeAtlas=com.taltavik.core.GameBitmap.loadAtlas("Images/GameObjects/smokeReference/skeleton.atlas");
        SkeletonJson json = new SkeletonJson(smokeAtlas);
        json.setScale(0.2f);
        smokeSkeleton = json.readSkeletonData(Gdx.files.internal(("Images/GameObjects/smokeReference/skeleton.json")));
    }

    public static void unloadSmokeAssets()
    {
        // The atlas null check makes repeated unloads harmless. Both fields are cleared together,
        // so they are either both set or both null.
        if(smokeAtlas!=null)
        {
            MathUtil.disposeAtlasOnGlThread(smokeAtlas);
            smokeAtlas=null;
            smokeSkeleton=null;
        }
    }

    /**
     * Loads the pause-screen and game-over images, and computes the store panel sizes and button
     * positions from GameManager.screenWidth and screenHeight. Those values are read once, when
     * this runs, so the screen size must already be known; a later size change does not move
     * anything.
     */
    public static void loadGuiImages() {
        pauseScreenImage = new com.taltavik.core.GameBitmap("/Images/GUI/GamePlayView/PauseScreen/pause-screen.png", (byte) 0);
        gameOverCardImage = new com.taltavik.core.GameBitmap("/Images/GUI/GamePlayView/gameover/card2.png", (byte) 0);
        dogTagsImage1 = new com.taltavik.core.GameBitmap("/Images/GUI/GamePlayView/gameover/dogtags1.png", (byte) 0);
        dogTagsImage2 = new com.taltavik.core.GameBitmap("/Images/GUI/GamePlayView/gameover/dogTags2.png", (byte) 0);
        yellowBackgroundImage = new com.taltavik.core.GameBitmap("/Images/GUI/GamePlayView/gameover/yellow.png", (byte) 0);

        // On a 1280 by 720 screen the three panels get (384, 288), (806.4, 288) and (512, 122.4).
        // All of them are fractions of the screen size, so their proportions stay the same on any
        // resolution.
        leftPanelSize=new com.taltavik.camera.Point3D(com.taltavik.camera.GameManager.screenWidth *0.3f,com.taltavik.camera.GameManager.screenHeight*0.4f);
        rightPanelSize = new com.taltavik.camera.Point3D(com.taltavik.camera.GameManager.screenWidth *0.63f,com.taltavik.camera.GameManager.screenHeight*0.4f);
        lowerPanelSize=new com.taltavik.camera.Point3D(com.taltavik.camera.GameManager.screenWidth *0.4f,com.taltavik.camera.GameManager.screenHeight*0.17f);

        buyButtonImage=new com.taltavik.core.GameBitmap("/Images/GUI/StoreView/buy.png", (byte) 0);
        cancelButtonImage=new com.taltavik.core.GameBitmap("/Images/GUI/StoreView/cancel.png", (byte) 0);

        // Half of each image's width is subtracted, so each button is centred on 40 percent or 60
        // percent of the screen width. For example, a 200-wide buy image on a 1280 by 720 screen
        // is placed at x = 512 - 100 = 412, y = 432. Both images must be loaded before this line,
        // since their widths are read here.
        buyButtonPosition=new com.taltavik.camera.Point3D(com.taltavik.camera.GameManager.screenWidth*0.40f- buyButtonImage.getWidth()/2, com.taltavik.camera.GameManager.screenHeight*0.6f);
        cancelButtonPosition = new com.taltavik.camera.Point3D(com.taltavik.camera.GameManager.screenWidth*0.60f- cancelButtonImage.getWidth()/2, com.taltavik.camera.GameManager.screenHeight*0.6f);

    }

    /**
     * Walks the tile IDs of a level and loads each semi-boss that appears, once. Several IDs map
     * to the same boss, and the null check on its skeleton skips the load when it is already
     * there. For example, {4, 565, 348} loads the helicopter on 4, only logs on 565, and loads the
     * bull on 348. IDs with no case fall through to default and are ignored.
     */
    public static void loadSemiBossAssets(short[] enemyTileIDs)
    {
        // Logs LevelSelectScreen.selectedLevel once per call, before any boss is loaded.
        com.taltavik.core.Logger.log("-----------Level: "+ LevelSelectScreen.selectedLevel+"---------------------",(short)1);
        for (int i = 0; i < enemyTileIDs.length; i++)
        {
            switch (enemyTileIDs[i])
            {
                case 4:
                case 565:
                case 566:
                    if(helicopterSkeleton==null)
                    {
                        helicopterAtlas= com.taltavik.core.GameBitmap.loadAtlas("Images/GameObjects/semi_boss/HeliCopter/skeleton.atlas");
                        SkeletonJson json = new SkeletonJson(helicopterAtlas);
                        json.setScale(0.3f);
                        helicopterSkeleton = json.readSkeletonData(Gdx.files.internal(("Images/GameObjects/semi_boss/HeliCopter/skeleton.json")));
                        if (SoundManager.soundMap == null)
                            SoundManager.soundMap = new com.taltavik.core.KeyValueStore();
                        // The helicopter sounds start only if sound is enabled at load time.
                        // unloadSemiBossAssets calls stopSound for both ids either way. The blades
                        // get -1 and the missile gets 1 as the third argument, the same split used
                        // for the bike and the bull.
                        if(GameManager.soundEnabled) {

                            SoundManager.playSound(AnimationIds.helicopterBladesSoundId, "/Audio/Gameplay/Helicopter/helicopter_blades.ogg", -1);
                            SoundManager.playSound(AnimationIds.missileLaunchSoundId, "/Audio/Gameplay/Helicopter/missile_launch_fx.ogg", 1);

                        }
                    }
                    // This log line is written every time one of these IDs appears, including when
                    // the skeleton was already loaded.
                    com.taltavik.core.Logger.log("Semi Boss Loaded... HElicopter",(short)1);
                    break;

                case 5:

                case 563:
                case 564:
                    // The tank and the two-gun tank both call SoundManager.loadTankAudio when they
                    // load. Their unload cases stop no sounds.
                    if(tankSkeleton==null)
                    {
                        tankAtlas= com.taltavik.core.GameBitmap.loadAtlas("Images/GameObjects/semi_boss/EnemyTank/skeleton.atlas");
                        SkeletonJson json = new SkeletonJson(tankAtlas);
                        json.setScale(0.18f);
                        tankSkeleton = json.readSkeletonData(Gdx.files.internal(("Images/GameObjects/semi_boss/EnemyTank/skeleton.json")));
                        com.taltavik.store.SoundManager.loadTankAudio();
                    }
                    com.taltavik.core.Logger.log("Semi Boss Loaded... Big Tank",(short)1);

                    break;


                case 137:
                    // The bike is the only semi-boss matched by a single ID, 137.
                    if(bikeSkeleton==null)
                    {
                        bikeAtlas= com.taltavik.core.GameBitmap.loadAtlas("Images/GameObjects/semi_boss/MajorBike/skeleton.atlas");
                        SkeletonJson json = new SkeletonJson(bikeAtlas);
                        json.setScale(0.3f);
                        bikeSkeleton = json.readSkeletonData(Gdx.files.internal(("Images/GameObjects/semi_boss/MajorBike/skeleton.json")));
                        if (SoundManager.soundMap == null)
                            SoundManager.soundMap = new com.taltavik.core.KeyValueStore();
                        // The same pattern as the helicopter: the map is created if missing, and
                        // the two bike sounds start only while GameManager.soundEnabled is true.
                        if(GameManager.soundEnabled)
                        {
                            SoundManager.playSound(AnimationIds.bikeRunSoundId, "/Audio/Gameplay/bike/bike_run.ogg", -1);
                            SoundManager.playSound(AnimationIds.wheeleeSoundId, "/Audio/Gameplay/bike/wheelee.ogg", 1);
                        }
                    }
                    com.taltavik.core.Logger.log("Semi Boss Loaded... Major Bike",(short)1);

                    break;


                case 154:
                case 155:
                case 156:
                    if(twoGunTankSkeleton==null)
                    {
                        twoGunTankAtlas= com.taltavik.core.GameBitmap.loadAtlas("Images/GameObjects/semi_boss/EnemyWithTwoGuns/skeleton.atlas");
                        SkeletonJson json = new SkeletonJson(twoGunTankAtlas);
                        json.setScale(0.2f);
                        twoGunTankSkeleton = json.readSkeletonData(Gdx.files.internal(("Images/GameObjects/semi_boss/EnemyWithTwoGuns/skeleton.json")));
                        SoundManager.loadTankAudio();
                    }
                    com.taltavik.core.Logger.log("Semi Boss Loaded... GUN Tank",(short)1);

                    break;
                case 157:
                case 171:
                case 172:
                    // The spider is guarded here because loadSpiderAssets itself does not check.
                    // Unlike the other cases, this one writes no log line.
                    if(spiderSkeleton==null)
                        loadSpiderAssets();
                    break;

                case 348:
                    if(bullSkeleton==null)
                    {
                        bullAtlas= com.taltavik.core.GameBitmap.loadAtlas("Images/GameObjects/semi_boss/Bull/skeleton.atlas");
                        SkeletonJson json = new SkeletonJson(bullAtlas);
                        json.setScale(0.13f);
                        bullSkeleton = json.readSkeletonData(Gdx.files.internal(("Images/GameObjects/semi_boss/Bull/skeleton.json")));
                        if (SoundManager.soundMap == null)
                            SoundManager.soundMap = new com.taltavik.core.KeyValueStore();

                        // The angry sound gets 1 and the run sound gets -1. Both are stopped in
                        // the bull's unload case.
                        if(GameManager.soundEnabled) {

                            SoundManager.playSound(AnimationIds.bullAngrySoundId, "/Audio/Gameplay/Bull/bull_boss_angry.ogg", 1);
                            SoundManager.playSound(AnimationIds.bullRunSoundId, "/Audio/Gameplay/Bull/bull_boss_run.ogg", -1);
                        }

                    }
                    com.taltavik.core.Logger.log("Semi Boss Loaded... BULL",(short)1);

                    break;

                case 579:
                case 580:
                case 581:
                    // The guard checks smallPlaneSkeleton, but the atlas goes into
                    // mediumPlaneAtlas. unloadSemiBossAssets disposes that same field for IDs 579
                    // to 581.
                    if(smallPlaneSkeleton==null)
                    {
                        mediumPlaneAtlas= com.taltavik.core.GameBitmap.loadAtlas("Images/GameObjects/semi_boss/SmallPlane/skeleton.atlas");
                        SkeletonJson json = new SkeletonJson(mediumPlaneAtlas);
                        json.setScale(0.15f);
                        smallPlaneSkeleton = json.readSkeletonData(Gdx.files.internal(("Images/GameObjects/semi_boss/SmallPlane/skeleton.json")));
                        SoundManager.loadPlaneAudio();
                    }
                    com.taltavik.core.Logger.log("Semi Boss Loaded... Small Plane",(short)1);
                    break;

                default:
                    break;
            }
        }
    }


    /**
     * Loads all four normal-enemy groups on every call, whatever the level holds, after
     * GameBitmap.loadPackage has run. Each group gets its own SkeletonJson because each needs a
     * different scale. Release is done per tile ID by unloadNormalEnemyAssets.
     */
    public static void loadNormalEnemyAssets(){
        com.taltavik.core.GameBitmap.loadPackage("Images/GameObjects/normal_enemies/package");
        majorAtlas=com.taltavik.core.GameBitmap.loadAtlas("Images/GameObjects/normal_enemies/Major/skeleton.atlas");
        SkeletonJson json = new SkeletonJson(majorAtlas);
        json.setScale(0.45f);
        majorSkeleton = json.readSkeletonData(Gdx.files.internal(("Images/GameObjects/normal_enemies/Major/skeleton.json")));
        // Writes the runtime's free and total heap to the log after the Major loads, so memory use
        // can be compared with the rest of the load.
        com.taltavik.core.Logger.log("........ free memory: "+Runtime.getRuntime().freeMemory()+ " total memory: "+Runtime.getRuntime().totalMemory()+".....",(short)1);

        shieldManAtlas=com.taltavik.core.GameBitmap.loadAtlas("Images/GameObjects/normal_enemies/ShieldMan/skeleton.atlas");
        SkeletonJson json1 = new SkeletonJson(shieldManAtlas);
        json1.setScale(0.15f);
        shieldManSkeleton = json1.readSkeletonData(Gdx.files.internal(("Images/GameObjects/normal_enemies/ShieldMan/skeleton.json")));

        macheteManAtlas=com.taltavik.core.GameBitmap.loadAtlas("Images/GameObjects/normal_enemies/MacheteMan/skeleton.atlas");
        SkeletonJson json2 = new SkeletonJson(macheteManAtlas);
        json2.setScale(0.13f);
        macheteManSkeleton = json2.readSkeletonData(Gdx.files.internal(("Images/GameObjects/normal_enemies/MacheteMan/skeleton.json")));

        bazookaManAtlas=com.taltavik.core.GameBitmap.loadAtlas("Images/GameObjects/normal_enemies/BazookaMan/skeleton.atlas");
        SkeletonJson json4 = new SkeletonJson(bazookaManAtlas);
        json4.setScale(0.12f);
        bazookaManSkeleton = json4.readSkeletonData(Gdx.files.internal(("Images/GameObjects/normal_enemies/BazookaMan/skeleton.json")));
    }

    /**
     * Releases the normal-enemy groups named by the given tile IDs; other groups stay loaded. For
     * example, {22, 18, 35} disposes Major on 22, finds majorSkeleton already null on 18 and skips
     * it, then disposes MacheteMan on 35. IDs with no case are ignored, since the switch has no
     * default.
     */
    public static void unloadNormalEnemyAssets(short[] enemyTileIDs) {
        for (int i = 0; i <enemyTileIDs.length; i++) {
            com.taltavik.core.Logger.log("Loading enemy tileID: "+enemyTileIDs[i], (short) 1);
            switch (enemyTileIDs[i]) {
                //Major
                case 22:
                case 25:
                case 18:
                    // The skeleton null check is the guard, so duplicate IDs in the array dispose
                    // the atlas only once.
                    if(majorSkeleton!=null)
                    {
                        com.taltavik.camera.MathUtil.disposeAtlasOnGlThread(majorAtlas);
                        majorAtlas=null;
                        majorSkeleton=null;
                    }
                    break;

                //--ShieldMan
                case 19:
                case 24:
                case 26:
                case 52:
                case 53:

                    if(shieldManSkeleton!=null)
                    {
                        com.taltavik.camera.MathUtil.disposeAtlasOnGlThread(shieldManAtlas);
                        shieldManAtlas=null;
                        shieldManSkeleton=null;
                    }
                    break;

                //Machete Man
                case 35:
                case 36:
                    if(macheteManSkeleton!=null)
                    {
                        com.taltavik.camera.MathUtil.disposeAtlasOnGlThread(macheteManAtlas);
                        macheteManAtlas=null;
                        macheteManSkeleton=null;
                    }
                    break;

                //Bazooka Man
                case 20:
                case 21:
                case 27:
                case 28:
                case 23:
                    if(bazookaManSkeleton!=null)
                    {
                        com.taltavik.camera.MathUtil.disposeAtlasOnGlThread(bazookaManAtlas);
                        bazookaManAtlas=null;
                        bazookaManSkeleton=null;
                    }
                    break;
            }
        }


    }



    /**
     * Uses the same tile ID to boss mapping as loadSemiBossAssets and reverses it. For each ID it
     * disposes the atlas, clears both fields and stops the sounds that boss started. Once a
     * skeleton is null, later duplicate IDs skip that boss.
     */
    public static void unloadSemiBossAssets(short[] enemyTileIDs) {
        for (int i = 0; i <enemyTileIDs.length; i++) {
            com.taltavik.core.Logger.log("Loading enemy tileID: "+enemyTileIDs[i], (short) 1);

            switch (enemyTileIDs[i]) {

                    //Heli copter
                case 4:
                case 565:
                case 566:
                    if(helicopterSkeleton!=null)
                    {
                        com.taltavik.camera.MathUtil.disposeAtlasOnGlThread(helicopterAtlas);
                        helicopterAtlas=null;
                        helicopterSkeleton=null;
                        // stopSound runs only inside the guard, so each id is stopped once per
                        // unload, whether or not its sound was started.
                        SoundManager.stopSound(AnimationIds.helicopterBladesSoundId);
                        SoundManager.stopSound(AnimationIds.missileLaunchSoundId);
                    }
                    break;

                case 5:
                case 563:
                case 564:

                    if(tankSkeleton!=null)
                    {
                        com.taltavik.camera.MathUtil.disposeAtlasOnGlThread(tankAtlas);
                        tankAtlas=null;
                        tankSkeleton=null;
                    }
                    break;

                //--gun tank
                case 154:
                case 155:
                case 156:
                    if(twoGunTankSkeleton!=null)
                    {
                        com.taltavik.camera.MathUtil.disposeAtlasOnGlThread(twoGunTankAtlas);
                        twoGunTankAtlas=null;
                        twoGunTankSkeleton=null;
                    }
                    break;

                case 137:
                    if(bikeSkeleton!=null)
                    {
                        com.taltavik.camera.MathUtil.disposeAtlasOnGlThread(bikeAtlas);
                        bikeAtlas=null;
                        bikeSkeleton=null;
                        SoundManager.stopSound(AnimationIds.bikeRunSoundId);
                        SoundManager.stopSound(AnimationIds.wheeleeSoundId);
                    }
                    break;

                case 348:
                    if(bullSkeleton!=null)
                    {
                        com.taltavik.camera.MathUtil.disposeAtlasOnGlThread(bullAtlas);
                        bullAtlas=null;
                        bullSkeleton=null;
                        SoundManager.stopSound(AnimationIds.bullAngrySoundId);
                        SoundManager.stopSound(AnimationIds.bullRunSoundId);
                    }
                    break;

                case 579:
                case 580:
                case 581:
                    if(smallPlaneSkeleton!=null)
                    {
                        // mediumPlaneAtlas is the atlas that the small-plane load stored, so the
                        // plane is released as a pair with smallPlaneSkeleton.
                        MathUtil.disposeAtlasOnGlThread(mediumPlaneAtlas);
                        mediumPlaneAtlas=null;
                        smallPlaneSkeleton=null;
                        SoundManager.stopPlaneAudio();
                    }
                    break;

                case 157:
                case 171:
                case 172:
                    // There is no guard here, because unloadSpiderAssets checks spiderAtlas
                    // itself. Repeated spider IDs therefore do nothing after the first one.
                    unloadSpiderAssets();
                    break;
            }
        }


    }


    //-------------------------------------------NormalEnemy variables--------------------------------

    //--Major
    public static  TextureAtlas majorAtlas;
    /**
     * Set by loadNormalEnemyAssets. Cleared together with majorAtlas by unloadNormalEnemyAssets
     * for tile IDs 18, 22 and 25.
     */
    public static  SkeletonData majorSkeleton;


    //--Shield Man
    public static  TextureAtlas shieldManAtlas;
    /**
     * Cleared together with shieldManAtlas for tile IDs 19, 24, 26, 52 and 53.
     */
    public static  SkeletonData shieldManSkeleton;


    //---MacheteMan
    public static  TextureAtlas macheteManAtlas;
    /**
     * Cleared together with macheteManAtlas for tile IDs 35 and 36.
     */
    public static  SkeletonData macheteManSkeleton;

    //--BazookaMan
    public static  TextureAtlas bazookaManAtlas;
    /**
     * Cleared together with bazookaManAtlas for tile IDs 20, 21, 23, 27 and 28.
     */
    public static  SkeletonData bazookaManSkeleton;

    //---------------------------------------------SemiBoss Variables---------------------------------
    public static  TextureAtlas twoGunTankAtlas;
    /**
     * Loaded and released for tile IDs 154, 155 and 156. It stays null until one of those IDs
     * reaches loadSemiBossAssets.
     */
    public static  SkeletonData twoGunTankSkeleton;

    //---Tank
    public static  TextureAtlas tankAtlas;
    /**
     * Loaded and released for tile IDs 5, 563 and 564.
     */
    public static  SkeletonData tankSkeleton;


    //---HeliCopter
    public static  TextureAtlas helicopterAtlas;
    /**
     * Loaded and released for tile IDs 4, 565 and 566.
     */
    public static  SkeletonData helicopterSkeleton;


    //--Major Bike

    public static  TextureAtlas bikeAtlas;
    /**
     * Loaded and released for tile ID 137 only.
     */
    public static  SkeletonData bikeSkeleton;


    //---Bull

    public static  TextureAtlas bullAtlas;
    /**
     * Loaded and released for tile ID 348 only.
     */
    public static  SkeletonData bullSkeleton;

    //Small plane

    public static  TextureAtlas mediumPlaneAtlas;
    /**
     * Loaded and released for tile IDs 579, 580 and 581. Its atlas is kept in mediumPlaneAtlas
     * above, not in a field with a matching name.
     */
    public static  SkeletonData smallPlaneSkeleton;

    /**
     * Assigned by loadGuiImages; no method here releases them.
     */
    public static GameBitmap pauseScreenImage,gameOverCardImage,dogTagsImage1,dogTagsImage2,yellowBackgroundImage;

    /**
     * Computed from the screen size each time loadGuiImages runs.
     */
    public static Point3D leftPanelSize,rightPanelSize,lowerPanelSize;

    public static GameBitmap buyButtonImage, cancelButtonImage;


    /**
     * Each holds the computed top-left point of its button, not its centre; the half-width is
     * already subtracted.
     */
    public static Point3D buyButtonPosition, cancelButtonPosition;


    /**
     * loadLevelAssets fills numbers 2, 3, 5, 6, 13 and 14. Each of those atlases is paired with
     * the skeleton of the same number on the next line.
     */
    public static TextureAtlas auxAtlas1, auxAtlas2, auxAtlas3, auxAtlas4, auxAtlas5, auxAtlas6, auxAtlas10, auxAtlas11, auxAtlas12, auxAtlas13, auxAtlas14;
    public static SkeletonData auxSkeleton1, auxSkeleton2, auxSkeleton3, auxSkeleton4, auxSkeleton5, auxSkeleton6, auxSkeleton10, auxSkeleton11, auxSkeleton12, auxSkeleton13, auxSkeleton14;
    /** Projectile skeleton (bullets.Enemy family) and the balloon skeleton (Flyer). */
    public static TextureAtlas projectileAtlas, balloonAtlas;
    public static SkeletonData projectileSkeleton, balloonSkeleton;
    public static TextureAtlas watchDialAtlas, watchBodyAtlas, vfxAtlas;
    public static SkeletonData watchDialSkeletonData, watchBodySkeletonData, vfxSkeletonData;
    /**
     * shadowImage is loaded by loadLevelAssets and storeButtonImage by loadStoreButton.
     */
    public static GameBitmap shadowImage, storeButtonImage, dogTagImage;
    /**
     * Computed once, on the first loadStoreButton call, from the screen size and the button image
     * size.
     */
    public static Point3D storeButtonPosition;
    /**
     * Filled by loadSprites inside one try block in loadLevelAssets. An IOException stops the
     * sheets that come after the failing one, which keep their previous values, null on a first
     * run.
     */
    public static com.taltavik.core.SpriteSheetLoader[] auxPanelDA, auxPanelDB, auxPanelDC, auxPanelDD, auxPanelDE, auxPanelDw, auxPanelDx, GUNNER_SPLASH, SIZZLE, DEAD_BALLOON_SKELETONS, JIGGLING_WORM_SKELETONS, taleEffectData, finaleEffectData, explosionStartEffect, explosionEndEffect;
    /**
     * Filled by SpriteSheetLoader.loadRegions in the same try block, so a failure earlier in that
     * block leaves them unset.
     */
    public static GameBitmap[] auxImagesB, auxImagesBR, auxImagesBq, auxImagesBr, auxImagesBs, auxImagesBu, auxImagesBv, auxImagesBy, auxImagesCA, auxImagesCC, auxImagesCY, auxImagesCZ, primaryIndicatorFrames, secondaryIndicatorFrames, indicatorOverlayFrames, coinFrames;
    /**
     * The single item images, loaded one per file from the Items folder after the try block in
     * loadLevelAssets.
     */
    public static GameBitmap auxImageBA, auxImageBB, auxImageBC, auxImageBD, auxImageBE, auxImageBF, auxImageBG, auxImageBH, auxImageBI, auxImageBJ;
    public static GameBitmap auxImageBK, auxImageBL, auxImageBM, auxImageBN, auxImageBO, auxImageBP, auxImageBQ, auxImageBU, auxImageBV, auxImageBW;
    public static GameBitmap auxImageBX, auxImageBY, auxImageBd, auxImageBe, auxImageBf, auxImageBg, auxImageBh, auxImageBi, auxImageBj, auxImageBk;
    public static GameBitmap auxImageBl, auxImageBm, auxImageBn, auxImageBo, auxImageBp, auxImageBw, auxImageBx, auxImageBz, auxImageCB, auxImageCD;
    public static GameBitmap auxImageCE, auxImageCF, auxImageCG, auxImageCH, auxImageCI, auxImageCK, auxImageCL, auxImageCM, auxImageCN, auxImageCO;
    public static GameBitmap auxImageCP, auxImageCQ, auxImageCR, auxImageCS, auxImageCT, auxImageCU, auxImageCV, auxImageCW, auxImageca, auxImagecb;
    public static GameBitmap auxImagecc, auxImagecd, auxImagece, auxImagecf, auxImagecg, auxImagech, auxImageci, auxImagecj, auxImageck, auxImagecl;
    public static GameBitmap auxImagecm, auxImagecn, auxImageco, auxImagecp, auxImagecq, auxImagecr, auxImagecs, auxImagect, auxImagecu, auxImagecv;
    public static GameBitmap auxImagecw, auxImagecx, auxImagecy, auxImagecz;

    /**
     * The skeletons, frame sheets and item images of the gameplay screen. The boss skeletons are
     * loaded by TileMap when their markers scroll in. Every level shares them, so they load once.
     */
    public static void loadLevelAssets() {
        // auxAtlas2 is the first field this method assigns, so it works as the loaded flag, and
        // every later call returns at once. If a new first assignment is added above it, this
        // check has to move to that field. Because the flag is set before the rest, an unchecked
        // failure part-way through would leave the remaining fields unset with no retry.
        if (auxAtlas2 != null) {
            return;
        }
        auxAtlas2 = GameBitmap.loadAtlas("Images/GameObjects/powerUpBox/skeleton.atlas");
        // The folder passed to readSkeleton must end with "/"; 0.5 halves every skeleton in this
        // method.
        auxSkeleton2 = readSkeleton(auxAtlas2, "Images/GameObjects/powerUpBox/", 0.5f);
        auxAtlas3 = GameBitmap.loadAtlas("Images/GameObjects/bonusItems/skeleton.atlas");
        auxSkeleton3 = readSkeleton(auxAtlas3, "Images/GameObjects/bonusItems/", 0.5f);
        auxAtlas5 = GameBitmap.loadAtlas("Images/GameObjects/explosionGroup/skeleton.atlas");
        auxSkeleton5 = readSkeleton(auxAtlas5, "Images/GameObjects/explosionGroup/", 0.5f);
        auxAtlas6 = GameBitmap.loadAtlas("Images/GameObjects/parachuteReward/skeleton.atlas");
        auxSkeleton6 = readSkeleton(auxAtlas6, "Images/GameObjects/parachuteReward/", 0.5f);
        auxAtlas13 = GameBitmap.loadAtlas("Images/GameObjects/fireCopter/skeleton.atlas");
        auxSkeleton13 = readSkeleton(auxAtlas13, "Images/GameObjects/fireCopter/", 0.5f);
        auxAtlas14 = GameBitmap.loadAtlas("Images/GameObjects/spineEffect/skeleton.atlas");
        auxSkeleton14 = readSkeleton(auxAtlas14, "Images/GameObjects/spineEffect/", 0.5f);
        projectileAtlas = GameBitmap.loadAtlas("Images/GameObjects/projectiles/skeleton.atlas");
        projectileSkeleton = readSkeleton(projectileAtlas, "Images/GameObjects/projectiles/", 0.5f);
        balloonAtlas = GameBitmap.loadAtlas("Images/GameObjects/balloon/skeleton.atlas");
        balloonSkeleton = readSkeleton(balloonAtlas, "Images/GameObjects/balloon/", 0.5f);
        shadowImage = new GameBitmap("/Images/GameObjects/shadow.png", (byte) 0);
        // The sheets and frame arrays share one try block, so the first IOException skips every
        // load after it in the block. Execution then continues below the catch, so the item images
        // still load.
        try {
            auxPanelDA = com.taltavik.core.SpriteSheetLoader.loadSprites("/Images/GameObjects/Effects/auxPanelDA");
            auxPanelDB = com.taltavik.core.SpriteSheetLoader.loadSprites("/Images/GameObjects/Effects/auxPanelDB");
            auxPanelDC = com.taltavik.core.SpriteSheetLoader.loadSprites("/Images/GameObjects/Effects/auxPanelDC");
            auxPanelDD = com.taltavik.core.SpriteSheetLoader.loadSprites("/Images/GameObjects/Effects/auxPanelDD");
            auxPanelDE = com.taltavik.core.SpriteSheetLoader.loadSprites("/Images/GameObjects/Effects/auxPanelDE");
            auxPanelDw = com.taltavik.core.SpriteSheetLoader.loadSprites("/Images/GameObjects/Effects/auxPanelDw");
            auxPanelDx = com.taltavik.core.SpriteSheetLoader.loadSprites("/Images/GameObjects/Effects/auxPanelDx");
            GUNNER_SPLASH = com.taltavik.core.SpriteSheetLoader.loadSprites("/Images/GameObjects/Effects/GUNNER_SPLASH");
            SIZZLE = com.taltavik.core.SpriteSheetLoader.loadSprites("/Images/GameObjects/Effects/SIZZLE");
            DEAD_BALLOON_SKELETONS = com.taltavik.core.SpriteSheetLoader.loadSprites("/Images/GameObjects/Effects/DEAD_BALLOON_SKELETONS");
            JIGGLING_WORM_SKELETONS = com.taltavik.core.SpriteSheetLoader.loadSprites("/Images/GameObjects/Effects/JIGGLING_WORM_SKELETONS");
            taleEffectData = com.taltavik.core.SpriteSheetLoader.loadSprites("/Images/GameObjects/Effects/taleEffectData");
            finaleEffectData = com.taltavik.core.SpriteSheetLoader.loadSprites("/Images/GameObjects/Effects/finaleEffectData");
            explosionStartEffect = com.taltavik.core.SpriteSheetLoader.loadSprites("/Images/GameObjects/Effects/explosionStartEffect");
            explosionEndEffect = com.taltavik.core.SpriteSheetLoader.loadSprites("/Images/GameObjects/Effects/explosionEndEffect");
            auxImagesB = com.taltavik.core.SpriteSheetLoader.loadRegions("/Images/GameObjects/Frames/auxImagesB");
            auxImagesBR = com.taltavik.core.SpriteSheetLoader.loadRegions("/Images/GameObjects/Frames/auxImagesBR");
            auxImagesBq = com.taltavik.core.SpriteSheetLoader.loadRegions("/Images/GameObjects/Frames/auxImagesBq");
            auxImagesBr = com.taltavik.core.SpriteSheetLoader.loadRegions("/Images/GameObjects/Frames/auxImagesBr");
            auxImagesBs = com.taltavik.core.SpriteSheetLoader.loadRegions("/Images/GameObjects/Frames/auxImagesBs");
            auxImagesBu = com.taltavik.core.SpriteSheetLoader.loadRegions("/Images/GameObjects/Frames/auxImagesBu");
            auxImagesBv = com.taltavik.core.SpriteSheetLoader.loadRegions("/Images/GameObjects/Frames/auxImagesBv");
            auxImagesBy = com.taltavik.core.SpriteSheetLoader.loadRegions("/Images/GameObjects/Frames/auxImagesBy");
            auxImagesCA = com.taltavik.core.SpriteSheetLoader.loadRegions("/Images/GameObjects/Frames/auxImagesCA");
            auxImagesCC = com.taltavik.core.SpriteSheetLoader.loadRegions("/Images/GameObjects/Frames/auxImagesCC");
            auxImagesCY = com.taltavik.core.SpriteSheetLoader.loadRegions("/Images/GameObjects/Frames/auxImagesCY");
            auxImagesCZ = com.taltavik.core.SpriteSheetLoader.loadRegions("/Images/GameObjects/Frames/auxImagesCZ");
            primaryIndicatorFrames = com.taltavik.core.SpriteSheetLoader.loadRegions("/Images/GameObjects/Frames/primaryIndicatorFrames");
            secondaryIndicatorFrames = com.taltavik.core.SpriteSheetLoader.loadRegions("/Images/GameObjects/Frames/secondaryIndicatorFrames");
            indicatorOverlayFrames = com.taltavik.core.SpriteSheetLoader.loadRegions("/Images/GameObjects/Frames/indicatorOverlayFrames");
            coinFrames = com.taltavik.core.SpriteSheetLoader.loadRegions("/Images/GameObjects/Frames/coinFrames");
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        // These bitmaps are outside the try block, so they load even if a sprite sheet failed
        // above.
        auxImageBA = new GameBitmap("/Images/GameObjects/Items/auxImageBA.png", (byte) 0);
        auxImageBB = new GameBitmap("/Images/GameObjects/Items/auxImageBB.png", (byte) 0);
        auxImageBC = new GameBitmap("/Images/GameObjects/Items/auxImageBC.png", (byte) 0);
        auxImageBD = new GameBitmap("/Images/GameObjects/Items/auxImageBD.png", (byte) 0);
        auxImageBE = new GameBitmap("/Images/GameObjects/Items/auxImageBE.png", (byte) 0);
        auxImageBF = new GameBitmap("/Images/GameObjects/Items/auxImageBF.png", (byte) 0);
        auxImageBG = new GameBitmap("/Images/GameObjects/Items/auxImageBG.png", (byte) 0);
        auxImageBH = new GameBitmap("/Images/GameObjects/Items/auxImageBH.png", (byte) 0);
        auxImageBI = new GameBitmap("/Images/GameObjects/Items/auxImageBI.png", (byte) 0);
        auxImageBJ = new GameBitmap("/Images/GameObjects/Items/auxImageBJ.png", (byte) 0);
        auxImageBK = new GameBitmap("/Images/GameObjects/Items/auxImageBK.png", (byte) 0);
        auxImageBL = new GameBitmap("/Images/GameObjects/Items/auxImageBL.png", (byte) 0);
        auxImageBM = new GameBitmap("/Images/GameObjects/Items/auxImageBM.png", (byte) 0);
        auxImageBN = new GameBitmap("/Images/GameObjects/Items/auxImageBN.png", (byte) 0);
        auxImageBO = new GameBitmap("/Images/GameObjects/Items/auxImageBO.png", (byte) 0);
        auxImageBP = new GameBitmap("/Images/GameObjects/Items/auxImageBP.png", (byte) 0);
        auxImageBQ = new GameBitmap("/Images/GameObjects/Items/auxImageBQ.png", (byte) 0);
        auxImageBU = new GameBitmap("/Images/GameObjects/Items/auxImageBU.png", (byte) 0);
        auxImageBV = new GameBitmap("/Images/GameObjects/Items/auxImageBV.png", (byte) 0);
        auxImageBW = new GameBitmap("/Images/GameObjects/Items/auxImageBW.png", (byte) 0);
        auxImageBX = new GameBitmap("/Images/GameObjects/Items/auxImageBX.png", (byte) 0);
        auxImageBY = new GameBitmap("/Images/GameObjects/Items/auxImageBY.png", (byte) 0);
        auxImageBd = new GameBitmap("/Images/GameObjects/Items/auxImageBd.png", (byte) 0);
        auxImageBe = new GameBitmap("/Images/GameObjects/Items/auxImageBe.png", (byte) 0);
        auxImageBf = new GameBitmap("/Images/GameObjects/Items/auxImageBf.png", (byte) 0);
        auxImageBg = new GameBitmap("/Images/GameObjects/Items/auxImageBg.png", (byte) 0);
        auxImageBh = new GameBitmap("/Images/GameObjects/Items/auxImageBh.png", (byte) 0);
        auxImageBi = new GameBitmap("/Images/GameObjects/Items/auxImageBi.png", (byte) 0);
        auxImageBj = new GameBitmap("/Images/GameObjects/Items/auxImageBj.png", (byte) 0);
        auxImageBk = new GameBitmap("/Images/GameObjects/Items/auxImageBk.png", (byte) 0);
        auxImageBl = new GameBitmap("/Images/GameObjects/Items/auxImageBl.png", (byte) 0);
        auxImageBm = new GameBitmap("/Images/GameObjects/Items/auxImageBm.png", (byte) 0);
        auxImageBn = new GameBitmap("/Images/GameObjects/Items/auxImageBn.png", (byte) 0);
        auxImageBo = new GameBitmap("/Images/GameObjects/Items/auxImageBo.png", (byte) 0);
        auxImageBp = new GameBitmap("/Images/GameObjects/Items/auxImageBp.png", (byte) 0);
        auxImageBw = new GameBitmap("/Images/GameObjects/Items/auxImageBw.png", (byte) 0);
        auxImageBx = new GameBitmap("/Images/GameObjects/Items/auxImageBx.png", (byte) 0);
        auxImageBz = new GameBitmap("/Images/GameObjects/Items/auxImageBz.png", (byte) 0);
        auxImageCB = new GameBitmap("/Images/GameObjects/Items/auxImageCB.png", (byte) 0);
        auxImageCD = new GameBitmap("/Images/GameObjects/Items/auxImageCD.png", (byte) 0);
        auxImageCE = new GameBitmap("/Images/GameObjects/Items/auxImageCE.png", (byte) 0);
        auxImageCF = new GameBitmap("/Images/GameObjects/Items/auxImageCF.png", (byte) 0);
        auxImageCG = new GameBitmap("/Images/GameObjects/Items/auxImageCG.png", (byte) 0);
        auxImageCH = new GameBitmap("/Images/GameObjects/Items/auxImageCH.png", (byte) 0);
        auxImageCI = new GameBitmap("/Images/GameObjects/Items/auxImageCI.png", (byte) 0);
        auxImageCK = new GameBitmap("/Images/GameObjects/Items/auxImageCK.png", (byte) 0);
        auxImageCL = new GameBitmap("/Images/GameObjects/Items/auxImageCL.png", (byte) 0);
        auxImageCM = new GameBitmap("/Images/GameObjects/Items/auxImageCM.png", (byte) 0);
        auxImageCN = new GameBitmap("/Images/GameObjects/Items/auxImageCN.png", (byte) 0);
        auxImageCO = new GameBitmap("/Images/GameObjects/Items/auxImageCO.png", (byte) 0);
        auxImageCP = new GameBitmap("/Images/GameObjects/Items/auxImageCP.png", (byte) 0);
        auxImageCQ = new GameBitmap("/Images/GameObjects/Items/auxImageCQ.png", (byte) 0);
        auxImageCR = new GameBitmap("/Images/GameObjects/Items/auxImageCR.png", (byte) 0);
        auxImageCS = new GameBitmap("/Images/GameObjects/Items/auxImageCS.png", (byte) 0);
        auxImageCT = new GameBitmap("/Images/GameObjects/Items/auxImageCT.png", (byte) 0);
        auxImageCU = new GameBitmap("/Images/GameObjects/Items/auxImageCU.png", (byte) 0);
        auxImageCV = new GameBitmap("/Images/GameObjects/Items/auxImageCV.png", (byte) 0);
        auxImageCW = new GameBitmap("/Images/GameObjects/Items/auxImageCW.png", (byte) 0);
        auxImageca = new GameBitmap("/Images/GameObjects/Items/auxImageca.png", (byte) 0);
        auxImagecb = new GameBitmap("/Images/GameObjects/Items/auxImagecb.png", (byte) 0);
        auxImagecc = new GameBitmap("/Images/GameObjects/Items/auxImagecc.png", (byte) 0);
        auxImagecd = new GameBitmap("/Images/GameObjects/Items/auxImagecd.png", (byte) 0);
        auxImagece = new GameBitmap("/Images/GameObjects/Items/auxImagece.png", (byte) 0);
        auxImagecf = new GameBitmap("/Images/GameObjects/Items/auxImagecf.png", (byte) 0);
        auxImagecg = new GameBitmap("/Images/GameObjects/Items/auxImagecg.png", (byte) 0);
        auxImagech = new GameBitmap("/Images/GameObjects/Items/auxImagech.png", (byte) 0);
        auxImageci = new GameBitmap("/Images/GameObjects/Items/auxImageci.png", (byte) 0);
        auxImagecj = new GameBitmap("/Images/GameObjects/Items/auxImagecj.png", (byte) 0);
        auxImageck = new GameBitmap("/Images/GameObjects/Items/auxImageck.png", (byte) 0);
        auxImagecl = new GameBitmap("/Images/GameObjects/Items/auxImagecl.png", (byte) 0);
        auxImagecm = new GameBitmap("/Images/GameObjects/Items/auxImagecm.png", (byte) 0);
        auxImagecn = new GameBitmap("/Images/GameObjects/Items/auxImagecn.png", (byte) 0);
        auxImageco = new GameBitmap("/Images/GameObjects/Items/auxImageco.png", (byte) 0);
        auxImagecp = new GameBitmap("/Images/GameObjects/Items/auxImagecp.png", (byte) 0);
        auxImagecq = new GameBitmap("/Images/GameObjects/Items/auxImagecq.png", (byte) 0);
        auxImagecr = new GameBitmap("/Images/GameObjects/Items/auxImagecr.png", (byte) 0);
        auxImagecs = new GameBitmap("/Images/GameObjects/Items/auxImagecs.png", (byte) 0);
        auxImagect = new GameBitmap("/Images/GameObjects/Items/auxImagect.png", (byte) 0);
        auxImagecu = new GameBitmap("/Images/GameObjects/Items/auxImagecu.png", (byte) 0);
        auxImagecv = new GameBitmap("/Images/GameObjects/Items/auxImagecv.png", (byte) 0);
        auxImagecw = new GameBitmap("/Images/GameObjects/Items/auxImagecw.png", (byte) 0);
        auxImagecx = new GameBitmap("/Images/GameObjects/Items/auxImagecx.png", (byte) 0);
        auxImagecy = new GameBitmap("/Images/GameObjects/Items/auxImagecy.png", (byte) 0);
        auxImagecz = new GameBitmap("/Images/GameObjects/Items/auxImagecz.png", (byte) 0);
    }

    /**
     * Joins the folder and "skeleton.json" as plain text. For example,
     * "Images/GameObjects/balloon/" becomes "Images/GameObjects/balloon/skeleton.json", so a
     * folder without its trailing slash produces a wrong path. The scale is set before reading
     * because the reader applies it while parsing.
     */
    private static SkeletonData readSkeleton(TextureAtlas atlas, String folder, float scale) {
        SkeletonJson json = new SkeletonJson(atlas);
        json.setScale(scale);
        return json.readSkeletonData(Gdx.files.internal(folder + "skeleton.json"));
    }

    /**
     * The store button of the character select, in the bottom right corner (the tag counter is
     * in the top right one).
     */
    public static void loadStoreButton() {
        // The image null check makes this run once. Later calls keep the first position even if
        // the screen size has changed since then.
        if (storeButtonImage == null) {
            storeButtonImage = new GameBitmap("/Images/GUI/PlayerSelectionView/store_button.png", (byte) 0);
            // The button sits 10 pixels in from the right edge and 10 pixels short of the full
            // height. For example, a 150 by 60 image on a 1280 by 720 screen is placed at (1120,
            // 650).
            storeButtonPosition = new Point3D(com.taltavik.camera.GameManager.screenWidth - storeButtonImage.getWidth() - 10, com.taltavik.camera.GameManager.screenHeight - storeButtonImage.getHeight() - 10);
        }
    }

    /**
     * Runs once a boss skeleton is loaded: the boss smoke that each boss unloads after its death.
     */
    public static void finishBossLoading() {
        // loadSmokeAssets does not check whether the smoke is already loaded, so each call here
        // reloads the smoke atlas and skeleton.
        loadSmokeAssets();
    }

    /**
     * The bug boss needs nothing beyond its skeleton: the balloons (Flyer, tile 157 and the spider's
     * drops) load with every level in loadLevelAssets.
     */
    public static void loadBugBossExtras() {
    }

}
