/*
 * Stand-in for the Facebook SDK's error (the SDK is not rebuilt here).
 */
package calsator.pop.innodis.anen.sns;

public class FacebookError extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public FacebookError(String message) {
        super(message);
    }
}
