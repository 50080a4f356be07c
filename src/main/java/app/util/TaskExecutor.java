/*
 * Lazily created singleton that exposes one fixed pool of 15 threads; UserCache.saveUserInfos
 * submits its database work here.
 */
package app.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {
    public static TaskExecutor instance;
    public ExecutorService executor = Executors.newFixedThreadPool(15);

    public static TaskExecutor getInstance() {
        if (instance == null) {
            instance = new TaskExecutor();
        }
        return instance;
    }
}
