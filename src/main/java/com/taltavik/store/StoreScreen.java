/*
 * Runs the in-game store as a Spine skeleton with three tabs (bundles, powers and dog tags), each
 * showing a horizontally scrolled row of tiles whose names and prices are drawn as text at named
 * bones. The constructor loads images, looks up bones and opens a tab. Each frame, update clamps
 * and eases the scroll bone, snaps the selection to the tile nearest the centre and syncs lock
 * attachments from the shared purchased array; draw then renders the skeleton, tab icons, labels,
 * an optional popup and the dog tag counter. Touch input flows from touchDown (tab buttons or drag
 * start) through touchDragged (scroll velocity) to touchUp, which either opens a popup for the
 * tapped box or, while screenState is 2, handles the popup's buy and cancel buttons. The static
 * spine and purchased fields let the static loadPurchases reread flags for whichever animation is
 * current, so a tab switch must set its animation before calling it.
 */
package com.taltavik.store;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.camera.BitmapFont;
import com.taltavik.camera.MathUtil;
import com.taltavik.camera.SpotGame;
import com.taltavik.camera.Point3D;
import com.taltavik.camera.WrappedText;
import com.taltavik.core.GameBitmap;
import com.taltavik.core.IapManager;
import com.taltavik.core.Logger;
import com.taltavik.core.PlatformService;
import com.taltavik.core.PreferencesStore;
import com.taltavik.core.SpineAnimator;
import com.taltavik.core.SwipeDetector;

public final class StoreScreen extends SpotGame
{
	/**
	 * Static so that the static loadPurchases can read the current animation name from it; while
	 * it is null (before construction and after reset) loadPurchases does nothing.
	 */
	private static SpineAnimator spine;     //spine animations
	private String[] prices;        // prices for the inapp purchase
	private String[] names;			// names for the inapp purchase

	/**
	 * Bones "name1" to "name10" at indices 0 to 9, filled by loadTitles; draw places each item
	 * name at its bone's world position.
	 */
	private Bone[] nameBones;		
	/**
	 * Bones "price1" to "price10" at indices 0 to 9, filled by loadPriceNames; draw skips an item
	 * whose price bone was not found.
	 */
	private Bone[] priceBones;		

	private Bone watchAdBone;			// stores the reference of the bone which has Ad attached to it 
	private boolean disableTouch;		// disables touch

	/**
	 * Set by update only once scrolling has settled, to a tile index from 0 to 9.
	 */
	private int selectedBox;		//stores the index of the box whose information is being displayed
	private Point3D textPosition;			//stores the postion of the xp
	/**
	 * Set on release from the attachment under the finger, such as "Box3" or "extrabox1"; the
	 * popup's buy button later reads it to decide what to purchase.
	 */
	String hoveredBox;				//stores the name of the box that is selected 
	WrappedText infoLabel;			//information label 
	WrappedText titleLabel;			//wrapped text for title

	/**
	 * update shows one alert for it and then clears both this flag and purchaseSuccess, so each
	 * purchase produces a single alert.
	 */
	boolean purchaseResultPending;	//flag set when the result of a power purchase has to be shown

	//check to determine whether the box displayed has been purchased or not 
	public static boolean[] purchased;     
	/**
	 * Compared by reference and then cleared at the end of the constructor.
	 */
	public static String pendingTarget;	// name of the screen requested by the caller, cleared after use

	/**
	 * Set from the digit of selectedBoxName when a popup opens for an unpurchased box.
	 */
	public static int selectedIndex;
	/**
	 * Cleared by reset; nothing else in this class assigns it.
	 */
	public static String pendingKey;
	
	private boolean dragging;				//flag to check if the box is being dragged
	private int lastTouchX;				// stores the history of last touch
	private int dragDelta;				//difference between the touches
	/**
	 * Accumulates drag deltas between frames; update may overwrite it with an edge correction,
	 * then adds it to scrollTarget and zeroes it.
	 */
	private int scrollVelocity;			// velocity of scrolling when box is being dragged
	/**
	 * Result of the last ShopManager purchase on the powers tab; it picks which alert update
	 * shows.
	 */
	boolean purchaseSuccess=false;
	/**
	 * 1 while browsing, 2 while the purchase popup is open; update skips scrolling in state 2 and
	 * touchUp routes taps to the popup buttons.
	 */
	private static int screenState;
	/**
	 * Number of items on the current tab: 7 for bundles and 9 for powers and dog tags. It sizes
	 * the names and prices arrays, bounds the label loop in draw, and update treats tile index
	 * itemCount+1 as the last tile when clamping the scroll.
	 */
	private int itemCount=8;
	private String selectedBoxName;		// name of the box which has been selected
	/**
	 * Indices 0 to 10; the constructor binds "tile1" to "tile11", and showBundles rebinds them to
	 * "tile0" to "tile10".
	 */
	private Bone[] tileBones=new Bone[11];		//stores the reference of the tiles in the store 

	private float[] tileScales=new float[11];
	private GameBitmap circleFgImage; 		// foreground circle
	private GameBitmap circleBgImage;		//background circle
	private GameBitmap shopImage;			//basic stype of store 


	private int[]tileIndices;				
 
	/**
	 * Filled with the same eleven points as slotPositionsA.
	 */
	private Point3D slotPositionsB[];		

	/**
	 * Eleven points spaced at ten percent of the screen width, from 5% to 105%, all at 90% of the
	 * screen height.
	 */
	private Point3D slotPositionsA[];      //stores the first set of positions

	/**
	 * x is ten pixels left of the screen centre and y is the screen height; update measures every
	 * tile's offset from this x.
	 */
	private Point3D centerPoint;			//position of the store skeleton

	/**
	 * Moving this bone's X shifts every tile together; update eases it toward scrollTarget.
	 */
	private Bone scrollBone;				//scrollbar of the store
 
	private Bone fifteenLifeBone;			// bone which stores the reference to the button to buy the fifteen lifes

	private Bone tenLifeBone;				// bone which stores the reference to the button to buy the ten lifes

	private Bone fiveLifeBone;				// bone wich stores the reference to the button to buy five lifes
	/**
	 * The X that scrollBone eases toward; each tab switch resets it to 0 so the new tab starts
	 * from the same scroll.
	 */
	private float scrollTarget;	
	private String[] purchasedKeys;			// slot names that show the lock of each item


	private GameBitmap aboutImage;
	private GameBitmap dogTagIcon;
	private GameBitmap dogTagGlow;
	private GameBitmap plusIcon;
	
	/**
	 * Stays null if loading the font throws, because the constructor only prints the exception.
	 */
	private BitmapFont font;
	//logo
	private GameBitmap mainCharacterImage;
	private Point3D characterPosition;
	private GameBitmap backButtonImage;
	private Point3D backButtonPosition;
	private GameBitmap bundlesIcon;
	private GameBitmap bundlesGlow;
	/**
	 * The bundles tab icon sits 15 pixels from the left with its top at the screen height minus
	 * the icon height; the powers and dog tags icons follow to its right on the same row.
	 */
	private Point3D bundlesPosition;
	private GameBitmap powersIcon;
	private GameBitmap powersGlow;
	private Point3D powersPosition;
	private GameBitmap dogTagsIcon;
	private GameBitmap buyButtonImage;
	private Point3D dogTagsPosition;
	/**
	 * Centre of the top-right buy button; its x puts the button's right edge on the screen edge,
	 * and touchDown tests taps within half its size around this point.
	 */
	Point3D buyPosition;

	StoreScreen()
	{
		// Created first because every findBone call and setAnimation below go through this
		// animator's skeleton.
		spine=new SpineAnimator("Images/GUI/StoreView/", "skeleton", 1f,this);	//load the spine animator
		circleFgImage=new GameBitmap( "Images/GUI/LevelSelectView/circleFg.png",  (byte) 0);
		circleBgImage=new GameBitmap("Images/GUI/LevelSelectView/circleBg.png",  (byte) 0);
		shopImage=new GameBitmap("Images/GUI/StoreView/store_Shop.png",  (byte) 0);
		tileIndices=new int[11];
		slotPositionsA=new Point3D[11];
		slotPositionsB=new Point3D[11];
		// Points step by ten percent of the screen width, so index 0 is at 5% and index 10 at
		// 105%.
		slotPositionsA[0]=new Point3D(com.taltavik.camera.GameManager.screenWidth*0.05f, com.taltavik.camera.GameManager.screenHeight*0.9f);
		slotPositionsA[1]=new Point3D(com.taltavik.camera.GameManager.screenWidth*0.15f, com.taltavik.camera.GameManager.screenHeight*0.9f);
		slotPositionsA[2]=new Point3D(com.taltavik.camera.GameManager.screenWidth*0.25f, com.taltavik.camera.GameManager.screenHeight*0.9f);
		slotPositionsA[3]=new Point3D(com.taltavik.camera.GameManager.screenWidth*0.35f, com.taltavik.camera.GameManager.screenHeight*0.9f);		
		slotPositionsA[4]=new Point3D(com.taltavik.camera.GameManager.screenWidth*0.45f, com.taltavik.camera.GameManager.screenHeight*0.9f);
		slotPositionsA[5]=new Point3D(com.taltavik.camera.GameManager.screenWidth*0.55f, com.taltavik.camera.GameManager.screenHeight*0.9f);
		slotPositionsA[6]=new Point3D(com.taltavik.camera.GameManager.screenWidth*0.65f, com.taltavik.camera.GameManager.screenHeight*0.9f);
		slotPositionsA[7]=new Point3D(com.taltavik.camera.GameManager.screenWidth*0.75f, com.taltavik.camera.GameManager.screenHeight*0.9f);		
		slotPositionsA[8]=new Point3D(com.taltavik.camera.GameManager.screenWidth*0.85f, com.taltavik.camera.GameManager.screenHeight*0.9f);
		slotPositionsA[9]=new Point3D(com.taltavik.camera.GameManager.screenWidth*0.95f, com.taltavik.camera.GameManager.screenHeight*0.9f);
		slotPositionsA[10]=new Point3D(com.taltavik.camera.GameManager.screenWidth*1.05f, com.taltavik.camera.GameManager.screenHeight*0.9f);


		slotPositionsB[0]=new Point3D(com.taltavik.camera.GameManager.screenWidth*0.05f, com.taltavik.camera.GameManager.screenHeight*0.9f);
		slotPositionsB[1]=new Point3D(com.taltavik.camera.GameManager.screenWidth*0.15f, com.taltavik.camera.GameManager.screenHeight*0.9f);
		slotPositionsB[2]=new Point3D(com.taltavik.camera.GameManager.screenWidth*0.25f, com.taltavik.camera.GameManager.screenHeight*0.9f);
		slotPositionsB[3]=new Point3D(com.taltavik.camera.GameManager.screenWidth*0.35f, com.taltavik.camera.GameManager.screenHeight*0.9f);		
		slotPositionsB[4]=new Point3D(com.taltavik.camera.GameManager.screenWidth*0.45f, com.taltavik.camera.GameManager.screenHeight*0.9f);
		slotPositionsB[5]=new Point3D(com.taltavik.camera.GameManager.screenWidth*0.55f, com.taltavik.camera.GameManager.screenHeight*0.9f);
		slotPositionsB[6]=new Point3D(com.taltavik.camera.GameManager.screenWidth*0.65f, com.taltavik.camera.GameManager.screenHeight*0.9f);
		slotPositionsB[7]=new Point3D(com.taltavik.camera.GameManager.screenWidth*0.75f, com.taltavik.camera.GameManager.screenHeight*0.9f);		
		slotPositionsB[8]=new Point3D(com.taltavik.camera.GameManager.screenWidth*0.85f, com.taltavik.camera.GameManager.screenHeight*0.9f);
		slotPositionsB[9]=new Point3D(com.taltavik.camera.GameManager.screenWidth*0.95f, com.taltavik.camera.GameManager.screenHeight*0.9f);
		slotPositionsB[10]=new Point3D(com.taltavik.camera.GameManager.screenWidth*1.05f, com.taltavik.camera.GameManager.screenHeight*0.9f);

		// The bundles animation is set before the skeleton is positioned and before its bones are
		// looked up.
		spine.setAnimation("bundles", true);

		centerPoint=new Point3D(com.taltavik.camera.GameManager.screenWidth/2-10 , com.taltavik.camera.GameManager.screenHeight);
		spine.skeleton.setPosition(centerPoint.x, centerPoint.y);

		// Binds "tile1" to "tile11" into indices 0 to 10; showBundles at the end of the
		// constructor rebinds these with "tile0" to "tile10".
		for (int i = 0; i < 11; i++)
		{
			tileBones[i]=spine.skeleton.findBone("tile"+(i+1));
		}

		for (int i = 0; i < 11; i++)
		{
			tileScales[i]=0.7f;
		}

		// scrollTarget starts at the bone's current X, so the first lerp in update does not move
		// it.
		scrollBone=spine.skeleton.findBone("moveBone");

		fifteenLifeBone=spine.skeleton.findBone("extrabox1");
		tenLifeBone=spine.skeleton.findBone("extrabox2");
		fiveLifeBone=spine.skeleton.findBone("extrabox3");

		scrollTarget=scrollBone.getX();
		// Ten flags, matching the ten lock slot names in purchasedKeys, which savePurchases walks
		// in parallel.
		purchased=new boolean[10];
		purchasedKeys=new String[10];
		purchasedKeys[0]="purschased1";
		purchasedKeys[1]="purschased2";
		purchasedKeys[2]="purschased3";
		purchasedKeys[3]="purschased4";
		purchasedKeys[4]="purschased5";
		purchasedKeys[5]="purschased6";
		purchasedKeys[6]="purschased7";
		purchasedKeys[7]="purschased8";
		purchasedKeys[8]="purschased9";
		purchasedKeys[9]="purschased10";
		// The bone lookups must come before any draw. With itemCount still at its initial 8, the
		// bundle name and price arrays get eight slots with indices 0 to 6 filled; showBundles
		// resizes them to 7 shortly after.
		loadPriceNames();
		loadTitles();
		loadNames();
		loadPrices();
		// State 1 lets update run scrolling and lets touchUp treat taps as box selections.
		screenState=1;
		aboutImage=new GameBitmap("Images/GUI/aboutView/about_screen.png",  (byte) 0);
		dogTagIcon=new GameBitmap("/Images/GUI/PlayerSelectionView/dog-tag.png", (byte) 0);
		dogTagGlow= new GameBitmap("/Images/GUI/StoreView/dog-tagsg.png", (byte) 0);
		plusIcon= new GameBitmap("/Images/GUI/StoreView/plus.png", (byte) 0);
		try{
			font=new BitmapFont("/Images/GUI/loading_bar/fonts");
		}catch (Exception e) {
			e.printStackTrace();
		}
		// Runs now that both spine and purchased exist, so the flags for the bundles animation are
		// read.
		loadPurchases();
		// character logo
	
		
		mainCharacterImage = new GameBitmap("Images/GUI/main_character.png",  (byte) 0);
		characterPosition = new Point3D(0, 0);
		//swipe detection
		PlatformService.initSwipeDetector();
		//back button 
		backButtonImage = new GameBitmap("Images/GUI/aboutView/back_button.png",  (byte) 0);
		// The y is the image height, and draw subtracts that height again, so the button is drawn
		// at y = 0; touchUp tests the region from 0 to the image size.
		backButtonPosition = new Point3D(0, backButtonImage.getHeight());
		//icon for bundles
		bundlesIcon= new GameBitmap("Images/GUI/StoreView/bundles.png",  (byte) 0);
		//glow for bundles
		bundlesGlow= new GameBitmap("Images/GUI/StoreView/bundlesg.png",  (byte) 0);
		// The three tabs share one row, so each tab hit test in touchDown uses the same vertical
		// band.
		bundlesPosition= new Point3D(15, com.taltavik.camera.GameManager.screenHeight-bundlesIcon.getHeight());
		//icon for powers
		powersIcon= new GameBitmap("Images/GUI/StoreView/powers.png",  (byte) 0);
		//glow for powers
		powersGlow= new GameBitmap("Images/GUI/StoreView/powersg.png",  (byte) 0);
		powersPosition= new Point3D(bundlesIcon.getWidth()+15, com.taltavik.camera.GameManager.screenHeight-bundlesIcon.getHeight());
		
		//icon for dog tags
		dogTagsIcon= new GameBitmap("Images/GUI/StoreView/dog-tags.png",  (byte) 0);
		buyButtonImage= new GameBitmap("Images/GUI/PlayerSelectionView/buttonew.png",  (byte) 0);
		dogTagsPosition= new Point3D(powersPosition.x+powersIcon.getWidth(), com.taltavik.camera.GameManager.screenHeight-bundlesIcon.getHeight());
		

		// The requested target is read once and then cleared, so a later construction does not act
		// on it again. The check compares by reference, so the caller must assign this exact
		// literal. The bundles tab opens unless the caller asked for the dog tags.
		showBundles();
		if(pendingTarget!=null&&pendingTarget=="dogtages"){
			showDogTags();
		}
		pendingTarget=null;
		// Example: with a 100 by 40 button on an 800-wide screen, the centre is (750, 20), and
		// taps inside x 700 to 800 and y 0 to 40 hit it.
		buyPosition=new Point3D(com.taltavik.camera.GameManager.screenWidth-buyButtonImage.getWidth()/2, buyButtonImage.getHeight()/2);
	}

	/**
	 * Does nothing until both spine and purchased exist. The preference key depends on the tab;
	 * for example, Box3 on the powers tab reads "isPurchasedP:3". A missing key gives false, and a
	 * stored value counts as true only when Boolean.parseBoolean accepts it. When the animation
	 * name matches none of the three tabs, string stays null and every flag becomes false.
	 */
	public static void loadPurchases()
	{
		if(spine!=null&&purchased!=null)
		{
			for(int i = 0; i < 10; i++)
			{
				String string = null;
				if(spine.currentAnimationName=="bundles")
				{
					string = PreferencesStore.readString("isPurchasedB"+":" + (i+1));

				}
				else if(spine.currentAnimationName=="powers")
				{
					string = PreferencesStore.readString("isPurchasedP"+":" + (i+1));

				}
				else if(spine.currentAnimationName=="dogTags")
				{
					string = PreferencesStore.readString("isPurchasedD"+":" + (i+1));
				}
				// The first read only tests whether the key exists; the value is then read again
				// and parsed in the matching branch below.
				if(string == null)
				{
					purchased[i] = false;
				}
				else if(spine.currentAnimationName=="bundles")
				{
					purchased[i] = Boolean.parseBoolean(PreferencesStore.readString("isPurchasedB"+":" + (i+1)));
				}
				else if(spine.currentAnimationName=="powers")
				{
					purchased[i] = Boolean.parseBoolean(PreferencesStore.readString("isPurchasedP"+":" + (i+1))); 
				}
				else if(spine.currentAnimationName=="dogTags")
				{
					purchased[i] = Boolean.parseBoolean(PreferencesStore.readString("isPurchasedD"+":" + (i+1))); 
				}
			}
		}
	}

	/**
	 * Runs only while the store is not restoring and no popup is open, so opening the popup
	 * freezes the scroll and the selection.
	 */
	@Override
	public final void update()
	{

		if(!ShopManager.storeLoaded&&screenState==1)
		{

			// The alert is shown once, on the first frame after a powers purchase, and then both
			// flags are cleared.
			if(purchaseResultPending)
			{
				if(purchaseSuccess)
				{
					PlatformService.showAlert("Congrats!!!", "Transaction Successful");
				}
				else
				{
					PlatformService.showAlert("Insufficient Dogtags", "Get More Dogtags");
				}
				purchaseSuccess=false;
				purchaseResultPending=false;
			}

			// Edge clamps, which overwrite any drag velocity. If the last tile (index itemCount+1)
			// comes closer than half a screen to the centre, the velocity is set to push it back.
			// For example, on an 800-wide screen with an offset of 300, the velocity becomes
			// -300+400 = 100, and scrollTarget then moves by 200.
			if(tileBones[itemCount+1].getWorldX()-centerPoint.x<com.taltavik.camera.GameManager.screenWidth/2)
			{
				scrollVelocity=-(int)(tileBones[itemCount+1].getWorldX()-centerPoint.x)+com.taltavik.camera.GameManager.screenWidth/2;
			}
			else if(tileBones[0].getWorldX()-centerPoint.x>-com.taltavik.camera.GameManager.screenWidth/2 && !spine.currentAnimationName.equalsIgnoreCase("bundles"))
			{
				scrollVelocity=-(int)(tileBones[0].getWorldX()-centerPoint.x)-com.taltavik.camera.GameManager.screenWidth/2;
			}
			else if(tileBones[0].getWorldX()-centerPoint.x>-com.taltavik.camera.GameManager.screenWidth/5)
			{
				scrollVelocity=-(int)(tileBones[0].getWorldX()-centerPoint.x)-com.taltavik.camera.GameManager.screenWidth/5;
			}

			// Selection changes only after the finger is lifted and the bone is within 5 units of
			// its target, so the highlighted box does not flicker during motion.
			if (!dragging && Math.abs(scrollBone.getX()-scrollTarget)<5)
			{

				// Scans tiles 0 to 9 for the smallest absolute offset from the centre; on a tie
				// the lower index wins because the test is strict.
				float min=Math.abs(tileBones[0].getWorldX()-centerPoint.x);
				int pos=0;
				for (int i = 1; i < 10; i++)
				{
					if(Math.abs(tileBones[i].getWorldX()-centerPoint.x)<min)
					{
						min=(int)Math.abs(tileBones[i].getWorldX()-centerPoint.x);
						pos=i;
					}
				}

				selectedBox=pos;

				// Box names are 1-based, so tile 2 becomes "Box3"; touchUp later reads the digit
				// back out of this name.
				if(selectedBox==10)
				{
					selectedBoxName="Box0";
				}
				else 
				{
					selectedBoxName="Box"+(selectedBox+1);
				}
			}

			// The velocity is doubled into the target and then zeroed so each drag delta counts
			// once. The bone then covers 8% of the remaining distance per frame: from 0 toward 100
			// it moves to 8, then to about 15.4.
			scrollTarget+=scrollVelocity*2f;
			scrollVelocity=0;
			scrollBone.setX(MathUtil.lerp(scrollBone.getX(),scrollTarget,0.08f));
			// Lock attachments are set before spine.update, so this frame's pose already shows the
			// current purchased flags.
			savePurchases();
			spine.update();	

		}

	}

	/**
	 * Items are drawn back to front, so later images cover earlier ones: background, character,
	 * skeleton, back button, tab icons, shop image, item labels, popup, then the dog tag counter.
	 */
	@Override
	public final void draw(PolygonSpriteBatch spriteBatch)
	{
		//render background image
		GameBitmap.draw(spriteBatch,aboutImage,com.taltavik.camera.GameManager.screenWidth/2-aboutImage.getWidth()/2,com.taltavik.camera.GameManager.screenHeight/2-aboutImage.getHeight()/2);
		GameBitmap.draw(spriteBatch,mainCharacterImage,characterPosition.x, characterPosition.y);
		SpineAnimator.draw(spriteBatch, spine.skeleton);
		//render the back button
		GameBitmap.draw(spriteBatch,backButtonImage,0,backButtonPosition.y-backButtonImage.getHeight());
		//render the different icons 
		if(spine.currentAnimationName=="bundles"){
			GameBitmap.draw(spriteBatch,powersIcon,powersPosition.x, powersPosition.y);
			GameBitmap.draw(spriteBatch,dogTagsIcon,dogTagsPosition.x,powersPosition.y);
			GameBitmap.draw(spriteBatch,bundlesGlow,(int)bundlesPosition.x-20, (int)bundlesPosition.y-15, bundlesGlow.getWidth(), bundlesGlow.getHeight(), 0, 0.9f, 0.9f);						 	
		}else if (spine.currentAnimationName=="powers"){
			GameBitmap.draw(spriteBatch,bundlesIcon,bundlesPosition.x, bundlesPosition.y);
			GameBitmap.draw(spriteBatch,dogTagsIcon,dogTagsPosition.x,powersPosition.y);
			GameBitmap.draw(spriteBatch,powersGlow,(int)powersPosition.x-25, (int)powersPosition.y-15, powersGlow.getWidth(), powersGlow.getHeight(), 0, 0.9f, 0.9f);						 		
		}else if (spine.currentAnimationName=="dogTags"){
			GameBitmap.draw(spriteBatch,powersIcon,powersPosition.x, powersPosition.y);
			GameBitmap.draw(spriteBatch,bundlesIcon,bundlesPosition.x,bundlesPosition.y);
			GameBitmap.draw(spriteBatch,dogTagGlow,(int)dogTagsPosition.x-30, (int)powersPosition.y-15, dogTagGlow.getWidth(), dogTagGlow.getHeight(), 0, 0.9f, 0.9f);						 		

		}

		//render the shop screen
		GameBitmap.draw(spriteBatch,shopImage,com.taltavik.camera.GameManager.screenWidth*0.5f-(shopImage.getWidth()/2),com.taltavik.camera.GameManager.screenHeight*0.2f-	(shopImage.getWidth()/2));
		
		// The powers tab adds three buy buttons and life-count labels at the three extrabox bones,
		// scaled to 0.7.
		if (spine.currentAnimationName=="powers"){
			GameBitmap.draw(spriteBatch,buyButtonImage,(int)(fifteenLifeBone.getWorldX()-10),(int)(fifteenLifeBone.getWorldY()-buyButtonImage.getHeight()*0.31f),dogTagIcon.getWidth()/2, dogTagIcon.getHeight()/2
			, 1, 0.7f, 0.7f);
			font.drawTextScaled("5 Lives", spriteBatch,
					(font.measureWidth(" 5 Lives"))*0.15f +(int) (fiveLifeBone.getWorldX()),
					(int)(fifteenLifeBone.getWorldY()),  255, 255, 255, 255, 0.65f	);
			
			GameBitmap.draw(spriteBatch,buyButtonImage,(int)(tenLifeBone.getWorldX()-10),(int)(tenLifeBone.getWorldY()-buyButtonImage.getHeight()*0.31f), 
					dogTagIcon.getWidth()/2, dogTagIcon.getHeight()/2
					, 1, 0.7f, 0.7f);
			font.drawTextScaled("10 Lives", spriteBatch,
					(font.measureWidth("10Lives"))*0.15f +(int) (tenLifeBone.getWorldX()),
					(int)(tenLifeBone.getWorldY()),  255, 255, 255, 255,0.65f	);

		
			
			GameBitmap.draw(spriteBatch,buyButtonImage,
					(int)(fiveLifeBone.getWorldX()-4), 
					(int)(fiveLifeBone.getWorldY()-buyButtonImage.getHeight()*0.31f), dogTagIcon.getWidth()/2, dogTagIcon.getHeight()/2
					, 1, 0.7f, 0.7f);

			font.drawTextScaled("15 Lives", spriteBatch,
					(font.measureWidth("15 Lives"))*0.15f 
					+(int) (fifteenLifeBone.getWorldX()),
					(int)(fiveLifeBone.getWorldY()),  255, 255, 255, 255, 0.65f	);

		}

		// Draws a name and a price for each of the tab's itemCount items, skipping any item whose
		// name is null or whose price bone was not found. Each string is shifted left by a fixed
		// fraction of its measured width from its bone.
		for (int i =0; i <itemCount; i++)
		{
			if(names[i]!=null&&priceBones[i]!=null){
				font.drawTextScaled(names[i], spriteBatch, 
						((int) (nameBones[i].getWorldX())) 
						-font.measureWidth(names[i])*0.3f+10 ,
						((int)(nameBones[i].getWorldY())-10),  255, 255, 255, 255, 0.53f	);
				font.drawTextScaled(prices[i], spriteBatch, 
						((int)(priceBones[i].getWorldX()) 
								-font.measureWidth(prices[i])*0.28f),
								((int)(priceBones[i].getWorldY())-10)
						,
						255, 255,
						255, 255, 0.53f	);
			}
		}
		// The bundles tab labels the tile at bone "name0", which touchUp treats as the video ad
		// box.
		if(spine.currentAnimationName=="bundles"){
			font.drawTextScaled("Watch AD", spriteBatch, 
					((int) (watchAdBone.getWorldX())) 
					-font.measureWidth("Watch AD")*0.3f+10 ,
					((int)(watchAdBone.getWorldY())-10),  255, 255, 255, 255, 0.53f	);

		}

		// The popup needs SpineAssetLoader's images, which touchUp loads, and the two labels it
		// creates before it sets screenState to 2.
		if(screenState==2){
			//render the pop up
			GameBitmap.draw(spriteBatch,SpineAssetLoader.pauseScreenImage,com.taltavik.camera.GameManager.screenWidth*0.5f-(SpineAssetLoader.pauseScreenImage.getWidth()/2), 
					com.taltavik.camera.GameManager.screenHeight*0.45f-(SpineAssetLoader.pauseScreenImage.getHeight()/2));
			//render the text of info
			infoLabel.draw(spriteBatch, com.taltavik.camera.GameManager.screenWidth*0.56f-(SpineAssetLoader.pauseScreenImage.getWidth()/2), 
					com.taltavik.camera.GameManager.screenHeight*0.65f-(SpineAssetLoader.pauseScreenImage.getHeight()/2));
			//draw the title of the box
			titleLabel.draw(spriteBatch, com.taltavik.camera.GameManager.screenWidth*0.5f-(titleLabel.width/2), 
					com.taltavik.camera.GameManager.screenHeight*0.55f-(SpineAssetLoader.pauseScreenImage.getHeight()/2));



			//draw the button image
			GameBitmap.draw(spriteBatch,SpineAssetLoader.buyButtonImage,   
					SpineAssetLoader.buyButtonPosition.x,SpineAssetLoader.buyButtonPosition.y);
			//draw the cancel button 
			GameBitmap.draw(spriteBatch,SpineAssetLoader.cancelButtonImage,SpineAssetLoader.cancelButtonPosition.x, SpineAssetLoader.cancelButtonPosition.y);

		}

		// The dog tag counter is laid out from the screen size on every frame, so textPosition is
		// rebuilt on each draw.
		String string=String.valueOf(ShopManager.xp);
		float x=com.taltavik.camera.GameManager.screenWidth-font.measureWidth(string)+10;	//x coordinate of the text
		float y=com.taltavik.camera.GameManager.screenHeight*0.1f-font.lineHeight;			//y coordinate of the text
		textPosition =new Point3D(x-dogTagIcon.getWidth(), y);
		GameBitmap.draw(spriteBatch,buyButtonImage,com.taltavik.camera.GameManager.screenWidth*0.74f, (int)textPosition.y-20);
		
		// The plus icon appears on the powers and dog tags tabs but not on the bundles tab.
		if (spine.currentAnimationName!="bundles"){
			GameBitmap.draw(spriteBatch,plusIcon,com.taltavik.camera.GameManager.screenWidth*0.94f,(int)textPosition.y-12);
		}
		// The dog tag icon is drawn rotated by 270 degrees around its centre.
		GameBitmap.draw(spriteBatch,dogTagIcon,(int)(com.taltavik.camera.GameManager.screenWidth*0.75f), (int)textPosition.y-5,dogTagIcon.getWidth()/2, dogTagIcon.getHeight()/2
				, 270, 1, 1);
		font.drawTextScaled(string, spriteBatch, 
				(int)(com.taltavik.camera.GameManager.screenWidth*0.75f)+dogTagIcon.getWidth(), y, 255, 255, 255, 255, 0.73f	);
		textPosition = new Point3D(x-dogTagIcon.getWidth(), y);

	}

	@Override
	public final void keyPressed(int keyCode)
	{
	}

	@Override
	public final void keyReleased(int keyCode)
	{
	}
	
	/**
	 * While the store is restoring, an alert is shown but the touch is still processed. Hit tests
	 * use strict inequalities, so a touch exactly on an icon's edge falls through to starting a
	 * drag.
	 */
	@Override
	public final void touchDown(int x, int y, int pointer)
	{	
		if(ShopManager.storeLoaded)
		{
			PlatformService.showAlert("Restoring....", "Wait while Restoring Products ");
		}
		
		// The bundles, powers, dog tags and top-right buy areas are tested in this order, and only
		// the first hit is handled.
		if(x>bundlesPosition.x&&x<bundlesPosition.x+bundlesIcon.getWidth()&&y<bundlesPosition.y+bundlesIcon.getHeight()&&y>bundlesPosition.y )
		{
			GameManager.playClickSound();
			showBundles();
		}else if(x>powersPosition.x&&x<powersPosition.x+powersIcon.getWidth()&&y<powersPosition.y+powersIcon.getHeight()&&y>powersPosition.y ){
			// The powers tab has 9 items: slot 0 gets a blank name and price, and slots 1 to 8
			// come from catalog entries "Power2" to "Power9". The animation is set before
			// loadPurchases so that it reads the "P" keys.
			GameManager.playClickSound();
			itemCount=9;
			spine.setAnimation("powers", true);

			prices=new String[itemCount];
			prices[0]=" ";
			prices[1]=((PowerInfo)ShopManager.catalog.get("Power2")).price;
			prices[2]=((PowerInfo)ShopManager.catalog.get("Power3")).price;
			prices[3]=((PowerInfo)ShopManager.catalog.get("Power4")).price;
			prices[4]=((PowerInfo)ShopManager.catalog.get("Power5")).price;
			prices[5]=((PowerInfo)ShopManager.catalog.get("Power6")).price;
			prices[6]=((PowerInfo)ShopManager.catalog.get("Power7")).price;
			prices[7]=((PowerInfo)ShopManager.catalog.get("Power8")).price;
			prices[8]=((PowerInfo)ShopManager.catalog.get("Power9")).price;

			names = new String[itemCount];
			names[0] = "";
			names[1] = ((PowerInfo)ShopManager.catalog.get("Power2")).name;
			names[2] = ((PowerInfo)ShopManager.catalog.get("Power3")).name;
			names[3] = ((PowerInfo)ShopManager.catalog.get("Power4")).name;
			names[4] = ((PowerInfo)ShopManager.catalog.get("Power5")).name;
			names[5] = ((PowerInfo)ShopManager.catalog.get("Power6")).name;
			names[6] = ((PowerInfo)ShopManager.catalog.get("Power7")).name;
			names[7] = ((PowerInfo)ShopManager.catalog.get("Power8")).name;
			names[8] = ((PowerInfo)ShopManager.catalog.get("Power9")).name;

			loadPurchases();
			scrollTarget=0;

		}else if (x>dogTagsPosition.x&&x<dogTagsPosition.x+dogTagsIcon.getWidth()
				&&y<dogTagsPosition.y+dogTagsIcon.getHeight()&&y>dogTagsPosition.y){
			GameManager.playClickSound();
			showDogTags();

		}else if(x>buyPosition.x-buyButtonImage.getWidth()/2
				&&x<buyPosition.x+buyButtonImage.getWidth()/2&&
				y<buyPosition.y+buyButtonImage.getHeight()/2&&y>buyPosition.y-buyButtonImage.getHeight()/2)
		{

			Logger.log("CLOCKECDDDDDDDDDDDDDD", (short) 1);

			GameManager.playClickSound();

			showDogTags();
		}else
		{
			// Any other touch starts a drag and clears a swipe lock left by an earlier gesture.
			disableTouch=false;
			dragging=true;
			lastTouchX=x;
		}
	}

	/**
	 * Previous state 0 sends the game to view 201; any other value returns to that state's view.
	 */
	private static void goBack()
	{
		if(GameplayView.previousState==0)
		{
			GameManager.requestView(201);
		}
		else
		{
			GameManager.requestView(GameplayView.previousState);
		}
	}

	/**
	 * A release either handles the popup (state 2) or, while browsing, ends a drag and treats the
	 * touch as a tap on a box or the back button.
	 */
	@Override
	public final void touchUp(int x, int y, int pointer) {

		if(screenState==2){	//pop up screen

			// Cancel drops the popup image and both labels and returns to browsing, so update
			// resumes scrolling.
			if(x>SpineAssetLoader.cancelButtonPosition.x&&x<SpineAssetLoader.cancelButtonPosition.x
					+SpineAssetLoader.cancelButtonImage.getWidth()&&y<SpineAssetLoader.cancelButtonPosition.y
					+SpineAssetLoader.cancelButtonImage.getHeight()&&y>SpineAssetLoader.cancelButtonPosition.y){
				GameManager.playClickSound();

				SpineAssetLoader.pauseScreenImage = null;
				infoLabel=null;
				titleLabel=null;
				screenState = 1;
			}
			// Buy closes the popup the same way as cancel, then acts on the box that opened it.
			if(x>SpineAssetLoader.buyButtonPosition.x&&x<SpineAssetLoader.buyButtonPosition.x
					+SpineAssetLoader.buyButtonImage.getWidth()&&y<SpineAssetLoader.cancelButtonPosition.y
					+SpineAssetLoader.buyButtonImage.getHeight()&&y>SpineAssetLoader.buyButtonPosition.y){

				GameManager.playClickSound();


				SpineAssetLoader.pauseScreenImage = null;
				infoLabel=null;
				titleLabel=null;

				screenState = 1;

				if(hoveredBox!=null)
				{
					String hovered=hoveredBox;
					Logger.log("Current State "+spine.currentAnimationName, (short) 1);

					// On the bundles tab, Box1 to Box7 request bundleProductIds[0] to [6] from
					// IapManager; Box9 requests nothing. loadPurchases then rereads the stored
					// flags.
					if(spine.currentAnimationName=="bundles")
					{

						if(hovered.equals("Box1"))
						{
							IapManager.requestPurchase(IapManager.bundleProductIds[0],null);
						}
						else if (hovered.equals("Box2")) 
						{
							IapManager.requestPurchase(IapManager.bundleProductIds[1],null);
						}
						else if (hovered.equals("Box3")) 
						{
							IapManager.requestPurchase(IapManager.bundleProductIds[2],null);
						}
						else  if (hovered.equals("Box4"))
						{

							IapManager.requestPurchase(IapManager.bundleProductIds[3],null);
						}
						else if (hovered.equals("Box5")) 
						{
							IapManager.requestPurchase(IapManager.bundleProductIds[4],null);
						}
						else if (hovered.equals("Box6")) 
						{
							IapManager.requestPurchase(IapManager.bundleProductIds[5],null);
						}
						else if (hovered.equals("Box7")) 
						{
							IapManager.requestPurchase(IapManager.bundleProductIds[6],null);
						}
						else if (hovered.equals("Box9")) 
						{
						}
						loadPurchases();

					}
					else if(spine.currentAnimationName=="powers")
					{
						if(hovered.equals("extrabox3"))
						{

							purchaseSuccess = ShopManager.buyLives(5);
						}
						else if (hovered.equals("extrabox2")) 
						{

							purchaseSuccess = ShopManager.buyLives(10);
						}
						else if (hovered.equals("extrabox1")) 
						{

							purchaseSuccess = ShopManager.buyLives(15);
						}

						if(hovered.equals("Box2"))
						{
							purchaseSuccess = ShopManager.buyExecution();


						}
						else if (hovered.equals("Box3")) 
						{

							purchaseSuccess = ShopManager.buyInvisibility();


						}
						else if (hovered.equals("Box4")) 
						{

							purchaseSuccess = ShopManager.buyFreeze();
						}
						else  if (hovered.equals("Box5"))
						{
							purchaseSuccess = ShopManager.buyGun(20000);

						}else if (hovered.equals("Box6"))
						{
							purchaseSuccess =  ShopManager.buyGun(50000);

						}else if (hovered.equals("Box7"))
						{
							purchaseSuccess =  ShopManager.buyGun(132500);

						}else if (hovered.equals("Box8"))
						{
							purchaseSuccess =  ShopManager.buyGun(285000);
						}else if (hovered.equals("Box9"))
						{
							purchaseSuccess =  ShopManager.buyGun(480000);
						}
						loadPurchases();
						purchaseResultPending=true;
					}
					else if(spine.currentAnimationName=="dogTags")
					{
						if(hovered.equals("Box1"))
						{
							IapManager.requestPurchase(IapManager.tagsProductIds[0],null);
						}
						else if (hovered.equals("Box2")) 
						{
							IapManager.requestPurchase(IapManager.tagsProductIds[1],null);
						}
						else if (hovered.equals("Box3")) 
						{
							IapManager.requestPurchase(IapManager.tagsProductIds[2],null);
						}
						else  if (hovered.equals("Box4"))
						{
							IapManager.requestPurchase(IapManager.tagsProductIds[3],null);
						}
						else if (hovered.equals("Box5")) 
						{
							IapManager.requestPurchase(IapManager.tagsProductIds[4],null);
						}
						else if (hovered.equals("Box6")) 
						{
							IapManager.requestPurchase(IapManager.tagsProductIds[5],null);
						}
						else if (hovered.equals("Box7")) 
						{
							IapManager.requestPurchase(IapManager.tagsProductIds[6],null);
						}
						else if (hovered.equals("Box8")) 
						{
							IapManager.requestPurchase(IapManager.tagsProductIds[7],null);
						}
						else if (hovered.equals("Box9")) 
						{
							IapManager.requestPurchase(IapManager.tagsProductIds[8],null);
						}
						loadPurchases();

					}

				}
			}

		}
		else
		{

			// The drag always ends on release; the tap is ignored if a left or right swipe set
			// disableTouch during this gesture.
			dragging=false;
			if(!disableTouch){
				// The tapped box is the skeleton attachment under the point, which may be null
				// when the tap misses every box.
				hoveredBox = MathUtil.hitAttachmentName(x, y, spine);
				Logger.log("Box "+hoveredBox, (short) 1);
				if(hoveredBox!=null)	//hovered box listener
				{
					//check if lives are selected in the powers screen
					if((hoveredBox.equals("extrabox1")||hoveredBox.equals("extrabox2")||hoveredBox.equals("extrabox3"))&&spine.currentAnimationName=="powers"){
						//render the pop up screeen 
						GameManager.playClickSound();

						String hovered=hoveredBox;

						//check which box has been selected and load the respective informaions
						screenState = 2;
						//load pop up screen
						SpineAssetLoader.loadGuiImages();
						//load the different power ups
						if(spine.currentAnimationName=="powers"){

							if(hovered.equals("extrabox3")){
								titleLabel = new WrappedText(font, SpineAssetLoader.pauseScreenImage.getWidth(), SpineAssetLoader.pauseScreenImage.getHeight(), ((com.taltavik.store.StoreScreen.PowerInfo)ShopManager.catalog.get("5Lifes")).name);
								infoLabel= new WrappedText(font, (int)(SpineAssetLoader.pauseScreenImage.getWidth()*0.8f), SpineAssetLoader.pauseScreenImage.getHeight(), ((com.taltavik.store.StoreScreen.PowerInfo)ShopManager.catalog.get("5Lifes")).icon)	
										;
							}else if(hovered.equals("extrabox2")){
								titleLabel = new WrappedText(font, SpineAssetLoader.pauseScreenImage.getWidth(), SpineAssetLoader.pauseScreenImage.getHeight(),((com.taltavik.store.StoreScreen.PowerInfo)ShopManager.catalog.get("10Lifes")).name );
								infoLabel= new WrappedText(font, (int)(SpineAssetLoader.pauseScreenImage.getWidth()*0.8f), SpineAssetLoader.pauseScreenImage.getHeight(),( ((com.taltavik.store.StoreScreen.PowerInfo)ShopManager.catalog.get("10Lifes")).icon))
										;
							}else if(hovered.equals("extrabox1")){
								titleLabel = new WrappedText(font, SpineAssetLoader.pauseScreenImage.getWidth(), SpineAssetLoader.pauseScreenImage.getHeight(),( ((com.taltavik.store.StoreScreen.PowerInfo)ShopManager.catalog.get("15Lifes")).name ));
								infoLabel= new WrappedText(font,(int)(SpineAssetLoader.pauseScreenImage.getWidth()*0.8f), SpineAssetLoader.pauseScreenImage.getHeight(), (((com.taltavik.store.StoreScreen.PowerInfo)ShopManager.catalog.get("15Lifes")).icon));
							}

							if(titleLabel!=null){
								titleLabel.alignX = 1;
							}


						}

					}else{
						GameManager.playClickSound();

						// The fourth character of the box name is parsed as its number, so "Box3"
						// gives 3. Box 0 plays a video ad and returns at once, which also skips
						// the back button check below.
						int boxNum=Integer.parseInt(hoveredBox.substring(3,4)); //to check whether ad has to be run or not

						Logger.log("Box           "+hoveredBox, (short) 1);
						if(boxNum==0){
							GameManager.showVideoAd();
							return;
						}
						else if(!purchased[boxNum-1])
						{

							String hovered=hoveredBox;

							//load the respective informaions
							int stringint= Integer.parseInt(selectedBoxName.substring(3,4));

							PreferencesStore.readString("isPurchased"+":" + stringint);

							selectedIndex = stringint; 

							screenState = 2;
							//load pop up screen
							SpineAssetLoader.loadGuiImages();
							//load the different power ups
							Logger.log("Current State "+spine.currentAnimationName, (short) 1);
							// The bundles tab uses the product name as the title and the product
							// description as the body for Box1 to Box8; the body width is 80% of
							// the popup.
							if(spine.currentAnimationName=="bundles"){
								if(hovered.equals("Box1")){
									titleLabel = new WrappedText(font, SpineAssetLoader.pauseScreenImage.getWidth(), SpineAssetLoader.pauseScreenImage.getHeight(), IapManager.getName(IapManager.bundleProductIds[0]));
									infoLabel= new WrappedText(font, (int)(SpineAssetLoader.pauseScreenImage.getWidth()*0.8f), SpineAssetLoader.pauseScreenImage.getHeight(), IapManager.getDescription(IapManager.bundleProductIds[0])	)
											;
								}else if(hovered.equals("Box2")){
									titleLabel = new WrappedText(font, SpineAssetLoader.pauseScreenImage.getWidth(), SpineAssetLoader.pauseScreenImage.getHeight(), IapManager.getName(IapManager.bundleProductIds[1]));
									infoLabel= new WrappedText(font, (int)(SpineAssetLoader.pauseScreenImage.getWidth()*0.8f), SpineAssetLoader.pauseScreenImage.getHeight(), IapManager.getDescription(IapManager.bundleProductIds[1])	)
											;

								}else if(hovered.equals("Box3")){
									titleLabel = new WrappedText(font, SpineAssetLoader.pauseScreenImage.getWidth(), SpineAssetLoader.pauseScreenImage.getHeight(), IapManager.getName(IapManager.bundleProductIds[2]));
									infoLabel= new WrappedText(font, (int)(SpineAssetLoader.pauseScreenImage.getWidth()*0.8f), SpineAssetLoader.pauseScreenImage.getHeight(), IapManager.getDescription(IapManager.bundleProductIds[2])	)
											;
								}else if(hovered.equals("Box4")){
									titleLabel = new WrappedText(font, SpineAssetLoader.pauseScreenImage.getWidth(), SpineAssetLoader.pauseScreenImage.getHeight(), IapManager.getName(IapManager.bundleProductIds[3]));
									infoLabel= new WrappedText(font, (int)(SpineAssetLoader.pauseScreenImage.getWidth()*0.8f), SpineAssetLoader.pauseScreenImage.getHeight(), IapManager.getDescription(IapManager.bundleProductIds[3])	)
											;
								}else if(hovered.equals("Box5")){
									titleLabel = new WrappedText(font, SpineAssetLoader.pauseScreenImage.getWidth(), SpineAssetLoader.pauseScreenImage.getHeight(), IapManager.getName(IapManager.bundleProductIds[4]));
									infoLabel= new WrappedText(font, (int)(SpineAssetLoader.pauseScreenImage.getWidth()*0.8f), SpineAssetLoader.pauseScreenImage.getHeight(), IapManager.getDescription(IapManager.bundleProductIds[4])	)
											;

								}else if(hovered.equals("Box6")){
									titleLabel = new WrappedText(font, SpineAssetLoader.pauseScreenImage.getWidth(), SpineAssetLoader.pauseScreenImage.getHeight(), IapManager.getName(IapManager.bundleProductIds[5]));
									infoLabel= new WrappedText(font, (int)(SpineAssetLoader.pauseScreenImage.getWidth()*0.8f), SpineAssetLoader.pauseScreenImage.getHeight(), IapManager.getDescription(IapManager.bundleProductIds[5])	)
											;
								}else if(hovered.equals("Box7")){
									titleLabel = new WrappedText(font, SpineAssetLoader.pauseScreenImage.getWidth(), SpineAssetLoader.pauseScreenImage.getHeight(), IapManager.getName(IapManager.bundleProductIds[6]));
									infoLabel= new WrappedText(font, (int)(SpineAssetLoader.pauseScreenImage.getWidth()*0.8f), SpineAssetLoader.pauseScreenImage.getHeight(), IapManager.getDescription(IapManager.bundleProductIds[6])	)
											;
								}else if(hovered.equals("Box8")){
									titleLabel = new WrappedText(font, SpineAssetLoader.pauseScreenImage.getWidth(), SpineAssetLoader.pauseScreenImage.getHeight(), IapManager.getName(IapManager.bundleProductIds[7]));
									infoLabel= new WrappedText(font, (int)(SpineAssetLoader.pauseScreenImage.getWidth()*0.8f), SpineAssetLoader.pauseScreenImage.getHeight(), IapManager.getDescription(IapManager.bundleProductIds[7])	)
											;

								}else if(hovered.equals("Box9")){
								}

								titleLabel.alignX = 1;


							}else if(spine.currentAnimationName=="powers"){

								if(hovered.equals("Box1")){
									titleLabel = new WrappedText(font, SpineAssetLoader.pauseScreenImage.getWidth(), SpineAssetLoader.pauseScreenImage.getHeight(), ((com.taltavik.store.StoreScreen.PowerInfo)ShopManager.catalog.get("Power2")).name);
									infoLabel= new WrappedText(font, (int)(SpineAssetLoader.pauseScreenImage.getWidth()*0.8f), SpineAssetLoader.pauseScreenImage.getHeight(), ((com.taltavik.store.StoreScreen.PowerInfo)ShopManager.catalog.get("Power2")).icon)	
											;
								}else if(hovered.equals("Box2")){
									titleLabel = new WrappedText(font, SpineAssetLoader.pauseScreenImage.getWidth(), SpineAssetLoader.pauseScreenImage.getHeight(),((com.taltavik.store.StoreScreen.PowerInfo)ShopManager.catalog.get("Power2")).name );
									infoLabel= new WrappedText(font, (int)(SpineAssetLoader.pauseScreenImage.getWidth()*0.8f), SpineAssetLoader.pauseScreenImage.getHeight(),( ((com.taltavik.store.StoreScreen.PowerInfo)ShopManager.catalog.get("Power2")).icon))
											;
								}else if(hovered.equals("Box3")){
									titleLabel = new WrappedText(font, SpineAssetLoader.pauseScreenImage.getWidth(), SpineAssetLoader.pauseScreenImage.getHeight(),( ((com.taltavik.store.StoreScreen.PowerInfo)ShopManager.catalog.get("Power3")).name ));
									infoLabel= new WrappedText(font,(int)(SpineAssetLoader.pauseScreenImage.getWidth()*0.8f), SpineAssetLoader.pauseScreenImage.getHeight(), (((com.taltavik.store.StoreScreen.PowerInfo)ShopManager.catalog.get("Power3")).icon));
								}else if(hovered.equals("Box4")){
									titleLabel = new WrappedText(font, SpineAssetLoader.pauseScreenImage.getWidth(), SpineAssetLoader.pauseScreenImage.getHeight(), ((com.taltavik.store.StoreScreen.PowerInfo)ShopManager.catalog.get("Power4")).name);
									infoLabel= new WrappedText(font, (int)(SpineAssetLoader.pauseScreenImage.getWidth()*0.8f), SpineAssetLoader.pauseScreenImage.getHeight(), ((com.taltavik.store.StoreScreen.PowerInfo)ShopManager.catalog.get("Power4")).icon)	;
								}else if(hovered.equals("Box5")){
									titleLabel = new WrappedText(font, SpineAssetLoader.pauseScreenImage.getWidth(), SpineAssetLoader.pauseScreenImage.getHeight(),( ((com.taltavik.store.StoreScreen.PowerInfo)ShopManager.catalog.get("Power5")).name ));
									infoLabel= new WrappedText(font,(int)(SpineAssetLoader.pauseScreenImage.getWidth()*0.8f), SpineAssetLoader.pauseScreenImage.getHeight(),( ((com.taltavik.store.StoreScreen.PowerInfo)ShopManager.catalog.get("Power5")).icon));

								}else if(hovered.equals("Box6")){
									titleLabel = new WrappedText(font, SpineAssetLoader.pauseScreenImage.getWidth(), SpineAssetLoader.pauseScreenImage.getHeight(), ((com.taltavik.store.StoreScreen.PowerInfo)ShopManager.catalog.get("Power6")).name);
									infoLabel= new WrappedText(font, (int)(SpineAssetLoader.pauseScreenImage.getWidth()*0.8f), SpineAssetLoader.pauseScreenImage.getHeight(), ((com.taltavik.store.StoreScreen.PowerInfo)ShopManager.catalog.get("Power6")).icon)	;
								}else if(hovered.equals("Box7")){
									titleLabel = new WrappedText(font, SpineAssetLoader.pauseScreenImage.getWidth(), SpineAssetLoader.pauseScreenImage.getHeight(), ((com.taltavik.store.StoreScreen.PowerInfo)ShopManager.catalog.get("Power7")).name);
									infoLabel= new WrappedText(font, (int)(SpineAssetLoader.pauseScreenImage.getWidth()*0.8f), SpineAssetLoader.pauseScreenImage.getHeight(), ((com.taltavik.store.StoreScreen.PowerInfo)ShopManager.catalog.get("Power7")).icon)	;
								}else if(hovered.equals("Box8")){
									titleLabel = new WrappedText(font, SpineAssetLoader.pauseScreenImage.getWidth(), SpineAssetLoader.pauseScreenImage.getHeight(), ((com.taltavik.store.StoreScreen.PowerInfo)ShopManager.catalog.get("Power8")).name);
									infoLabel= new WrappedText(font, (int)(SpineAssetLoader.pauseScreenImage.getWidth()*0.8f), SpineAssetLoader.pauseScreenImage.getHeight(), ((com.taltavik.store.StoreScreen.PowerInfo)ShopManager.catalog.get("Power8")).icon)	;
								}else if(hovered.equals("Box9")){
									titleLabel = new WrappedText(font, SpineAssetLoader.pauseScreenImage.getWidth(), SpineAssetLoader.pauseScreenImage.getHeight(), ((com.taltavik.store.StoreScreen.PowerInfo)ShopManager.catalog.get("Power9")).name);
									infoLabel= new WrappedText(font, (int)(SpineAssetLoader.pauseScreenImage.getWidth()*0.8f), SpineAssetLoader.pauseScreenImage.getHeight(), ((com.taltavik.store.StoreScreen.PowerInfo)ShopManager.catalog.get("Power9")).icon)	;
								}

								if(titleLabel!=null){
									titleLabel.alignX = 1;
								}

							}else if (spine.currentAnimationName=="dogTags"){

								if(hovered.equals("Box1")){
									titleLabel = new WrappedText(font, SpineAssetLoader.pauseScreenImage.getWidth(), SpineAssetLoader.pauseScreenImage.getHeight(), IapManager.getName(IapManager.tagsProductIds[0]));
									infoLabel= new WrappedText(font, (int)(SpineAssetLoader.pauseScreenImage.getWidth()*0.8f), SpineAssetLoader.pauseScreenImage.getHeight(), IapManager.getDescription(IapManager.tagsProductIds[0])	)
											;
								}else if(hovered.equals("Box2")){
									titleLabel = new WrappedText(font, SpineAssetLoader.pauseScreenImage.getWidth(), SpineAssetLoader.pauseScreenImage.getHeight(), IapManager.getName(IapManager.tagsProductIds[1]));
									infoLabel= new WrappedText(font, (int)(SpineAssetLoader.pauseScreenImage.getWidth()*0.8f), SpineAssetLoader.pauseScreenImage.getHeight(), IapManager.getDescription(IapManager.tagsProductIds[1])	)
											;

								}else if(hovered.equals("Box3")){
									titleLabel = new WrappedText(font, SpineAssetLoader.pauseScreenImage.getWidth(), SpineAssetLoader.pauseScreenImage.getHeight(), IapManager.getName(IapManager.tagsProductIds[2]));
									infoLabel= new WrappedText(font, (int)(SpineAssetLoader.pauseScreenImage.getWidth()*0.8f), SpineAssetLoader.pauseScreenImage.getHeight(), IapManager.getDescription(IapManager.tagsProductIds[2])	)
											;
								}else if(hovered.equals("Box4")){
									titleLabel = new WrappedText(font, SpineAssetLoader.pauseScreenImage.getWidth(), SpineAssetLoader.pauseScreenImage.getHeight(), IapManager.getName(IapManager.tagsProductIds[3]));
									infoLabel= new WrappedText(font, (int)(SpineAssetLoader.pauseScreenImage.getWidth()*0.8f), SpineAssetLoader.pauseScreenImage.getHeight(), IapManager.getDescription(IapManager.tagsProductIds[3])	)
											;
								}else if(hovered.equals("Box5")){
									titleLabel = new WrappedText(font, SpineAssetLoader.pauseScreenImage.getWidth(), SpineAssetLoader.pauseScreenImage.getHeight(), IapManager.getName(IapManager.tagsProductIds[4]));
									infoLabel= new WrappedText(font, (int)(SpineAssetLoader.pauseScreenImage.getWidth()*0.8f), SpineAssetLoader.pauseScreenImage.getHeight(), IapManager.getDescription(IapManager.tagsProductIds[4])	)
											;

								}else if(hovered.equals("Box6")){
									titleLabel = new WrappedText(font, SpineAssetLoader.pauseScreenImage.getWidth(), SpineAssetLoader.pauseScreenImage.getHeight(), IapManager.getName(IapManager.tagsProductIds[5]));
									infoLabel= new WrappedText(font, (int)(SpineAssetLoader.pauseScreenImage.getWidth()*0.8f), SpineAssetLoader.pauseScreenImage.getHeight(), IapManager.getDescription(IapManager.tagsProductIds[5])	)
											;
								}else if(hovered.equals("Box7")){
									titleLabel = new WrappedText(font, SpineAssetLoader.pauseScreenImage.getWidth(), SpineAssetLoader.pauseScreenImage.getHeight(), IapManager.getName(IapManager.tagsProductIds[6]));
									infoLabel= new WrappedText(font, (int)(SpineAssetLoader.pauseScreenImage.getWidth()*0.8f), SpineAssetLoader.pauseScreenImage.getHeight(), IapManager.getDescription(IapManager.tagsProductIds[6])	)
											;
								}else if(hovered.equals("Box8")){
									titleLabel = new WrappedText(font, SpineAssetLoader.pauseScreenImage.getWidth(), SpineAssetLoader.pauseScreenImage.getHeight(), IapManager.getName(IapManager.tagsProductIds[7]));
									infoLabel= new WrappedText(font, (int)(SpineAssetLoader.pauseScreenImage.getWidth()*0.8f), SpineAssetLoader.pauseScreenImage.getHeight(), IapManager.getDescription(IapManager.tagsProductIds[7])	)
											;

								}else if(hovered.equals("Box9")){
									titleLabel = new WrappedText(font, SpineAssetLoader.pauseScreenImage.getWidth(), SpineAssetLoader.pauseScreenImage.getHeight(), IapManager.getName(IapManager.tagsProductIds[8]));
									infoLabel= new WrappedText(font, (int)(SpineAssetLoader.pauseScreenImage.getWidth()*0.8f), SpineAssetLoader.pauseScreenImage.getHeight(), IapManager.getDescription(IapManager.tagsProductIds[8])	)
											;
								}
								titleLabel.alignX = 1;


							}


						}
					}
				}
			}
			// The back button region runs from x 0 to its width and from y 0 to its height; it is
			// checked after any box handling on the same tap.
			if(x>0&&x<backButtonPosition.x+ backButtonImage .getWidth()&&y<backButtonImage .getHeight()&&y>0  )
			{
				GameManager.playClickSound();
				goBack();
			}
		}

	}

	/**
	 * Sets itemCount before filling, since the names and prices arrays are sized from it, and sets
	 * the animation before loadPurchases so the "D" keys are read. Resetting scrollTarget starts
	 * the row from the same scroll position.
	 */
	private void showDogTags() {
		itemCount=9;
		spine.setAnimation("dogTags", true);

		names = new String[itemCount];
		names[0] = IapManager.getName(IapManager.tagsProductIds[0]);
		names[1] = IapManager.getName(IapManager.tagsProductIds[1]);
		names[2] = IapManager.getName(IapManager.tagsProductIds[2]);
		names[3] = IapManager.getName(IapManager.tagsProductIds[3]);
		names[4] = IapManager.getName(IapManager.tagsProductIds[4]);
		names[5] = IapManager.getName(IapManager.tagsProductIds[5]);
		names[6] = IapManager.getName(IapManager.tagsProductIds[6]);
		names[7] = IapManager.getName(IapManager.tagsProductIds[7]);
		names[8] = IapManager.getName(IapManager.tagsProductIds[8]);

		prices= new String[itemCount];
		prices[0] = IapManager.getPriceText(IapManager.tagsProductIds[0]);
		prices[1] = IapManager.getPriceText(IapManager.tagsProductIds[1]);
		prices[2] = IapManager.getPriceText(IapManager.tagsProductIds[2]);
		prices[3] = IapManager.getPriceText(IapManager.tagsProductIds[3]);
		prices[4] = IapManager.getPriceText(IapManager.tagsProductIds[4]);
		prices[5] = IapManager.getPriceText(IapManager.tagsProductIds[5]);
		prices[6] = IapManager.getPriceText(IapManager.tagsProductIds[6]);
		prices[7] = IapManager.getPriceText(IapManager.tagsProductIds[7]);
		prices[8] = IapManager.getPriceText(IapManager.tagsProductIds[8]);

		loadPurchases();
		scrollTarget=0;
	}

	/**
	 * Rebinds the tile bones under the bundles animation with "tile0" to "tile10". itemCount must
	 * be 7 before loadPrices and loadNames, which size their arrays from it and fill indices 0 to
	 * 6.
	 */
	private void showBundles() {

		itemCount=7;
		spine.setAnimation("bundles", true);
		for (int i = 0; i <11; i++)
		{
			tileBones[i]=spine.skeleton.findBone("tile"+(i));
		}
		loadPrices();
		loadNames();
		loadPurchases();
		scrollTarget=0;
	}

	/**
	 * Each move adds 1.5 times the horizontal delta to the velocity. For example, a 20-pixel move
	 * adds 30, which update doubles into a 60-unit change of scrollTarget.
	 */
	@Override
	public final void touchDragged(int x, int y, int pointer)
	{
		if(dragging)
		{
			dragDelta=x-lastTouchX;
			scrollVelocity+=dragDelta*1.5;
			lastTouchX=x;
		}
	}

	/**
	 * Loading this screen immediately asks the game to return to the previous view.
	 */
	@Override
	public final void load() {
		goBack();
	}

	/**
	 * A horizontal swipe sets disableTouch so the release is not also taken as a tap; the next
	 * touchDown that starts a drag clears it.
	 */
	@Override
	public final void handleSwipe(int dir)
	{
	
		if(dir==SwipeDetector.SWIPE_LEFT || dir==SwipeDetector.SWIPE_RIGHT)
		{
			disableTouch=true;
		}
	}

	/**
	 * Fills indices 0 to 6 from the bundle products, so itemCount must be at least 7 when this
	 * runs; any slots beyond that stay null.
	 */
	private void loadPrices()
	{
		prices = new String[itemCount];

		prices[0] = IapManager.getPriceText(IapManager.bundleProductIds[0]);
		prices[1] = IapManager.getPriceText(IapManager.bundleProductIds[1]);
		prices[2] = IapManager.getPriceText(IapManager.bundleProductIds[2]);
		prices[3] = IapManager.getPriceText(IapManager.bundleProductIds[3]);
		prices[4] = IapManager.getPriceText(IapManager.bundleProductIds[4]);
		prices[5] = IapManager.getPriceText(IapManager.bundleProductIds[5]);
		prices[6] = IapManager.getPriceText(IapManager.bundleProductIds[6]);

	}

	/**
	 * Same sizing rule as loadPrices: indices 0 to 6 come from the bundle product names, and draw
	 * skips any null entries beyond them.
	 */
	private void loadNames() {
		names = new String[itemCount];
		names[0] =  IapManager.getName(IapManager.bundleProductIds[0]);
		names[1] =IapManager.getName(IapManager.bundleProductIds[1]);
		names[2] = IapManager.getName(IapManager.bundleProductIds[2]);
		names[3] = IapManager.getName(IapManager.bundleProductIds[3]);
		names[4] = IapManager.getName(IapManager.bundleProductIds[4]);
		names[5] = IapManager.getName(IapManager.bundleProductIds[5]);
		names[6] = IapManager.getName(IapManager.bundleProductIds[6]);
	}

	/**
	 * Spine's findBone returns null for a name the skeleton lacks, and draw checks each price bone
	 * for null before using it.
	 */
	private void loadPriceNames() {
		priceBones=new Bone[10];
		for (int i = 0; i < 10; i++)
		{
			priceBones[i]=spine.skeleton.findBone("price"+(i+1));
		}

	}
	
	/**
	 * The "name0" bone is looked up separately because it labels the video ad tile.
	 */
	private void loadTitles()
	{
		nameBones=new Bone[10];
		for (int i = 0; i < 10; i++)
		{
			nameBones[i]=spine.skeleton.findBone("name"+(i+1));
		}

		watchAdBone=spine.skeleton.findBone("name"+(0));
	}

	@Override
	public final void pause() {
	}

	@Override
	public final void unload() {
	}

	/**
	 * Releases the skeleton and textures and nulls the references. The screen must be constructed
	 * again before update or draw runs, and with spine null, loadPurchases does nothing.
	 */
	@Override
	public final void reset() {
		Disposer.disposeSprite(spine);
		Disposer.disposeTexture(aboutImage);
		Disposer.disposeTexture(circleFgImage);
		Disposer.disposeTexture(circleBgImage);
		Disposer.disposeTexture(shopImage);
		Disposer.disposeTexture(backButtonImage);
		Disposer.disposeTexture(mainCharacterImage);
		Disposer.disposeTexture(dogTagsIcon);
		Disposer.disposeTexture(dogTagIcon);
		Disposer.disposeTexture(dogTagGlow);
		Disposer.disposeTexture(powersIcon);
		Disposer.disposeTexture(powersGlow);
		Disposer.disposeTexture(bundlesIcon);
		Disposer.disposeTexture(bundlesGlow);
		Disposer.disposeTexture(buyButtonImage);

		
		shopImage.texture.dispose();
		mainCharacterImage=null;
		characterPosition=null;
		circleBgImage=null;
		circleFgImage=null;
		tileIndices=null;
		spine=null;
		scrollBone=null;
		aboutImage=null;
		purchasedKeys=null;
		tileBones=null;
		pendingKey=null;
		shopImage=null;
		font=null;
		dogTagsIcon=null;
		dogTagIcon=null;
		dogTagGlow=null;
		powersIcon=null;
		powersGlow=null;
		bundlesIcon=null;
		bundlesGlow=null;
		buyButtonImage=null;
	}

	// shows or hides the lock attachment of each item
	private void savePurchases()
	{
		// Runs every frame from update; purchasedKeys and purchased both have ten entries and are
		// walked in parallel.
		for (int i = 0; i < purchasedKeys.length; i++)
		{
			// An unpurchased item has its slot attachment cleared, and a purchased one shows the
			// "lock" attachment.
			if(!purchased[i])
			{
				spine.skeleton.setAttachment(purchasedKeys[i], null);
			}
			else
			{
				spine.skeleton.setAttachment(purchasedKeys[i], "lock");
			}
		}
	}

	@Override
	public final void onAction(int actionID) {
	}

	@Override
	public final void onSpotCompleted(String spotId) {
	}

	@Override
	public final void onSpotFailed(String spotId) {
	}




	/**
	 * A catalog entry from ShopManager.catalog. name is used as a popup title and as a powers tab
	 * label, price is shown on the powers tab, and icon is used as the popup body text.
	 */
	public static final class PowerInfo {
		public static float scale = 1;
		String icon;
		String name;
		String price;
		private boolean flag = false;
		
		/**
		 * The arguments come in the order name, price, icon, which differs from the field order
		 * above.
		 */
		public PowerInfo(String powerName,String powerPrice,String powerIcon)
		{
			name = powerName;
			price = powerPrice;
			icon = powerIcon;
		}
	}

}
