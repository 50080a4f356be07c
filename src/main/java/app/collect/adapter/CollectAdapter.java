/*
 * Binds a list of favorites to a RecyclerView: row 0 is a header grid backed by
 * CollectTypeAdapter, and each later row shows items[position - 1] with a layout chosen by parsing
 * the item's type string as a view type. onCreateViewHolder and onBindViewHolder must agree on
 * that mapping, because bind casts the holder to the class that create returned for the same type.
 * Each row's checkbox writes into FavoriteItem.checked and is shown only while editMode is set,
 * and taps open screens through per-type listeners. A long press saves the items index in
 * selectedPosition and shows a reusable popup whose actions PopupActionForwarder reports to
 * itemListener; header grid taps reach itemListener with status -3.
 */
package app.collect.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.businesscard.ServerUrls;
import app.chat.send.MsgEntry;
import app.util.ParamUtil;
import app.db.model.UserInfo2;
import app.favorite.FavoriteItem;
import com.bumptech.glide.Glide;
import app.listener.ItemActionListener;
import app.ui.CustomPopupWindow;
import app.util.DensityUtil;
import app.util.EmojiUtils;
import app.util.UserCache;

import com.taldalia.sdk.util.LogUtil;
import com.gardevo.R;
import com.gardevo.activity.activity_collect_detail.ActivityMyCollectTextAdd;
import com.gardevo.activity.activity_collect_detail.ActivityMyCollectTextDetail;
import com.gardevo.application.PJIMApplication;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list; adapter position p maps to items.get(p - 1) because position 0 is the header,
     * so every index handed out (long press, edit launch) is already shifted down by one.
     */
    public List<FavoriteItem> items;
    public ItemActionListener itemListener;

    /**
     * Created by the first HeaderViewHolder and reused by later ones, so the grid's selectedIndex
     * highlight carries over when the header row is recreated.
     */
    public CollectTypeAdapter gridAdapter;
    /**
     * Read only while binding, so a change shows on rows as they are next bound; the checked flags
     * stored in items are not touched by this flag.
     */
    public boolean editMode = false;

    /**
     * Used for Glide loads, emoji rendering and launching screens from row clicks.
     */
    public Context context;

    /**
     * Keeps the caller's list by reference, so changes to it appear once the caller notifies the
     * adapter.
     */
    public CollectAdapter(Context context, List<FavoriteItem> items, ItemActionListener listener) {
        this.context = context;
        this.items = items;
        this.itemListener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size() + 1; // 多一项用于 title
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header (-1). Other rows parse FavoriteItem.type as an integer, e.g.
        // "4" gives 4; a null or non-numeric type is caught and yields -2, and any value matching
        // none of the CollectTypeAdapter constants falls through to the text fallback in both
        // create and bind.
        if (position == 0) return -1;
        int t = -2;
        try {
            t = Integer.parseInt(items.get(position - 1).type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        if (position == 0) {
            // 顶部布局在 HeaderViewHolder 中初始化
        } else {
            FavoriteItem item = items.get(position - 1);
            if (getItemViewType(position) == CollectTypeAdapter.CHAT_RECORD) {
                CollectTextViewHolder holder1 = ((CollectTextViewHolder) holder);
                // Clearing the listener before setChecked stops the listener from this recycled
                // holder's previous bind from writing the new row's state into the old item.
                holder1.checkBox.setOnCheckedChangeListener(null);
                holder1.checkBox.setChecked(item.checked);
                holder1.checkBox.setOnCheckedChangeListener(new ItemSwitchListener4(holder1, item));
                String content = "";
                JSONObject jsonObject;

                try {
                    // For a JSON array only the first element's info object is logged and content
                    // stays empty; for a JSON object info.content is shown. A missing info object
                    // makes toString throw, which the catch absorbs, so content stays empty.
                    if (item.content.startsWith("[") && item.content.endsWith("]")) {
                        JSONArray jsonArray = new JSONArray(item.content);
                        jsonObject = jsonArray.optJSONObject(0).optJSONObject("info");
                        LogUtil.i("dev_share", "@@@" + jsonObject.toString());
                    } else {
                        jsonObject = new JSONObject(item.content).optJSONObject("info");
                        LogUtil.i("dev_share", "@@@" + jsonObject.toString());
                        content = jsonObject.optString("content");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.i("dev_share", "@@@ERROR@@@");
                }
                CharSequence charSequence = EmojiUtils.replaceEmoji(context, content);
                holder1.contentView.setText(charSequence);
                bindSummary(this, holder1.timeView, item);

                holder1.titleView.setText(item.title);


                holder1.itemView.setOnClickListener(new ShareChatInfoClickListener(holder1, item));

                if (editMode) {
                    holder1.checkBox.setVisibility(View.VISIBLE);
                } else {
                    holder1.checkBox.setVisibility(View.GONE);
                }
            } else if (getItemViewType(position) == CollectTypeAdapter.IMAGE_VIDEO) {
                VideoViewHolder holder1 = ((VideoViewHolder) holder);

                try {
                    JSONObject jsonObject = new JSONObject(item.content);
                    int duration = jsonObject.optInt("duration");
                    // A positive duration marks a video: the thumbnail URL comes from
                    // resolveVideoUrl and an mm:ss badge is shown, e.g. 125 seconds gives 2 and 5,
                    // printed as 02:05″. A zero or absent duration (optInt gives 0) is treated as
                    // a still image.
                    if (duration > 0) {
                        // getString throws if img_url or video_url is absent. Execution then jumps
                        // to the catch, and the checkbox and click bindings after it still apply
                        // for this bind.
                        String url = holder1.resolveVideoUrl(jsonObject.getString("img_url"), jsonObject.getString("video_url"));
                        Glide.with(context).load(url)
                                .into(holder1.imageView);

                        // Both video badges are shown here and hidden in the image branch, since a
                        // recycled holder may have displayed either kind before.
                        holder1.videoTimeView.setVisibility(View.VISIBLE);
                        holder1.playButton.setVisibility(View.VISIBLE);
                        int minutes = duration / 60;
                        int seconds = duration % 60;
                        String durationString = holder1.formatTwoDigits(minutes) + ":" + holder1.formatTwoDigits(seconds) + "″";
                        holder1.videoTimeView.setText(durationString);
                    } else {
                        holder1.playButton.setVisibility(View.GONE);
                        holder1.videoTimeView.setVisibility(View.GONE);
                        // In this branch img_url is always prefixed with ServerUrls.appHost,
                        // without the location check that resolveVideoUrl applies.
                        Glide.with(context).load(ServerUrls.appHost + jsonObject.getString("img_url"))
                                .into(holder1.imageView);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                holder1.checkBox.setOnCheckedChangeListener(null);
                holder1.checkBox.setChecked(item.checked);
                holder1.checkBox.setOnCheckedChangeListener(new ItemSwitchListener(holder1, item));
                // Play button, row and thumbnail each get their own listener; a tap on the
                // thumbnail is consumed by its preview listener rather than reaching the row's.
                holder1.playButton.setOnClickListener(new ChatVideoClickListener(holder1, item));
                holder1.itemView.setOnClickListener(new ChatMediaClickListener(holder1, item));
                holder1.imageView.setOnClickListener(new ChatMediaPreviewClickListener(holder1, item));
                bindSummary(this, holder1.timeView, item);
                if (editMode) {
                    holder1.checkBox.setVisibility(View.VISIBLE);
                } else {
                    holder1.checkBox.setVisibility(View.GONE);
                }
            } else if (getItemViewType(position) == CollectTypeAdapter.FILE) {
                FileViewHolder holder1 = ((FileViewHolder) holder);

                bindSummary(this, holder1.timeView, item);
                holder1.checkBox.setOnCheckedChangeListener(null);
                holder1.checkBox.setChecked(item.checked);
                holder1.checkBox.setOnCheckedChangeListener(new ItemCheckListener(holder1, item));

                // remoteUrl falls back to the raw content when that is not JSON, so the icon is
                // then chosen from that string; parsed JSON without remote_path gives "" and the
                // unknown icon.
                String remoteUrl = item.content;
                try {
                    JSONObject jsonObject = new JSONObject(item.content);
                    remoteUrl = jsonObject.optString("remote_path");
                    String file_name = jsonObject.optString("file_name");
                    int file_length = jsonObject.optInt("size");
                    holder1.fileNameView.setText(file_name);
                    // Thresholds are decimal. 2,500,000 shows "2.50 M" and 1,500 shows "1.50 KB".
                    // Exactly 1,000,000 is not above the first limit, so it shows "1000.00 KB".
                    // Values up to 1000 are printed unscaled with " B".
                    if (file_length > 1000000) {
                        DecimalFormat decimalFormat = new DecimalFormat("0.00");
                        String file_size = decimalFormat.format(file_length / 1000000.f) + " M";
                        holder1.fileSizeView.setText(file_size);
                    } else if (file_length > 1000) {
                        DecimalFormat decimalFormat = new DecimalFormat("0.00");
                        String file_size = decimalFormat.format(file_length / 1000.f) + " KB";
                        holder1.fileSizeView.setText(file_size);
                    } else {
                        holder1.fileSizeView.setText(file_length + " B");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                holder1.fileImage.setImageResource(resolveFileIcon(remoteUrl));
                holder1.itemView.setOnClickListener(new OpenFileClickListener(holder1, item));

                if (editMode) {
                    holder1.checkBox.setVisibility(View.VISIBLE);
                } else {
                    holder1.checkBox.setVisibility(View.GONE);
                }
            } else if (getItemViewType(position) == CollectTypeAdapter.LINK) {
                LinkViewHolder holder1 = ((LinkViewHolder) holder);

                holder1.checkBox.setOnCheckedChangeListener(null);
                holder1.checkBox.setChecked(item.checked);
                holder1.checkBox.setOnCheckedChangeListener(new ItemSwitchListener2(holder1, item));
                // Links show the raw content string, and only the text view gets a click listener;
                // the row itself gets only the long-press listener set after this chain.
                holder1.contentView.setText(EmojiUtils.replaceEmoji(context, item.content));

                holder1.contentView.setOnClickListener(new CollectTextClickListener(holder1, item));

                bindSummary(this, holder1.timeView, item);
                if (editMode) {
                    holder1.checkBox.setVisibility(View.VISIBLE);
                } else {
                    holder1.checkBox.setVisibility(View.GONE);
                }
            } else if (getItemViewType(position) == CollectTypeAdapter.VOICE) {
                VoiceViewHolder holder1 = ((VoiceViewHolder) holder);

                bindSummary(this, holder1.timeView, item);
                holder1.checkBox.setOnCheckedChangeListener(null);
                holder1.checkBox.setChecked(item.checked);
                holder1.checkBox.setOnCheckedChangeListener(new SelectCheckListener(holder1, item));
                try {
                    JSONObject jsonObject = new JSONObject(item.content);
                    String url = jsonObject.optString("url");
                    String duration = jsonObject.optString("duration");
                    // duration is parsed as a float and divided by 1000, e.g. "3500" shows 3.5″
                    // and "3000" shows 3.0″; an absent duration gives "" and parseFloat throws,
                    // which is caught, so durationView is not set in this bind.
                    float seconds = Float.parseFloat(duration);
                    holder1.durationView.setText((seconds / 1000) + "″");


                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                }
                holder1.itemView.setOnClickListener(new VoicePlayClickListener(holder1, item));

                if (editMode) {
                    holder1.checkBox.setVisibility(View.VISIBLE);
                } else {
                    holder1.checkBox.setVisibility(View.GONE);
                }
            } else if (getItemViewType(position) == CollectTypeAdapter.LOCATION) {
                MapViewHolder holder1 = ((MapViewHolder) holder);

                holder1.checkBox.setOnCheckedChangeListener(null);
                holder1.checkBox.setChecked(item.checked);
                holder1.checkBox.setOnCheckedChangeListener(new ItemSwitchListener3(holder1, item));

                String mapUrl = item.content;

                // bindSummary and both map listeners sit inside the try, so content that fails to
                // parse leaves the time text and click listeners unset for this bind. A missing
                // longitude or latitude reads as NaN from optDouble.
                try {
                    JSONObject jsonObject = new JSONObject(mapUrl);
                    double longitude = jsonObject.optDouble("longitude");
                    double latitude = jsonObject.optDouble("latitude");
                    String address = jsonObject.optString("address");
                    String name = jsonObject.optString("name");
                    holder1.mapTextView.setText("" + name);
                    holder1.addressView.setText("" + address);
                    bindSummary(this, holder1.timeView, item);
                    // The map image and the row get different listener classes fed the same name,
                    // address and coordinates.
                    holder1.mapImage.setOnClickListener(new MapLocationClickListener(holder1, name, address, latitude, longitude));

                    holder1.itemView.setOnClickListener(new MapLocationNavClickListener(holder1, name, address, latitude, longitude));


                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (editMode) {
                    holder1.checkBox.setVisibility(View.VISIBLE);
                } else {
                    holder1.checkBox.setVisibility(View.GONE);
                }
            } else if (getItemViewType(position) == CollectTypeAdapter.NOTE
                    || getItemViewType(position) == CollectTypeAdapter.TYPE_EXTRA_9) {
                // NOTE and TYPE_EXTRA_9 share the text holder; bind decides on click whether the
                // detail screen or the edit screen opens.
                TextItemViewHolder holder1 = ((TextItemViewHolder) holder);

                holder1.bind(item, position);

                if (editMode) {
                    holder1.checkBox.setVisibility(View.VISIBLE);
                } else {
                    holder1.checkBox.setVisibility(View.GONE);
                }
            } else if (getItemViewType(position) == CollectTypeAdapter.TYPE_OTHER) {
                IdCardViewHolder holder1 = ((IdCardViewHolder) holder);

                bindSummary(this, holder1.timeView, item);
                holder1.checkBox.setOnCheckedChangeListener(null);
                holder1.checkBox.setChecked(item.checked);
                holder1.checkBox.setOnCheckedChangeListener(new IdCardCheckListener(holder1, item));
                // Display name and avatar come from UserCache keyed by userId, while the
                // organisation name is read straight from the stored JSON; buildThumbUrl turns
                // userIcon into the URL Glide loads.
                try {
                    JSONObject jsonObject = new JSONObject(item.content);
                    String userId = jsonObject.optString("userId");
                    UserInfo2 userInfo2 = UserCache.getInstance().loadUserInfo(userId);
                    holder1.orgNameView.setText(jsonObject.optString("userOrgName"));

                    holder1.userNameView.setText(userInfo2.userName);
                    Glide.with(context).load(ServerUrls.buildThumbUrl(userInfo2.userIcon))
                            .into(holder1.avatarImage);

                    holder1.itemView.setOnClickListener(new CardFriendClickListener(holder1, userId));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (editMode) {
                    holder1.checkBox.setVisibility(View.VISIBLE);
                } else {
                    holder1.checkBox.setVisibility(View.GONE);
                }
            } else if (getItemViewType(position) == CollectTypeAdapter.TYPE_EXTRA_10) {
                WorkViewHolder holder1 = ((WorkViewHolder) holder);

                // Only the summary line and checkbox are bound for this type.
                bindSummary(this, holder1.timeView, item);
                holder1.checkBox.setOnCheckedChangeListener(null);
                holder1.checkBox.setChecked(item.checked);
                holder1.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        item.checked = isChecked;
                    }
                });

                if (editMode) {
                    holder1.checkBox.setVisibility(View.VISIBLE);
                } else {
                    holder1.checkBox.setVisibility(View.GONE);
                }
            } else {
                // Fallback for any type matching no constant above, mirroring the else in
                // onCreateViewHolder so this cast holds.
                TextItemViewHolder holder1 = ((TextItemViewHolder) holder);

                holder1.bind(item, position);

                if (editMode) {
                    holder1.checkBox.setVisibility(View.VISIBLE);
                } else {
                    holder1.checkBox.setVisibility(View.GONE);
                }
            }

            // position - 1 converts the adapter position into an index in items. Returning true
            // consumes the long press, so the row's click listener does not fire when the touch
            // lifts.
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // position is the value captured when this row was last bound, which is why
                    // the RecyclerView lint check is suppressed on the parameter.
                    showPopupWindow(holder.itemView, position - 1);
                    return true;
                }
            });
        }
    }

    /**
     * Builds the line under each row: a non-empty summary is cut to 15 characters plus an ellipsis
     * and followed by three tabs, then the title cut to 10 characters is appended. For example
     * summary "abcdefghijklmnopq" and title "Team meeting notes" give "abcdefghijklmno…\t\t\tTeam
     * meeti". item.title must not be null, since its length is read unconditionally.
     */
    public static void bindSummary(CollectAdapter adapter, TextView textView, FavoriteItem item) {
        String summary1 = "";
        if (!TextUtils.isEmpty(item.summary)) {
            String s = item.summary.length() > 15 ? (item.summary.substring(0, 15) + "…") : item.summary;
            summary1 = ParamUtil.builderOf(summary1).append(s).append("\t\t\t").toString();
        }
        String content = item.title.length() > 10 ? (item.title.substring(0, 10)) : item.title;
        textView.setText(ParamUtil.builderOf(summary1).append(content).toString());
    }

    // 根据文件后缀选择图标
    private int resolveFileIcon(String path) {
        // Lower-casing makes the suffix match case-insensitive, e.g. "Plan.XLSX" gets the Excel
        // icon; anything without a listed suffix, including "" from a missing remote_path, gets
        // the unknown icon. path must not be null.
        String lower = path.toLowerCase();
        if (lower.endsWith(".txt")) {
            return R.mipmap.img_chat_txt;
        } else if (lower.endsWith(".doc") || lower.endsWith(".docx")) {
            return R.mipmap.img_chat_word;
        } else if (lower.endsWith(".xls") || lower.endsWith(".xlsx") || lower.endsWith(".xlsm")) {
            return R.mipmap.img_chat_excel;
        } else if (lower.endsWith(".ppt") || lower.endsWith(".pptx")) {
            return R.mipmap.img_chat_ppt;
        } else if (lower.endsWith(".rar") || lower.endsWith(".zip")) {
            return R.mipmap.img_chat_rar;
        }
        return R.mipmap.img_chat_unknow;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Maps each view type to its layout and holder class; NOTE, TYPE_EXTRA_9 and the fallback
        // all reuse item_collection_text with TextItemViewHolder. Any change here must be mirrored
        // in onBindViewHolder, whose casts assume this pairing.
        if (viewType == -1) {
            View view = ParamUtil.inflate(parent, R.layout.item_my_collect_title, parent, false);
            return new HeaderViewHolder(view);
        } else if (viewType == CollectTypeAdapter.CHAT_RECORD) {
            View view = ParamUtil.inflate(parent, R.layout.item_collect_text, parent, false);
            return new CollectTextViewHolder(view);
        } else if (viewType == CollectTypeAdapter.IMAGE_VIDEO) {
            View view = ParamUtil.inflate(parent, R.layout.item_collection_img, parent, false);
            return new VideoViewHolder(view);
        } else if (viewType == CollectTypeAdapter.FILE) {
            View view = ParamUtil.inflate(parent, R.layout.item_collection_file, parent, false);
            return new FileViewHolder(view);
        } else if (viewType == CollectTypeAdapter.LINK) {
            View view = ParamUtil.inflate(parent, R.layout.item_collect_link, parent, false);
            return new LinkViewHolder(view);
        } else if (viewType == CollectTypeAdapter.VOICE) {
            View view = ParamUtil.inflate(parent, R.layout.item_collect_voice, parent, false);
            return new VoiceViewHolder(view);
        } else if (viewType == CollectTypeAdapter.LOCATION) {
            View view = ParamUtil.inflate(parent, R.layout.item_collect_map, parent, false);
            return new MapViewHolder(view);
        } else if (viewType == CollectTypeAdapter.NOTE) {
            View view = ParamUtil.inflate(parent, R.layout.item_collection_text, parent, false);
            return new TextItemViewHolder(view);
        } else if (viewType == CollectTypeAdapter.TYPE_OTHER) {
            View view = ParamUtil.inflate(parent, R.layout.item_collection_idcard, parent, false);
            return new IdCardViewHolder(view);
        } else if (viewType == CollectTypeAdapter.TYPE_EXTRA_9) {
            View view = ParamUtil.inflate(parent, R.layout.item_collection_text, parent, false);
            return new TextItemViewHolder(view);
        } else if (viewType == CollectTypeAdapter.TYPE_EXTRA_10) {
            View view = ParamUtil.inflate(parent, R.layout.item_collection_work, parent, false);
            return new WorkViewHolder(view);
        } else {
            View view = ParamUtil.inflate(parent, R.layout.item_collection_text, parent, false);
            return new TextItemViewHolder(view);
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        public GridView gridView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            gridView = itemView.findViewById(R.id.gridLayoutView);

            // The shared gridAdapter is created once and attached to every header grid built
            // later.
            if (gridAdapter == null) {
                gridAdapter = new CollectTypeAdapter();
            }
            gridView.setAdapter(gridAdapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View viewIn, int position, long id) {
                    // Grid taps are reported to itemListener as (position, -3), then the tapped
                    // cell becomes selectedIndex and the grid redraws; with no listener set, a tap
                    // changes nothing.
                    if (itemListener != null) {
                        itemListener.onItemAction(position, -3);
                        gridAdapter.selectedIndex = position;
                        gridAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    public class CollectTextViewHolder extends RecyclerView.ViewHolder {
        /**
         * Gives code that holds only the holder a reference to the enclosing adapter.
         */
        public final CollectAdapter adapter = CollectAdapter.this;

        public TextView contentView;
        public TextView timeView;
        public TextView titleView;
        public CheckBox checkBox;

        public CollectTextViewHolder(@NonNull View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.cbSelect);
            timeView = itemView.findViewById(R.id.time);
            contentView = itemView.findViewById(R.id.content);
            titleView = itemView.findViewById(R.id.title);
        }
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public final CollectAdapter adapter = CollectAdapter.this;

        public ImageView imageView;
        public ImageView playButton;
        public TextView timeView;
        public TextView videoTimeView;
        public CheckBox checkBox;

        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.cbSelect);
            imageView = itemView.findViewById(R.id.imageView);
            timeView = itemView.findViewById(R.id.time);
            videoTimeView = itemView.findViewById(R.id.videoTime);
            playButton = itemView.findViewById(R.id.playVideo);
        }

        // 以 location 开头的是本地相对路径，否则拼接服务器地址
        public String resolveVideoUrl(String mainUrl, String backupUrl) {
            String videoUrl = "";
            if (TextUtils.isEmpty(mainUrl)) {
                videoUrl = backupUrl.startsWith("location") ? backupUrl.substring("location".length()) : ServerUrls.appHost + "/video?file=" + backupUrl;
            } else {
                videoUrl = mainUrl.startsWith("location") ? mainUrl.substring("location".length()) : (ServerUrls.appHost + mainUrl);
            }
            return videoUrl;
        }

        /**
         * Pads single digits: 5 gives "05", 12 gives "12"; 100 or more prints in full, so 6000
         * seconds shows 100:00.
         */
        public final String formatTwoDigits(int value) {
            return value < 10 ? "0" + value : String.valueOf(value);
        }
    }

    public class FileViewHolder extends RecyclerView.ViewHolder {
        public final CollectAdapter adapter = CollectAdapter.this;

        /**
         * outer is the reference OpenFileClickListener uses to reach the adapter's context.
         */
        public final CollectAdapter outer = CollectAdapter.this;
        public TextView fileNameView;
        public TextView fileSizeView;
        public ImageView fileImage;
        public TextView timeView;
        public CheckBox checkBox;

        public FileViewHolder(@NonNull View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.cbSelect);
            timeView = itemView.findViewById(R.id.time);
            fileImage = itemView.findViewById(R.id.fileImage);
            fileNameView = itemView.findViewById(R.id.fileName);
            fileSizeView = itemView.findViewById(R.id.fileSize);
        }
    }

    public class LinkViewHolder extends RecyclerView.ViewHolder {
        public final CollectAdapter adapter = CollectAdapter.this;

        public TextView contentView;
        public TextView timeView;
        public CheckBox checkBox;

        public LinkViewHolder(@NonNull View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.cbSelect);
            timeView = itemView.findViewById(R.id.time);
            contentView = itemView.findViewById(R.id.content);
        }
    }

    public class VoiceViewHolder extends RecyclerView.ViewHolder {
        public final CollectAdapter adapter = CollectAdapter.this;

        public ImageView imageView;
        public TextView timeView;
        public TextView durationView;
        public CheckBox checkBox;

        public VoiceViewHolder(@NonNull View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.cbSelect);
            timeView = itemView.findViewById(R.id.time);
            durationView = itemView.findViewById(R.id.duction);
            imageView = itemView.findViewById(R.id.imageVideo);
        }
    }

    public class MapViewHolder extends RecyclerView.ViewHolder {
        public final CollectAdapter adapter = CollectAdapter.this;

        public ImageView mapImage;
        public TextView mapTextView;
        public TextView addressView;
        public TextView timeView;
        public CheckBox checkBox;

        public MapViewHolder(@NonNull View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.cbSelect);
            mapImage = itemView.findViewById(R.id.gaoDeMapImage);
            timeView = itemView.findViewById(R.id.time);
            addressView = itemView.findViewById(R.id.mapAddress);
            mapTextView = itemView.findViewById(R.id.mapText);
        }
    }

    public class TextItemViewHolder extends RecyclerView.ViewHolder {

        public TextView textView;
        public TextView timeView;
        public CheckBox checkBox;

        public TextItemViewHolder(@NonNull View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.cbSelect);
            textView = itemView.findViewById(R.id.itemTextView);
            timeView = itemView.findViewById(R.id.time);
        }

        /**
         * Binds a NOTE, TYPE_EXTRA_9 or fallback row with the same clear-then-set checkbox pattern
         * as the other rows, emoji-rendered content and the summary line. position is the adapter
         * position, so position - 1 below is the items index.
         */
        public void bind(FavoriteItem item, int position) {
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(item.checked);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    item.checked = isChecked;
                }
            });
            CharSequence charSequence = EmojiUtils.replaceEmoji(context, item.content);
            textView.setText(charSequence);
            bindSummary(CollectAdapter.this, timeView, item);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When ParamUtil.appendedEquals matches TYPE_EXTRA_9 against item.type, the
                    // detail screen receives content, summary and title; any other type opens the
                    // edit screen with item.id and the items index.
                    if (ParamUtil.appendedEquals(new StringBuilder(), CollectTypeAdapter.TYPE_EXTRA_9, "", item.type)) {
                        ActivityMyCollectTextDetail.launchTextDetail(context, item.content, item.summary, item.title);
                    } else {
                        ActivityMyCollectTextAdd.launchEdit(context, item.content, item.id, position - 1);
                    }

                }
            });
        }
    }

    public class IdCardViewHolder extends RecyclerView.ViewHolder {
        public final CollectAdapter adapter = CollectAdapter.this;

        public TextView userNameView;
        public TextView orgNameView;
        public TextView timeView;
        public ImageView avatarImage;
        public CheckBox checkBox;

        public IdCardViewHolder(@NonNull View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.cbSelect);
            avatarImage = itemView.findViewById(R.id.user_avatar);
            userNameView = itemView.findViewById(R.id.usre_name);
            orgNameView = itemView.findViewById(R.id.user_orgName);
            timeView = itemView.findViewById(R.id.time);
        }
    }


    public class WorkViewHolder extends RecyclerView.ViewHolder {

        public TextView fileNameView;
        public TextView fileSizeView;
        public ImageView fileImage;
        public TextView timeView;
        public CheckBox checkBox;

        public WorkViewHolder(@NonNull View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.cbSelect);
            fileImage = itemView.findViewById(R.id.fileImage);
            fileNameView = itemView.findViewById(R.id.fileName);
            fileSizeView = itemView.findViewById(R.id.fileSize);
            timeView = itemView.findViewById(R.id.time);
        }
    }

    // popup 相关
    public CustomPopupWindow popupWindow;
    /**
     * The popup window, its horizontal action list and the list's adapter are built on the first
     * long press and reused afterwards; popupItems is the list that adapter reads, refilled before
     * each show.
     */
    public RecyclerView popupRecycler;
    public MsgTypeAdapter popupAdapter;
    public List<MsgEntry> popupItems = new ArrayList<>();
    /**
     * Holds the items index (adapter position - 1), which PopupActionForwarder passes to
     * itemListener in place of the popup's own position.
     */
    public int selectedPosition = 0;// popup对应的position

    // 显示popup
    private void showPopupWindow(View parent, int position) {
        selectedPosition = position;
        if (popupWindow == null) {
            popupWindow = new CustomPopupWindow(parent.getContext(), R.layout.pop_msg_long_click);
            popupRecycler = popupWindow.rootView.findViewById(R.id.recycler_pop_view);
            popupRecycler.setLayoutManager(new LinearLayoutManager(parent.getContext(),
                    RecyclerView.HORIZONTAL, false));
            popupAdapter = new MsgTypeAdapter(popupItems, new PopupActionForwarder(CollectAdapter.this));
            popupRecycler.setAdapter(popupAdapter);

            // A background drawable set together with outside-touchable lets a tap outside the
            // popup dismiss it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setOutsideTouchable(true);

        }
        // The three entries (share, delete, multi-select) are rebuilt on every show, each with
        // status set to this row's items index; their index values pass to MsgTypeAdapter
        // unchanged.
        popupItems.clear();
        MsgEntry msgEntry = new MsgEntry();
        msgEntry.text = PJIMApplication.getAppString(R.string.share);
        msgEntry.msgInfo = null;
        msgEntry.status = position;
        msgEntry.index = 5;
        popupItems.add(msgEntry);

        msgEntry = new MsgEntry();
        msgEntry.text = PJIMApplication.getAppString(R.string.delete);
        msgEntry.msgInfo = null;
        msgEntry.status = position;
        msgEntry.index = 3;
        popupItems.add(msgEntry);

        msgEntry = new MsgEntry();
        msgEntry.text = PJIMApplication.getAppString(R.string.moreSelect);
        msgEntry.msgInfo = null;
        msgEntry.status = position;
        msgEntry.index = 9;
        popupItems.add(msgEntry);

        popupAdapter.notifyDataSetChanged();
        // The x offset is half the row width minus 120dp and the y offset is minus the row height
        // minus 35dp, placing the popup above the row. For a 1080 by 200 pixel row where 120dp is
        // 360px and 35dp is 105px, the offsets are 180 and -305.
        popupWindow.showAsDropDown(parent, (parent.getRight() - parent.getLeft()) / 2 - DensityUtil.dp2px(parent.getContext(), 120.0F), -(parent.getBottom() - parent.getTop()) - DensityUtil.dp2px(parent.getContext(), 35.0F));
    }

}
