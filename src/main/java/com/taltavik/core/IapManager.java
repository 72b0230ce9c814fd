package com.taltavik.core;

import com.taltavik.riextensions.billing.InAppBilling;
import com.taltavik.riextensions.billing.ProductInfo;
import com.taltavik.riextensions.billing.PurchaseInfo;
import com.taltavik.store.ShopManager;
import com.taltavik.store.StoreScreen;

/**
 * The game's face of billing: the store's product ids, their names, descriptions and prices (the
 * store's own text once it has answered), purchases, and what each product grants.
 */
public final class IapManager {

    /** Bundles Box1..Box7; [7] is only described. Non-consumable. */
    public static String[] bundleProductIds = {"bundle_jimmy", "bundle_jane", "bundle_mystro", "bundle_robbott", "bundle_dj", "bundle_all_levels", "bundle_7", "bundle_8"};
    /** Dog-tag packs Box1..Box8 (consumable) and Box9, double tags (non-consumable). */
    public static String[] tagsProductIds = {"tags_15000", "tags_40000", "tags_65000", "tags_100000", "tags_400000", "tags_1000000", "tags_3000000", "tags_5000000", "tags_double"};

    /**
     * bundleNames, bundleDescriptions and tagNames are parallel to their id arrays: index i of
     * each describes the same product, so reordering one means reordering all.
     */
    private static final String[] bundleNames = {"Jimmy Bundle", "Jane Bundle", "Mystro Bundle", "Robbott Bundle", "Dj Bundle", "All Levels", "Bundle 7", "Bundle 8"};
    private static final String[] bundleDescriptions = {
            "Unlocks Jimmy, the Machine Gun, 11,000 Tags, 5 lives and 5 invisibility",
            "Unlocks Jane, the Rocket Launcher, 24,500 Tags, 7 lives, 10 invisibility and 5 freezes",
            "Unlocks Mystro, the Shot Gun, 43,400 Tags, 10 lives, 10 invisibility and 10 freezes",
            "Unlocks Robbott, Weapon X, 53,400 Tags, 15 lives, 15 invisibility, 10 freezes and 5 executions",
            "Unlocks Dj", "Unlocks every level", "Bundle 7", "Bundle 8"};
    private static final String[] tagNames = {"15,000 Tags", "40,000 Tags", "65,000 Tags", "100,000 Tags", "400,000 Tags", "1,000,000 Tags", "3,000,000 Tags", "5,000,000 Tags", "Double Tags"};

    /** Store answers by product id. */
    private static final KeyValueStore products = new KeyValueStore();

    public static String getName(String productId) {
        ProductInfo info = (ProductInfo) products.get(productId);
        if (info != null && info.name != null) {
            return info.name;
        }
        int i = indexOf(bundleProductIds, productId);
        // An id found in neither list makes indexOf return -1, which Math.max turns into 0, so
        // such an id is named "15,000 Tags".
        return i >= 0 ? bundleNames[i] : tagNames[Math.max(0, indexOf(tagsProductIds, productId))];
    }

    public static String getDescription(String productId) {
        ProductInfo info = (ProductInfo) products.get(productId);
        if (info != null && info.description != null) {
            return info.description;
        }
        int i = indexOf(bundleProductIds, productId);
        // A tag pack has no description of its own, so it is described by its name, for example
        // "Get 40,000 Tags".
        return i >= 0 ? bundleDescriptions[i] : "Get " + getName(productId);
    }

    /** The store's price, or "--" while the store has not answered. */
    public static String getPriceText(String productId) {
        ProductInfo info = (ProductInfo) products.get(productId);
        return info != null && info.price != null ? info.price : "--";
    }

    private static int indexOf(String[] ids, String productId) {
        for (int i = 0; i < ids.length; i++) {
            // A null productId matches no entry and gives -1.
            if (ids[i].equals(productId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns at once; the purchase runs on its own thread. A paid product is granted, a tag pack
     * consumed, and the store's purchased marks re-read.
     */
    public static void requestPurchase(final String productId, final String payload) {
        // Without billing, the alert is the only answer and no thread is started.
        if (!InAppBilling.initialized) {
            PlatformService.showAlert("Store", "The store is not available right now.");
            return;
        }
        new Thread() {
            @Override
            public void run() {
                PurchaseInfo purchase = InAppBilling.purchaseProduct(productId, payload);
                // A null result or any state but 0 grants nothing.
                if (purchase != null && purchase.purchaseState == 0) {
                    grant(purchase);
                }
            }
        }.start();
    }

    /**
     * Reads names and prices and grants what the account owns (a tag pack not yet consumed, a
     * bundle bought on another device). The store shows "Restoring...." meanwhile.
     */
    public static void restorePurchases() {
        if (!InAppBilling.initialized) {
            return;
        }
        // The flag stays set for the whole query and is cleared in finally, even when
        // getProductInfo throws.
        ShopManager.storeLoaded = true;
        try {
            // Bundles come first and tags follow (8 + 9 = 17 ids); the loop relies on infos[i]
            // answering ids[i] in this order.
            String[] ids = new String[bundleProductIds.length + tagsProductIds.length];
            System.arraycopy(bundleProductIds, 0, ids, 0, bundleProductIds.length);
            System.arraycopy(tagsProductIds, 0, ids, bundleProductIds.length, tagsProductIds.length);
            ProductInfo[] infos = InAppBilling.getProductInfo(ids);
            for (int i = 0; infos != null && i < infos.length; i++) {
                if (infos[i] != null) {
                    products.put(ids[i], infos[i]);
                    PurchaseInfo owned = infos[i].purchases;
                    // isGranted stops a bundle or double tags from being granted twice; for a tag
                    // pack it is false, so an owned pack not yet consumed is granted and then
                    // consumed.
                    if (owned != null && owned.purchaseState == 0 && !isGranted(ids[i])) {
                        grant(owned);
                    }
                }
            }
        } finally {
            ShopManager.storeLoaded = false;
        }
    }

    /** A bundle or the double-tags item counts once. */
    private static boolean isGranted(String productId) {
        int i = indexOf(bundleProductIds, productId);
        if (i >= 0) {
            // The mark is 1-based: bundle_jane (index 1) is read from "isPurchasedB:2".
            return "true".equals(PreferencesStore.readString("isPurchasedB:" + (i + 1)));
        }
        // tagsProductIds[8] is "tags_double"; its mark is the "Dtg" value 1.
        return productId.equals(tagsProductIds[8]) && ShopManager.readInt("Dtg") == 1;
    }

    /**
     * The grant and the store's marks change on the render thread; a tag pack is then consumed on
     * the calling (billing) thread.
     */
    private static void grant(final PurchaseInfo purchase) {
        // Granting changes game state, so it is posted to the render thread instead of running on
        // the billing thread.
        com.badlogic.gdx.Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                grantNow(purchase);
                StoreScreen.loadPurchases();
            }
        });
        int tags = indexOf(tagsProductIds, purchase.productId);
        // Only packs 0..7 are consumed; double tags and bundles stay owned and can be restored.
        if (tags >= 0 && tags < 8) {
            // Consumption does not wait for the posted grant to run.
            InAppBilling.consumePurchase(purchase);
        }
    }

    private static void grantNow(PurchaseInfo purchase) {
        String id = purchase.productId;
        int bundle = indexOf(bundleProductIds, id);
        int tags = indexOf(tagsProductIds, id);
        // bundle_7 and bundle_8 (indices 6 and 7) match no branch and grant nothing.
        if (bundle == 0) {
            ShopManager.unlockJimmy();
        } else if (bundle == 1) {
            ShopManager.unlockJane();
        } else if (bundle == 2) {
            ShopManager.unlockMystro();
        } else if (bundle == 3) {
            ShopManager.unlockRobbott();
        } else if (bundle == 4) {
            ShopManager.unlockDj();
        } else if (bundle == 5) {
            ShopManager.unlockAllLevels();
        } else if (tags == 8) {
            ShopManager.unlockDtg();
        } else if (tags >= 0) {
            if (tags == 0) {
                ShopManager.grantXp15000();
            } else if (tags == 1) {
                ShopManager.grantXp40000();
            } else if (tags == 2) {
                ShopManager.grantXp65000();
            } else if (tags == 3) {
                ShopManager.grantXp100000();
            } else if (tags == 4) {
                ShopManager.grantXp400000();
            } else if (tags == 5) {
                ShopManager.grantXp1000000();
            } else if (tags == 6) {
                ShopManager.grantXp3000000();
            } else {
                // Only index 7, "tags_5000000", reaches this branch.
                ShopManager.grantXp5000000();
            }
        }
    }
}
