/*
 * Keeps one shared card record for the signed-in user, refreshes it from the server and draws
 * cards into a layout. getInstance lazily creates the single instance. Its constructor reads the
 * saved background style from shared preferences, so PJIMApplication.instance must already exist.
 * syncCardInfo sends a GroupListRequest and, on code 0, copies the response into cardInfo through
 * setCardInfo before reporting success to its callback; a sync started while another is pending
 * returns without calling its callback. bindCard fills a card layout from any FriendInfo. It picks
 * click actions by whether the card is the viewer's own, and picks colours, icons and background
 * from the shared cardStyle. login hands credentials to the SDK client service and reports success
 * only for two specific return codes.
 */
package app.businesscard;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldalia.sdk.ex_lib.PIMManager;
import com.taldalia.sdk.user.UserInfo;
import com.taldalia.sdk.util.LogUtil;
import com.gardevo.R;
import com.gardevo.activity.activity_chat_img.ActivitySingleImageView;
import com.gardevo.activity.activity_user_detail.ActivityMyDetail;
import com.gardevo.activity.activity_zcode.ActivityZCode;
import com.gardevo.application.Constant;
import com.gardevo.application.PJIMApplication;

import app.util.PrefsUtils;
import api.base.BaseResponse;
import api.base.HttpTask.ResponseCallback;
import app.friend.FriendInfo;
import app.groupDetail.GroupDetailResponse;
import app.groupDetail.GroupListRequest;
import app.util.callback.ResultCallback;
import app.util.callback.ResultCallback2;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Glide;

public class CardManager {
    public boolean hasLoaded = false;
    /**
     * Starts empty; setToken updates it and also saves it under the key "token" through
     * PrefsUtils.
     */
    public String token = "";
    public int cardMode;
    /**
     * The aliases below are all bound to this object when the manager is built. setCardInfo
     * mutates it in place rather than replacing it, so every alias and any reference held
     * elsewhere sees the new values.
     */
    public FriendInfo cardInfo = new FriendInfo();
    // the same card object under the names the screens read
    public FriendInfo userInfo = cardInfo;
    public FriendInfo userCardInfo = cardInfo;
    public FriendInfo footCardInfo = cardInfo;
    public boolean watermarkOn = false;
    public boolean secureScreen = false;
    public String watermarkText = "";
    public boolean loggedIn;
    /**
     * True while a GroupListRequest is outstanding. It is cleared in the response callback
     * whatever the code, so a failed response also lets later syncs run.
     */
    public boolean syncing = false;

    //名片背景样式，保存在 card_pos
    public int cardStyle = 0;

    /**
     * Null until the first getInstance call creates it.
     */
    public static CardManager instance;

    /**
     * Restores the background style from the private "com.yousuyun" preference file, defaulting to
     * 0 when "card_pos" was never written. It fails if PJIMApplication.instance is not yet set.
     */
    public CardManager() {
        SharedPreferences sp = PJIMApplication.instance.getSharedPreferences("com.yousuyun", Context.MODE_PRIVATE);
        cardStyle = sp.getInt("card_pos", 0);
    }

    /**
     * Synchronized so that two threads racing on the first call cannot each construct a manager.
     */
    public synchronized static CardManager getInstance() {
        if (instance == null) {
            instance = new CardManager();
        }
        return instance;
    }

    /**
     * Builds a fresh SDK UserInfo from the current card. uid comes from getUid, so it is -1 when
     * userId is not a number; name, nick and picture URL are taken as they stand.
     */
    public UserInfo toUserInfo() {
        UserInfo user = new UserInfo();
        user.uid = getUid();
        user.name = cardInfo.userName;
        user.nick = cardInfo.nickName;
        user.picUrl = cardInfo.userPhotoUrl;
        return user;
    }

    /**
     * Parses userId as a decimal int. A null, empty or non-numeric value throws inside the try,
     * which is caught and printed, leaving -1. For example, "1024" gives 1024 and "abc" gives -1.
     */
    public int getUid() {
        int uid = -1;
        if (cardInfo != null) {
            try {
                uid = Integer.parseInt(cardInfo.userId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return uid;
    }

    public FriendInfo getCardInfo() {
        return cardInfo;
    }

    /**
     * getUserId and getSenderId both just return getUid.
     */
    public int getUserId() {
        return getUid();
    }

    public int getSenderId() {
        return getUid();
    }

    /**
     * setFootCardInfo and loadCardInfo take no card; each only starts syncCardInfo with the given
     * callback.
     */
    public void setFootCardInfo(ResultCallback callback) {
        syncCardInfo(callback);
    }

    public void loadCardInfo(ResultCallback callback) {
        syncCardInfo(callback);
    }

    /**
     * Starts one server refresh of the card and returns at once. The callback runs later with true
     * after the response data has been copied into cardInfo, or with false for a non-zero code.
     * The callback is dereferenced on every response, so callers pass one.
     */
    public void syncCardInfo(final ResultCallback callback) {
        // While an earlier request is pending, the call is dropped and its callback is never
        // invoked.
        if (syncing) return;
        syncing = true;
        new GroupListRequest()
                .send(new GroupDetailResponse(), new ResponseCallback() {
                    @Override
                    public void onResult(BaseResponse response) {
                        // Cleared before the code is checked, so the next sync can start whether
                        // or not this one succeeded.
                        syncing = false;
                        GroupDetailResponse rsp = (GroupDetailResponse) response;
                        // Only code 0 counts as success; any other code leaves cardInfo untouched.
                        if (rsp.code == 0) {
                            // Writes into the singleton's card, which is this object only when
                            // this manager came from getInstance.
                            CardManager.getInstance().setCardInfo(rsp.info);
                            callback.result(true);
                        } else {
                            callback.result(false);
                        }
                    }
                });
    }

    /**
     * Keeps the token in memory and persists it in the same step.
     */
    public void setToken(String token) {
        this.token = token;
        PrefsUtils.saveString("token", token);
    }

    /**
     * Copies each listed field from card onto the existing cardInfo instead of assigning a new
     * object, so userInfo, userCardInfo and footCardInfo keep pointing at the updated data. A null
     * card changes nothing, and any field not listed here keeps its old value.
     */
    public void setCardInfo(FriendInfo card) {
        FriendInfo info = cardInfo;
        if (card != null) {
            info.importantFlag = card.importantFlag;
            info.friendUserName = card.friendUserName;
            info.friendType = card.friendType;
            info.createTime = card.createTime;
            info.sex = card.sex;
            info.parentUserId = card.parentUserId;
            info.numSegment = card.numSegment;
            info.remark = card.remark;
            info.tel = card.tel;
            info.userPhotoUrl = card.userPhotoUrl;
            info.password = card.password;
            info.isDel = card.isDel;
            info.area = card.area;
            info.postName = card.postName;
            info.nickName = card.nickName;
            info.orgCode = card.orgCode;
            info.userId = card.userId;
            info.userName = card.userName;
            info.isValidate = card.isValidate;
            info.userCode = card.userCode;
            info.updateTime = card.updateTime;
            info.rootOrgName = card.rootOrgName;
            info.qrCode = card.qrCode;
            info.birthDay = card.birthDay;
            info.orgName = card.orgName;
            info.postId = card.postId;
            info.address = card.address;
            info.email = card.email;
            info.myGroupVersion = card.myGroupVersion;
            info.rootOrg = card.rootOrg;
            info.rootOrgPhotoUrl = card.rootOrgPhotoUrl;
            info.friendUser = card.friendUser;
            info.friendUserId = card.friendUserId;
            info.friendId = card.friendId;
            info.uid = card.uid;
            info.name = card.name;
            info.nickname = card.nickname;
            info.nickAlias = card.nickAlias;
            info.account = card.account;
            info.phone = card.phone;
            info.avatarUrl = card.avatarUrl;
            info.avatar = card.avatar;
            info.icon = card.icon;
            info.headIcon = card.headIcon;
            info.userIcon = card.userIcon;
            info.noticeData = card.noticeData;
            info.groupName = card.groupName;
            info.remarkName = card.remarkName;
            info.checkInfo = card.checkInfo;
            info.checkInfoFlag = card.checkInfoFlag;
            info.qrPath = card.qrPath;
            info.signature = card.signature;
            info.value = card.value;
            info.extra = card.extra;
            info.userPhoto = card.userPhoto;
            info.birthday = card.birthday;
            info.company = card.company;
            info.companySub = card.companySub;
            info.post = card.post;
        }
    }

    /**
     * Holds the callback from the most recent login call; each call overwrites it.
     */
    public ResultCallback2 loginCallback = null;

    /**
     * Calls the SDK Login synchronously with the Android device type, the online status and the
     * fixed "invite" argument, then logs the return code with the name. Only the codes -100 and
     * 331 make it call the callback, with true and an empty message. For any other code the
     * callback is not invoked from here.
     */
    public void login(final String name, String pwd, ResultCallback2 callback) {
        loginCallback = callback;
        int result = PIMManager.getInstance().getClientService().Login(name, pwd, Constant.DevTypeAndroid, "invite", Constant.StatusOnline, true);
        LogUtil.i("card_login", "@@@@@@=" + result + "   " + name);
        if (result == -100 || result == 331) {
            loginCallback.onResult(true, "");
        }
    }


    /**
     * Binds with test false, so tapping the avatar opens the full-size photo.
     */
    public void bindCard(Context context, View imgCard, FriendInfo friend, boolean your) {
        bindCard(context, imgCard, friend, your, false);
    }

    /**
     * Fills a card layout with friend's data. When your is true the card counts as the viewer's
     * own: the QR code and edit flag are shown, and taps open the detail and QR screens. test only
     * suppresses the avatar click. Colours, icons, the logo fallback and the background follow the
     * shared cardStyle rather than a parameter.
     */
    public void bindCard(Context context, View imgCard, FriendInfo friend, boolean your, boolean test) {
        // Read from the singleton, so every card drawn uses the one saved style.
        int style = CardManager.getInstance().cardStyle;

        // Every view is looked up inside imgCard, so the layout passed in must contain each of
        // these ids.
        LinearLayout email_bg = (LinearLayout) imgCard.findViewById(R.id.layoutEmail);
        LinearLayout city_bg = (LinearLayout) imgCard.findViewById(R.id.layoutCity);
        ImageView back = (ImageView) imgCard.findViewById(R.id.idBackground);
        ImageView my_code = (ImageView) imgCard.findViewById(R.id.my_code);
        ImageView desc = (ImageView) imgCard.findViewById(R.id.edt_flag);
        ImageView imageView = (ImageView) imgCard.findViewById(R.id.orgLogo);
        TextView tvPartName = (TextView) imgCard.findViewById(R.id.user_in_root_name);
        TextView tvNick = (TextView) imgCard.findViewById(R.id.name);
        TextView tvRole = (TextView) imgCard.findViewById(R.id.account);
        ImageView avatar = (ImageView) imgCard.findViewById(R.id.avatar);
        ImageView icon_phont = (ImageView) imgCard.findViewById(R.id.icon_phont);
        TextView tvPhone = (TextView) imgCard.findViewById(R.id.invite_num);
        ImageView icon_email = (ImageView) imgCard.findViewById(R.id.icon_email);
        TextView tvEmail = (TextView) imgCard.findViewById(R.id.txt_email);
        ImageView icon_city = (ImageView) imgCard.findViewById(R.id.icon_city);
        TextView tvAddr = (TextView) imgCard.findViewById(R.id.city);
        View title_line = imgCard.findViewById(R.id.title_line);

        if (your) {//自己的名片
            my_code.setVisibility(View.VISIBLE);
            desc.setVisibility(View.VISIBLE);
            // Only the own-card branch sets these listeners. The other branch just hides the two
            // views and attaches no listeners.
            imgCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ActivityMyDetail.class);
                    context.startActivity(intent);
                }
            });
            my_code.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ActivityZCode.class);
                    // Passes the userId string as the "id" extra for the QR code screen.
                    intent.putExtra("id", friend.userId);
                    context.startActivity(intent);
                }
            });
        } else {//别人的名片
            my_code.setVisibility(View.GONE);
            desc.setVisibility(View.GONE);
        }
        tvPartName.setText(friend.rootOrgName);
        // Shows userName when it is non-empty, otherwise nickName.
        if (!TextUtils.isEmpty(friend.userName)) {
            tvNick.setText("" + friend.userName);
        } else {
            tvNick.setText("" + friend.nickName);
        }

        // The role line shows the organisation name.
        StringBuilder sb = new StringBuilder();
        sb.append(friend.orgName);
        tvRole.setText(sb.toString());
        // The avatar URL is appHost plus the relative photo path, with the same "?_ps_=80_80"
        // suffix that buildThumbUrl appends. The image is cropped to a circle, and a default
        // picture shows while it loads.
        Glide.with(context).load(ServerUrls.appHost + friend.userPhotoUrl + "?_ps_=80_80")
                .placeholder(R.mipmap.default_female)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(avatar);
        // The click opens the photo URL without the size suffix.
        if (!test) {
            avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = ServerUrls.appHost + friend.userPhotoUrl;
                    ActivitySingleImageView.start(context, url);
                }
            });
        }
        sb = new StringBuilder();
        sb.append(friend.tel);
        tvPhone.setText(sb.toString());
        // Empty email or address hides the whole row and also clears its text; a non-empty value
        // shows the row again.
        if (TextUtils.isEmpty(friend.email)) {
            email_bg.setVisibility(View.GONE);
            tvEmail.setText("");
        } else {
            email_bg.setVisibility(View.VISIBLE);
            tvEmail.setText("" + friend.email);
        }
        if (TextUtils.isEmpty(friend.address)) {
            tvAddr.setText("");
            city_bg.setVisibility(View.GONE);
        } else {
            city_bg.setVisibility(View.VISIBLE);
            tvAddr.setText("" + friend.address);
        }

        //深色字体
        if (style == 1 || style == 0) {
            // Styles 0 and 1 use dark text, dark icons and the blue logo fallback. Every other
            // value, unknown ones included, takes the white branch below.
            tvPhone.setTextColor(context.getResources().getColor(R.color.text_gray));
            tvEmail.setTextColor(context.getResources().getColor(R.color.text_gray));
            tvAddr.setTextColor(context.getResources().getColor(R.color.text_gray));
            tvRole.setTextColor(context.getResources().getColor(R.color.text_34393f));
            tvNick.setTextColor(context.getResources().getColor(R.color.text_34393f));
            tvPartName.setTextColor(context.getResources().getColor(R.color.text_34393f));
            title_line.setBackgroundColor(context.getResources().getColor(R.color.gray_line_new_other_while));
            icon_phont.setImageResource(R.mipmap.icon_business_card_number);
            icon_email.setImageResource(R.mipmap.icon_business_card_mailbox);
            icon_city.setImageResource(R.mipmap.icon_business_card_position);
            // The organisation logo loads from appHost plus rootOrgPhotoUrl; on failure the
            // style's fallback logo is shown.
            Glide.with(context).load(ServerUrls.appHost + friend.rootOrgPhotoUrl)
                    .error(R.mipmap.icon_logo_card_blue)
                    .into(imageView);
            my_code.setImageResource(R.mipmap.icon_z_code_bleak);
        } else { //白色字体
            tvPhone.setTextColor(context.getResources().getColor(R.color.t_while));
            tvEmail.setTextColor(context.getResources().getColor(R.color.t_while));
            tvAddr.setTextColor(context.getResources().getColor(R.color.t_while));
            tvRole.setTextColor(context.getResources().getColor(R.color.t_while));
            tvNick.setTextColor(context.getResources().getColor(R.color.t_while));
            tvPartName.setTextColor(context.getResources().getColor(R.color.t_while));
            title_line.setBackgroundColor(context.getResources().getColor(R.color.gray_line_new));
            icon_phont.setImageResource(R.mipmap.icon_phone_while);
            icon_email.setImageResource(R.mipmap.icon_email_while);
            icon_city.setImageResource(R.mipmap.icon_location_while);
            Glide.with(context).load(ServerUrls.appHost + friend.rootOrgPhotoUrl)
                    .error(R.mipmap.icon_logo_card_while)
                    .into(imageView);
            my_code.setImageResource(R.mipmap.icon_z_code_while);
        }
        //背景样式
        switch (style) {
            case 1:
                back.setBackgroundResource(R.mipmap.bg_image_card_1);
                break;
            case 2:
                back.setBackgroundResource(R.mipmap.bg_image_card_2);
                break;
            case 3:
                back.setBackgroundResource(R.mipmap.bg_image_card_3);
                break;
            case 4:
                back.setBackgroundResource(R.mipmap.bg_image_card_4);
                break;
            case 5:
                back.setBackgroundResource(R.mipmap.bg_image_card_5);
                break;
            case 6:
                back.setBackgroundResource(R.mipmap.bg_image_card_6);
                break;
            case 7:
                back.setBackgroundResource(R.mipmap.bg_image_card_7);
                break;
            // Style 0 and any out-of-range value get background 1. For example, style 9 gets
            // background 1 but white text from the branch above.
            default:
                back.setBackgroundResource(R.mipmap.bg_image_card_1);
                break;
        }
    }
}
