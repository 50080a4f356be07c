/*
 * Shows one page of a local emoji grid. The page index comes from its arguments, and ROW, COLUMN,
 * tabNum and listData are read from the parent LocalExpressionParentFragment. The page shows only
 * the listData slice that belongs to it. Tapping a cell turns that cell's key into a
 * SpannableString, puts an ImageSpan with the scaled bitmap over the bracketed part, and hands it
 * to the shared ExpressionProxy listener.
 */
package com.gardevo.widget.expression;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gardevo.R;
import app.util.DensityUtil;
import com.gardevo.utils.EmojiUtil;

public class LocalExpressionChildFragment extends Fragment {
    private GridView gridView;
    /**
     * Argument key for the page index; the parent writes the same "position" string when creating
     * pages.
     */
    protected static final String POSITION = "position";

    private int position;

    private LocalExpressionParentFragment parentFragment;

    private ExpressionProxy expressionProxy;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.expression_child_fragment_layout, null);
        // Arguments must have been set by the parent's adapter before the view is created.
        position = getArguments().getInt(POSITION);
        // The cast means this fragment only works as a child of LocalExpressionParentFragment.
        parentFragment = (LocalExpressionParentFragment) getParentFragment();

        gridView = view.findViewById(R.id.expression_child_fragment_gridview);

        gridView.setNumColumns(parentFragment.COLUMN);
        gridView.setHorizontalSpacing(DensityUtil.dp2px(getContext(), 12));
        gridView.setVerticalSpacing(DensityUtil.dp2px(getContext(), 14));
        gridView.setPadding(DensityUtil.dp2px(getContext(), 12), DensityUtil.dp2px(getContext(), 12),
                DensityUtil.dp2px(getContext(), 12), 0);
        gridView.setAdapter(new Myadapter());
        setListener();
        return view;
    }

    public void setListener() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (expressionProxy != null) {
                    if (expressionProxy.expressionItemClickListener != null) {
                        LinearLayout linearLayout = (LinearLayout) view;
                        ImageView imageView = (ImageView) linearLayout.findViewById(R.id.imageViewEmoj);
                        // The key comes from the ImageView tag set in getView.
                        String key = imageView.getTag().toString();
                        SpannableString spannableString = new SpannableString(key);
                        Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                        // The bitmap is rescaled by 0.18666667 × ROW before wrapping, for example
                        // 0.7466667 for the 4-row grid and 0.3733333 for the 2-row grid.
                        if (bitmap != null) {
                            //设置大小
                            bitmap = EmojiUtil.bulidBitMap(bitmap, 0.18666667F * parentFragment.ROW);
                            ImageSpan imageSpan = new ImageSpan(getContext(), bitmap);
                            // The span runs from the first '[' through the first ']', so for a key
                            // "[smile]" it covers indices 0 to 7, the whole key.
                            spannableString.setSpan(imageSpan, key.indexOf('['), key.indexOf(']') + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            expressionProxy.expressionItemClickListener.localExpressionItemClickListerner(spannableString);
                        }
                    }
                }

            }
        });
    }

    /**
     * firstPosition is the index of this page's first item, page × ROW × COLUMN; for page 2 of a 4
     * × 8 grid that is 64.
     */
    private class Myadapter extends BaseAdapter {
        private int firstPosition;

        protected Myadapter() {
            firstPosition = position * parentFragment.ROW * parentFragment.COLUMN;
        }

        @Override
        public int getCount() {
            // Every page is full except the last one when the list does not divide evenly. With 20
            // items and 8 per page, pages 0 and 1 show 8 items and page 2 shows 4; with 16 items
            // every page shows 8.
            if (parentFragment.listData.size() % (parentFragment.ROW * parentFragment.COLUMN) != 0) {
                if (position < parentFragment.tabNum - 1) {
                    return parentFragment.ROW * parentFragment.COLUMN;
                } else {
                    return parentFragment.listData.size() % (parentFragment.ROW * parentFragment.COLUMN);
                }
            } else {
                return parentFragment.ROW * parentFragment.COLUMN;
            }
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
            ImageView imageView;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_emoj_detail, null);
                imageView = (ImageView) convertView.findViewById(R.id.imageViewEmoj);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // The row's tag holds its ImageView for reuse, while the ImageView's own tag, set
                // below, holds the key read on click; they are different views because the click
                // handler casts the row to LinearLayout.
                convertView.setTag(imageView);
            } else {
                imageView = (ImageView) convertView.getTag();
            }
            // Page-relative position plus firstPosition gives the absolute index into the parent's
            // listData.
            imageView.setImageResource(parentFragment.listData.get(firstPosition + position).resId);
            imageView.setTag(parentFragment.listData.get(firstPosition + position).key);
            return convertView;
        }
    }

    /**
     * Returns this so the parent can chain it with construction.
     */
    public LocalExpressionChildFragment setExpressionProxy(ExpressionProxy expressionProxy) {
        this.expressionProxy = expressionProxy;
        return this;
    }
}
