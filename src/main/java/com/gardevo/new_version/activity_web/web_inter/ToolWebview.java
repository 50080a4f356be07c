/*
 * Wraps one WebView for a host that is either an Activity or a Fragment, and bridges the loaded
 * page to native screens. The page calls methods on an object exposed as "ysapp". Most of those
 * calls store their argument in a field and post a numbered message to handlerAlert, which opens a
 * picker, scanner, chat, share sheet or popup. Results come back through onActivityResult, which
 * the host must forward, and are answered by running named JavaScript functions via
 * loadUrl("javascript:..."). Call order matters: init(...) first, then initWebView, then
 * setWebJsListener, then loadUrl; call onDestory when the host is torn down.
 */
package com.gardevo.new_version.activity_web.web_inter;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taldalia.sdk.util.LogUtil;
import com.gardevo.R;
import com.gardevo.activity.ActivityZCode;
import com.gardevo.activity.add_chose.ToolChose;
import com.gardevo.activity.localimage.ImageBean;
import app.chat.localimage.LocalImageInfo;
import com.gardevo.activity.map.ActivitySendLocation;
import com.gardevo.activity.search_friedn.ActivitySearchFriend;
import com.gardevo.activity.z_xing.android.CaptureActivity;
import com.gardevo.entity.MyLocationInfo;
import com.gardevo.new_version.activity_chat_new.ActivityChatNew;
import com.gardevo.new_version.activity_web.ActivityWebTitle;
import com.gardevo.activity.activity_web.web_inter.ja_result.AdpterItemSelect;
import com.gardevo.activity.activity_web.web_inter.ja_result.ItemWebSelect;
import com.gardevo.activity.activity_web.web_inter.ja_result.LocationResult;
import com.gardevo.activity.activity_web.web_inter.ja_result.PicResult;
import com.gardevo.new_version.chose_pic.ToolToSelectPic;
import com.gardevo.sys_view.DialogListener;
import com.gardevo.sys_view.DialogStyleMy;
import com.gardevo.util_ysy.http.config.ConfigAppInfo;
import app.util.DensityUtil;
import com.gardevo.utils.ToolBitmap;
import com.gardevo.utils.ToolFile;
import com.gardevo.utils.ToolMapGaoDe;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds per-page state in plain fields that are read later by the handler and by onActivityResult,
 * so one instance should serve exactly one WebView.
 */
public class ToolWebview {
    /**
     * Assigned only in initWebView; every JavaScript callback and result path dereferences it, so
     * those paths need initWebView to have run first.
     */
    private WebView webView;
    /**
     * Selects whether act or fra is used for context, navigation and results; it defaults to true,
     * so one of the init overloads must be called before anything needs a context.
     */
    private boolean isActivity = true;
    private Activity act;
    private Fragment fra;
    private InterWebLoading webLoading;
    /**
     * The first is the single-Uri callback from the older openFileChooser path, the second the
     * Uri[] callback from onShowFileChooser; each is answered once and then set to null, and the
     * older path refuses new requests while its field is non-null.
     */
    private ValueCallback mUploadMessage, mUploadMessagesAboveL;
    /**
     * Request codes matched in onActivityResult; they must stay distinct from each other and from
     * any codes the host itself uses.
     */
    private static final int REQUEST_CAMERA = 0x66;
    private static final int REQUEST_CHOOSE = 0xCA;
    /**
     * Written by openCarcme before the camera starts, and read back as the answer when
     * REQUEST_CAMERA returns RESULT_OK, because the camera writes to this Uri instead of returning
     * data.
     */
    private Uri cameraUri;
    private DialogStyleMy dialogStyleConfrim, dialogStyleAlert;
    private TextView textViewConfirm, textViewAlert;
    /**
     * Created in the constructor and used to move work from the JavaScript bridge callbacks onto
     * the handler's thread, where views and activities can be touched.
     */
    private Handler handlerAlert;
    private PopupWindow popupWindow;
    private ListView listView;
    /**
     * Request codes for the location picker, image picker and scanner; onActivityResult acts on
     * them only when the result is RESULT_OK.
     */
    private final int toLocaiont = 0x3E8;
    /**
     * Passed to requestPermissions in LocationPos; it is public so code outside this class can
     * compare a permission result against it.
     */
    public static final int reqPremission = 0x14F2;
    private final int toPic = 0x3E9;
    private final int toScanning = 0x3EA;
    /**
     * Filled by the toActivity bridge call just before message 5 is posted; a second call before
     * the message runs overwrites both fields, so the latest pair wins.
     */
    private String toActivityType = "";
    private String toActivityValue = "";
    /**
     * Set by selectItem and copied into popDataList when message 2 runs.
     */
    private List<ItemWebSelect> selectData;
    /**
     * Cookie string captured for the last URL that finished at progress 100; it is empty until
     * then and can become null when CookieManager holds no cookie for that URL.
     */
    private String webLoadfinishCokit = "";
    /**
     * Set by startLocation; getPosition starts positioning only for "1" and stops it for any other
     * value.
     */
    private String paramater = "";
    private String controlReflush = "";
    /**
     * JSON text from showRightBtn, read both when the button is set up (message 7) and when it is
     * tapped (clickTopRight).
     */
    private String paraTopRight = "";

    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so this object must
     * be built on the main thread for the message branches to run there. Message codes: 0 calls
     * setUpBench, 1 opens the location picker, 2 shows the select popup, 3 the image picker, 4 the
     * scanner, 5 navigation, 6 sharing, 7 the top-right button and 8 the refresh control.
     */
    public ToolWebview() {
        handlerAlert = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0) {
                    webView.loadUrl("javascript:setUpBench()");
                } else if (msg.what == 1) {
                    if (isActivity) {
                        ActivitySendLocation.toGaoDeMep(act, toLocaiont);
                    } else {
                        ActivitySendLocation.toGaoDeMep(fra, toLocaiont, false);
                    }
                } else if (msg.what == 4) {
                    if (isActivity) {
                        CaptureActivity.ToCapture(act, "black", toScanning);
                    } else {
                        CaptureActivity.ToCapture(fra, "black", toScanning);
                    }

                } else if (msg.what == 3) {
                    if (isActivity) {
                        ToolToSelectPic.create().setRequestCode(toPic).setLitmitPic(1).showVideo(false).start(act);
                    } else {
                        ToolToSelectPic.create().setLitmitPic(1).setRequestCode(toPic).showVideo(false).start(fra);
                    }
                } else if (msg.what == 5) {
                    // Type "1" falls through and does nothing; "2" to "5" open chat, the code
                    // screen, another web page, or friend search.
                    if (!toActivityType.equals("1")) {
                        if (toActivityType.equals("2")) {
                            try {
                                // The value must parse as an int; for example "42" opens chat 42,
                                // while "abc" throws NumberFormatException, which is printed and
                                // nothing opens.
                                ActivityChatNew.startChat(getContext(), Integer.parseInt(toActivityValue), 1);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (toActivityType.equals("3")) {
                            if (isActivity) {
                                // Opens the code screen for the signed-in user's id, read from
                                // ConfigAppInfo.
                                ActivityZCode.toCodeAct(act, ConfigAppInfo.getInstance().getUserInfo().userId);
                            } else {
                                ActivityZCode.toCodeAct(fra, ConfigAppInfo.getInstance().getUserInfo().userId);
                            }
                        } else if (toActivityType.equals("4")) {
                            LogUtil.i("znh_toact_web", "跳转到网页");
                            ActivityWebTitle.toWeb(getContext(), toActivityValue);
                        } else if (toActivityType.equals("5")) {
                            ActivitySearchFriend.start(getContext());
                        }
                    }
                } else if (msg.what == 7) {
                    if (webLoading != null) {
                        try {
                            // Expects JSON such as {"type":1,"icon":"..."}; optInt returns 0 and
                            // optString returns "" for a missing key, while malformed text throws
                            // and is printed, so no button is set up.
                            JSONObject jsonObject = new JSONObject(paraTopRight);
                            int type = jsonObject.optInt("type");
                            String icon = jsonObject.optString("icon");
                            webLoading.initTopRightBtn(type, icon);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (msg.what == 8) {
                    if (webLoading != null) {
                        // Passes the raw string from appControlReflush straight to the listener.
                        webLoading.controlReflush(controlReflush);
                    }
                } else if (msg.what == 6) {
                    sharePic();
                } else if (msg.what == 2) {
                    showSelect(selectData);
                }
            }
        };
    }

    /**
     * Switches this tool to Fragment mode; whichever init overload ran last decides the mode.
     */
    public void init(Fragment fra) {
        isActivity = false;
        this.fra = fra;
    }

    public void init(Activity act) {
        isActivity = true;
        this.act = act;
    }

    /**
     * Launches through the fragment when in Fragment mode, so the result reaches the fragment's
     * onActivityResult, which must forward it to onActivityResult here.
     */
    public void startActivtyFromResult(Intent intent, int code) {
        if (isActivity) {
            act.startActivityForResult(intent, code);
        } else {
            fra.startActivityForResult(intent, code);
        }
    }


    /**
     * In Fragment mode this returns the fragment's context, which is null while the fragment is
     * not attached.
     */
    public Context getContext() {
        if (isActivity) {
            return act;
        } else {
            return fra.getContext();
        }
    }

    /*增加监听*/
    public void setWebLoaingListenr(InterWebLoading loading) {
        this.webLoading = loading;
    }

    /*初始化Web*/
    public void initWebView(WebView webView) {
        // Stores the view first, because the clients and every later call rely on this field.
        this.webView = webView;
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.canGoForward();
        webView.canGoBack();
        // Installs the chrome client (dialogs, file choosers, geolocation, progress) and the
        // navigation client, both inner classes that share this tool's fields.
        webView.setWebChromeClient(new MyWebChromeClient());
        webView.setWebViewClient(new MyWebViewClient());
        WebSettings webSettings = webView.getSettings();
        webSettings.setAllowFileAccess(true); // 设置支持网页访问文件
        webSettings.setJavaScriptEnabled(true);    //是否允许执行js，默认为false
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); //设置js可以直接打开窗口，如window.open()，默认为false
        webSettings.setBlockNetworkImage(false); //不阻止加载网络图片
        webSettings.setAllowFileAccess(true); //设置允许访问文件数据
        webSettings.setBuiltInZoomControls(false); //设置内置的缩放控件。若为false，则该WebView不可缩放
        webSettings.setDisplayZoomControls(false); //隐藏原生的缩放控件
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT); //使用默认缓存策略
        webSettings.setDomStorageEnabled(true); //开启本地DOM存储
        webSettings.setUseWideViewPort(true); //支持viewport
        webSettings.setLoadWithOverviewMode(true);  //加载的页面自适应手机屏幕
        webSettings.setDefaultTextEncodingName("UTF-8");          //设置页面默认编码为utf-8
        webView.setDrawingCacheEnabled(true);
        //地理位置需要
        webSettings.setGeolocationEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setGeolocationEnabled(true);
        // getDir creates the app-private "database" directory if it does not exist, and its path
        // becomes the geolocation database location.
        String dir = webView.getContext().getApplicationContext()
                .getDir("database", Context.MODE_PRIVATE).getPath();// 设置定位的数据库路径
        webSettings.setGeolocationDatabasePath(dir);
        webSettings.setDomStorageEnabled(true);
    }

    /*设置web交互Js*/
    public void setWebInterFace(InterWeb interWeb) {
        // The bridge object is visible to page scripts under the global name "ysapp"; initWebView
        // must have run so that webView is set.
        webView.addJavascriptInterface(new JsInterfaceWeb(interWeb), "ysapp");
    }

    public void loadUrl(String url) {
        // The auth cookie is stored before the load starts, so the first request for the URL
        // already carries it.
        synCookies(getContext(), url);
        webView.loadUrl(url);
    }

    /*同步一下cookie*/
    public void synCookies(Context context, String url) {
        // Builds a single cookie header value of the form "_iplatform_auth_=<key+token>;path=/;"
        // from the current ConfigAppInfo token.
        String cookieS = "";
        String key = "";
        cookieS += String.format("_iplatform_auth_=%s;", key + ConfigAppInfo.getInstance().token);
        cookieS += String.format("path=/;");
        LogUtil.i("znh_synCookies_func", "set url" + url);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Clears every stored cookie before setting the new one, so after this call only the auth
        // cookie is known for the URL until the server sets more.
        cookieManager.removeAllCookie();
        // Any exception from setting or syncing is printed, and loadUrl still loads the page
        // afterwards.
        try {
            cookieManager.setCookie(url, cookieS);
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /*加载工作头条*/
    public void loadWorkHead(String url) {
        // Same path as loadUrl: cookies are synced first, then the page is loaded.
        loadUrl(url);
    }

    public void loadMainWeb(String url) {
        loadUrl(url);
    }

    public void webViewHead() {
    }

    /*获取完成后cookie*/
    public String getFinishCokit() {
        return webLoadfinishCokit;
    }


    /*打开相机*/
    private void openCarcme() {
        // The name is built from the current millisecond time under external storage; an existing
        // file with that name is deleted first.
        String fileName = Environment.getExternalStorageDirectory().getPath() + "/" + System.currentTimeMillis() + ".jpg";
        File file = new File(fileName);
        if (file.exists()) {
            file.delete();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // On N and later a content Uri comes from inserting a MediaStore row whose DATA path uses
        // a second timestamp, so the File above is used only on older versions, where a file Uri
        // is passed instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ContentValues contentValues = new ContentValues(1);
            String path = new File(Environment.getExternalStorageDirectory().getPath() + "/", System.currentTimeMillis() + ".jpg").getAbsolutePath();
            contentValues.put(MediaStore.Images.Media.DATA, path);
            cameraUri = getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        } else {
            cameraUri = Uri.fromFile(file);
        }
        // EXTRA_OUTPUT makes the camera write to cameraUri, which is why onActivityResult answers
        // with cameraUri rather than with the returned intent's data.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        startActivtyFromResult(intent, REQUEST_CAMERA);
    }

    /*选择图片*/
    private void chosePicture() {
        // Asks for any image through GET_CONTENT; the result comes back under REQUEST_CHOOSE.
        Intent fromAlbum = new Intent(Intent.ACTION_GET_CONTENT, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        fromAlbum.setType("image/*");
        Intent.createChooser(fromAlbum, null);
        startActivtyFromResult(fromAlbum, REQUEST_CHOOSE);
    }

    /**
     * Used only on the older single-Uri path. A Uri passes if its path ends with .png, .PNG, .jpg
     * or .JPG, or its MIME type is image/png or image/jpeg. For example, a content Uri whose path
     * is "/document/image:12" passes only on its MIME type, while a path ending ".Jpg" with an
     * unknown type fails. A null intent returns null silently; a null Uri shows the toast and
     * returns null.
     */
    private Uri afterChosePic(Intent content) {
        if (content != null) {
            Uri uri = content.getData();
            String picturePath = uri != null ? uri.getPath() : null;
            String mimeType = uri != null ? getContext().getContentResolver().getType(uri) : null;
            if (picturePath != null && (picturePath.endsWith(".png") || picturePath.endsWith(".PNG") || picturePath.endsWith(".jpg") || picturePath.endsWith(".JPG")
                    || "image/png".equals(mimeType) || "image/jpeg".equals(mimeType)))
                return uri;
            else {
                Toast.makeText(getContext(), "上传的图片仅支持png或jpg格式", Toast.LENGTH_SHORT).show();
                return null;
            }
        }
        return null;
    }

    /*弹出对话框选择拍照还是图库*/
    private void selectImage() {
        String[] items = {"拍照", "图库"};
        new AlertDialog.Builder(getContext())
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (mUploadMessage != null) {
                            mUploadMessage.onReceiveValue(null);
                            mUploadMessage = null;
                        }
                        if (mUploadMessagesAboveL != null) {
                            mUploadMessagesAboveL.onReceiveValue(null);
                            mUploadMessagesAboveL = null;
                        }
                    }
                })
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The index matches the items array: 0 is the camera, 1 is the gallery.
                        switch (which) {
                            case 0:
                                openCarcme();
                                break;
                            case 1:
                                chosePicture();
                                break;
                        }
                    }
                })
                .show();
    }

    /*设置onActivityResult*/
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CAMERA || requestCode == REQUEST_CHOOSE) {
            if (mUploadMessagesAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, data);
            }
            // Only the older path uses the code below; when it has nothing pending the method ends
            // here.
            if (mUploadMessage == null) {
                return;
            }
            Uri result = null;
            if (requestCode == REQUEST_CAMERA) {
                if (resultCode == Activity.RESULT_OK) {
                    result = cameraUri;
                }
            } else if (requestCode == REQUEST_CHOOSE) {
                if (resultCode == Activity.RESULT_OK) {
                    result = afterChosePic(data);
                }
            }
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;

        } else if (requestCode == toLocaiont && resultCode == Activity.RESULT_OK) {
            // The picker stores its choice in the ToolChose singleton rather than in the result
            // intent; JSONObject.quote turns the result JSON into a JavaScript string literal, so
            // getLocationResult receives it as one escaped string argument.
            MyLocationInfo locationInfo = ToolChose.getInstance().getChoseLocation();
            LocationResult resultLocation = new LocationResult();
            resultLocation.lat = locationInfo.getLatitude();
            resultLocation.lon = locationInfo.getLongitude();
            resultLocation.address = locationInfo.name;
            LogUtil.i("znh_select_location", resultLocation.getResult());
            webView.loadUrl("javascript:getLocationResult(" + JSONObject.quote(resultLocation.getResult()) + ")");
        } else if (requestCode == toScanning && resultCode == Activity.RESULT_OK) {
            // The scanned text is read from the "context" extra; without that extra the page is
            // not called.
            if (data.hasExtra("context")) {
                String result = data.getStringExtra("context");
                // 扫码内容转义为JS字符串字面量
                webView.loadUrl("javascript:scanningResult(" + JSONObject.quote(result) + ")");
            }
        } else if (requestCode == toPic && resultCode == Activity.RESULT_OK) {
            // The selection is read from ToolToSelectPic instead of the intent; an empty list is
            // reported to selectPicResult with code 1 and a message.
            ArrayList<ImageBean> select = ToolToSelectPic.create().resultSelect();
            if (select.size() <= 0) {
                PicResult picResult = new PicResult();
                picResult.code = 1;
                picResult.msg = "图片选择失败请重新选择";
                String result = "javascript:selectPicResult('" + picResult.getResult() + "')";
                webView.loadUrl(result);
                return;
            }
            // Only the first image is used, which matches the picker's limit of 1 set in message
            // 3.
            ImageBean bean = select.get(0);
            LocalImageInfo image = new LocalImageInfo();
            image.path = bean.getPath();
            PicResult picResult = new PicResult();
            picResult.imageBeans.add(image);
            picResult.code = 0;
            String result = "javascript:selectPicResult('" + picResult.getResult() + "')";
            webView.loadUrl(result);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent data) {
        Uri[] results = null;
        if (requestCode == REQUEST_CAMERA) {
            if (resultCode == Activity.RESULT_OK) {
                results = new Uri[]{cameraUri};
            }
        } else if (requestCode == REQUEST_CHOOSE) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    String dataString = data.getDataString();
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
            }
        }
        mUploadMessagesAboveL.onReceiveValue(results);
        mUploadMessagesAboveL = null;
    }

    /*设置监听接口*/
    public void setWebJsListener() {
        setWebInterFace(new InterWeb() {
            @Override
            public void getLocation() {
                handlerAlert.sendEmptyMessage(1);
            }

            @Override
            public void toScanning() {
                handlerAlert.sendEmptyMessage(4);
            }

            @Override
            public void toActivity(String type, String value) {
                LogUtil.i("znh_toAct", "type=" + type + "     value=" + value);
                toActivityType = type;
                toActivityValue = value;
                handlerAlert.sendEmptyMessage(5);
            }

            @Override
            public void toShare() {
                handlerAlert.sendEmptyMessage(6);
            }

            @Override
            public void toSelectImg() {
                handlerAlert.sendEmptyMessage(3);
            }

            @Override
            public void actFinish() {
                LogUtil.i("znh_web_finish", "@@@@@@");
                if (isActivity) {
                    act.setResult(Activity.RESULT_OK);
                    act.finish();
                } else {
                    fra.getActivity().setResult(Activity.RESULT_OK);
                    fra.getActivity().finish();
                }
            }

            @Override
            public void selectItem(List<ItemWebSelect> list) {
                selectData = list;
                handlerAlert.sendEmptyMessage(2);
            }

            @Override
            public void showRightBtn(String params) {
                paraTopRight = params;
                handlerAlert.sendEmptyMessage(7);
            }

            @Override
            public void startLocation(final String parameter) {
                paramater = parameter;
                if (LocationPos()) {
                    getPosition();
                }
            }

            @Override
            public void appControlReflush(String value) {
                controlReflush = value;
                handlerAlert.sendEmptyMessage(8);
            }

        });
    }

    /**
     * Reads the stored paramater: "1" starts continuous positioning, any other value stops it.
     */
    public void getPosition() {
        if (paramater.equals("1")) {
            positioning();
        } else {
            stopPosition();
        }
    }

    /**
     * Returns true only when both fine and coarse location are granted. Otherwise it requests both
     * under reqPremission and returns false; in Fragment mode the request goes through the
     * fragment's activity, so the result reaches that activity.
     */
    public boolean LocationPos() {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (isActivity) {
                ActivityCompat.requestPermissions(act, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, reqPremission);
            } else {
                ActivityCompat.requestPermissions(fra.getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, reqPremission);
            }
            return false;
        }
        return true;
    }

    /*点击了顶部按钮*/
    public void clickTopRight() {
        try {
            if (TextUtils.isEmpty(paraTopRight)) {
                webView.loadUrl("javascript:setUpBench()");
            } else {
                JSONObject jsonObject = new JSONObject(paraTopRight);
                String value = jsonObject.optString("value");
                webView.loadUrl("javascript:" + value + "()");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses the popup if it is showing and returns true, so the caller learns whether this
     * call consumed the event.
     */
    public boolean isShowPop() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return true;
        } else {
            return false;
        }
    }

    /*显示选择弹出界面*/
    List<ItemWebSelect> popDataList = new ArrayList<>();
    private AdpterItemSelect adpterItemSelect;

    /**
     * The popup and its listeners are built only once; later calls reuse them and refresh the
     * adapter, and the list height is recomputed on every call.
     */
    private void showSelect(List<ItemWebSelect> list) {
        popDataList.clear();
        popDataList.addAll(list);
        if (popupWindow == null) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.web_pop_window, null);
            TextView cancle = view.findViewById(R.id.canclePop);
            RelativeLayout rootView = view.findViewById(R.id.popRootView);
            adpterItemSelect = new AdpterItemSelect(getContext(), popDataList);
            listView = view.findViewById(R.id.listView);
            listView.setAdapter(adpterItemSelect);
            popupWindow = new PopupWindow(getContext());
            popupWindow.setContentView(view);
            popupWindow.setClippingEnabled(false);
            popupWindow.setOutsideTouchable(true);
            // Fills the full-screen popup with the R.color.bleak_33 drawable, and
            // setOutsideTouchable lets touches outside the popup dismiss it.
            popupWindow.setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(R.color.bleak_33)));
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    popupWindow.dismiss();
                    // Passes the chosen item's getResult(0, "") text to selectCriteriaResult,
                    // inside single quotes.
                    webView.loadUrl("javascript:selectCriteriaResult('" + popDataList.get(position).getResult(0, "") + "')");
                }
            });
            // Tapping the popup's root area closes it without calling the page.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            // Cancel closes the popup and sends selectCriteriaResult a JSON object with code -1
            // and an empty result.
            cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("code", -1);
                        jsonObject.put("msg", "取消");
                        jsonObject.put("result", "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    webView.loadUrl("javascript:selectCriteriaResult('" + jsonObject.toString() + "')");
                }
            });

        } else {
            adpterItemSelect.notifyDataSetChanged();
        }
        // More than five items cap the list at 220dp so it scrolls; for example, 6 items give
        // 220dp, and 5 give wrap_content.
        if (popDataList.size() > 5) {
            listView.getLayoutParams().height = DensityUtil.dp2px(getContext(), 220);
        } else {
            listView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        // The popup is anchored to the host's content view and shown at the bottom.
        View decorView = null;
        if (isActivity) {
            decorView = act.getWindow().getDecorView();
            decorView = decorView.findViewById(android.R.id.content);
        } else {
            decorView = fra.getActivity().getWindow().getDecorView();
            decorView = decorView.findViewById(android.R.id.content);
        }
        popupWindow.showAtLocation(decorView, Gravity.BOTTOM, 0, 0);//显示PopupWindow
    }

    /*分享二维码图片*/
    public void sharePic() {
        View viewGroup = null;
        if (isActivity) {
            viewGroup = act.getWindow().getDecorView().findViewById(android.R.id.content);
        } else {
            viewGroup = fra.getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
        }
        String fileName = ToolFile.getVoiceRoot(getContext()) + "_temp_code.jpg";
        File cacheFile = new File(fileName);
        FileOutputStream fileOutputStream = null;
        try {
            if (!cacheFile.exists()) {
                cacheFile.createNewFile();
            }
            fileOutputStream = new FileOutputStream(cacheFile);
            Bitmap bitmap = ToolBitmap.getViewBitmap(viewGroup);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // From N on the file is shared through a FileProvider whose authority is the
                // package name plus ".fileprovider", and that must match a provider declared by
                // the app; read permission is granted to the receiver.
                Uri uri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider", cacheFile);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                Uri uri = Uri.fromFile(cacheFile);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
            }
            //设置分享列表的标题，并且每次都显示分享列表
            intent.setType("image/*");
            Intent chooserIntent = Intent.createChooser(intent, "分享到");
            // The chooser starts only if some activity can handle the send intent, so with no
            // share target nothing happens.
            if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                getContext().startActivity(chooserIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops location updates; the host must call this when it is destroyed, or positioning keeps
     * running.
     */
    public void onDestory() {
        stopPosition();
    }

    /**
     * Supplies native dialogs for geolocation, confirm and alert, and routes the file chooser and
     * progress through this tool's fields.
     */
    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            new AlertDialog.Builder(getContext())
                    .setMessage(origin)
                    .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.invoke(origin, true, false);
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.invoke(origin, false, false);
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            callback.invoke(origin, false, false);
                        }
                    })
                    .show();
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            textViewConfirm = new TextView(getContext());
            textViewConfirm.setText(message);
            dialogStyleConfrim = new DialogStyleMy(getContext(), textViewConfirm, "确定", "取消", new DialogListener() {
                @Override
                public void click(String text) {
                    if (text.equals("确定")) {
                        result.confirm();
                    } else {
                        result.cancel();
                    }
                    dialogStyleConfrim.dismiss();
                }
            });
            textViewConfirm.setText(message);
            if (!dialogStyleConfrim.isShowing())
                dialogStyleConfrim.show();
            return true;
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            result.confirm();
            try {
                textViewAlert = new TextView(getContext());
                textViewAlert.setText(message);
                dialogStyleAlert = new DialogStyleMy(getContext(), textViewAlert, "确定", new DialogListener() {
                    @Override
                    public void click(String text) {
                        dialogStyleAlert.dismiss();
                    }
                });
                textViewAlert.setText(message);
                if (!dialogStyleAlert.isShowing())
                    dialogStyleAlert.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (webLoading != null) {
                webLoading.onProgressChanged(view, newProgress);
            }
        }

        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            if (mUploadMessage != null) {
                return;
            }
            mUploadMessage = uploadMsg;
            selectImage();
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            openFileChooser(uploadMsg, "");
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            openFileChooser(uploadMsg, acceptType);
        }

        @Override
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            if (mUploadMessagesAboveL != null) {
                mUploadMessagesAboveL.onReceiveValue(null);
            }
            mUploadMessagesAboveL = filePathCallback;
            selectImage();
            return true;
        }

    }

    /**
     * Decides which links stay in the WebView, reports loading to the listener, and records
     * cookies once a page finishes.
     */
    private class MyWebViewClient extends WebViewClient {
        public MyWebViewClient() {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url != null && (url.startsWith("tel:") || url.startsWith("mailto:"))) {
                try {
                    getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
            if (webLoading != null) {
                webLoading.shouldOverrideUrlLoading(view, url);
                webLoading.loadStart();
            }
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            LogUtil.i("znh_onPageFinished", "progtess" + view.getProgress());
            if (view.getProgress() == 100) {
                if (webLoading != null) {
                    webLoading.onPageFinished(view, url);
                }
                String cookie = CookieManager.getInstance().getCookie(url);
                webLoadfinishCokit = cookie;
                LogUtil.i("znh_onPageFinished", url);
            }
        }

        @Override
        @RequiresApi(api = 21)
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request.getUrl().toString());
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();// 证书校验失败时不继续加载
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webView.getSettings()
                        .setMixedContentMode(WebSettings.LOAD_NORMAL);
            }
        }

    }


    /**
     * Passing false with a null callback turns off positioning in ToolMapGaoDe.
     */
    private void stopPosition() {
        ToolMapGaoDe.getInstance().postionIng(false, null);
    }

    /**
     * Each position from ToolMapGaoDe is passed to the page's positioning function as a JSON
     * string quoted into a JavaScript literal.
     */
    public void positioning() {
        ToolMapGaoDe.getInstance().postionIng(true, new InterLocation() {
            @Override
            public void location(LocationResult result) {
                LogUtil.i("znh_select_location", result.getResult());
                webView.loadUrl("javascript:positioning(" + JSONObject.quote(result.getResult()) + ")");
            }
        });
    }
}
