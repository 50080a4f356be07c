/*
 * Shows a QR-code card for the user whose id arrives in the "id" extra, and lets the card be saved
 * or shared as an image. onCreate makes sure the storage directory exists, binds the views, then
 * runs initData and initData2 in that order. When the id is the signed-in user's, the card is
 * filled from the locally held profile, the code image comes from a separate request, and tapping
 * the code asks the server for a new one. For any other id, one search request fills both the card
 * and the code. Network results arrive through listeners that set the shared fields userPhoto and
 * pathUserCode and load images into userZCode with Glide.
 */
package com.gardevo.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.core.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.taldalia.sdk.util.LogUtil;
import com.gardevo.R;
import com.gardevo.base.ActivitySubBase;
import com.gardevo.util_ysy.http.config.ConfigAppInfo;
import com.gardevo.util_ysy.http.http_base.HttpRunable;
import com.gardevo.util_ysy.http.http_base.PackHttpDown;
import com.gardevo.util_ysy.http.my_code.PackMyCodeDown;
import com.gardevo.util_ysy.http.my_code.PackMyCodeUp;
import com.gardevo.util_ysy.http.reflush_code.PackReflushCodeDown;
import com.gardevo.util_ysy.http.reflush_code.PackReflushCodeUp;
import com.gardevo.util_ysy.http.search_Friend_info.PackSearchFriendDown;
import com.gardevo.util_ysy.http.search_Friend_info.PackSearchFriendUp;
import com.gardevo.utils.SavePhoto;
import com.gardevo.utils.ToolBitmap;
import com.gardevo.utils.ToolFile;
import com.gardevo.widget.ToolImageSc;

import java.io.File;
import java.io.FileOutputStream;
import java.text.ParseException;

/**
 * Description: 显示自己的二维码
 */

public class ActivityZCode extends ActivitySubBase {
    /**
     * Avatar inside the card layout; tapping it opens userPhoto in ToolImageSc.
     */
    private ImageView avavaer;
    private View viewUser;
    /**
     * Full address of the card owner's photo; it stays null until the profile or the search result
     * sets it.
     */
    private String userPhoto;
    /**
     * Container whose rendered content is captured both when saving and when sharing, so the image
     * holds the whole card and not only the code.
     */
    private LinearLayout toCutLayout;
    private ImageView userZCode;
    private TextView share_to;
    /**
     * Address of the code image last loaded into userZCode.
     */
    private String pathUserCode;
    private TextView save_location;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_z_code);
        // The directory is created here because sharePic later writes its temporary JPEG under
        // this root path.
        File file=new File(ToolFile.getVoiceRoot(this));
        if(!file.exists()){
            file.mkdirs();
        }
        // Views must be bound first, because initData and initData2 set listeners on userZCode and
        // share_to.
        initVeiw();
        // 初始化数据
        initData();
        initData2();
    }
    private void  initVeiw(){
        toCutLayout=(LinearLayout)findViewById(R.id.toCutLayout);
        userZCode=(ImageView)findViewById(R.id.userZCode);
        userZCode.setDrawingCacheEnabled(true);
        share_to=(TextView)findViewById(R.id.applyFriend);
        save_location=(TextView)findViewById(R.id.save_location);
        save_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SavePhoto captures toCutLayout as a bitmap.
                SavePhoto savaPhoto = new SavePhoto(ActivityZCode.this);
                Toast toast = Toast.makeText(ActivityZCode.this,"保存完成",Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                try {
                    savaPhoto.SaveBitmapFromView(toCutLayout);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * The id travels as a string; initData compares it with the current user's id to pick own card
     * or another user's card, and for another user it must parse as an integer.
     */
    public static void toCodeAct(Activity activity, String id){
        Intent intent = new Intent(activity, ActivityZCode.class);
        intent.putExtra("id", id);
        activity.startActivity(intent);
    }
    /**
     * Same as the Activity variant, but starts from a Fragment and builds the intent with its
     * context.
     */
    public static void toCodeAct(Fragment activity, String id){
        Intent intent = new Intent(activity.getContext(), ActivityZCode.class);
        intent.putExtra("id", id);
        activity.startActivity(intent);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        setTitleText("名片二维码");
        String id = getIntent().getStringExtra("id");
        viewUser = findViewById(R.id.layout_my_info_bg);
        avavaer = (ImageView) viewUser.findViewById(R.id.avatar);
        avavaer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolImageSc.toAcitivty(ActivityZCode.this, userPhoto);
            }
        });
        // Own card: the profile already held by ConfigAppInfo fills the card with no request; the
        // code image is fetched in initData2.
        if (ConfigAppInfo.getInstance().getUserInfo().userId.equals(id)) {
            ConfigAppInfo.getInstance().reflushInfoCard(this, viewUser, ConfigAppInfo.getInstance().getUserInfo(), false);
            userPhoto = "https://server.example" + ConfigAppInfo.getInstance().getUserInfo().userPhoto;
        } else {
            PackSearchFriendUp searchFriendUp = new PackSearchFriendUp();
            searchFriendUp.searchType = 1;
            try{
                // A non-numeric or null id returns here, as another user's card does below, so the
                // QR click and long-click listeners are never set.
                searchFriendUp.frientUserId = Integer.parseInt(id);
            }catch(Exception e){
                return ;
            }
            // The result arrives later; until then the card keeps its layout defaults and
            // userPhoto stays null.
            searchFriendUp.start(new PackSearchFriendDown(), new HttpRunable.HttpListener() {
                @Override
                public void result(PackHttpDown data) {
                    PackSearchFriendDown down = (PackSearchFriendDown) data;
                    // On a non-zero code only the error text is shown, and neither the card nor
                    // the code image is filled.
                    if (down.code == 0) {
                        userPhoto = "https://server.example" + down.userInfo.userPhoto;
                        ConfigAppInfo.getInstance().reflushInfoCard(ActivityZCode.this, viewUser, down.userInfo, false);
                        // The card shows that user's own code, not the current user's.
                        pathUserCode = "https://server.example" + down.userInfo.qrCode;
                        Glide.with(ActivityZCode.this).load(pathUserCode).into(userZCode);
                    } else {
                        showTaost(down.errStr);
                    }
                }
            });
            // Returning here skips the listeners below, so tapping another user's code does
            // nothing.
            return;
        }
        // Own card only: a tap asks the server for a new code.
        userZCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               reflushCode();
            }
        });
        // Returning true consumes the long press, so the refresh in the click listener does not
        // also fire when the finger lifts.
        userZCode.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                return true;
            }
        });
    }

    /**
     * 初始化用户自己的二维码
     */
    private void initData2(){
        // No id is set on this request: it brings the current user's code, asked for only when the
        // id extra is that user's.
        PackMyCodeUp packMyCodeUp = new PackMyCodeUp();
        // For another user's id no request is made here, so that code comes only from the search
        // in initData. A non-zero result code is ignored and userZCode keeps what it showed.
        if (ConfigAppInfo.getInstance().getUserInfo().userId.equals(getIntent().getStringExtra("id"))) packMyCodeUp.start(new PackMyCodeDown(), new HttpRunable.HttpListener() {
            @Override
            public void result(PackHttpDown data) {
               PackMyCodeDown down = (PackMyCodeDown) data;
               if(down.code==0){
                   LogUtil.i("znh_code",down.qrCode);
                   // Both caches are skipped so that a code regenerated on the server under the
                   // same address is downloaded again instead of served from cache.
                   Glide.with(ActivityZCode.this).load("https://server.example" + down.qrCode).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(userZCode);
                   pathUserCode="https://server.example" + down.qrCode;
               }
            }
        });
        // Sharing is wired for every card, own or not, and shares whatever toCutLayout currently
        // shows.
        share_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePic();
            }
        });
    }
    /**
     * 分享二维码图片
     */
    public void sharePic() {
        // The name is appended straight to the root path string, and the same file is overwritten
        // on each share.
        File file = new File(ToolFile.getVoiceRoot(this)+"_temp_code.jpg");
        FileOutputStream fOut = null;
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            fOut = new FileOutputStream(file);
            // Renders toCutLayout to a bitmap and writes it as JPEG at quality 100; if compression
            // reports failure nothing is shared, and the finally block still closes the stream.
            if (!ToolBitmap.getViewBitmap(toCutLayout).compress(Bitmap.CompressFormat.JPEG, 100, fOut)) {
                return;
            }

            fOut.flush();
        } catch (Exception e) {
            // Any failure creating or writing the file also ends the method before sharing.
            e.printStackTrace();
            return;
        } finally {
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Sharing runs only if writing the file succeeded above.
        try{
            Intent share = new Intent(Intent.ACTION_SEND);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//如果 API level 是大于等于 24
                // From API 24 handing a file URI to another app throws FileUriExposedException, so
                // a FileProvider content URI is used instead.
                Uri contentUri = FileProvider.getUriForFile(ActivityZCode.this, getPackageName() + ".fileprovider", file);//与清单文件中的android:authorities值一致
                share.putExtra(Intent.EXTRA_STREAM, contentUri);
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//给目标应用一个临时授权
            } else {
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            }
            share.setType("image/*");
            Intent intent = Intent.createChooser(share, "分享到");
            // The chooser opens only if some app can take an image send; otherwise the tap does
            // nothing.
            if (share.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * 重新拉去二维码
     */
    public void reflushCode(){
        // The dialog is closed in the result listener whatever the outcome.
        showProgressDialog("");
      PackReflushCodeUp reflushCodeUp=new PackReflushCodeUp();
        reflushCodeUp.start(new PackReflushCodeDown(), new HttpRunable.HttpListener() {
            @Override
            public void result(PackHttpDown data) {
                PackReflushCodeDown reflushCodeDown=(PackReflushCodeDown)data;
                closeProgressDialog();
                if(reflushCodeDown.code==0) {
                    LogUtil.i("znh_code", reflushCodeDown.qrCode);
                    pathUserCode="https://server.example" + reflushCodeDown.qrCode;
                    // The placeholder shows while the new image loads, and caches are skipped for
                    // the same reason as in initData2.
                    Glide.with(ActivityZCode.this).load("https://server.example" + reflushCodeDown.qrCode).placeholder(R.mipmap.icon_def_z_code).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(userZCode);
                }
                else{
                    // On failure the previous code image and pathUserCode are kept.
                    showTaost(reflushCodeDown.errStr);
                }
            }
        });
    }

}
