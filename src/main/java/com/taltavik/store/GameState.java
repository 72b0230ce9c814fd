/*
 * Holds the current map selection and level-unlock progress as static fields that any caller can
 * read or change. loadWorld picks a map name and scroll speed from a world id. The path getters
 * build their strings from mapName and levelId, so they give useful paths only after loadWorld has
 * run. unlockLevel marks an entry of LevelSelectScreen.levelLocked and saves it through
 * PreferencesStore under keys chosen by GameplayView.difficultyTier. loadEnemyTiles keeps a map's
 * enemy tile ids and picks out the subsets used for random enemy generation.
 */
package com.taltavik.store;

import com.taltavik.camera.MathUtil;
import com.taltavik.core.Logger;
import com.taltavik.core.PreferencesStore;

public final class GameState
{    
    public static boolean mapLoaded;
    public static int worldId, levelId;
    public static String mapName;
    public static boolean isTimerRunning;
    public static boolean respawnEnabled;
    public static int counter;
    public static int lastWorldId = -1, lastLevelId = -1;
    public static float scrollSpeed = 0.6f;

    public static short[] enemyTiles, obstacleTiles, smallPlaneTiles, skullVanTiles;

    public static boolean isDebug = false;

    /**
     * Restores the selection fields. lastWorldId and lastLevelId become 0 here, not the -1 they
     * start with. respawnEnabled, isDebug, smallPlaneTiles and skullVanTiles keep their values.
     */
    public static void reset()
    {
        mapLoaded      = false;
        worldId        = 0;
        levelId        = 0;
        mapName        = null;
        isTimerRunning = false;
        counter        = 0;
        lastWorldId    = 0;
        lastLevelId    = 0;
        scrollSpeed    = 0.6f;
        enemyTiles      = null;
        obstacleTiles = null;
    }

    public static void loadWorld(int id,int levelID)
    {
        // A level of 0 is taken as level 1, so map files are numbered from 1.
        if (levelID == 0) levelID = 1;
        worldId = id;
        levelId = levelID;
        mapLoaded = false;

        // Ids outside 0 to 4 leave mapName and scrollSpeed as they were. Example: loadWorld(1, 0)
        // gives mapName "snow", levelId 1 and scrollSpeed 0.38f.
        switch (worldId)
        {
            case 0:
                scrollSpeed = 0.5f;
                mapName = "jungle";
                break;
            case 1: scrollSpeed = 0.38f;mapName = "snow"; break;
            case 2: mapName = "subway";scrollSpeed = 0.0f; break;
            case 3: mapName = "desert";scrollSpeed = 0.6f; break;
            case 4: scrollSpeed = 0.4f;mapName = "night"; break;
        }
    }
    public static void unlockLevel(int levelID)
    {
        // A missing array or an index past its end is ignored quietly: nothing is saved and
        // nothing is logged.
        if (LevelSelectScreen.levelLocked == null || levelID >= LevelSelectScreen.levelLocked.length)
        {
            return;
        }
        LevelSelectScreen.levelLocked[levelID] = true;
        // Which keys are saved depends on difficultyTier. Keys are 1-based, so index 0 writes
        // "...:1".
        if(GameplayView.difficultyTier==3){
            // At tier 3, only the first three indexes also write an Easy key. Every index writes a
            // Medium key and a plain isLock key, each holding the string "true".
            if(levelID < 3){
             PreferencesStore.writeString("isLockEasy:" + (levelID+1), "" + LevelSelectScreen.levelLocked[levelID]);

             }
            PreferencesStore.writeString("isLockMedium:" + (levelID+1), "" + LevelSelectScreen.levelLocked[levelID]);

            PreferencesStore.writeString("isLock:" + (levelID+1), "" + LevelSelectScreen.levelLocked[levelID]);
        }
        else if(GameplayView.difficultyTier==1){
            // Reaching index 3 or above at value 1 replaces the array with 11 entries, unlocks the
            // first four, saves them as Medium, and moves difficultyTier to 2. It returns before
            // logging.
            if(levelID >= 3){

                // Only indexes 0 to 3 start true in the new array, so a levelID above 3 leaves its
                // own entry false.
                LevelSelectScreen.levelLocked = new boolean[11];
                LevelSelectScreen.levelLocked[0] = true;
                LevelSelectScreen.levelLocked[1] = true;
                LevelSelectScreen.levelLocked[2] = true;
                LevelSelectScreen.levelLocked[3] = true;

                PreferencesStore.writeString("isLockMedium:1", "true");
                PreferencesStore.writeString("isLockMedium:2", "true");
                PreferencesStore.writeString("isLockMedium:3", "true");
                PreferencesStore.writeString("isLockMedium:4", "true");

                GameplayView.difficultyTier=2;
                LevelSelectScreen.selectedLevel = 3;
                AnimationIds.loadDifficultyParams();
                return;

            }
            LevelSelectScreen.levelLocked[levelID] = true;
            PreferencesStore.writeString("isLockEasy:" +(levelID+1), "" + LevelSelectScreen.levelLocked[levelID]);

        }

        else if (GameplayView.difficultyTier==2){
            // Example: levelID 1 at tier 2 writes "isLockEasy:2" and "isLockMedium:2". From index
            // 3 on, only the Medium key is written.
            LevelSelectScreen.levelLocked[levelID] = true;
            if(levelID < 3){
                PreferencesStore.writeString("isLockEasy:" + (levelID+1), "" + LevelSelectScreen.levelLocked[levelID]);

            }
            PreferencesStore.writeString("isLockMedium:" + (levelID+1), "" + LevelSelectScreen.levelLocked[levelID]);

        }

        // Any other tier value changes only the in-memory array before this log.
        Logger.log("unlock levelID: " + levelID, (short) 1);
    }


    /**
     * The field refers to the given array itself, which must not be null because its length is
     * read. The results of MathUtil.intersectShortArrays must also be non-null for the length
     * checks below.
     */
    public static void loadEnemyTiles(short[] enemyTilesDetected)
    {
        enemyTiles=enemyTilesDetected;
        Logger.log("_allEnemyTilesInMap",(short) 1);
        for(int idx=0; idx<enemyTilesDetected.length;idx++){
            Logger.log(" "+enemyTilesDetected[idx],(short) 1);
        }
        Logger.log("-----------",(short) 1);
        skullVanTiles=MathUtil.intersectShortArrays(enemyTiles, AnimationIds.skullVanEnemyIds);
        smallPlaneTiles=MathUtil.intersectShortArrays(enemyTiles, AnimationIds.smallPlaneEnemyIds);

        if(smallPlaneTiles.length == 0){
            Logger.log("No Enemies detected in map for EnemySmallPlane random generation",(short) 2);
        }
        if(skullVanTiles.length == 0){
            Logger.log("No Enemies detected in map for Skull or Van Random Generation",(short) 2);
        }
    }

    public static String getMapPath()
    {
        // Example: mapName "jungle" and levelId 2 give "/maps/jungle2.txt". A null mapName gives
        // "/maps/null2.txt".
        return "/maps/" + mapName + levelId + ".txt";
    }

    public static String getBackgroundPath()
    {
        return "Images/Backgrounds/" + mapName + "/main.png";
    }

    public static String getSecondBackgroundPath()
    {
        return "Images/Backgrounds/" + mapName + "/2.png";
    }
}
