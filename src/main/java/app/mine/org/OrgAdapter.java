/*
 * Supplies rows for the org-switch ListView from the list it is given, which in MineFragment is
 * the same orgList the click listener indexes. Row views are reused through a ViewHolder stored as
 * the view's tag. For that reason getView sets every visibility again for each row.
 */
package app.mine.org;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldalia.sdk.util.LogUtil;
import com.gardevo.R;

import app.orgTree.OrgNode;

import java.util.List;

/**
 * Backs the org-switch popup list. Rows whose node has separator set render as a blank separator.
 * Other rows show the name, plus a tick when selected is "1".
 */
public class OrgAdapter extends BaseAdapter {

  public List<OrgNode> orgs;

  public OrgAdapter(List<OrgNode> orgs) {
    this.orgs = orgs;
  }

  @Override
  public int getCount() {
    return orgs.size();
  }

  @Override
  public Object getItem(int position) {
    // Returns the position, not the node; the click listener reads nodes from the fragment's list
    // instead.
    return position;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    // A fresh row inflates the layout and caches its four child views in the holder; a recycled
    // row takes the holder back from its tag.
    if (convertView == null) {
      holder = new ViewHolder();
      convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_change_org, null);
      holder.titleView = (TextView) convertView.findViewById(R.id.item_change);
      holder.selectIcon = (ImageView) convertView.findViewById(R.id.img_def_select);
      holder.emptyView = convertView.findViewById(R.id.emptyLayout);
      holder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.content_layout);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }

    OrgNode org = orgs.get(position);
    // Reset first because a recycled row may still show the tick from an earlier org.
    holder.selectIcon.setVisibility(View.GONE);
    // Both visibility pairs are set in each branch, so a recycled separator row can turn back into
    // a content row and the reverse.
    if (org.separator) {
      holder.emptyView.setVisibility(View.VISIBLE);
      holder.contentLayout.setVisibility(View.GONE);
    } else {
      holder.emptyView.setVisibility(View.GONE);
      holder.contentLayout.setVisibility(View.VISIBLE);
      LogUtil.i("dev_org_chagne", org.selected + "&&");
      // Only the exact string "1" shows the tick.
      if (org.selected.equals("1")) {
        LogUtil.i("dev_org_chagne", org.selected + "sdfsdfasdf" + org.orgName);
        holder.selectIcon.setVisibility(View.VISIBLE);
      }
      holder.titleView.setText(org.orgName);
    }
    return convertView;

  }

  /**
   * Caches the row's child views so findViewById runs once per inflated row.
   */
  public class ViewHolder {
    public ImageView selectIcon;
    public TextView titleView;
    public View emptyView;
    public RelativeLayout contentLayout;
  }
}
