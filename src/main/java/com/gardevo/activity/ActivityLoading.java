/*
 * Startup screen that chooses between the login screen and the main screen, with an optional app
 * update in between. First it makes sure storage-write permission is granted. It then asks the
 * server for the latest version and, if that is newer, offers to download and install the APK,
 * showing progress through handlerDown. After that (or when the update is declined or fails) it
 * initialises IM, checks the saved token, fetches the user's info, logs into IM, loads the
 * main-button config and opens the main screen. Any failed step sends the user to login. A
 * 6-second message on handlerToLogin acts as a timeout to login; it is held back while the screen
 * is paused. The "check" extra skips the version step and tries a login with the remembered
 * account instead.
 */
package com.gardevo.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taldalia.sdk.ex_lib.PIMManager;
import com.taldalia.sdk.util.LogUtil;
import com.gardevo.R;
import com.gardevo.activity.main.ToolMain;
import com.gardevo.application.IntentToNext;
import com.gardevo.application.PJIMApplication;
import com.gardevo.application.interface_app.InterFaceLoginIM;
import com.gardevo.base.BaseActivity;
import com.gardevo.inter.IntenerGetConfig;
import com.gardevo.sys_view.DialogListener;
import com.gardevo.sys_view.DialogStyleMy;
import com.gardevo.util_ysy.http.check_token.PackCheckTokenDown;
import com.gardevo.util_ysy.http.check_token.PackCheckTokenUp;
import com.gardevo.util_ysy.http.check_version.PackCheckVersionDown;
import com.gardevo.util_ysy.http.check_version.PackCheckVersionUp;
import com.gardevo.util_ysy.http.config.ConfigAppInfo;
import com.gardevo.util_ysy.http.down_file.DownloadUtil;
import com.gardevo.util_ysy.http.http_base.HttpRunable;
import com.gardevo.util_ysy.http.http_base.PackHttpDown;
import com.gardevo.util_ysy.http.login.PackLoginDown;
import com.gardevo.util_ysy.http.login.PackLoginUp;
import com.gardevo.util_ysy.http.search_my_info.PackSearchMyInfoDown;
import com.gardevo.util_ysy.http.search_my_info.PackSearchMyInfoUp;
import com.gardevo.utils.PreferencesUtil;
import com.gardevo.utils.ToolFile;
import com.gardevo.utils.ToolGetUserInfo;

import java.io.File;

public class ActivityLoading extends BaseActivity {
    private boolean toInstanceApk = false;
    /**
     * Set in onPause when the login timeout was still pending, so onResume knows to post it again.
     */
    private boolean loginTimeoutPaused = false;

    private LinearLayout layout_version;
    private String fileName = "";
    private DialogStyleMy versionStytle;
    /**
     * Latest percentage from the download callback. handlerDown reads it when handling message 0,
     * so the progress bar is updated on the handler's thread and not inside the callback.
     */
    private int downStep = 0;
    private ProgressBar progress;
    private TextView setTextProgre;
    /**
     * Set by the success callback just before message 1 is sent, so handlerDown opens the finished
     * file.
     */
    private File downFile;

    /**
     * Download callbacks are turned into messages here so that view changes happen on this
     * handler's thread. Message 0 updates progress, 1 installs the downloaded APK and finishes,
     * and 2 reports the failure and carries on startup as if there were no update.
     */
    private Handler handlerDown = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                progress.setProgress(downStep);
                setTextProgre.setText("下载进度：" + downStep + "%");
            } else  if (msg.what == 1) {
                toInstanceApk = true;
                layout_version.setVisibility(View.GONE);
                ToolFile.openIfAPK(ActivityLoading.this,downFile);
                finish();
            } else if (msg.what ==2) {
                layout_version.setVisibility(View.GONE);
                showTaost("下载失败");
                versionOverToDo();
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1000 is the SD-card read/write request, as the comment below says.
        if (requestCode == 1000) {
            //sd卡读写权限
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            if (!granted) {
                finish();
                return;
            }
            // IM setup runs only once permission is granted. hasPremissToDo is then entered again
            // and now passes its permission check.
            PJIMApplication.application.initImInfo();
            PIMManager.getInstance().init(this);
            hasPremissToDo();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);

        // When the launch intent carries FLAG_ACTIVITY_BROUGHT_TO_FRONT, the screen finishes at
        // once and none of the startup steps run.
        if((getIntent().getFlags()&Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)!=0) {
            finish();
            return;
        }
        layout_version = (LinearLayout) findViewById(R.id.layout_version);
        progress = (ProgressBar) findViewById(R.id.progress);
        setTextProgre = (TextView) findViewById(R.id.setTextProgre);

        // With the "check" extra, the version check and the saved-token check are skipped, and
        // startup goes straight to logging in with the remembered account.
        if (getIntent().hasExtra("check")) {
            overTokenIsAutoLogin();
        } else {
            hasPremissToDo();
        }
    }

    /**
     * Only runs a login when the "rem" preference is true. The chain is: account/password login,
     * then saving the token, fetching my info, IM login, loading the main-button config, and
     * finally the main screen. A non-zero code or an IM failure at any step opens the login
     * screen.
     */
    private void overTokenIsAutoLogin() {
        if(PreferencesUtil.getBooleanAttr("rem", false)) {
            String name = PreferencesUtil.getStringAttr("PJIM_ACCOUNT");
            String password = PreferencesUtil.getStringAttr("PJIM_PASSWORD");

            PackLoginUp up = new PackLoginUp();
            up.password = password;
            up.userCode = name;
            up.start(new PackLoginDown(), new HttpRunable.HttpListener() {
                @Override
                public void result(PackHttpDown down) {
                    if (down.code == 0) {
                        PackLoginDown login = (PackLoginDown) down;
                        // Saved before the IM login below, which reads the token back from
                        // ConfigAppInfo instead of taking it from this reply.
                        ConfigAppInfo.getInstance().saveTokenId(login.token);
                        new PackSearchMyInfoUp().start(new PackSearchMyInfoDown(), new HttpRunable.HttpListener() {
                            @Override
                            public void result(PackHttpDown down) {
                                PackSearchMyInfoDown infoDown = (PackSearchMyInfoDown) down;
                                closeProgressDialog();
                                if (infoDown.code == 0) {
                                    ConfigAppInfo.getInstance().setUserInfo(infoDown.userInfo);

                                    ConfigAppInfo.getInstance().loginIm(infoDown.userInfo.userId, ConfigAppInfo.getInstance().token, new InterFaceLoginIM() {
                                        @Override
                                        public void loginSucc(boolean isSucc, String errInfo) {
                                            if (isSucc) {
                                                ToolMain.getInstance().getMianBtn(new IntenerGetConfig() {
                                                    @Override
                                                    public void result(Object config) {
                                                        IntentToNext.intentToMain(ActivityLoading.this);
                                                        finish();
                                                    }
                                                });
                                            }  else {
                                                intentLoginAcitivy();
                                            }
                                        }
                                    });
                                } else {
                                    intentLoginAcitivy();
                                }
                            }
                        });
                    } else {
                        intentLoginAcitivy();
                    }
                }
            });
        } else {
            // Without a remembered login, the empty message makes handlerToLogin open the login
            // screen straight away.
            handlerToLogin.sendEmptyMessage(0);
        }
    }

    /**
     * The local user database is initialised on a background thread. Nothing waits for it, so
     * startup continues right away.
     */
    private void getDataUserInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ToolGetUserInfo.getInfo().initDB();
            }
        }).start();
    }

    /**
     * Compares the server's realVersion with the installed versionCode. For example, a server
     * value of 12 against an installed 11 shows the update dialog, while 11 against 11 goes
     * straight on with startup.
     */
    private void compVersion(final PackCheckVersionDown dosnVersion) {
        PackageManager packageManager = this.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(),
                    16384);
            int curVersion = packageInfo.versionCode;
            if (dosnVersion.realVersion > curVersion) {
                versionStytle = new DialogStyleMy(this, dosnVersion.version + "\n" + dosnVersion.content, "升级", "不要了", "", new DialogListener() {
                    @Override
                    public void click(String dialogId) {
                        versionStytle.dismiss();
                        if (dialogId.equals("升级")) {
                            // The file name carries the version, e.g. "12app_version.apk" for
                            // realVersion 12, so a download left from an earlier attempt at the
                            // same version can be found again.
                            fileName = dosnVersion.realVersion + "app_version.apk";
                            String path= ToolFile.getVoiceRoot(ActivityLoading.this) + fileName;
                            File file = new File(path);
                            if (file.exists()) {
                                // An existing file is installed directly only when its length
                                // equals the reported size. A shorter or longer file, such as a
                                // partial download, is deleted and fetched again.
                                if(file.length() == dosnVersion.size) {
                                    toInstanceApk = true;
                                    ToolFile.openIfAPK(ActivityLoading.this,file);
                                    finish();
                                    return;
                                } else {
                                    file.delete();
                                }
                            }
                            layout_version.setVisibility(View.VISIBLE);
                            DownloadUtil.get().download("https://app.sample.example"+dosnVersion.appFile, ToolFile.getVoiceRoot(ActivityLoading.this), fileName, new DownloadUtil.OnDownloadListener() {
                                @Override
                                public void onDownloadSuccess(File filEX) {
                                    downFile = filEX;
                                    handlerDown.sendEmptyMessage(1);
                                }

                                @Override
                                public void onDownloading(int progress) {
                                    downStep = progress;
                                    handlerDown.sendEmptyMessage(0);
                                }

                                @Override
                                public void onDownloadFailed(Exception e) {
                                    // Removes whatever part of the file was written, so that no
                                    // incomplete file is left under this version's name.
                                    String path= ToolFile.getVoiceRoot(ActivityLoading.this) + fileName;
                                    File file = new File(path);
                                    if (file.exists()) {
                                        file.delete();
                                    }
                                    handlerDown.sendEmptyMessage(2);
                                }
                            });
                        } else {
                            versionOverToDo();
                        }
                    }
                });
                versionStytle.setTitle("版本更新");

                // Touching outside the dialog does not close it, so startup waits until one of the
                // two buttons is pressed.
                versionStytle.setCanceledOnTouchOutside(false);
                versionStytle.show();
            } else {
                versionOverToDo();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.i("znh_result", "request" + requestCode + "   " + resultCode +" -1");
    }

    /**
     * Continues startup after the version step. It starts the database initialisation, arms the
     * 6-second timeout and initialises IM. On success it cancels the timeout and checks the saved
     * token. On failure it shows the error, and the still-armed timeout later opens the login
     * screen.
     */
    private void versionOverToDo() {
        getDataUserInfo();

        // Removing first keeps at most one timeout message pending.
        handlerToLogin.removeMessages(0);
        handlerToLogin.sendEmptyMessageDelayed(0, 6000);

        ConfigAppInfo.getInstance().initIm(new InterFaceLoginIM() {
            @Override
            public void loginSucc(boolean isSucc, String errInfo) {
                if (isSucc) {
                    handlerToLogin.removeMessages(0);
                    toDoCheckLoginEd();
                } else {
                    showTaost(errInfo);
                }
            }
        });
    }

    /**
     * Without write permission it only requests it, and onRequestPermissionsResult resumes from
     * there. A failed version request skips the update step instead of blocking startup.
     */
    private void hasPremissToDo() {
        boolean hasWritePre = PIMManager.getInstance().hasWritePre(this);
        if (hasWritePre) {
            PackCheckVersionUp up = new PackCheckVersionUp();
            up.start(new PackCheckVersionDown(), new HttpRunable.HttpListener() {
                @Override
                public void result(PackHttpDown down) {
                    PackCheckVersionDown dosnVersion = (PackCheckVersionDown) down;
                    if (dosnVersion.code == 0) {
                        compVersion(dosnVersion);
                    } else {
                        versionOverToDo();
                    }
                }
            });
        } else {
            PIMManager.getInstance().requestPre(this);
        }
    }
    /**
     * An empty saved token goes straight to login. Otherwise the token is checked with the server:
     * when it is valid, the user's info is loaded with it; when it is rejected, a login with the
     * remembered account is tried.
     */
    private void toDoCheckLoginEd() {
        String token = ConfigAppInfo.getInstance().getSaveToken();

        if (TextUtils.isEmpty(token)) {
            intentLoginAcitivy();
        } else {
            PackCheckTokenUp checkUp = new PackCheckTokenUp();
            checkUp.start(new PackCheckTokenDown(), new HttpRunable.HttpListener() {
                @Override
                public void result(PackHttpDown down) {
                    if (down.code == 0) {
                        getUserInfo(token);
                    } else {
                        overTokenIsAutoLogin();
                    }
                }
            });
        }
    }

    /**
     * Loads the user's info for a token that has been checked, then logs into IM with it. The
     * timeout is armed again just before the IM login, so a slow or stalled IM login still ends on
     * the login screen after 6 seconds.
     */
    private void getUserInfo(final String token) {
        new PackSearchMyInfoUp().start(new PackSearchMyInfoDown(), new HttpRunable.HttpListener() {
            @Override
            public void result(PackHttpDown down) {
                PackSearchMyInfoDown infoDown = (PackSearchMyInfoDown) down;
                if (infoDown.code == 0) {
                    ConfigAppInfo.getInstance().setUserInfo(infoDown.userInfo);
                    handlerToLogin.removeMessages(0);
                    handlerToLogin.sendEmptyMessageDelayed(0, 6000);
                    ConfigAppInfo.getInstance().loginIm(infoDown.userInfo.userId, token, new InterFaceLoginIM() {
                        @Override
                        public void loginSucc(boolean isSucc, String errInfo) {
                            if (isSucc) {
                                ToolMain.getInstance().getMianBtn(new IntenerGetConfig() {
                                    @Override
                                    public void result(Object object) {
                                        IntentToNext.intentToMain(ActivityLoading.this);
                                        finish();
                                    }
                                });
                            } else {
                                intentLoginAcitivy();
                            }
                        }
                    });
                } else {
                    intentLoginAcitivy();
                }
            }
        });

    }

    /**
     * Closes any progress dialog first so it is not left on screen, then opens login and removes
     * this screen from the back stack.
     */
    private void intentLoginAcitivy() {
        closeProgressDialog();
        IntentToNext.intentLogin(ActivityLoading.this, false);
        finish();
    }

    /**
     * Opens login whatever the message; message 0 is used as the startup timeout.
     */
    private Handler handlerToLogin = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            intentLoginAcitivy();
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Remembers whether the timeout was pending and removes it, so it cannot fire while the
        // screen is in the background.
        loginTimeoutPaused = handlerToLogin.hasMessages(0);
        handlerToLogin.removeMessages(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (loginTimeoutPaused) {
            loginTimeoutPaused = false;
            // The full 6 seconds are posted again, not the time that was left when the screen
            // paused.
            handlerToLogin.sendEmptyMessageDelayed(0, 6000);
        }
    }
}
