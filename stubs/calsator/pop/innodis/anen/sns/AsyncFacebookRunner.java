/*
 * Stand-in for the Facebook SDK's asynchronous runner (the SDK is not rebuilt here): runs a
 * request of the stand-in Facebook off the main thread and hands its JSON to the listener.
 */
package calsator.pop.innodis.anen.sns;

public class AsyncFacebookRunner {
    private final Facebook fb;

    public AsyncFacebookRunner(Facebook fb) {
        this.fb = fb;
    }

    public void request(final String graphPath, final RequestListener listener) {
        new Thread() {
            @Override
            public void run() {
                listener.onComplete(fb.request(graphPath), null);
            }
        }.start();
    }

    public static interface RequestListener {
        public void onComplete(String response, Object state);
    }
}
