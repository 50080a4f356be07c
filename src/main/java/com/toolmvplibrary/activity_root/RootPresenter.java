package com.toolmvplibrary.activity_root;

import android.content.Context;

/**
 * Presenter base. The screen that creates it (ActivityRoot.setPresenter) attaches itself as the
 * view interface; subclasses cast getViewInterface() to their own view type.
 */
public class RootPresenter {

    private Object viewInterface;

    public void attachView(Object viewInterface) {
        this.viewInterface = viewInterface;
    }

    public Object getViewInterface() {
        return viewInterface;
    }

    /**
     * The attached screen as a Context, or null when no screen is attached.
     */
    public Context getContext() {
        if (viewInterface instanceof Context) {
            return (Context) viewInterface;
        }
        return null;
    }
}
