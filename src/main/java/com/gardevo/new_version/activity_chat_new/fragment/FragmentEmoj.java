/*
 * Builds a grid of emoji from EmojiUtil's name and drawable tables and turns taps into
 * EventChatItem events on EventBus. A tap on a cell with a name posts type 1 with a
 * SpannableString in which the bracketed name is drawn as a scaled copy of the cell's bitmap. The
 * delete button posts type 0 with no result.
 */
package com.gardevo.new_version.activity_chat_new.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.gardevo.R;
import com.gardevo.eventbus.EventChatItem;
import com.gardevo.new_version.activity_chat_new.adapter.MyadapterEmoj;
import com.gardevo.utils.EmojiUtil;
import com.gardevo.widget.expression.LocalExpressionBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FragmentEmoj extends FragmentChat {
    private GridView gridView;
    private ImageView removeEmoj;

    protected List<LocalExpressionBean> listData = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_emoj, null);
        gridView = (GridView) view.findViewById(R.id.gridView);
        removeEmoj = (ImageView) view.findViewById(R.id.removeEmoj);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When the emoji count is a multiple of 8, a blank cell goes in just before the last
        // emoji: with 16 emoji, the blank is at index 15, the last emoji at 16, and the grid has
        // 17 cells.
        boolean isMul8 = (EmojiUtil.emojiName.length % 8 == 0);//当表情个数刚好是8的倍数的时候，需要再添加一个
        for (int i = 0; i < EmojiUtil.emojiName.length; i++) {
            if (i == EmojiUtil.emojiName.length - 1 && isMul8) {
                LocalExpressionBean beanlast = new LocalExpressionBean();
                // A blank key marks the filler cell; clicks on it are ignored by the empty-name
                // check in the click handler.
                beanlast.key = "";
                beanlast.resId = 0;
                listData.add(beanlast);
            }
            LocalExpressionBean bean = new LocalExpressionBean();
            bean.key = EmojiUtil.emojiName[i];
            bean.resId = EmojiUtil.emojiDrawableId[i];
            listData.add(bean);
        }
        gridView.setAdapter(new MyadapterEmoj(listData));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String name = listData.get(position).key;
                if (!TextUtils.isEmpty(name)) {
                    ImageView imageView = (ImageView) view.findViewById(R.id.imageViewEmoj);
                    SpannableString spannableString = new SpannableString(name);
                    // The bitmap is taken from the cell's own ImageView, so the span shows exactly
                    // the image drawn in the grid.
                    Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                    if (bitmap != null) {
                        bitmap = EmojiUtil.bulidBitMap(bitmap, 0.74666667f);
                        ImageSpan span = new ImageSpan(getContext(), bitmap);
                        // The image covers the text from '[' through ']' inclusive.
                        spannableString.setSpan(span, name.indexOf('['), name.indexOf(']') + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        EventChatItem eventChatItem = new EventChatItem();
                        eventChatItem.type=1;
                        eventChatItem.result=spannableString;
                        EventBus.getDefault().post(eventChatItem);

                    }
                }
            }
        });

        removeEmoj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventChatItem eventChatItem = new EventChatItem();
                eventChatItem.type=0;
                EventBus.getDefault().post(eventChatItem);
            }
        });
    }
}
