package calsator.pop.innodis.anen.sns;

/**
 * A request listener for subclasses that handle only onComplete.
 */
public abstract class BaseRequestListener implements AsyncFacebookRunner.RequestListener {
}
