/*
 * Acts as the process-wide entry point of the IM SDK. The static block loads the native library,
 * and getInstance hands out one shared manager. init builds the SDKOptions and passes them to
 * MainEntry.Init, then registers a network-change receiver, then signals PIMCallBack. Service
 * objects are created lazily by their getters and then reused. Listeners are kept in an ordered
 * list, with the most recently set one at the front.
 */
package com.taldalia.sdk.ex_lib;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;

import com.taldalia.sdk.client.ClientService;
import com.taldalia.sdk.entry.MainEntry;
import com.taldalia.sdk.entry.SDKOptions;
import com.taldalia.sdk.file.FileService;
import com.taldalia.sdk.friend.FriendService;
import com.taldalia.sdk.msg.MessageService;
import com.taldalia.sdk.receivier.NetBroadcastReceiver;
import com.taldalia.sdk.session.SessionService;
import com.taldalia.sdk.tribe.TribeService;
import com.taldalia.sdk.user.UserService;
import com.taldalia.sdk.util.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PIMManager {
    public static PIMManager instance = null;
    public String app_version = "1.0.0";
    public ClientService clientService;
    public FileService fileService;
    public FriendService friendService;
    public List<PIMListener> listenerList = new ArrayList();
    public MessageService messageService;
    /**
     * Default server address. initIm reads it, so setUpUrlIp only takes effect if it is called
     * before init.
     */
    public String serviceIp = "203.0.113.10:9001";
    public SessionService sessionService;
    public TribeService tribeService;
    public UserService userService;

    static {
        // Runs once, when the class is first initialised, so the native library is loaded before
        // any call made through this manager.
        System.loadLibrary("pjim");
    }

    /**
     * Creates the single instance on first call and returns it on later calls. The method modifier
     * and the inner block both lock on PIMManager.class.
     */
    public static synchronized PIMManager getInstance() {
        PIMManager manager;
        synchronized (PIMManager.class) {
            if (instance == null) {
                instance = new PIMManager();
            }
            manager = instance;
        }
        return manager;
    }

    /**
     * Any exception while building options or calling MainEntry.Init is printed and swallowed.
     * init therefore still goes on to register the receiver and call appStart.
     */
    private void initIm(Context context) {
        try {
            SDKOptions options = new SDKOptions();
            options.setApp_version(this.app_version);
            options.setHardware_info(Build.BRAND);
            options.setServer_addr(this.serviceIp);
            // Timeout value handed to the native side. Its unit is not defined here.
            options.setTimeout((short) 6);
            // getExternalFilesDir returns null when external storage is unavailable; the app's
            // internal files dir is used instead.
            File dir = context.getExternalFilesDir("imsdkdata");
            if (dir == null)
                dir = new File(context.getFilesDir(), "imsdkdata");
            String path = dir.getPath();
            File file = new File(path);
            // Creates the data directory, along with any missing parents, before its path is
            // handed to the native layer.
            if (!file.exists()) {
                file.mkdirs();
            }
            options.setUser_path(path);
            new MainEntry().Init(options);
            LogUtil.i("znh_init", "init set main entry");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like the other service getters, this creates its service on the first call and returns the
     * same object afterwards. The check-then-assign takes no lock.
     */
    public ClientService getClientService() {
        if (this.clientService == null) {
            this.clientService = new ClientService();
        }
        return this.clientService;
    }

    public FileService getFileService() {
        if (this.fileService == null) {
            this.fileService = new FileService();
        }
        return this.fileService;
    }

    public FriendService getFriendService() {
        if (this.friendService == null) {
            this.friendService = new FriendService();
        }
        return this.friendService;
    }

    /**
     * Returns the live list, not a copy, so changes made through it affect the manager's
     * listeners.
     */
    public List<PIMListener> getListener() {
        return this.listenerList;
    }

    public MessageService getMessageService() {
        if (this.messageService == null) {
            this.messageService = new MessageService();
        }
        return this.messageService;
    }

    public SessionService getSessionService() {
        if (this.sessionService == null) {
            this.sessionService = new SessionService();
        }
        return this.sessionService;
    }

    public TribeService getTribeService() {
        if (this.tribeService == null) {
            this.tribeService = new TribeService();
        }
        return this.tribeService;
    }

    public UserService getUserService() {
        if (this.userService == null) {
            this.userService = new UserService();
        }
        return this.userService;
    }

    /**
     * True only when the package manager reports WRITE_EXTERNAL_STORAGE as granted to this app's
     * own package.
     */
    public boolean hasWritePre(Context context) {
        return context.getPackageManager().checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Order matters: the native side is initialised before network events are listened for, and
     * appStart runs last.
     */
    public void init(Context context) {
        initIm(context);
        initNetReceiver(context);
        PIMCallBack.getInstance().appStart();
    }

    /**
     * Every call registers a new NetBroadcastReceiver for Wi-Fi and connectivity changes, so
     * calling init twice registers two receivers.
     */
    public void initNetReceiver(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        intentFilter.addAction("android.net.wifi.STATE_CHANGE");
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        context.registerReceiver(new NetBroadcastReceiver(), intentFilter);
    }

    public void removeListener(PIMListener listener) {
        this.listenerList.remove(listener);
    }

    /**
     * true sets the log level to WARN; false turns logging off with NOLOG.
     */
    public void setDebug(boolean debug) {
        if (debug) {
            LogUtil.changeLogLevel(LogUtil.LogLevel.WARN);
        } else {
            LogUtil.changeLogLevel(LogUtil.LogLevel.NOLOG);
        }
    }

    /**
     * Removes the same listener object (compared by identity) and then inserts it at index 0. For
     * example, with [A, B], setListener(B) removes B at i=1 and yields [B, A].
     */
    public void setListener(PIMListener listener) {
        for (int i = 0; i < this.listenerList.size(); i++) {
            if (listener == this.listenerList.get(i)) {
                this.listenerList.remove(i);
            }
        }
        this.listenerList.add(0, listener);
    }

    public void setUpUrlIp(String serverAddress) {
        this.serviceIp = serverAddress;
    }
}
