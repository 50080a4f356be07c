/*
 * Binds a list of chat messages to three row layouts in a RecyclerView: the user's own messages,
 * other senders' messages and system notices. getItemViewType picks the layout from sender role
 * and id, onCreateViewHolder inflates it, and onBindViewHolder hands the row to mineDtatilWidth or
 * otherDtatilWidth. Those two switch on the message type code to show text, image, link, card,
 * location, file, video or voice content, and they wire click and long-press actions. For voice
 * playback through PJVM, each message's voicePlaying flag, a delayed Handler message and the PJVM
 * callback keep row animations in step. Binding reads the values passed to setData, setChatType,
 * setIsGroupChat and setHasBg, so these must be set before rows are bound.
 */
package com.gardevo.adapter;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;
import com.bumptech.glide.Glide;
import com.taldalia.sdk.ex_lib.PIMManager;
import com.taldalia.sdk.ex_lib.result_pack.PIMMsgInfo;
import com.taldalia.sdk.msg.ImageInfo;
import com.taldalia.sdk.util.LogUtil;
import com.elvovex.sdk.PJVM;
import com.gardevo.R;
import com.gardevo.activity.ActivityFileOpen;
import com.gardevo.activity.ActivityPlayVideo;
import com.gardevo.activity.AttributeCardFriendActivity;
import com.gardevo.activity.map.ActivityGaoDePosition;
import com.gardevo.application.ConfigPath;
import com.gardevo.inter.InterItemClick;
import com.gardevo.new_version.activity_chat_new.chat_utils.ToolMap;
import com.gardevo.util_ysy.http.config.ConfigAppInfo;
import com.gardevo.util_ysy.http.down_file.DownloadUtil;
import com.gardevo.util_ysy.http.http_base.PackHttpDown;
import app.util.DensityUtil;
import com.gardevo.utils.EmojiUtil;
import com.gardevo.utils.ToolDate;
import com.gardevo.utils.ToolFile;
import com.gardevo.widget.CircleImageView;
import com.gardevo.widget.PopWindow;
import com.gardevo.widget.ToolImageSc;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Marks image content that is not a server path. Tapping such an image shows a toast instead
     * of opening the viewer, and the emoticon action shows a failure toast instead of adding it.
     */
    public static final String REMOVE_URL_PRE = "<R>";
    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder and
     * onBindViewHolder. Each code selects one holder class, so the three values must stay
     * distinct.
     */
    private final int MINE = 0;
    private final int OTHER = 1;
    private final int SYSTEM = 2;

    private LayoutInflater inflater;
    /**
     * Holds the list given to setData by reference. A position captured in a click listener
     * indexes into this list when the listener fires, not when the row was bound.
     */
    private List<PIMMsgInfo> messageList;
    private Activity context;
    /**
     * Keeps only the most recently opened popup. Its menu handlers dismiss whatever this field
     * holds at click time.
     */
    private PopWindow popWindow;

    private InterItemClick listenerClick;

    /**
     * Compared with each message's senderId to decide whether a non-system message is shown as the
     * user's own.
     */
    private int mineId;
    /**
     * Image size limits in pixels. The constructor fills them from dp values, and changWidthHight
     * uses them.
     */
    private float imgMaxWidth = 0;
    private float imgMaxHight = 0;
    private float imgMinValue = 0;

    /**
     * Voice bubble width range in pixels, used by setMyVoiceLength.
     */
    private float voiceMaxW = 0;
    private float voiceMinW = 0;
    /**
     * When this is 1, own messages show a read or unread label taken from the message status. Any
     * other value hides the label.
     */
    private int chatType = 0;
    /**
     * Chooses between the two time text colors in each holder's setTimeColor.
     */
    private boolean hasBg=false;
    private Map<String, ImageInfo> widthHeightMap=new HashMap<String,ImageInfo>();

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    /**
     * Converts the size limits from dp to pixels once, so binding needs no density lookups. Images
     * get a 30 dp minimum, 108 dp maximum width and 192 dp maximum height; voice bubbles run from
     * 60 to 210 dp. The list starts empty, so getItemCount returns 0 until setData is called.
     * listenerClick may be null, because the delete actions check it before use.
     */
    public ChatAdapter(Activity context, int mineId, InterItemClick listenerClick) {
        this.context = context;
        this.mineId = mineId;
        this.inflater = LayoutInflater.from(context);
        messageList = new ArrayList<>();
        this.listenerClick = listenerClick;
        imgMinValue = DensityUtil.dp2px(context, 30.0F);
        imgMaxWidth = DensityUtil.dp2px(context, 108.0F);
        imgMaxHight = DensityUtil.dp2px(context, 192.0F);
        voiceMaxW = DensityUtil.dp2px(context, 210.0F);
        voiceMinW = DensityUtil.dp2px(context, 60.0F);
    }

    @Override
    public int getItemViewType(int position) {
        // Role checks come first, so a message with sender role 300 or 3 is a system row even when
        // its senderId equals mineId. Otherwise a senderId equal to mineId gives MINE and anything
        // else gives OTHER.
        PIMMsgInfo messageData = messageList.get(position);
        // System Message
        if (messageData.msg.senderRole == 300) {
            return SYSTEM;
        } else if (messageData.msg.senderRole == 3) {
            return SYSTEM;
        } else if (messageData.msg.senderRole != 3 && mineId == messageData.msg.senderId) {
            return MINE;
        } else {
            return OTHER;
        }
    }

    /**
     * Builds a thumbnail address from video content. A string wrapped in braces is parsed as JSON:
     * a non-empty "snapshoot" field is appended to the server prefix, otherwise the "video" field
     * is appended after ConfigPath.video. Any other string yields the prefix plus the raw content,
     * and so does JSON that fails to parse, because data is set before parsing. For example,
     * content "/v/a.mp4" gives the prefix followed by "/v/a.mp4".
     */
    public String getVideoImgPath(String json) {
        String data = "https://app.chat-host.example" + json;
        try {
            if (json.startsWith("{") && json.endsWith("}")) {
                JSONObject object = new JSONObject(json);
                String snapshoot = object.optString("snapshoot");
                if (TextUtils.isEmpty(snapshoot)) {
                    String video = object.optString("video");
                    data = "https://app.chat-host.example" + ConfigPath.video + video;
                } else {
                    data = "https://app.chat-host.example" + snapshoot;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Returns the "video" field of brace-wrapped JSON content, or the content unchanged otherwise.
     * On a parse error the content is also returned unchanged, because data is assigned before
     * parsing. optString returns an empty string for a missing field.
     */
    public String getVideoPath(String json) {
        String data = json;
        try {
            if (json.startsWith("{") && json.endsWith("}")) {
                JSONObject object = new JSONObject(json);
                data = object.optString("video");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Each view type gets its own layout and holder class. onBindViewHolder casts the holder back
     * by the same type, so this mapping and the one there must match.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == SYSTEM) {
            View view = inflater.inflate(R.layout.item_system, parent, false);
            return new SystemHolder(view);
        } else if (viewType == MINE) {
            View view = inflater.inflate(R.layout.item_mine, parent, false);
            return new MineHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_other, parent, false);
            return new OtherHolder(view);
        }
    }

    /**
     * Width grows linearly with seconds: the 150 dp gap between minimum and maximum is split into
     * 15 steps of 10 dp. For 5 seconds the width is 60 + 5 × 10 = 110 dp. For 20 seconds it would
     * be 260 dp, so it is capped at 210 dp. The method works on pixel values, so these dp figures
     * scale with screen density.
     */
    public void setMyVoiceLength(View view, int time) {
        float max = (voiceMaxW - voiceMinW);
        float min = max / 15;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        int i = (int) (voiceMinW + (min * time));
        if (i > voiceMaxW) {
            lp.width = (int) voiceMaxW;
        } else {
            lp.width = i;
        }
        view.setLayoutParams(lp);
    }

    public void setHasBg(boolean hasBg) {
        this.hasBg = hasBg;
    }

    /**
     * Each holder type fills its content first. The shared time header is then found through
     * findViewById(R.id.time), so all three layouts must contain a view with that id.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        final PIMMsgInfo messageData = messageList.get(pos);
        if (getItemViewType(pos) == MINE) {
            MineHolder mineHolder = (MineHolder) holder;
            // Called on every bind so a recycled row picks up the current background setting.
            mineHolder.setTimeColor(hasBg);
            mineDtatilWidth(mineHolder, pos, messageData);
        } else if (getItemViewType(pos) == OTHER) {
            OtherHolder otherHolder = (OtherHolder) holder;
            otherHolder.setTimeColor(hasBg);
            otherDtatilWidth(otherHolder, pos, messageData);
        } else if (getItemViewType(pos) == SYSTEM) {
            // A failure while filling a system row is printed and swallowed, leaving the row with
            // the text it showed before.
            try {
                SystemHolder systemHolder = (SystemHolder) holder;
                systemHolder.setTimeColor(hasBg);
                systemHolder.text.setText(messageData.msg.content);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Show the time only when it differs enough from the previous message
        if (pos > 0) {
            PIMMsgInfo nextMsgData = messageList.get(pos - 1);
            // The header appears when this message's timestamp exceeds the previous one's by more
            // than 60000000. Otherwise it is hidden explicitly, because a recycled row may still
            // show an earlier header. The timestamp is divided by 1000 before ToolDate formats it.
            if (messageData.msg.timestamp - nextMsgData.msg.timestamp > 60000000) {
                holder.itemView.findViewById(R.id.time).setVisibility(View.VISIBLE);
                TextView tv_time = ((TextView) holder.itemView.findViewById(R.id.time));
                String chatTime = ToolDate.getTimeChat(messageData.msg.timestamp / 1000);
                tv_time.setText(chatTime);
            } else {
                holder.itemView.findViewById(R.id.time).setVisibility(View.GONE);
            }
        } else if (pos == 0) {
            // The first row always shows its time, since it has no earlier message to compare
            // with.
            holder.itemView.findViewById(R.id.time).setVisibility(View.VISIBLE);
            TextView tv_time = ((TextView) holder.itemView.findViewById(R.id.time));
            String chatTime = ToolDate.getTimeChat(messageData.msg.timestamp / 1000);
            tv_time.setText(chatTime);
        } else {
            holder.itemView.findViewById(R.id.time).setVisibility(View.GONE);
        }
    }

    /**
     * Caches every view of the own-message layout once per holder. Binding only toggles visibility
     * and content, so each view looked up here must exist in item_mine.
     */
    class MineHolder extends RecyclerView.ViewHolder {
        public TextView time;
        public TextView text;
        public CircleImageView avatar;
        public ImageView image;
        public ImageView imageView;
        public TextView msg_black;

        TextView txtRead;

//        语音
        private View textVoiceMy;
        public ImageView playVoiceAnimMy;
        public TextView voiceTextRight;
        AnimationDrawable ani;
        public ProgressBar voice_my_progressBar;

        private View layoutMap;
        TextView mapText, mapAddress;
        ImageView gaoDeMapImage;

//        名片容器
        public View layout_idcard;
        CircleImageView user_avatar;
        TextView  usre_name,user_orgName;

        public View content_layout;
        public View layout_my_content;

        RelativeLayout layoutFile, layoutVideo;
        TextView fileName, fileSize,video_time;
        ImageView imageVideo,fileImage;
        ProgressBar sendMsgProgress;

        public MineHolder(View itemView) {
            super(itemView);

            sendMsgProgress = itemView.findViewById(R.id.sendMsgProgress);
            layoutFile = itemView.findViewById(R.id.layoutFile);
            fileImage = itemView.findViewById(R.id.fileImage);
            fileName = itemView.findViewById(R.id.fileName);
            fileSize = itemView.findViewById(R.id.fileSize);
            layoutVideo = itemView.findViewById(R.id.layoutVideo);
            imageVideo = itemView.findViewById(R.id.imageVideo);
            video_time = itemView.findViewById(R.id.video_time);
            txtRead = itemView.findViewById(R.id.txtRead);

            voice_my_progressBar = itemView.findViewById(R.id.voice_my_progressBar);

            content_layout = itemView.findViewById(R.id.content_layout);
            layout_my_content = itemView.findViewById(R.id.layout_my_content);

            msg_black = (TextView) itemView.findViewById(R.id.msg_black);
            time = (TextView) itemView.findViewById(R.id.time);
            text = (TextView) itemView.findViewById(R.id.text);
            avatar = (CircleImageView) itemView.findViewById(R.id.avatar);
            imageView = itemView.findViewById(R.id.msg_status);
            mapAddress = itemView.findViewById(R.id.mapAddress);

            image = (ImageView) itemView.findViewById(R.id.image);

            textVoiceMy = itemView.findViewById(R.id.textVoiceMy);
            playVoiceAnimMy = (ImageView) itemView.findViewById(R.id.playVoiceAnimMy);
            voiceTextRight = itemView.findViewById(R.id.voiceTextRight);

            layoutMap = itemView.findViewById(R.id.layoutMap);

            // The voice icon's drawable must be an AnimationDrawable, or this cast throws when the
            // holder is created. Binding starts and stops this same instance.
            ani = (AnimationDrawable) playVoiceAnimMy.getDrawable();
            mapText = itemView.findViewById(R.id.mapText);
            gaoDeMapImage = itemView.findViewById(R.id.gaoDeMapImage);
            layout_idcard = itemView.findViewById(R.id.layout_idcard);
            user_avatar = (CircleImageView) itemView.findViewById(R.id.user_avatar);
            usre_name = itemView.findViewById(R.id.usre_name);
            user_orgName = itemView.findViewById(R.id.user_orgName);
        }

        /**
         * Uses the alternative color for the time and the recall notice when the chat has a
         * background, and the normal color otherwise.
         */
        public void setTimeColor(boolean hasBg) {
            if (hasBg) {
                time.setTextColor(context.getResources().getColor(R.color.text_time));
                msg_black.setTextColor(context.getResources().getColor(R.color.text_time));
            } else {
                time.setTextColor(context.getResources().getColor(R.color.text_time_nor));
                msg_black.setTextColor(context.getResources().getColor(R.color.text_time_nor));
            }
        }
    }

    /**
     * Picks a file icon by extension, ignoring case. Only the listed extensions match; any other
     * name gets the unknown icon.
     */
    public int getResource(String name) {
        // Each check lowercases the name, so "Report.DOCX" gets the Word icon. A null name throws
        // at the first check.
        if (name.toLowerCase().endsWith(".txt")) {
            return R.mipmap.img_chat_txt;
        } else if (name.toLowerCase().endsWith(".doc") || name.toLowerCase().endsWith(".docx")) {
            return R.mipmap.img_chat_word;
        } else if (name.toLowerCase().endsWith(".xls") || name.toLowerCase().endsWith(".xlsx") || name.toLowerCase().endsWith(".xlsm")) {
            return R.mipmap.img_chat_excel;
        } else if (name.toLowerCase().endsWith(".ppt") || name.toLowerCase().endsWith(".pptx")) {
            return R.mipmap.img_chat_ppt;
        } else if (name.toLowerCase().endsWith(".rar") || name.toLowerCase().endsWith(".zip")) {
            return R.mipmap.img_chat_rar;
        } else {
            return R.mipmap.img_chat_unknow;
        }
    }

    /**
     * 根据远端文件地址获取文件资源名字
     */
    public String getResourceFileName(String remotePath) {
        // Keeps the last path segment and cuts it at the first dot, so "files/2/report.v2.pdf"
        // gives "report". With no dot, substring fails on index -1. The exception is printed and
        // the segment already extracted is returned, so "files/readme" gives "readme".
        try {
            String[] fileNames = remotePath.split("/");
            remotePath = fileNames[fileNames.length - 1];
            int afterPointIndex = remotePath.indexOf(".");
            remotePath = remotePath.substring(0, afterPointIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return remotePath;
    }

    /**
     * Fills an own-message row in a fixed order: recall state, read label, reset of every content
     * view to GONE, sending spinner, type-specific content, then long-press handlers and the
     * user's avatar. The reset must come before the type branch, because a recycled holder may
     * still show views from a message of another type.
     */
    private void mineDtatilWidth(final MineHolder mineHolder, final int position, final PIMMsgInfo msgInfo) {

        // Type 14 hides the content area and shows the recall notice instead. The type branch
        // below still runs and fills the hidden text view.
        if (msgInfo.msg.msgType == 14) {
            mineHolder.msg_black.setText("你撤回了一条消息");
            mineHolder.layout_my_content.setVisibility(View.GONE);
            mineHolder.msg_black.setVisibility(View.VISIBLE);
        } else {
            mineHolder.msg_black.setVisibility(View.GONE);
            mineHolder.layout_my_content.setVisibility(View.VISIBLE);
        }

        int duration=1;

        // Status 1 shows the unread label in blue and status 2 the read label in grey; any other
        // status hides the label. Outside chat type 1 the label is always hidden.
        if (chatType==1) {
            if (msgInfo.msg.status == 1) {
                mineHolder.txtRead.setText("未读");
                mineHolder.txtRead.setVisibility(View.VISIBLE);
                mineHolder.txtRead.setTextColor(context.getResources().getColor(R.color.color_blue));
            } else if (msgInfo.msg.status == 2){
                mineHolder.txtRead.setVisibility(View.VISIBLE);
                mineHolder.txtRead.setText("已读");
                mineHolder.txtRead.setTextColor(context.getResources().getColor(R.color.gray_c2c7cc));
            }else {
                mineHolder.txtRead.setVisibility(View.GONE);
            }
        }else {
            mineHolder.txtRead.setVisibility(View.GONE);
        }




        mineHolder.image.setVisibility(View.GONE);
        mineHolder.textVoiceMy.setVisibility(View.GONE);
        mineHolder.text.setVisibility(View.GONE);
        mineHolder.layoutMap.setVisibility(View.GONE);
        mineHolder.imageView.setVisibility(View.GONE);
        mineHolder.layout_idcard.setVisibility(View.GONE);
        mineHolder.layoutVideo.setVisibility(View.GONE);
        mineHolder.layoutFile.setVisibility(View.GONE);
        // A msgId ending in "sending" marks a message still in flight, so the progress spinner is
        // shown.
        if (msgInfo.msg.msgId.endsWith("sending")) {
            mineHolder.sendMsgProgress.setVisibility(View.VISIBLE);
        } else {
            mineHolder.sendMsgProgress.setVisibility(View.GONE);
        }

        if (msgInfo.msg.msgType == 2) {//图片

            mineHolder.image.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams lp = mineHolder.image.getLayoutParams();
            // changWidthHight supplies the size. If x is -1, the width becomes wrap-content,
            // bounded by the maximum and minimum image widths, with the computed height. Any other
            // point sets both dimensions directly.
            Point point = changWidthHight(msgInfo.msg.width, msgInfo.msg.height);
            if (point.x == -1) {
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                lp.height = point.y;
                mineHolder.image.setMaxWidth((int) imgMaxWidth);
                mineHolder.image.setMinimumWidth((int) imgMinValue);
            } else {
                lp.width = point.x;
                lp.height = point.y;
                mineHolder.image.setLayoutParams(lp);
            }

            String url = "https://app.chat-host.example" + msgInfo.msg.content;

            // Content with the "location" prefix is loaded from the remainder after that prefix is
            // stripped; other content is appended to the server prefix. For example,
            // "location/sdcard/p.jpg" loads "/sdcard/p.jpg".
            if(msgInfo.msg.content.startsWith("location")){
                url=msgInfo.msg.content.substring("location".length());

            }

            Glide.with(context).load(url)
                    .placeholder(R.mipmap.img_loading_pro)
                    .error(R.mipmap.img_loading_err)
                    .into(mineHolder.image);
            mineHolder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    long timestamp = System.currentTimeMillis();
                    // Taps open the viewer using the same address rules as the load above. The
                    // exception is content starting with REMOVE_URL_PRE, which shows a toast
                    // instead.
                    if (msgInfo.msg.content.startsWith("location"))  {
                        String onlineUrl=msgInfo.msg.content.substring("location".length());
                        ToolImageSc.toAcitivty(context, onlineUrl);
                    } else if (!msgInfo.msg.content.startsWith(REMOVE_URL_PRE)) {
                        ToolImageSc.toAcitivty(context, "https://app.chat-host.example" + msgInfo.msg.content);
                    } else {
                        Toast.makeText(context, "图片未加载完成。暂不支持放大", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else if (msgInfo.msg.msgType == 11) {
            mineHolder.image.setVisibility(View.VISIBLE);
            // Clearing Glide first cancels any pending load on a recycled holder, so an earlier
            // image cannot replace the link icon when it arrives.
            Glide.with(context).clear(mineHolder.image);
            mineHolder.image.setImageResource(R.mipmap.icon_url_lianjie);
            // Setting a new listener replaces the image-viewer listener that a recycled row may
            // still carry.
            mineHolder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        } else if (msgInfo.msg.msgType == 500) {
            // Type 500 content is JSON whose "type" field picks the inner layout: "15" shows a
            // contact card and "3" a location. Any other value leaves every content view hidden. A
            // parse failure is printed and the row stays empty.
            String json = msgInfo.msg.getContent();
            try {
                final JSONObject object = new JSONObject(json);
                String type = object.optString("type");
                if (type.equals("15")) {
                    JSONObject object1 = object.optJSONObject("content");
                    // The card avatar path passes through PackHttpDown.getPhoto before the server
                    // prefix and ConfigPath.avaEnd are added. Glide scales the result to 60 × 60.
                    String userPhoto = PackHttpDown.getPhoto(object1.optString("userPhoto"));
                    final String userName = object1.optString("frientUserName");
                    final String orgName = object1.optString("rootOrgName");
                    final String frientUserId = object1.optString("frientUserId");
                    mineHolder.layout_idcard.setVisibility(View.VISIBLE);

                    Glide.with(context).load("https://app.chat-host.example" + userPhoto + ConfigPath.avaEnd).placeholder(R.mipmap.default_man)
                            .error(R.mipmap.default_man).override(60, 60).into(mineHolder.user_avatar);
                    mineHolder.usre_name.setText("" + userName);
                    mineHolder.user_orgName.setText("" + orgName);
                    mineHolder.layout_idcard.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The click parses the message JSON again instead of reusing the
                            // values read at bind time. An empty id opens nothing. A non-numeric
                            // id makes Integer.parseInt throw, and the catch prints it.
                            try {
                                String json = msgInfo.msg.getContent();
                                JSONObject object = new JSONObject(json);
                                JSONObject object1 = object.optJSONObject("content");
                                String id = object1.optString("frientUserId");
                                if (!TextUtils.isEmpty(id)) {
                                    AttributeCardFriendActivity.toUserCardFriend(context,Integer.parseInt(id),true);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else if (type.equals("3")) {//位置
                    mineHolder.layoutMap.setVisibility(View.VISIBLE);
                    JSONObject object1 = object.optJSONObject("content");
                    // optDouble returns NaN for a missing coordinate, and that value is passed to
                    // both the map image and the map screen.
                    final double longitude = object1.optDouble("longitude");
                    final double latitude = object1.optDouble("latitude");
                    final String add = object1.optString("address");
                    final String name = object1.optString("name");
                    mineHolder.mapText.setText("" + name);
                    mineHolder.mapAddress.setText("" + add);
                    String path = ToolMap.getMapImgPath(new LatLng(latitude, longitude), name);
                    Glide.with(context).load(path).into(mineHolder.gaoDeMapImage);
                    // The map image and the whole map area both open the same location screen,
                    // with the name, address and coordinates captured at bind time.
                    mineHolder.gaoDeMapImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ActivityGaoDePosition.toGaoDeMep(context, name, add, latitude, longitude);
                        }
                    });

                    mineHolder.layoutMap.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ActivityGaoDePosition.toGaoDeMep(context, name, add, latitude, longitude);
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();

            }
        } else if (msgInfo.msg.msgType == 88) {
            LogUtil.i("znh_item", "@@@@@@@@@@@@@@ is map @@@@@@@@@@@@@@");
            // Type 88 only makes the map area visible; this branch sets no labels, image or
            // listener for it.
            mineHolder.layoutMap.setVisibility(View.VISIBLE);
        } else if (msgInfo.msg.msgType == 10) {//文件
            mineHolder.layoutFile.setVisibility(View.VISIBLE);
            // File content is JSON with "remote_path", "file_name" and "size". If parsing fails,
            // path stays the raw content and the icon is chosen from that.
            String path = msgInfo.msg.content;
            try {
                JSONObject object = new JSONObject(msgInfo.msg.content);
                path = object.optString("remote_path");
                String fileName = object.optString("file_name");
                mineHolder.fileName.setText(fileName);
                int size = object.optInt("size");
                // optInt gives 0 for a missing size, shown as "0 B". The number is printed without
                // any unit conversion.
                mineHolder.fileSize.setText(size + " B");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // getResource looks only at the extension of the remote path, not at the displayed
            // file name.
            mineHolder.fileImage.setImageResource(getResource(path));
            mineHolder.layoutFile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityFileOpen.openFromMessage(context, msgInfo.msg);
                }
            });
        } else if (msgInfo.msg.msgType == 6) {//视频
            LogUtil.i("znh_video", "@@@" + msgInfo.msg.content);
            mineHolder.layoutVideo.setVisibility(View.VISIBLE);

            // The thumbnail comes from getVideoImgPath unless the content has the "location"
            // prefix, in which case the remainder is used as it is. The same thumbnail is handed
            // to the player screen on tap.
            String p = getVideoImgPath(msgInfo.msg.content);
            if(msgInfo.msg.content.startsWith("location")){
                p=  msgInfo.msg.content.substring("location".length());
            }
            Glide.with(context).load(p).into(mineHolder.imageVideo);
            mineHolder.video_time.setText(changeTime(msgInfo.msg.duration));
            final String finalPathVideo = p;
            mineHolder.layoutVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityPlayVideo.startVideo(context, getVideoPath(msgInfo.msg.content), finalPathVideo);
                }
            });
        } else if (msgInfo.msg.msgType == 5) {//语音
            mineHolder.textVoiceMy.setVisibility(View.VISIBLE);
            // The duration field is divided by 1000 with integer division and floored at 1, so
            // 2500 shows 2 and 800 shows 1. The same seconds value sets the bubble width.
            duration = msgInfo.msg.duration;
            duration = duration / 1000;
            if (duration == 0) {
                duration = 1;
            }

            // A msgId starting with "loading" swaps the play icon for a spinner.
            if (msgInfo.msg.msgId.startsWith("loading")) {
                mineHolder.voice_my_progressBar.setVisibility(View.VISIBLE);
                mineHolder.playVoiceAnimMy.setVisibility(View.GONE);
            } else {
                mineHolder.playVoiceAnimMy.setVisibility(View.VISIBLE);
                mineHolder.voice_my_progressBar.setVisibility(View.GONE);
            }
            mineHolder.voiceTextRight.setText(duration + "\"");
            setMyVoiceLength(mineHolder.textVoiceMy, duration);

            // The animation follows the voicePlaying flag stored on the message, not on the
            // holder. A row rebound after scrolling or notifyItemChanged therefore shows the right
            // state.
            if (!msgInfo.voicePlaying) {
                mineHolder.ani.stop();
            } else {
                mineHolder.ani.start();
            }

        } else {
            // Any type not matched above, including recalled type 14, is shown as text, with emoji
            // codes replaced by EmojiUtil.
            mineHolder.text.setText(EmojiUtil.replaceStrInText(context, msgInfo.msg.content));
            mineHolder.text.setVisibility(View.VISIBLE);
        }
        // The long-press handlers are attached for every message type. Views left GONE by the type
        // branch receive no touches, so their handlers never fire. For recalled messages the
        // handler returns false at once and opens no menu.
        mineHolder.image.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (msgInfo.msg.msgType == 14) {
                    return false;
                }
                // The popup's record entry is hidden before it is shown, leaving the single
                // age-labelled action.
                popWindow = new PopWindow(context, R.layout.pop_msg_img_msg);
                TextView mDelete = (TextView) popWindow.getView().findViewById(R.id.delete_msg);
                TextView mDeleteRecord = (TextView) popWindow.getView().findViewById(R.id.delete_msg_record_img);
                mDeleteRecord.setVisibility(View.GONE);
                long time = messageList.get(position).msg.timestamp / 1000;
                LogUtil.i("znh_adapter_time", "" + time + "      " + (System.currentTimeMillis() - 3 * 60 * 1000));
                // The label comes from comparing the stored timestamp divided by 1000 with the
                // current time in milliseconds minus 180000. A larger value gives the recall label
                // and a smaller one the delete label. Either way the click reports
                // clickPos(position, 0), and the listener decides what happens.
                if (time > (System.currentTimeMillis() - (3 * 60 * 1000))) {
                    mDelete.setText("撤回");
                } else {
                    mDelete.setText("删除");
                }
                popWindow.setBackgroundDrawable(new BitmapDrawable());
                popWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                popWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                popWindow.setOutsideTouchable(true);
                // The popup is centred over content_layout, moved left by half of 60 dp. It is
                // raised by the anchor's height plus 35 dp, so it sits above the bubble rather
                // than below it.
                popWindow.showAsDropDown(
                        mineHolder.layout_my_content,
                        mineHolder.content_layout.getLeft() + (mineHolder.content_layout.getWidth() / 2) - (DensityUtil.dp2px(context, 60) / 2),
                        -(mineHolder.layout_my_content.getBottom() - mineHolder.layout_my_content.getTop()) - DensityUtil.dp2px(context, 35));
                mDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popWindow.dismiss();
                        if (listenerClick != null) {
                            listenerClick.clickPos(position, 0);
                        }
                    }
                });
                mDeleteRecord.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popWindow.dismiss();
                        PIMMsgInfo mi = messageList.get(position);

                        if (!msgInfo.msg.content.startsWith(REMOVE_URL_PRE)) {
                            // Adds the message content as a custom emoticon through the PIM user
                            // service. Content carrying REMOVE_URL_PRE gets a failure toast
                            // instead.
                            PIMManager.getInstance().getUserService().AddCustomEmoticon(mi.msg.content);
                        } else {
                            if (!msgInfo.msg.msgId.endsWith("failure")) {
                                Toast.makeText(context, "表情加入失败", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, "表情加入失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
                // Returning false reports the long press as not consumed to the view system.
                return false;
            }
        });
        // Tapping a playing voice message stops it. Tapping an idle one plays the local copy if it
        // exists, or downloads it first. Only a Play result of 0 marks the message as playing,
        // starts the animation and schedules the stop timer.
        mineHolder.textVoiceMy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (msgInfo.voicePlaying) {
                    msgInfo.voicePlaying = false;
                    mineHolder.ani.stop();
                    PJVM.PlayStop();
                } else {
                    String url = msgInfo.msg.content;
                    String[] split = url.split("/");
                    String path = ToolFile.getVoiceRoot(context);
                    // The local file name is the last segment of the content path, stored under
                    // ToolFile.getVoiceRoot. For example, content "/voice/7/a1.amr" maps to that
                    // root plus "a1.amr".
                    String resourcePath = path + split[split.length - 1];
                    if (new File(resourcePath).exists()) {
                        PJVM.LoadVoiceMessage(resourcePath);
                        PJVM.PlaySpeakerON((AudioManager) context.getSystemService(Context.AUDIO_SERVICE), true);
                        int i = PJVM.Play(callback);
                        if (i == 0) {
                            playVideoTimeChack(msgInfo.msg.duration);
                            msgInfo.voicePlaying = true;
                            mineHolder.ani.start();
                        }
                    } else {
                        // The download is saved under the same folder and name that the existence
                        // check uses, so the next tap finds the file locally.
                        DownloadUtil.get().download("https://app.chat-host.example" + msgInfo.msg.content,
                                path,
                                split[split.length - 1],
                                new DownloadUtil.OnDownloadListener() {
                                    @Override
                                    public void onDownloadSuccess(File file) {
                                        // Repeats the local playback steps with the downloaded
                                        // file's path.
                                        PJVM.LoadVoiceMessage(file.getPath());
                                        PJVM.PlaySpeakerON((AudioManager) context.getSystemService(Context.AUDIO_SERVICE), true);
                                        int i = PJVM.Play(callback);
                                        if (i == 0) {
                                            playVideoTimeChack(msgInfo.msg.duration);
                                            msgInfo.voicePlaying = true;
                                            mineHolder.ani.start();
                                        }
                                    }

                                    @Override
                                    public void onDownloading(int progress) {

                                    }

                                    @Override
                                    public void onDownloadFailed(Exception e) {

                                    }
                                });
                    }
                }
            }
        });
        mineHolder.textVoiceMy.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (msgInfo.msg.msgType == 14) {
                    return false;
                }
                // The voice menu uses the recall/delete popup without a copy action; its label
                // rule and placement match the image menu.
                popWindow = new PopWindow(context, R.layout.pop_msg_reblack_msg);
                TextView mDelete = (TextView) popWindow.getView().findViewById(R.id.delete_msg);
                long time = messageList.get(position).msg.timestamp / 1000;
                LogUtil.i("znh_adapter_time", "" + time + "      " + (System.currentTimeMillis() - 3 * 60 * 1000));
                if (time > (System.currentTimeMillis() - (3 * 60 * 1000))) {
                    mDelete.setText("撤回");
                } else {
                    mDelete.setText("删除");
                }
                popWindow.setBackgroundDrawable(new BitmapDrawable());
                popWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                popWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                popWindow.setOutsideTouchable(true);
                popWindow.showAsDropDown(
                        mineHolder.layout_my_content,
                        mineHolder.content_layout.getLeft() + (mineHolder.content_layout.getWidth() / 2) - (DensityUtil.dp2px(context, 60) / 2),
                        -(mineHolder.layout_my_content.getBottom() - mineHolder.layout_my_content.getTop()) - DensityUtil.dp2px(context, 35));
                mDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popWindow.dismiss();
                        if (listenerClick != null) {
                            listenerClick.clickPos(position, 0);
                        }
                    }
                });
                return false;
            }
        });
        mineHolder.text.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (msgInfo.msg.msgType == 14) {
                    return false;
                }
                popWindow = new PopWindow(context, R.layout.pop_msg_reblack_msg);
                TextView mDelete = (TextView) popWindow.getView().findViewById(R.id.delete_msg);
                // The text menu adds a copy entry next to recall/delete.
                TextView text_copy_box_pop = (TextView) popWindow.getView().findViewById(R.id.text_copy_box_pop);
                long time = messageList.get(position).msg.timestamp / 1000;
                LogUtil.i("znh_adapter_time", "" + time + "      " + (System.currentTimeMillis() - 3 * 60 * 1000));
                if (time > (System.currentTimeMillis() - (3 * 60 * 1000))) {
                    mDelete.setText("撤回");
                } else {
                    mDelete.setText("删除");
                }
                popWindow.setBackgroundDrawable(new BitmapDrawable());
                popWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                popWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                popWindow.setOutsideTouchable(true);
                popWindow.showAsDropDown(
                        mineHolder.layout_my_content,
                        mineHolder.content_layout.getLeft() + (mineHolder.content_layout.getWidth() / 2) - (DensityUtil.dp2px(context, 60) / 2),
                        -(mineHolder.layout_my_content.getBottom() - mineHolder.layout_my_content.getTop()) - DensityUtil.dp2px(context, 35));
                mDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popWindow.dismiss();
                        if (listenerClick != null) {
                            listenerClick.clickPos(position, 0);
                        }
                    }
                });
                text_copy_box_pop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popWindow.dismiss();
                        // Copies the trimmed text the view displays, which is the emoji-processed
                        // text rather than the raw content.
                        String str = mineHolder.text.getText().toString().trim();
                        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setText(str);
                        Toast.makeText(context, "复制完成", Toast.LENGTH_SHORT).show();
                    }
                });
                return false;
            }
        });

        // Every own row takes the avatar from the stored user info, not from the message.
        Glide.with(context).load("https://app.chat-host.example" + ConfigAppInfo.getInstance().getUserInfo().userPhoto + ConfigPath.avaEnd)
                .placeholder(R.mipmap.default_female)
                .error(R.mipmap.default_man)
                .override(60, 60)
                .into(mineHolder.avatar);
    }

    /**
     * Splits a count into hours, minutes and seconds, pads each to two digits and joins them as
     * "HH:MM.SS", with a colon then a dot. For example, 3725 gives 1 hour with 125 left, then 2
     * minutes and 5 seconds, so "01:02.05". Hours above 99 print all their digits.
     */
    public String changeTime(int time) {
        int hour = 0;
        int minute = 0;
        int second = 0;

        hour = time / (60 * 60);
        time = time - hour * 60 * 60;
        minute = time / 60;
        time = time - minute * 60;
        second = time;

        String hourStr = "00:";
        String minuteStr = "00.";
        String secondStr = "00.";

        if (hour > 9) {
            hourStr = hour + ":";
        } else {
            hourStr = "0" + hour + ":";
        }

        if (minute > 9) {
            minuteStr = minute + ".";
        } else {
            minuteStr = "0" + minute + ".";
        }

        if (second > 9) {
            secondStr = second + "";
        } else {
            secondStr = "0" + second + "";
        }
        return hourStr + minuteStr + secondStr;
    }

    /**
     * Mirrors MineHolder for item_other. It adds the sender name and a differently named content
     * root, and has no read label or sending spinner.
     */
    class OtherHolder extends RecyclerView.ViewHolder {
  public ProgressBar voice_other_progressBar;

        public View content_layout;
        public View layout_content_root;
        public TextView msg_black;
        public TextView name;
        public TextView time;
        public TextView text;
        public CircleImageView avatar;
        public ImageView image;
        public ImageView imageView;

        //        语音
        public View textVoiceTa;
        public TextView voiceTextLeft;
        public ImageView playVoiceAnimTa;
        public AnimationDrawable ani;

        private View layoutMap;
        TextView mapText, mapAddress;

//        名片容器
        public View layout_idcard;
        CircleImageView user_avatar;
        TextView  usre_name,user_orgName;

        RelativeLayout layoutFile, layoutVideo;
        TextView fileName, fileSize,video_time;
        ImageView imageVideo;
       ImageView gaoDeMapImage,fileImage;


        public OtherHolder(View itemView) {
            super(itemView);

            layoutFile = itemView.findViewById(R.id.layoutFile);
            fileImage = itemView.findViewById(R.id.fileImage);
            fileName = itemView.findViewById(R.id.fileName);
            fileSize = itemView.findViewById(R.id.fileSize);
            gaoDeMapImage = itemView.findViewById(R.id.gaoDeMapImage);
            layoutVideo = itemView.findViewById(R.id.layoutVideo);
            imageVideo = itemView.findViewById(R.id.imageVideo);
            video_time = itemView.findViewById(R.id.video_time);

            voice_other_progressBar = itemView.findViewById(R.id.voice_other_progressBar);

            content_layout = itemView.findViewById(R.id.content_layout);
            layout_content_root = itemView.findViewById(R.id.layout_content_root);
            msg_black = (TextView) itemView.findViewById(R.id.msg_black);
            name = (TextView) itemView.findViewById(R.id.name);
            time = (TextView) itemView.findViewById(R.id.time);
            text = (TextView) itemView.findViewById(R.id.text);
            avatar = (CircleImageView) itemView.findViewById(R.id.avatar);
            image = (ImageView) itemView.findViewById(R.id.image);
            imageView = itemView.findViewById(R.id.msg_status);

            textVoiceTa = itemView.findViewById(R.id.textVoiceTa);
            playVoiceAnimTa = (ImageView) itemView.findViewById(R.id.playVoiceAnimTa);
            voiceTextLeft = (TextView) itemView.findViewById(R.id.voiceTextLeft);

            layoutMap = itemView.findViewById(R.id.layoutMap);

            // Same AnimationDrawable requirement as in MineHolder.
            ani = (AnimationDrawable) playVoiceAnimTa.getDrawable();

            mapText = itemView.findViewById(R.id.mapText);
            mapAddress = itemView.findViewById(R.id.mapAddress);
            layout_idcard = itemView.findViewById(R.id.layout_idcard);
            user_avatar = (CircleImageView) itemView.findViewById(R.id.user_avatar);
            usre_name = itemView.findViewById(R.id.usre_name);
            user_orgName = itemView.findViewById(R.id.user_orgName);
        }

        public void setTimeColor(boolean hasBg) {
            if (hasBg) {
                time.setTextColor(context.getResources().getColor(R.color.text_time));
                msg_black.setTextColor(context.getResources().getColor(R.color.text_time));
            } else {
                time.setTextColor(context.getResources().getColor(R.color.text_time_nor));
                msg_black.setTextColor(context.getResources().getColor(R.color.text_time_nor));
            }
        }
    }

    /**
     * Holds only the notice text and time. setTimeColor colors both with the same color pair the
     * other holders use.
     */
    class SystemHolder extends RecyclerView.ViewHolder {
        public TextView time;
        public TextView text;

        public SystemHolder(View itemView) {
            super(itemView);

            text = (TextView) itemView.findViewById(R.id.text);
            time = (TextView) itemView.findViewById(R.id.time);
        }

        public void setTimeColor(boolean hasBg) {
            if (hasBg) {
                time.setTextColor(context.getResources().getColor(R.color.text_time));
                text.setTextColor(context.getResources().getColor(R.color.text_time));
            } else {
                time.setTextColor(context.getResources().getColor(R.color.text_time_nor));
                text.setTextColor(context.getResources().getColor(R.color.text_time_nor));
            }
        }
    }

    /**
     * Fills a received-message row: sender name, recall notice and sender avatar come first. Then
     * it runs the same reset and type branch as own rows, with differences in image addresses,
     * menus and voice storage.
     */
    private void otherDtatilWidth(final OtherHolder otherHolder, final int position, final PIMMsgInfo msgInfo) {
        otherHolder.name.setText(msgInfo.msg.senderName);
        // isGroupChat is read at bind time, so a change through setIsGroupChat shows only on rows
        // bound afterwards.
        if (isGroupChat) {
            otherHolder.name.setVisibility(View.VISIBLE);
        } else {
            otherHolder.name.setVisibility(View.GONE);
        }
        if (msgInfo.msg.msgType == 14) {
            otherHolder.msg_black.setText("\"" + msgInfo.msg.senderName + "\"撤回了一条消息");
            otherHolder.layout_content_root.setVisibility(View.GONE);
            otherHolder.msg_black.setVisibility(View.VISIBLE);
        } else {
            otherHolder.msg_black.setVisibility(View.GONE);
            otherHolder.layout_content_root.setVisibility(View.VISIBLE);
        }
        // The sender avatar is built from msg.senderPic plus ConfigPath.avaEnd. Only a placeholder
        // is set, with no error image.
        Glide.with(context).load("https://app.chat-host.example" + msgInfo.msg.senderPic + ConfigPath.avaEnd)
                .placeholder(R.mipmap.default_man).into(otherHolder.avatar);

        // Tapping the avatar opens the sender's user card through toUserDetail.
        otherHolder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toUserDetail(msgInfo);
            }
        });
        otherHolder.textVoiceTa.setVisibility(View.GONE);
        otherHolder.imageView.setVisibility(View.GONE);
        otherHolder.image.setVisibility(View.GONE);
        otherHolder.text.setVisibility(View.GONE);
        otherHolder.layoutMap.setVisibility(View.GONE);
        otherHolder.layout_idcard.setVisibility(View.GONE);
        otherHolder.layoutVideo.setVisibility(View.GONE);
        otherHolder.layoutFile.setVisibility(View.GONE);
        if (msgInfo.msg.msgType == 2) {//图片
            otherHolder.image.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams lp = otherHolder.image.getLayoutParams();
            Point point = changWidthHight(msgInfo.msg.width, msgInfo.msg.height);
            if (point.x == -1) {
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                lp.height = point.y;
                otherHolder.image.setMaxWidth((int) imgMaxWidth);
                otherHolder.image.setMinimumWidth((int) imgMinValue);
            } else {
                lp.width = point.x;
                lp.height = point.y;
                otherHolder.image.setLayoutParams(lp);
            }
            // Received images always use the server prefix plus content; the "location" prefix is
            // not treated specially here.
            final String url = "https://app.chat-host.example" + msgInfo.msg.content;
            Glide.with(context).load(url)
                    .placeholder(R.mipmap.img_loading_pro)
                    .error(R.mipmap.img_loading_err)
                    .into(otherHolder.image);

            otherHolder.image.setOnClickListener(new View.OnClickListener() {
                long timestamp = 0;

                @Override
                public void onClick(View view) {
                    if (!msgInfo.msg.content.startsWith(REMOVE_URL_PRE))
                        ToolImageSc.toAcitivty(context, "https://app.chat-host.example" + msgInfo.msg.content);
                    else
                        Toast.makeText(context, "图片未加载完成。暂不支持放大", Toast.LENGTH_SHORT).show();
                }
            });
            otherHolder.image.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (msgInfo.msg.msgType == 14) {
                        return false;
                    }
                    // This popup sets its single action's label to the emoticon label and then
                    // hides it before showing.
                    popWindow = new PopWindow(context, R.layout.pop_msg_reblack_msg);
                    TextView mDelete = (TextView) popWindow.getView().findViewById(R.id.delete_msg);
                    mDelete.setText("加入表情");
                    mDelete.setVisibility(View.GONE);

                    popWindow.setBackgroundDrawable(new BitmapDrawable());
                    popWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                    popWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                    popWindow.setOutsideTouchable(true);
                    // Anchored to the image itself rather than the content root. The offsets use
                    // the same centring and 35 dp lift as the own-message menus.
                    popWindow.showAsDropDown(
                            otherHolder.image,
                            otherHolder.content_layout.getLeft() + (otherHolder.content_layout.getWidth() / 2) - (DensityUtil.dp2px(context, 60) / 2),
                            -(otherHolder.image.getBottom() - otherHolder.image.getTop()) - DensityUtil.dp2px(context, 35));
                    mDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            popWindow.dismiss();
                            PIMMsgInfo mi = messageList.get(position);
                            if (!msgInfo.msg.content.startsWith(REMOVE_URL_PRE))
                                PIMManager.getInstance().getUserService().AddCustomEmoticon(mi.msg.content);
                            else {
                                if (!msgInfo.msg.msgId.endsWith("failure")) {
                                    Toast.makeText(context, "表情加入失败", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(context, "表情加入失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
                    return false;
                }
            });
        } else if (msgInfo.msg.msgType == 11) {//网页
            otherHolder.image.setVisibility(View.VISIBLE);
            // As in own rows, clearing Glide keeps a late image load from covering the link icon.
            Glide.with(context).clear(otherHolder.image);
            otherHolder.image.setImageResource(R.mipmap.icon_url_lianjie);
            otherHolder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        } else if (msgInfo.msg.msgType == 500) {
            String json = msgInfo.msg.getContent();
            try {
                final JSONObject object = new JSONObject(json);
                String type = object.optString("type");
                if (type.equals("15")) {
                    JSONObject object1 = object.optJSONObject("content");
                    String userPhoto = PackHttpDown.getPhoto(object1.optString("userPhoto"));
                    final String userName = object1.optString("frientUserName");
                    final String orgName = object1.optString("rootOrgName");
                    final String frientUserId = object1.optString("frientUserId");
                    otherHolder.layout_idcard.setVisibility(View.VISIBLE);
                    // Unlike the own-row card, no 60 × 60 override is applied to this avatar.
                    Glide.with(context).load("https://app.chat-host.example" + userPhoto + ConfigPath.avaEnd).placeholder(R.mipmap.default_man).error(R.mipmap.default_man)
                            .into(otherHolder.user_avatar);
                    otherHolder.usre_name.setText("" + userName);
                    otherHolder.user_orgName.setText("" + orgName);
                    otherHolder.layout_idcard.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                String json = msgInfo.msg.getContent();
                                JSONObject object = new JSONObject(json);
                                JSONObject object1 = object.optJSONObject("content");
                                String id = object1.optString("frientUserId");
                                if (!TextUtils.isEmpty(id)) {
                                    AttributeCardFriendActivity.toUserCardFriend(context,Integer.parseInt(id),true);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else if (type.equals("3")) {//位置
                    otherHolder.layoutMap.setVisibility(View.VISIBLE);
                    JSONObject object1 = object.optJSONObject("content");
                    final double longitude = object1.optDouble("longitude");
                    final double latitude = object1.optDouble("latitude");
                    final String add = object1.optString("address");
                    final String name = object1.optString("name");
                    LogUtil.i("znh_location", "" + latitude + "    " + longitude);
                    otherHolder.mapText.setText("" + name);
                    otherHolder.mapAddress.setText("" + add);
                    String path = ToolMap.getMapImgPath(new LatLng(latitude, longitude), name);
                    Glide.with(context).load(path).into(otherHolder.gaoDeMapImage);
                    otherHolder.gaoDeMapImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ActivityGaoDePosition.toGaoDeMep(context, name, add, latitude, longitude);
                        }
                    });
                    otherHolder.layoutMap.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ActivityGaoDePosition.toGaoDeMep(context, name, add, latitude, longitude);
                        }
                    });

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (msgInfo.msg.msgType == 88) {//收到位置消息
            // Only makes the map area visible, as in own rows.
            otherHolder.layoutMap.setVisibility(View.VISIBLE);
        } else if (msgInfo.msg.msgType == 10) {//接受到的文件
            otherHolder.layoutFile.setVisibility(View.VISIBLE);
            String path = msgInfo.msg.content;
            try {
                JSONObject object = new JSONObject(msgInfo.msg.content);
                path = object.optString("remote_path");
                String fileName = object.optString("file_name");
                // A missing file name falls back to the unknown-file label. The size is shown as
                // given, in bytes.
                if (TextUtils.isEmpty(fileName)) {
                    fileName = "未知文件";
                }
                otherHolder.fileName.setText(fileName);
                int size = object.optInt("size");
                otherHolder.fileSize.setText(size + " B");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            otherHolder.fileImage.setImageResource(getResource(path));
            otherHolder.layoutFile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityFileOpen.openFromMessage(context, msgInfo.msg);
                }
            });
        } else if (msgInfo.msg.msgType == 6) {//接受到的视频

            otherHolder.layoutVideo.setVisibility(View.VISIBLE);
            // Unlike own rows, the thumbnail here always comes from getVideoImgPath.
            otherHolder.video_time.setText(changeTime(msgInfo.msg.duration));
            final String pathVideo = getVideoImgPath(msgInfo.msg.content);
            Glide.with(context).load(pathVideo).into(otherHolder.imageVideo);
            otherHolder.layoutVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityPlayVideo.startVideo(context, getVideoPath(msgInfo.msg.content), pathVideo);
                }
            });
        } else if (msgInfo.msg.msgType == 5) {//接受到的语音

            otherHolder.textVoiceTa.setVisibility(View.VISIBLE);
            // Same seconds conversion as own voice rows: integer division by 1000, with a minimum
            // of 1.
            int duration = msgInfo.msg.duration;
            duration = duration / 1000;
            if (duration == 0) {
                duration = 1;
            }
            otherHolder.voiceTextLeft.setText(duration + "\"");

            if (msgInfo.msg.msgId.startsWith("loading")) {
                otherHolder.voice_other_progressBar.setVisibility(View.VISIBLE);
                otherHolder.playVoiceAnimTa.setVisibility(View.GONE);
            } else {
                otherHolder.playVoiceAnimTa.setVisibility(View.VISIBLE);
                otherHolder.voice_other_progressBar.setVisibility(View.GONE);
            }
            // Received bubbles reuse setMyVoiceLength, so they follow the same width scale.
            setMyVoiceLength(otherHolder.textVoiceTa, duration);
            if (!msgInfo.voicePlaying) {
                otherHolder.ani.stop();
            } else {
                otherHolder.ani.start();
            }
        } else {
            // Unmatched types are logged with their type and content, then shown as
            // emoji-processed text.
            LogUtil.i("znh_chat", "type" + msgInfo.msg.msgType + "   " + msgInfo.msg.content);
            otherHolder.text.setVisibility(View.VISIBLE);
            otherHolder.text.setText(EmojiUtil.replaceStrInText(context, msgInfo.msg.content));
        }
        otherHolder.textVoiceTa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (msgInfo.voicePlaying) {
                    msgInfo.voicePlaying = false;
                    otherHolder.ani.stop();
                    PJVM.PlayStop();
                } else {
                    String url = msgInfo.msg.content;
                    String[] split = url.split("/");
                    String lastName = split[split.length - 1];
                    String packName = context.getPackageName();
                    // Received voice files are stored under external storage, in a folder named
                    // after the package, not under ToolFile.getVoiceRoot. Own and received clips
                    // therefore live in different folders. For example, package "x.y" and content
                    // ending "b2.amr" give "<external>/x.y/b2.amr".
                    String path = Environment.getExternalStorageDirectory().getPath() + "/" + packName + "/";
                    String resourcePath = path + lastName;
                    if (new File(resourcePath).exists()) {
                        PJVM.LoadVoiceMessage(resourcePath);
                        PJVM.PlaySpeakerON((AudioManager) context.getSystemService(Context.AUDIO_SERVICE), true);
                        int i = PJVM.Play(callback);
                        if (i == 0) {
                            playVideoTimeChack(msgInfo.msg.duration);
                            msgInfo.voicePlaying = true;
                            otherHolder.ani.start();
                        }
                    } else {//文件不存在
                        DownloadUtil.get().download("https://app.chat-host.example" + msgInfo.msg.content,
                                path,
                                split[split.length - 1],
                                new DownloadUtil.OnDownloadListener() {
                                    @Override
                                    public void onDownloadSuccess(File file) {
                                        PJVM.LoadVoiceMessage(file.getPath());
                                        PJVM.PlaySpeakerON((AudioManager) context.getSystemService(Context.AUDIO_SERVICE), true);
                                        int i = PJVM.Play(callback);
                                        if (i == 0) {
                                            playVideoTimeChack(msgInfo.msg.duration);
                                            msgInfo.voicePlaying = true;
                                            otherHolder.ani.start();
                                        }
                                    }

                                    @Override
                                    public void onDownloading(int progress) {

                                    }

                                    @Override
                                    public void onDownloadFailed(Exception e) {

                                    }
                                });
                    }
                }
            }
        });
    }

    /**
     * Schedules the stop timer. Any pending stop message is removed first, so only the latest
     * playback has a timer, then message 0 is posted after time milliseconds. Callers pass the raw
     * duration field. A zero or negative duration schedules nothing, so playback then ends only
     * through the callback or a second tap.
     */
    private void playVideoTimeChack(long time) {
        if (time > 0) {
            handlerVoiceTime.removeMessages(0);
            handlerVoiceTime.sendEmptyMessageDelayed(0, time);
        }
    }

    /**
     * The no-argument Handler is bound to the looper of the thread that creates the adapter. When
     * the timer fires, it clears the first message marked as playing, rebinds that row so its
     * animation stops, stops playback and exits. Later flagged messages are left alone.
     */
    private Handler handlerVoiceTime = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            for (int i = 0; i < messageList.size(); i++) {
                if (messageList.get(i).voicePlaying) {
                    messageList.get(i).voicePlaying = false;
                    ChatAdapter.this.notifyItemChanged(i);
                    PJVM.PlayStop();
                    break;
                }
            }
        }
    };

    /**
     * Passed to each PJVM.Play call. A playback break unloads the clip and stops playback. It then
     * clears the first playing flag and refreshes that row, the same way the timer path does.
     */
    private PJVM.PJVMCallback callback = new PJVM.PJVMCallback() {
        @Override
        public void OnPlayBreakNotify() {
            PJVM.UnLoadVoiceMessage();
            PJVM.PlayStop();
            for (int i = 0; i < messageList.size(); i++) {
                if (messageList.get(i).voicePlaying) {
                    messageList.get(i).voicePlaying = false;
                    ChatAdapter.this.notifyItemChanged(i);
                    break;
                }
            }
        }

        @Override
        public void OnRecordBreakNotify() {
        }

        @Override
        public void OnVolumeNotify(int volume) {
        }
    };

    /**
     * Opens the sender's card with the sender id, true and 1223 as passed.
     */
    private void toUserDetail(PIMMsgInfo pimMsgInfo) {
        AttributeCardFriendActivity.toUserCardFriend(context, pimMsgInfo.msg.senderId, true, 1223);
    }

    /**
     * Stores the caller's list itself, so later changes to it show up when rows are bound. The
     * adapter sends no change notification here, so the caller must notify it.
     */
    public void setData(final List<PIMMsgInfo> messageList) {
        this.messageList = messageList;
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows.
        return messageList.size();
    }


    private boolean isGroupChat = false;

    public void setIsGroupChat(boolean isGroupChat) {
        this.isGroupChat = isGroupChat;
    }

    /**
     * Fits an image into the imgMaxWidth by imgMaxHight box while keeping its aspect ratio. A zero
     * height returns the full box whatever the width. A width above the maximum is scaled down to
     * it, with the height scaled alike but kept at least imgMinValue. Then a height above the
     * maximum is scaled down, with imgMinValue as the width floor. At density 1, 216×100 gives
     * 108×50, 100×400 gives 48×192 and 40×800 gives 30×192.
     */
    public Point changWidthHight(int width, int hight) {
        if (hight == 0 && hight == 0) {
            int w = (int) imgMaxWidth;
            int h = (int) imgMaxHight;
            Point point = new Point();
            point.x = w;
            point.y = h;
            return point;
        }
        int w;
        int h;

        // A width of -1 with a height within the limit passes through unchanged. The bind code
        // treats that -1 as wrap-content.
        w = width;
        h = hight;
        if (w > imgMaxWidth) {
            float bl = w / imgMaxWidth;
            float v = h / bl;
            if (v < imgMinValue) {
                h = (int) imgMinValue;
            } else {
                h = (int) v;
            }
            w = (int) imgMaxWidth;
        }
        if (h > imgMaxHight) {
            float bl = h / imgMaxHight;
            float v = w / bl;
            // If the width would fall below the minimum after scaling, it is raised to the minimum
            // and the height pinned to the maximum, so the ratio is not kept.
            if (v < imgMinValue) {
                h = (int) imgMaxHight;
                w = (int) imgMinValue;
            } else {
                h = (int) imgMaxHight;
                w = (int) v;
            }
        }
        Point point = new Point();
        point.y = h;
        point.x = w;
        return point;
    }

    /**
     * Downloads the image at url, decodes it fully to read its size, recycles the bitmap and
     * returns {width, height}. It does network I/O on the calling thread, so it must not run on
     * the main thread. The finally block closes the stream and disconnects even when an exception
     * propagates. If the data cannot be decoded, decodeStream returns null and getWidth throws.
     */
    public static int[] getImgWH(String url) throws Exception {
        URL myFileUrl = null;
        Bitmap bitmap = null;
        InputStream is = null;
        HttpURLConnection conn = null;
        myFileUrl = new URL(url);
        conn = (HttpURLConnection) myFileUrl.openConnection();
        try {
            conn.setDoInput(true);
            conn.connect();
            is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            int[] wh = {bitmap.getWidth(), bitmap.getHeight()};
            bitmap.recycle();
            return wh;
        } finally {
            if (is != null) {
                is.close();
            }
            conn.disconnect();
        }
    }


}
