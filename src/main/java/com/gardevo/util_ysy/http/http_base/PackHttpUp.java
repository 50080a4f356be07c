package com.gardevo.util_ysy.http.http_base;

import com.gardevo.utils.ToolThreadPool;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of every request: a subclass names its path (getUrl, relative to the app host) and its form
 * fields (getHttpParams, built with add); start sends it as a form POST on the thread pool.
 */
public abstract class PackHttpUp {
    public List<NameValuePair> nameValue = new ArrayList<NameValuePair>();

    public void add(String name, String value) {
        nameValue.add(new BasicNameValuePair(name, value));
    }

    public abstract String getUrl();

    /**
     * No form fields by default; a request that sends some overrides this.
     */
    public List<NameValuePair> getHttpParams() {
        nameValue.clear();
        return nameValue;
    }

    /**
     * No file by default; a request that sends one overrides start (PackUpLoadUp).
     */
    public File getFile() {
        return null;
    }

    /**
     * Returns at once; down is filled from the reply and handed to listener on the main thread.
     */
    public void start(PackHttpDown down, HttpRunable.HttpListener listener) {
        ToolThreadPool.getInstance().exeRunable(new HttpRunable(this, down, listener));
    }
}
