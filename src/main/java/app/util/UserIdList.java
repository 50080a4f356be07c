/*
 * Holds a list of user id strings that KeepUserLoader clears and refills.
 */
package app.util;

import java.util.ArrayList;
import java.util.List;

public class UserIdList {
    public static UserIdList instance;
    public List<String> userIds = new ArrayList();
}
