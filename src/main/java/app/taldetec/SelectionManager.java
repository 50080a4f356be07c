/*
 * Holds selection state in one lazily created shared instance that adapters reach through
 * getInstance. The selected map is keyed by each contact's count, pending keeps the contact picked
 * in mode 111, and the remaining fields are plain shared slots.
 */
package app.taldetec;

import app.businesscard.CardLocation;
import app.businesscard.ContactSortKey;

import java.util.HashMap;
import java.util.Map;

public class SelectionManager {

    public ContactSortKey current;
    public String keyword;
    public CardLocation team;
    public ContactSortKey pending;
    public int mode;

    /**
     * The key is ContactSortKey.count, so the map holds at most one contact per count value.
     */
    public Map<Integer, ContactSortKey> selected = new HashMap<>();

    public static SelectionManager instance;

    public static SelectionManager getInstance() {
        if (instance == null) {
            instance = new SelectionManager();
        }
        return instance;
    }

    public int getSelectedCount() {
        return selected.size();
    }

    /**
     * The parameter is the count key used by the selected map, not a number of items.
     */
    public boolean isSelected(int count) {
        return selected.containsKey(count);
    }
}
