package app.location;

/**
 * Receives the fixes of the shared location listener.
 */
public interface LocationCallback {
    void onLocation(double latitude, double longitude, String address);

    void err(String message);
}
