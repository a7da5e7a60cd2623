/*
 * Starts a Facebook sign-in for an activity and turns the result into SessionEvents notifications.
 * init must run before loginwindow, or loginwindow has no Facebook or activity to use. On success
 * the token and expiry are saved first and onLoginSuccess fires after, so listeners run with the
 * stored session already in place. An SDK error passes its message to onLoginError, and a cancel
 * passes the fixed text "Action Canceled".
 */
package calsator.pop.innodis.anen.sns;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;

/**
 * Signs in to Facebook for an activity; saves the session and tells SessionEvents how it went.
 */
public class LoginButton extends Button {
    private Facebook mFb;
    private Activity mActivity;

    public LoginButton(Context context) {
        super(context);
    }

    public void init(Activity activity, Facebook fb) {
        mActivity = activity;
        mFb = fb;
    }

    public void loginwindow() {
        mFb.authorize(mActivity, new LoginDialogListener());
    }

    private final class LoginDialogListener implements Facebook.DialogListener {
        public void onComplete(Bundle values) {
            SessionStore.save(mFb, getContext());
            SessionEvents.onLoginSuccess();
        }

        public void onFacebookError(FacebookError error) {
            SessionEvents.onLoginError(error.getMessage());
        }

        public void onCancel() {
            SessionEvents.onLoginError("Action Canceled");
        }
    }
}
