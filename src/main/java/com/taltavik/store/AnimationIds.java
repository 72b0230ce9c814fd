/*
 * Holds shared static tables and mutable state: id arrays that sort object and tile ids into
 * groups, animation keys taken from MathUtil.registerState or PlatformService.stringHash, boxed
 * sound ids, and score, health and difficulty numbers. Setter methods switch groups of cur
 * animation fields between plain and "@"-prefixed keys. The bug and movement setters then copy the
 * result into the fields the bosses read, which hold startup hashes until then.
 * loadDifficultyParams fills 78 tuning values from GameplayView.difficultyTier and copies five
 * into boss health fields. Many array fields share one array object, so an element written through
 * one name shows through all.
 */
package com.taltavik.store;

import com.taltavik.camera.MathUtil;
import com.taltavik.camera.TileMap;
import com.taltavik.core.PlatformService;

/**
 * Every member is static. The class keeps Java's implicit public constructor, so it can be
 * constructed, but an instance carries no state of its own.
 */
public final class AnimationIds {
    /**
     * Public, static and not final, so the start values of 0, 8000, 2000, 5000 and 10000 hold only
     * until some caller assigns them. The letters do not follow value order.
     */
    public static int thresholdA = 0, thresholdB = 8000, thresholdC = 2000, thresholdD = 5000, thresholdE = 10000;
    /**
     * Current gun animation keys; they read 0 until setPistolAnims, setMachineGunAnims or
     * setShotgunAnims runs. Each of those writes all nine curGun fields plus the five gunShoot
     * fields, so the last setter called decides every one and no mix of two guns can remain.
     */
    public static int curGunShootInAirAnim,curGunRelaxedRunAnim,curGunIdleAnim,curGunUpAnim;
    public static int curGunCrouchAnim,curGunInAirAnim,curGunReloadAnim;
    /**
     * curGunAttackAnim and curGunAttackCrouchAnim follow the gun setters. The eight curBug fields
     * on this and the next two lines are written together by setBugAnims or setAtBugAnims, and
     * read 0 before either runs.
     */
    public static int curGunAttackAnim,curGunAttackCrouchAnim, curBugMissileLaunchAnim, curBugSpinningAttackAnim, curBugStand2Anim;
    public static int curBugStandAnim, curBugWalkAttack2Anim, curBugWalkForwardAnim,curBugWalkBackwardAnim;
    /**
     * curBullAttackAnim, curEnemyAttackAnim, curFireCopterAttackAnim and curLavitationAnim change
     * only through setAttackAnims and setAtAttackAnims, which write them along with three more
     * fields declared far below. All four read 0 until one of those runs.
     */
    public static int curBugMouthAttackAnim,curBullAttackAnim,curEnemyAttackAnim,curFireCopterAttackAnim,curLavitationAnim;
    /**
     * These fifteen movement fields run through curWalkForwardAnim, curBombAttackFastAnim and
     * curIdleAnim two lines down. setMovementAnims or setAtMovementAnims writes them as a set and
     * then mirrors them into the BOSS2 fields.
     */
    public static int curJumpBackwardAnim,curJumpForwardAnim,curLandBackwardAnim,curLandForwardAnim,curShootingAnim;
    public static int curStandUpAnim,curStandUpLandAnim,curStandUpRunAnim,curStandUpWalkAnim,curStandUpWalkShootAnim,curStandUpShootAnim;
    /**
     * curLavitationFinalAnim and curAttackSpikeAnim form a five-field set with the next line's
     * curAttackRedAnim, curAttackOrangeAnim and curReadyToBounceAnim; setFinalAnims and
     * setAtFinalAnims overwrite it. Unlike the bug and movement sets, no other field mirrors
     * these.
     */
    public static int curWalkBackwardAnim,curWalkForwardAnim,curBombAttackFastAnim,curIdleAnim,curLavitationFinalAnim,curAttackSpikeAnim;
    /**
     * The five gunShoot fields at the end have no cur prefix but belong to the gun set. Every gun
     * setter writes them first, before the nine curGun fields.
     */
    public static int curAttackRedAnim,curAttackOrangeAnim,curReadyToBounceAnim,gunShootAnim,gunShootRunAnim,gunShootRun45Anim,gunShootUpAnim,gunShootCrouchAnim;
    /**
     * Written only by loadDifficultyParams, which sets all 78 in each of its three branches. They
     * read 0 until it first runs with difficultyTier equal to 1, 2 or 3.
     */
    public static int difficultyParam1,difficultyParam2,difficultyParam3,difficultyParam4,difficultyParam5,difficultyParam6,difficultyParam7,difficultyParam8,difficultyParam9,difficultyParam10;
    public static int difficultyParam11,difficultyParam12,difficultyParam13,difficultyParam14,difficultyParam15,difficultyParam16,difficultyParam17,difficultyParam18,difficultyParam19,difficultyParam20;
    public static int difficultyParam21,difficultyParam22,difficultyParam23,difficultyParam24,difficultyParam25,difficultyParam26,difficultyParam27,difficultyParam28,difficultyParam29,difficultyParam30;
    public static int difficultyParam31,difficultyParam32,difficultyParam33,difficultyParam34,difficultyParam35,difficultyParam36,difficultyParam37,difficultyParam38,difficultyParam39,difficultyParam40;
    public static int difficultyParam41,difficultyParam42,difficultyParam43,difficultyParam44,difficultyParam45,difficultyParam46,difficultyParam47,difficultyParam48,difficultyParam49,difficultyParam50;
    public static int difficultyParam51,difficultyParam52,difficultyParam53,difficultyParam54,difficultyParam55,difficultyParam56,difficultyParam57,difficultyParam58,difficultyParam59,difficultyParam60;
    public static int difficultyParam61,difficultyParam62,difficultyParam63,difficultyParam64,difficultyParam65,difficultyParam66,difficultyParam67,difficultyParam68,difficultyParam69,difficultyParam70;
    public static int difficultyParam71,difficultyParam72,difficultyParam73,difficultyParam74,difficultyParam75,difficultyParam76,difficultyParam77,difficultyParam78;

    /**
     * Neither final nor copied, so a caller can swap the whole array or change one element. Its 33
     * entries include every id in shieldIds, and so every id in knifeIds too.
     */
    public static int[] weaponIds = {18,22,5,563,564,24,19,4,565,566,154,155,156,20,23,21,348,35,53,52,36,68,137,28,27,26,25,579,580,581,172,157,171};
    /**
     * All five ids fall inside isPickupId's range of 1112 to 1146. Each has a matching
     * explosionAnim field further down, explosionAnim1112 through explosionAnim1138.
     */
    public static int[] specialIds = {1112,1113,1114,1137,1138};
    /**
     * Short values, so a test against an int id widens each entry. The ten ids are exactly
     * shieldIds without 68, and smallPlaneEnemyIds points to this same array object.
     */
    public static short[] knifeIds = {35,53,52,23,21,20,19,18,24,36};
    /**
     * Eleven short ids. skullVanEnemyIds refers to this array object, so an element written here
     * is seen through that field, and the reverse.
     */
    public static short[] shieldIds = {18,19,20,21,23,24,35,36,52,53,68};
    /**
     * isDrawnEarly answers from these contents. Every id here except 1136 also passes
     * isProjectileId, and all eleven lie in isPickupId's range, so this class treats a grenade id
     * as a pickup id as well.
     */
    public static int[] grenadeIds = {1129,1128,1127,1124,1123,1131,1119,1122,1121,1120,1136};

    /**
     * Final fixes only the reference, so the seven elements can still be rewritten. 287 is the
     * only id shared with slotIdsB.
     */
    public static final int[] slotIdsA = { 123, 242, 320, 322, 287, 305, 429 };
    /**
     * Eight entries; apart from 287, none of them appears in slotIdsA.
     */
    public static final int[] slotIdsB  = {157,134,235,319,321,304,287,422};
    
    /**
     * hazardTileIds is another name for this same array, so writing an element through either
     * changes what both report. The A and B obstacle lists share no id.
     */
    public static final int[] obstacleIdsA  = {99,117,100,201,218,336,116,405};
    /**
     * Seven ids, none repeated and none shared with obstacleIdsA.
     */
    public static final int[] obstacleIdsB  = {89,106,72,226,208,413,395};
    
    /**
     * Twenty-five entries with 106 listed twice. A membership test is unaffected, but code that
     * counts or walks the entries meets 106 two times.
     */
    public static final int[] enemyIdsA = {208,225,217,106,89,98,106,412,395,404,650,633,642,812,820,803,302,303,304,305,226,209,946,958,951};
    /**
     * Starts with the same sixteen ids as enemyIdsA and drops A's 302 to 305. It keeps 226, 209,
     * 946, 958 and 951, then adds 940, 218, 99, 405, 643 and 813, for twenty-seven entries.
     */
    public static final int[] enemyIdsB = {208,225,217,106,89,98,106,412,395,404,650,633,642,812,820,803,226,209,946,958,951,940,218,99,405,643,813};
    
    /**
     * Ids 361 to 370, 375, 376, 388 and 389 each occur twice. A loop over the array visits them
     * twice, while a membership test behaves as if each were listed once.
     */
    public static final int[] bossIdsA = {86,69,70,54,37,38,39,40,41,42,43,44,45,46,47,48,66,67,85,
        188, 189, 190,
    	173, 175, 176, 177, 178, 179, 180, 181, 182, 183,
        201, 202, 203,
    	361, 362, 363, 364, 365, 366, 367, 368, 369, 370,
    	388, 389, 375, 376, 375, 376,361, 362, 363, 364, 365,
        366, 367, 368, 369, 370, 388, 389, 516,
        599,600,601,602,603,605,604,606,607,598,608,
        766,767,768,769,770,771,772,773,774,775,776,
        777,778,796,797
        };

    /**
     * Many ids repeat: 116 three times, 106 and 429 more than once, and the run 803 to 812 twice.
     * It also holds every id in groupIds.
     */
    public static final int[] bossIdsB  = { 157, 106,
                                            90, 91, 92, 93, 94, 95, 96, 97, 98,89,106,72,99,116,100,209,
                                            210, 211, 212, 213, 214, 215, 216, 217,
                                            396, 397, 398, 399, 400, 401, 402, 403, 404, 407,
                                            423, 424, 410, 429, 803, 804, 805, 806, 807, 808, 809,
                                            810, 811, 812, 801, 830, 831, 477,478,479,480,481,482,
                                            483,484,208,242,134,429,395,117,116,422,123,116,117,
                                            235, 236,
                                             421,422,423,409,410,634,635,636,637,638,639,640,641,
                                             642,660,633,642,660,648,647,661, 803, 804, 805, 806, 807, 808,
                                            809, 810, 811, 812, 801, 830, 829};

    /**
     * The largest id table. Eleven other fields point to this one array object, from groundTileIds
     * to FLOOR_TILE_IDS, so an element change made through any of them shows in all. It contains
     * every id in powerupIds and in groupIds.
     */
    public static final int[] enemyIdsC = { 89, 90, 91, 92, 93, 94, 95, 96, 97, 98,
            273,274,275,276,277,278,
            208, 209, 210, 211, 212, 213, 214, 215, 216, 217,
            294,295,296,297,298,299,300,301,
            236,220,237,29,30,31,32,33,34,15,16,17,49,50,51,127,128,129,970,971,
            115, 972, 234, 396, 397, 398, 399, 400, 401, 402, 403, 404, 407,
            423, 424, 477,478,479,480,481,482,483,484,421, 517, 518, 519, 520, 525, 526,
            528, 529, 530, 407, 408, 502, 503,504,505,163,208,242,134,429,395,117,116,
            422,123,116,117,235, 236,422, 423, 409, 410, 634, 635, 636, 637, 638, 639,
            640, 641, 642, 660,633, 642, 660, 667, 648, 647, 661, 716, 717, 718, 719,
            727, 728, 729, 730, 933, 934, 935, 909, 659, 910, 911, 803, 804, 805, 806,
            807, 808, 809, 810, 811, 812, 801, 830, 837, 829, 831, 868, 869, 870, 871,
            872, 873, 874, 875, 876, 877, 878, 879, 880, 881, 815, 226, 243, 235,  234,
            107, 124, 116, 115, 821, 838, 831, 830, 829, 652, 669, 668, 678, 677, 430,
            413, 440, 439, 432,
            940, 941, 942, 943, 944, 945, 946, 947, 948, 949, 950, 951,
            952, 957, 958, 959, 960, 961, 962 };

    /**
     * Contains every id in powerupIds. It also holds 550 to 553, 567 to 570 and 912, for which
     * getMultiplierForId returns 0.
     */
    public static final int[] obstacleIdsC = { 127,128,129,517,518,519,520,878,879,880,881,273,274,275,276,277,278,502,503,504,505,550,
            551, 552, 553,525,526,528,529,530,567,568,569,570,868,869,870,871,872,873,
            909,910,911,912,933,934,935,727,728,729,730,940,941,942,943,944,945,
            946,947,948,949,950,951,952,957,958,959,960,961,962,970,971,972,
            874,875,876,877,294,295,296,297,298,299,300,301,15,16,17,29,30,31,32,33,34,49,50,51 };

    /**
     * Thirty-one ids with no repeats; each also appears in obstacleIdsC and in enemyIdsC.
     */
    public static final int[] powerupIds = {940,941,942,943,944,945,946,947,948,949,950,
            														   951,952,957,958,959,960,961,962,15,16,17,32,33,34,49,50,51,29,30,31};

    /**
     * Ids 477 to 483 in order. softTileIds, p, bounceTileIds and STEP_TILES all refer to this
     * array object, and every entry also appears in enemyIdsC and bossIdsB.
     */
    public static final int[] groupIds = {477,478,479,480,481,482,483};

    // Ids that have a height multiplier in getMultiplierForId
    public static final int[] multiplierIds = {273,274,275,276,277,278,127,128,129,294,295,296,297,298,299,300,301,
            517,518,519,520,528,529,530,502,503,504,505,517,518,519,520,525,526,528,529,530,716,
            717,718,719,727,728,729,730,933,934,935,868,869,870,871,872,873,874,875,876,877,878,
            879,880,881,909,910,911,970,971,972};
    
    /**
     * Maps an id to a vertical offset by testing ranges in order. It returns TileMap.tileHeight
     * times a fixed share, or 0 when no range matches. tileHeight is read on every call, so
     * results follow any change to it, and the first matching test decides the result.
     */
    public static float getMultiplierForId(int id) {
        // The order matters for the two split ranges: 273 to 278 skips 276, which the next test
        // sends to 0.5, and 868 to 873 skips 871 in the same way. With a tileHeight of 40, id 275
        // gives 12, 276 gives 20, 727 gives 14.8 and 600 gives 0.
        return id >= 273 && id <= 278 && id != 276 ? TileMap.tileHeight * 0.3f : (id == 276 ? TileMap.tileHeight * 0.5f :
                (id >= 294 && id <= 301 ? TileMap.tileHeight * 0.5f :
                (id >= 502 && id <= 505 ? TileMap.tileHeight * 0.4f :
                (id >= 517 && id <= 520 ? TileMap.tileHeight * 0.15f :
                (id >= 525 && id <= 526 ? TileMap.tileHeight * 0.15f :
                (id >= 528 && id <= 530 ? TileMap.tileHeight * 0.25f :
                (id >= 716 && id <= 719 ? TileMap.tileHeight * 0.5f :
                (id >= 727 && id <= 730 ? TileMap.tileHeight * 0.37f :
                (id >= 933 && id <= 935 ? TileMap.tileHeight * 0.4f :
                (id >= 868 && id <= 873 && id != 871 ? TileMap.tileHeight * 0.3f : (id == 871 ? TileMap.tileHeight * 0.5f :
                (id >= 874 && id <= 877 ? TileMap.tileHeight * 0.5f :
                (id >= 878 && id <= 881 ? TileMap.tileHeight * 0.15f :
                (id >= 517 && id <= 520 ? TileMap.tileHeight * 0.25f :
                (id >= 909 && id <= 911 ? TileMap.tileHeight * 0.5f :
                (id >= 970 && id <= 972 ? TileMap.tileHeight * 0.37f : (id >= 127 && id <= 129 ? TileMap.tileHeight * 0.3f : 0)))))))))))))))));
    }
    
    /**
     * True for exactly two ids, 500 and 501. Any other value, including 0 or a negative, gives
     * false.
     */
    public static boolean isTriggerId(int id) {
    	return id == 501 || id == 500;
    }
    
    /**
     * An inclusive range test covering the 35 ids from 1112 to 1146, with no lookup table. Adding
     * an id outside that span needs a change here, and isEnemy follows it automatically.
     */
    public static boolean isPickupId(int id) {
    	return id >= 1112 && id <= 1146;
    }
    
    /**
     * True for all eleven ids from 1115 to 1125 and for 1127, 1128, 1129 and 1131; 1126 and 1130
     * fail. Every true case also lies inside isPickupId's range.
     */
    public static boolean isProjectileId(int id) {
    	return id == 1115 || id == 1116 || id == 1117 || id == 1118 || id == 1119 || id == 1120 || id == 1121 ||
    			   id == 1123 || id == 1124 || id == 1127 || id == 1128 || id == 1129 || id == 1131 || id == 1122 ||
    			   id == 1125;
    }
    
    /**
     * Points the shared gun fields at the pistol keys. The three gun setters write the same
     * fourteen fields and nothing else, so calling one fully replaces the previous gun's keys.
     */
    public static void setPistolAnims() {
        gunShootAnim = pistolShootAnim;
        gunShootRunAnim = pistolShootRunAnim;
        gunShootRun45Anim = pistolShootRun45DegreeAnim;
        gunShootUpAnim = pistolShootUpAnim;
        gunShootCrouchAnim = pistolShootCrouchAnim;
        curGunShootInAirAnim = pistolShootInAirAnim;
        curGunRelaxedRunAnim = pistolRelaxedRunAnim;
        curGunIdleAnim = pistolIdleAnim;
        curGunInAirAnim =  pistolInAirAnim;
        curGunUpAnim =  pistolUpAnim;
        curGunCrouchAnim = pistolCrouchAnim;
        curGunReloadAnim = pistolReloadAnim;
        curGunAttackAnim = pistolAttackAnim;
        curGunAttackCrouchAnim = pistolAttackCrouchAnim;
    }
    
    /**
     * Same fourteen targets as setPistolAnims, filled from the machineGun keys registered further
     * down. Call order alone decides which gun's keys are current.
     */
    public static void setMachineGunAnims() {
        gunShootAnim = machineGunShootAnim;
        gunShootRunAnim = machineGunShootRunAnim;
        gunShootRun45Anim = machineGunShootRun45DegreeAnim;
        gunShootUpAnim = machineGunShootUpAnim;
        gunShootCrouchAnim = machineGunShootCrouchAnim;
        curGunShootInAirAnim = machineGunShootInAirAnim;
        curGunRelaxedRunAnim = machineGunRelaxedRunAnim;
        curGunIdleAnim = machineGunIdleAnim;
        curGunInAirAnim =  machineGunInAirAnim;
        curGunUpAnim =  machineGunUpAnim;
        curGunCrouchAnim = machineGunCrouchAnim;
        curGunReloadAnim = machineGunReloadAnim;
        curGunAttackAnim = machineGunAttackAnim;
        curGunAttackCrouchAnim = machineGunAttackCrouchAnim;
    }
    
    /**
     * Same pattern with the shotGun keys. The pairing of fields is identical line for line across
     * the three gun setters, so a new current gun field needs a line in all three.
     */
    public static void setShotgunAnims() {
        gunShootAnim = shotGunShootAnim;
        gunShootRunAnim = shotGunShootRunAnim;
        gunShootRun45Anim = shotGunShootRun45DegreeAnim;
        gunShootUpAnim = shotGunShootUpAnim;
        gunShootCrouchAnim = shotGunShootCrouchAnim;
        curGunShootInAirAnim = shotGunShootInAirAnim;
        curGunRelaxedRunAnim = shotGunRelaxedRunAnim;
        curGunIdleAnim = shotGunIdleAnim;
        curGunInAirAnim =  shotGunInAirAnim;
        curGunUpAnim =  shotGunUpAnim;
        curGunCrouchAnim = shotGunCrouchAnim;
        curGunReloadAnim = shotGunReloadAnim;
        curGunAttackAnim = shotGunAttackAnim;
        curGunAttackCrouchAnim = shotGunAttackCrouchAnim;
    }

    /**
     * Overwrites the four knife-and-shield fields with the plain knife keys and leaves
     * curKnifeShieldIdleRemoveAnim as it was. setKnifeShieldAnims reverses this.
     */
    public static void setKnifeAnims() {
        curKnifeShieldRunAnim = runWithKnife2Anim;
        curKnifeShieldAttackAnim = attackWithKnife2Anim;
        curKnifeShieldIdleAnim = idleKnife2Anim;
        curKnifeShieldDieAnim = dieWithKnife2Anim;
    }

    /**
     * Copies back from the *2 fields, which were registered from the same names the four
     * curKnifeShield fields start with. The shown code never writes the *2 fields, so this returns
     * the set to its starting keys.
     */
    public static void setKnifeShieldAnims() {
        curKnifeShieldRunAnim = curKnifeShieldRunAnim2;
        curKnifeShieldAttackAnim = curKnifeShieldAttackAnim2;
        curKnifeShieldIdleAnim = curKnifeShieldIdleAnim2;
        curKnifeShieldDieAnim = curKnifeShieldDieAnim2;
    }

    /**
     * Writes seven fields: the four cur attack keys plus chargeAttackAnim, summonAttackAnim and
     * vomitAttackAnim, which take the spit, bulb and eye keys. Until this or setAtAttackAnims
     * runs, those last three keep their startup hashes and the first four read 0.
     */
    public static void setAttackAnims() {
        curBullAttackAnim = bullAttact001Anim;
        curEnemyAttackAnim = enimiesAttectAnim;
        curFireCopterAttackAnim = fireCopterAttectAnim;
        curLavitationAnim = lavitationAnim;
        // Copies the int spitAnim holds at the time of the call, so a later change to spitAnim is
        // not followed.
        chargeAttackAnim = spitAnim;
        summonAttackAnim = bulbAnim;
        vomitAttackAnim = eyeAnim;
    }

    /**
     * Same seven targets, filled from the "@"-prefixed keys and the Enraged spit, bulb and eye
     * keys. Calling it after setAttackAnims replaces all seven.
     */
    public static void setAtAttackAnims() {
        curBullAttackAnim = atBullAttact001Anim;
        curEnemyAttackAnim = atEnimiesAttectAnim;
        curFireCopterAttackAnim = atFireCopterAttectAnim;
        curLavitationAnim = atLavitationAnim;
        chargeAttackAnim = spitAnimEnraged;
        summonAttackAnim = bulbAnimEnraged;
        vomitAttackAnim = eyeAnimEnraged;
    }

    /**
     * Loads the eight plain bug keys, then calls useBugSlots so the six ANIM_ fields the bug boss
     * reads agree with them.
     */
    public static void setBugAnims() {
        curBugMissileLaunchAnim = missileLaunchingBugAnim;
        curBugSpinningAttackAnim = spinningAttackBugAnim;
        curBugStand2Anim = stand2BugAnim;
        curBugStandAnim = standBugAnim;
        curBugWalkAttack2Anim = walkAttack2BugAnim;
        curBugWalkForwardAnim = walkForwordBugAnim;
        curBugWalkBackwardAnim = walkBackwardBugAnim;
        curBugMouthAttackAnim = mouthAttackBugAnim;
        // Has to come after the eight assignments: useBugSlots copies whatever the cur fields hold
        // at that moment, so calling it earlier would copy the previous set's keys.
        useBugSlots();
    }

    /**
     * Mirror of setBugAnims using the "@"-prefixed bug keys. It ends with the same useBugSlots
     * call, so the boss-facing fields switch along with it.
     */
    public static void setAtBugAnims() {
        curBugMissileLaunchAnim = atMissileLaunchingBugAnim;
        curBugSpinningAttackAnim = atSpinningAttackBugAnim;
        curBugStand2Anim = atStand2BugAnim;
        curBugStandAnim = atStandBugAnim;
        curBugWalkAttack2Anim = atWalkAttack2BugAnim;
        curBugWalkForwardAnim = atWalkForwordBugAnim;
        curBugWalkBackwardAnim = atWalkBackwardBugAnim;
        curBugMouthAttackAnim = atMouthAttackBugAnim;
        useBugSlots();
    }

    /**
     * Puts the five plain final-stage keys into the cur fields. Unlike the bug and movement
     * setters, it makes no second copy, so readers use these cur fields directly.
     */
    public static void setFinalAnims() {
        curLavitationFinalAnim = lavitationFinalAnim;
        curAttackSpikeAnim = attackSpikeAnim;
        curAttackRedAnim = attackRedFinalAnim;
        curAttackOrangeAnim = attackOrangeFinalAnim;
        curReadyToBounceAnim = readyToBounceAnim;
    }

    /**
     * Same five targets, filled from the "@" final-stage keys.
     */
    public static void setAtFinalAnims() {
        curLavitationFinalAnim = atLavitationFinalAnim;
        curAttackSpikeAnim = atAttackSpikeAnim;
        curAttackRedAnim = atAttackRedFinalAnim;
        curAttackOrangeAnim = atAttackOrangeFinalAnim;
        curReadyToBounceAnim = atReadyToBounceAnim;
    }

    /**
     * Sets all fifteen movement keys, then useMovementSlots mirrors each one into a BOSS2 field.
     */
    public static void setMovementAnims() {
        curBombAttackFastAnim = bombAttackFastAnim;
        curIdleAnim = idleAnim;
        curJumpBackwardAnim = jumpBackwardAnim;
        curJumpForwardAnim = jumpForwardAnim;
        curLandBackwardAnim = landBackwardAnim;
        curLandForwardAnim = landForwardAnim;
        curShootingAnim = shootingAnim;
        curStandUpAnim = standUpAnim;
        curStandUpLandAnim = standUpLandAnim;
        curStandUpRunAnim = standUpRunAnim;
        curStandUpWalkAnim = standUpWalkAnim;
        curStandUpWalkShootAnim = standUpWalkShootAnim;
        curStandUpShootAnim = standUpShootAnim;
        curWalkBackwardAnim = walkBackwardAnim;
        curWalkForwardAnim = walkForwardAnim;
        // Must stay last because it reads the fifteen values written just before it.
        useMovementSlots();
    }

    /**
     * Same fifteen targets from the "@" keys, ending with the same mirroring call.
     */
    public static void setAtMovementAnims() {
        curBombAttackFastAnim = atBombAttackFastAnim;
        curIdleAnim = atIdleAnim;
        curJumpBackwardAnim = atJumpBackwardAnim;
        curJumpForwardAnim = atJumpForwardAnim;
        curLandBackwardAnim = atLandBackwardAnim;
        curLandForwardAnim = atLandForwardAnim;
        curShootingAnim = atShootingAnim;
        curStandUpAnim = atStandUpAnim;
        curStandUpLandAnim = atStandUpLandAnim;
        curStandUpRunAnim = atStandUpRunAnim;
        curStandUpWalkAnim = atStandUpWalkAnim;
        curStandUpWalkShootAnim = atStandUpWalkShootAnim;
        curStandUpShootAnim = atStandUpShootAnim;
        curWalkBackwardAnim = atWalkBackwardAnim;
        // Reads atWalkForward2Anim, which hashes "@walkForward", the same string as
        // atWalkForwardAnim.
        curWalkForwardAnim = atWalkForward2Anim;
        useMovementSlots();
    }

    // Register Animations

    public static final int jumpAnim = MathUtil.registerState( "jump" );
    /**
     * Read once during class setup into playerHitBigAnim, PLAYER_HIT and ANIM_NONE. Those are
     * separate non-final copies, so each can be changed on its own.
     */
    public final static int hitBigAnim = MathUtil.registerState( "hitBig" );
    public final static int celebrationAnim = MathUtil.registerState( "celebration" );

    public final static int crowFlyingAnim = MathUtil.registerState( "crowFlying" );


    // Parachute anim
    public static final int parachuteAnim = MathUtil.registerState( "parachute" );
    /**
     * The fourteen machineGun keys, one for each gun field that setMachineGunAnims writes. The
     * shotGun and pistol blocks below repeat the same fourteen suffixes.
     */
    public final static int machineGunShootAnim = MathUtil.registerState( "machineGunShoot" );
    public static final int machineGunShootRunAnim = MathUtil.registerState( "machineGunShootRun" );
    public static final int machineGunShootRun45DegreeAnim = MathUtil.registerState( "machineGunShootRun 45 degree" );
    public static final int machineGunShootUpAnim = MathUtil.registerState( "machineGunShootUp" );
    public static final int machineGunShootCrouchAnim = MathUtil.registerState( "machineGunShootCrouch" );
    public static final int machineGunShootInAirAnim = MathUtil.registerState( "machineGunShootInAir" );
    public static final int machineGunRelaxedRunAnim = MathUtil.registerState( "machineGunRelaxedRun" );
    public static final int machineGunIdleAnim = MathUtil.registerState( "machineGunIdle" );
    public static final int machineGunUpAnim = MathUtil.registerState( "machineGunUp" );
    public static final int machineGunCrouchAnim = MathUtil.registerState( "machineGunCrouch" );
    public static final int machineGunInAirAnim =  MathUtil.registerState( "machineGunInAir" );
    public static final int machineGunReloadAnim =  MathUtil.registerState( "machineGunReload" );
    public static final int machineGunAttackAnim =  MathUtil.registerState( "machineGunAttack" );
    public static final int machineGunAttackCrouchAnim = MathUtil.registerState( "machineGunAttackCrouch" );

    /**
     * Shotgun counterparts read by setShotgunAnims; the names passed in use the shotGun spelling.
     */
    public static final int shotGunShootAnim = MathUtil.registerState("shotGunShoot");
    public static final int shotGunShootRunAnim = MathUtil.registerState("shotGunShootRun");
    public static final int shotGunShootRun45DegreeAnim = MathUtil.registerState("shotGunShootRun 45 degree");
    public static final int shotGunShootUpAnim = MathUtil.registerState("shotGunShootUp");
    public static final int shotGunShootCrouchAnim = MathUtil.registerState("shotGunShootCrouch");
    public static final int shotGunShootInAirAnim = MathUtil.registerState("shotGunShootInAir");
    public static final int shotGunRelaxedRunAnim = MathUtil.registerState("shotGunRelaxedRun");
    public static final int shotGunIdleAnim = MathUtil.registerState("shotGunIdle");
    public static final int shotGunUpAnim = MathUtil.registerState("shotGunUp");
    public static final int shotGunCrouchAnim = MathUtil.registerState("shotGunCrouch");
    public static final int shotGunInAirAnim =  MathUtil.registerState("shotGunInAir");
    public static final int shotGunReloadAnim =  MathUtil.registerState("shotGunReload");
    public static final int shotGunAttackAnim =  MathUtil.registerState("shotGunAttack");
    public static final int shotGunAttackCrouchAnim = MathUtil.registerState("shotGunAttackCrouch");

    /**
     * Pistol counterparts read by setPistolAnims.
     */
    public final static int pistolShootAnim = MathUtil.registerState( "pistolShoot" );
    public static final int pistolShootRunAnim = MathUtil.registerState( "pistolShootRun" );
    public static final int pistolShootRun45DegreeAnim = MathUtil.registerState( "pistolShootRun 45 degree" );
    public static final int pistolShootUpAnim = MathUtil.registerState( "pistolShootUp" );
    public static final int pistolShootCrouchAnim = MathUtil.registerState( "pistolShootCrouch" );
    public static final int pistolShootInAirAnim = MathUtil.registerState( "pistolShootInAir" );
    public static final int pistolRelaxedRunAnim = MathUtil.registerState( "pistolRelaxedRun" );
    public static final int pistolIdleAnim = MathUtil.registerState( "pistolIdle" );
    public static final int pistolUpAnim = MathUtil.registerState( "pistolUp" );
    public static final int pistolCrouchAnim = MathUtil.registerState( "pistolCrouch" );
    public static final int pistolInAirAnim =  MathUtil.registerState( "pistolInAir" );
    public static final int pistolReloadAnim =  MathUtil.registerState( "pistolReload" );
    public static final int pistolAttackAnim =  MathUtil.registerState( "pistolAttack" );
    public static final int pistolAttackCrouchAnim = MathUtil.registerState( "pistolAttackCrouch" );

	/**
	 * These "@" keys come from PlatformService.stringHash, while the gun keys above come from
	 * MathUtil.registerState. A key is whatever the chosen call returns for its name.
	 */
	public static final int atGrayFlyingAnim = PlatformService.stringHash("@grayFlying");
	public static final int atGrayDieAnim = PlatformService.stringHash("@grayDie");
	public static final int atGrayMachineGunAnim = PlatformService.stringHash("@grayMachineGun");
	
	public static final int atBlueFlyingAnim = PlatformService.stringHash("@blueFlying");
	public static final int atBlueDieAnim = PlatformService.stringHash("@blueDie");

	public static final int atGreenFlyingAnim = PlatformService.stringHash("@greenFlying");
	public static final int atGreenCheaserFireAnim = PlatformService.stringHash("@greenCheaserFire");
	public static final int atGreenDieAnim = PlatformService.stringHash("@greenDie");


    public final static int atBlueStandAnim = PlatformService.stringHash( "@blueStand" );
    public static final int atBlueWalkForwardAnim = PlatformService.stringHash( "@blueWalkForward" );
    public static final int atBlueWalkBackwardAnim = PlatformService.stringHash( "@blueWalkBackward" );
    public static final int atBlueFireMachineGunAnim = PlatformService.stringHash( "@blueFireMachineGun" );
    public static final int atBlueFirechaserAnim = PlatformService.stringHash( "@blueFirechaser" );
    public static final int atBlueDie2Anim = PlatformService.stringHash( "@blueDie" );
    public static final int atOrangeWalkForwardAnim = PlatformService.stringHash( "@orangeWalkForward" );
    public static final int atOrangeWalkBackwardAnim = PlatformService.stringHash( "@orangeWalkBackward" );
    public static final int atOrangeFireRocketAnim = PlatformService.stringHash( "@orangeFireRocket" );
    public static final int atOrangeDieAnim = PlatformService.stringHash( "@orangeDie" );
    public static final int atGreenWalkForwardAnim = PlatformService.stringHash( "@greenWalkForward" );
    public static final int atGreenWalkBackwardAnim = PlatformService.stringHash( "@greenWalkBackward" );
    public static final int atGreenFireRocketAnim = PlatformService.stringHash( "@greenFireRocket" );
    public static final int atGreenDie2Anim = PlatformService.stringHash( "@greenDie" );
    public static final int flyGreenAnim = PlatformService.stringHash("fly_green");
    public static final int dieGreenAnim = PlatformService.stringHash("die_green");
    public static final int flyWhiteAnim = PlatformService.stringHash("fly_white");
    public static final int dieWhiteAnim = PlatformService.stringHash("die_white");
    public static final int boostWhiteAnim = PlatformService.stringHash("boost_white");
    public static final int flyBlueAnim = PlatformService.stringHash("fly_blue");
    public static final int dieBlueAnim = PlatformService.stringHash("die_blue");
    /**
     * Machete keys from registerState. attackAnim passes the bare name "attack", which ANIM_ATTACK
     * further down gives to stringHash instead.
     */
    public final static int runWithMacheteAnim = MathUtil.registerState( "runWithMachete" );
    public final static int attackAnim = MathUtil.registerState( "attack" );
    public final static int standWithMacheteAnim = MathUtil.registerState( "standWithMachete" );
    public final static int hurtWithMacheteAnim = MathUtil.registerState( "hurtWithMachete" );
    public final static int dieWithMacheteAnim = MathUtil.registerState( "dieWithMachete" );
    /**
     * These turret keys pass "@"-prefixed names to registerState, unlike most "@" keys in this
     * class, which use stringHash.
     */
    public final static int atTurretMgIdleAnim =  MathUtil.registerState("@turretMG_idle");
    public final static int atTurretMgFireAnim =  MathUtil.registerState("@turretMG_Fire");
    public final static int atTurretMissileIdleAnim =  MathUtil.registerState("@turretMissile_idle");
    public final static int atTurretMissileFireAnim =  MathUtil.registerState("@turretMissile_fire");
    public final static int atTurretMissileDieAnim =  MathUtil.registerState("@turretMissile_die");
    public final static int atTurretMgDieAnim =  MathUtil.registerState("@turretMG_die");


    /**
     * Non-final, and rewritten by setKnifeAnims and setKnifeShieldAnims; their start values are
     * registered from the knife-and-shield names. curKnifeShieldIdleRemoveAnim belongs to this
     * group, but neither setter touches it.
     */
    public static int curKnifeShieldRunAnim = MathUtil.registerState( "runWithKnifeAndShield" );
    public static int curKnifeShieldAttackAnim =  MathUtil.registerState( "attackWithKnifeAndShield" );
    public static int curKnifeShieldIdleAnim =  MathUtil.registerState( "idleShieldKinfe" );
    public static int curKnifeShieldIdleRemoveAnim =  MathUtil.registerState( "idleShieldKnifeRemove" );
    public static int curKnifeShieldDieAnim = MathUtil.registerState( "dieWithKnifeAndShield" );
    /**
     * Registered from the same four names as the start values above; setKnifeShieldAnims reads
     * these to restore the set.
     */
    public static int curKnifeShieldRunAnim2 = MathUtil.registerState( "runWithKnifeAndShield" );
    public static int curKnifeShieldAttackAnim2 =  MathUtil.registerState( "attackWithKnifeAndShield" );
    public static int curKnifeShieldIdleAnim2 =  MathUtil.registerState( "idleShieldKinfe" );
    public static int curKnifeShieldDieAnim2 = MathUtil.registerState( "dieWithKnifeAndShield" );

    /**
     * setKnifeAnims reads only the 2-suffixed copies that follow, which repeat these four names.
     */
    public final static int runWithKnifeAnim = MathUtil.registerState( "runWithKnife" );
    public final static int attackWithKnifeAnim = MathUtil.registerState( "attackWithKnife" );
    public final static int dieWithKnifeAnim = MathUtil.registerState( "dieWithKnife" );
    public final static int idleKnifeAnim =  MathUtil.registerState( "idleKinfe" );
    public final static int runWithKnife2Anim = MathUtil.registerState( "runWithKnife" );
    public final static int attackWithKnife2Anim = MathUtil.registerState("attackWithKnife");
    public final static int dieWithKnife2Anim = MathUtil.registerState( "dieWithKnife" );
    public final static int idleKnife2Anim =  MathUtil.registerState( "idleKinfe" );


    /**
     * Mutable pistol-and-shield keys. Unlike the knife group, no setter in this class writes them,
     * so they keep their registered values unless another class assigns them.
     */
    public static int curPistolShieldRunAnim = MathUtil.registerState( "runWithPistolAndShield" );
    public static int curPistolShieldShootAnim = MathUtil.registerState( "shootWithPistolAndShield" );
    public static int curPistolHurtAnim = MathUtil.registerState( "hurtPistol" );
    public static int curPistolShieldDieAnim = MathUtil.registerState( "diePistolOrShield" );
    public final static int runWithPistolAnim = MathUtil.registerState( "runWithPistol" );
    public final static int shootWithPistolAnim = MathUtil.registerState( "shootWithPistol" );
    public final static int idleShieldPistolRemoveAnim = MathUtil.registerState( "idleShieldPistolRemove" );
    public final static int idlePistolAnim = MathUtil.registerState( "idlePistol" );
    /**
     * The *2 and curPistol fields repeat names used just above; each value is simply what
     * registerState returns for that name.
     */
    public static int curPistolShieldRunAnim2 = MathUtil.registerState( "runWithPistolAndShield" );
    public static int curPistolShieldShootAnim2 = MathUtil.registerState( "shootWithPistolAndShield" );
    public static int curPistolShieldDieAnim2 = MathUtil.registerState( "diePistolOrShield" );
    public static int curPistolRunAnim = MathUtil.registerState( "runWithPistol" );
    public static int curPistolShootAnim = MathUtil.registerState( "shootWithPistol" );
    public static int curPistolIdleShieldRemoveAnim = MathUtil.registerState( "idleShieldPistolRemove" );
    public static int curPistolIdleAnim = MathUtil.registerState( "idlePistol" );
    public final static int runWithPistol2Anim = MathUtil.registerState( "runWithPistol" );
    public final static int shootWithPistol2Anim = MathUtil.registerState( "shootWithPistol" );
    public final static int idlePistol2Anim = MathUtil.registerState( "idlePistol" );
    public final static int diePistolOrShieldAnim = MathUtil.registerState( "diePistolOrShield" );




    /**
     * dieAnim is copied at startup into playerDeath, playerDead and ANIM_PLAYER_DEAD.
     */
    public final static int runAnim = MathUtil.registerState( "run" );
    public final static int hurtAnim = MathUtil.registerState( "hurt" );
    public final static int dieAnim = MathUtil.registerState( "die" );
    public final static int standAnim = MathUtil.registerState( "stand" );
    public final static int runOnFireAnim = MathUtil.registerState( "runOnFire" );
    public final static int dieOnFireAnim = MathUtil.registerState( "dieOnFire" );

    /**
     * runAnim2, dieAnim2 and hurtAnim2 pass the same names as runAnim, dieAnim and hurtAnim. "die"
     * is registered eleven times in all, up to dieAnim11.
     */
    public final static int runAnim2 = MathUtil.registerState( "run" );
    public final static int dieAnim2 = MathUtil.registerState( "die" );
    public final static int hurtAnim2 = MathUtil.registerState( "hurt" );

    public final static int fireShotgunAnim = MathUtil.registerState("fireShotgun");
    public final static int standGunAnim = MathUtil.registerState("standGun");
    public final static int runRifleAnim = MathUtil.registerState("runRifle");
    public final static int sitRifleAnim = MathUtil.registerState("sitRifle");
    public final static int shootRifleAnim = MathUtil.registerState("shootRifle");
    public final static int hurtRifleAnim = MathUtil.registerState("hurtRifle");
    public final static int dieAnim3 = MathUtil.registerState("die");
    public final static int standRifleAnim = MathUtil.registerState("standRifle");

    /**
     * Blue, yellow and green keys built with stringHash. greenDieAnim and greenDieAnim2 hash the
     * same string, as do greenCheaserFireAnim and greenCheaserFireAnim2.
     */
    public final static int blueFireCannonAnim = PlatformService.stringHash("blueFireCannon");
    public final static int blueStandAnim2 = PlatformService.stringHash("blueStand");
    public final static int bluedieAnim = PlatformService.stringHash("bluedie");
    public final static int yellowWalkForwardAnim = PlatformService.stringHash("yellowWalkForward");
    public final static int yellowFireCannonAnim = PlatformService.stringHash("yellowFireCannon");
    public final static int yellowShootAnim = PlatformService.stringHash("yellowShoot");
    public final static int greenDieAnim = PlatformService.stringHash("greenDie");
    public final static int yellowStandAnim = PlatformService.stringHash("yellowStand");
    public final static int greenWalkForwardAnim2 = PlatformService.stringHash("greenWalkForward");
    public final static int greenFireCannonAnim = PlatformService.stringHash("greenFireCannon");
    public final static int greenShootAnim = PlatformService.stringHash("greenShoot");
    public final static int greenDieAnim2 = PlatformService.stringHash("greenDie");
    public final static int greenCheaserFireAnim = PlatformService.stringHash("greenCheaserFire");
    public final static int greenCheaserFireAnim2 = PlatformService.stringHash("greenCheaserFire");
    public final static int greenStandAnim = PlatformService.stringHash("greenStand");
    /**
     * The same three actions, walkForward, attack and die, under "#" and "@" prefixes.
     * atWalkForwardAnim's string is hashed again by atWalkForward2Anim.
     */
    public final static int hashWalkForwardAnim = PlatformService.stringHash("#walkForward");
    public final static int hashAttackAnim = PlatformService.stringHash("#attack");
    public final static int hashDieAnim = PlatformService.stringHash("#die");
    public final static int atWalkForwardAnim = PlatformService.stringHash("@walkForward");
    public final static int atAttackAnim = PlatformService.stringHash("@attack");
    public final static int atDieAnim = PlatformService.stringHash("@die");
    public final static int runBazookaAnim = MathUtil.registerState( "runBazooka" );
    public final static int sitBazookaAnim = MathUtil.registerState( "sitBazooka" );
    public final static int shootBazookaAnim = MathUtil.registerState( "shootBazooka" );
    public final static int hurtBazookaAnim = MathUtil.registerState( "hurtBazooka" );
    public final static int dieAnim4 = MathUtil.registerState("die");
    public final static int standBazookaAnim = MathUtil.registerState("standbazooka");


    public final static int shootPistolDownAnim = MathUtil.registerState("shootPistolDown");
    public final static int diePistolOrShieldAnim2 = MathUtil.registerState("diePistolOrShield");

    /**
     * Two mutable keys registered from "idleShieldPistol"; none of the shown setters writes either
     * one.
     */
    public static int curIdleShieldPistolAnim = MathUtil.registerState( "idleShieldPistol" );
    public static int curIdleShieldPistolAnim2 = MathUtil.registerState( "idleShieldPistol" );

    /**
     * Downward-firing variants, each followed by another registration of "die".
     */
    public final static int fireShotgunDownAnim = MathUtil.registerState("fireShotgunDown");
    public final static int dieAnim5 = MathUtil.registerState("die");
    public final static int shootRifleDownAnim = MathUtil.registerState("shootRifleDown");
    public final static int dieAnim6 = MathUtil.registerState("die");
    public final static int shootBazookaDownAnim = MathUtil.registerState("shootBazookaDown");
    public final static int dieAnim7 = MathUtil.registerState("die");
    public final static int runGrenadeAnim = MathUtil.registerState("runGrenade");
    public final static int standAnim2 = MathUtil.registerState("stand");
    public final static int throwGrenadeAnim = MathUtil.registerState("throwGrenade");
    public final static int hurtGrenadeAnim = MathUtil.registerState("hurtGrenade");
    public final static int standAnim3 = MathUtil.registerState("stand");
    public final static int dieAnim8 = MathUtil.registerState("die");
    public final static int fireCanonAnim = MathUtil.registerState("fireCanon");
    public final static int dieAnim9 = MathUtil.registerState("die");
    public final static int standCanonAnim = MathUtil.registerState("standCanon");
    public final static int angryAnim = MathUtil.registerState("angry");
    public final static int runAnim3 = MathUtil.registerState("run");
    public final static int dieAnim10 = MathUtil.registerState("die");
    public final static int jungleVanAnim = MathUtil.registerState("jungle_van");
    public final static int desertVanAnim = MathUtil.registerState("desert_van");
    public final static int nightVanAnim = MathUtil.registerState("night_van");
    /**
     * The flying group is declared without final, so any class can replace one of these keys. The
     * damaged fields below match each of them by name, except dieAnim11 and flashTemplateAnim.
     */
    public static int comeDownPart1Anim = MathUtil.registerState("comeDownPart1");
    public static int comeDownPart2LoopedAnim = MathUtil.registerState("comeDownPart2Looped");
    public static int dieAnim11 = MathUtil.registerState("die");
    public static int downToFlyingAnim = MathUtil.registerState("downToFlying");
    public static int flashTemplateAnim = MathUtil.registerState("flash template");
    public static int flyingAnim = MathUtil.registerState("flying");
    public static int goUpPart1Anim = MathUtil.registerState("goUpPart1");
    public static int goUpPart2LoopedAnim = MathUtil.registerState("goUpPart2Looped");
    public static int upToFlyingAnim = MathUtil.registerState("upToFlying");
    public static int damagedComeDownPart1Anim = MathUtil.registerState("damagedComeDownPart1");
    public static int damagedComeDownPart2LoopedAnim = MathUtil.registerState("damagedComeDownPart2Looped");
    public static int damagedDownToFlyingAnim = MathUtil.registerState("damagedDownToFlying");
    public static int damagedFlyingAnim = MathUtil.registerState("damagedFlying");
    public static int damagedGoUpPart1Anim = MathUtil.registerState("damagedGoUpPart1");
    public static int damagedGoUpPart2LoopedAnim = MathUtil.registerState("damagedGoUpPart2Looped");
    public static int damagedUpToFlyingAnim = MathUtil.registerState("damagedUpToFlying");
    public static int missileAttackAnim = MathUtil.registerState("missileAttack");
    public static int damagedMissileAttackAnim = MathUtil.registerState("damagedMissileAttack");
    public final static int drivingAnim = MathUtil.registerState("Driving");
    public final static int wheelieLoopedAnim = MathUtil.registerState("wheelieLooped");
    public final static int wheelieStartAnim = MathUtil.registerState("wheelieStart");
    public final static int fallAnim = MathUtil.registerState("fall");
    public final static int upAnim = MathUtil.registerState("up");
    public final static int downAnim = MathUtil.registerState("down");
    public final static int leftAnim = MathUtil.registerState("left");
    public final static int rightAnim = MathUtil.registerState("right");
    public final static int anyAnim = MathUtil.registerState("any");
    /**
     * Powerup box keys. Each suffix F, I, M, R, X, S and 1up has a shoot key, a manual-landing key
     * and a resting key. The POWERUP_PICKUP fields near the end copy six of these seven sets and
     * leave out F.
     */
    public final static int boxOnParachuteAnim = PlatformService.stringHash("boxOnParachute");
    public final static int boxLandAutoAnim = PlatformService.stringHash("boxLandAuto");
    public final static int boxShootPowerFAnim = PlatformService.stringHash("boxShootPowerF");
    public final static int boxShootPowerIAnim = PlatformService.stringHash("boxShootPowerI");
    public final static int boxShootPowerMAnim = PlatformService.stringHash("boxShootPowerM");
    public final static int boxShootPowerRAnim = PlatformService.stringHash("boxShootPowerR");
    public final static int boxShootPowerXAnim = PlatformService.stringHash("boxShootPowerX");
    public final static int boxShootPowerSAnim = PlatformService.stringHash("boxShootPowerS");
    public final static int boxShootPower1upAnim = PlatformService.stringHash("boxShootPower1up");
    public final static int boxLandManualPowerFAnim = PlatformService.stringHash("boxLandManualPowerF");
    public final static int boxLandManualPowerIAnim = PlatformService.stringHash("boxLandManualPowerI");
    public final static int boxLandManualPowerMAnim = PlatformService.stringHash("boxLandManualPowerM");
    public final static int boxLandManualPowerRAnim = PlatformService.stringHash("boxLandManualPowerR");
    public final static int boxLandManualPowerXAnim = PlatformService.stringHash("boxLandManualPowerX");
    public final static int boxLandManualPowerSAnim = PlatformService.stringHash("boxLandManualPowerS");
    public final static int boxLandManualPower1upAnim = PlatformService.stringHash("boxLandManualPower1up");
    public final static int restingFAnim = PlatformService.stringHash("restingF");
    public final static int restingIAnim = PlatformService.stringHash("restingI");
    public final static int restingMAnim = PlatformService.stringHash("restingM");
    public final static int restingRAnim = PlatformService.stringHash("restingR");
    public final static int restingXAnim = PlatformService.stringHash("restingX");
    public final static int restingSAnim = PlatformService.stringHash("restingS");
    public final static int resting1upAnim = PlatformService.stringHash("resting1up");
    /**
     * Player parachute and landing keys, kept apart from the box keys above though built the same
     * way.
     */
    public final static int playerOnParachuteAnim = PlatformService.stringHash("playerOnParachute");
    public final static int playerLandAutoAnim = PlatformService.stringHash("playerLandAuto");
    public final static int playerLandManualAnim = PlatformService.stringHash("playerLandManual");
    /**
     * Projectile and effect keys. bazooka2Anim2 and fatbombAnim2 hash the same strings as
     * bazooka2Anim and fatbombAnim.
     */
    public final static int pistolWhiteAnim = PlatformService.stringHash("pistolWhite");
    public final static int enemieBullet2Anim = PlatformService.stringHash("enemieBullet2");
    public final static int machineGunAnim = PlatformService.stringHash("machineGun");
    public final static int machineGunForTankAnim = PlatformService.stringHash("machineGunForTank");
    public final static int colorbomb2Anim = PlatformService.stringHash("colorbomb2");
    public final static int runningbomb7Anim = PlatformService.stringHash("runningbomb7");
    public final static int playerRocketAnim = PlatformService.stringHash("playerRocket");
    public final static int enemieGunAnim = PlatformService.stringHash("enemieGun");
    public final static int bazooka2Anim = PlatformService.stringHash("bazooka2");
    public final static int bazooka2Anim2 = PlatformService.stringHash("bazooka2");
    public final static int bazookaBigAnim = PlatformService.stringHash("bazookaBig");
    public final static int lightgrannedAnim = PlatformService.stringHash("lightgranned");
    public final static int fireCopter4Anim = PlatformService.stringHash("fireCopter4");
    public final static int enemieChaserAnim = PlatformService.stringHash("enemieChaser");
    public final static int fatbombAnim = PlatformService.stringHash("fatbomb");
    public final static int atBombAnim = PlatformService.stringHash("@bomb");
    public final static int atColorAnim = PlatformService.stringHash("@color");
    public final static int atYellowBombAnim = PlatformService.stringHash("@yellowBomb");
    public final static int enemieBulletBigAnim = PlatformService.stringHash("enemieBulletBig");
    public final static int enemieRocketBigAnim = PlatformService.stringHash("enemieRocketBig");
    public final static int firebombAnim = PlatformService.stringHash("firebomb");
    public final static int chottaBombAnim = PlatformService.stringHash("chottaBomb");
    public final static int thunderBallAnim = PlatformService.stringHash("thunderBall");
    public final static int redSpinningBullet2Anim = PlatformService.stringHash("redSpinningBullet2");
    public final static int blueSpinningBullet2Anim = PlatformService.stringHash("blueSpinningBullet2");
    public final static int orangeSpinningBulletAnim = PlatformService.stringHash("orangeSpinningBullet");
    public final static int spikesAnim = PlatformService.stringHash("spikes");
    public final static int fatbombAnim2 = PlatformService.stringHash("fatbomb");
    public final static int parashuteAnim = PlatformService.stringHash("parashute");
    public final static int starkMissile1Anim = PlatformService.stringHash("starkMissile1");
    public final static int starkMissile3Anim = PlatformService.stringHash("starkMissile3");
    /**
     * Boss, vehicle and smoke keys. The two machete turret keys hash dotted names.
     */
    public final static int atAntBoss2Anim = PlatformService.stringHash("@antBoss2");
    public final static int atBlueTankAnim = PlatformService.stringHash("@blueTank");
    public final static int atBugBoss2Anim = PlatformService.stringHash("@bugBoss2");
    public final static int whitePlaneAnim = PlatformService.stringHash("whitePlane");
    public final static int greenPlaneAnim = PlatformService.stringHash("greenPlane");
    public final static int bluePlane2Anim = PlatformService.stringHash("bluePlane2");
    public final static int atCopterAnim = PlatformService.stringHash("@copter");
    public final static int atBullAnim = PlatformService.stringHash("@bull");
    public final static int atPlaneAnim = PlatformService.stringHash("@plane");
    public final static int atSkullAnim = PlatformService.stringHash("@skull");
    public final static int atSunAnim = PlatformService.stringHash("@sun");
    public final static int atTankBigAnim = PlatformService.stringHash("@tankBig");
    public final static int atTankBig2Anim = PlatformService.stringHash("@tankBig2");
    public final static int atMacheteManMgTurretAnim = PlatformService.stringHash("@macheteManMg.turret");
    public final static int atMacheteManMissileTurretAnim = PlatformService.stringHash("@macheteManMissile.turret");
    public final static int atCementBlockAnim = PlatformService.stringHash("@cementBlock");
    public final static int atAntBossSmokeAnim = PlatformService.stringHash("@antBossSmoke");
    public final static int atBugBossSmokeAnim = PlatformService.stringHash("@bugBossSmoke");
    public final static int atPlaneSmokeAnim = PlatformService.stringHash("@planeSmoke");
    public final static int atSkullSmokeAnim = PlatformService.stringHash("@skullSmoke");
    public final static int atSunSmokeAnim = PlatformService.stringHash("@sunSmoke");
    public final static int smallSpiderAnim = PlatformService.stringHash("smallSpider");
    public final static int die2Anim = PlatformService.stringHash("die2");
    /**
     * Plain attack keys read by setAttackAnims; the four "@"-prefixed keys after them are read by
     * setAtAttackAnims.
     */
    public final static int bullAttact001Anim = PlatformService.stringHash("bullAttact001");
    public final static int enimiesAttectAnim = PlatformService.stringHash("enimiesAttect");
    public final static int fireCopterAttectAnim = PlatformService.stringHash("fireCopterAttect");
    public final static int lavitationAnim = PlatformService.stringHash("lavitation");
    public final static int atBullAttact001Anim = PlatformService.stringHash("@bullAttact001");
    public final static int atEnimiesAttectAnim = PlatformService.stringHash("@enimiesAttect");
    public final static int atFireCopterAttectAnim = PlatformService.stringHash("@fireCopterAttect");
    public final static int atLavitationAnim = PlatformService.stringHash("@lavitation");
    /**
     * Bug keys from registerState. setBugAnims reads the eight that follow, and dieBugAnim is not
     * part of that set.
     */
    public final static int dieBugAnim = MathUtil.registerState("die_bug");
    public final static int missileLaunchingBugAnim = MathUtil.registerState("missileLaunching_bug");
    public final static int spinningAttackBugAnim = MathUtil.registerState("spinningAttack_bug");
    public final static int stand2BugAnim = MathUtil.registerState("stand2_bug");
    public final static int standBugAnim = MathUtil.registerState("stand_bug");
    public final static int walkAttack2BugAnim = MathUtil.registerState("walkAttack2_bug");
    public final static int walkForwordBugAnim = MathUtil.registerState("walkForword_bug");
    public final static int walkBackwardBugAnim = MathUtil.registerState("walkBackward_bug");
    public final static int mouthAttackBugAnim = MathUtil.registerState("mouthAttack_bug");
    /**
     * The "@" bug set read by setAtBugAnims; it has no "@" die key.
     */
    public final static int atMissileLaunchingBugAnim = MathUtil.registerState("@missileLaunching_bug");
    public final static int atSpinningAttackBugAnim = MathUtil.registerState("@spinningAttack_bug");
    public final static int atStand2BugAnim = MathUtil.registerState("@stand2_bug");
    public final static int atStandBugAnim = MathUtil.registerState("@stand_bug");
    public final static int atWalkAttack2BugAnim = MathUtil.registerState("@walkAttack2_bug");
    public final static int atWalkForwordBugAnim = MathUtil.registerState("@walkForword_bug");
    public final static int atWalkBackwardBugAnim = MathUtil.registerState("@walkBackward_bug");
    public final static int atMouthAttackBugAnim = MathUtil.registerState("@mouthAttack_bug");
    public final static int tresureBigStandAnim = PlatformService.stringHash("tresureBigStand");
    public final static int tresureBigOpenAnim = PlatformService.stringHash("tresureBigOpen");
    public final static int tresureBigOpenWobbleAnim = PlatformService.stringHash("tresureBigOpenWobble");
    public final static int watchAnim = PlatformService.stringHash("watch");
    /**
     * dieFinalAnim is outside the final set. The next five plain keys feed setFinalAnims, and the
     * five "@" keys after them feed setAtFinalAnims.
     */
    public final static int dieFinalAnim = PlatformService.stringHash("die.final");
    public final static int lavitationFinalAnim = PlatformService.stringHash("lavitation final");
    public final static int attackSpikeAnim = PlatformService.stringHash("attackSpike");
    public final static int attackRedFinalAnim = PlatformService.stringHash("attackRed.final");
    public final static int attackOrangeFinalAnim = PlatformService.stringHash("attackOrange.final");
    public final static int readyToBounceAnim = PlatformService.stringHash("readyToBounce");
    public final static int atLavitationFinalAnim = PlatformService.stringHash("@lavitation final");
    public final static int atAttackSpikeAnim = PlatformService.stringHash("@attackSpike");
    public final static int atAttackRedFinalAnim = PlatformService.stringHash("@attackRed.final");
    public final static int atAttackOrangeFinalAnim = PlatformService.stringHash("@attackOrange.final");
    public final static int atReadyToBounceAnim = PlatformService.stringHash("@readyToBounce");
    /**
     * Hashes "die" with stringHash, unlike dieAnim through dieAnim11, which register it through
     * MathUtil.
     */
    public final static int dieAnim12 = PlatformService.stringHash("die");
    /**
     * Plain movement keys read by setMovementAnims and passed on to the BOSS2 fields through
     * useMovementSlots.
     */
    public final static int bombAttackFastAnim = PlatformService.stringHash("bombAttackFast");
    public final static int idleAnim = PlatformService.stringHash("idle");
    public final static int jumpBackwardAnim = PlatformService.stringHash("jumpBackward");
    public final static int jumpForwardAnim = PlatformService.stringHash("jumpForward");
    public final static int landBackwardAnim = PlatformService.stringHash("landBackward");
    public final static int landForwardAnim = PlatformService.stringHash("landForward");
    public final static int shootingAnim = PlatformService.stringHash("shooting");
    public final static int standUpAnim = PlatformService.stringHash("standUp");
    public final static int standUpLandAnim = PlatformService.stringHash("standUpLand");
    public final static int standUpRunAnim = PlatformService.stringHash("standUpRun");
    public final static int standUpWalkAnim = PlatformService.stringHash("standUpWalk");
    public final static int standUpWalkShootAnim = PlatformService.stringHash("standUpWalkShoot");
    public final static int standUpShootAnim = PlatformService.stringHash("standUpShoot");
    public final static int walkBackwardAnim = PlatformService.stringHash("walkBackward");
    public final static int walkForwardAnim = PlatformService.stringHash("walkForward");
    /**
     * The "@" movement keys read by setAtMovementAnims.
     */
    public final static int atBombAttackFastAnim = PlatformService.stringHash("@bombAttackFast");
    public final static int atIdleAnim = PlatformService.stringHash("@idle");
    public final static int atJumpBackwardAnim = PlatformService.stringHash("@jumpBackward");
    public final static int atJumpForwardAnim = PlatformService.stringHash("@jumpForward");
    public final static int atLandBackwardAnim = PlatformService.stringHash("@landBackward");
    public final static int atLandForwardAnim = PlatformService.stringHash("@landForward");
    public final static int atShootingAnim = PlatformService.stringHash("@shooting");
    public final static int atStandUpAnim = PlatformService.stringHash("@standUp");
    public final static int atStandUpLandAnim = PlatformService.stringHash("@standUpLand");
    public final static int atStandUpRunAnim = PlatformService.stringHash("@standUpRun");
    public final static int atStandUpWalkAnim = PlatformService.stringHash("@standUpWalk");
    public final static int atStandUpWalkShootAnim = PlatformService.stringHash("@standUpWalkShoot");
    public final static int atStandUpShootAnim = PlatformService.stringHash("@standUpShoot");
    public final static int atWalkBackwardAnim = PlatformService.stringHash("@walkBackward");
    public final static int atWalkForward2Anim = PlatformService.stringHash("@walkForward");
    public final static int cementBlock2Anim = PlatformService.stringHash("cement_block_2");
    public final static int cementBlock2SubwayAnim = PlatformService.stringHash("cement_block_2_subway");

    // Integer constants

    public static final Integer id100 = new Integer( 100 );
    /**
     * Each Integer here is made with new, so it is a distinct object. Comparing it with == against
     * another Integer of equal value, such as an autoboxed one, gives false, so comparisons need
     * equals or unboxing to int.
     */
    public final static Integer id101 = new Integer( 101 );
    public final static Integer id102 = new Integer( 102 );
    public final static Integer id103 = new Integer( 103 );
    public final static Integer id104 = new Integer( 104 );
    public final static Integer id105 = new Integer( 105 );
    public final static Integer id200 = new Integer( 200 );
    public final static Integer id211 = new Integer( 211 );
    public final static Integer id250 = new Integer( 250 );
    public final static Integer id251 = new Integer( 251 );
    public final static Integer id300 = new Integer( 300 );
    public final static Integer id301 = new Integer( 301 );
    public final static Integer id400 = new Integer( 400 );
    public static final Integer id401 = new Integer( 401 );
    public static final Integer id402 = new Integer( 402 );
    public static final Integer id501 = new Integer( 501 );
    public static final Integer id502 = new Integer( 502 );
    public static final Integer id503 = new Integer( 503 );
    public static final Integer id504 = new Integer( 504 );
    public static final Integer id505 = new Integer( 505 );
    public static final Integer id506 = new Integer( 506 );
    public static final Integer id550 = new Integer( 550 );
    public static final Integer id551 = new Integer( 551 );
    public static final Integer id552 = new Integer( 552 );
    public static final Integer id553 = new Integer( 553 );
    public static final Integer id554 = new Integer( 554 );
    public static final Integer id555 = new Integer( 555 );
    public static final Integer id556 = new Integer( 556 );
    /**
     * The run 2000 to 2009 has no gaps, while the 3000 and 4000 runs skip values: there is no
     * 3000, 4001 or 4003.
     */
    public static final Integer id2000 = new Integer( 2000 );
    public static final Integer id2001 = new Integer( 2001 );
    public static final Integer id2002 = new Integer( 2002 );
    public static final Integer id2003 = new Integer( 2003 );
    public static final Integer id2004 = new Integer( 2004 );
    public static final Integer id2005 = new Integer( 2005 );
    public static final Integer id2006 = new Integer( 2006 );
    public static final Integer id2007 = new Integer( 2007 );
    public static final Integer id2008 = new Integer( 2008 );
    public static final Integer id2009 = new Integer( 2009 );
    public static final Integer id3001 = new Integer( 3001 );
    public static final Integer id3002 = new Integer( 3002 );
    public static final Integer id3003 = new Integer( 3003 );
    public static final Integer id3004 = new Integer( 3004 );
    public static final Integer id4002 = new Integer( 4002 );
    public static final Integer id4004 = new Integer( 4004 );
    public static final Integer id4005 = new Integer( 4005 );
    /**
     * 8001 is declared before 5001 and 8002; declaration order has no effect on the values.
     */
    public static final Integer id8001 = new Integer( 8001 );
    public static final Integer id5001 = new Integer( 5001 );
    public static final Integer id8002 = new Integer( 8002 );
    public static final Integer id8003 = new Integer( 8003 );
    public static final Integer id600 = new Integer( 600 );
    public static final Integer id601 = new Integer( 601 );
    public static final Integer id602 = new Integer( 602 );
    public static final Integer id603 = new Integer( 603 );
    public static final Integer id604 = new Integer( 604 );
    public static final Integer id605 = new Integer( 605 );
    public static final Integer id606 = new Integer( 606 );
    public static final Integer id607 = new Integer( 607 );
    public static final Integer id651 = new Integer( 651 );
    public static final Integer id652 = new Integer( 652 );
    public static final Integer id653 = new Integer( 653 );
    public static final Integer id700 = new Integer( 700 );
    public static final Integer id701 = new Integer( 701 );
    public static final Integer id702 = new Integer( 702 );
    public static final Integer id801 = new Integer( 801 );
    public static final Integer id802 = new Integer( 802 );
    public static final Integer id803 = new Integer( 803 );

    public static final Integer id9002 = new Integer(9002);

    /**
     * Ten strings at indexes 0 to 9. An index of 10 or more, or a negative one, throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final String[] leaderboardIds = {"YOUR_LEADERBOARD_ID_1","YOUR_LEADERBOARD_ID_2","YOUR_LEADERBOARD_ID_3","YOUR_LEADERBOARD_ID_4","YOUR_LEADERBOARD_ID_5"
    ,"YOUR_LEADERBOARD_ID_6","YOUR_LEADERBOARD_ID_7","YOUR_LEADERBOARD_ID_8","YOUR_LEADERBOARD_ID_9","YOUR_LEADERBOARD_ID_10"};

    /**
     * Load Params For different difficulties
     */
    public static void loadDifficultyParams(){
        // Chooses one of three tiers from GameplayView.difficultyTier, which must be 1, 2 or 3. Any
        // other value returns without writing, so every param keeps the value from the previous
        // call, or 0 if none has run. Each branch writes all 78 params, so a tier switch leaves
        // nothing from the old tier. A new param must be set in all three branches or it carries
        // over.
        if (GameplayView.difficultyTier == 1) {
            // Tier 1 values. param1 is 2500 here, 3000 in tier 2 and 5000 in tier 3, so tier 3
            // doubles tier 1.
            difficultyParam1 = 2500;
            difficultyParam2 = 750;
            difficultyParam3 = 500;
            difficultyParam4 = 400;
            difficultyParam5 = 1000;
            difficultyParam6 = 400;
            difficultyParam7 = 400;
            // param8 climbs by 5 per tier: 5, 10, 15.
            difficultyParam8 = 5;

            // Params 9 to 12 are 25, 25, 10 and 15 here, 35, 40, 15 and 25 in tier 2, and 45, 55,
            // 20 and 35 in tier 3.
            difficultyParam9 = 25;
            difficultyParam10 = 25;
            difficultyParam11 = 10;
            difficultyParam12 = 15;
            // param16 is the first of the five boss values copied after the branches;
            // bossHealthLevel0 takes it, 80 in this tier.
            difficultyParam16 = 80;

            // Params 13, 14, 15 and 17 become bossHealthDefault, bossHealthLevel1,
            // bossHealthLevel6 and bossHealthLevel8, so this tier gives 100, 100, 125 and 130.
            difficultyParam13 = 100;
            difficultyParam14 = 100;
            difficultyParam15 = 125;
            difficultyParam17 = 130;

            // Params 18 to 22 are 10, 15, 25, 25 and 25 here. Each rises by 5 or 10 per tier,
            // reaching 20, 25, 45, 45 and 35 in tier 3.
            difficultyParam18 = 10;
            difficultyParam19 = 15;
            difficultyParam20 = 25;
            difficultyParam21 = 25;
            difficultyParam22 = 25;


            // Params 23 to 25 are 85, 85 and 70. Tier 2 gives 100, 100 and 110, and tier 3 gives
            // 125, 125 and 130, so param25 starts below the other two and ends above them.
            difficultyParam23 = 85;
            difficultyParam24 = 85;

            difficultyParam25 = 70;

            // Params 26 and 27 move together: 15, then 20, then 25.
            difficultyParam26 = 15;
            difficultyParam27 = 15;

            // Params 28 to 31 are equal within each tier: 10, 20, 30.
            difficultyParam28 = 10;
            difficultyParam29 = 10;
            difficultyParam30 = 10;
            difficultyParam31 = 10;

            // Params 32 and 33 match in each tier: 60, 85, 110.
            difficultyParam32 = 60;
            difficultyParam33 = 60;

            // param34 is 100 in every tier, as is param36, and param7 is 400 in every tier.
            // Changing one of these means changing it in all three branches.
            difficultyParam34 = 100;

            // param35 goes 75, 100, 125, in steps of 25.
            difficultyParam35 = 75;

            difficultyParam36 = 100;

            difficultyParam37 = 25;
            // Params 37 and 38 are 25 and 35 here, 30 and 50 in tier 2, and 35 and 65 in tier 3.
            difficultyParam38 = 35;

            // Params 39 and 40 go 30, 45, 60.
            difficultyParam39 = 30;
            difficultyParam40 = 30;

            // Params 41 to 59 form the largest block. In tier 1 they lie between 60 and 200; in
            // tier 3 they lie between 150 and 600.
            difficultyParam41 = 120;
            difficultyParam42 = 75;
            difficultyParam43 = 60;
            difficultyParam44 = 100;
            difficultyParam45 = 120;
            difficultyParam46 = 60;
            difficultyParam47 = 120;
            difficultyParam48 = 100;
            difficultyParam49 = 110;
            difficultyParam50 = 110;
            difficultyParam51 = 90;
            difficultyParam52 = 75;
            difficultyParam53 = 120;
            difficultyParam54 = 110;
            difficultyParam55 = 120;
            difficultyParam56 = 120;
            difficultyParam57 = 85;
            difficultyParam58 = 110;
            // param59 is the largest of that block in every tier: 200, 350, 600.
            difficultyParam59 = 200;

            // Params 60 and 61 are 30 and 25 here. param61 is 50 in both tier 2 and tier 3, so it
            // stops rising after tier 2.
            difficultyParam60 = 30;
            difficultyParam61 = 25;

            // Params 62 to 64 are 30, 15 and 15; tier 3 ends at 50, 45 and 45.
            difficultyParam62 = 30;
            difficultyParam63 = 15;
            difficultyParam64 = 15;

            // param65 adds 2 per tier (4, 6, 8). param66 goes 20, 30, 40 and param67 goes 25, 40,
            // 60.
            difficultyParam65 = 4;
            difficultyParam66 = 20;
            difficultyParam67 = 25;

            // param68 goes 90, 150, 200; param69 goes 30, 50, 75; param70 goes 80, 120, 160.
            difficultyParam68 = 90;

            difficultyParam69 = 30;

            difficultyParam70 = 80;

            // Params 71 and 72 are 15 and 15 here, 25 and 20 in tier 2, and 40 and 35 in tier 3.
            difficultyParam71 = 15;
            difficultyParam72 = 15;

            // param73 goes 15, 25, 45. Params 74 and 75 rise by 8 each tier: 8, 16, 24.
            difficultyParam73 = 15;
            difficultyParam74 = 8;
            difficultyParam75 = 8;

            // param76 goes 10, 20, 30. param77 is 1 in tiers 1 and 2 and 2 in tier 3, and param78
            // doubles each tier: 1, 2, 4.
            difficultyParam76 = 10;
            difficultyParam77 = 1;
            difficultyParam78 = 1;
        } else if (GameplayView.difficultyTier == 2) {
            // Tier 2 values. Assignments within a branch are independent, so their order, such as
            // param11 before param10 below, has no effect.
            difficultyParam1 = 3000;
            difficultyParam2 = 1000;
            difficultyParam3 = 700;
            difficultyParam4 = 550;
            difficultyParam5 = 1200;
            difficultyParam6 = 750;
            difficultyParam7 = 400;
            difficultyParam8 = 10;

            difficultyParam9 = 35;
            difficultyParam11 = 15;
            difficultyParam10 = 40;
            difficultyParam12 = 25;
            // param17 equals param15 at 150 in this tier, so bossHealthLevel8 and bossHealthLevel6
            // come out the same.
            difficultyParam17 = 150;

            // Here param13 is 125 and param14 is 120, so bossHealthDefault ends above
            // bossHealthLevel1 in tier 2 only.
            difficultyParam13 = 125;
            difficultyParam14 = 120;
            difficultyParam15 = 150;
            difficultyParam16 = 110;

            difficultyParam18 = 15;
            difficultyParam19 = 20;
            difficultyParam20 = 35;
            difficultyParam21 = 35;
            difficultyParam22 = 30;

            difficultyParam23 = 100;
            difficultyParam24 = 100;
            difficultyParam25 = 110;

            difficultyParam26 = 20;
            difficultyParam27 = 20;

            difficultyParam28 = 20;
            difficultyParam29 = 20;
            difficultyParam30 = 20;
            difficultyParam31 = 20;

            difficultyParam32 = 85;
            difficultyParam33 = 85;

            difficultyParam34 = 100;

            difficultyParam35 = 100;

            difficultyParam36 = 100;

            difficultyParam37 = 30;
            difficultyParam38 = 50;

            difficultyParam39 = 45;
            difficultyParam40 = 45;


            // Tier 2's params 41 to 59 range from 100 to 350.
            difficultyParam41 = 250;
            difficultyParam42 = 130;
            difficultyParam43 = 100;
            difficultyParam44 = 180;
            difficultyParam45 = 240;
            difficultyParam46 = 100;
            difficultyParam47 = 240;
            difficultyParam48 = 150;
            difficultyParam49 = 220;
            difficultyParam50 = 220;
            difficultyParam51 = 180;
            difficultyParam52 = 130;
            difficultyParam53 = 240;
            difficultyParam54 = 220;
            difficultyParam55 = 200;
            difficultyParam56 = 200;
            difficultyParam57 = 130;
            difficultyParam58 = 160;
            difficultyParam59 = 350;

            difficultyParam60 = 40;
            difficultyParam61 = 50;

            difficultyParam62 = 40;
            difficultyParam63 = 30;
            difficultyParam64 = 30;

            difficultyParam65 = 6;
            difficultyParam66 = 30;
            difficultyParam67 = 40;

            difficultyParam68 = 150;

            difficultyParam69 = 50;

            difficultyParam70 = 120;

            difficultyParam71 = 25;
            difficultyParam72 = 20;

            difficultyParam73 = 25;
            difficultyParam74 = 16;
            difficultyParam75 = 16;


            difficultyParam76 = 20;
            // param77 keeps tier 1's value of 1.
            difficultyParam77 = 1;
            difficultyParam78 = 2;
        } else if (GameplayView.difficultyTier == 3) {
            // Tier 3 values. Checked param by param, none is lower than in tier 2, and none in
            // tier 2 is lower than in tier 1.
            difficultyParam1 = 5000;
            difficultyParam2 = 1250;
            difficultyParam3 = 900;
            difficultyParam4 = 700;
            difficultyParam5 = 2500;
            difficultyParam6 = 1000;
            difficultyParam7 = 400;
            difficultyParam8 = 15;


            difficultyParam9 = 45;
            difficultyParam11 = 20;
            difficultyParam10 = 55;
            difficultyParam12 = 35;
            difficultyParam17 = 175;


            difficultyParam13 = 150;
            difficultyParam14 = 160;
            difficultyParam15 = 175;
            difficultyParam16 = 140;


            difficultyParam18 = 20;
            difficultyParam19 = 25;
            difficultyParam20 = 45;
            difficultyParam21 = 45;
            difficultyParam22 = 35;


            difficultyParam23 = 125;
            // param25 is assigned before param24 here; the order does not matter.
            difficultyParam25 = 130;
            difficultyParam24 = 125;


            difficultyParam26 = 25;
            difficultyParam27 = 25;


            // Params 34 and 36 come before param28 in this branch, but they hold the same 100 as
            // in the other tiers.
            difficultyParam34 = 100;
            difficultyParam36 = 100;


            difficultyParam28 = 30;
            difficultyParam29 = 30;
            difficultyParam30 = 30;
            difficultyParam31 = 30;

            difficultyParam32 = 110;
            difficultyParam33 = 110;

            difficultyParam35 = 125;

            difficultyParam37 = 35;
            difficultyParam38 = 65;

            difficultyParam39 = 60;
            difficultyParam40 = 60;

            difficultyParam41 = 360;
            difficultyParam42 = 250;
            difficultyParam43 = 200;
            difficultyParam44 = 300;
            difficultyParam45 = 350;
            difficultyParam46 = 150;
            difficultyParam47 = 350;
            difficultyParam48 = 200;
            difficultyParam49 = 300;
            difficultyParam50 = 300;
            difficultyParam51 = 270;
            difficultyParam52 = 185;
            difficultyParam53 = 350;
            difficultyParam54 = 300;
            difficultyParam55 = 350;
            difficultyParam56 = 350;
            difficultyParam57 = 215;
            difficultyParam58 = 250;
            // param59 reaches 600, three times its tier 1 value.
            difficultyParam59 = 600;

            difficultyParam60 = 50;
            difficultyParam61 = 50;

            difficultyParam62 = 50;
            difficultyParam63 = 45;
            difficultyParam64 = 45;

            difficultyParam65 = 8;
            difficultyParam66 = 40;
            difficultyParam67 = 60;

            difficultyParam68 = 200;

            difficultyParam69 = 75;

            difficultyParam70 = 160;

            difficultyParam71 = 40;
            difficultyParam72 = 35;

            difficultyParam73 = 45;
            difficultyParam74 = 24;
            difficultyParam75 = 24;

            difficultyParam76 = 30;
            difficultyParam77 = 2;
            difficultyParam78 = 4;
        } else {
            // Any tier other than 1, 2 or 3 leaves here, so the boss health copies are skipped
            // too. The five boss fields then keep their start value of 3000 or the numbers from
            // the last known tier.
            return;
        }
        // The skull boss's health by level is the tier's run of five boss values (13 to 17),
        // lowest on level 0, rising with the level.
        bossHealthLevel0 = difficultyParam16;
        // These are one-time copies. A later change to a difficultyParam does not reach the boss
        // fields until loadDifficultyParams runs again.
        bossHealthDefault = difficultyParam13;
        bossHealthLevel1 = difficultyParam14;
        bossHealthLevel6 = difficultyParam15;
        bossHealthLevel8 = difficultyParam17;
    }


    /** The bug boss reads the current bug set under its own names. */
    private static void useBugSlots() {
        // Six of the eight cur bug keys are copied; curBugStandAnim and curBugStand2Anim have no
        // counterpart here. Before the first bug setter runs, these six fields hold their own
        // startup hashes.
        ANIM_MOVE_RIGHT = curBugWalkForwardAnim;
        ANIM_MOVE_LEFT = curBugWalkBackwardAnim;
        ANIM_MISSILE = curBugMissileLaunchAnim;
        ANIM_BARRAGE = curBugSpinningAttackAnim;
        ANIM_FIRE_BULLET = curBugMouthAttackAnim;
        ANIM_FIRE_ROCKET = curBugWalkAttack2Anim;
    }

    /** The ant tank reads the current movement set under its own names. */
    private static void useMovementSlots() {
        // All fifteen movement keys are mirrored. Backward moves become the LEFT fields and
        // forward moves the RIGHT ones, and the standUp keys fill the attack-start, brake, dash,
        // barrage and main-gun fields.
        BOSS2_IDLE = curIdleAnim;
        BOSS2_JUMP_LEFT = curJumpBackwardAnim;
        BOSS2_JUMP_RIGHT = curJumpForwardAnim;
        BOSS2_LAND_LEFT = curLandBackwardAnim;
        BOSS2_LAND_RIGHT = curLandForwardAnim;
        BOSS2_TWIN_FIRE = curShootingAnim;
        BOSS2_ATTACK_START = curStandUpAnim;
        BOSS2_BRAKE = curStandUpLandAnim;
        BOSS2_DASH = curStandUpRunAnim;
        BOSS2_BARRAGE_MOVE = curStandUpWalkAnim;
        BOSS2_BARRAGE = curStandUpWalkShootAnim;
        BOSS2_MAIN_GUN = curStandUpShootAnim;
        BOSS2_BARRAGE_STILL = curBombAttackFastAnim;
        BOSS2_WALK_LEFT = curWalkBackwardAnim;
        BOSS2_WALK_RIGHT = curWalkForwardAnim;
    }

    /**
     * Object types 1112..1146 are the enemies that bullets hit; the ground ones draw first.
     */
    public static boolean isEnemy(int id) {
        // Delegates to isPickupId, so the two always agree, and widening that range widens this
        // one.
        return isPickupId(id);
    }

    public static boolean isDrawnEarly(int id) {
        // Answers from the current grenadeIds array through MathUtil.containsInt. Because
        // grenadeIds is public and not final, replacing or editing it changes which ids count.
        return MathUtil.containsInt(grenadeIds, id);
    }

    public static float getRampOffset(int id) {
        // Returns the same value as getMultiplierForId for every id, using the current
        // TileMap.tileHeight.
        return getMultiplierForId(id);
    }

    // Keys named by their callers
    public static int[] groundTileIds = enemyIdsC;
    /**
     * Hashes "idle", the same string passed for idleAnim and idleAnimation.
     */
    public static int ANIM_IDLE = PlatformService.stringHash("idle");
    public static int enemyStunned = PlatformService.stringHash("enemyStunned");
    public static int enemyAltDeath = PlatformService.stringHash("enemyAltDeath");
    public static int ANIM_ATTACK = PlatformService.stringHash("attack");
    public static int turretDeath = PlatformService.stringHash("turretDeath");
    public static int ANIM_HIT = PlatformService.stringHash("hit");
    public static int ANIM_DYING = PlatformService.stringHash("dying");
    public static int dieOnGrabAnim = PlatformService.stringHash("dieOnGrab");
    public static int grabPlayerAnim = PlatformService.stringHash("grabPlayer");
    public static int ANIM_DEATH = PlatformService.stringHash("death");
    public static int ANIM_SPAWN = PlatformService.stringHash("spawn");
    /**
     * Copied from hitBigAnim when the class initialises; reassigning it later affects only this
     * field.
     */
    public static int playerHitBigAnim = hitBigAnim;
    public static int bazookaStandDeath = PlatformService.stringHash("bazookaStandDeath");
    public static int PATROL_WALK = PlatformService.stringHash("patrolWalk");
    public static int ANIM_HURT = PlatformService.stringHash("hurt");
    /**
     * Starts as the hash of "fireRocket" and becomes curBugWalkAttack2Anim whenever a bug setter
     * runs.
     */
    public static int ANIM_FIRE_ROCKET = PlatformService.stringHash("fireRocket");
    public static int ANIM_FALL = PlatformService.stringHash("fall");
    public static int ANIM_DEAD = PlatformService.stringHash("dead");
    /**
     * Replaced by curBugSpinningAttackAnim on each bug setter call.
     */
    public static int ANIM_BARRAGE = PlatformService.stringHash("barrage");
    /**
     * First of the boxed sound ids, which run from 10001 to 10098 through the rest of the class.
     * Each is a separate Integer object, and none equals an id constant above, since those stop at
     * 9002.
     */
    public static final Integer tankAttackSound = new Integer(10001);
    public static int dyingAnim = PlatformService.stringHash("dying");
    public static int turretDieAnim = PlatformService.stringHash("turretDie");
    public static int PATROL_TURN = PlatformService.stringHash("patrolTurn");
    public static int ANIM_WALK = PlatformService.stringHash("walk");
    public static int ANIM_DEATH_C = PlatformService.stringHash("deathC");
    public static int ANIM_DEATH_B = PlatformService.stringHash("deathB");
    public static final Integer tankMoveSound = new Integer(10002);
    public static int[] solidTileIds = enemyIdsC;
    public static int bazookaDeath = PlatformService.stringHash("bazookaDeath");
    public static int chaserDieAnim = PlatformService.stringHash("chaserDie");
    public static final Integer SOUND_EXPLOSION = new Integer(10003);
    public static final Integer SOUND_BIKE_RIDE = new Integer(10004);
    public static int PLAYER_HIT = hitBigAnim;
    public static int ENEMY_ID_A = 100;
    /**
     * Replaced by curBugMouthAttackAnim on each bug setter call.
     */
    public static int ANIM_FIRE_BULLET = PlatformService.stringHash("fireBullet");
    public static int turretIdle = PlatformService.stringHash("turretIdle");
    public static int shooterFire = PlatformService.stringHash("shooterFire");
    public static int shieldBreak = PlatformService.stringHash("shieldBreak");
    /**
     * playerDeath, playerDead and ANIM_PLAYER_DEAD all start with dieAnim's value but are separate
     * fields.
     */
    public static int playerDeath = dieAnim;
    public static int playerDead = dieAnim;
    public static final Integer helicopterBladesSound = new Integer(10005);
    public static int turretAimAnim = PlatformService.stringHash("turretAim");
    public static int chaserRunAnim = PlatformService.stringHash("chaserRun");
    public static int gunnerDieAnim = PlatformService.stringHash("gunnerDie");
    public static int bazookaWalk = PlatformService.stringHash("bazookaWalk");
    public static int bazookaIdle = PlatformService.stringHash("bazookaIdle");
    public static int chaserLandAnim = PlatformService.stringHash("chaserLand");
    public static final Integer SOUND_PLANE_ENGINE = new Integer(10006);
    public static final Integer SOUND_ENEMY_MOVE = new Integer(10007);
    public static int PATROL_DEATH = PlatformService.stringHash("patrolDeath");
    public static int PATROL_CHASE = PlatformService.stringHash("patrolChase");
    public static int MG_IDLE = PlatformService.stringHash("mgIdle");
    /**
     * The BOSS2 key fields start as hashes of their own names and are overwritten by
     * useMovementSlots once a movement setter runs; this one then takes curJumpForwardAnim.
     */
    public static int BOSS2_JUMP_RIGHT = PlatformService.stringHash("boss2JumpRight");
    public static int BOSS2_JUMP_LEFT = PlatformService.stringHash("boss2JumpLeft");
    public static int BOSS2_BRAKE = PlatformService.stringHash("boss2Brake");
    public static int ANIM_ROLLER_WALK = PlatformService.stringHash("rollerWalk");
    public static int ANIM_ROLLER_DEATH = PlatformService.stringHash("rollerDeath");
    /**
     * Takes curBugWalkBackwardAnim when a bug setter runs.
     */
    public static int ANIM_MOVE_LEFT = PlatformService.stringHash("moveLeft");
    /**
     * Takes curBugMissileLaunchAnim when a bug setter runs.
     */
    public static int ANIM_MISSILE = PlatformService.stringHash("missile");
    public static int ANIM_IDLE_LEFT = PlatformService.stringHash("idleLeft");
    public static int ANIM_BIKE_CHARGE = PlatformService.stringHash("bikeCharge");
    public static int turretShoot = PlatformService.stringHash("turretShoot");
    public static int turretShock = PlatformService.stringHash("turretShock");
    public static int turretDeathAlt = PlatformService.stringHash("turretDeathAlt");
    public static int chaserJumpAnim = PlatformService.stringHash("chaserJump");
    public static int bossStunAnim = PlatformService.stringHash("bossStun");
    /**
     * Starts at 3000 and is replaced by difficultyParam13 when loadDifficultyParams runs with tier
     * 1, 2 or 3.
     */
    public static int bossHealthDefault = 3000;
    public static int gunnerWalkAnim = PlatformService.stringHash("gunnerWalk");
    public static int bazookaStandFire = PlatformService.stringHash("bazookaStandFire");
    public static int TANK_IDLE = PlatformService.stringHash("tankIdle");
    public static int TANK_ID = 100;
    public static final Integer SOUND_ROCKET = new Integer(10008);
    public static final Integer SOUND_PLANE_FAR = new Integer(10009);
    public static final Integer SOUND_ENEMY_SHOT = new Integer(10010);
    public static final Integer SOUND_BULLET = new Integer(10011);
    public static final Integer SOUND_BIKE_REV = new Integer(10012);
    public static final Integer SOUND_BARRAGE = new Integer(10013);
    public static final Integer SND_BOSS2_FIRE = new Integer(10014);
    /**
     * A plain start value that loadDifficultyParams does not write, so the difficulty tier has no
     * effect on it.
     */
    public static int ROCKET_BOSS_HEALTH = 3000;
    public static int HEALTH_DEFAULT = 100;
    public static int BOSS2_LAND_RIGHT = PlatformService.stringHash("boss2LandRight");
    public static int BOSS2_LAND_LEFT = PlatformService.stringHash("boss2LandLeft");
    public static int ANIM_SHOOT_START = PlatformService.stringHash("shootStart");
    /**
     * Takes curBugWalkForwardAnim when a bug setter runs.
     */
    public static int ANIM_MOVE_RIGHT = PlatformService.stringHash("moveRight");
    public static int ANIM_KNOCKED_OUT = PlatformService.stringHash("knockedOut");
    public static int ANIM_DIVE = PlatformService.stringHash("dive");
    public static int ANIM_BIKE_DEATH = PlatformService.stringHash("bikeDeath");
    /**
     * Score and health ints like these start at 100 or 1000. They are plain mutable fields that no
     * method in this class writes.
     */
    public static int turretScore = 100;
    public static int turretEnemyScore = 100;
    public static final Integer tankShootSound = new Integer(10015);
    public static int shieldedEnemyScore = 100;
    public static int playerCharacterScore = 100;
    /**
     * Refers to the same array object as enemyIdsC.
     */
    public static int[] n = enemyIdsC;
    public static final Integer machineGunSound = new Integer(10016);
    public static final Integer landSound = new Integer(10017);
    public static int GUNNER_SCORE = 100;
    public static int CHASER_SCORE = 100;
    public static int TURRET_SCORE = 100;
    /**
     * Refers to obstacleIdsA's array rather than to a copy of it.
     */
    public static int[] hazardTileIds = obstacleIdsA;
    public static final Integer missileImpactSound = new Integer(10018);
    public static final Integer fallingBombSound = new Integer(10019);
    public static int groundEnemy2Score = 100;
    public static int groundEnemyScore = 100;
    public static int turretLandAnim = PlatformService.stringHash("turretLand");
    public static int turretFireAnim = PlatformService.stringHash("turretFire");
    /**
     * dS and dR start with the values of boxLandAutoAnim and boxOnParachuteAnim. Being non-final,
     * they can later be given other values.
     */
    public static int dS = boxLandAutoAnim;
    public static int dR = boxOnParachuteAnim;
    public static final Integer cityBurningSound = new Integer(10020);
    public static final Integer bossLoopSound = new Integer(10021);
    public static int gunnerShootAnim = PlatformService.stringHash("gunnerShoot");
    public static int bazookaAttack = PlatformService.stringHash("bazookaAttack");
    public static int TANK_FIRE = PlatformService.stringHash("tankFire");
    public static int TANK_DEATH = PlatformService.stringHash("tankDeath");
    public static final Integer S_WIND = new Integer(10022);
    public static final Integer S_SPLAT = new Integer(10023);
    public static final Integer SOUND_SHOOTER_LOOP = new Integer(10024);
    public static final Integer SOUND_MOVE = new Integer(10025);
    public static final Integer SOUND_BOSS_MUSIC = new Integer(10026);
    public static int ROLLER_SCORE = 100;
    public static int PATROL_WARN = PlatformService.stringHash("patrolWarn");
    public static int PATROL_VANISH = PlatformService.stringHash("patrolVanish");
    public static int PATROL_ID = 100;
    public static int PATROL_EXPLODE = PlatformService.stringHash("patrolExplode");
    public static int PATROL_DEFEAT = PlatformService.stringHash("patrolDefeat");
    public static int MG_FIRE = PlatformService.stringHash("mgFire");
    public static int MG_DEATH = PlatformService.stringHash("mgDeath");
    public static int ENEMY_ID_B = 100;
    public static int BOSS2_TWIN_FIRE = PlatformService.stringHash("boss2TwinFire");
    public static int BOSS2_MAIN_GUN = PlatformService.stringHash("boss2MainGun");
    public static int BOSS2_BARRAGE_STILL = PlatformService.stringHash("boss2BarrageStill");
    public static int BOSS2_BARRAGE = PlatformService.stringHash("boss2Barrage");
    public static int BOSS2_ATTACK_START = PlatformService.stringHash("boss2AttackStart");
    /**
     * Starts equal to hitBigAnim.
     */
    public static int ANIM_NONE = hitBigAnim;
    public static int ANIM_LAND_LEFT = PlatformService.stringHash("landLeft");
    public static int ANIM_LAND = PlatformService.stringHash("land");
    public static int ANIM_JUMP_LEFT = PlatformService.stringHash("jumpLeft");
    public static int ANIM_IDLE_RIGHT = PlatformService.stringHash("idleRight");
    public static int ANIM_EXPLODE_G = PlatformService.stringHash("explodeG");
    public static int ANIM_DASH_RIGHT = PlatformService.stringHash("dashRight");
    public static int ANIM_DASH_LEFT = PlatformService.stringHash("dashLeft");
    public static int ANIM_BIKE_RIDE = PlatformService.stringHash("bikeRide");
    public static int ANIM_BIKE_REV = PlatformService.stringHash("bikeRev");
    public static int ANIM_ATTACK_LEFT = PlatformService.stringHash("attackLeft");
    public static final Integer wheeleeSoundId = new Integer(10027);
    /**
     * Three tank health values, each 1000 and independent of the difficulty tier.
     */
    public static int tankSpiderHealth = 1000;
    public static int tankLauncherHealth = 1000;
    public static int tankCannonHealth = 1000;
    public static final Integer spiderSitShootSoundId = new Integer(10028);
    public static final Integer spiderBigWalkSoundId = new Integer(10029);
    public static final Integer spawnSound = new Integer(10030);
    public static final Integer smallSpiderWalkSoundId = new Integer(10031);
    public static int shieldDeath = PlatformService.stringHash("shieldDeath");
    public static int risingAnim = PlatformService.stringHash("rising");
    public static final Integer reloadSound = new Integer(10032);
    /**
     * Refers to multiplierIds' array.
     */
    public static int[] r = multiplierIds;
    public static int[] platformTileIds = enemyIdsC;
    public static final Integer missileLaunchSoundId = new Integer(10033);
    public static int[] landingTileIds = multiplierIds;
    public static final Integer powerupBoxSound = new Integer(10034);
    public static final Integer helicopterBladesSoundId = new Integer(10035);
    public static int fallenAnim = PlatformService.stringHash("fallen");
    public static final Integer enemyDeathSound = new Integer(10036);
    public static final Integer effectSound = new Integer(10037);
    public static int collectAnim = PlatformService.stringHash("collect");
    public static final Integer bullRunSoundId = new Integer(10038);
    public static final Integer bullAngrySoundId = new Integer(10039);
    public static int bossKillXp = 1000;
    /**
     * loadDifficultyParams sets this from difficultyParam17, bossHealthLevel6 from param15 and
     * bossHealthLevel1 from param14.
     */
    public static int bossHealthLevel8 = 3000;
    public static int bossHealthLevel6 = 3000;
    public static int bossHealthLevel1 = 3000;
    public static final Integer bonusSoundId = new Integer(10040);
    public static final Integer bikeRunSoundId = new Integer(10041);
    public static int gunnerLandAnim = PlatformService.stringHash("gunnerLand");
    public static int bazookaAttackStart = PlatformService.stringHash("bazookaAttackStart");
    public static int aimAnimB = PlatformService.stringHash("aimB");
    public static int[] SOLID_TILE_IDS = enemyIdsC;
    public static final Integer SND_BOSS2_WALK = new Integer(10042);
    public static final Integer SND_BOSS2_MAIN_GUN = new Integer(10043);
    public static final Integer SND_BOSS2_JUMP = new Integer(10044);
    public static final Integer SND_BOSS2_DASH = new Integer(10045);
    public static final Integer SND_BOSS2_COOLDOWN = new Integer(10046);
    public static final Integer SND_BOSS2_BRAKE = new Integer(10047);
    public static final Integer SND_BOSS2_BARRAGE = new Integer(10048);
    public static int SHOOTER_STRAIGHT_SCORE = 100;
    public static int SHOOTER_BURST_SCORE = 100;
    public static int SHOOTER_AIMING_SCORE = 100;
    /**
     * loadDifficultyParams never writes the four level-numbered rocket boss healths, so they stay
     * at 3000 unless another class assigns them.
     */
    public static int ROCKET_BOSS_HEALTH_LEVEL9 = 3000;
    public static int ROCKET_BOSS_HEALTH_LEVEL5 = 3000;
    public static int ROCKET_BOSS_HEALTH_LEVEL3 = 3000;
    public static int ROCKET_BOSS_HEALTH_LEVEL10 = 3000;
    public static int REWARD_XP = 1000;
    public static final Integer PLANE_LEVITATE_SOUND = new Integer(10049);
    public static final Integer PLANE_FLY_SOUND = new Integer(10050);
    public static int PLANE_FLYER_HEALTH = 100;
    public static int PLANE_DROPPER_HEALTH = 100;
    public static int PLANE_CARRIER_HEALTH = 100;
    public static final Integer MUSIC_TURBO_TED = new Integer(10051);
    public static int MACHINE_GUN_ID = 100;
    public static int LIGHT_SHOOTER_HEALTH = 100;
    public static int JWORM_SLOW_SPAWN = PlatformService.stringHash("jwormSlowSpawn");
    public static int JWORM_FAST_SPAWN = PlatformService.stringHash("jwormFastSpawn");
    public static int HEAVY_SHOOTER_BOSS_HEALTH = 3000;
    public static int HEALTH_LEVEL_9 = 100;
    public static int HEALTH_LEVEL_5 = 100;
    public static int HEALTH_LEVEL_2 = 100;
    public static int FIXED_GUN_FIRE_ANIM = PlatformService.stringHash("fixedGunFire");
    public static int BOSS_KILL_REWARD = 1000;
    public static int BOSS2_WALK_RIGHT = PlatformService.stringHash("boss2WalkRight");
    public static int BOSS2_WALK_LEFT = PlatformService.stringHash("boss2WalkLeft");
    /**
     * Takes curIdleAnim when a movement setter runs.
     */
    public static int BOSS2_IDLE = PlatformService.stringHash("boss2Idle");
    public static int BOSS2_HEALTH = 3000;
    public static int BOSS2_DASH = PlatformService.stringHash("boss2Dash");
    public static int BOSS2_BARRAGE_MOVE = PlatformService.stringHash("boss2BarrageMove");
    public static int BALLOON_SCORE = 100;
    public static int ANIM_WINDUP = PlatformService.stringHash("windup");
    public static int ANIM_SPIT_RIGHT = PlatformService.stringHash("spitRight");
    public static int ANIM_SPIT_LEFT = PlatformService.stringHash("spitLeft");
    public static int ANIM_SHOOT = PlatformService.stringHash("shoot");
    public static int ANIM_ROLLER_TURN = PlatformService.stringHash("rollerTurn");
    public static int ANIM_ROLLER_SPECIAL_HIT = PlatformService.stringHash("rollerSpecialHit");
    public static int ANIM_ROLLER_DEATH_ALT = PlatformService.stringHash("rollerDeathAlt");
    public static int ANIM_RETREAT_RIGHT = PlatformService.stringHash("retreatRight");
    public static int ANIM_RETREAT_LEFT = PlatformService.stringHash("retreatLeft");
    public static int ANIM_RECOIL_RIGHT = PlatformService.stringHash("recoilRight");
    public static int ANIM_RECOIL_LEFT = PlatformService.stringHash("recoilLeft");
    public static int ANIM_PLAYER_DEAD = dieAnim;
    public static int ANIM_LAND_RIGHT = PlatformService.stringHash("landRight");
    public static int ANIM_JUMP_RIGHT = PlatformService.stringHash("jumpRight");
    public static int ANIM_ATTACK_RIGHT = PlatformService.stringHash("attackRight");
    public static int[] wrapTileIds = enemyIdsC;
    public static int watchAnimation = PlatformService.stringHash("watch");
    public static int walkAnim156 = PlatformService.stringHash("walk156");
    public static int walkAnim155 = PlatformService.stringHash("walk155");
    public static int walkAnim154 = PlatformService.stringHash("walk154");
    /**
     * Starts as its own hash. setAttackAnims replaces it with eyeAnim, and setAtAttackAnims with
     * eyeAnimEnraged.
     */
    public static int vomitAttackAnim = PlatformService.stringHash("vomitAttack");
    public static int unshieldedWalk = PlatformService.stringHash("unshieldedWalk");
    public static int unshieldedSpawn = PlatformService.stringHash("unshieldedSpawn");
    public static int unshieldedAttack = PlatformService.stringHash("unshieldedAttack");
    public static int turnAnim156 = PlatformService.stringHash("turn156");
    public static int turnAnim155 = PlatformService.stringHash("turn155");
    public static int turnAnim154 = PlatformService.stringHash("turn154");
    public static final Integer treasureChestSound = new Integer(10052);
    public static final Integer throwSound = new Integer(10053);
    public static int throwAnimB = PlatformService.stringHash("throwB");
    public static int throwAnimA = PlatformService.stringHash("throwA");
    public static int tankSpiderScore = 100;
    public static int tankSpiderIdle = PlatformService.stringHash("tankSpiderIdle");
    public static int tankSpiderDeath = PlatformService.stringHash("tankSpiderDeath");
    public static int tankSpiderAttack = PlatformService.stringHash("tankSpiderAttack");
    public static int tankLauncherFire = PlatformService.stringHash("tankLauncherFire");
    public static int tankLauncherEscape = PlatformService.stringHash("tankLauncherEscape");
    public static int tankLauncherDeath = PlatformService.stringHash("tankLauncherDeath");
    public static int tankLauncherWalk = PlatformService.stringHash("tankLauncherWalk");
    public static int tankLauncherThrow = PlatformService.stringHash("tankLauncherThrow");
    public static int tankLauncherSpit = PlatformService.stringHash("tankLauncherSpit");
    public static int SHOOTER_TURN_ANIM = PlatformService.stringHash("shooterTurn");
    public static int tankCannonScore = 100;
    public static int tankCannonIdle = PlatformService.stringHash("tankCannonIdle");
    public static int tankCannonDeath = PlatformService.stringHash("tankCannonDeath");
    public static int tankCannonAttack = PlatformService.stringHash("tankCannonAttack");
    public static int taleFinaleAnim = PlatformService.stringHash("taleFinale");
    public static int swingAnim156 = PlatformService.stringHash("swing156");
    public static final Integer sunSpikeAttackSound = new Integer(10054);
    public static final Integer sunBounceSound = new Integer(10055);
    public static final Integer sunAttackSound = new Integer(10056);
    /**
     * Becomes bulbAnim or bulbAnimEnraged after an attack setter runs.
     */
    public static int summonAttackAnim = PlatformService.stringHash("summonAttack");
    public static int strikeAnim156 = PlatformService.stringHash("strike156");
    public static int storyTaleAnim = PlatformService.stringHash("storyTale");
    public static int storyTaleAltAnim = PlatformService.stringHash("storyTaleAlt");
    public static int spitAnimEnraged = PlatformService.stringHash("spitEnraged");
    /**
     * spitAnim and spitAnimEnraged are the sources for chargeAttackAnim; an attack setter copies
     * whichever one it uses at the moment of the call.
     */
    public static int spitAnim = PlatformService.stringHash("spit");
    public static int[] softTileIds = groupIds;
    /**
     * The same short array as knifeIds; the next field shares shieldIds in the same way.
     */
    public static short[] smallPlaneEnemyIds = knifeIds;
    public static short[] skullVanEnemyIds = shieldIds;
    public static final Integer skullAttackSound = new Integer(10057);
    public static final Integer shotSound = new Integer(10058);
    public static int shootAnim156 = PlatformService.stringHash("shoot156");
    public static int shootAnim155 = PlatformService.stringHash("shoot155");
    public static int shootAnim154 = PlatformService.stringHash("shoot154");
    public static int shieldWalk = PlatformService.stringHash("shieldWalk");
    public static int shieldSpawn = PlatformService.stringHash("shieldSpawn");
    public static int shieldLowered = PlatformService.stringHash("shieldLowered");
    public static int shieldHurt = PlatformService.stringHash("shieldHurt");
    public static final Integer shieldBreakSound = new Integer(10059);
    public static int shieldAttack = PlatformService.stringHash("shieldAttack");
    public static int risingLandAnim = PlatformService.stringHash("risingLand");
    public static int revealAnimation = PlatformService.stringHash("reveal");
    public static int pulseD = PlatformService.stringHash("pulseD");
    public static int pulseC = PlatformService.stringHash("pulseC");
    public static int pulseB = PlatformService.stringHash("pulseB");
    public static int pulseA = PlatformService.stringHash("pulseA");
    public static final Integer patrolSpawnSound = new Integer(10060);
    public static int patrolIdleAnim = PlatformService.stringHash("patrolIdle");
    public static final Integer patrolDeathSound = new Integer(10061);
    /**
     * Another name for groupIds' array.
     */
    public static int[] p = groupIds;
    public static int maxHealth156 = 1000;
    public static int maxHealth155 = 1000;
    public static int maxHealth154 = 1000;
    public static final Integer loopSoundId = new Integer(10062);
    public static int PATROL_ENEMY_HEALTH = 100;
    public static int PATROL_ENEMY_XP = 100;
    public static int idleAnimation = PlatformService.stringHash("idle");
    public static final Integer patrolKillSound = new Integer(10063);
    public static final Integer twinGunLaunchSound = new Integer(10064);
    public static int fireAnimB = PlatformService.stringHash("fireB");
    public static int fireAnimA = PlatformService.stringHash("fireA");
    public static int eyeAnimEnraged = PlatformService.stringHash("eyeEnraged");
    public static int eyeAnim = PlatformService.stringHash("eye");
    public static int explosionAnim1138 = PlatformService.stringHash("explosion1138");
    public static int explosionAnim1137 = PlatformService.stringHash("explosion1137");
    public static int explosionAnim1114 = PlatformService.stringHash("explosion1114");
    public static int explosionAnim1113 = PlatformService.stringHash("explosion1113");
    public static int explosionAnim1112 = PlatformService.stringHash("explosion1112");
    public static int patrolRunAnim = PlatformService.stringHash("patrolRun");
    /**
     * eh starts as restingFAnim, ea as boxShootPowerFAnim and dT as boxLandManualPowerFAnim: the
     * three F-suffixed box keys.
     */
    public static int eh = restingFAnim;
    public static int effectAnim524 = PlatformService.stringHash("effect524");
    public static int effectAnim523 = PlatformService.stringHash("effect523");
    public static int effectAnim521 = PlatformService.stringHash("effect521");
    public static int ea = boxShootPowerFAnim;
    public static int fallingBombAnim = PlatformService.stringHash("fallingBomb");
    public static int homingMissileAnim = PlatformService.stringHash("homingMissile");
    public static int twinGunMissileAnim = PlatformService.stringHash("twinGunMissile");
    public static int twinGunMissileBAnim = PlatformService.stringHash("twinGunMissileB");
    public static int twinGunMissileAAnim = PlatformService.stringHash("twinGunMissileA");
    public static final Integer dyingSoundId = new Integer(10065);
    /**
     * All three start at 500 and are independent mutable fields.
     */
    public static int dropId156 = 500;
    public static int dropId155 = 500;
    public static int dropId154 = 500;
    public static int deathAnim156 = PlatformService.stringHash("death156");
    public static int deathAnim155 = PlatformService.stringHash("death155");
    public static int deathAnim154 = PlatformService.stringHash("death154");
    public static int deathAnim = PlatformService.stringHash("death");
    public static int turretReloadAnim = PlatformService.stringHash("turretReload");
    public static int dT = boxLandManualPowerFAnim;
    /**
     * Starts as the hash of "chargeAttack"; the attack setters replace it with spitAnim or
     * spitAnimEnraged.
     */
    public static int chargeAttackAnim = PlatformService.stringHash("chargeAttack");
    public static int bulbAnimEnraged = PlatformService.stringHash("bulbEnraged");
    public static int bulbAnim = PlatformService.stringHash("bulb");
    public static final Integer bugSpinningAttackSound = new Integer(10066);
    public static final Integer bugSpecialAttackSound = new Integer(10067);
    public static final Integer bugMissileLaunchSound = new Integer(10068);
    public static final Integer bugExtraStepSound = new Integer(10069);
    public static int[] bounceTileIds = groupIds;
    /**
     * Replaced by difficultyParam16 when loadDifficultyParams finds a known tier.
     */
    public static int bossHealthLevel0 = 3000;
    public static int bossAttackAnim = PlatformService.stringHash("bossAttack");
    public static int bossAnimB = PlatformService.stringHash("bossB");
    public static int bossAnimA = PlatformService.stringHash("bossA");
    /**
     * Yet another reference to enemyIdsC's array.
     */
    public static int[] blockingTileIds = enemyIdsC;
    public static int bazookaAim = PlatformService.stringHash("bazookaAim");
    public static final Integer antTankWalkingSound = new Integer(10070);
    public static final Integer antTankIdleSound = new Integer(10071);
    public static final Integer antTankDieSound = new Integer(10072);
    public static final Integer antStandUpWalkSound = new Integer(10073);
    public static final Integer antStandUpRunSound = new Integer(10074);
    public static final Integer antStandUpLandSound = new Integer(10075);
    public static final Integer antShootBulletsSound = new Integer(10076);
    public static final Integer antLandForwardSound = new Integer(10077);
    public static final Integer antJumpBackwardsSound = new Integer(10078);
    public static final Integer antBombAttackSound = new Integer(10079);
    public static int aimAnimA = PlatformService.stringHash("aimA");
    public static int WAVE_SPAWN = PlatformService.stringHash("waveSpawn");
    public static int UFO_SPAWN = PlatformService.stringHash("ufoSpawn");
    public static final Integer TANK_WALK_SOUND = new Integer(10080);
    public static final Integer TANK_ROCKET_SOUND = new Integer(10081);
    public static int TALE_SPAWN = PlatformService.stringHash("taleSpawn");
    public static final Integer S_UFO = new Integer(10082);
    public static final Integer S_SNAKE = new Integer(10083);
    public static final Integer S_RELOAD = new Integer(10084);
    public static final Integer S_POP = new Integer(10085);
    public static final Integer S_EXPLOSION = new Integer(10086);
    public static int[] STEP_TILES = groupIds;
    public static final Integer SOUND_SHOT = new Integer(10087);
    public static final Integer SOUND_SHOOTER_SECOND_LOOP = new Integer(10088);
    public static final Integer SOUND_SHOOTER_FIRE = new Integer(10089);
    public static final Integer SOUND_END = new Integer(10090);
    public static final Integer SOUND_ALARM = new Integer(10091);
    public static final Integer SND_BOSS2_LAND = new Integer(10092);
    public static final Integer SND_BOSS2_DEATH = new Integer(10093);
    public static int SHOOTER_STRAIGHT_HEALTH = 100;
    public static int SHOOTER_SCORE = 100;
    public static int SHOOTER_BURST_HEALTH = 100;
    public static int SHOOTER_AIMING_HEALTH = 100;
    /**
     * Refers to multiplierIds' array, so each entry has a nonzero getMultiplierForId value.
     */
    public static int[] RAMP_TILES = multiplierIds;
    public static int POWERUP_PICKUP_F_IDLE = restingXAnim;
    public static int POWERUP_PICKUP_F_HURT = boxLandManualPowerXAnim;
    public static int POWERUP_PICKUP_F_ATTACK = boxShootPowerXAnim;
    public static int POWERUP_PICKUP_E_IDLE = restingSAnim;
    public static int POWERUP_PICKUP_E_HURT = boxLandManualPowerSAnim;
    public static int POWERUP_PICKUP_E_ATTACK = boxShootPowerSAnim;
    public static int POWERUP_PICKUP_D_IDLE = restingRAnim;
    public static int POWERUP_PICKUP_D_HURT = boxLandManualPowerRAnim;
    public static int POWERUP_PICKUP_D_ATTACK = boxShootPowerRAnim;
    public static int POWERUP_PICKUP_C_IDLE = restingMAnim;
    public static int POWERUP_PICKUP_C_HURT = boxLandManualPowerMAnim;
    public static int POWERUP_PICKUP_C_ATTACK = boxShootPowerMAnim;
    public static int POWERUP_PICKUP_B_IDLE = resting1upAnim;
    public static int POWERUP_PICKUP_B_HURT = boxLandManualPower1upAnim;
    public static int POWERUP_PICKUP_B_ATTACK = boxShootPower1upAnim;
    public static int POWERUP_PICKUP_A_IDLE = restingIAnim;
    public static int POWERUP_PICKUP_A_HURT = boxLandManualPowerIAnim;
    public static int POWERUP_PICKUP_A_ATTACK = boxShootPowerIAnim;
    public static int PLANE_FLYER_SCORE = 100;
    public static int PLANE_FLYER_FLY_ANIM = PlatformService.stringHash("planeFlyerFly");
    public static int PLANE_FLYER_DIVE_ANIM = PlatformService.stringHash("planeFlyerDive");
    public static int PLANE_FLYER_DEATH_ANIM = PlatformService.stringHash("planeFlyerDeath");
    public static int PLANE_DROPPER_SCORE = 100;
    public static int PLANE_DROPPER_FLY_ANIM = PlatformService.stringHash("planeDropperFly");
    public static int PLANE_DROPPER_DEATH_ANIM = PlatformService.stringHash("planeDropperDeath");
    public static int PLANE_CARRIER_SCORE = 100;
    public static int PLANE_CARRIER_FLY_ANIM = PlatformService.stringHash("planeCarrierFly");
    public static int PLANE_CARRIER_DEATH_ANIM = PlatformService.stringHash("planeCarrierDeath");
    public static final Integer MUSIC_YOUNG_BUCK = new Integer(10094);
    public static final Integer MUSIC_PAMELA_FROST_05 = new Integer(10095);
    public static final Integer MUSIC_PAMELA_FROST = new Integer(10096);
    public static final Integer MUSIC_GABRIEL_CAINE = new Integer(10097);
    public static final Integer MUSIC_ASSASSIN = new Integer(10098);
    public static int MISSILE_SPAWN = PlatformService.stringHash("missileSpawn");
    public static int MISSILE_LAUNCHER_SPAWN = PlatformService.stringHash("missileLauncherSpawn");
    public static int LIGHT_SHOOTER_WALK_ANIM = PlatformService.stringHash("lightShooterWalk");
    public static int LIGHT_SHOOTER_THROW_ANIM = PlatformService.stringHash("lightShooterThrow");
    public static int LIGHT_SHOOTER_SCORE = 100;
    public static int LIGHT_SHOOTER_LEVEL_ONE_HEALTH = 100;
    public static int LIGHT_SHOOTER_FIRE_ANIM = PlatformService.stringHash("lightShooterFire");
    public static int LIGHT_SHOOTER_ESCAPE_ANIM = PlatformService.stringHash("lightShooterEscape");
    public static int LIGHT_SHOOTER_DEATH_ANIM = PlatformService.stringHash("lightShooterDeath");
    /**
     * Refers to enemyIdsC's array, like the three ground and floor fields further down.
     */
    public static int[] LANDING_TILES = enemyIdsC;
    public static int HELIBOT_SPAWN = PlatformService.stringHash("helibotSpawn");
    public static int HEAVY_SHOOTER_WALK_ANIM = PlatformService.stringHash("heavyShooterWalk");
    public static int HEAVY_SHOOTER_THROW_ANIM = PlatformService.stringHash("heavyShooterThrow");
    public static int HEAVY_SHOOTER_SPIT_ANIM = PlatformService.stringHash("heavyShooterSpit");
    public static int HEAVY_SHOOTER_SCORE = 100;
    public static int HEAVY_SHOOTER_HEALTH = 1000;
    public static int HEAVY_SHOOTER_FIRE_ANIM = PlatformService.stringHash("heavyShooterFire");
    public static int HEAVY_SHOOTER_ESCAPE_ANIM = PlatformService.stringHash("heavyShooterEscape");
    public static int HEAVY_SHOOTER_DEATH_ANIM = PlatformService.stringHash("heavyShooterDeath");
    public static int HEAVY_SHOOTER_BOSS_SCORE = 100;
    public static int[] GROUND_TILE_IDS = enemyIdsC;
    public static int[] GROUND_TILES = enemyIdsC;
    public static int[] FLOOR_TILE_IDS = enemyIdsC;
    public static int EXPLOSION_ID = 505;
    public static int BOSS2_XP_REWARD = 1000;
    public static int BOSS2_DEATH = PlatformService.stringHash("boss2Death");
    public static int BIKE_SCORE = 100;
    /**
     * 20, unlike the 100 and 1000 start values of most health fields here.
     */
    public static int BALLOON_HEALTH = 20;
    public static int BALLOON = PlatformService.stringHash("balloon");
    public static int ANIM_SMOKE_B = PlatformService.stringHash("smokeB");
    public static int ANIM_SMOKE_A = PlatformService.stringHash("smokeA");
    public static int ANIM_SHOOTER_STRAIGHT_FIRE = PlatformService.stringHash("shooterStraightFire");
    public static int ANIM_SHOOTER_STRAIGHT_DEATH = PlatformService.stringHash("shooterStraightDeath");
    public static int ANIM_SHOOTER_STRAIGHT_AIM = PlatformService.stringHash("shooterStraightAim");
    public static int ANIM_SHOOTER_BURST_DEATH = PlatformService.stringHash("shooterBurstDeath");
    public static int ANIM_SHOOTER_BURST_AIM = PlatformService.stringHash("shooterBurstAim");
    public static int ANIM_SHOOTER_AIMING_DEATH = PlatformService.stringHash("shooterAimingDeath");
    public static int ANIM_SHOOTER_AIMING_ATTACK = PlatformService.stringHash("shooterAimingAttack");
    public static int ANIM_SHOOTER_AIMING_AIM = PlatformService.stringHash("shooterAimingAim");
    public static int ANIM_ROLLER_HIT = PlatformService.stringHash("rollerHit");
    public static int ANIM_RECOVER = PlatformService.stringHash("recover");
    public static int ANIM_HIT_B = PlatformService.stringHash("hitB");
    public static int ANIM_HIT_A = PlatformService.stringHash("hitA");
    public static int ANIM_EXPLODE_I = PlatformService.stringHash("explodeI");
    public static int ANIM_EXPLODE_H = PlatformService.stringHash("explodeH");
    public static int ANIM_EXPLODE_F = PlatformService.stringHash("explodeF");
    public static int ANIM_EXPLODE_E = PlatformService.stringHash("explodeE");
    public static int ANIM_EXPLODE_D = PlatformService.stringHash("explodeD");
    public static int ANIM_EXPLODE_C = PlatformService.stringHash("explodeC");
    public static int ANIM_ENTER = PlatformService.stringHash("enter");
    /**
     * Holds the literal 100 rather than a hash, unlike the other ANIM_ fields.
     */
    public static int ANIM_DEATH_FLY = 100;
    public static int ANIM_BLAST_B = PlatformService.stringHash("blastB");
    public static int ANIM_BLAST_A = PlatformService.stringHash("blastA");
}
