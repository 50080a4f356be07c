package app.core.logic.collect;

/**
 * Shared holder for the collection detail screen; only the static instance is used.
 */
public class CollectStore {
    public static CollectStore instance;
}
