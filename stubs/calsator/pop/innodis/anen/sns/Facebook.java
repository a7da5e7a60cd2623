/*
 * Stand-in for the Facebook SDK, a sign-in service that is not rebuilt here. Plain dialogs sign in
 * (one name field) and show a post; a Graph request for "me" answers the signed-in name. The
 * sessions it hands out are kept in this process only, and nothing leaves the device.
 */
package calsator.pop.innodis.anen.sns;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

public class Facebook {
    private static final long SESSION_MILLIS = 60 * 60 * 1000L;
    /** The names signed in, by the token each session was given. */
    private static final Map<String, String> sUsers = new ConcurrentHashMap<String, String>();
    private static final AtomicLong sPostCount = new AtomicLong();

    private String mAccessToken = null;
    private long mAccessExpires = 0;

    /**
     * The appId is ignored in this stub, while the SDK's constructor throws
     * IllegalArgumentException when the id is null.
     */
    public Facebook(String appId) {
    }

    public boolean isSessionValid() {
        // An expiry of 0 is never valid here, whereas the SDK counts 0 as a session that does not
        // expire.
        return mAccessToken != null && System.currentTimeMillis() < mAccessExpires;
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public void setAccessToken(String token) {
        mAccessToken = token;
    }

    public long getAccessExpires() {
        return mAccessExpires;
    }

    public void setAccessExpires(long time) {
        mAccessExpires = time;
    }

    /** Asks for a name: a name gives a session, an empty one an error. */
    public void authorize(Activity activity, final DialogListener listener) {
        // Sign-in here is a local dialog with a name field, not the SDK's web or app sign-in. The
        // token is a random UUID that lasts one hour.
        final EditText name = new EditText(activity);
        name.setHint("Name");
        new AlertDialog.Builder(activity)
                .setTitle("Facebook")
                .setView(name)
                .setPositiveButton("Sign in", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String user = name.getText().toString().trim();
                        if (user.length() == 0) {
                            listener.onFacebookError(new FacebookError("No name given"));
                            return;
                        }
                        mAccessToken = UUID.randomUUID().toString();
                        mAccessExpires = System.currentTimeMillis() + SESSION_MILLIS;
                        sUsers.put(mAccessToken, user);
                        Bundle values = new Bundle();
                        values.putString("access_token", mAccessToken);
                        values.putString("expires_in", Long.toString(SESSION_MILLIS / 1000));
                        listener.onComplete(values);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        listener.onCancel();
                    }
                })
                .show();
    }

    /** Shows the post named in the attachment: Publish gives a post_id, Skip an empty Bundle. */
    public void dialog(Context context, String action, Bundle parameters, final DialogListener listener) {
        String name;
        try {
            name = new JSONObject(parameters.getString("attachment")).getString("name");
        } catch (JSONException e) {
            listener.onFacebookError(new FacebookError(e.getMessage()));
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(action)
                .setMessage(name)
                .setPositiveButton("Publish", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Bundle values = new Bundle();
                        values.putString("post_id", userId(sUsers.get(mAccessToken)) + "_" + sPostCount.incrementAndGet());
                        listener.onComplete(values);
                    }
                })
                .setNegativeButton("Skip", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onComplete(new Bundle());
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        listener.onCancel();
                    }
                })
                .show();
    }

    /** A Graph request: "me" answers the signed-in user, anything else an error object. */
    public String request(String graphPath) {
        // Answers locally, and only for "me", while the SDK sends each Graph request over the
        // network and can throw IOException.
        String name = mAccessToken == null ? null : sUsers.get(mAccessToken);
        if (!isSessionValid() || name == null) {
            return error("OAuthException", "An active access token must be used");
        }
        if (!"me".equals(graphPath)) {
            return error("GraphMethodException", "Unsupported request: " + graphPath);
        }
        return "{\"id\":\"" + userId(name) + "\",\"name\":" + JSONObject.quote(name) + "}";
    }

    private static String userId(String name) {
        return Integer.toString(String.valueOf(name).hashCode() & Integer.MAX_VALUE);
    }

    private static String error(String type, String message) {
        return "{\"error\":{\"type\":\"" + type + "\",\"message\":" + JSONObject.quote(message) + "}}";
    }

    public static interface DialogListener {
        public void onComplete(Bundle values);

        public void onFacebookError(FacebookError e);

        public void onCancel();
    }
}
