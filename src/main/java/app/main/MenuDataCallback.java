/*
 * Receives the menu request response: on success it replaces the repository's cached list, then it
 * notifies the repository listener.
 */
package app.main;

import api.base.BaseResponse;
import api.base.HttpTask;
import app.spi.menu.MenuResponse;

public class MenuDataCallback implements HttpTask.ResponseCallback {
    public final MenuRepository repository;

    public MenuDataCallback(MenuRepository repository) {
        this.repository = repository;
    }

    @Override
    public void onResult(BaseResponse response) {
        MenuResponse menuResponse = (MenuResponse) response;
        if (menuResponse.code == 0) {
            repository.menuItems.clear();
            repository.menuItems.addAll(menuResponse.menus);
        }

        // The listener runs on failure too and receives the list unchanged, which is empty when
        // loadMenus sent the request.
        if (repository.listener != null) {
            repository.listener.result(repository.menuItems);
        }
    }
}
