/*
 * Checks PopNotice, which shows the studio's pages in a WebView inside a fullscreen landscape
 * window. Each page URL is built from PAGES, the language folder, the page, the package name as
 * code and the screen's short side as w. Touches on the background image press highlight views and
 * act when the finger lifts. The screen also opens external pages in a browser and exposes the
 * scores to scripts.
 */
package calsator.pop.innodis.anen.sns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import calsator.pop.innodis.anen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class PopNoticeTest {
    /**
     * For the default English locale at 800 by 480, the news page is PAGES plus
     * "en/news_view.asp?code=calsator.pop.innodis.anen&w=480".
     */
    private static final String PAGES = "http://www.studio.example/";

    /**
     * Package-visible so that FacebookPostingTest can open the board and touch it too.
     */
    static PopNotice open() {
        return Robolectric.buildActivity(PopNotice.class).setup().get();
    }

    /**
     * The coordinates are screen pixels, which equal dp under the mdpi qualifiers. The event goes
     * to the background image, where touches are handled.
     */
    static void touch(PopNotice notice, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        notice.findViewById(R.id.img_bg_notice).dispatchTouchEvent(event);
        event.recycle();
    }

    private static String lastUrl(PopNotice notice) {
        return shadowOf((WebView) notice.findViewById(R.id.webview_notice)).getLastLoadedUrl();
    }

    @Test
    public void opensNewsPageUnderProgressDialog() {
        PopNotice notice = open();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, notice.getRequestedOrientation());
        assertTrue((notice.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(PAGES + "en/news_view.asp?code=calsator.pop.innodis.anen&w=480", lastUrl(notice));

        // A progress dialog is expected to be showing while the first page loads.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        WebView web = notice.findViewById(R.id.webview_notice);
        // Calling onPageFinished directly stands for the page load, which is expected to dismiss
        // the progress dialog.
        shadowOf(web).getWebViewClient().onPageFinished(web, lastUrl(notice));
        assertFalse(progress.isShowing());
    }

    @Test
    public void cancellingTheDialogOrBackCloses() {
        PopNotice notice = open();
        // Cancelling the progress dialog is expected to finish the screen.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(notice.isFinishing());

        PopNotice other = open();
        // Both the down and the up event are sent, and the screen must be finishing after the
        // pair.
        other.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        other.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(other.isFinishing());
    }

    @Test
    public void listButtonHighlightsThenLoadsTheList() {
        PopNotice notice = open();
        View highlight = notice.findViewById(R.id.img_btn_list);
        // At 800 by 480 the point (700, 440) is the list button. Pressing shows its highlight, and
        // lifting hides it and loads notice.asp without closing the board.
        touch(notice, MotionEvent.ACTION_DOWN, 700, 440);
        assertEquals(View.VISIBLE, highlight.getVisibility());
        touch(notice, MotionEvent.ACTION_UP, 700, 440);
        assertEquals(View.INVISIBLE, highlight.getVisibility());
        assertEquals(PAGES + "en/notice.asp?code=calsator.pop.innodis.anen&w=480", lastUrl(notice));
        assertFalse(notice.isFinishing());
    }

    @Test
    @Config(qualifiers = "ko-w800dp-h480dp-land-mdpi")
    public void me2dayOpensTheKoreanTwitterPage() {
        PopNotice notice = open();
        // In the Korean locale the point (60, 300) presses the me2day area.
        touch(notice, MotionEvent.ACTION_DOWN, 60, 300);
        assertEquals(View.VISIBLE, notice.findViewById(R.id.img_btn_me2day).getVisibility());
        touch(notice, MotionEvent.ACTION_UP, 60, 300);
        Intent browser = shadowOf(notice).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The page opens in an external browser through ACTION_VIEW instead of in the WebView.
        assertEquals("http://m.studio.example/twitter_ko.asp", browser.getDataString());
    }

    @Test
    @Config(qualifiers = "w1280dp-h720dp-land-mdpi")
    public void otherResolutionScalesTouchesToTheFrame() {
        PopNotice notice = open();
        // At 1280 by 720 the w parameter is the short side, 720.
        assertEquals(PAGES + "en/news_view.asp?code=calsator.pop.innodis.anen&w=720", lastUrl(notice));
        // Prev at (200, 400) in the 480x800 frame.
        touch(notice, MotionEvent.ACTION_DOWN, 300, 640);
        // The scaled touch lands on the back button, whose highlight shows while the finger is
        // down, and lifting the finger closes the board.
        assertEquals(View.VISIBLE, notice.findViewById(R.id.img_btn_back).getVisibility());
        touch(notice, MotionEvent.ACTION_UP, 300, 640);
        assertTrue(notice.isFinishing());
    }

    @Test
    @Config(qualifiers = "w1200dp-h720dp-land-mdpi")
    public void unlistedHeightOfAListedWidthGetsTheDefaultLayout() {
        // At 1200 by 720 the URL still uses the short side, 720, as w.
        assertEquals(PAGES + "en/news_view.asp?code=calsator.pop.innodis.anen&w=720", lastUrl(open()));
    }

    @Test
    public void onlyTheStudiosLinksStayInTheView() {
        PopNotice notice = open();
        WebView web = notice.findViewById(R.id.webview_notice);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // A studio URL is loaded in the WebView itself, and the method still returns true.
        assertTrue(client.shouldOverrideUrlLoading(web, PAGES + "en/notice.asp"));
        assertEquals(PAGES + "en/notice.asp", lastUrl(notice));
        // Any other URL leaves the WebView on its last studio page and is sent to a browser
        // instead.
        assertTrue(client.shouldOverrideUrlLoading(web, "http://other.example/page"));
        assertEquals(PAGES + "en/notice.asp", lastUrl(notice));
        assertEquals("http://other.example/page", shadowOf(notice).getNextStartedActivity().getDataString());
    }

    @Test
    public void scriptInterfaceHandsBackTheScores() {
        SnsApplication.UserLocalTotalScore = "12345";
        SnsApplication.UserLocalInfinitScore = "678";
        WebView web = open().findViewById(R.id.webview_notice);
        // The interface is registered under the name "calc" and returns the score strings held in
        // SnsApplication.
        PopNotice.CalculatorHandler calc = (PopNotice.CalculatorHandler) shadowOf(web).getJavascriptInterface("calc");
        assertEquals("12345", calc.getTotalScore());
        assertEquals("678", calc.getInfiniteScore());
    }
}
