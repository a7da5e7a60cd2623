package calsator.pop.innodis.anen.sns;

/**
 * A dialog listener that leaves every callback but onComplete empty.
 */
public abstract class BaseDialogListener implements Facebook.DialogListener {
    public void onFacebookError(FacebookError e) {
    }

    public void onCancel() {
    }
}
