package app.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Ids of the friends and groups whose new messages raise no alert (do not disturb). Saved as JSON
 * arrays under "keepuser_" and "keepGroup_" plus the user id; KeepUserLoader fills it at start.
 */
public class KeepGroupStore {
    public static KeepGroupStore instance;
    public List<String> keepFriends = new ArrayList<>();
    public List<String> keepGroups = new ArrayList<>();

    public static KeepGroupStore getInstance() {
        if (instance == null) {
            instance = new KeepGroupStore();
        }
        return instance;
    }
}
