/*
 * Keeps one process-wide list of sign-in listeners and calls each of them, in the order added,
 * with every login outcome. No method removes a listener, and one added twice is called twice per
 * event.
 */
package calsator.pop.innodis.anen.sns;

import java.util.LinkedList;

/**
 * Tells every registered listener of a Facebook sign-in's success or failure.
 */
public class SessionEvents {
    private static final LinkedList<AuthListener> mAuthListeners = new LinkedList<AuthListener>();

    public static void addAuthListener(AuthListener listener) {
        mAuthListeners.add(listener);
    }

    public static void onLoginSuccess() {
        for (AuthListener listener : mAuthListeners) {
            listener.onAuthSucceed();
        }
    }

    public static void onLoginError(String error) {
        for (AuthListener listener : mAuthListeners) {
            listener.onAuthFail(error);
        }
    }

    public static interface AuthListener {
        public void onAuthSucceed();

        public void onAuthFail(String error);
    }
}
