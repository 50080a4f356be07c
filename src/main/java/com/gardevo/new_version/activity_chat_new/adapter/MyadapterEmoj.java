/*
 * Shows local expression images from LocalExpressionBean entries. Each row view is reused through
 * the ImageView kept as its tag, and each cell gets its image resource and key from the entry at
 * its position.
 */
package com.gardevo.new_version.activity_chat_new.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.gardevo.R;
import com.gardevo.widget.expression.LocalExpressionBean;

import java.util.List;

public class MyadapterEmoj extends BaseAdapter {
	
	protected List<LocalExpressionBean> listData;
	
	public MyadapterEmoj(List<LocalExpressionBean> list){
		listData = list;
	}

	
	
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView iamageView;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_emoj_detail, null);
			iamageView = (ImageView) convertView.findViewById(R.id.imageViewEmoj);
			iamageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			convertView.setTag(iamageView);

		}else{
			iamageView = (ImageView) convertView.getTag();

		}
		// An entry with a null or empty key shows the empty placeholder image instead of its
		// resId.
		if (TextUtils.isEmpty(listData.get(position).key)) {
			iamageView.setImageResource(R.mipmap.image_empty);
		}else{
			iamageView.setImageResource(listData.get(position).resId);
		}

		// The entry's key is stored as the image view's tag, even when it is empty, so code
		// holding the view can read back which expression it shows.
		iamageView.setTag(listData.get(position).key);
		return convertView;
	}


	 

}
