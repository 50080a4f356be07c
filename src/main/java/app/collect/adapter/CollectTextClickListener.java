package app.collect.adapter;

import android.view.View;

import com.gardevo.activity.activity_collect_detail.ActivityMyCollectTextDetail;

import app.favorite.CollectInfo;

public class CollectTextClickListener implements View.OnClickListener {
    public final CollectAdapter.LinkViewHolder holder;
    public final CollectInfo info;

    public CollectTextClickListener(CollectAdapter.LinkViewHolder holder, CollectInfo info) {
        this.holder = holder;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        ActivityMyCollectTextDetail.launchTextDetail(holder.adapter.context, info.content, info.text, info.from);
    }
}
