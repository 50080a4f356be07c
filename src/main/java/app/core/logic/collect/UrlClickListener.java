package app.core.logic.collect;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.gardevo.activity.activity_collect_detail.ActivityMyCollectTextDetail;

/**
 * Tap on a collected text: a web address opens in the browser, other text does nothing.
 */
public class UrlClickListener implements View.OnClickListener {
    public final ActivityMyCollectTextDetail activity;

    public UrlClickListener(ActivityMyCollectTextDetail activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String url = activity.url;
        if (url == null) {
            return;
        }
        url = url.trim();
        if (url.startsWith("http://") || url.startsWith("https://")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(intent);
        }
    }
}
