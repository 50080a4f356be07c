/*
 * Supplies the titles for the favorites type-filter list and highlights the tab whose position
 * equals selectedIndex. The title positions line up with the index mapping in
 * CollectActionListener, which turns a tapped position into one of the type codes declared here
 * and passes it to loadCollects as a string. Rows are recycled through a holder kept in the view's
 * tag.
 */
package app.collect.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardevo.R;

import app.util.ParamUtil;

import java.util.ArrayList;
import java.util.List;

public class CollectTypeAdapter extends BaseAdapter {

    /**
     * Type codes are sent to loadCollects as strings, for example CHAT_RECORD becomes "1".
     */
    public static int CHAT_RECORD = 1;
    //图片/视频
    public static int IMAGE_VIDEO = 2;
    //文件
    public static int FILE = 3;
    //链接
    public static int LINK = 4;
    //声音
    public static int VOICE = 5;
    //位置
    public static int LOCATION = 6;
    //笔记
    public static int NOTE = 7;
    public static int TYPE_OTHER = 8;
    public static int TYPE_EXTRA_9 = 9;
    public static int TYPE_EXTRA_10 = 10;

    /**
     * The order must stay in step with CollectActionListener, for example position 4 "聊天记录" maps
     * to CHAT_RECORD.
     */
    public List<String> titles = new ArrayList<>();
    /**
     * Changing this only repaints the highlight after notifyDataSetChanged.
     */
    public int selectedIndex = 0;

    public CollectTypeAdapter() {
        titles.add("全部");
        titles.add("图片/视频");
        titles.add("文件");
        titles.add("链接");
        titles.add("聊天记录");
        titles.add("语音");
        titles.add("位置");
        titles.add("笔记");
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Object getItem(int position) {
        return titles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TypeHolder holder = null;

        // A new row is inflated only when no recycled view exists. Otherwise the holder stored in
        // the tag is reused, which avoids calling findViewById again.
        if (convertView == null) {
            holder = new TypeHolder();
            convertView = ParamUtil.inflate(parent, R.layout.item_collection_title, null);
            holder.titleView = convertView.findViewById(R.id.itemLayout);
            convertView.setTag(holder);
        }else{
            holder = (TypeHolder) convertView.getTag();
        }

        holder.titleView.setText(titles.get(position));
        // Every row is recolored on every bind, so a recycled view never keeps the blue color of
        // an earlier selection.
        if( selectedIndex == position ){
            holder.titleView.setTextColor(parent.getContext().getResources().getColor(R.color.color_blue));
        }else{
            holder.titleView.setTextColor(parent.getContext().getResources().getColor(R.color.text_black));
        }


        return convertView;
    }

    public class TypeHolder {
        public TextView titleView;
    }
}
