package calsator.pop.innodis.anen;

import android.content.Context;

import java.util.Locale;

/**
 * Values the screens share. The display mode is set when the app starts (SnsApplication.onCreate):
 * WIDTH is the screen's short side and HEIGHT its long side, in pixels.
 */
public class Def {
    public static int DISPLAY_MODE_WIDTH = 480;
    public static int DISPLAY_MODE_HEIGHT = 800;
    public static boolean GALLAXY_NOTE = false;

    /**
     * The current locale's language in lower case ("ko", "en"); it names the folder of the studio's
     * pages.
     */
    public static String getLanguageCode( Context context ) {
        return context.getResources().getConfiguration().locale.getLanguage().toLowerCase(Locale.ROOT);
    }

    /**
     * The code that names this app to the studio's pages.
     */
    public static String getNoticeCode( Context context ) {
        return context.getPackageName();
    }
}
