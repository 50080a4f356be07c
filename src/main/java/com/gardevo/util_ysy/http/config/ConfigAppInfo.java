/*
 * Holds app-wide session state in one lazily created shared instance: the login token, the current
 * user's profile, the IM login listener and the chosen business-card style. The token and card
 * style are mirrored to preferences so they survive restarts, while the profile is refreshed from
 * the server through getServiceUserInfo. reflushInfoCard then fills a card view from a user
 * record, using the stored card style to pick colors, icons and background.
 */
package com.gardevo.util_ysy.http.config;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.taldalia.sdk.ex_lib.PIMManager;
import com.taldalia.sdk.util.LogUtil;
import com.gardevo.R;
import com.gardevo.activity.ActivityZCode;
import com.gardevo.activity.MyDetailActivity;
import com.gardevo.application.Constant;
import com.gardevo.application.ConfigPath;
import com.gardevo.application.interface_app.InterFaceLoginIM;
import com.gardevo.inter.IntenerGetConfig;
import com.gardevo.util_ysy.http.http_base.HttpRunable;
import com.gardevo.util_ysy.http.http_base.PackHttpDown;
import com.gardevo.util_ysy.http.search_Friend_info.ItemUserInfo;
import com.gardevo.util_ysy.http.search_my_info.PackSearchMyInfoDown;
import com.gardevo.util_ysy.http.search_my_info.PackSearchMyInfoUp;
import com.gardevo.utils.PreferencesUtil;
import com.gardevo.widget.CircleImageView;

import app.businesscard.ServerUrls;

public class ConfigAppInfo {
    /**
     * Created on the first getInstance call; the constructor is private, so every caller shares
     * this one object.
     */
    private static ConfigAppInfo instance;
    public int systemId = 0;// 未选
    public boolean hasNewFriend = false;// 是否有新朋友
    public boolean chagneOrg = false;// 标记是否从切换名片到聊天
    public String token = "";
    /**
     * Not reassigned anywhere in this class; setUserInfo hands new data to this object's own
     * setUserInfo, so a reference taken from getUserInfo is the object that receives it.
     */
    private ItemUserInfo userInfo = new ItemUserInfo();
    /**
     * True while a profile request is in flight, so that overlapping getServiceUserInfo calls do
     * not start a second request.
     */
    private boolean isLoadingUserInfo = false;// 是否正在加载用户信息
    /**
     * Kept so other code can fetch it through getLoginListener after loginIm or initIm stores it.
     */
    private InterFaceLoginIM loginImListener = null;

    public int deleteId;
    /**
     * Selected card style. reflushInfoCard handles 0 through 7 and treats any other value like 1
     * for the background. It is loaded from preferences at construction and written back by
     * setCardPos.
     */
    public int cardPos = 0;

    /**
     * The saved card style is read here, with 0 when none was saved.
     */
    private ConfigAppInfo() {
        cardPos = PreferencesUtil.getIntAttr("card_pos", 0);
    }

    /**
     * Synchronized so two threads calling at once cannot both see null and build separate
     * instances.
     */
    public static synchronized ConfigAppInfo getInstance() {
        if (instance == null) {
            instance = new ConfigAppInfo();
        }

        return instance;
    }

    public ItemUserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * Fetches the current user's profile from the server and reports success through listener.
     * While a fetch is running, a repeated call returns at once and its listener is never called.
     */
    public void getServiceUserInfo(final IntenerGetConfig listener) {
        if (isLoadingUserInfo) {
            return;
        }
        this.isLoadingUserInfo = true;

        new PackSearchMyInfoUp().start(new PackSearchMyInfoDown(), new HttpRunable.HttpListener() {
            @Override
            public void result(PackHttpDown packHttpDown) {
                // Cleared before the result is checked, so both success and failure allow the next
                // call to fetch again.
                isLoadingUserInfo = false;
                PackSearchMyInfoDown down = (PackSearchMyInfoDown) packHttpDown;
                if (down.code == 0) {
                    // Stored before the listener runs, so a listener reading getUserInfo sees the
                    // new profile. A code of 0 counts as success; any other code reports false and
                    // leaves the stored profile as it was.
                    ConfigAppInfo.getInstance().setUserInfo(down.userInfo);
                    listener.result(true);
                } else {
                    listener.result(false);
                }

            }
        });
    }

    /**
     * 保存到本地
     *
     * @param tokenId
     */
    public void saveTokenId(String tokenId) {
        // Kept in memory and in preferences under the key token, where getSaveToken reads it back.
        this.token = tokenId;
        PreferencesUtil.setStringAttr("token", tokenId);
    }

    /**
     * Reloads the token from preferences and overwrites the in-memory copy, so a value set on the
     * field directly is replaced by the saved one.
     */
    public String getSaveToken() {
        token = PreferencesUtil.getStringAttr("token");
        return token;
    }

    public void setUserInfo(ItemUserInfo userInfo) {
        this.userInfo.setUserInfo(userInfo);
    }

    public InterFaceLoginIM getLoginListener() {
        return loginImListener;
    }

    /**
     * Stores the listener, then calls the IM client's Login with the device type, online status
     * and the fixed string invite. The returned code is logged along with the token.
     */
    public void loginIm(String userId, String loginToken, InterFaceLoginIM loginImListener) {
        this.loginImListener = loginImListener;

        int code = PIMManager.getInstance().getClientService().Login(userId,
                loginToken, Constant.DevTypeAndroid, "invite", Constant.StatusOnline, true);
        LogUtil.i("znh_login", "@@@@@@=" + code + "   " + loginToken);

        // For the return code -100, the listener's loginSucc is called at once with true and an
        // empty message; any other code only leaves the listener stored.
        if (code == -100) {
            this.loginImListener.loginSucc(true, "");
        }
    }

    /**
     * Stores the listener for getLoginListener and requests the IM pre-login configuration; this
     * method calls no listener itself.
     */
    public void initIm(InterFaceLoginIM loginImListener) {
        this.loginImListener = loginImListener;
        LogUtil.i("znh_login", "GetPreLoginConfig start");
        PIMManager.getInstance().getClientService().GetPreLoginConfig();
    }

    public void setDeleteId(int deleteId) {
        this.deleteId = deleteId;
    }


    /**
     * Persisted so the constructor restores the style on the next start; cards already shown
     * change only when reflushInfoCard runs again.
     */
    public void setCardPos(int pos) {
        this.cardPos = pos;
        PreferencesUtil.setIntAttr("card_pos", pos);
    }

    public int getCardPos() {
        return cardPos;
    }

    /**
     * Fills a card view with userinfo, showing the QR code button and edit mark and setting the
     * click targets only when isMy is true. The stored card style picks one of two themes: styles
     * 0 and 1 use dark text and dark icons, and any other value uses white text and icons. The
     * background image is chosen separately from the theme.
     */
    public void reflushInfoCard(final Context context, View item, final ItemUserInfo userinfo, boolean isMy) {
        int pos = ConfigAppInfo.getInstance().getCardPos();
        LinearLayout layoutEmail = (LinearLayout) item.findViewById(R.id.layoutEmail);
        LinearLayout layoutCity = (LinearLayout) item.findViewById(R.id.layoutCity);
        ImageView ivBg = (ImageView) item.findViewById(R.id.idBackground);
        ImageView zCode = (ImageView) item.findViewById(R.id.my_code);
        ImageView icon_red_edt_flag = (ImageView) item.findViewById(R.id.edt_flag);
        ImageView icon_logo = (ImageView) item.findViewById(R.id.orgLogo);
        TextView tvCompany = (TextView) item.findViewById(R.id.user_in_root_name);

        TextView tvTitle = (TextView) item.findViewById(R.id.name);
        TextView tvSubTitle = (TextView) item.findViewById(R.id.account);

        CircleImageView civAvatar = (CircleImageView) item.findViewById(R.id.avatar);

        ImageView icon_phone = (ImageView) item.findViewById(R.id.icon_phont);
        TextView tvPhone = (TextView) item.findViewById(R.id.invite_num); // 用户电话

        ImageView iconEmail = (ImageView) item.findViewById(R.id.icon_email);
        TextView tvEmail = (TextView) item.findViewById(R.id.txt_email); // 用户邮箱

        ImageView iconCity = (ImageView) item.findViewById(R.id.icon_city);
        TextView tvCity = (TextView) item.findViewById(R.id.city);

        View titleLine = (View) item.findViewById(R.id.title_line);
        // On the user's own card, the whole card opens the detail screen and the QR code opens the
        // code screen with the user id.
        if (isMy) {
            zCode.setVisibility(View.VISIBLE);
            icon_red_edt_flag.setVisibility(View.VISIBLE);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent myInfo = new Intent(context, MyDetailActivity.class);
                    context.startActivity(myInfo);
                }
            });
            zCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(context, ActivityZCode.class);
                    i.putExtra("id", userinfo.userId);
                    context.startActivity(i);
                }
            });
        } else {
            // Only hides the QR code and edit mark; no click listeners are set in this branch.
            zCode.setVisibility(View.GONE);
            icon_red_edt_flag.setVisibility(View.GONE);
        }

        tvCompany.setText(userinfo.rootOrgName);
        // A non-empty nickname wins over the real name. Appending an empty string, here and below,
        // turns a null field into the text null.
        if (!TextUtils.isEmpty(userinfo.nickName)) {
            tvTitle.setText(userinfo.nickName + "");
        } else {
            tvTitle.setText(userinfo.userName + "");
        }
        tvSubTitle.setText(userinfo.orgName + "");
        // The avatar URL is the app host, the stored photo path and the avatar suffix joined
        // together; the default image shows as a placeholder while it loads.
        Glide.with(context).load(ServerUrls.appHost + userinfo.userPhoto + ConfigPath.avaEnd).
                placeholder(R.mipmap.default_female).into(civAvatar);

        tvPhone.setText(userinfo.tel + "");

        // An empty or null email hides the whole row and clears its text, so no earlier value
        // remains in the hidden view; the address row below follows the same rule.
        if (TextUtils.isEmpty(userinfo.email)) {
            layoutEmail.setVisibility(View.GONE);
            tvEmail.setText("");
        } else {
            layoutEmail.setVisibility(View.VISIBLE);
            tvEmail.setText(userinfo.email + "");

        }
        if (TextUtils.isEmpty(userinfo.address)) {
            tvCity.setText("");
            layoutCity.setVisibility(View.GONE);
        } else {
            layoutCity.setVisibility(View.VISIBLE);
            tvCity.setText(userinfo.address + "");

        }


        // Example: style 0 or 1 gives gray contact text, dark titles and the blue fallback logo,
        // while style 5 takes the else branch with white text and the white fallback logo.
        if (pos == 1 || pos == 0) {
            tvPhone.setTextColor(context.getResources().getColor(R.color.text_gray));
            tvEmail.setTextColor(context.getResources().getColor(R.color.text_gray));
            tvCity.setTextColor(context.getResources().getColor(R.color.text_gray));
            tvSubTitle.setTextColor(context.getResources().getColor(R.color.text_34393f));
            tvTitle.setTextColor(context.getResources().getColor(R.color.text_34393f));
            tvCompany.setTextColor(context.getResources().getColor(R.color.text_34393f));
            titleLine.setBackgroundColor(context.getResources().getColor(R.color.gray_line_new_other_while));

            // The error image stands in when the organization logo cannot be loaded, and it is
            // chosen to match the theme.
            Glide.with(context).load(ServerUrls.appHost + userinfo.rootOrgPhoto).
                    error(R.mipmap.icon_logo_card_blue).into(icon_logo);

            icon_phone.setImageResource(R.mipmap.icon_business_card_number);
            iconEmail.setImageResource(R.mipmap.icon_business_card_mailbox);
            iconCity.setImageResource(R.mipmap.icon_business_card_position);
            zCode.setImageResource(R.mipmap.icon_z_code_bleak);
        } else {
            zCode.setImageResource(R.mipmap.icon_z_code_while);
            tvPhone.setTextColor(context.getResources().getColor(R.color.t_while));
            tvEmail.setTextColor(context.getResources().getColor(R.color.t_while));
            tvCity.setTextColor(context.getResources().getColor(R.color.t_while));
            tvSubTitle.setTextColor(context.getResources().getColor(R.color.t_while));
            tvTitle.setTextColor(context.getResources().getColor(R.color.t_while));
            tvCompany.setTextColor(context.getResources().getColor(R.color.t_while));

            Glide.with(context).load(ServerUrls.appHost + userinfo.rootOrgPhoto).
                    error(R.mipmap.icon_logo_card_while).into(icon_logo);

            titleLine.setBackgroundColor(context.getResources().getColor(R.color.gray_line_new));

            icon_phone.setImageResource(R.mipmap.icon_phone_while);
            iconEmail.setImageResource(R.mipmap.icon_email_while);
            iconCity.setImageResource(R.mipmap.icon_location_while);
        }
        // Styles 1 to 7 map to their own background image, and 0 or any other value falls to image
        // 1. So style 0 shares both the dark theme and background 1 with style 1, while style 9
        // gets white text on background 1.
        if (pos == 1) {
            ivBg.setBackgroundResource(R.mipmap.bg_image_card_1);
        } else if (pos == 2) {
            ivBg.setBackgroundResource(R.mipmap.bg_image_card_2);
        } else if (pos == 3) {
            ivBg.setBackgroundResource(R.mipmap.bg_image_card_3);
        } else if (pos == 4) {
            ivBg.setBackgroundResource(R.mipmap.bg_image_card_4);
        } else if (pos == 5) {
            ivBg.setBackgroundResource(R.mipmap.bg_image_card_5);
        } else if (pos == 6) {
            ivBg.setBackgroundResource(R.mipmap.bg_image_card_6);
        } else if (pos == 7) {
            ivBg.setBackgroundResource(R.mipmap.bg_image_card_7);
        } else {
            ivBg.setBackgroundResource(R.mipmap.bg_image_card_1);
        }
    }
}
