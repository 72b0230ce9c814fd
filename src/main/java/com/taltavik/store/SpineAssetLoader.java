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
 * This class holds static Spine atlases and skeletons, GUI bitmaps and layout points. Load methods
 * fill these fields, and unload methods dispose the atlases and reset the fields to null.
 */
public final class SpineAssetLoader
{

    public static com.taltavik.core.SpriteSheetLoader[] blastSkeletons;


    /**
     * If reading fails, the stack trace is printed and blastSkeletons keeps its previous value,
     * which is null on a first load.
     */
    public static void loadGroundExplosion()
    {
        try
        {
            blastSkeletons = com.taltavik.core.SpriteSheetLoader.loadSprites("/Images/GameObjects/Blast/ground_explosion");
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    public static  TextureAtlas spiderAtlas;
    public static SkeletonData spiderSkeleton;

    /**
     * Loads the spider atlas, skeleton and three sounds with no already-loaded check.
     * unloadSpiderAssets releases them.
     */
    public static void loadSpiderAssets()
    {
        spiderAtlas = com.taltavik.core.GameBitmap.loadAtlas("Images/GameObjects/Spider/skeleton.atlas");
        SkeletonJson json = new SkeletonJson(spiderAtlas);
        json.setScale(0.47f);
        spiderSkeleton = json.readSkeletonData(Gdx.files.internal(("Images/GameObjects/Spider/skeleton.json")));

        if(SoundManager.soundMap==null)
            SoundManager.soundMap=new com.taltavik.core.KeyValueStore();

        // The third argument is -1 for the walk sounds here and 1 for some other sounds in this
        // class.
        SoundManager.playSound(AnimationIds.smallSpiderWalkSoundId,"/Audio/Gameplay/Spider/small_spider_walk.ogg",-1);
        if(SoundManager.soundMap==null)
        SoundManager.soundMap=new com.taltavik.core.KeyValueStore();
        SoundManager.playSound(AnimationIds.spiderSitShootSoundId,"/Audio/Gameplay/Spider/spider_sit_shoot.ogg",-1);
        SoundManager.playSound(AnimationIds.spiderBigWalkSoundId,"/Audio/Gameplay/Spider/spider_big_walk.ogg",-1);
    }

    public static void unloadSpiderAssets()
    {
        // The guard makes a second call, or a call before any load, do nothing.
        if(spiderAtlas!=null)
        {
            MathUtil.disposeAtlasOnGlThread(spiderAtlas);
            spiderAtlas=null;
            spiderSkeleton=null;
            // These stop the three sounds registered in loadSpiderAssets.
            SoundManager.stopSound(AnimationIds.smallSpiderWalkSoundId);
            SoundManager.stopSound(AnimationIds.spiderSitShootSoundId);
            SoundManager.stopSound(AnimationIds.spiderBigWalkSoundId);
        }
    }

    public static TextureAtlas boriAtlas;
    public static  SkeletonData boriSkeleton;
    /**
     * Bori assets are loaded at scale 1, and this class has no matching unload method.
     */
    static void loadBoriAssets() {
        boriAtlas= com.taltavik.core.GameBitmap.loadAtlas("Images/GameObjects/Other/general/bori2Skeleton/skeleton.atlas");
        SkeletonJson json = new SkeletonJson(boriAtlas);
        json.setScale(1f);
        boriSkeleton = json.readSkeletonData(Gdx.files.internal(("Images/GameObjects/Other/general/bori2Skeleton/skeleton.json")));

    }

    public static TextureAtlas smokeAtlas;
    public static SkeletonData smokeSkeleton;

    public static  void loadSmokeAssets(){
        smokeAtlas=com.taltavik.core.GameBitmap.loadAtlas("Images/GameObjects/smokeReference/skeleton.atlas");
        SkeletonJson json = new SkeletonJson(smokeAtlas);
        json.setScale(0.2f);
        smokeSkeleton = json.readSkeletonData(Gdx.files.internal(("Images/GameObjects/smokeReference/skeleton.json")));
    }

    /**
     * This is guarded like unloadSpiderAssets, so calling it twice is harmless.
     */
    public static void unloadSmokeAssets()
    {
        if(smokeAtlas!=null)
        {
            // The smoke atlas is released through Disposer, while the other unload paths in this
            // class use MathUtil.disposeAtlasOnGlThread.
            Disposer.disposeAtlas(smokeAtlas);
            smokeAtlas=null;
            smokeSkeleton=null;
        }
    }

    /**
     * Panel sizes and button positions are computed from the screen size at the time of this call.
     * They are not updated if the screen size changes afterwards.
     */
    public static void loadGuiImages() {
        pauseScreenImage = new com.taltavik.core.GameBitmap("/Images/GUI/GamePlayView/PauseScreen/pause-screen.png", (byte) 0);
        gameOverCardImage = new com.taltavik.core.GameBitmap("/Images/GUI/GamePlayView/gameover/card2.png", (byte) 0);
        dogTagsImage1 = new com.taltavik.core.GameBitmap("/Images/GUI/GamePlayView/gameover/dogtags1.png", (byte) 0);
        dogTagsImage2 = new com.taltavik.core.GameBitmap("/Images/GUI/GamePlayView/gameover/dogTags2.png", (byte) 0);
        yellowBackgroundImage = new com.taltavik.core.GameBitmap("/Images/GUI/GamePlayView/gameover/yellow.png", (byte) 0);

        // Sizes are fractions of the screen. On an 800x480 screen the left panel is 240x192, the
        // right panel 504x192, and the lower panel 320x81.6.
        leftPanelSize=new com.taltavik.camera.Point3D(com.taltavik.engine.GameManager.screenWidth *0.3f,com.taltavik.engine.GameManager.screenHeight*0.4f);
        rightPanelSize = new com.taltavik.camera.Point3D(com.taltavik.engine.GameManager.screenWidth *0.63f,com.taltavik.engine.GameManager.screenHeight*0.4f);
        lowerPanelSize=new com.taltavik.camera.Point3D(com.taltavik.engine.GameManager.screenWidth *0.4f,com.taltavik.engine.GameManager.screenHeight*0.17f);

        // The button images must be loaded before the positions below, because the positions use
        // the image widths.
        buyButtonImage=new com.taltavik.core.GameBitmap("/Images/GUI/StoreView/buy.png", (byte) 0);
        cancelButtonImage=new com.taltavik.core.GameBitmap("/Images/GUI/StoreView/cancel.png", (byte) 0);

        // This centres each button on 40% or 60% of the screen width. On an 800x480 screen with a
        // button 100 wide, buy sits at x=270 and cancel at x=430, both at y=288.
        buyButtonPosition=new com.taltavik.camera.Point3D(com.taltavik.engine.GameManager.screenWidth*0.40f- buyButtonImage.getWidth()/2, com.taltavik.engine.GameManager.screenHeight*0.6f);
        cancelButtonPosition = new com.taltavik.camera.Point3D(com.taltavik.engine.GameManager.screenWidth*0.60f- cancelButtonImage.getWidth()/2, com.taltavik.engine.GameManager.screenHeight*0.6f);

    }

    /**
     * Loads each semi-boss type named by a tile ID in the array. The null check on each skeleton
     * makes duplicate IDs, such as 565 appearing twice or 4 and 566 together, load the assets only
     * once. An empty array loads nothing.
     */
    public static void loadSemiBossAssets(short[] enemyTileIDs)
    {
        com.taltavik.core.Logger.log("-----------Level: "+ LevelSelectScreen.selectedLevel+"---------------------",(short)1);
        for (int i = 0; i < enemyTileIDs.length; i++)
        {
            switch (enemyTileIDs[i])
            {
                case 4:
                case 565:
                case 566:
                    // The skeleton, not the atlas, marks the type as loaded. The unload methods
                    // clear both fields together, so this check loads again after an unload.
                    if(helicopterSkeleton==null)
                    {
                        helicopterAtlas= com.taltavik.core.GameBitmap.loadAtlas("Images/GameObjects/semi_boss/HeliCopter/skeleton.atlas");
                        // The atlas is loaded before the SkeletonJson is built because the JSON
                        // reader looks up region attachments in that atlas.
                        SkeletonJson json = new SkeletonJson(helicopterAtlas);
                        // setScale must come before readSkeletonData, because the scale is applied
                        // to bones and attachments while the JSON is read. Changing it afterwards
                        // does not affect data that has already been read.
                        json.setScale(0.3f);
                        helicopterSkeleton = json.readSkeletonData(Gdx.files.internal(("Images/GameObjects/semi_boss/HeliCopter/skeleton.json")));
                        // The sound map is created if needed before any playSound call registers
                        // into it.
                        if (SoundManager.soundMap == null)
                            SoundManager.soundMap = new com.taltavik.core.KeyValueStore();
                        // With sound off, no helicopter sounds are registered here. They are not
                        // registered later even if sound is turned on, because the skeleton is
                        // already loaded.
                        if(GameSettings.soundEnabled) {

                            SoundManager.playSound(AnimationIds.helicopterBladesSoundId, "/Audio/Gameplay/Helicopter/helicopter_blades.ogg", -1);
                            SoundManager.playSound(AnimationIds.missileLaunchSoundId, "/Audio/Gameplay/Helicopter/missile_launch_fx.ogg", 1);

                        }
                    }
                    com.taltavik.core.Logger.log("Semi Boss Loaded... HElicopter",(short)1);
                    break;

                case 5:

                case 563:
                case 564:
                    if(tankSkeleton==null)
                    {
                        tankAtlas= com.taltavik.core.GameBitmap.loadAtlas("Images/GameObjects/semi_boss/EnemyTank/skeleton.atlas");
                        SkeletonJson json = new SkeletonJson(tankAtlas);
                        json.setScale(0.18f);
                        tankSkeleton = json.readSkeletonData(Gdx.files.internal(("Images/GameObjects/semi_boss/EnemyTank/skeleton.json")));
                        // Tank audio is loaded here only when the skeleton is first loaded.
                        com.taltavik.store.SoundManager.loadTankAudio();
                    }
                    com.taltavik.core.Logger.log("Semi Boss Loaded... Big Tank",(short)1);

                    break;


                case 137:
                    if(bikeSkeleton==null)
                    {
                        bikeAtlas= com.taltavik.core.GameBitmap.loadAtlas("Images/GameObjects/semi_boss/MajorBike/skeleton.atlas");
                        SkeletonJson json = new SkeletonJson(bikeAtlas);
                        json.setScale(0.3f);
                        bikeSkeleton = json.readSkeletonData(Gdx.files.internal(("Images/GameObjects/semi_boss/MajorBike/skeleton.json")));
                        if (SoundManager.soundMap == null)
                            SoundManager.soundMap = new com.taltavik.core.KeyValueStore();
                        if(GameSettings.soundEnabled)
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
                    // Three spider tile IDs share the spider assets, and unloadSemiBossAssets
                    // releases them through unloadSpiderAssets for the same IDs.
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

                        if(GameSettings.soundEnabled) {

                            SoundManager.playSound(AnimationIds.bullAngrySoundId, "/Audio/Gameplay/Bull/bull_boss_angry.ogg", 1);
                            SoundManager.playSound(AnimationIds.bullRunSoundId, "/Audio/Gameplay/Bull/bull_boss_run.ogg", -1);
                        }

                    }
                    com.taltavik.core.Logger.log("Semi Boss Loaded... BULL",(short)1);

                    break;

                case 579:
                case 580:
                case 581:
                    if(smallPlaneSkeleton==null)
                    {
                        smallPlaneAtlas= com.taltavik.core.GameBitmap.loadAtlas("Images/GameObjects/semi_boss/SmallPlane/skeleton.atlas");
                        SkeletonJson json = new SkeletonJson(smallPlaneAtlas);
                        json.setScale(0.15f);
                        smallPlaneSkeleton = json.readSkeletonData(Gdx.files.internal(("Images/GameObjects/semi_boss/SmallPlane/skeleton.json")));
                        // Plane audio loaded here is stopped by SoundManager.stopPlaneAudio in
                        // unloadSemiBossAssets.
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
     * All four normal-enemy types are loaded without checking whether they are already loaded. The
     * package is loaded before the individual atlases.
     */
    public static void loadNormalEnemyAssets(){
        com.taltavik.core.GameBitmap.loadPackage("Images/GameObjects/normal_enemies/package");
        majorAtlas=com.taltavik.core.GameBitmap.loadAtlas("Images/GameObjects/normal_enemies/Major/skeleton.atlas");
        SkeletonJson json = new SkeletonJson(majorAtlas);
        json.setScale(0.45f);
        majorSkeleton = json.readSkeletonData(Gdx.files.internal(("Images/GameObjects/normal_enemies/Major/skeleton.json")));
        // Logs heap figures after the first skeleton has been read.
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
     * Frees only the normal-enemy types whose tile IDs appear in the array. Each type is released
     * at most once because its skeleton is cleared after the first match.
     */
    public static void unloadNormalEnemyAssets(short[] enemyTileIDs) {
        for (int i = 0; i <enemyTileIDs.length; i++) {
            com.taltavik.core.Logger.log("Loading enemy tileID: "+enemyTileIDs[i], (short) 1);
            switch (enemyTileIDs[i]) {
                //Major
                case 22:
                case 25:
                case 18:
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
     * Each ID group here must list the same IDs as the matching group in loadSemiBossAssets. An ID
     * missing from one side leaves that boss either never unloaded or never loaded. IDs with no
     * case are ignored.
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
                        // The skeleton's region attachments point into this atlas, so the skeleton
                        // is dropped along with the atlas rather than kept with disposed textures.
                        com.taltavik.camera.MathUtil.disposeAtlasOnGlThread(helicopterAtlas);
                        helicopterAtlas=null;
                        helicopterSkeleton=null;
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
                        MathUtil.disposeAtlasOnGlThread(smallPlaneAtlas);
                        smallPlaneAtlas=null;
                        smallPlaneSkeleton=null;
                        // Plane audio is stopped as a group, rather than by individual sound IDs
                        // as the other bosses do.
                        SoundManager.stopPlaneAudio();
                    }
                    break;

                case 157:
                case 171:
                case 172:
                    unloadSpiderAssets();
                    break;
            }
        }


    }


    //-------------------------------------------NormalEnemy variables--------------------------------

    //--Major
    public static  TextureAtlas majorAtlas;
    public static  SkeletonData majorSkeleton;


    //--Shield Man
    public static  TextureAtlas shieldManAtlas;
    public static  SkeletonData shieldManSkeleton;


    //---MacheteMan
    public static  TextureAtlas macheteManAtlas;
    public static  SkeletonData macheteManSkeleton;

    //--BazookaMan
    public static  TextureAtlas bazookaManAtlas;
    public static  SkeletonData bazookaManSkeleton;

    //---------------------------------------------SemiBoss Variables---------------------------------
    public static  TextureAtlas twoGunTankAtlas;
    public static  SkeletonData twoGunTankSkeleton;

    //---Tank
    public static  TextureAtlas tankAtlas;
    public static  SkeletonData tankSkeleton;


    //---HeliCopter
    public static  TextureAtlas helicopterAtlas;
    public static  SkeletonData helicopterSkeleton;


    //--Major Bike

    public static  TextureAtlas bikeAtlas;
    public static  SkeletonData bikeSkeleton;


    //---Bull

    public static  TextureAtlas bullAtlas;
    public static  SkeletonData bullSkeleton;

    //Small plane

    public static  TextureAtlas smallPlaneAtlas;
    public static  SkeletonData smallPlaneSkeleton;

    public static GameBitmap pauseScreenImage,gameOverCardImage,dogTagsImage1,dogTagsImage2,yellowBackgroundImage;

    public static Point3D leftPanelSize,rightPanelSize,lowerPanelSize;

    public static GameBitmap buyButtonImage, cancelButtonImage;


    public static Point3D buyButtonPosition, cancelButtonPosition;

}
