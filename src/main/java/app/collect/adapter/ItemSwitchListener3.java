package app.collect.adapter;

import android.widget.CompoundButton;

import app.favorite.CollectInfo;

public class ItemSwitchListener3 implements CompoundButton.OnCheckedChangeListener {

    public final CollectInfo item;

    public ItemSwitchListener3(CollectAdapter.MapViewHolder holder, CollectInfo item) {

        this.item = item;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        item.checked = isChecked;
    }
}
