/*
 * Wraps one Android WebView so it can serve either a host Activity or a Fragment, configuring its
 * settings, setting a login cookie before each top-level load, and bridging page JavaScript to
 * native screens. The page calls the InterWeb callbacks installed by setWebJsListener through the
 * object registered as "ysapp". Most callbacks store their argument in a field and post a numbered
 * message to handlerAlert, which then opens a picker, scanner, share sheet or popup. Results come
 * back through onActivityResult, which the host must forward, and are passed to page functions
 * through "javascript:" URLs. Calls must come in order: init(Activity) or init(Fragment), then
 * initWebView, then setWebJsListener and loadUrl, because all of them read isActivity, act, fra
 * and webView.
 */
package com.gardevo.activity.activity_web.web_inter;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.taldalia.sdk.ex_lib.result_pack.PIMMsgInfo;
import com.taldalia.sdk.msg.MsgInfo;
import com.taldalia.sdk.util.LogUtil;
import com.gardevo.R;
import com.gardevo.activity.activity_chat_new.ActivityChatNew;
import com.gardevo.activity.activity_map.ActivitySendLocation;
import com.gardevo.activity.activity_share.ActivityShare;
import com.gardevo.activity.activity_web.ActivityWebTitle;
import com.gardevo.activity.activity_web.web_inter.ja_result.AdpterItemSelect;
import com.gardevo.activity.activity_web.web_inter.ja_result.ItemWebSelect;
import com.gardevo.activity.activity_web.web_inter.ja_result.LocationResult;
import com.gardevo.activity.activity_web.web_inter.ja_result.PicResult;
import com.gardevo.activity.activity_zcode.ActivityZCode;
import com.gardevo.activity.search_friedn.ActivitySearchFriend;
import com.gardevo.activity.z_xing.android.CaptureActivity;

import d.u.AppUtils;

import app.taldetec.SelectionManager;
import app.chat.localimage.LocalImageInfo;
import app.picker.EmojiManager;
import app.share.message.ShareMessageCache;
import app.ui.dialog.ClickCallback;
import app.ui.dialog.ThreeButtonDialog;
import app.util.AmapLocationHelper;
import app.util.DensityUtil;
import app.businesscard.CardLocation;
import app.businesscard.CardManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves one WebView and one host; its public mutable fields are the hand-off points
 * between the JS callbacks, handlerAlert and onActivityResult.
 */
public class ToolWebview {

    public WebView webView;
    public InterWebLoading webLoading;
    /**
     * Selects act or fra in every host-dependent call; because the default is true, act must be
     * set through init(Activity) unless init(Fragment) is called.
     */
    public boolean isActivity = true;
    public Activity act;
    public Fragment fra;
    /**
     * Request codes for the file-chooser camera and gallery paths; onActivityResult dispatches
     * only on the code, so they must stay distinct from toLocaiont, toPic and toScanning.
     */
    public static final int REQUEST_CAMERA = 102;
    public static final int REQUEST_CHOOSE = 202;
    /**
     * Set by openCarcme just before the camera starts and read back when the REQUEST_CAMERA result
     * arrives.
     */
    public Uri cameraUri;
    /**
     * Pending callback from the legacy openFileChooser path; non-null means a pick is in progress,
     * and it is cleared after it receives a value.
     */
    public ValueCallback mUploadMessage;
    public ValueCallback<Uri[]> mUploadMessagesAboveL; //配置5.0以上版本
    /**
     * Cookie string for the last URL that reached 100% progress; getFinishCokit returns it.
     */
    public String webLoadfinishCokit ="";
    public PopupWindow popupWindow;
    public AdpterItemSelect adpterItemSelect;
    public ListView listView;
    /**
     * Argument of startLocation; getPosition starts positioning only for "1" and stops it for any
     * other value.
     */
    public String paramater = "";
    public String controlReflush ="";
    /**
     * JSON text from showRightBtn, read for "type" and "icon" by message 7 and for "value" by
     * clickTopRight.
     */
    public String paraTopRight ="";

    public static final int reqPremission = 5362;

    /**
     * Request codes for screens started from handlerAlert; onActivityResult handles each one only
     * when the result is RESULT_OK.
     */
    public final int toLocaiont = 1000;
    public final int toPic = 1001;
    public final int toScanning = 1002;

    /**
     * Written by toActivity just before message 5 is posted and read when that message runs.
     */
    public String toActivityType ="";
    public String toActivityValue ="";



    /**
     * Runs on the Looper of the thread that constructed this object. Codes: 0 calls setUpBench, 1
     * opens the location picker, 2 opens the selection popup, 3 opens the image picker, 4 opens
     * the scanner, 5 navigates, 6 shares a screenshot, 7 sets the top-right button, 8 forwards
     * refresh control. The handler reads the fields at run time, so two posts made before it runs
     * both see the later values.
     */
    @SuppressLint("HandlerLeak")
    public Handler handlerAlert = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

           if (msg.what  == 0){
                // Same page call that clickTopRight makes when no top-right config is stored.
                webView.loadUrl("javascript:setUpBench()");

            }else if (msg.what == 1){
               if (isActivity){
                   // Started with toLocaiont so the picked location comes back to the location
                   // branch of onActivityResult.
                   ActivitySendLocation.start(act,toLocaiont);
               }else{
                   ActivitySendLocation.start(fra,toLocaiont,false);
               }
            }else if ( msg.what == 4){
               if (isActivity){
                   // The result arrives under toScanning, with the scanned text in the "context"
                   // extra.
                   CaptureActivity.start(act,"black",toScanning);
               }else{
                   CaptureActivity.start(fra,"black",toScanning);
               }


            }else if (msg.what == 3){
               if (isActivity){
                   // EmojiManager is a shared singleton, so requestCode, selectMode and showCamera
                   // are set again on every call before start; otherwise another caller's settings
                   // would stay in effect.
                   EmojiManager.getInstance().requestCode = toPic;
                   EmojiManager.getInstance().selectMode = 1;
                   EmojiManager.getInstance().showCamera = false;
                   EmojiManager.getInstance().start(act);
               }else{
                   EmojiManager.getInstance().selectMode = 1;
                   EmojiManager.getInstance().requestCode = toPic;
                   EmojiManager.getInstance().showCamera = false;
                   EmojiManager.getInstance().start(fra);
               }
            }else if (msg.what == 5){
               // Type "1" does nothing and unknown types are ignored. Example:
               // toActivity("2","42") opens chat 42, while toActivity("2","abc") throws
               // NumberFormatException, which is caught, so no screen opens.
               if (!toActivityType.equals("1")){

                   if (toActivityType.equals("2")){
                       try {
                           ActivityChatNew.launch(getContext(),Integer.parseInt(toActivityValue),1);
                       }catch (Exception e){
                           e.printStackTrace();
                       }

                   }else if (toActivityType.equals("3")){
                       if (isActivity){
                           // Opens the screen for the current user's userId from CardManager;
                           // toActivityValue is not used here.
                           ActivityZCode.start(act,CardManager.getInstance().cardInfo.userId);
                       }else{
                           ActivityZCode.start(fra,CardManager.getInstance().cardInfo.userId);
                       }

                   }else if (toActivityType.equals("4")){
                       LogUtil.i("dev_toact_web","跳转到网页");
                       ActivityWebTitle.toWeb(getContext(),toActivityValue);

                   }else if (toActivityType.equals("5")){
                       ActivitySearchFriend.start(getContext());
                   }
               }
            }else if (msg.what == 7){
                if (webLoading != null){
                    try {
                        // Example: {"type":1,"icon":"menu"} gives initTopRightBtn(1,"menu").
                        // Missing keys give 0 and "", and text that is not JSON is logged and
                        // leaves the button unchanged.
                        JSONObject jsonObject = new JSONObject(paraTopRight);
                        int type = jsonObject.optInt("type");
                        String icon = jsonObject.optString("icon");
                        webLoading.initTopRightBtn(type,icon);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }else if (msg.what == 8){
                if (webLoading != null){
                    webLoading.controlReflush(controlReflush);
                }
            }else if (msg.what == 6) {
               sharePic();
           }else if (msg.what == 2){
                showSelect(selectData);
            }
        }
    };




    public ThreeButtonDialog dialogStyleAlert;
    public TextView textViewAlert;

    public ThreeButtonDialog dialogStyleConfrim;
    public TextView textViewConfirm;


    public void setWebLoaingListenr(InterWebLoading listenr){
        this.webLoading = listenr;
    }

    public  Context getContext(){

        // In Fragment mode this returns null while the fragment is detached, and every caller here
        // then fails.
        return isActivity?act :fra.getContext();
    }

    /**
     * Draws the host's content view to a JPEG at quality 100 in one fixed temp file, then opens a
     * share chooser for it. Each call overwrites the same file, and if writing fails it returns
     * without sharing.
     */
    public void sharePic() {
        View root ;
        if (isActivity){
            root = act.getWindow().getDecorView().findViewById(android.R.id.content);
        }else{
            root = fra.getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
        }


        // The name is appended directly, so any path separator has to come from the string
        // voiceDir returns.
        String path = AppUtils.voiceDir(getContext()) + "_temp_code.jpg";
        File codeFile = new File(path);

        try {
            if (!codeFile.exists()) {

                codeFile.createNewFile();
            }

            try (FileOutputStream fos = new FileOutputStream(codeFile)) {

                Bitmap bitmap = AppUtils.drawView(root);

                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
            return;

        }

        try {

            Intent share_intent = new Intent();
            share_intent.setAction(Intent.ACTION_SEND);// 设置分享行为
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                Uri uri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider", codeFile);
                share_intent.putExtra(Intent.EXTRA_STREAM, uri);
                share_intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            } else {
                share_intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(codeFile));
            }

            share_intent.setType("image/*");
            Intent chooser = Intent.createChooser(share_intent, getContext().getString(R.string.share_to));
            // If no app can handle the image share, nothing is started and no message is shown.
            if (share_intent.resolveActivity(getContext().getPackageManager()) != null) {
                getContext().startActivity(chooser);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The host must forward its results here. The chooser codes answer the 5.0+ callback first and
     * then any legacy callback. The location, scan and picture branches need RESULT_OK, so the
     * page gets nothing when the user backs out of those screens.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if(requestCode == REQUEST_CAMERA || requestCode == REQUEST_CHOOSE){
            if(null != mUploadMessagesAboveL){
                onActivityResultAboveL(requestCode, resultCode, data);
            }
            if(null == mUploadMessage) {
                return;
            }

            // Legacy path: with RESULT_OK the camera gives cameraUri and the gallery gives the
            // checked URI from afterChosePic; any other result gives null, which tells WebView
            // that no file was chosen.
            Uri result = resultCode == Activity.RESULT_OK?(requestCode == REQUEST_CAMERA? cameraUri :afterChosePic(data)): null;
            mUploadMessage.onReceiveValue(result);

            mUploadMessage = null;
        }else if (requestCode == toLocaiont && resultCode == Activity.RESULT_OK){
            //位置信息
            CardLocation cardLocation = SelectionManager.getInstance().team;

            // The location is read from SelectionManager's team field, not from the result Intent,
            // and is copied into lat, lon and address.
            LocationResult locationResult = new LocationResult();
            locationResult.lat = cardLocation.getLatitude();
            locationResult.lon = cardLocation.getLongitude();
            locationResult.address = cardLocation.label;
            LogUtil.i("dev_select_location",locationResult.getResult());
            // Escaped so that quotes, backslashes or newlines in the address cannot end the
            // single-quoted JS string early.
            webView.loadUrl("javascript:getLocationResult('"+ escapeJs(locationResult.getResult()) +"')");

        }else if (requestCode == toScanning && resultCode == Activity.RESULT_OK){
            //扫描

            if (data.hasExtra("context")){
                // If the extra is present but holds null, the concatenation passes the text "null"
                // to scanningResult.
                String scaning = data.getStringExtra("context");
                // 扫描内容放入 JS 字符串前先转义
                if (scaning != null) {
                    scaning = escapeJs(scaning);
                }
                webView.loadUrl("javascript:scanningResult('" + scaning +"')");
            }


        }else if (requestCode == toPic && resultCode == Activity.RESULT_OK){

            //选择图片
            ArrayList<LocalImageInfo> images = EmojiManager.getInstance().getSelectedImages();

            // Only the first selected image is reported, with code 0. An empty selection reports
            // code 1 with the get_picture_err text.
            if(images.size()>0){
                LocalImageInfo localImageInfo = images.get(0);
                PicResult picResult = new PicResult();
                picResult.imageBeans.add(localImageInfo);

                picResult.code = 0;

                // The JSON from getResult is placed inside single quotes as the argument of the
                // page's selectPicResult.
                String js = "javascript:selectPicResult('"+picResult.getResult()+"')";
                webView.loadUrl(js);
            }else{
                PicResult picResult = new PicResult();
                picResult.code = 1;
                picResult.msg = getContext().getString(R.string.get_picture_err);

                String js = "javascript:selectPicResult('"+picResult.getResult()+"')";
                webView.loadUrl(js);
            }



        }



    }


    /**
     * 配置5.0以上版本
     */
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        // With RESULT_OK the camera gives cameraUri and the gallery gives the Intent's data
        // string; anything else leaves null. The callback gets a value on every call and is then
        // cleared, because WebView will not open another chooser while a callback is unanswered.
        Uri[] results = null;
        if(requestCode == REQUEST_CAMERA&&resultCode == Activity.RESULT_OK){
            results = new Uri[]{ cameraUri};
        }
        if(requestCode ==REQUEST_CHOOSE && resultCode == Activity.RESULT_OK){
            if(intent != null) {
                String dataString = intent.getDataString();
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
        }

        mUploadMessagesAboveL.onReceiveValue(results);
        mUploadMessagesAboveL = null;
    }




    /**
     * 从相册选择图片
     */
    @SuppressLint("NewApi")
    private void chosePicture() {
        Intent innerIntent = new Intent(Intent.ACTION_GET_CONTENT, MediaStore.Images.Media.EXTERNAL_CONTENT_URI); // "android.intent.action.GET_CONTENT"
        String IMAGE_TYPE = "image/*";
        innerIntent.setType(IMAGE_TYPE); // 查看类型
        Intent wrapperIntent = Intent.createChooser(innerIntent, null);
        startActivtyFromResult(innerIntent, REQUEST_CHOOSE);
    }

    /** Escapes text for a single-quoted JS string literal. */
    private static String escapeJs(String s) {
        // Backslashes are doubled first so the backslashes added by the later replacements are not
        // doubled again. Example: it's\n becomes it\'s\\n. Only these four characters are handled.
        return s.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    private Uri afterChosePic(Intent data) {
        if (data!=null){

            Uri uri = data.getData();
            String path = uri != null ? uri.getPath() : null;
            String mimeType = uri != null ? getContext().getContentResolver().getType(uri) : null;
            if( path != null && (path.endsWith(".png") || path.endsWith(".PNG") || path.endsWith(".jpg") || path.endsWith(".JPG")
                    || "image/png".equals(mimeType) || "image/jpeg".equals(mimeType))){
                return uri;
            }
            Toast.makeText(getContext(), getContext().getString(R.string.updatepicinfo),Toast.LENGTH_SHORT).show();
        }
        return null;
    }

    /**
     * 打开照相机
     */
    private void openCarcme(){
        // imageFile is used only in the pre-N branch; from N on, the output goes to a MediaStore
        // row whose DATA path is built from a second currentTimeMillis call.
        String imagePath= Environment.getExternalStorageDirectory().getPath()+"/"+ System.currentTimeMillis()+".jpg";
        File imageFile= new File(imagePath);
        if(imageFile.exists()){
            imageFile.delete();
        }
        Intent intent  = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.DATA, new File(Environment.getExternalStorageDirectory().getPath()+"/",System.currentTimeMillis()+".jpg").getAbsolutePath());
            cameraUri = getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        }else {
            cameraUri = Uri.fromFile(imageFile);
        }


        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        startActivtyFromResult(intent, REQUEST_CAMERA);
    }

    /**
     * 选择拍照，或相册
     */
    private void selectImage(){
        // Item order matters: onClick maps index 0 to the camera and index 1 to the gallery.
        String[] items = {getContext().getString(R.string.take_photo), getContext().getString(R.string.get_picture)};
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        // If the dialog is cancelled, both pending callbacks get null; otherwise WebView would
        // keep waiting and block later file inputs.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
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
        });
        builder.setItems(items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                switch (which){
                    case 0:
                        openCarcme();
                        break;
                    case 1:
                        chosePicture();
                        break;

                }
            }
        });
        builder.create().show();
    }



    /**
     * The adapter holds this list, so it is cleared and refilled in place and never replaced.
     */
    public List<ItemWebSelect> popDataList = new ArrayList<>();
    /**
     * The popup is built on the first call and reused after that. The list height is capped at 220
     * dp when there are more than 5 items and wraps to its content otherwise. Example: 8 items
     * give a fixed 220 dp list, and 3 items give a wrapped list.
     */
    private void showSelect(List<ItemWebSelect> datas){

        popDataList.clear();
        popDataList.addAll(datas);

        if (popupWindow == null){
            View pop= LayoutInflater.from(getContext()).inflate(R.layout.web_pop_window,null);
            TextView cansle = pop.findViewById(R.id.canclePop);
            RelativeLayout lnroot = pop.findViewById(R.id.popRootView);

            adpterItemSelect = new AdpterItemSelect(getContext(),popDataList);
            listView = pop.findViewById(R.id.listView);
            listView.setAdapter(adpterItemSelect);

            popupWindow = new PopupWindow(getContext());
            popupWindow.setContentView(pop);
            // With clipping off and MATCH_PARENT on both sides, the tinted background covers the
            // whole window.
            popupWindow.setClippingEnabled(false);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(R.color.bleak_33)));

            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    popupWindow.dismiss();

                    // The page's selectCriteriaResult gets the JSON from getResult(0,"") of the
                    // tapped item.
                    StringBuilder js = new StringBuilder().append("javascript:selectCriteriaResult('").append(popDataList.get(position).getResult(0,"")).append("')");
                    webView.loadUrl(js.toString());

                }
            });

            // A tap on the background only dismisses the popup and sends nothing to the page,
            // whereas the cancel button reports code -1.
            lnroot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });

            //取消
            cansle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    // Sends {"code":-1,"msg":<cancel text>,"result":""} so the page can tell a
                    // cancel from a choice.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("code",-1);
                        jsonObject.put("msg",getContext().getString(R.string.cancel));
                        jsonObject.put("result","");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    StringBuilder js = new StringBuilder().append("javascript:selectCriteriaResult('").append(jsonObject.toString()).append("')");
                    webView.loadUrl(js.toString());

                }
            });




        }else{
            // The list was changed in place above, so the reused adapter needs a refresh.
            adpterItemSelect.notifyDataSetChanged();
        }

        if (popDataList.size()>5){
            listView.getLayoutParams().height = DensityUtil.dpToPx(getContext(),220);
        }else{
            listView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }



        View rootView;
        if (isActivity){
            rootView = act.getWindow().getDecorView().findViewById(android.R.id.content);
        }else{
            rootView = fra.getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
        }

        // Anchored at the bottom of the host's content view, taken from act or from the fragment's
        // activity.
        popupWindow.showAtLocation(rootView,Gravity.BOTTOM,0,0);
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    public void initWebView(final WebView webView){
        this.webView = webView;

        //初始化
        webView.setHorizontalScrollBarEnabled(false);//水平不显示
        webView.setVerticalScrollBarEnabled(false); //垂直不显示
        webView.canGoForward();
        webView.canGoBack();

        webView.setWebChromeClient(new MyWebChromeClient());
        webView.setWebViewClient(new MyWebViewClient());
        final WebSettings settings = webView.getSettings();
        settings.setAllowFileAccess(true);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setBlockNetworkImage(false);
        settings.setAllowFileAccess(true);

        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);

        settings.setCacheMode(WebSettings.LOAD_DEFAULT);// 设置缓存模式
        settings.setDomStorageEnabled(true);

        //支持屏幕缩放
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        settings.setDefaultTextEncodingName("UTF-8");

        webView.setDrawingCacheEnabled(true);

        //定位
        settings.setGeolocationEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setGeolocationEnabled(true);
        // getDir creates the app-private "database" directory if it is missing; its path is used
        // as the geolocation database path.
        String dir = webView.getContext().getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();

        settings.setGeolocationDatabasePath(dir);
        settings.setDomStorageEnabled(true);



    }


    private void stopPosition(){
        // Calls the location helper singleton with false and no listener; getPosition and
        // onDestory rely on this call.
        AmapLocationHelper.getInstance().requestLocation(false,null);

    }

    @SuppressLint("NewApi")
    public void synCookies(Context context, String url) {
        String value = "_iplatform_auth_";

        final String cookieString = String.format("%s=%s;", value, CardManager.getInstance().token + "") + String.format("path=/;");
        LogUtil.i("dev_synCookies_func","set url" + url);
        CookieManager sCookieManager =  CookieManager.getInstance();
        sCookieManager.setAcceptCookie(true);
        sCookieManager.removeAllCookie();
        try {
            sCookieManager.setCookie(url,cookieString);
            //同步
            CookieSyncManager.getInstance().sync();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setWebInterFace(InterWeb web) {
        // The object is exposed to page scripts as window.ysapp, and WebView makes it available
        // only from the next page load.
        webView.addJavascriptInterface(new JsInterfaceWeb(web), "ysapp");
    }

    public List<ItemWebSelect> selectData;
    public void setWebJsListener(){
        // Callbacks that change UI or start pickers are posted to handlerAlert; the share and
        // finish callbacks start or end activities directly.
        this.setWebInterFace(new InterWeb() {
            @Override
            public void startLocation(String Parameter) {

                paramater = Parameter;

                // True only when both location permissions are already granted; otherwise a
                // request is made and this call stops, so startLocation must be called again after
                // the user grants access.
                if (LocationPos()){
                    getPosition();
                }

            }

            @Override
            public void toScanning() {
                handlerAlert.sendEmptyMessage(4);
            }

            @Override
            public void toSelectImg() {
                handlerAlert.sendEmptyMessage(3);

            }

            @Override
            public void selectItem(List<ItemWebSelect> list) {
                selectData = list;
                handlerAlert.sendEmptyMessage(2);
            }

            @Override
            public void sendTextTo(String msg) {
                Context context;
                if (isActivity){
                    context = act;
                }else{
                    context = fra.getActivity();
                }
                // Clears the shared message cache and adds one text message (msgType 1), so
                // ActivityShare sees only this message. The timestamp is milliseconds times 1000,
                // so 1500 ms becomes 1,500,000.
                PIMMsgInfo info = new PIMMsgInfo();
                MsgInfo msgInfo = info.msg;
                msgInfo.msgType = 1;
                msgInfo.timestamp = System.currentTimeMillis() * 1000L;
                msgInfo.content = msg;
                msgInfo.senderId = CardManager.getInstance().getSenderId();
                msgInfo.senderName = CardManager.getInstance().cardInfo.userName;
                msgInfo.senderPic = CardManager.getInstance().cardInfo.headIcon;
                ShareMessageCache.getInstance().messages.clear();
                ShareMessageCache.getInstance().updateMessage(info, true);
                Intent intent = new Intent(context, ActivityShare.class);
                intent.setAction("app_share");
                context.startActivity(intent);
            }

            @Override
            public void sendImageTo(String base64, int witdth, int height) {
                Context context;
                if (isActivity){
                    context = act;
                }else{
                    context = fra.getActivity();
                }
                PIMMsgInfo info = new PIMMsgInfo();
                MsgInfo msgInfo = info.msg;
                // Same flow as sendTextTo, but msgType 2 carries the base64 image with its width
                // and height.
                msgInfo.msgType = 2;
                msgInfo.timestamp = System.currentTimeMillis() * 1000L;
                msgInfo.content = base64;
                msgInfo.width = witdth;
                msgInfo.height = height;
                msgInfo.senderId = CardManager.getInstance().getSenderId();
                msgInfo.senderName = CardManager.getInstance().cardInfo.userName;
                msgInfo.senderPic = CardManager.getInstance().cardInfo.headIcon;
                ShareMessageCache.getInstance().messages.clear();
                ShareMessageCache.getInstance().updateMessage(info, true);
                Intent intent = new Intent(context, ActivityShare.class);
                intent.setAction("app_share");
                context.startActivity(intent);
            }

            @Override
            public void sendMsgTo(String title, String introduction, String msgIcon, String toUrl) {
                Context context;
                if (isActivity){
                    context = act;
                }else{
                    context = fra.getActivity();
                }
                JSONObject jsonObject = new JSONObject();
                try {
                    // msgType 500 carries JSON such as
                    // {"type":"35","content":{"title":..,"introduction":..,"toUrl":..,"msgIcon":..}}
                    // as the message content.
                    jsonObject.put("type", "35");
                    JSONObject content = new JSONObject();
                    content.put("title", title);
                    content.put("introduction", introduction);
                    content.put("toUrl", toUrl);
                    content.put("msgIcon", msgIcon);
                    jsonObject.put("content", content);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                PIMMsgInfo info = new PIMMsgInfo();
                MsgInfo msgInfo = info.msg;
                msgInfo.msgType = 500;
                msgInfo.timestamp = System.currentTimeMillis() * 1000L;
                msgInfo.content = jsonObject.toString();
                msgInfo.senderId = CardManager.getInstance().getSenderId();
                msgInfo.senderName = CardManager.getInstance().cardInfo.userName;
                msgInfo.senderPic = CardManager.getInstance().cardInfo.headIcon;
                ShareMessageCache.getInstance().messages.clear();
                ShareMessageCache.getInstance().updateMessage(info, true);
                Intent intent = new Intent(context, ActivityShare.class);
                intent.setAction("app_share");
                context.startActivity(intent);
            }

            @Override
            public void sendCutUserTo(String title, String introduction, String msgIcon, String toUrl) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("type", "35");
                    JSONObject content = new JSONObject();
                    content.put("title", title);
                    content.put("introduction", introduction);
                    content.put("toUrl", toUrl);
                    content.put("msgIcon", msgIcon);
                    jsonObject.put("content", content);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returns the same JSON to whoever started the host, under the "share" extra with
                // RESULT_OK, and then finishes the host; in Fragment mode the enclosing activity
                // is finished.
                Intent intent = new Intent();
                intent.putExtra("share", jsonObject.toString());
                if (isActivity){
                    act.setResult(Activity.RESULT_OK, intent);
                    act.finish();
                }else{
                    fra.getActivity().setResult(Activity.RESULT_OK, intent);
                    fra.getActivity().finish();
                }
            }

            @Override
            public void getLocation() {
                handlerAlert.sendEmptyMessage(1);
            }

            @Override
            public void showRightBtn(String text) {
                paraTopRight = text;
                handlerAlert.sendEmptyMessage(7);
            }

            @Override
            public void appControlReflush(String text) {
                controlReflush = text;
                handlerAlert.sendEmptyMessage(8) ;
            }

            @Override
            public void toShare() {
                handlerAlert.sendEmptyMessage(6) ;
            }

            @Override
            public void actFinish() {
                LogUtil.i("dev_web_finish","@@@@@@");
                // Finishes the host activity with RESULT_OK and no data; in Fragment mode this is
                // the fragment's activity.
                if (isActivity){
                    act.setResult(Activity.RESULT_OK);
                    act.finish();
                }else{
                    fra.getActivity().setResult(Activity.RESULT_OK);
                    fra.getActivity().finish();
                }

            }

            @Override
            public void toActivity(String type, String value) {
                LogUtil.i("dev_toAct","type="+type+"     value="+value);
                toActivityType =   type;
                toActivityValue =  value;
                handlerAlert.sendEmptyMessage(5);

            }
        });
    }

    /**
     * 检查定位权限
     */
    public  boolean LocationPos(){
        // Asks for both permissions when either one is missing. The request code reqPremission is
        // delivered to the activity's onRequestPermissionsResult, including in Fragment mode,
        // because ActivityCompat is given the activity.
        String[] permissionss = new String[]{Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION};

        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                ) {

            if (isActivity){
                ActivityCompat.requestPermissions(act, permissionss, reqPremission);
            }else{
                ActivityCompat.requestPermissions(fra.getActivity(), permissionss, reqPremission);
            }


            return false;
        } else {

            return true;
        }

    }


    public void getPosition(){

        // Example: startLocation("1") starts positioning, and startLocation("0") stops it, but
        // either one only runs when location permission was already granted.
        if (paramater.equals("1")){
            //需要定位
            positioning();

        }else{
            stopPosition();
        }

    }

    //定位
    public void positioning(){

        // Each result from the location helper is passed as escaped JSON to the page's positioning
        // function.
        AmapLocationHelper.getInstance().requestLocation(true, new InterLocation() {
            @Override
            public void location(LocationResult locationResult) {
                LogUtil.i("dev_select_location",locationResult.getResult());
                webView.loadUrl("javascript:positioning('"+ escapeJs(locationResult.getResult()) +"')");

            }
        });

    }

    public class MyWebViewClient extends WebViewClient {

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // Forwards to the String overload; the default there returns null, so WebView loads
            // the resource itself.
            return super.shouldInterceptRequest(view, request.getUrl().toString());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final String value) {
            // tel: and mailto: links go to the system; if no app handles them the exception is
            // caught. Returning true stops WebView from loading them.
            if (value != null && (value.startsWith("tel:") || value.startsWith("mailto:"))) {
                try {
                    getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(value)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }

            // Other URLs are reported to webLoading and then loaded in this WebView through
            // view.loadUrl, not this class's loadUrl, so in-page navigation does not reset
            // cookies.
            if (webLoading != null){
                webLoading.shouldOverrideUrlLoading(view,value);
                webLoading.loadStart();
            }


            view.loadUrl(value);
            return true;



        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);


        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);


            LogUtil.i("dev_onPageFinished",new StringBuilder().append("progtess").append(webView.getProgress()).toString());
            // onPageFinished can fire before loading ends, so the listener and the cookie snapshot
            // run only when progress reaches 100.
            if(webView.getProgress() == 100){

                if (webLoading != null){
                    webLoading.onPageFinished(webView,s);
                }

                String CokitStr=CookieManager.getInstance().getCookie(s);
                webLoadfinishCokit = CokitStr;

                LogUtil.i("dev_onPageFinished", s );
            }

        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancels the request that failed the certificate check. The mixed-content setting
            // applied after it only affects later loads.
            handler.cancel();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }
        }
    }

    public void loadMainWeb(String url){
        this.loadUrl(url);
    }

    /**
     * 工作台加载
     */
    public void loadWorkHead(String url){
        this.loadUrl(url);

    }



    //加载
    public  void loadUrl(String  value){

        // The cookie is set for this URL right before the load so the first request already
        // carries it.
        synCookies(getContext(),value);
        webView.loadUrl(value);
    }

    /**
     * Passes progress to webLoading and shows page alerts, confirms, geolocation prompts and file
     * choosers as native dialogs.
     */
    public class MyWebChromeClient extends WebChromeClient {

        private MyWebChromeClient() {
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

            if (webLoading != null){
                webLoading.onProgressChanged(view,newProgress);
            }
        }

        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // The alert is confirmed at once, so the script continues without waiting; the dialog
            // is only informational, and returning true stops WebView from showing its own dialog.
            result.confirm();
            try {
                textViewAlert = new TextView(getContext());


                textViewAlert.setText(message);
                dialogStyleAlert = new ThreeButtonDialog(getContext(), textViewAlert, "确定", new ClickCallback() {
                    @Override
                    public void click(String text) {
                        dialogStyleAlert.dismiss();

                    }
                });
                textViewAlert.setText(message);
                if(!dialogStyleAlert.isShowing()){
                    dialogStyleAlert.show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }


        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {


            textViewConfirm = new TextView(getContext());


            textViewConfirm.setText(message);
            // The script stays blocked until confirm or cancel is called. The clicked button's
            // text is compared with R.string.sure, and any other text counts as cancel.
            dialogStyleConfrim = new ThreeButtonDialog(getContext(), textViewConfirm, getContext().getString(R.string.sure), getContext().getString(R.string.cancel), new ClickCallback() {
                @Override
                public void click(String text) {
                    if(text.equals(getContext().getString(R.string.sure))){
                        result.confirm();
                    }else{
                        result.cancel();
                    }
                    dialogStyleConfrim.dismiss();

                }
            });
            textViewConfirm.setText(message);
            if(!dialogStyleConfrim.isShowing()){
                dialogStyleConfrim.show();
            }

            return true;
        }


        /**
         * 地理权限请求
         */
        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            // Shows the origin asking for location. Yes grants it, while no or cancel refuses it;
            // retain is false, so the user is asked again each time.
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

        /**
         * 5.0以上
         */
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            //5.0以上
            if(mUploadMessagesAboveL != null){
                mUploadMessagesAboveL.onReceiveValue(null);
            }
            mUploadMessagesAboveL = filePathCallback;
            selectImage();
            return true;
        }


        /**
         * 调用选择图片控件
         */
        @SuppressLint("SdCardPath")
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            // Older WebView versions call these openFileChooser overloads; they all end in the
            // two-argument form.
            openFileChooser(uploadMsg, "");

        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String AcceptType) {
            // While a legacy pick is pending, a new request is ignored and its callback is never
            // called.
            if (mUploadMessage != null) {
                return;
            }
            mUploadMessage = uploadMsg;

            selectImage();

        }

        public void openFileChooser(ValueCallback valueCallback, String acceptType, String capture) {

            openFileChooser(valueCallback, acceptType);
        }

    }

    public String getFinishCokit() {
        return webLoadfinishCokit;
    }



    /**
     * Stops location updates; the host should call this when it is destroyed.
     */
    public void onDestory(){
        stopPosition();
    }

    /**
     * Starts the screen from act or fra so the result reaches that host's onActivityResult, which
     * must pass it on to onActivityResult here.
     */
    public void startActivtyFromResult(Intent intent, int requestCode) {
        if (isActivity){
            act.startActivityForResult(intent,requestCode);
        }else{
            fra.startActivityForResult(intent,requestCode);
        }
    }

    public void init(Fragment fra) {
        // Switches every host-dependent call to use the fragment; act is left untouched.
        isActivity = false;
        this.fra = fra;

    }

    public void init(Activity act) {
        isActivity = true;
        this.act = act;

    }

    /**
     * 点击右上角
     */
    public void clickTopRight(){
        // With no stored config this calls setUpBench; otherwise it calls the page function named
        // by "value", so {"value":"openMenu"} runs javascript:openMenu().
        try {
            if (TextUtils.isEmpty(paraTopRight)){
                webView.loadUrl("javascript:setUpBench()");
            }else{
                JSONObject jsonObject = new JSONObject(paraTopRight);
                String method = jsonObject.optString("value");
                webView.loadUrl("javascript:"+method+"()");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     *是否显示弹窗
     */
    public boolean isShowPop(){
        // Returns true only when a popup was showing and has now been dismissed.
        if (popupWindow !=null && popupWindow.isShowing()){
            popupWindow.dismiss();
            return true;
        }
        return false;
    }


}
