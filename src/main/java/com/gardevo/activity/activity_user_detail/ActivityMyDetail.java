/*
 * Shows and edits the user profile held in CardManager's shared footCardInfo cache, and draws
 * every field and the card background from that cache. onCreate binds the views and row listeners,
 * then asks setFootCardInfo to refresh the cache and calls initData only when it answers. Each row
 * opens a dialog, a picker or another screen for a result, and onActivityResult uses the request
 * code to decide whether to reload the cache, redraw it as it stands, or compress and upload a
 * picked avatar. The page is the PIMManager listener from onCreate to onDestroy, and recResult
 * closes the progress dialog for SDK results 30, 35 and 44.
 */
package com.gardevo.activity.activity_user_detail;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldalia.sdk.ex_lib.PIMListener;
import com.taldalia.sdk.ex_lib.PIMManager;
import com.taldalia.sdk.user.UpdateProfileResult;
import com.taldalia.sdk.util.BaseResult;
import com.gardevo.R;
import com.gardevo.activity.ActivityChangeInfo;
import com.gardevo.activity.activity_web.ActivityWebTitle;

import d.u.AppUtils;

import app.usercard.CardPosClickListener;
import app.usercard.BirthdaySetListener;
import app.usercard.GenderDialogListener;
import app.usercard.ProfileSaveCallback;
import app.usercard.CardColorAdapter;
import app.picker.EmojiManager;
import app.chat.localimage.LocalImageInfo;
import app.base.BaseActivity;
import app.businesscard.CardManager;
import app.businesscard.ServerUrls;
import app.spi.userinfo.JsonArrayResponse;
import app.spi.userinfo.UserInfoRequest;
import e.i.f.f0.file.FileInfoParser;
import e.i.f.f0.file.ImageUploadRequest;
import api.base.BaseResponse;
import api.base.HttpTask;
import app.util.callback.ResultCallback;
import top.zibin.luban.OnCompressListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * My personal details page
 */
public class ActivityMyDetail extends BaseActivity implements PIMListener, View.OnClickListener {

    /**
     * Pending values for saveProfileField: newSex is sent as the sex and newBirthday as the
     * birthday, and each reaches footCardInfo only after the server answers code 0.
     */
    public String newSex = "", newBirthday = "";

    /**
     * Rebuilt on every initData call, and its item count decides how many columns the color grid
     * gets.
     */
    public CardColorAdapter cardAdapter;//背景颜色适配

    public View nickLayout, sexLayout, postLayout, signatureLayout, companyLayout, phoneLayout, addLayout,
            emailLayout, birthdayLayout;//昵称 性别 职位 个性签名 公司名称 手机号 住址 邮箱

    /**
     * Filled by showUserInfo from the cache; the birthday picker also reads birthdayTextView back
     * as its starting date.
     */
    public TextView nickTextView, sexTextView, postTextView, signatureTextView, companyTextView, companySubTextView, phoneTextView, addTextView,
            emailTextView, birthdayTextView;

    public ImageView avatarImageView;

    public RelativeLayout layoutMyInfoBg;

    public GridView cardBgGrid;

    /**
     * Applies the card background of the given page
     */
    public static void applyCardBackground(ActivityMyDetail detail) {
        detail.loadCardBackground();
    }

    /**
     * Applies the card background
     */
    public final void loadCardBackground() {
        // Reads the cached footCardInfo, so it only draws the right card once the cache has
        // loaded, as initData ensures.
        CardManager.getInstance().bindCard(
                this, layoutMyInfoBg, CardManager.getInstance().footCardInfo, false, true);
    }

    /**
     * Shows the user's profile fields
     */
    public final void showUserInfo() {
        nickTextView.setText(CardManager.getInstance().footCardInfo.userName);
        birthdayTextView.setText(CardManager.getInstance().footCardInfo.birthday);
        phoneTextView.setText(CardManager.getInstance().footCardInfo.phone);
        emailTextView.setText(CardManager.getInstance().footCardInfo.email);
        companyTextView.setText(CardManager.getInstance().footCardInfo.company);
        companySubTextView.setText(CardManager.getInstance().footCardInfo.companySub);
        postTextView.setText(CardManager.getInstance().footCardInfo.post);
        addTextView.setText(CardManager.getInstance().footCardInfo.address);
        signatureTextView.setText(CardManager.getInstance().footCardInfo.signature);
        // Sex is matched by its last character only: "1" or "11" shows male, "2" or "12" shows
        // female, and anything else, including "", clears the text.
        if (CardManager.getInstance().footCardInfo.sex.endsWith("1")) {
            sexTextView.setText(R.string.male);
        } else if (CardManager.getInstance().footCardInfo.sex.endsWith("2")) {
            sexTextView.setText(R.string.female);
        } else {
            sexTextView.setText("");
        }
    }

    /**
     * Called after every cache refresh; it replaces the grid adapter, redraws the background and
     * rewrites all the text fields.
     */
    public void initData() {
        cardAdapter = new CardColorAdapter();
        cardBgGrid.setAdapter(cardAdapter);
        // show all colors in a single row
        cardBgGrid.setNumColumns(cardAdapter.getCount());
        loadCardBackground();
        showUserInfo();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1006 is the address editor's request code; the page redraws from the cache without
        // refetching, whatever the result code.
        if (requestCode == 1006) {
            initData();
        } else if (requestCode == 1002) {
            CardManager.getInstance().setFootCardInfo(new ResultCallback() {
                @Override
                public void result(Object data) {
                    initData();
                }
            });
        } else if (resultCode == RESULT_OK && requestCode == 1111) {
            // The picker keeps its selection in the EmojiManager singleton, not in the result
            // intent; maxCount is 1, so only the first entry matters.
            ArrayList<LocalImageInfo> localImagesList = EmojiManager.getInstance().getSelectedImages();
            if (localImagesList.size() <= 0) {
                return;
            }
            // onStart opens the progress dialog, but onSuccess does not close it; in this file
            // only the compression error and the upload failure close it.
            AppUtils.compressImage(this, localImagesList.get(0).path, new OnCompressListener() {
                @Override
                public void onStart() {
                    showProgressDialog("");
                }

                @Override
                public void onError(Throwable e) {
                    closeProgressDialog();
                    showToast("图片压缩失败，请重新选中");
                }

                @Override
                public void onSuccess(File file) {
                    // Upload the avatar to get the network address first
                    ImageUploadRequest image = new ImageUploadRequest();
                    image.file = file;
                    image.uploadType = 3;
                    image.send(new FileInfoParser(), new HttpTask.ResponseCallback() {
                        @Override
                        public void onResult(BaseResponse resp) {
                            FileInfoParser fileUpload = (FileInfoParser) resp;
                            // The upload answers code 0 on success; its rawResponse is saved as
                            // the photo, and both rawResponse and path go on to
                            // ProfileSaveCallback.
                            if (resp.code == 0) {
                                String url = fileUpload.rawResponse;
                                String path = fileUpload.path;
                                // Save the uploaded address as the user's photo
                                UserInfoRequest place = new UserInfoRequest();
                                // The second request runs only after the upload succeeds, and it
                                // targets the cached user's id.
                                place.reqUserId = CardManager.getInstance().footCardInfo.userId;
                                place.userPhoto = url;
                                place.send(new JsonArrayResponse(), new ProfileSaveCallback(ActivityMyDetail.this, url, path));
                            } else {
                                showToast(fileUpload.message);
                                closeProgressDialog();
                            }
                        }
                    });
                }
            });
        } else {
            // Remaining codes, such as 1001 from the nickname editor and 1005 from the signature
            // editor, only redraw the cache as it stands, and only on RESULT_OK.
            if (resultCode == RESULT_OK) {
                showUserInfo();
            }
        }

        // super runs after the branches above, including after the early return on an empty
        // selection is skipped.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // post_layout has a listener but no case, and company_layout's case is empty, so taps on
        // either do nothing.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.company_layout://工作单位
                break;
            case R.id.sex_layout://性别
                AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
                final String[] arr = {getString(R.string.man), getString(R.string.woman)};
                // The preselected item compares the whole value: exactly "1" selects index 0
                // (man), while "2", "" or "11" select index 1 (woman).
                builder.setSingleChoiceItems(arr, !"1".equals(CardManager.getInstance().footCardInfo.sex) ? 1 : 0, new GenderDialogListener(this));
                builder.show();
                break;
            case R.id.nick_layout://昵称
                // Returns with request 1001, which onActivityResult handles in its last branch.
                ActivityChangeInfo.start(this, 1, 1001);
                break;
            case R.id.phone_layout://手机号
                ActivityWebTitle.toWebTitleResult(
                        this, ServerUrls.appHost + "/h/IPLATFORMIM_FS2F6Q64", 1002);
                break;
            case R.id.add_layout://地址
                ActivityChangeInfo.start(this, 6, 1006);
                break;
            case R.id.email_layout://邮箱
                ActivityWebTitle.toWebTitleResult(
                        this, ServerUrls.appHost + "/h/IPLATFORMIM_61R7NV1T", 1002);
                break;
            case R.id.avatar:
                // The shared picker is set up for one image with request code 1111, the code that
                // onActivityResult checks.
                EmojiManager.getInstance().showCamera = false;
                EmojiManager picker = EmojiManager.instance;
                picker.maxCount = 1;
                picker.requestCode = 1111;
                picker.start(this);
                break;
            case R.id.birthday_layout://生日
                // Year, month day
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                // Use the displayed birthday when there is one
                String birthDay = birthdayTextView.getText().toString();
                if (!TextUtils.isEmpty(birthDay)) {
                    // Expects "year-month-day", and the month is lowered by one because Calendar
                    // months start at 0, e.g. "1990-05-17" opens at 1990, 4, 17. A bad part stops
                    // parsing partway: "1990-xx-17" keeps year 1990 but today's month and day.
                    String s[] = birthDay.split("-");
                    try {
                        if (s.length >= 3) {
                            year = Integer.parseInt(s[0]);
                            month = Integer.parseInt(s[1]) - 1;
                            day = Integer.parseInt(s[2]);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Create date selector
                DatePickerDialog dialog = new DatePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT, new BirthdaySetListener(this, calendar), year, month, day);
                dialog.show();
                break;
            case R.id.signature_layout://签名
                ActivityChangeInfo.start(this, 5, 1005);
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById below.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_detail);
        setTitleText(getResources().getString(R.string.personal_information));
        // Routes SDK results into recResult; onDestroy removes the listener again.
        PIMManager.getInstance().setListener(this);
        layoutMyInfoBg = (RelativeLayout) findViewById(R.id.layout_my_info_bg);
        // color grid control
        cardBgGrid = (GridView) findViewById(R.id.card_bg_grid);


        //头像
        avatarImageView = (ImageView) findViewById(R.id.avatar);
        nickTextView = (TextView) findViewById(R.id.nike);
        sexTextView = (TextView) findViewById(R.id.sex);
        postTextView = (TextView) findViewById(R.id.post_text);
        companySubTextView = (TextView) findViewById(R.id.company_sub_text);
        companyTextView = (TextView) findViewById(R.id.company_text);
        birthdayTextView = (TextView) findViewById(R.id.birthday);
        phoneTextView = (TextView) findViewById(R.id.phone);
        addTextView = (TextView) findViewById(R.id.add_text);
        emailTextView = (TextView) findViewById(R.id.email);
        signatureTextView = (TextView) findViewById(R.id.signature_txt);
        nickLayout = findViewById(R.id.nick_layout);
        sexLayout = findViewById(R.id.sex_layout);
        postLayout = findViewById(R.id.post_layout);
        birthdayLayout = findViewById(R.id.birthday_layout);
        signatureLayout = findViewById(R.id.signature_layout);
        companyLayout = findViewById(R.id.company_layout);
        phoneLayout = findViewById(R.id.phone_layout);
        addLayout = findViewById(R.id.add_layout);
        emailLayout = findViewById(R.id.email_layout);

        // Background settings
        cardBgGrid.setOnItemClickListener(new CardPosClickListener(this));

        nickLayout.setOnClickListener(this);
        sexLayout.setOnClickListener(this);
        avatarImageView.setOnClickListener(this);
        postLayout.setOnClickListener(this);
        birthdayLayout.setOnClickListener(this);
        signatureLayout.setOnClickListener(this);
        companyLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        addLayout.setOnClickListener(this);
        emailLayout.setOnClickListener(this);

        // The views keep their layout defaults until this cache refresh answers and initData runs.
        CardManager.getInstance().setFootCardInfo(new ResultCallback() {
            @Override
            public void result(Object data) {
                initData();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PIMManager.getInstance().removeListener(this);
    }

    @Override
    public void recResult(int i, BaseResult object) {
        switch (i) {
            case 35:
                closeProgressDialog();
                break;
            // A 200 answer with a non-empty new_url stores the new avatar address in the cache
            // only; no view is redrawn here.
            case 44:
                closeProgressDialog();

                UpdateProfileResult update = (UpdateProfileResult) object;
                if (update != null && update.code == 200) {
                    if (!TextUtils.isEmpty(update.new_url)) {
                        CardManager.getInstance().footCardInfo.avatarUrl = update.new_url;
                    }
                }
                break;
            // The SDK signals success with 200 here, unlike the HTTP requests in this file, which
            // use 0; on success it refetches the profile and redraws.
            case 30:
                UpdateProfileResult updateProfile = (UpdateProfileResult) object;
                closeProgressDialog();
                if (updateProfile != null && updateProfile.code == 200) {//修改个人信息成功
                    PIMManager.getInstance().getUserService().GetMyProfile(CardManager.getInstance().toUserInfo());
                    initData();
                }
                break;
        }
    }

    /**
     * Saves a single personal information field
     *
     * @param isBirthday true saves the birthday, false saves the sex
     */
    public void saveProfileField(final boolean isBirthday) {
        // Sends exactly one field per request: the birthday from newBirthday, or the sex from
        // newSex. The dialog closes on any response. The cache is updated only on code 0, and the
        // views are not redrawn here.
        UserInfoRequest place = new UserInfoRequest();
        place.reqUserId = CardManager.getInstance().footCardInfo.userId;
        if (isBirthday) {
            place.birthDay = newBirthday;
        } else {
            place.sex = newSex;
        }

        place.send(new JsonArrayResponse(), new HttpTask.ResponseCallback() {
            @Override
            public void onResult(BaseResponse resp) {
                closeProgressDialog();
                if (resp.code == 0) {
                    if (isBirthday) {
                        // newBirthday and newSex are read again when the answer arrives, so any
                        // change to them in the meantime is what gets cached.
                        CardManager.getInstance().footCardInfo.birthday = newBirthday;
                    } else {
                        CardManager.getInstance().footCardInfo.sex = newSex;
                    }
                } else {
                    showToast(resp.message);
                }
            }
        });
    }

}
