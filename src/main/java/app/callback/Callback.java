/*
 * Two-outcome callback with no payload: implementers receive either onSuccess or onFailure.
 */
package app.callback;

public interface Callback {
    void onSuccess();

    void onFailure();
}
