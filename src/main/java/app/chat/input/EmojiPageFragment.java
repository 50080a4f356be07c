/*
 * Builds one Label per system emoji, pairing EmojiUtils.emojiCodes with emojiIcons by index, and
 * shows them in a grid. Taps and the delete button become StyledTextHolder events on the default
 * EventBus, so this page holds no reference to the text field it edits.
 */
package app.chat.input;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

import androidx.fragment.app.Fragment;

import com.gardevo.R;

import app.chat.plus.EmojiDetailAdapter2;
import app.chat.send.Label;
import app.model.StyledTextHolder;
import app.util.EmojiUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * System emoji grid. A tap posts value 1 with the emoji code drawn as its image, the delete button
 * posts value 0; ChatEditFragment inserts or deletes accordingly.
 */
public class EmojiPageFragment extends Fragment {
    public GridView gridView;
    public View removeButton;
    public List<Label> labels = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_emoji_page, container, false);
        gridView = view.findViewById(R.id.emojiGrid);
        removeButton = view.findViewById(R.id.emojiRemove);
        // The list is cleared first because onCreateView runs again whenever the view is
        // recreated; without clearing, every emoji would appear twice. emojiIcons must be at least
        // as long as emojiCodes.
        labels.clear();
        for (int i = 0; i < EmojiUtils.emojiCodes.length; i++) {
            Label label = new Label();
            label.name = EmojiUtils.emojiCodes[i];
            label.iconRes = EmojiUtils.emojiIcons[i];
            labels.add(label);
        }
        gridView.setAdapter(new EmojiDetailAdapter2(labels));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Label label = labels.get(position);
                // An entry without a code posts nothing.
                if (TextUtils.isEmpty(label.name)) {
                    return;
                }
                // The span covers the whole code, so the text keeps the code characters while
                // showing the icon, scaled by 0.7 through EmojiUtils.scaleBitmap. If the bitmap
                // cannot be decoded, the plain code is posted instead.
                SpannableString text = new SpannableString(label.name);
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), label.iconRes);
                if (bitmap != null) {
                    text.setSpan(new ImageSpan(getContext(), EmojiUtils.scaleBitmap(bitmap, 0.7f)), 0,
                            label.name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                StyledTextHolder holder = new StyledTextHolder();
                holder.value = 1;
                holder.text = text;
                EventBus.getDefault().post(holder);
            }
        });
        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete event carries no text; value 0 alone tells the receiver to delete.
                StyledTextHolder holder = new StyledTextHolder();
                holder.value = 0;
                EventBus.getDefault().post(holder);
            }
        });
        return view;
    }
}
