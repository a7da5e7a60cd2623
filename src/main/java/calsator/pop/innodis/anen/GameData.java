/*
 * Hands out one GameData per process, created lazily under a lock on the first call; getInstance
 * ignores its Context.
 */
package calsator.pop.innodis.anen;

import android.content.Context;

/**
 * The game's one shared data object.
 */
public class GameData {
    private static GameData instance = null;

    private GameData() {
    }

    public static synchronized GameData getInstance( Context context ) {
        if( instance == null ) instance = new GameData();
        return instance;
    }
}
