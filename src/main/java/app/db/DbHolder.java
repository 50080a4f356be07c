/*
 * Lazily creates one process-wide holder that gives shared access to a config store and a chat
 * cache. getInstance builds it on the first call and returns that same object on every later call.
 */
package app.db;

import app.db.model.AppConfig;
import app.db.model.ChatCache;

public class DbHolder {
    public AppConfig configStore = new AppConfig();
    public ChatCache chatCache = new ChatCache();
    public static DbHolder instance;

    public static synchronized DbHolder getInstance(){
        if(instance ==null){
            synchronized (DbHolder.class){
                if(instance ==null){
                    instance = new DbHolder();
                }
            }
        }
        return instance;
    }
}
