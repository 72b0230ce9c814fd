/*
 * Runs one level's object loop: update advances five shared object layers each frame, applies the
 * timed freeze and one-shot execute effects to enemies, spawns enemies on a timer and through
 * timed unlock steps while the camera is locked, then tests collisions among gameObjects; render
 * draws the same layers in a fixed order. Objects signal back to the loops through the static
 * flags removeCurrentObject and replaceCurrentObject, which a loop clears before each object's
 * update and reads right after it. The static spawn helpers turn numeric ids into new enemies or
 * pickups and append them to gameObjects. The constructor must run before update or render because
 * it creates the layer lists and the HUD.
 */
package com.taltavik.camera;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.boss.BikeEnemy;
import com.taltavik.boss.BossEnemy;
import com.taltavik.boss.BossEnemy2;
import com.taltavik.boss.Chaser;
import com.taltavik.boss.EnemyBase;
import com.taltavik.boss.FlyingEnemy;
import com.taltavik.boss.FlyingEnemy2;
import com.taltavik.boss.Gunner;
import com.taltavik.boss.GroundEnemy;
import com.taltavik.boss.GroundEnemy2;
import com.taltavik.boss.HeavyShooter;
import com.taltavik.boss.LightShooter;
import com.taltavik.boss.MachineGunEnemy;
import com.taltavik.boss.PatrolEnemy2;
import com.taltavik.boss.PatrollingEnemy;
import com.taltavik.boss.Plane;
import com.taltavik.boss.RocketLauncherBoss;
import com.taltavik.boss.RollerEnemy;
import com.taltavik.boss.ShieldedEnemy;
import com.taltavik.boss.ShooterEnemy;
import com.taltavik.boss.ShooterEnemy2;
import com.taltavik.boss.SideMoverBoss;
import com.taltavik.boss.SpikeEnemy;
import com.taltavik.boss.SpineEffect;
import com.taltavik.boss.SpitBoss;
import com.taltavik.boss.StandingEnemy;
import com.taltavik.boss.TankCannon;
import com.taltavik.boss.TankEnemy;
import com.taltavik.boss.TankLauncher;
import com.taltavik.boss.TankSpider;
import com.taltavik.boss.TurretCannon;
import com.taltavik.boss.TurretEnemy;
import com.taltavik.boss.Turret;
import com.taltavik.boss.VomitBoss;
import com.taltavik.boss.VomitBoss2;
import com.taltavik.bullets.Flyer;
import com.taltavik.bullets.PatrolEnemy;
import com.taltavik.core.Logger;
import com.taltavik.core.PlatformService;
import com.taltavik.core.SpineAnimator;
import com.taltavik.core.VectorList;
import com.taltavik.store.AnimationIds;
import com.taltavik.store.BonusItem;
import com.taltavik.store.FirePowerup;
import com.taltavik.store.GameState;
import com.taltavik.store.GameplayView;
import com.taltavik.store.PlayerCharacter;
import com.taltavik.store.PowerupPickupA;
import com.taltavik.store.PowerupPickupB;
import com.taltavik.store.PowerupPickupC;
import com.taltavik.store.PowerupPickupD;
import com.taltavik.store.PowerupPickupE;
import com.taltavik.store.PowerupPickupF;
import com.taltavik.store.SoundManager;
import com.taltavik.store.SpineAssetLoader;

/**
 * Keeps nearly all level state in public static fields, so code outside this class and the static
 * spawn helpers reach the same lists and flags without an instance, and each new instance replaces
 * the lists built by the one before.
 */
public final class LevelManager {

    // Кэшированные ссылки на замораживаемых врагов, по одной на каждый тип
    private EnemyBase cachedEnemy;
    /**
     * These typed fields are only scratch casts inside update: each is assigned right before it is
     * used, so no value is read back from an earlier frame.
     */
    private PatrolEnemy cachedPatrolEnemy;
    private Flyer cachedFlyer;
    private Plane cachedPlane;

    // Ссылка на игровое представление
    public GameplayView game;

    // Счётчик кадров для таймера заморозки
    public int frameCounter;

    public VomitBoss boss;

    // true если на экране есть хотя бы один враг
    public boolean hasVisibleEnemy;

    private final int worldWidth = 2000;
    private final int worldHeight = 2000;

    // Текущий ID уровня — используется для выбора бонуса в конце уровня
    public static int currentLevelId = -1;

    /**
     * Shared point; update reads its y as the vertical position of the bonus item added when the
     * camera unlocks.
     */
    public static Point3D cameraTarget = new Point3D();

    // Координаты, передаваемые бонусу в конце уровня
    public static int mapScrollX = -1;
    public static int mapScrollY = -1;

    /**
     * Holds 600, the same frame count that update uses as a literal for the freeze timeout.
     */
    public final int unlockDelayFrames = 600;

    // Индекс текущего шага в mapUnlockSteps
    public static int mapChunkIndex;

    // Флаг удаления текущей сущности
    public static boolean removeCurrentObject = false;

    // Флаг переноса текущей сущности в overlayObjects
    public static boolean replaceCurrentObject = false;

    // true если видимых врагов на экране >= 5
    public static boolean crowded = false;

    public static boolean mapRevealed = false;

    /**
     * Created in the constructor and put first in gameObjects, so the player goes through the same
     * update, draw and collision passes as the enemies.
     */
    public PlayerCharacter playerEntity;

    /**
     * update walks these layers in the order updatable, game, foreground, overlay, background,
     * while render draws background, foreground, updatable, game, overlay; gameObjects is the only
     * layer tested for collisions.
     */
    public static VectorList<GameScreen> backgroundObjects;
    public static VectorList<GameScreen> gameObjects;
    public static VectorList<GameScreen> foregroundObjects;
    public static VectorList<GameScreen> overlayObjects;
    public static VectorList<GameScreen> updatableObjects;

    /**
     * -1 means no unlock-step wait is running; any other value is the millisecond time the current
     * 2000 ms wait began. If it still holds the default 0 when the camera first locks, the first
     * difference already exceeds 2000 and the first step fires without waiting.
     */
    public static long lastScrollTime;

    /**
     * Created by the constructor; update skips it when null, but render calls draw on it directly.
     */
    public static MessageQueue hud;

    // Направление дрожания: +1 или -1
    private static float wobbleDirection = 1.0f;
    /**
     * Moves by 0.1 per update between -1 and 1, and update adds it to scrollOffset every frame.
     */
    public static float wobbleOffset;

    private int spawnOffset; // смещение спавна за краем экрана

    // Временные списки для отрисовки части gameObjects после основного цикла
    VectorList<GameScreen> drawBeforeList = new VectorList<>();
    /**
     * render fills both lists only in frames with no boss flag set and empties them after drawing,
     * so entries never carry into the next frame.
     */
    VectorList<GameScreen> drawAfterList = new VectorList<>();


    // Флаг чередования стороны спавна
    public static boolean spawnFromRight;

    /**
     * Set to true on every timed spawn in update, on both branches; nothing in this class clears
     * it.
     */
    public static boolean spawnRequested;
    public static boolean spawnLocked;
    /**
     * Must be true for the timed spawn in update to fire, and must be false for the camera to
     * unlock once all unlock steps are used.
     */
    public static boolean spawnBlocked;
    public static boolean spawnSuppressed;

    private SpineAnimator missionAnimator; // анимация "MISSION COMPLETE"

    // Счётчик кадров между спавнами врагов + индекс текущего интервала
    private int spawnCounter;
    /**
     * Index into spawnIntervals for the wait before the next timed spawn; it starts at 0, so the
     * first wait is 50 frames.
     */
    private int spawnTimerIndex = 0;
    /**
     * Frame counts between timed spawns; after each spawn the index is drawn again through
     * PlatformService.randomIntBetween, so the next gap is picked anew.
     */
    private int[] spawnIntervals = new int[]{50, 100, 110};

    /**
     * Running sum of wobbleOffset, advanced once per update.
     */
    public static float scrollOffset;

    // Группы ID врагов, которые по очереди спавнятся при заблокированной камере
    public static int[][] mapUnlockSteps;

    /**
     * Builds the shared layers, adds the player, prepares the mission-complete animation and
     * creates the HUD; because the lists are static, only the newest LevelManager's lists are
     * live.
     */
    public LevelManager(GameplayView game) {
        this.game = game;

        // Инициализируем все слои
        LevelManager.gameObjects = new VectorList<>();
        LevelManager.foregroundObjects = new VectorList<>();
        LevelManager.overlayObjects = new VectorList<>();
        LevelManager.backgroundObjects = new VectorList<>();
        LevelManager.updatableObjects = new VectorList<>();

        this.playerEntity = new PlayerCharacter(game);
        gameObjects.add(playerEntity);

        // Timed spawns on the side-alternating branch start this many pixels beyond the left or
        // right screen edge.
        spawnOffset = 5;
        spawnCounter = 0;

        // Загружаем Spine-анимацию "MISSION COMPLETE" и позиционируем по центру экрана
        missionAnimator = new SpineAnimator("Images/missionComplete/", "skeleton", 0.24f, playerEntity);
        missionAnimator.setAnimation("bulletLettars", false);
        // Centered horizontally at 80% of screen height; on an 800 by 600 screen that is (400,
        // 480).
        missionAnimator.skeleton.setPosition(GameManager.screenWidth / 2, GameManager.screenHeight * 0.8f);
        missionAnimator.update();
        missionAnimator.update();

        LevelManager.hud = new MessageQueue();
    }

    /**
     * Has an empty body, so calling it changes no static state.
     */
    public static void resetState() {
    }

    /**
     * Runs one frame in a fixed order: wobble, freeze timeout and restore, timed spawn, the
     * updatable layer, gameObjects with freeze, execute and removal handling, crowd and
     * camera-unlock logic, the other three layers, HUD, then collisions. The unlock logic reads
     * hasVisibleEnemy right after the gameObjects pass sets it, so the two must stay in this
     * order.
     */
    public final void update() {
        // wobbleOffset колеблется между -1 и 1, меняя направление на границах
        LevelManager.wobbleOffset += 0.1f * wobbleDirection;

        // Flips once the value passes a bound; starting from 0 it reaches about 1.1 after 11
        // frames, flips, is clamped to 1 below, and then falls by 0.1 per frame toward -1.
        if (LevelManager.wobbleOffset < -1 || LevelManager.wobbleOffset > 1) {
            wobbleDirection = -wobbleDirection;
        }

        // Clamping after the flip keeps the value inside [-1, 1], so the overshoot of the step
        // that triggered the flip never reaches scrollOffset.
        LevelManager.wobbleOffset = MathUtil.clampFloat(LevelManager.wobbleOffset,-1, 1);
        LevelManager.scrollOffset += LevelManager.wobbleOffset;
        

        // One catch at the end covers the whole frame: an exception skips whatever steps remain
        // this frame, including collisions, prints the trace and lets the next frame start
        // normally.
        try {
            // Заморозка длится 600 кадров, затем состояние врагов восстанавливается
            if (GameplayView.isFreezeActive) {
                // Counts frames only while the freeze flag is on; at 600 the freeze ends, the
                // counter returns to 0 for the next freeze and every frozen object is restored in
                // the loop below.
                frameCounter++;
                
                
                if (frameCounter >= 600) {
                    GameplayView.isFreezeActive = false;
                    frameCounter = 0;
                    
                    // The type tests here must match the ones in the freeze code further down,
                    // since each type saves different fields and only the matching branch puts
                    // them back.
                    for (int i = 0; i < gameObjects.items.size(); i++) {
                        GameScreen obj = gameObjects.get(i);
                        
						// Тип врага определяется по viewWidth
						if (obj.viewWidth == 1136) {
                            // Puts back the path, move speed and facing saved on the first frozen
                            // frame, sets animation speed back to 1, and clears
                            // frozenSnapshotTaken so a later freeze saves a fresh copy instead of
                            // reusing this one.
                            cachedPatrolEnemy = (PatrolEnemy) obj;
                            
                            if(cachedPatrolEnemy.animation != null && cachedPatrolEnemy.animation.sequenceHelper != null){
                            	cachedPatrolEnemy.animation.sequenceHelper.setTimeScale(1);
                            	
                            }
                            
                            cachedPatrolEnemy.targetPosition.x = cachedPatrolEnemy.frozenVelocity.x;
                            cachedPatrolEnemy.targetPosition.y = cachedPatrolEnemy.frozenVelocity.y;
                        
                            cachedPatrolEnemy.moveSpeed = cachedPatrolEnemy.frozenMoveSpeed;
                            cachedPatrolEnemy.facingRight = cachedPatrolEnemy.frozenFacingRight;
                            cachedPatrolEnemy.frozenSnapshotTaken = false;
                          
                            
                        }
                        else if (obj.viewWidth == 1146) {  
                            // Flyer restore follows the same pattern, with facing and facingRight
                            // instead of a move speed.
                            cachedFlyer = (Flyer) obj;
                        	
                            if(cachedFlyer.animation != null && cachedFlyer.animation.sequenceHelper != null){
                            	cachedFlyer.animation.sequenceHelper.setTimeScale(1);
                            	
                            }

                            cachedFlyer.targetPosition.x = cachedFlyer.frozenVelocity.x;
                            cachedFlyer.targetPosition.y = cachedFlyer.frozenVelocity.y;
                         
                            cachedFlyer.facing = cachedFlyer.frozenFacing;
                            cachedFlyer.facingRight = cachedFlyer.frozenFacingRight ;
                            cachedFlyer.frozenSnapshotTaken = false;
                         
                        }
                        else if (obj.viewWidth == 1143) {
                            // Only the path and baseSpeed were saved for a Plane, so only those
                            // come back.
                            cachedPlane = (Plane) obj;
                            
                            if(cachedPlane.animation != null && cachedPlane.animation.sequenceHelper != null){
                            	cachedPlane.animation.sequenceHelper.setTimeScale(1);
                            	
                            }
                            cachedPlane.targetPosition.x = cachedPlane.frozenVelocity.x;
                            cachedPlane.targetPosition.y = cachedPlane.frozenVelocity.y;
                            cachedPlane.baseSpeed = cachedPlane .frozenBaseSpeed;
                           
                            cachedPlane.frozenSnapshotTaken = false;
                        }

                        else if (obj.isPaused) {
                            // Restores a generic enemy: frozenVelocity and frozenVelocityX hold the values
                            // saved when it was frozen.
                            cachedEnemy = (EnemyBase) obj;
                            
                            if(cachedEnemy.animation != null && cachedEnemy.animation.sequenceHelper != null){
                            	cachedEnemy.animation.sequenceHelper.setTimeScale(1);
                            	
                            }
                            
                            cachedEnemy.targetPosition.x = cachedEnemy.frozenVelocity.x;
                            cachedEnemy.targetPosition.y = cachedEnemy.frozenVelocity.y;
                    
                            cachedEnemy.velocityX = cachedEnemy.frozenVelocityX;
                            cachedEnemy.facingLeft = cachedEnemy.frozenFacingLeft;
                            cachedEnemy.frozenSnapshotTaken = false;
                        }
                    }
                }
            }
            // Спавним новых врагов с определённой частотой
            if (spawnCounter >= spawnIntervals[spawnTimerIndex] && spawnBlocked) {
                // Reached once spawnCounter hits the current interval while spawnBlocked is set;
                // the counter is reset here and raised again near the end of each update, so with
                // interval 50 the next spawn comes 50 updates after this one. The next interval is
                // chosen before this spawn, so it governs the gap that follows it.
                spawnTimerIndex = PlatformService.randomIntBetween(0, spawnIntervals.length);

                int randomPositionX;
                int randomPositionY;

                if (!spawnBlocked && !spawnSuppressed) {
                    spawnRequested = true;

                    // Чередуем сторону спавна
                    spawnFromRight = !spawnFromRight;

                    // spawnFromRight has just been toggled, so sides alternate; when it is false x
                    // is screenWidth + 5, 805 on an 800-wide screen, otherwise -5, both just off
                    // screen.
                    randomPositionX = !spawnFromRight ? GameManager.screenWidth + spawnOffset : -spawnOffset;

                    randomPositionY = 0;

                }
                else {
                    spawnRequested = true;

                    // Спавним в позиции, сохранённой в SpineEffect
                    randomPositionX = (int) SpineEffect.lastEffectX;
                    randomPositionY = (int) SpineEffect.lastEffectY;
                }

                // The random spawner may add nothing, for example when the level's tile list is
                // empty, but the counter is reset either way.
                LevelManager.spawnRandomEnemy(randomPositionX, randomPositionY);

                // Сбрасываем счётчик спавна
                spawnCounter = 0;
            }


            // Обновляем updatableObjects
            for (int i = 0; i < updatableObjects.items.size(); i++) {
                // Each layer loop keeps the same contract: clear removeCurrentObject, call update,
                // and drop the object if its update set the flag.
                GameScreen obj = updatableObjects.get(i);
                
                LevelManager.removeCurrentObject = false;
               

                obj.update();
                if (LevelManager.removeCurrentObject) {
                    
                    updatableObjects.remove(obj);
                    // Stepping i back makes the next pass read the element that shifted into slot
                    // i; with [A, B, C] and B removed at i = 1, the loop then reads C at i = 1
                    // instead of skipping it.
                    i--;
                }

            }

            // Обновляем gameObjects
            hasVisibleEnemy = false;
            // The count and hasVisibleEnemy are raised only while the camera is locked, so with
            // the camera free hasVisibleEnemy stays false after this pass.
            int visibleEnemyCount = 0;
            for (int i = 0; i < gameObjects.items.size(); i++) {
                
                GameScreen obj = gameObjects.get(i);

                // При заблокированной камере считаем врагов на экране
                if (PlayerCharacter.isCameraLocked  && AnimationIds.isEnemy(obj.viewWidth) && isActiveOnScreen(obj)
                ) {
                    visibleEnemyCount++;
                    hasVisibleEnemy = true;
                }

                // Both flags are cleared before anything touches this object, so flags set during
                // the previous object's update cannot carry over to it.
                LevelManager.removeCurrentObject = false;
                 
                LevelManager.replaceCurrentObject = false;
                
                // Setting lives to -1 makes the frozen-enemy test below fail for this object, so a
                // paused object always reaches the else branch and its type's kill handling during
                // an execute pass.
                if(obj.isPaused && GameplayView.isExecuteActive){
                	obj.lives = -1;
                }

                // При заморозке сохраняем состояние врага и останавливаем его
                // viewWidth 1146 = Flyer
                if (obj.viewWidth == 1146 && GameplayView.isFreezeActive && isActiveOnScreen(obj)) {
                    // A Flyer is frozen only while it counts as on screen and still has health;
                    // its animation is halted with time scale 0.
                    cachedFlyer = (Flyer) obj;
                    
                	
                    if (cachedFlyer.health > 0) {
                    	
                    	if(cachedFlyer.animation != null && cachedFlyer.animation.sequenceHelper != null){
	                    	cachedFlyer.animation.sequenceHelper.setTimeScale(0);
	                    	
                    	}
                    	
                    	// frozenSnapshotTaken marks that a saved copy exists. frozenVelocity, frozenFacing and
                    	// frozenFacingRight keep targetPosition, facing and facingRight until the timeout
                    	// restores them.
                    	if (!cachedFlyer.frozenSnapshotTaken) {
                    		
                    		cachedFlyer.frozenVelocity.x = cachedFlyer.targetPosition.x;
                    		cachedFlyer.frozenVelocity.y = cachedFlyer.targetPosition.y;
                           
                    		cachedFlyer.frozenFacing = cachedFlyer.facing ;
                    		cachedFlyer.frozenFacingRight = cachedFlyer.facingRight;
                           
                    		cachedFlyer.frozenSnapshotTaken=true;
                   
                      
                      }
	                    	// These writes run on every frozen frame, not only the first, and the
	                    	// object's update later in this same pass sees the zeroed values.
	                    	cachedFlyer.targetPosition.x = 0;
	                    	cachedFlyer.targetPosition.y = 0;
		               
	                    	cachedFlyer.facing =0;
	                    	
                    	
                    }
                }

                // viewWidth 1136 = PatrolEnemy
                if (obj.viewWidth == 1136 && GameplayView.isFreezeActive && isActiveOnScreen(obj)) {
                    // Same shape as the Flyer branch, except that moveSpeed is saved and zeroed
                    // instead of facing.
                    cachedPatrolEnemy = (PatrolEnemy) obj;
                    
                
                    // A PatrolEnemy is frozen only while health is above zero,
                    // as Flyer and Plane are.
                    if (cachedPatrolEnemy.health > 0) {
                    	
                    	if(cachedPatrolEnemy.animation != null && cachedPatrolEnemy.animation.sequenceHelper != null){
	                    	cachedPatrolEnemy.animation.sequenceHelper.setTimeScale(0);
	                    	
                    	}
                       // frozenSnapshotTaken marks that a saved copy exists. frozenVelocity, frozenMoveSpeed and frozenFacingRight
                       // keep targetPosition, moveSpeed and facingRight until the 600-frame
                       // timeout restores them.
                       if(!cachedPatrolEnemy.frozenSnapshotTaken) {
                      
                    	  cachedPatrolEnemy.frozenVelocity.x = cachedPatrolEnemy.targetPosition.x;
                    	  cachedPatrolEnemy.frozenVelocity.y = cachedPatrolEnemy.targetPosition.y;
                          
                    	  cachedPatrolEnemy.frozenMoveSpeed = cachedPatrolEnemy.moveSpeed;
                    	  cachedPatrolEnemy.frozenFacingRight = cachedPatrolEnemy.facingRight;
                         
                    	  cachedPatrolEnemy.frozenSnapshotTaken=true;
                   
                      
                      }
	                    
                    	// Zeroing comes after the one-time snapshot, so the saved values stay the
                    	// pre-freeze ones; taking the snapshot on a later frame would store these
                    	// zeros.
                    	cachedPatrolEnemy.targetPosition.x = 0;
	                    cachedPatrolEnemy.targetPosition.y = 0;
	                   
                    	cachedPatrolEnemy.moveSpeed = 0;
                        
                    }
                }

                // viewWidth 1143 = Plane
                if (obj.viewWidth == 1143 && GameplayView.isFreezeActive && isActiveOnScreen(obj)) {
                    // A living on-screen Plane has its path and baseSpeed saved once, then zeroed
                    // on each frozen frame.
                    cachedPlane =  (Plane) obj ;
                     
                    if (cachedPlane.health > 0) {
                        cachedPlane.update();
                    	
                    	if(cachedPlane.animation != null && cachedPlane.animation.sequenceHelper != null){
                    		cachedPlane.animation.sequenceHelper.setTimeScale(0);
	                    	
                    	}
                      
                       // frozenSnapshotTaken marks that a saved copy exists. frozenVelocity and frozenBaseSpeed keep
                       // targetPosition and baseSpeed until the timeout restores them.
                       if(!cachedPlane.frozenSnapshotTaken) {
                      	 
                    	  cachedPlane .frozenVelocity.x = cachedPlane .targetPosition.x;
                    	  cachedPlane .frozenVelocity.y = cachedPlane .targetPosition.y;
                          
                    	  cachedPlane.frozenBaseSpeed = cachedPlane.baseSpeed;
                         cachedPlane .frozenSnapshotTaken=true;
                      
                      }
	                     cachedPlane.targetPosition.x = 0;
	                     cachedPlane.targetPosition.y = 0;
	                  
                     cachedPlane.baseSpeed =0;
                    	
                    }
                }

                // Живой EnemyBase при заморозке
                if (obj.isPaused && obj.lives > 0 && GameplayView.isFreezeActive && isActiveOnScreen(obj)) {
                        // Any paused, living, on-screen object is frozen here and cast to
                        // EnemyBase, so every object that can set isPaused must be an EnemyBase.
                        cachedEnemy = (EnemyBase) obj;
                        
                        
                        // Here update runs before the zeroing below, so the object's own logic
                        // this frame still sees its live values; the zeros are in place for the
                        // next frame.
                        cachedEnemy.update();
                       
                		if(cachedEnemy.animation != null && cachedEnemy.animation.sequenceHelper != null){
                			cachedEnemy.animation.sequenceHelper.setTimeScale(0);
	                    	
                    	}
                    
                        // The first frozen frame copies targetPosition, velocityX and facingLeft
                        // into frozenVelocity, frozenVelocityX and frozenFacingLeft, then sets frozenSnapshotTaken so the
                        // copy is made only once. Every frozen frame after that zeroes the live
                        // fields again.
                        if (cachedEnemy.targetPosition != null && isActiveOnScreen(cachedEnemy)) {
                            
                            if (!cachedEnemy.frozenSnapshotTaken) {
                                cachedEnemy.frozenVelocity.x = cachedEnemy.targetPosition.x;
                                cachedEnemy.frozenVelocity.y = cachedEnemy.targetPosition.y;

	                           
                                cachedEnemy.frozenVelocityX = cachedEnemy.velocityX ;
                                cachedEnemy.frozenFacingLeft = cachedEnemy.facingLeft;
                                cachedEnemy.frozenSnapshotTaken=true;
                               
                               
                        	}
                            cachedEnemy.targetPosition.x = 0;
                            cachedEnemy.targetPosition.y = 0;

	                       
                            cachedEnemy.velocityX = 0;
                        }
                    
                } 
                else{
                	
                	// Every object not frozen this frame lands here; a paused one gets its
                	// animation speed set back to 1, which undoes the time scale 0 a freeze
                	// applied, including for an enemy that left the screen mid-freeze.
                	if(obj.animation != null && obj.isPaused && obj.animation.sequenceHelper != null){
                    	obj.animation.sequenceHelper.setTimeScale(1);
                    	
                	}
                    if (obj.isPaused && GameplayView.isExecuteActive) {
                        // Each enemy type is ended through its own method, chosen by viewWidth
                        // with a matching cast; a viewWidth with no case gets no kill call and is
                        // just updated.
                        switch (obj.viewWidth) {
                            case 0x45B: // 1115
                                ((FlyingEnemy2) obj).kill();
                                break;

                            case 0x45C: // 1116
                                ((GroundEnemy2) obj).kill();
                                break;

                            case 0x45D: // 1117
                                ((TurretEnemy) obj).kill();
                                break;

                            case 0x45E: // 1118
                                ((FlyingEnemy) obj).kill();
                                break;

                            case 0x45F: // 1119
                                ((Gunner) obj).kill();
                                break;

                            case 0x460: // 1120
                                ((PatrolEnemy2) obj).kill();
                                break;

                            case 0x461: // 1121
                                ((Chaser) obj).kill();
                                break;

                            case 0x462: // 1122
                                ((RollerEnemy) obj).kill();
                                break;

                            case 0x463: // 1123
                                ((SpikeEnemy) obj).kill();
                                break;

                            case 0x464: // 1124
                                ((Turret) obj).kill();
                                break;

                            case 0x465: // 1125
                                ((TurretCannon) obj).kill();
                                break;

                            case 0x466: // 1126
                                ((BossEnemy) obj).kill();
                                break;

                            case 0x467: // 1127
                                ((StandingEnemy) obj).kill();
                                break;

                            case 0x468: // 1128
                                ((ShieldedEnemy) obj).kill();
                                break;

                            case 0x469: // 1129
                                ((GroundEnemy) obj).kill();
                                break;

                            case 0x46A: // 1130
                                ((ShooterEnemy) obj).kill();
                                break;

                            case 0x46B: // 1131
                                ((PatrollingEnemy) obj).kill();
                                break;

                            case 0x46C: // 1132
                                ((ShooterEnemy2) obj).die();
                                break;

                            case 0x46D: // 1133
                                ((SideMoverBoss) obj).kill();
                                break;

                            case 0x470: // 1136 PatrolEnemy
                                // No kill method is called for PatrolEnemy: its death starts by
                                // setting the death flags, starting deathAnim, clearing tweener
                                // and playing the shared enemy death sound. Clearing tweener also
                                // takes it out of collision tests, which skip objects without one.
                                cachedPatrolEnemy = (PatrolEnemy) obj;
                                cachedPatrolEnemy.dead = true;
                                cachedPatrolEnemy.deathAnim.start();
                                cachedPatrolEnemy.isDying = true;
                                cachedPatrolEnemy.showDeath = true;
                                cachedPatrolEnemy.tweener = null;
                                SoundManager.resumeSound(AnimationIds.enemyDeathSound);
                                break;

                            case 0x474: // 1140
                                ((BikeEnemy) obj).kill();
                                break;

                            case 0x475: // 1141
                                ((MachineGunEnemy) obj).kill();
                                break;

                            case 0x476: // 1142
                                ((TankEnemy) obj).kill();
                                break;

                            case 0x477: // 1143 Plane
                                ((Plane) obj).kill();
                                break;
                      
                            case 0x479: // 1145
                                // Two classes share viewWidth 1145, so instanceof picks the cast;
                                // an object of neither class gets no kill call.
                                if (obj instanceof TankCannon) {
                                    ((TankCannon) obj).kill();
                                } else if (obj instanceof TankSpider) {
                                    ((TankSpider) obj).kill();
                                }
                                break;
                            case 0x47A: // 1146 Flyer
                                // Flyer is ended the same way as PatrolEnemy, with dying set as
                                // well as isDying.
                                cachedFlyer = (Flyer) obj;

                                cachedFlyer.dead = true;
                                cachedFlyer.deathAnim.start();
                                cachedFlyer.isDying = true;
                                cachedFlyer.dying = true;
                                cachedFlyer.tweener = null;
                                SoundManager.resumeSound(AnimationIds.enemyDeathSound);
                                break;

                            default:
                                break;
                        }
                    }

                    // All objects outside the frozen-enemy branch update here, including ones just
                    // killed above, so a death started in this pass begins running in the same
                    // frame.
                    obj.update();
                
                }

                // Переносим объект в overlayObjects и удаляем из gameObjects
                if (LevelManager.replaceCurrentObject) {
                    // The object is added to overlayObjects and removeCurrentObject is set so the
                    // removal step below drops it from gameObjects; the overlay loop later in this
                    // update then updates it a second time this frame.
                    GameScreen replacement = gameObjects.get((i));
                    overlayObjects.add(replacement);
                    LevelManager.removeCurrentObject = true;
                }
                
                // Если removeCurrentObject установлен, удаляем объект из списка gameObjects
                if (LevelManager.removeCurrentObject) {
                    LevelManager.gameObjects.remove(obj);
                    // As in the other layers, stepping back keeps the next object from being
                    // skipped; checkCollisions relies on the same step when it removes objects.
                    i--;
                }
            }
            
            // После исполнения сбрасываем флаг
            if (GameplayView.isExecuteActive){
            	// Clearing the flag here limits execute to one pass over gameObjects; every paused
            	// object present during that pass gets lives set to -1.
            	GameplayView.isExecuteActive = false;
            }
        
           // Hysteresis: crowded turns on at 5 or more visible enemies and off at 1 to 4; with
           // none visible both tests fail and the flag keeps its value, and since nothing counts
           // as visible while the camera is free, it also keeps its value then.
           if(LevelManager.crowded == false && hasVisibleEnemy == true && visibleEnemyCount >= 5){
                 crowded = true;
                  }
           else if (LevelManager.crowded == true && hasVisibleEnemy == true && visibleEnemyCount < 5){
                crowded = false;
                }
            // While the camera is locked and no enemy is visible, the level either plays the next
            // unlock step or, once mapUnlockSteps is null, unlocks the camera; any visible enemy
            // pauses both.
            if (PlayerCharacter.isCameraLocked  && !hasVisibleEnemy) {

                if(mapUnlockSteps != null)
            	{

                    long currentTime = PlatformService.currentTimeMillis();

                    
                    // Задержка в 2 секунды между шагами
                    if (lastScrollTime == -1) {
                        // The first quiet frame starts the wait; a visible enemy does not reset
                        // it, so the clock keeps running across frames where enemies are on
                        // screen.
                        lastScrollTime = currentTime;
                    }
                
                    // More than 2000 ms after the wait began the next step runs, and the wait goes
                    // back to -1 so the following step again waits 2000 ms from its own first
                    // quiet frame.
                    if (currentTime - lastScrollTime > 2000) { 
                        lastScrollTime = -1;

                        // Post-increment reads the current step and advances the index; with three
                        // steps, taking index 2 makes mapChunkIndex 3, equal to the length, so the
                        // array is dropped and a later quiet frame unlocks instead.
                        final int[] currentChunkData = mapUnlockSteps[mapChunkIndex++];
                        if (mapChunkIndex >= mapUnlockSteps.length) {
                            mapUnlockSteps = null;
                        }
                        // A step holding only -99 ends the sequence at once: the array is dropped
                        // and nothing spawns for that step.
                        if (currentChunkData.length == 1 && currentChunkData[0] == -99) {
                            mapUnlockSteps = null;

                            Logger.log("-99 detected, unlocking map", (short) 1);
                        } else {
                            // Spawning runs on a new thread so the 2000 ms sleeps between the
                            // enemies of one step do not stall the frame; each id in the step is
                            // spawned in turn.
                            Thread t1 = new Thread(new Runnable() {
                                @Override
                                public final void run() {

                                    for (int i = 0; i < currentChunkData.length; i++) {
                                        // Each spawn happens only while GameplayView.state is 400
                                        // or 401; in any other state that id is skipped and the
                                        // loop moves to the next one without sleeping.
                                        if(GameplayView.state == 400 || GameplayView.state == 401){
                                            // Step data is stored one below the spawn id: an entry
                                            // of 17 spawns id 18, a GroundEnemy.
                                            LevelManager.spawnEnemyById(currentChunkData[i] + 1);
                                            PlatformService.sleepThread(2000);
                                        }
                                    
                                    }
                                }
                            });
                            t1.start();
                        }
                    }
                } else if (!spawnBlocked && !GameplayView.isInterrupted) {
                    // Все шаги пройдены — разблокируем камеру

                    Logger.log("allow map scroll", (short) 1);
                    // Reached once all steps are used and neither spawnBlocked nor
                    // GameplayView.isInterrupted is set; the bonus item below is added in the same
                    // frame.
                    PlayerCharacter.isCameraLocked = false;

                    // Only the four level ids listed pass their own value as the item index; any
                    // other level passes -1.
                    int itemIndex = -1;

                    switch (currentLevelId) {
                        case 267:
                        	itemIndex =  267;
                            break;
                        case 266:
                        	itemIndex =  266;
                            break;
                        case 269:
                        	itemIndex =  269;
                            break;
                        case 268:
                        	itemIndex =  268;
                            break;
                    }

                      // The item appears at mid-screen x and at cameraTarget.y, receives
                      // mapScrollX and mapScrollY, and goes to overlayObjects, so it draws above
                      // gameObjects.
                      LevelManager.overlayObjects.add(new BonusItem(GameplayView.instance, (int)(GameManager.screenWidth * 0.5f), (int)LevelManager.cameraTarget.y, itemIndex, LevelManager.mapScrollX, LevelManager.mapScrollY));
                    }
            }

         // Update foreground objects
            for (int i = 0; i < foregroundObjects.items.size(); i++) {
                
            	// Same remove-on-flag contract as the other layers.
            	GameScreen obj = foregroundObjects.get(i);
            	
                LevelManager.removeCurrentObject = false;
                
                obj.update();
             
                if (LevelManager.removeCurrentObject) {
                    foregroundObjects.remove(obj);
                    i--;
                }

            }

            // Update overlay objects
            for (int i = 0; i < overlayObjects.items.size(); i++) {
                
            	// Objects moved here from gameObjects earlier in this update are reached by this
            	// loop in the same frame.
            	GameScreen obj = overlayObjects.get(i);
                LevelManager.removeCurrentObject = false;


                obj.update();
               
                if (LevelManager.removeCurrentObject) {
                   
                	overlayObjects.remove(obj);
                    i--;
                }

            }

            // Update background objects
            for (int i = 0; i < backgroundObjects.items.size(); i++) {
                // Background objects update last of the layers, after both the foreground and
                // overlay loops.
                GameScreen obj = backgroundObjects.get(i);
                               LevelManager.removeCurrentObject = false;
                
                obj.update();
                               

                if (LevelManager.removeCurrentObject) {
                    backgroundObjects.remove(obj);
                    i--;

                }
            }
         
            if (PlayerCharacter.isDying) {
            	// The mission animation advances only while PlayerCharacter.isDying, and render
            	// draws it under the same test, so it holds its pose otherwise.
            	missionAnimator.update();
            }

         
            // The counter grows every frame even while spawnBlocked is false, so once spawnBlocked
            // turns true with the counter past the interval, the first spawn comes on the very
            // next update.
            spawnCounter++;
          
            if (LevelManager.hud != null) {
            
            	LevelManager.hud.update();
            }
            
            
            // Проверяем коллизии между всеми игровыми объектами
            checkCollisions();
   } catch (Exception e) {
            // Only the stack trace is printed; nothing is rolled back, so objects already updated
            // this frame keep their changes.
            e.printStackTrace();
        }


    }

    /**
     * An object counts as on screen either by type, for the listed viewWidths (1132 only when it
     * is not a TankLauncher), or when its tweener bounds fall inside the screen plus a margin of
     * one tenth of the screen size; one with no tweener and no listed type never counts. On an
     * 800-wide screen, left must be below 880.
     */
    private static boolean isActiveOnScreen(GameScreen obj) {
        // Объекты этих типов считаются активными всегда,
        // остальные — если их рамка пересекает экран с запасом 10%
        return (obj.viewWidth == 1138 
        		|| obj.viewWidth == 1137 
        		|| obj.viewWidth == 1114
        		|| obj.viewWidth == 1112 
        		|| obj.viewWidth == 1113 
        		|| (obj.viewWidth == 1132 && !(obj instanceof TankLauncher))) 
        		|| (obj.tweener != null 
        			&& obj.tweener.left < GameManager.screenWidth * 1.1f 
        			&& obj.tweener.bottom > -GameManager.screenWidth * 0.1f
                    && obj.tweener.top < GameManager.screenHeight * 1.1f
                    && obj.tweener.right > -GameManager.screenHeight * 0.1f);
    }


    /**
     * Draws one frame in layer order: background, foreground, updatable, gameObjects with
     * deferral, the deferred lists, the two late viewWidths, overlay, HUD, particles, and the
     * mission-complete skeleton last, so later items cover earlier ones.
     */
    public final void render(PolygonSpriteBatch batch) {

        // Рисуем задние объекты
        for (int i = 0; i < backgroundObjects.items.size(); i++) {
            GameScreen obj = backgroundObjects.get(i);

            obj.draw(batch);
            
        }

        // Draw foreground objects
        for (int i = 0; i < foregroundObjects.items.size(); i++) {
            GameScreen obj = foregroundObjects.get(i);
           
            obj.draw(batch);
           
        }
		
        for (int i = 0; i < updatableObjects.items.size(); i++) {
            GameScreen obj = updatableObjects.get(i);
        
            obj.draw(batch);
        }

        // Если ни один из боссов не активен, часть объектов откладывается
        // в drawBeforeList / drawAfterList и рисуется после основного цикла.
        // Объекты с viewWidth 1114 и 1143 рисуются отдельным циклом в конце.
        int size = gameObjects.items.size();
        // Uses the live size on each pass; size above is kept only for the log lines in the last
        // gameObjects loop.
        for (int i = 0; i < gameObjects.items.size(); i++) {
           
        	GameScreen obj = gameObjects.get(i);
            
            // Deferral applies only while none of the three boss flags is set; during those fights
            // every gameObjects entry draws in list order.
            if (!RocketLauncherBoss.active && !ShooterEnemy2.alive
                    && !BossEnemy2.fightActive ) {
                // Early-drawn types go to drawBeforeList and enemies to drawAfterList; both lists
                // draw after the main loop, before-list first, so deferred enemies end up above
                // everything drawn in the main loop.
                if (AnimationIds.isDrawnEarly(obj.viewWidth)) {
                	drawBeforeList.add(obj);
                	continue;
                }
                if (AnimationIds.isEnemy(obj.viewWidth)) {
                	drawAfterList.add(obj);
                	continue;
                }
            }

            // These two viewWidths draw in the later loop instead, so they sit above all other
            // gameObjects, deferred enemies included.
            if (obj.viewWidth != 1114 && obj.viewWidth != 1143) {
               
            	obj.draw(batch);
            }
        }
        
        int beforeCount = drawBeforeList.items.size();
       
        for (int i = 0; i < beforeCount; i++) {
            GameScreen obj = drawBeforeList.get(i);
        	
        	obj.draw(batch);
        }

        // Clear before list after drawing
        drawBeforeList.items.removeAllElements();

        int afterCount = drawAfterList.items.size();

        for (int i = 0; i < afterCount; i++) {
            GameScreen obj = drawAfterList.get(i);
        
        	obj.draw(batch);
        }

        // Clear after list after drawing
        
        drawAfterList.items.removeAllElements();

        // Рисуем объекты с viewWidth 1114 и 1143 поверх остальных
        for (int i = 0; i < gameObjects.items.size(); i++){
            // An index error on one entry is logged with the loop index and both list sizes, and
            // the loop goes on with the next index.
            try {
                
            	GameScreen obj = gameObjects.get(i);
                
                if (obj.viewWidth == 1114 || obj.viewWidth == 1143) {
                    
                	obj.draw(batch);
                }

            } 
            catch (ArrayIndexOutOfBoundsException e) {
                Logger.log("i : " + i, (short) 1);
                Logger.log("before : " + (size), (short) 1);
                Logger.log("gameObjectList.Size : " + gameObjects.items.size(), (short) 1);
                e.printStackTrace();
            }


        } 

        // Overlay objects, including the bonus item and anything moved out of gameObjects, draw
        // above all game layers.
        for (int i = 0; i < overlayObjects.items.size(); i++) {
          
        	GameScreen obj = overlayObjects.get(i);

      
        	obj.draw(batch);
        }

    
        // Drawn without a null check, so render requires the constructor to have created the HUD.
        LevelManager.hud.draw(batch);

            // Particles draw after the HUD, so they appear on top of it.
            ParticleEffect.renderAll(batch);

        // Same condition as in update, so the skeleton is shown only while it is being advanced.
        if (PlayerCharacter.isDying) {
        	SpineAnimator.draw(batch, missionAnimator.skeleton);
        }

      
    }

    // Проверяет столкновения между всеми парами объектов gameObjects
    static private void checkCollisions() {

        // Tests every ordered pair of gameObjects entries that both have a tweener, A against B
        // and later B against A. When they overlap, canTransitionTo on objA decides whether objA
        // is removed; a true result removes objA and steps i back.
        for (int i = 0; i < LevelManager.gameObjects.items.size(); i++) {

            GameScreen objA = LevelManager.gameObjects.get((i));

            // Без tweener у объекта нет рамки — пропускаем
            if (objA.tweener == null) {
                // An object without a tweener has no bounds, so it neither hits nor is hit.
                continue;
            }

            for (int j = 0; j < LevelManager.gameObjects.items.size(); j++) {
             
            	GameScreen objB = LevelManager.gameObjects.get(j);


                if (objB.tweener == null){  
                    continue;
                }

                // Не сравниваем объект сам с собой
                if (objA == objB) {
                    continue;
                }

                // Если один из объектов isFinished — проверка по animation.state,
                // иначе обычная проверка пересечения прямоугольников
                boolean isIntersect = ((objA.isFinished || objB.isFinished) ? 
                		(objA.isFinished ? MathUtil.intersectsRect(objB.tweener ,objA.animation.sequenceHelper) : MathUtil.intersectsRect(objA.tweener , objB.animation.sequenceHelper)) : 
                		((objA.tweener.left < objB.tweener.bottom
                && objA.tweener.bottom > objB.tweener.left
                && objA.tweener.top < objB.tweener.right) 
                && objA.tweener.right > objB.tweener.top))
                ;
                // For a finished object, its animation's sequenceHelper stands in for its bounds
                // and is tested against the other's tweener; pairs that do not overlap go no
                // further, so canTransitionTo is only called for overlapping pairs.
                if (!isIntersect) {
                    continue;
                }

                boolean specialCollision = false;

                
                // With a viewWidth 500 object in the pair, handling runs only when that object is
                // objA, so the other object's canTransitionTo is not called for this pair.
                if (objA.viewWidth == 500 || objB.viewWidth == 500) {
                    specialCollision = true;
                }

                // Если один из объектов имеет viewWidth 500, обработку выполняет только он в роли objA
                if (specialCollision) {
                    
                	if (objA.viewWidth == 500) {
                        if (objA.canTransitionTo(objB)) {
                          
                        	// Removal happens while both loops run; i-- keeps the outer loop from
                        	// skipping the element that shifts into slot i.
                        	LevelManager.gameObjects.remove(objA);
                            i--;
                        }
                        // If the call left objA without a tweener, the inner loop stops, since the
                        // next overlap test would read objA.tweener.
                        if (objA.tweener == null) {
                            break;
                        }

                    }

                } else {
                    // Ordinary pair: only objA's canTransitionTo runs here, and because the outer
                    // loop reaches objB later, objB gets its own call for the same pair while both
                    // remain in the list.
                    if (objA.canTransitionTo(objB)) { 
                        LevelManager.gameObjects.remove(objA);
                        i--;
                    }
                    if (objA.tweener == null) {
                        break;
                    }

                }

            }
        }

    }
    
   
    /**
     * Picks a random entry of GameState.skullVanTiles and adds the enemy for that tile id at (x,
     * y); ids with no branch add nothing, and any exception during construction is swallowed.
     */
    public static  void spawnRandomEnemy(int x, int y) {
        try {
           
            // An empty array returns at once, before a random index is asked for with a bound of
            // zero.
            if(GameState.skullVanTiles.length == 0){
                return;
            }
               
            int random = PlatformService.randomInt(GameState.skullVanTiles.length);
               
            if (GameState.skullVanTiles[random] == 18) {
                LevelManager.gameObjects.add(new GroundEnemy(GameplayView.instance, x, y));
            } else if (GameState.skullVanTiles[random] == 19) {
                LevelManager.gameObjects.add(new ShieldedEnemy(GameplayView.instance, x, y));
            } else if (GameState.skullVanTiles[random] == 20) {
                LevelManager.gameObjects.add(new StandingEnemy(GameplayView.instance, x, y));
            } else if (GameState.skullVanTiles[random] == 21) {
                LevelManager.gameObjects.add(new Turret(GameplayView.instance, x, y));
            }  else if (GameState.skullVanTiles[random] == 23) {
                LevelManager.gameObjects.add(new SpikeEnemy(GameplayView.instance, x, y));

            } else if (GameState.skullVanTiles[random] == 24) {
                LevelManager.gameObjects.add(new PatrollingEnemy(GameplayView.instance, x, y));
            } else if (GameState.skullVanTiles[random] == 35) {
                LevelManager.gameObjects.add(new Gunner(GameplayView.instance, x, y));
            } else if (GameState.skullVanTiles[random] == 36) {
                LevelManager.gameObjects.add(new RollerEnemy(GameplayView.instance, x, y));
            }  else if (GameState.skullVanTiles[random] == 52) {
                LevelManager.gameObjects.add(new Chaser(GameplayView.instance, x, y));
            } else if (GameState.skullVanTiles[random] == 53) {
                LevelManager.gameObjects.add(new PatrolEnemy2(GameplayView.instance, x, y));
            } 
            else if (GameState.skullVanTiles[random] == 68) {
                // PatrolEnemy takes only the position, with no GameplayView, unlike the others
                // here.
                LevelManager.gameObjects.add(new PatrolEnemy(x,y));
            }


        } catch (Exception ignored) {
        }
    }

    /**
     * Adds one object for a numeric id at a spawn point just off the left or right screen edge,
     * except where a case sets its own position; it does nothing when GameplayView.instance is
     * null, for ids without a case, or when construction throws.
     */
    public static void spawnEnemyById(int id) {
       
    	// x starts at minus one tenth of the screen width; when the random number is even it
    	// becomes screenWidth minus that, so on an 800-wide screen x is -80 or 880.
    	int xPos = -(int) (GameManager.screenWidth * 0.1f);
     
        if ((PlatformService.nextRandomInt() % 2) == 0) {
        	xPos = GameManager.screenWidth - xPos; // за правым краем экрана
        }
        // Most enemies spawn three quarters down the screen, 600 on an 800-high screen.
        int yPos = (int) (GameManager.screenHeight * 0.75f);
      
        try {
            
            // Проверяем, что GameplayView существует
            if (GameplayView.instance != null) {
                switch (id) {
                    case  1:
                        Logger.log("initialize BOSS_PLANE_TILE_ID", (short) 1);

                        // VomitBoss takes no position, so it places itself.
                        LevelManager.gameObjects.add(new VomitBoss());
                        break;
                    case  2:
                        LevelManager.gameObjects.add(new VomitBoss2(xPos, yPos));
                        break;
                    case  3:
                        LevelManager.gameObjects.add(new SpitBoss(xPos, yPos));
                        break;
                    case  5:
                        // These three types spawn half a tile above yPos.
                        LevelManager.gameObjects.add(new TankLauncher(GameplayView.instance, xPos, (yPos - (TileMap.tileHeight / 2))));
                        break;
                    case 564:
                        LevelManager.gameObjects.add(new HeavyShooter(GameplayView.instance, xPos, (yPos -(TileMap.tileHeight / 2))));
                        break;
                    case 563:
                        LevelManager.gameObjects.add(new LightShooter(GameplayView.instance, xPos, (yPos - ( TileMap.tileHeight / 2))));
                        break;
                    case 18:
                        LevelManager.gameObjects.add(new GroundEnemy(GameplayView.instance, xPos, yPos));
                        break;
                    case 19:
                        LevelManager.gameObjects.add(new ShieldedEnemy(GameplayView.instance, xPos, yPos));
                        break;
                    case 20:
                        LevelManager.gameObjects.add(new StandingEnemy(GameplayView.instance, xPos, yPos));
                        break;
                    case 21:
                        LevelManager.gameObjects.add(new Turret(GameplayView.instance, xPos, yPos));
                        break;
                    case 23:
                        LevelManager.gameObjects.add(new SpikeEnemy(GameplayView.instance, xPos, yPos));
                        break;
                    case 24:
                        LevelManager.gameObjects.add(new PatrollingEnemy(GameplayView.instance, xPos, yPos));
                        break;
                    case 35:
                        LevelManager.gameObjects.add(new Gunner(GameplayView.instance, xPos, yPos));
                        break;
                    case 36:
                        LevelManager.gameObjects.add(new RollerEnemy(GameplayView.instance, xPos, yPos));
                        break;
                    case 137:
                        LevelManager.gameObjects.add(new BikeEnemy(GameplayView.instance, xPos, yPos));
                        break;
                    case 52:
                        LevelManager.gameObjects.add(new Chaser(GameplayView.instance, xPos, yPos));
                        break;
                    case 53:
                        LevelManager.gameObjects.add(new PatrolEnemy2(GameplayView.instance, xPos, yPos));
                        break;
                    case  68:
                        // PatrolEnemy spawns 50 pixels above yPos.
                        LevelManager.gameObjects.add(new PatrolEnemy(xPos,yPos - 50 ));
                        break;
                    case 154:
                    case 155:
                    case 156:
                        // The id itself is passed on, so one class serves all three ids.
                        LevelManager.gameObjects.add(new BossEnemy(GameplayView.instance, xPos, yPos, id));
                        break;
                    
                    case 565:
                    case 566:
                    case 4:
                        Logger.log("--------helicopter randomly spwn---------", (short) 1);
                        // Three ids share ShooterEnemy, which receives the id and spawns high, at
                        // 15% of screen height.
                        LevelManager.gameObjects.add(new ShooterEnemy(xPos, (int) (GameManager.screenHeight * 0.15f), id));
                        break;
                    case 102:
                        // Every pickup starts at mid-screen x and y 0, each with its own
                        // SpineAnimator built from the same aux atlas and skeleton.
                        LevelManager.gameObjects.add(new PowerupPickupB(GameplayView.instance, GameManager.screenWidth / 2, 0, new SpineAnimator(null, SpineAssetLoader.auxAtlas2, SpineAssetLoader.auxSkeleton2)));
                        break;
                    case 8:
                        LevelManager.gameObjects.add(new PowerupPickupC(GameplayView.instance, GameManager.screenWidth / 2, 0, new SpineAnimator(null, SpineAssetLoader.auxAtlas2, SpineAssetLoader.auxSkeleton2)));
                        break;
                    case 9:
                        LevelManager.gameObjects.add(new PowerupPickupE(GameplayView.instance, GameManager.screenWidth / 2, 0, new SpineAnimator(null, SpineAssetLoader.auxAtlas2, SpineAssetLoader.auxSkeleton2)));
                        break;
                    case 10:
                        LevelManager.gameObjects.add(new PowerupPickupD(GameplayView.instance, GameManager.screenWidth / 2, 0, new SpineAnimator(null, SpineAssetLoader.auxAtlas2, SpineAssetLoader.auxSkeleton2)));
                        break;

                    case 11:
                        LevelManager.gameObjects.add(new FirePowerup(GameplayView.instance, GameManager.screenWidth / 2, 0, new SpineAnimator(null, SpineAssetLoader.auxAtlas2, SpineAssetLoader.auxSkeleton2)));
                        break;
                    case 12:
                        LevelManager.gameObjects.add(new PowerupPickupA(GameplayView.instance, GameManager.screenWidth / 2, 0, new SpineAnimator(null, SpineAssetLoader.auxAtlas2, SpineAssetLoader.auxSkeleton2)));
                        break;
                    case 14:
                        LevelManager.gameObjects.add(new PowerupPickupF(GameplayView.instance, GameManager.screenWidth / 2, 0, new SpineAnimator(null, SpineAssetLoader.auxAtlas2, SpineAssetLoader.auxSkeleton2)));
                        break;


                    case 579:
                    case 580:
                    case 581:
                       // Plane also receives its id and uses the same high 15% spawn line as
                       // ShooterEnemy.
                       LevelManager.gameObjects.add(new Plane(GameplayView.instance, xPos, (int) (GameManager.screenHeight * 0.15f), id));

                        break;

                    case 120:
                        LevelManager.gameObjects.add(new BossEnemy2(xPos, yPos));
                        break;

                    case 348:
                        // SideMoverBoss always enters at the right screen edge, whatever side was
                        // drawn for xPos.
                        LevelManager.gameObjects.add(new SideMoverBoss(GameplayView.instance, GameManager.screenWidth, yPos));
                        break;
                    case 103:
                        LevelManager.gameObjects.add(new RocketLauncherBoss(xPos, yPos));
                        break;


                    case 157:
                        LevelManager.gameObjects.add(new Flyer(xPos,yPos,false));
                        break;
                    case 172:
                        LevelManager.gameObjects.add(new TankCannon(GameplayView.instance, xPos, yPos));
                        break;
                    case 171:
                        LevelManager.gameObjects.add(new TankSpider(GameplayView.instance, xPos, yPos));
                        break;
                    default:
                        break;
                }
            }
        } 
        catch (Exception e) {
        }

    }

    /**
     * True while any of the listed static boss flags is set, so it can be asked without any
     * instance.
     */
    public static boolean isBusy() {
         return VomitBoss.hitsEnabled || BossEnemy2.fightActive || SpitBoss.active || SpitBoss.active || RocketLauncherBoss.active || VomitBoss2.active;
    }

    /**
     * Like spawnRandomEnemy, but it draws from GameState.smallPlaneTiles, uses the given view and
     * logs the chosen id; ids outside its cases add nothing, and with no try block a failing
     * constructor throws to the caller.
     */
    public static void spawnRandomStandingEnemy(GameplayView gamePlayView, int x, int y) {
        
    	if(GameState.smallPlaneTiles.length == 0) 
        	return;
           
        int rand = PlatformService.randomInt(GameState.smallPlaneTiles.length);
           
        Logger.log("generateRandomHumanStandingEnemy TileID: "+(int) GameState.smallPlaneTiles[rand], (short) 1);
           
        switch (GameState.smallPlaneTiles[rand]) {
            case 18:
                LevelManager.gameObjects.add(new GroundEnemy(gamePlayView, x, y));
                break;
            case 19:
                LevelManager.gameObjects.add(new ShieldedEnemy(gamePlayView, x, y));
                break;
            case 20:
                LevelManager.gameObjects.add(new StandingEnemy(gamePlayView, x, y));
                break;
            case 21:
                LevelManager.gameObjects.add(new Turret(gamePlayView, x, y));
                break;
            case 23:
                LevelManager.gameObjects.add(new SpikeEnemy(gamePlayView, x, y));
                break;
            case 24:
                LevelManager.gameObjects.add(new PatrollingEnemy(gamePlayView, x, y));
                break;
            case 35:
                LevelManager.gameObjects.add(new Gunner(gamePlayView, x, y));
                break;
            case 52:
                LevelManager.gameObjects.add(new Chaser(gamePlayView, x, y));
                break;
            case 53:
                LevelManager.gameObjects.add(new PatrolEnemy2(gamePlayView, x, y));
                break;
            default:
                break;
        }
    }

}
