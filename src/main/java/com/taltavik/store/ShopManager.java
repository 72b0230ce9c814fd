/*
 * Holds the tag balance and gun ownership as static state and saves them as PreferencesStore
 * string keys. Each purchase checks canAfford against the stored "XP" value, writes ownership
 * flags or adds to counters, and calls spendXp. spendXp lowers the in-memory xp, shows a HUD popup
 * and writes the balance back. loadOwnedGuns turns the gun flags into the ownedGuns list.
 * equipNextGun and cycleGun step through that list, while saveAmmo keeps the remaining ammo of
 * limited guns in the savedAmmo fields. The unlock bundles grant tags, flags and counters together
 * and then have StoreScreen reload its purchases.
 */
package com.taltavik.store;

import com.taltavik.camera.LevelManager;
import com.taltavik.camera.Point3D;
import com.taltavik.core.KeyValueStore;
import com.taltavik.core.Logger;
import com.taltavik.core.ObjectList;
import com.taltavik.core.PreferencesStore;

public final class ShopManager {

    /**
     * In-memory balance. loadXp fills it from "XP" and addXp/spendXp write it back, but canAfford
     * reads the preference, so the two agree only after a save. Both reads use Integer.parseInt,
     * so the stored value has to fit in an int.
     */
    public static long xp = 0;

    // Gun IDs
    public static int selectedGun = 0;
    /**
     * Display entries for the store. The price strings are text only: the amounts actually charged
     * are hard-coded in buyLives, buyExecution, buyFreeze, buyInvisibility and buyGun, so a price
     * change must be made in both places.
     */
    public static KeyValueStore catalog;
    public static ObjectList<Integer> ownedGuns;
    public static boolean storeLoaded = false;

    public static boolean dtgEnabled = false;
    public static boolean gunsEnabled = false;


    /**
     * storeLoaded is cleared and xp is reloaded before the catalog is rebuilt, so the balance is
     * current whenever the store is set up.
     */
    public static void loadCatalog() {
        storeLoaded = false;
        loadXp();

        catalog = new KeyValueStore();
        catalog.put("5Lifes", new StoreScreen.PowerInfo("5 Lives", "2,000 Tags", "Get 5 lives in 2,000 Tags"));
        catalog.put("10Lifes", new StoreScreen.PowerInfo("10 Lives", "3,600 Tags", "Get 10 lives in 3,600 Tags "));
        catalog.put("15Lifes", new StoreScreen.PowerInfo("15 Lives", "5,200 Tags", "Get 15 lives in 5,200 Tags"));
        catalog.put("Power2", new StoreScreen.PowerInfo("Execution 5x", "8,000 Tags", "Execute all enemies in screen"));
        catalog.put("Power3", new StoreScreen.PowerInfo("Invisibility 5x", "2,000 Tags", "Can not get hit by any attack for short period"));
        catalog.put("Power4", new StoreScreen.PowerInfo("Freeze 5x", "2,000 Tags", "Freeze all enemies so player can attack easily"));

        catalog.put("Power5", new StoreScreen.PowerInfo("Machine Gun", "20,000 Tags", "Unlocks Machine gun with infinite bullet permanent"));
        catalog.put("Power6", new StoreScreen.PowerInfo("Fire Gun", "50,000 Tags", "Unlocks Fire gun with infinite bullet permanent"));
        catalog.put("Power7", new StoreScreen.PowerInfo("Rocket Launcher", "132,500 Tags", "Unlocks Rocket gun with infinite bullet permanent"));
        catalog.put("Power8", new StoreScreen.PowerInfo("Shot Gun", "285,000 Tags", "Unlocks Shot gun with infinite bullet permanent"));
        catalog.put("Power9", new StoreScreen.PowerInfo("Weapon X", "480,000 Tags", "Unlocks Weapon X with infinite bullet permanent"));

    }

    /**
     * Has effect only when called. unlockDtg writes the "Dtg" flag but does not update
     * GameplayView.doubleTagsActive itself.
     */
    public static void loadDtgUnlock() {
        GameplayView.doubleTagsActive = readInt("Dtg") == 1;
    }

    /**
     * Rebuilds the list from saved flags. Gun flags written by buyGun or the unlock bundles
     * therefore appear here only after this runs again. The ids follow a fixed order: 0 first,
     * then 1 to 5 for Mg, Fg, Rg, Sg and Xg.
     */
    public static void loadOwnedGuns() {
        ownedGuns = new ObjectList<Integer>();
        Logger.log("Purchase  Guns READ DATA   " + readInt("Sg"), (short) 1);
        // Id 0 is added unconditionally, so right after loading the list is not empty and contains
        // the 0 that resetSelectedGun selects.
        ownedGuns.add(0);
        if (readInt("Mg") == 1) { // MG
            ownedGuns.add(1);
        }
        if (readInt("Fg") == 1) { // FG
            ownedGuns.add(2);
        }
        if (readInt("Rg") == 1) { // Rg
            ownedGuns.add(3);
        }
        if (readInt("Sg") == 1) { // Sg
            ownedGuns.add(4);
        }
        if (readInt("Xg") == 1) { // Xg
            ownedGuns.add(5);
        }

        for (int i = 0; i < ownedGuns.items.size(); i++) {
            Logger.log("Purchase  Guns   " + ownedGuns.get(i), (short) 1);
        }
    }

    /**
     * Remaining ammo of the limited guns with ids 6 to 10. saveAmmo writes these fields and
     * equipNextGun restores from them.
     */
    public static int savedAmmo6 = 1;
    public static int savedAmmo7 = 2;
    public static int savedAmmo8 = 3;
    public static int savedAmmo9 = 4;
    public static int savedAmmo10 = 5;

    /**
     * Maps a weapon code to a limited-gun id: 503 to 6, 506 to 7, 505 to 8, 504 to 9 and 519 to
     * 10. Any other code gives 0, which loadOwnedGuns already lists, and saveAmmo has no slot for
     * 0.
     */
    public static void unlockGun(int gunId) {
        int unlockGunID = 0;
        if (gunId == 503) {
            unlockGunID = 6;
        } else if (gunId == 506) {
            unlockGunID = 7;
        } else if (gunId == 505) {
            unlockGunID = 8;
        } else if (gunId == 519) {
            unlockGunID = 10;
        } else if (gunId == 504) {
            unlockGunID = 9;
        }

        // The contains check stops an id from being listed twice when the same gun is unlocked
        // again.
        if (!ownedGuns.contains(unlockGunID)) {
            ownedGuns.add(unlockGunID);
        }

        saveAmmo(unlockGunID);
    }

    /**
     * Copies the current PlayerCharacter.weaponAmmo into the slot for ids 6 to 10. Ids 0 to 5 have
     * no slot and are ignored.
     */
    private static void saveAmmo(int unlockGunID) {
        if (unlockGunID == 6) {
            savedAmmo6 = PlayerCharacter.weaponAmmo;
        } else if (unlockGunID == 8) {
            savedAmmo8 = PlayerCharacter.weaponAmmo;
        } else if (unlockGunID == 7) {
            savedAmmo7 = PlayerCharacter.weaponAmmo;
        } else if (unlockGunID == 9) {
            savedAmmo9 = PlayerCharacter.weaponAmmo;
        } else if (unlockGunID == 10) {
            savedAmmo10 = PlayerCharacter.weaponAmmo;
        }
    }

    public static void removeGun(int gunId) {
        if (ownedGuns.contains(gunId)) {
            // The id is boxed so that remove receives the Integer value rather than a position.
            ownedGuns.items.remove(Integer.valueOf(gunId));
        }
    }

    public static void addXp(int amount) {
        xp += amount;
        saveXp();
    }

    /**
     * Does not check the balance, so callers run canAfford first. The HUD popup is wrapped in a
     * catch-all, so a failing HUD still lets the new balance be saved.
     */
    public static void spendXp(int amount) {
        xp -= amount;
        try {
            LevelManager.hud.enqueue("-" + amount, new Point3D(com.taltavik.camera.GameManager.screenWidth / 2, com.taltavik.camera.GameManager.screenHeight / 2), GameplayView.hiddenPosition);
        } catch (Exception e) {

        }
        saveXp();
    }

    private static void saveXp() {
        PreferencesStore.writeString("XP", xp + "");
    }

    /**
     * Missing keys read as 0, except "Fz", "In" and "Ex", which start at 3. Example: the first
     * buyFreeze reads 3, adds 5 and saves 8. The key test uses ==, which matches the literals
     * passed from this class because Java interns them, but not an equal string built at runtime.
     * Stored text that is not an int makes parseInt throw NumberFormatException.
     */
    public static int readInt(String key) {
        String temp = PreferencesStore.readString(key);
        int value = 0;
        if (temp != null) {
            value = Integer.parseInt(temp);
        } else if (temp == null && key == "Fz" || temp == null && key == "In" || temp == null && key == "Ex") {
            value = 3;
        }
        return value;
    }

    public static void saveInt(String key, int value) {
        PreferencesStore.writeString(key, String.valueOf(value));
    }


    /**
     * selectedGun holds the gun this call equips, and cycleGun then moves it on to the next one.
     * gunToEquip is the entry at selectedGun's own index. previousGun is the entry before it,
     * wrapping to the last entry when the index is 0.
     */
    public static void equipNextGun() {
        int tempGun = ownedGuns.indexOf(selectedGun);
        int gunToEquip = ownedGuns.get((tempGun) % ownedGuns.items.size());

        int prevGunIndex = ownedGuns.indexOf(selectedGun);
        int previousGun;
        if(prevGunIndex==0){
            previousGun = ownedGuns.get(ownedGuns.items.size()-1);
        }else {
            previousGun = ownedGuns.get((prevGunIndex-1));
        }

        // When switching to the pistol or a limited gun, the ammo left in the gun being left (the
        // previous entry) is saved first. Example: ownedGuns [0, 1, 6] with selectedGun 0 after
        // using gun 6 gives previousGun 6, so savedAmmo6 takes the current weaponAmmo before the
        // pistol is set.
        if (gunToEquip == 6 || gunToEquip == 7 || gunToEquip == 8 || gunToEquip == 10 || gunToEquip == 9 || gunToEquip == 0) {
            saveAmmo(previousGun);
        }

        GameManager.playClickSound();
        // Ids 1 to 5 and the pistol get weaponAmmo 111111. Weapon codes pair as follows: 1 and 6
        // with 503, 2 and 7 with 506, 3 and 8 with 505, 4 and 9 with 504, 5 and 10 with 519, and 0
        // with 502.
        if (selectedGun == 1) {
            PlayerCharacter.weaponAmmo = 111111;
            GameplayView.gameWorld.playerEntity.setWeapon(503, false);
            cycleGun();
        } else if (selectedGun == 2) {
            PlayerCharacter.weaponAmmo = 111111;
            GameplayView.gameWorld.playerEntity.setWeapon(506, false);
            cycleGun();
        } else if (selectedGun == 3) {
            PlayerCharacter.weaponAmmo = 111111;
            GameplayView.gameWorld.playerEntity.setWeapon(505, false);
            cycleGun();
        } else if (selectedGun == 4) {
            PlayerCharacter.weaponAmmo = 111111;
            GameplayView.gameWorld.playerEntity.setWeapon(504, false);
            cycleGun();
        } else if (selectedGun == 5) {
            PlayerCharacter.weaponAmmo = 111111;
            GameplayView.gameWorld.playerEntity.setWeapon(519, false);
            cycleGun();
        } else if (selectedGun == 6) {
            // Limited guns restore their saved ammo, and ammoUsed is the weapon maximum minus that
            // amount. For example, a maximum of 100 with 30 saved gives ammoUsed 70.
            PlayerCharacter.weaponAmmo = savedAmmo6;
            GameplayView.gameWorld.playerEntity.setWeapon(503, false);
            GameplayView.gameWorld.playerEntity.ammoUsed = PlayerCharacter.maxAmmo503 - savedAmmo6;
            cycleGun();
        } else if (selectedGun == 7) {
            PlayerCharacter.weaponAmmo = savedAmmo7;
            GameplayView.gameWorld.playerEntity.setWeapon(506, false);
            GameplayView.gameWorld.playerEntity.ammoUsed = PlayerCharacter.maxAmmo506 - savedAmmo7;
            cycleGun();
        } else if (selectedGun == 8) {
            PlayerCharacter.weaponAmmo = savedAmmo8;
            GameplayView.gameWorld.playerEntity.setWeapon(505, false);
            GameplayView.gameWorld.playerEntity.ammoUsed = PlayerCharacter.maxAmmo505 - savedAmmo8;
            cycleGun();
        } else if (selectedGun == 9) {
            PlayerCharacter.weaponAmmo = savedAmmo9;
            GameplayView.gameWorld.playerEntity.setWeapon(504, false);
            GameplayView.gameWorld.playerEntity.ammoUsed = PlayerCharacter.maxAmmo504 - savedAmmo9;
            cycleGun();
        } else if (selectedGun == 10) {
            PlayerCharacter.weaponAmmo = savedAmmo10;
            GameplayView.gameWorld.playerEntity.setWeapon(519, false);
            GameplayView.gameWorld.playerEntity.ammoUsed = PlayerCharacter.maxAmmo519 - savedAmmo10;
            cycleGun();
        } else if (selectedGun == 0) {
            Logger.log("Pistol set", (short) 1);
            PlayerCharacter.weaponAmmo = 111111;
            GameplayView.gameWorld.playerEntity.setWeapon(502, false);
            cycleGun();
        }
    }

    /**
     * Moves selectedGun to the next owned entry, wrapping at the end. Example: in [0, 1, 2],
     * selectedGun 2 sits at index 2, and (2 + 1) % 3 gives index 0, the pistol.
     */
    public static void cycleGun() {
        int nextGunIndex = ownedGuns.indexOf(selectedGun);
        selectedGun = ownedGuns.get((nextGunIndex + 1) % ownedGuns.items.size());
    }

    /**
     * The list is nulled after clearing, so loadOwnedGuns must run again before unlockGun,
     * removeGun, equipNextGun or cycleGun.
     */
    public static void clearOwnedGuns() {
        if (ownedGuns != null) {
            ownedGuns.items.clear();
            ownedGuns = null;
        }
    }

    /**
     * Bundle unlock: writes the character flag, adds tags and consumables, writes the gun flag and
     * purchase flags, then reloads StoreScreen's purchases. The gun flag reaches ownedGuns only on
     * the next loadOwnedGuns.
     */
    public static void unlockJimmy() {
        PreferencesStore.writeString("isJimmyUnlocked", "true");
        addXp(11000);
        PreferencesStore.writeString("Mg", "1"); // MG
        PreferencesStore.writeString("isPurchasedP:5", "true");
        addLives(5);
        addInvisibility(5);
        PreferencesStore.writeString("isPurchasedB:1", "true");
        StoreScreen.loadPurchases();
    }

    public static void unlockJane() {
        PreferencesStore.writeString("isJaneUnlocked", "true");
        addXp(24500);
        PreferencesStore.writeString("Rg", "1"); // Rg
        addLives(7);
        addInvisibility(10);
        addFreezes(5);
        PreferencesStore.writeString("isPurchasedB:2", "true");
        PreferencesStore.writeString("isPurchasedP:7", "true");
        StoreScreen.loadPurchases();

    }

    public static void unlockMystro() {
        PreferencesStore.writeString("isMystroUnlocked", "true");
        addXp(43400);
        PreferencesStore.writeString("Sg", "1"); // Sg
        addInvisibility(10);
        addFreezes(10);
        addLives(10);
        PreferencesStore.writeString("isPurchasedB:3", "true");
        PreferencesStore.writeString("isPurchasedP:8", "true");
        StoreScreen.loadPurchases();
    }

    /**
     * Besides its own counts, this bundle also calls addExecutions, which adds a fixed 5.
     */
    public static void unlockRobbott() {
        PreferencesStore.writeString("isRobbottUnlocked", "true");
        addXp(53400);
        PreferencesStore.writeString("Xg", "1");
        addLives(15);
        addInvisibility(15);
        addFreezes(10);
        addExecutions();
        PreferencesStore.writeString("isPurchasedB:4", "true");
        StoreScreen.loadPurchases();
        PreferencesStore.writeString("isPurchasedP:9", "true");
    }

    public static void unlockDj() {
        PreferencesStore.writeString("Dj", "1");
        PreferencesStore.writeString("isPurchasedB:5", "true");
        StoreScreen.loadPurchases();
    }

    /**
     * Writes 23 level flags, each set to "true": isLock 1 to 10, isLockEasy 1 to 3 and
     * isLockMedium 1 to 10.
     */
    public static void unlockAllLevels() {
        for (int i = 1; i <= 10; i++) {
            PreferencesStore.writeString("isLock:" + i, "true");
        }
        for (int i = 1; i <= 3; i++) {
            PreferencesStore.writeString("isLockEasy:" + i, "true");
        }
        for (int i = 1; i <= 10; i++) {
            PreferencesStore.writeString("isLockMedium:" + i, "true");
        }
        PreferencesStore.writeString("isPurchasedB:6", "true");
        StoreScreen.loadPurchases();
    }

    /**
     * Fixed tag grants. Each goes through addXp, so the new balance is saved immediately.
     */
    public static void grantXp15000() {
        addXp(15000);
    }

    public static void grantXp40000() {
        addXp(40000);
    }

    public static void grantXp65000() {
        addXp(65000);
    }

    public static void grantXp100000() {
        addXp(100000);
    }

    public static void grantXp400000() {
        addXp(400000);
    }

    public static void grantXp1000000() {
        addXp(1000000);
    }

    public static void grantXp3000000() {
        addXp(3000000);
    }

    public static void grantXp5000000() {
        addXp(5000000);
    }

    /**
     * Writes only the purchase and "Dtg" flags. loadDtgUnlock applies them.
     */
    public static void unlockDtg() {
        PreferencesStore.writeString("isPurchasedD:9", "true");
        PreferencesStore.writeString("Dtg", "1");
    }

    /**
     * Charges 2000, 3600 or 5200 for 5, 10 or 15 lives. Any other amount leaves cost 0, which
     * passes canAfford whenever the stored balance is positive. In that case no spend branch
     * matches, and the lives are still added to "Lp".
     */
    public static boolean buyLives(int amount) {
        int cost = 0;

        if (amount == 5) {
            cost = 2000;
        } else if (amount == 10) {
            cost = 3600;
        } else if (amount == 15) {
            cost = 5200;
        }

        if (canAfford(cost)) {
            if (amount == 5) {
                spendXp(2000);
            } else if (amount == 10) {
                spendXp(3600);
            } else if (amount == 15) {
                spendXp(5200);
            }

            addLives(amount);
            return true;
        }
        return false;
    }

    private static void addLives(int amount) {
        int lives = readInt("Lp");
        lives = lives + amount;
        saveInt("Lp", lives);
    }

    /**
     * Reads the saved "XP" rather than xp. Example: stored 2500 and amount 2000 gives true, since
     * 500 >= 0. A stored 0 returns false even for cost 0, because the balance must be positive.
     */
    public static boolean canAfford(int amount) {
        int tempXp = readInt("XP");
        return tempXp > 0 && tempXp - amount >= 0;
    }

    /**
     * The five executions are added before spending. buyFreeze and buyInvisibility use the same
     * add-then-spend order.
     */
    public static boolean buyExecution() {
        int cost = 8000;
        if (canAfford(cost)) {
            addExecutions();
            spendXp(cost);
            return true;
        }
        return false;
    }

    private static void addExecutions() {
        int execution = readInt("Ex");
        execution = execution + 5;
        saveInt("Ex", execution);
    }

    public static boolean buyFreeze() {
        int cost = 2000;
        if (canAfford(cost)) {
            addFreezes(5);
            spendXp(cost);
            return true;
        }
        return false;
    }

    /**
     * Both wrappers return exactly what canAfford returns.
     */
    public static boolean canAffordTags(int cost) {
        return canAfford(cost);
    }

    public static boolean canAffordCost(int totalCost) {
        return canAfford(totalCost);
    }

    private static void addFreezes(int amount) {
        int freezes = readInt("Fz");
        freezes = freezes + amount;
        saveInt("Fz", freezes);
    }

    // Purchase Invisibility
    public static boolean buyInvisibility() {
        int cost = 2000;
        if (canAfford(cost)) {
            addInvisibility(5);
            spendXp(cost);
            return true;
        }
        return false;
    }

    private static void addInvisibility(int amount) {
        int invisibility = readInt("In");
        invisibility = invisibility + amount;
        saveInt("In", invisibility);
    }

    // Purchase guns
    public static boolean buyGun(int cost) {

        // The cost identifies the gun: 20000 Mg, 50000 Fg, 132500 Rg, 285000 Sg and 480000 Xg,
        // each with its isPurchasedP flag 5 to 9. Any other affordable cost is charged with no
        // flag written. ownedGuns is not changed here; loadOwnedGuns picks up the flag later.
        if (canAfford(cost)) {
            // Save Gun
            if (cost == 20000) {
                PreferencesStore.writeString("Mg", "1"); // MG
                PreferencesStore.writeString("isPurchasedP:5", "true");
            } else if (cost == 132500) { // Rg
                PreferencesStore.writeString("Rg", "1");
                PreferencesStore.writeString("isPurchasedP:7", "true");
            } else if (cost == 285000) { // Sg
                PreferencesStore.writeString("Sg", "1");
                PreferencesStore.writeString("isPurchasedP:8", "true");
            } else if (cost == 50000) { // FG
                PreferencesStore.writeString("Fg", "1");
                PreferencesStore.writeString("isPurchasedP:6", "true");
            } else if (cost == 480000) { // Xg
                PreferencesStore.writeString("Xg", "1");
                PreferencesStore.writeString("isPurchasedP:9", "true");
            }

            spendXp(cost);
            return true;
        }
        return false;
    }

    /**
     * A missing key leaves xp unchanged rather than setting it to zero.
     */
    public static void loadXp() {
        String temp = PreferencesStore.readString("XP");
        if (temp != null) {
            xp = Integer.parseInt(temp);
        }
    }

    /**
     * 0 is the pistol entry that loadOwnedGuns puts first.
     */
    public static void resetSelectedGun() {
        selectedGun = 0;
    }
}
