/*
 * RecyclerView adapter that draws three kinds of rows from one list of ContactSortKey entries,
 * where sortIndex picks the kind: 2 for title rows, 12 for organisation rows and any other value
 * for member rows. onCreateViewHolder and onBindViewHolder both branch on that same value, so each
 * holder cast matches only while the two stay in step. Member rows show a checkbox backed by the
 * SelectionManager singleton, and organisation rows hide theirs. The click listeners reach the
 * activity and the item list through each holder's adapter field.
 */
package app.creategroup.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardevo.R;

import api.base.BaseResponse;
import app.taldetec.SelectionManager;
import app.businesscard.ContactSortKey;
import app.businesscard.ServerUrls;
import app.util.ParamUtil;

import java.util.List;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Glide;

public class GroupMemberAdapter extends RecyclerView.Adapter {

    public List<ContactSortKey> items; //所有用户数据集合
    public Activity activity;

    /**
     * The list is stored as passed, not copied, so rows that callers add to it appear after
     * notifyDataSetChanged.
     */
    public GroupMemberAdapter(Activity activity, List<ContactSortKey> list) {
        items = list;
        this.activity = activity;
    }

    /**
     * 获取用户数
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * 获取当前用户选项的显示View
     */
    @Override
    public int getItemViewType(int position) {
        // Using sortIndex directly as the view type lets onCreateViewHolder choose the holder from
        // the same value the bind step checks.
        return items.get(position).sortIndex;
    }

    /**
     * 用户数据load成功后[通过notifyDataSetChanged()],系统会自动针对每一个数据项执行该函数
     * @param holder
     *          数据项对应的view容器的句柄
     * @param position
     *          数据项的index值:表示当前item是第几条数据
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (items.get(position).sortIndex == 2) {
            TitleViewHolder th = (TitleViewHolder) holder;
            ContactSortKey sk = items.get(position);
            th.setUserName(sk.name);
        } else if (items.get(position).sortIndex == 12){
            AvatarViewHolder ah = (AvatarViewHolder) holder;
            ContactSortKey sortKey = items.get(position);
            ah.setDisplayedName(sortKey);
            // Organisation rows are opened, not selected, so the checkbox is cleared and hidden. A
            // click opens the organisation's user list through GroupMemberClickListener.
            ah.selected.setChecked(false);
            ah.selected.setVisibility(View.GONE);
            ah.itemView.setOnClickListener(new GroupMemberClickListener(ah, position));
        } else {
            MemberViewHolder mh = (MemberViewHolder) holder;
            ContactSortKey sk = items.get(position);
            // pinyin carries the member's photo URL. It is passed with default_man to
            // loadWithPlaceholder, and the resulting request is cropped to a circle.
            ParamUtil.loadWithPlaceholder(items.get(position).pinyin, Glide.with(mh.adapter.activity), R.mipmap.default_man).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(mh.avatar);
            mh.nick.setText(sk.name);
            // The check state is set from SelectionManager on every bind, keyed by the user id in
            // count, so a reused holder always reflects the row it now shows.
            if (SelectionManager.getInstance().isSelected(sk.count)) {
                mh.selected.setChecked(true);
            } else {
                mh.selected.setChecked(false);
            }
            // Both listeners are rebuilt on each bind with the current position, so their clicks
            // act on the row now shown.
            mh.selected.setOnClickListener(new SelectionToggleListener(mh, position));
            mh.selected.setVisibility(View.VISIBLE);
            mh.itemView.setOnClickListener(new MemberDetailClickListener(mh, position));
        }
    }

    /**
     * 刷新列表后[通过notifyDataSetChanged()],系统会自动针对每一个数据项执行该函数
     * @param parent
     *      数据项对应的view容器的句柄
     * @param viewType
     *      数据项内容显示方式:2代表标题头,12代表机构
     *  @return
     *      数据项容器组件的句柄:方便外面使用
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 2) {
            View view = inflater.inflate(R.layout.item_title, parent, false);
            return new TitleViewHolder(view);
        } else if (viewType == 12) {
            // Organisation and member rows share the item_info_user layout and differ only in
            // holder class and binding.
            View view = inflater.inflate(R.layout.item_info_user, null);
            return new AvatarViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_info_user, null);
            return new MemberViewHolder(view);
        }
    }

    /*
      类名:机构类项容器
      把每一个机构列表项中的各个控件句柄都缓存在这
     */
    public class AvatarViewHolder extends RecyclerView.ViewHolder {
        public final GroupMemberAdapter adapter = GroupMemberAdapter.this; //所属的适配器,供点击监听使用
        public ImageView avatar;        //头像
        public TextView nick;        //名称
        public TextView account;        //账号(隐藏)
        public CheckBox selected;    //选中的标志
        public TextView avatarTxt;
        public RelativeLayout avatarTxtLayout;

        /**
         * Looks up every row control once; the account field is hidden for all organisation rows.
         */
        public AvatarViewHolder(View itemView) {
            super(itemView);
            avatarTxtLayout = (RelativeLayout) itemView.findViewById(R.id.avatar_txt_layout);
            avatarTxt = (TextView) itemView.findViewById(R.id.avatar_txt);
            avatar = (ImageView) itemView.findViewById(R.id.avatar);
            account = (TextView) itemView.findViewById(R.id.account);
            nick = (TextView) itemView.findViewById(R.id.nick);
            selected = (CheckBox) itemView.findViewById(R.id.selected);
            account.setVisibility(View.GONE);
        }

        /*
          外面在对用户列表控件数据load后，做适配前的数据处理函数
          把取到的数据按合适的格式放到对应的控件即可
          此时的控件通过GroupMemberAdapter.onCreateViewHolder,已经new出来了
         */
        public void setDisplayedName(ContactSortKey sk) {
            String name = sk.name;
            //sk.pinyin缓存的是头像地址
            if (!TextUtils.isEmpty(sk.pinyin)) {
                setAvatarText(false, "");
                // When an icon value exists, the text badge is hidden and the image is loaded.
                // extractSmallFilePath and buildThumbUrl derive the thumbnail address, and
                // default_advance_group is shown if the load fails.
                String url = BaseResponse.extractSmallFilePath(sk.pinyin);
                Glide.with(adapter.activity).load(ServerUrls.buildThumbUrl(url)).error(R.mipmap.default_advance_group).into(avatar);
            } else {
                // Without an icon, a text badge stands in. It shows the first character of the
                // name, so "Sales" gives "S", or stays empty when the name is empty or null.
                if (!TextUtils.isEmpty(name)) {
                    setAvatarText(true, name.substring(0, 1));
                } else {
                    setAvatarText(true, "");
                }
            }

            nick.setText(sk.name);
        }

        /**
         * Switches between the text badge and the image, so after each call exactly one of
         * avatarTxtLayout and avatar is visible. When show is false, the name argument is ignored.
         */
        public void setAvatarText(boolean show, String name) {
            if (show) {
                avatarTxtLayout.setVisibility(View.VISIBLE);
                avatarTxt.setText(name);
                avatar.setVisibility(View.GONE);
            } else {
                avatarTxtLayout.setVisibility(View.GONE);
                avatar.setVisibility(View.VISIBLE);
            }
        }
    }

    /*
      类名:用户类项容器(组)
      把每一个user列表项中的各个控件句柄都缓存在这
     */
    public class MemberViewHolder extends RecyclerView.ViewHolder {
        public final GroupMemberAdapter adapter = GroupMemberAdapter.this; //所属的适配器,供点击监听使用
        public ImageView avatar;        //用户昵称对应的头像
        public TextView nick;        //用户昵称
        public TextView account;        //账号(隐藏)
        public CheckBox selected;    //选中的标志

        /**
         * Same lookups as AvatarViewHolder without the text-badge views, because member rows
         * always show an image avatar.
         */
        public MemberViewHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.avatar);
            account = (TextView) itemView.findViewById(R.id.account);
            nick = (TextView) itemView.findViewById(R.id.nick);
            selected = (CheckBox) itemView.findViewById(R.id.selected);
            account.setVisibility(View.GONE);
        }
    }

    /**
     * 用户类项标题头的缓存
     */
    public class TitleViewHolder extends RecyclerView.ViewHolder {
        public TextView name;        //标题内容

        public TitleViewHolder(View itemView) {
            super(itemView);

            name = (TextView) itemView.findViewById(R.id.name);
        }

        /**
         * 设置标题中的对应标题项内容,为空时隐藏
         * @param value
         *          标题内容
         */
        void setUserName(String value) {
            if (TextUtils.isEmpty(value)) {
                name.setVisibility(View.GONE);
            } else {
                name.setVisibility(View.VISIBLE);
                name.setText(value);
                name.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            }
        }
    }
}
