package calsator.pop.innodis.anen.sns;

import android.app.Application;
import android.os.Build;
import android.util.DisplayMetrics;

import calsator.pop.innodis.anen.Def;

import java.util.Arrays;

/**
 * The app's Application: holds the values that the SNS screens read and write, and sets Def's
 * display mode when the app starts.
 */
public class SnsApplication extends Application {
    public static String UserFacebookName = "";
    /** Indexes 1 to 30 are read; an empty entry means the default message. */
    public static String[] FacebookMsg = new String[31];
    public static String UserLocalTotalScore = "0";
    public static String UserLocalInfinitScore = "0";

    static {
        Arrays.fill(FacebookMsg, "");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        Def.DISPLAY_MODE_WIDTH = Math.min(metrics.widthPixels, metrics.heightPixels);
        Def.DISPLAY_MODE_HEIGHT = Math.max(metrics.widthPixels, metrics.heightPixels);
        // The Galaxy Note phone and the Note 10.1 tablet, the 800 pixel wide models.
        Def.GALLAXY_NOTE = Build.MODEL != null
                && Build.MODEL.matches("GT-N7000|GT-N80\\d\\d|SHV-E160.|SHW-M480.|SGH-I717|SGH-T879|SC-05D");
    }
}
