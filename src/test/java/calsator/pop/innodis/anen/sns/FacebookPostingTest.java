package calsator.pop.innodis.anen.sns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;

import calsator.pop.innodis.anen.R;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class FacebookPostingTest {
    private static final String DEFAULT_MESSAGE = "Premium Defense Game for Your Mobile Phone! CalsaTor Astro! ";
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * SessionEvents has no remove method, so the list is cleared by reflection. The messages and
     * name are reset so that each test starts with the default post text.
     */
    @Before
    public void forgetEarlierTests() throws Exception {
        // Screens of earlier tests stay registered for sign-in events in this class loader.
        Field listeners = SessionEvents.class.getDeclaredField("mAuthListeners");
        listeners.setAccessible(true);
        ((List<?>) listeners.get(null)).clear();
        Arrays.fill(SnsApplication.FacebookMsg, "");
        SnsApplication.UserFacebookName = "";
    }

    /**
     * The flag goes in as the string "7"; a publish is expected to return it as the int flag_code
     * 7.
     */
    private PopFacebookEvent open() {
        Intent intent = new Intent(context, PopFacebookEvent.class).putExtra("flag", "7");
        return Robolectric.buildActivity(PopFacebookEvent.class, intent).setup().get();
    }

    /**
     * Idling the main looper runs the work the click posted, such as closing this dialog and
     * opening the next one, before the test asserts.
     */
    private static AlertDialog click(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /**
     * The sign-in dialog's view is its name field; an empty name is expected to make sign-in fail.
     */
    private static void signIn(String name) {
        ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText(name);
        click(AlertDialog.BUTTON_POSITIVE);
    }

    /**
     * The text of the latest dialog, which on the post dialog is the post's text.
     */
    private static String post() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /**
     * The name is fetched off the main thread, so this polls up to 100 times at 50 ms, about 5
     * seconds, before asserting on both the preference and the static field.
     */
    private void assertNameFetched(String name) throws InterruptedException {
        SharedPreferences prefs = context.getSharedPreferences("FACEBOOK", Context.MODE_PRIVATE);
        for (int i = 0; i < 100 && !name.equals(prefs.getString("usr_facebook_name", null)); i++) Thread.sleep(50);
        assertEquals(name, prefs.getString("usr_facebook_name", null));
        assertEquals(name, SnsApplication.UserFacebookName);
    }

    @Test
    public void signsInFetchesTheNameAndPublishes() throws Exception {
        PopFacebookEvent event = open();
        signIn("Kim");
        assertNameFetched("Kim");
        // With every FacebookMsg entry empty, the default text is shown.
        assertEquals(DEFAULT_MESSAGE, post());
        click(AlertDialog.BUTTON_POSITIVE);
        assertTrue(event.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(event).getResultCode());
        assertEquals(7, shadowOf(event).getResultIntent().getIntExtra("flag_code", 0));
    }

    @Test
    public void storedSessionGoesStraightToThePostAndSkipCancels() throws Exception {
        open();
        signIn("Park");
        click(AlertDialog.BUTTON_POSITIVE);
        Arrays.fill(SnsApplication.FacebookMsg, "Beat my score!");

        // The sign-in from the first open is kept, so this open shows the post at once with no
        // name dialog.
        PopFacebookEvent again = open();
        // The shown text is the message followed by one space: "Beat my score!" appears as "Beat
        // my score! ".
        assertEquals("Beat my score! ", post());
        click(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(again.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
        // Skip returns flag_code -1, where Publish returns the flag 7.
        assertEquals(-1, shadowOf(again).getResultIntent().getIntExtra("flag_code", 0));
        // The name is fetched again for the restored session even though no sign-in dialog was
        // shown.
        assertNameFetched("Park");
    }

    @Test
    public void failedOrCancelledSignInCloses() {
        PopFacebookEvent event = open();
        // An empty name makes sign-in fail, and the screen finishes.
        signIn("");
        assertTrue(event.isFinishing());

        PopFacebookEvent other = open();
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(other.isFinishing());
        // A cancelled sign-in closes the screen without setting any result intent.
        assertNull(shadowOf(other).getResultIntent());
    }

    @Test
    public void backButtonOrKeyCloses() {
        PopFacebookEvent event = open();
        event.findViewById(R.id.img_main_btn_back).performClick();
        assertTrue(event.isFinishing());

        PopFacebookEvent other = open();
        // onKeyDown consumes the back key by returning true.
        assertTrue(other.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(other.isFinishing());
    }

    @Test
    @Config(qualifiers = "w900dp-h480dp-land-mdpi")
    public void unlistedHeightOfAListedWidthGetsTheDefaultLayout() {
        // At 900 by 480 the screen still inflates a layout that has the back button.
        PopFacebookEvent event = open();
        event.findViewById(R.id.img_main_btn_back).performClick();
        assertTrue(event.isFinishing());
    }

    @Test
    public void withoutNetworkClosesCancelled() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The mobile network is set to disconnected and Wi-Fi to absent, so the screen sees no
        // connection.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        PopFacebookEvent event = open();
        assertTrue(event.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(event).getResultCode());
        // The screen is expected to close before it shows any dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    @Config(qualifiers = "ko-w800dp-h480dp-land-mdpi")
    public void noticeBoardFacebookAreaSignsInAndPosts() {
        PopNotice notice = PopNoticeTest.open();
        // On PopNotice at 800 by 480, the point (60, 180) is the Facebook area. A full
        // down-then-up touch on it starts the same sign-in and post flow.
        PopNoticeTest.touch(notice, MotionEvent.ACTION_DOWN, 60, 180);
        PopNoticeTest.touch(notice, MotionEvent.ACTION_UP, 60, 180);
        signIn("Lee");
        // In the Korean locale the default post text is the Korean message.
        assertEquals("프리미엄급 최고의 전략 디펜스 게임! 디펜지 아스트로! ", post());
        click(AlertDialog.BUTTON_POSITIVE);
        // Publishing from the notice board leaves the board open and logs the returned post_id
        // under the tag "Facebook-Example".
        assertFalse(notice.isFinishing());
        assertTrue(ShadowLog.getLogsForTag("Facebook-Example").get(0).msg.startsWith("Dialog Success! post_id="));
    }
}
