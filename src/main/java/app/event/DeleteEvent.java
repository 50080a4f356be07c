package app.event;

/**
 * Event type the user card subscribes to.
 */
public class DeleteEvent {
}
