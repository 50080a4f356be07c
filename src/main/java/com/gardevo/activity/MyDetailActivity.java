/*
 * Shows and edits the current user's profile. onCreate binds the views, registers with PIMManager,
 * builds a row of card-colour swatches and asks ConfigAppInfo to fetch the user info from the
 * server; when that answer arrives, initData draws both the business card and the detail rows.
 * Every value shown is read from the shared ConfigAppInfo user info object, and edits are written
 * back into that object only after the server answers with code 0. Sex and birthday are edited in
 * place through dialogs and upDataInfo; nickname, signature and address open ActivityChangeInfo;
 * phone and email open a web page; the avatar goes through a picker, optional compression, an
 * upload and then changeUserPhoto. onActivityResult picks the refresh by request code, and
 * onDestroy removes the listener that onCreate registered.
 */
package com.gardevo.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.taldalia.sdk.ex_lib.PIMListener;
import com.taldalia.sdk.ex_lib.PIMManager;
import com.taldalia.sdk.user.UpdateProfileResult;
import com.taldalia.sdk.user.UserUpdateProfile;
import com.taldalia.sdk.util.BaseResult;
import com.taldalia.sdk.util.BitmapFromImage;
import com.taldalia.sdk.util.LogUtil;
import com.gardevo.R;
import com.gardevo.activity.localimage.ImageBean;
import com.gardevo.adapter.AdatperCrad;
import com.gardevo.application.ConfigPath;
import com.gardevo.application.PJIMApplication;
import com.gardevo.base.BaseActivity;
import com.gardevo.inter.IntenerGetConfig;
import com.gardevo.new_version.activity_web.ActivityWebTitle;
import com.gardevo.new_version.chose_pic.ToolToSelectPic;
import com.gardevo.util_ysy.http.change_user_info.PackChangeUserInfoDown;
import com.gardevo.util_ysy.http.change_user_info.PackChangeUserInfoUp;
import com.gardevo.util_ysy.http.config.ConfigAppInfo;
import com.gardevo.util_ysy.http.http_base.HttpRunable;
import com.gardevo.util_ysy.http.http_base.PackHttpDown;
import com.gardevo.util_ysy.http.pack_upload.PackUpLoadDown;
import com.gardevo.util_ysy.http.pack_upload.PackUpLoadUp;
import com.gardevo.widget.CircleImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Also receives PIMManager results through recResult from registration in onCreate until removal
 * in onDestroy.
 */
public class MyDetailActivity extends BaseActivity implements PIMListener {

    ImageView back;
    CircleImageView avatar;
    TextView nike;
    TextView sex;

    TextView post_text;
    TextView company_sub_text;
    TextView company_text;
    TextView birthday;
    TextView phone;
    TextView add_text;
    TextView email;
    TextView signature_txt;

    /**
     * Sex code chosen in the dialog, "1" or "2"; it stays empty until the dialog is used, and
     * upDataInfo(false) sends it.
     */
    private String sexSelect = "";
    /**
     * Birthday as yyyy-MM-dd from the date picker; upDataInfo(true) sends it and copies it into
     * the cached user info on success.
     */
    private String birthDayStr = "";

    CircleImageView idCardAvatar;//===头像

    /**
     * Request code passed to the picture picker and matched in onActivityResult to start the
     * avatar upload.
     */
    private final int TO_SELECT_PHOTO = 1111;//选择图片

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_detail);
        // Binding has to happen before initData can run, because reflushInformation writes into
        // the bound text views.
        ButterKnife.bind(this);
        // Pairs with removeListener in onDestroy; until then recResult receives PIMManager
        // results.
        PIMManager.getInstance().setListener(this);
        GridView gv = findViewById(R.id.card_bg_grid);

        // Seven card colours; they show as one row because the column count is set to the list
        // size.
        dataList.add(R.color.card_01);
        dataList.add(R.color.card_02);
        dataList.add(R.color.card_03);
        dataList.add(R.color.card_04);
        dataList.add(R.color.card_05);
        dataList.add(R.color.card_06);
        dataList.add(R.color.card_07);

        viewGroup = findViewById(R.id.layout_my_info_bg);
        gv.setAdapter(new AdatperCrad(dataList));
        gv.setNumColumns(dataList.size());
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Stored as a 1-based index, so the first swatch saves 1 and the seventh saves 7;
                // the card in viewGroup is then redrawn from the cached user info.
                ConfigAppInfo.getInstance().setCardPos(position + 1);
                ConfigAppInfo.getInstance().reflushInfoCard(MyDetailActivity.this, viewGroup, ConfigAppInfo.getInstance().getUserInfo(), false);

            }
        });
        // The rows are filled only after this server fetch answers, so they show the refreshed
        // user info rather than whatever was cached before.
        ConfigAppInfo.getInstance().getServiceUserInfo(new IntenerGetConfig() {
            @Override
            public void result(Object outValue) {
                initData();
            }
        });
    }

    /**
     * Redraws both the card and the detail rows from the shared user info, so callers run it after
     * that object changes.
     */
    private void initData() {
        reflushIdCard();
        reflushInformation();
    }

    /*--------------刷新名片内容------------------*/
    private void reflushIdCard() {
        RelativeLayout layout = findViewById(R.id.layout_my_info_bg);
        ConfigAppInfo.getInstance().reflushInfoCard(this, layout, ConfigAppInfo.getInstance().getUserInfo(), false);

    }


    /**
     * Colour resource IDs in display order; AdatperCrad renders them, and a tapped position
     * indexes into this order.
     */
    private List<Integer> dataList = new ArrayList<>();
    /**
     * Card container used by the swatch click handler; it is assigned in onCreate before the
     * listener is set.
     */
    RelativeLayout viewGroup;

    /**
     * Copies each cached user info field into its text view.
     */
    private void reflushInformation() {

        nike.setText(ConfigAppInfo.getInstance().getUserInfo().userName);
        birthday.setText(ConfigAppInfo.getInstance().getUserInfo().birthDay);
        phone.setText(ConfigAppInfo.getInstance().getUserInfo().tel);
        email.setText(ConfigAppInfo.getInstance().getUserInfo().email);

        company_text.setText(ConfigAppInfo.getInstance().getUserInfo().rootOrgName);//====公司名称
        company_sub_text.setText(ConfigAppInfo.getInstance().getUserInfo().orgName);//=====部门
        post_text.setText(ConfigAppInfo.getInstance().getUserInfo().postName);
        add_text.setText(ConfigAppInfo.getInstance().getUserInfo().address);
        signature_txt.setText(ConfigAppInfo.getInstance().getUserInfo().remark);

        // The sex code picks the label and the placeholder image. A code ending in "1" gives male
        // and one ending in "2" gives female. Any other code gives an empty label with the male
        // placeholder. In every case the image URL is a fixed host plus userPhoto plus
        // ConfigPath.avaEnd.
        if (ConfigAppInfo.getInstance().getUserInfo().sex.endsWith("1")) {
            sex.setText(R.string.male);//男
            Glide.with(this).load("https://app.profilehub.example" + ConfigAppInfo.getInstance().getUserInfo().userPhoto + ConfigPath.avaEnd)
                    .placeholder(R.mipmap.default_man).into(avatar);
        } else if (ConfigAppInfo.getInstance().getUserInfo().sex.endsWith("2")) {
            sex.setText(R.string.female);//女
            Glide.with(this).load("https://app.profilehub.example" + ConfigAppInfo.getInstance().getUserInfo().userPhoto + ConfigPath.avaEnd)
                    .placeholder(R.mipmap.default_female).into(avatar);
        } else {
            sex.setText("");//空
            Glide.with(this).load("https://app.profilehub.example" + ConfigAppInfo.getInstance().getUserInfo().userPhoto + ConfigPath.avaEnd)
                    .placeholder(R.mipmap.default_man).into(avatar);
        }

    }

    /**
     * Click handler for every tappable row; the request codes passed here (1001, 1002, 1005, 1006)
     * come back to onActivityResult, which chooses the refresh.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.phone_layout:
                // Phone and email are changed in a web page; its request code 1002 makes
                // onActivityResult fetch the user info from the server again.
                ActivityWebTitle.toWebTitleResult(this,
                        "https://app.profilehub.example/h/IPLATFORMIM_FS2F6Q64",
                        1002);
                break;
            case R.id.email_layout:
                ActivityWebTitle.toWebTitleResult(this,
                        "https://app.profilehub.example/h/IPLATFORMIM_61R7NV1T",
                        1002);
                break;
            case R.id.avatar:
                // Opens the picker for a single image with video hidden; the chosen file is
                // handled under TO_SELECT_PHOTO in onActivityResult.
                ToolToSelectPic.create()
                        .showVideo(false)
                        .setLitmitPic(1)
                        .setRequestCode(TO_SELECT_PHOTO)
                        .start(this);
                break;
            case R.id.nick_layout:
                ActivityChangeInfo.start(this, 1,
                        1001);
                break;
            case R.id.sex_layout:
                AlertDialog.Builder sexDialog = new AlertDialog.Builder(this, 3);
                // Preselects the first item only when the sex code is exactly "1"; "2", an empty
                // code or any other code preselects the second.
                int defaultSetction = "1".equals(ConfigAppInfo.getInstance().getUserInfo().sex) ? 0 : 1;
                sexDialog.setSingleChoiceItems(new String[]{"男", "女"}, defaultSetction, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The label changes at once, and sexSelect holds the code that
                        // upDataInfo(false) sends.
                        if (which == 0) {
                            sexSelect = "1";
                            sex.setText("男");
                        } else if (which == 1) {
                            sexSelect = "2";
                            sex.setText("女");
                        }
                        upDataInfo(false);
                        dialog.dismiss();
                    }
                });
                sexDialog.show();
                break;
            case R.id.post_layout:
                break;
            case R.id.birthday_layout:
                // The picker opens on today's date; ca is reused in the callback, so the chosen
                // date overwrites its fields.
                final Calendar ca = Calendar.getInstance();
                int mYear = ca.get(ca.YEAR);//获取当前年份
                int mMonth = ca.get(ca.MONTH);//获取当前月份
                int mDay = ca.get(ca.DAY_OF_MONTH);//获取当前月份的日期号码
                new DatePickerDialog(this, 3, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                        UserUpdateProfile updateProfile = new UserUpdateProfile();
                        updateProfile.setUserField(16);
                        // DatePicker and Calendar both count months from 0, so i1 is stored
                        // unchanged; month index 0 formats as "01" under yyyy-MM-dd.
                        ca.set(ca.YEAR, i);
                        ca.set(ca.MONTH, i1);
                        ca.set(ca.DATE, i2);

                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        birthDayStr = sdf.format(ca.getTime());
                        birthday.setText(sdf.format(ca.getTime()));
                        upDataInfo(true);
                    }
                }, mYear, mMonth, mDay).show();
                break;

            case R.id.signature_layout:
                ActivityChangeInfo.start(this, 5,
                        1005);
                break;
            case R.id.company_layout:

                break;
            case R.id.add_layout:
                ActivityChangeInfo.start(this, 6,
                        1006);
                break;
        }
    }


    /**
     * Sends one profile field for the current user: birthDayStr when isTime is true, otherwise
     * sexSelect. The cached user info is updated only when the answer has code 0. On any other
     * code the error text is shown as a toast and the cache keeps its old value, while the label
     * the caller already set stays on screen.
     */
    public void upDataInfo(final boolean isTime) {//====上传数据
        PackChangeUserInfoUp up = new PackChangeUserInfoUp();
        up.reqUserId = ConfigAppInfo.getInstance().getUserInfo().userId;
        if (isTime) {
            up.birthDay = birthDayStr;
        } else {
            up.sex = sexSelect;
        }
        up.start(new PackChangeUserInfoDown(), new HttpRunable.HttpListener() {
            @Override
            public void result(PackHttpDown down) {
                closeProgressDialog();
                LogUtil.i("znh_change", "   " + down.errStr);
                if (down.code == 0) {
                    if (isTime) {
                        ConfigAppInfo.getInstance().getUserInfo().birthDay = birthDayStr;
                    } else {
                        ConfigAppInfo.getInstance().getUserInfo().sex = sexSelect;
                    }
                } else {
                    showTaost(down.errStr);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request codes are checked before the result code, so 1006 and 1002 refresh even when the
        // child screen returns without RESULT_OK.
        if (requestCode == 1006) {
            initData();
        } else if (requestCode == 1002) {
            ConfigAppInfo.getInstance().getServiceUserInfo(new IntenerGetConfig() {
                @Override
                public void result(Object outValue) {
                    initData();
                }
            });
        } else if (resultCode == RESULT_OK && requestCode == TO_SELECT_PHOTO) {
            // An empty selection stops here, with no upload and no progress dialog.
            ArrayList<ImageBean> selectPhotoList = ToolToSelectPic.create().resultSelect();
            if (selectPhotoList.size() <= 0) {
                return;
            }

            //======最终选择的图片
            String path = selectPhotoList.get(0).getPath();
            Log.i("znh", "最终选择的图片=" + path);

            boolean isSetInfo = false;//===图片是否压缩成功
            //===图片大于10KB时进行压缩
            String CompressPath = "";//==压缩路径

            File photoFile = new File(path);//====本地path
            // Only an existing regular file larger than 10 * 1024 = 10240 bytes is compressed; a
            // file of 10240 bytes or less is uploaded as it is.
            if (photoFile.exists() && photoFile.isFile() && photoFile.length() > 10 * 1024) {
                // The compressed copy sits next to the source with its extension replaced, so
                // /a/pic.png becomes /a/pic_compress.jpg; when lastIndexOf finds no dot, or finds
                // one at index 0, the suffix is appended to the whole path.
                int end = path.lastIndexOf(".");
                if (end > 0) {
                    CompressPath = path.substring(0, end) + "_compress.jpg";
                } else {
                    CompressPath = path + "_compress.jpg";
                }
                // isSetInfo is true only when compression reports success; otherwise the original
                // path is uploaded.
                isSetInfo = BitmapFromImage.CompressImage(path, CompressPath, 30, 320.f, 320.f);
            }
            Log.d("znh", "最终传输的图片=" + (isSetInfo ? CompressPath : path));

            // The dialog stays open across the upload and the profile update that follows; it is
            // closed here on upload failure or in the callback of changeUserPhoto.
            showProgressDialog("");
            PackUpLoadUp up = new PackUpLoadUp();
            up.file = new File(isSetInfo ? CompressPath : path);
            up.setType(3);
            up.start(new PackUpLoadDown(), new HttpRunable.HttpListener() {
                @Override
                public void result(PackHttpDown down) {
                    PackUpLoadDown down2 = (PackUpLoadDown) down;
                    if (down.code == 0) {
                        // The server-side photo value and path returned by the upload feed the
                        // profile update.
                        changeUserPhoto(down2.resultStr, down2.path);
                    } else {
                        showTaost(down2.errStr);
                        closeProgressDialog();
                    }
                }
            });

        } else if (resultCode == RESULT_OK) {
            reflushInformation();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Second step of the avatar change: records the uploaded photo on the user's profile; on code
     * 0 it stores photo in userPhotoStr and path in userPhoto, then redraws the card.
     */
    public void changeUserPhoto(final String photo, final String path) {
        PackChangeUserInfoUp up = new PackChangeUserInfoUp();
        up.reqUserId = ConfigAppInfo.getInstance().getUserInfo().userId;
        up.userPhoto = photo;
        up.start(new PackChangeUserInfoDown(), new HttpRunable.HttpListener() {
            @Override
            public void result(PackHttpDown down) {
                closeProgressDialog();
                LogUtil.i("znh_change", "   " + down.errStr);
                if (down.code == 0) {
                    ConfigAppInfo.getInstance().getUserInfo().userPhotoStr = photo;
                    ConfigAppInfo.getInstance().getUserInfo().userPhoto = path;
                    reflushIdCard();
                } else {
                    showTaost(down.errStr);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PIMManager.getInstance().removeListener(this);
    }

    @Override
    public void recResult(int requestType, BaseResult result) {
        if (requestType == 35) {
            closeProgressDialog();
        } else if (requestType == 44) {
            closeProgressDialog();
            // Stores a non-empty new_url as PJIMApplication.userInfo.picUrl only when the result
            // code is 200.
            UpdateProfileResult resultt = (UpdateProfileResult) result;
            if (resultt != null && resultt.code == 200) {
                if (!(TextUtils.isEmpty(resultt.new_url))) {
                    PJIMApplication.userInfo.picUrl = resultt.new_url;
                }
            }
        } else if (requestType == 7) {
        } else if (requestType == 30) {
            closeProgressDialog();
            UpdateProfileResult resultt = (UpdateProfileResult) result;
            if (resultt != null && resultt.code == 200) {
                // On code 200, reloads the profile into PJIMApplication.userInfo and repaints the
                // screen.
                PIMManager.getInstance().getUserService().GetMyProfile(PJIMApplication.userInfo);
                initData();
            }
        }
    }
}
