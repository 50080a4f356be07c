package app.core.util.event;

/**
 * Posted on the EventBus when the app comes back to the foreground (AppLifecycleTracker).
 */
public class AppForegroundEvent {
}
