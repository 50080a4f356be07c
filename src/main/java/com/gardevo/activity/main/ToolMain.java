package com.gardevo.activity.main;

import com.gardevo.inter.IntenerGetConfig;
import com.gardevo.util_ysy.http.main_btn_sort.MianItem;

import java.util.ArrayList;
import java.util.List;

import api.base.BaseResponse;
import api.base.HttpTask;
import app.spi.menu.MenuItem;
import app.spi.menu.MenuRequest;
import app.spi.menu.MenuResponse;

/**
 * The main screen's bottom menu buttons, asked from the server (S20190527009) and kept. The first
 * page's and the workbench's addresses are the urls of their buttons.
 */
public class ToolMain {
    private static ToolMain toolMain;
    private List<MianItem> mianItems = new ArrayList<>();

    public static ToolMain getInstance() {
        if (toolMain == null) {
            toolMain = new ToolMain();
        }
        return toolMain;
    }

    /**
     * Hands the kept buttons to listener; only while none are kept they are asked from the server.
     */
    public void getMianBtn(IntenerGetConfig listener) {
        if (mianItems.size() > 0) {
            listener.result(mianItems);
        } else {
            getMainButton(listener);
        }
    }

    /**
     * Asks the server for the buttons again (after the organisation changed). A failed request
     * keeps the buttons as they were; listener gets them either way.
     */
    public void getMainButton(final IntenerGetConfig listener) {
        new MenuRequest().send(new MenuResponse(), new HttpTask.ResponseCallback() {
            @Override
            public void onResult(BaseResponse response) {
                MenuResponse menuResponse = (MenuResponse) response;
                if (menuResponse.code == 0) {
                    mianItems.clear();
                    for (MenuItem menu : menuResponse.menus) {
                        MianItem item = new MianItem();
                        item.menuCode = menu.menuCode;
                        item.menuName = menu.menuName;
                        item.menuIcon = menu.menuIcon;
                        item.url = menu.url;
                        mianItems.add(item);
                    }
                }
                listener.result(mianItems);
            }
        });
    }

    public String getMainUrl() {
        return getUrl("firstPage");
    }

    public String getWorkUrl() {
        return getUrl("workSation");
    }

    private String getUrl(String menuCode) {
        for (MianItem item : mianItems) {
            if (menuCode.equals(item.menuCode)) {
                return item.url;
            }
        }
        return "";
    }
}
