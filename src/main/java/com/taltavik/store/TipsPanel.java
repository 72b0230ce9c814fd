/*
 * Keeps a table of multi-line gameplay tips and fixes one random index when constructed, so every
 * draw shows the same tip. Each row is centred horizontally on the given anchor, with rows spaced
 * by the font's line height plus 4. Showing another tip needs a new TipsPanel. dispose drops the
 * table, font and position, after which draw would fail.
 */
package com.taltavik.store;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.camera.BitmapFont;
import com.taltavik.camera.Point3D;
import com.taltavik.core.PlatformService;

//holds the gameplay tips and picks one of them at random
public final class TipsPanel
{
    /**
     * Colour of the first row of a tip.
     */
    final com.taltavik.camera.Color2 whiteColor = new com.taltavik.camera.Color2(255, 255, 255);
    /**
     * Colour of every row after the first.
     */
    final com.taltavik.camera.Color2 yellowColor = new com.taltavik.camera.Color2(255, 255, 0);

    /**
     * Set once in the constructor; it must stay below lines.length for draw to index the table.
     */
    int randomLine;
    /**
     * Row counter kept as a field; after each draw it equals the chosen tip's row count.
     */
    int lineIndex;

    /**
     * Supplied by the caller. dispose only drops this reference and does not dispose the font.
     */
    BitmapFont font;
    /**
     * x is the centre of every row, and y is the position of the first row.
     */
    Point3D position;

    /**
     * Each entry is one tip split into one to three rows. Rows are drawn exactly as stored,
     * leading and trailing spaces included.
     */
    String[][] lines = new String[][]{
            new String[]{"To get future updates about this game, Like us on", "facebook: www.facebook.com/"},
            new String[]{"Want to see more games like this?", "Press Google +1 on main menu to support us."},
            new String[]{"You can change control's positions in pause menu."},
            new String[]{"You can buy all guns & power up's with dog tags or", " real currency"},
            new String[]{"You can buy guns from shop, you can switch guns in", " game."},
            new String[]{"Once you buy any gun you will have infinite bullets"},
            new String[]{"You can buy ammo for picked up guns in a game."},
            new String[]{"You can buy life by tapping on player face at", "left corner of screen or plus sign in pause menu."},
            new String[]{"You can skip level from pause menu."},
            new String[]{"Dog tags are virtual currency for game."},
            new String[]{"You can collect dog tags from normal enemies and ", "bosses"},
            new String[]{"Dog tags can be used to buy guns, characters & ", "power up's."},
            new String[]{"You can buy power up from shop or while playing", "game."},
            new String[]{"Love this game?", "please rate 5 stars to help us make more."},
            new String[]{"Machine gun is effective against a huge wave of", "enemies."},
            new String[]{"Visit www.gamestudio.example for more games."},
            new String[]{"Shotgun has shorter range but deals greater damage."},
            new String[]{"Invisibility power makes you invisible against the", "enemy bullets."},
            new String[]{"FR power stops all enemies except boss on a same", "place for a moment "},
            new String[]{"E power kills all enemies instantly except boss"},
            new String[]{"Defeating boss grants you dog tags."},
            new String[]{"You have limited bullets, use carefully."},
            new String[]{"Dog tags can be used to unlock new characters."},
            new String[]{"Hold down shoot button to fire faster."},
            new String[]{"Low on Dog tags? Defeat previous enemies & bosses again ", "to earn extra Dog tags which can be used to",
                    "unlock new characters."},
            new String[]{"If need instant dog tags you can buy them from shop", "for real currency."},
            new String[]{"Weapon X is your strongest weapon, Make every rocket", "count!"},
            new String[]{"Fire Gun can damage multiple enemies."},
            new String[]{"You can gear up with weapons and power ups", " from shop"},
            new String[]{"Make sure you break every box, you may get an", "additional life."},
            new String[]{"Crouch shooting can be useful to dodge most enemy", "attacks."},
            new String[]{"Don't panic if you run out of ammo, Pistol has", "infinite bullets."},
            new String[]{"Rocket Launcher is able to handle multiple human", " enemies."},
            new String[]{"Keep switching your position to avoid grenade."},
            new String[]{"You can shoot and destroy most", "of enemy bullets", " and rockets."}
    };

    public TipsPanel(BitmapFont font, int x, int y)
    {
        // The constructor replaces the initialiser's table with one of 35 tips, and randomLine is
        // drawn against this table's length.
        lines = new String[][]{
                new String[]{"To get future updates about this game, Like us on", "facebook: www.facebook.com/"},
                new String[]{"Want to see more games like this?", "Press Google +1 on main menu to support us."},
                new String[]{"You can change control's positions in pause menu."},
                new String[]{"You can buy all guns & power up's with dog tags or", " real currency"},
                new String[]{"You can buy guns from shop, you can switch guns in", " game."},
                new String[]{"Once you buy any gun you will have infinite bullets"},
                new String[]{"You can buy ammo for picked up guns in a game."},
                new String[]{"You can buy life by tapping on player face at", "left corner of screen or plus sign in pause menu."},
                new String[]{"You can skip level from pause menu."},
                new String[]{"Dog tags are virtual currency for game."},
                new String[]{"You can collect dog tags from normal enemies and ", "bosses"},
                new String[]{"Dog tags can be used to buy guns, characters & ", "power up's."},
                new String[]{"You can buy power up from shop or while playing", "game."},
                new String[]{"Love this game?", "please rate 5 stars to help us make more."},
                new String[]{"Machine gun is effective against a huge wave of", "enemies."},
                new String[]{"Visit www.gamestudio.example for more games."},
                new String[]{"Shotgun has shorter range but deals greater damage."},
                new String[]{"Invisibility power makes you invisible against the", "enemy bullets."},
                new String[]{"FR power stops all enemies except boss on a same", "place for a moment "},
                new String[]{"E power kills all enemies instantly except boss"},
                new String[]{"Defeating boss grants you dog tags."},
                new String[]{"You have limited bullets, use carefully."},
                new String[]{"Dog tags can be used to unlock new characters."},
                new String[]{"Hold down shoot button to fire faster."},
                new String[]{"Low on Dog tags? Defeat previous enemies & bosses again", "to earn extra Dog tags which can be used to ",
                        "unlock new characters."},
                new String[]{"If need instant dog tags you can buy them from shop", "for real currency."},
                new String[]{"Weapon X is your strongest weapon, Make every rocket", "count!"},
                new String[]{"Fire Gun can damage multiple enemies."},
                new String[]{"You can gear up with weapons and power ups", " from shop"},
                new String[]{"Make sure you break every box, you may get an", "additional life."},
                new String[]{"Crouch shooting can be useful to dodge most enemy", "attacks."},
                new String[]{"Don't panic if you run out of ammo, Pistol has", "infinite bullets."},
                new String[]{"Rocket Launcher is able to handle multiple human", " enemies."},
                new String[]{"Keep switching your position to avoid grenade."},
                new String[]{"You can shoot and destroy most", "of enemy bullets", " and rockets."}
        };

        //the next index is a random number up to the length of the content
        this.randomLine = PlatformService.randomInt(this.lines.length);

        // The int anchor is stored as floats in a new Point3D, and draw casts it back to int.
        this.font = font;
        this.position = new Point3D();
        this.position.x = x;
        this.position.y = y;
    }
    /**
     * Draws the chosen tip centred on position, one row per line: the first row white, the rest
     * yellow.
     */
    public void draw(PolygonSpriteBatch batch)
    {
        // The same tip is fetched every frame because randomLine never changes.
        String[] tip = this.lines[this.randomLine];
        for (this.lineIndex = 0; this.lineIndex < tip.length; this.lineIndex++)
        {
            com.taltavik.camera.Color2 color = this.lineIndex == 0 ? this.whiteColor : this.yellowColor;
            // Each row is centred by subtracting half its measured width from the anchor x and
            // offset along y by lineIndex * (lineHeight + 4). E.g. with lineHeight 20, the third
            // row sits at y + 48.
            this.font.drawText(tip[this.lineIndex], batch, (int) this.position.x - this.font.measureWidth(tip[this.lineIndex]) / 2,
                    (int) this.position.y + this.lineIndex * (this.font.lineHeight + 4), color.red, color.green, color.blue);
        }
    }

    public void dispose()
    {
        // Any draw after this would dereference the null table and font.
        this.lines = null;
        this.font = null;
        this.position = null;
    }
}
