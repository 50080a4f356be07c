/*
 * Keeps one shared menu list. loadMenus answers from it at once when it has items; otherwise it
 * stores the callback and sends a menu request, and MenuDataCallback fills the list.
 */
package app.main;

import app.spi.menu.MenuItem;
import app.spi.menu.MenuRequest;
import app.spi.menu.MenuResponse;
import app.util.callback.ResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Described by:菜单缓存，已加载时直接返回
 */
public class MenuRepository {
    public List<MenuItem> menuItems = new ArrayList<MenuItem>();
    public ResultCallback listener;

    public static MenuRepository getInstance() {
        if (instance == null) {
            instance = new MenuRepository();
        }

        return instance;
    }

    public static MenuRepository instance;

    public void loadMenus(ResultCallback callback) {
        if (menuItems.size() > 0) {
            callback.result(menuItems);
        } else {
            // Only the latest callback is kept, and an empty list, such as after a failed request,
            // triggers a new request on the next call.
            this.listener = callback;
            MenuRequest request = new MenuRequest();
            request.send(new MenuResponse(), new MenuDataCallback(this));
        }
    }
}
