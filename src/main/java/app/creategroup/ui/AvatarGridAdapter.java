/*
 * Feeds a grid of avatar thumbnails from a list of URL strings, one cell per URL. Each cell is
 * inflated once and then reused through its view tag, which holds the cell's ImageView. On each
 * bind, Glide loads the thumbnail form of the URL and shows a default picture if the load fails.
 */
package app.creategroup.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.gardevo.R;

import app.businesscard.ServerUrls;
import app.util.ParamUtil;

import java.util.List;
import com.bumptech.glide.Glide;

public class AvatarGridAdapter extends BaseAdapter {

    public List<String> avatarUrls;
    /**
     * Edge length in pixels, applied to both the width and the height of each cell's image; 0
     * keeps the size from the layout.
     */
    public int imageSize = 0;

    public AvatarGridAdapter(List<String> urls) {
        avatarUrls = urls;
    }

    @Override
    public int getCount() {
        return avatarUrls.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ImageView imageView;
        // A new cell stores its ImageView as the view tag, so a reused cell gets it back without
        // another findViewById.
        if (view == null) {
            view = ParamUtil.inflate(viewGroup, R.layout.item_create_group_user, null);
            imageView = (ImageView) view.findViewById(R.id.imageView);
            view.setTag(imageView);
        } else {
            imageView = (ImageView) view.getTag();
        }
        if (imageSize != 0) {
            imageView.getLayoutParams().width = imageSize;
            imageView.getLayoutParams().height = imageSize;
        }

        String avatarUrl = avatarUrls.get(i);
        Glide.with(viewGroup.getContext()).load(ServerUrls.buildThumbUrl(avatarUrl)).error(R.mipmap.default_man).into(imageView);


        return view;
    }
}
