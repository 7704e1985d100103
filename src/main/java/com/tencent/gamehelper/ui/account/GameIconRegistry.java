/*
 * Fills two shared static tables according to AppConfig.gameId: one from game id to a name prefix,
 * and one from icon name to drawable resource id. An id of 1001 registers nothing, 0 registers
 * every game block, and an id matching a block registers that block only. Every id other than 1001
 * also gets the fifteen star icons at the end. Both tables start empty, so readers see nothing
 * until registerGameIcons has run.
 */
package com.tencent.gamehelper.ui.account;

import android.util.SparseArray;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.config.AppConfig;

import java.util.HashMap;

/**
 * Holds only static state and one static method, so every caller shares the same two tables.
 */
public class GameIconRegistry {
    /**
     * Maps icon name to drawable id. Each game's names start with the prefix stored for that game
     * in gameKeysById; for example, id 10023 stores "jifeng" and its names run from "jifeng1" to
     * "jifeng17". A name that was never put, or that belongs to a block skipped for the current
     * gameId, makes get return null, so a caller unboxing into int must check first. The map is a
     * plain HashMap, so registration should finish before other threads read it.
     */
    public static HashMap<String, Integer> resourceIdsByName = new HashMap<>();
    /**
     * Maps game id to the name prefix of that game's icons. SparseArray.get returns null for an id
     * that has not been put, which is every id when gameId is 1001 and every id but its own when
     * gameId names one game.
     */
    public static SparseArray<String> gameKeysById = new SparseArray<>();

    /**
     * With gameId 0 every block runs: gameKeysById ends with nine entries and the icon map with
     * 222 names, 207 from the game blocks plus the 15 star names. With an id that matches no
     * block, such as 12345, gameKeysById stays empty and only the 15 star names are put. A repeat
     * call redoes each put with the same value, so the content doesn't change. Nothing is ever
     * removed, though, so if gameId changed between calls, the entries from both calls would
     * remain.
     */
    public static void registerGameIcons() {
        // Returns before any put, so with this id both tables stay empty, star icons included.
        if (AppConfig.gameId == 1001) {
            return;
        }

        // 机锋
        if (AppConfig.gameId == 0 || AppConfig.gameId == 10023) {
            // Every game block follows this pattern. Its condition is true for 0 or for its own
            // id, and it puts the id-to-prefix entry first, then the icon names. Here that means
            // 16 names: 1 to 14, then 16 and 17. Lookups match the exact string, so only the
            // listed names resolve.
            gameKeysById.put(10023, "jifeng");
            resourceIdsByName.put("jifeng1", AppResources.Drawable2.jifeng1);
            resourceIdsByName.put("jifeng2", AppResources.Drawable2.jifeng2);
            resourceIdsByName.put("jifeng3", AppResources.Drawable2.jifeng3);
            resourceIdsByName.put("jifeng4", AppResources.Drawable2.jifeng4);
            resourceIdsByName.put("jifeng5", AppResources.Drawable2.jifeng5);
            resourceIdsByName.put("jifeng6", AppResources.Drawable2.jifeng6);
            resourceIdsByName.put("jifeng7", AppResources.Drawable2.jifeng7);
            resourceIdsByName.put("jifeng8", AppResources.Drawable2.jifeng8);
            resourceIdsByName.put("jifeng9", AppResources.Drawable2.jifeng9);
            resourceIdsByName.put("jifeng10", AppResources.Drawable2.jifeng10);
            resourceIdsByName.put("jifeng11", AppResources.Drawable2.jifeng11);
            resourceIdsByName.put("jifeng12", AppResources.Drawable2.jifeng12);
            resourceIdsByName.put("jifeng13", AppResources.Drawable2.jifeng13);
            resourceIdsByName.put("jifeng14", AppResources.Drawable2.jifeng14);
            resourceIdsByName.put("jifeng16", AppResources.Drawable2.jifeng16);
            resourceIdsByName.put("jifeng17", AppResources.Drawable2.jifeng17);
        }

        // 天刀
        if (AppConfig.gameId == 0 || AppConfig.gameId == 10002) {
            // With gameId 10002 only this block and the star icons run. gameKeysById then holds
            // the single entry 10002, and the map holds the seven names here (0 to 5, then 7) plus
            // the fifteen star names, 22 in all.
            gameKeysById.put(10002, "tiandao");
            resourceIdsByName.put("tiandao0", AppResources.Drawable2.tiandao0);
            resourceIdsByName.put("tiandao1", AppResources.Drawable2.tiandao1);
            resourceIdsByName.put("tiandao2", AppResources.Drawable2.tiandao2);
            resourceIdsByName.put("tiandao3", AppResources.Drawable2.tiandao3);
            resourceIdsByName.put("tiandao4", AppResources.Drawable2.tiandao4);
            resourceIdsByName.put("tiandao5", AppResources.Drawable2.tiandao5);
            resourceIdsByName.put("tiandao7", AppResources.Drawable2.tiandao7);
        }

        // cod
        if (AppConfig.gameId == 0 || AppConfig.gameId == 10010) {
            // Registers 60 names: 0 to 30, then 41 to 69.
            gameKeysById.put(10010, "cod");
            resourceIdsByName.put("cod0", AppResources.Drawable2.cod0);
            resourceIdsByName.put("cod1", AppResources.Drawable2.cod1);
            resourceIdsByName.put("cod2", AppResources.Drawable2.cod2);
            resourceIdsByName.put("cod3", AppResources.Drawable2.cod3);
            resourceIdsByName.put("cod4", AppResources.Drawable2.cod4);
            resourceIdsByName.put("cod5", AppResources.Drawable2.cod5);
            resourceIdsByName.put("cod6", AppResources.Drawable2.cod6);
            resourceIdsByName.put("cod7", AppResources.Drawable2.cod7);
            resourceIdsByName.put("cod8", AppResources.Drawable2.cod8);
            resourceIdsByName.put("cod9", AppResources.Drawable2.cod9);
            resourceIdsByName.put("cod10", AppResources.Drawable2.cod10);
            resourceIdsByName.put("cod11", AppResources.Drawable2.cod11);
            resourceIdsByName.put("cod12", AppResources.Drawable2.cod12);
            resourceIdsByName.put("cod13", AppResources.Drawable2.cod13);
            resourceIdsByName.put("cod14", AppResources.Drawable2.cod14);
            resourceIdsByName.put("cod15", AppResources.Drawable2.cod15);
            resourceIdsByName.put("cod16", AppResources.Drawable2.cod16);
            resourceIdsByName.put("cod17", AppResources.Drawable2.cod17);
            resourceIdsByName.put("cod18", AppResources.Drawable2.cod18);
            resourceIdsByName.put("cod19", AppResources.Drawable2.cod19);
            resourceIdsByName.put("cod20", AppResources.Drawable2.cod20);
            resourceIdsByName.put("cod21", AppResources.Drawable2.cod21);
            resourceIdsByName.put("cod22", AppResources.Drawable2.cod22);
            resourceIdsByName.put("cod23", AppResources.Drawable2.cod23);
            resourceIdsByName.put("cod24", AppResources.Drawable2.cod24);
            resourceIdsByName.put("cod25", AppResources.Drawable2.cod25);
            resourceIdsByName.put("cod26", AppResources.Drawable2.cod26);
            resourceIdsByName.put("cod27", AppResources.Drawable2.cod27);
            resourceIdsByName.put("cod28", AppResources.Drawable2.cod28);
            resourceIdsByName.put("cod29", AppResources.Drawable2.cod29);
            resourceIdsByName.put("cod30", AppResources.Drawable2.cod30);
            resourceIdsByName.put("cod41", AppResources.Drawable2.cod41);
            resourceIdsByName.put("cod42", AppResources.Drawable2.cod42);
            resourceIdsByName.put("cod43", AppResources.Drawable2.cod43);
            resourceIdsByName.put("cod44", AppResources.Drawable2.cod44);
            resourceIdsByName.put("cod45", AppResources.Drawable2.cod45);
            resourceIdsByName.put("cod46", AppResources.Drawable2.cod46);
            resourceIdsByName.put("cod47", AppResources.Drawable2.cod47);
            resourceIdsByName.put("cod48", AppResources.Drawable2.cod48);
            resourceIdsByName.put("cod49", AppResources.Drawable2.cod49);
            resourceIdsByName.put("cod50", AppResources.Drawable2.cod50);
            resourceIdsByName.put("cod51", AppResources.Drawable2.cod51);
            resourceIdsByName.put("cod52", AppResources.Drawable2.cod52);
            resourceIdsByName.put("cod53", AppResources.Drawable2.cod53);
            resourceIdsByName.put("cod54", AppResources.Drawable2.cod54);
            resourceIdsByName.put("cod55", AppResources.Drawable2.cod55);
            resourceIdsByName.put("cod56", AppResources.Drawable2.cod56);
            resourceIdsByName.put("cod57", AppResources.Drawable2.cod57);
            resourceIdsByName.put("cod58", AppResources.Drawable2.cod58);
            resourceIdsByName.put("cod59", AppResources.Drawable2.cod59);
            resourceIdsByName.put("cod60", AppResources.Drawable2.cod60);
            resourceIdsByName.put("cod61", AppResources.Drawable2.cod61);
            resourceIdsByName.put("cod62", AppResources.Drawable2.cod62);
            resourceIdsByName.put("cod63", AppResources.Drawable2.cod63);
            resourceIdsByName.put("cod64", AppResources.Drawable2.cod64);
            resourceIdsByName.put("cod65", AppResources.Drawable2.cod65);
            resourceIdsByName.put("cod66", AppResources.Drawable2.cod66);
            resourceIdsByName.put("cod67", AppResources.Drawable2.cod67);
            resourceIdsByName.put("cod68", AppResources.Drawable2.cod68);
            resourceIdsByName.put("cod69", AppResources.Drawable2.cod69);
        }

        // Registers eight names, 1 to 8, under the prefix stored for 10001.
        if (AppConfig.gameId == 0 || AppConfig.gameId == 10001) {
            gameKeysById.put(10001, "bns");
            resourceIdsByName.put("bns1", AppResources.Drawable2.bns1);
            resourceIdsByName.put("bns2", AppResources.Drawable2.bns2);
            resourceIdsByName.put("bns3", AppResources.Drawable2.bns3);
            resourceIdsByName.put("bns4", AppResources.Drawable2.bns4);
            resourceIdsByName.put("bns5", AppResources.Drawable2.bns5);
            resourceIdsByName.put("bns6", AppResources.Drawable2.bns6);
            resourceIdsByName.put("bns7", AppResources.Drawable2.bns7);
            resourceIdsByName.put("bns8", AppResources.Drawable2.bns8);
        }

        // 逆战
        if (AppConfig.gameId == 0 || AppConfig.gameId == 10012) {
            // The largest block, with 100 names: 1 to 30, 41 to 101, then 111 to 191 in steps of
            // ten.
            gameKeysById.put(10012, "nz");
            resourceIdsByName.put("nz1", AppResources.Drawable2.nz1);
            resourceIdsByName.put("nz2", AppResources.Drawable2.nz2);
            resourceIdsByName.put("nz3", AppResources.Drawable2.nz3);
            resourceIdsByName.put("nz4", AppResources.Drawable2.nz4);
            resourceIdsByName.put("nz5", AppResources.Drawable2.nz5);
            resourceIdsByName.put("nz6", AppResources.Drawable2.nz6);
            resourceIdsByName.put("nz7", AppResources.Drawable2.nz7);
            resourceIdsByName.put("nz8", AppResources.Drawable2.nz8);
            resourceIdsByName.put("nz9", AppResources.Drawable2.nz9);
            resourceIdsByName.put("nz10", AppResources.Drawable2.nz10);
            resourceIdsByName.put("nz11", AppResources.Drawable2.nz11);
            resourceIdsByName.put("nz12", AppResources.Drawable2.nz12);
            resourceIdsByName.put("nz13", AppResources.Drawable2.nz13);
            resourceIdsByName.put("nz14", AppResources.Drawable2.nz14);
            resourceIdsByName.put("nz15", AppResources.Drawable2.nz15);
            resourceIdsByName.put("nz16", AppResources.Drawable2.nz16);
            resourceIdsByName.put("nz17", AppResources.Drawable2.nz17);
            resourceIdsByName.put("nz18", AppResources.Drawable2.nz18);
            resourceIdsByName.put("nz19", AppResources.Drawable2.nz19);
            resourceIdsByName.put("nz20", AppResources.Drawable2.nz20);
            resourceIdsByName.put("nz21", AppResources.Drawable2.nz21);
            resourceIdsByName.put("nz22", AppResources.Drawable2.nz22);
            resourceIdsByName.put("nz23", AppResources.Drawable2.nz23);
            resourceIdsByName.put("nz24", AppResources.Drawable2.nz24);
            resourceIdsByName.put("nz25", AppResources.Drawable2.nz25);
            resourceIdsByName.put("nz26", AppResources.Drawable2.nz26);
            resourceIdsByName.put("nz27", AppResources.Drawable2.nz27);
            resourceIdsByName.put("nz28", AppResources.Drawable2.nz28);
            resourceIdsByName.put("nz29", AppResources.Drawable2.nz29);
            resourceIdsByName.put("nz30", AppResources.Drawable2.nz30);
            // The run restarts at 41 after 30; any name not listed here returns null from get.
            resourceIdsByName.put("nz41", AppResources.Drawable2.nz41);
            resourceIdsByName.put("nz42", AppResources.Drawable2.nz42);
            resourceIdsByName.put("nz43", AppResources.Drawable2.nz43);
            resourceIdsByName.put("nz44", AppResources.Drawable2.nz44);
            resourceIdsByName.put("nz45", AppResources.Drawable2.nz45);
            resourceIdsByName.put("nz46", AppResources.Drawable2.nz46);
            resourceIdsByName.put("nz47", AppResources.Drawable2.nz47);
            resourceIdsByName.put("nz48", AppResources.Drawable2.nz48);
            resourceIdsByName.put("nz49", AppResources.Drawable2.nz49);
            resourceIdsByName.put("nz50", AppResources.Drawable2.nz50);
            resourceIdsByName.put("nz51", AppResources.Drawable2.nz51);
            resourceIdsByName.put("nz52", AppResources.Drawable2.nz52);
            resourceIdsByName.put("nz53", AppResources.Drawable2.nz53);
            resourceIdsByName.put("nz54", AppResources.Drawable2.nz54);
            resourceIdsByName.put("nz55", AppResources.Drawable2.nz55);
            resourceIdsByName.put("nz56", AppResources.Drawable2.nz56);
            resourceIdsByName.put("nz57", AppResources.Drawable2.nz57);
            resourceIdsByName.put("nz58", AppResources.Drawable2.nz58);
            resourceIdsByName.put("nz59", AppResources.Drawable2.nz59);
            resourceIdsByName.put("nz60", AppResources.Drawable2.nz60);
            resourceIdsByName.put("nz61", AppResources.Drawable2.nz61);
            resourceIdsByName.put("nz62", AppResources.Drawable2.nz62);
            resourceIdsByName.put("nz63", AppResources.Drawable2.nz63);
            resourceIdsByName.put("nz64", AppResources.Drawable2.nz64);
            resourceIdsByName.put("nz65", AppResources.Drawable2.nz65);
            resourceIdsByName.put("nz66", AppResources.Drawable2.nz66);
            resourceIdsByName.put("nz67", AppResources.Drawable2.nz67);
            resourceIdsByName.put("nz68", AppResources.Drawable2.nz68);
            resourceIdsByName.put("nz69", AppResources.Drawable2.nz69);
            resourceIdsByName.put("nz70", AppResources.Drawable2.nz70);
            resourceIdsByName.put("nz71", AppResources.Drawable2.nz71);
            resourceIdsByName.put("nz72", AppResources.Drawable2.nz72);
            resourceIdsByName.put("nz73", AppResources.Drawable2.nz73);
            resourceIdsByName.put("nz74", AppResources.Drawable2.nz74);
            resourceIdsByName.put("nz75", AppResources.Drawable2.nz75);
            resourceIdsByName.put("nz76", AppResources.Drawable2.nz76);
            resourceIdsByName.put("nz77", AppResources.Drawable2.nz77);
            resourceIdsByName.put("nz78", AppResources.Drawable2.nz78);
            resourceIdsByName.put("nz79", AppResources.Drawable2.nz79);
            resourceIdsByName.put("nz80", AppResources.Drawable2.nz80);
            resourceIdsByName.put("nz81", AppResources.Drawable2.nz81);
            resourceIdsByName.put("nz82", AppResources.Drawable2.nz82);
            resourceIdsByName.put("nz83", AppResources.Drawable2.nz83);
            resourceIdsByName.put("nz84", AppResources.Drawable2.nz84);
            resourceIdsByName.put("nz85", AppResources.Drawable2.nz85);
            resourceIdsByName.put("nz86", AppResources.Drawable2.nz86);
            resourceIdsByName.put("nz87", AppResources.Drawable2.nz87);
            resourceIdsByName.put("nz88", AppResources.Drawable2.nz88);
            resourceIdsByName.put("nz89", AppResources.Drawable2.nz89);
            resourceIdsByName.put("nz90", AppResources.Drawable2.nz90);
            resourceIdsByName.put("nz91", AppResources.Drawable2.nz91);
            resourceIdsByName.put("nz92", AppResources.Drawable2.nz92);
            resourceIdsByName.put("nz93", AppResources.Drawable2.nz93);
            resourceIdsByName.put("nz94", AppResources.Drawable2.nz94);
            resourceIdsByName.put("nz95", AppResources.Drawable2.nz95);
            resourceIdsByName.put("nz96", AppResources.Drawable2.nz96);
            resourceIdsByName.put("nz97", AppResources.Drawable2.nz97);
            resourceIdsByName.put("nz98", AppResources.Drawable2.nz98);
            resourceIdsByName.put("nz99", AppResources.Drawable2.nz99);
            resourceIdsByName.put("nz100", AppResources.Drawable2.nz100);
            resourceIdsByName.put("nz101", AppResources.Drawable2.nz101);
            // From here the suffix grows by ten each step, so only 111, 121 and so on up to 191
            // are keys.
            resourceIdsByName.put("nz111", AppResources.Drawable2.nz111);
            resourceIdsByName.put("nz121", AppResources.Drawable2.nz121);
            resourceIdsByName.put("nz131", AppResources.Drawable2.nz131);
            resourceIdsByName.put("nz141", AppResources.Drawable2.nz141);
            resourceIdsByName.put("nz151", AppResources.Drawable2.nz151);
            resourceIdsByName.put("nz161", AppResources.Drawable2.nz161);
            resourceIdsByName.put("nz171", AppResources.Drawable2.nz171);
            resourceIdsByName.put("nz181", AppResources.Drawable2.nz181);
            resourceIdsByName.put("nz191", AppResources.Drawable2.nz191);
        }

        // 玄武
        if (AppConfig.gameId == 0 || AppConfig.gameId == 10021) {
            // Two names, suffix 1 put before 0. The order doesn't matter because the keys differ.
            gameKeysById.put(10021, "xuanwu");
            resourceIdsByName.put("xuanwu1", AppResources.Drawable2.xuanwu1);
            resourceIdsByName.put("xuanwu0", AppResources.Drawable2.xuanwu0);
        }

        // 斗战神
        if (AppConfig.gameId == 0 || AppConfig.gameId == 10022) {
            // Eight names, 1 to 8.
            gameKeysById.put(10022, "douzhanshen");
            resourceIdsByName.put("douzhanshen1", AppResources.Drawable2.douzhanshen1);
            resourceIdsByName.put("douzhanshen2", AppResources.Drawable2.douzhanshen2);
            resourceIdsByName.put("douzhanshen3", AppResources.Drawable2.douzhanshen3);
            resourceIdsByName.put("douzhanshen4", AppResources.Drawable2.douzhanshen4);
            resourceIdsByName.put("douzhanshen5", AppResources.Drawable2.douzhanshen5);
            resourceIdsByName.put("douzhanshen6", AppResources.Drawable2.douzhanshen6);
            resourceIdsByName.put("douzhanshen7", AppResources.Drawable2.douzhanshen7);
            resourceIdsByName.put("douzhanshen8", AppResources.Drawable2.douzhanshen8);
        }

        // 寻仙
        if (AppConfig.gameId == 0 || AppConfig.gameId == 10025) {
            // Four names, 1 to 4.
            gameKeysById.put(10025, "xunxian");
            resourceIdsByName.put("xunxian1", AppResources.Drawable2.xunxian1);
            resourceIdsByName.put("xunxian2", AppResources.Drawable2.xunxian2);
            resourceIdsByName.put("xunxian3", AppResources.Drawable2.xunxian3);
            resourceIdsByName.put("xunxian4", AppResources.Drawable2.xunxian4);
        }

        // 新流星
        if (AppConfig.gameId == 0 || AppConfig.gameId == 10030) {
            // These two keys are new, but they map to the same drawable ids as the 10021 block, so
            // both prefixes resolve to the same images. With gameId 0 both blocks run and the map
            // holds four keys pointing at two drawables.
            gameKeysById.put(10030, "xinliuxing");
            resourceIdsByName.put("xinliuxing1", AppResources.Drawable2.xuanwu1);
            resourceIdsByName.put("xinliuxing0", AppResources.Drawable2.xuanwu0);
        }

        // 王者战星
        resourceIdsByName.put("smoba_star_0_3", AppResources.Drawable2.smoba_star_0_3);
        // These lie outside every game condition, so the fifteen star names exist for every gameId
        // except 1001. Each name ends in two numbers, the first running from 0 up to the second.
        // Second values of 3, 4 and 5 give 4, 5 and 6 names.
        resourceIdsByName.put("smoba_star_1_3", AppResources.Drawable2.smoba_star_1_3);
        resourceIdsByName.put("smoba_star_2_3", AppResources.Drawable2.smoba_star_2_3);
        resourceIdsByName.put("smoba_star_3_3", AppResources.Drawable2.smoba_star_3_3);
        resourceIdsByName.put("smoba_star_0_4", AppResources.Drawable2.smoba_star_0_4);
        resourceIdsByName.put("smoba_star_1_4", AppResources.Drawable2.smoba_star_1_4);
        resourceIdsByName.put("smoba_star_2_4", AppResources.Drawable2.smoba_star_2_4);
        resourceIdsByName.put("smoba_star_3_4", AppResources.Drawable2.smoba_star_3_4);
        resourceIdsByName.put("smoba_star_4_4", AppResources.Drawable2.smoba_star_4_4);
        resourceIdsByName.put("smoba_star_0_5", AppResources.Drawable2.smoba_star_0_5);
        resourceIdsByName.put("smoba_star_1_5", AppResources.Drawable2.smoba_star_1_5);
        resourceIdsByName.put("smoba_star_2_5", AppResources.Drawable2.smoba_star_2_5);
        resourceIdsByName.put("smoba_star_3_5", AppResources.Drawable2.smoba_star_3_5);
        resourceIdsByName.put("smoba_star_4_5", AppResources.Drawable2.smoba_star_4_5);
        resourceIdsByName.put("smoba_star_5_5", AppResources.Drawable2.smoba_star_5_5);
    }
}
