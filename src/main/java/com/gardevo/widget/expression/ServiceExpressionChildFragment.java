/*
 * Shows one page of the custom emoticon grid. The page index comes from the arguments, and ROW,
 * COLUMN, tabNum and listData are read from the parent ServiceExpressionParentFragment. Each cell
 * loads its emoticon_url with Glide. A URL starting with "<R>" instead clears the cell and, unless
 * it ends with "failure", starts a download through PIMManager's file service. A tap sends the
 * item's id and url to the shared ExpressionProxy listener. A long press opens a dialog whose
 * delete button asks PIMManager's user service to delete that emoticon by id.
 */
package com.gardevo.widget.expression;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.taldalia.sdk.ex_lib.PIMManager;
import com.taldalia.sdk.user.CustomEmoticon;
import com.gardevo.R;

public class ServiceExpressionChildFragment extends Fragment {
    private GridView gridView;
    protected static final String POSITION = "position";

    /**
     * Holds the page index read from the arguments.
     */
    private int positionPagerSize;

    private ServiceExpressionParentFragment parentFragment;

    private ExpressionProxy expressionProxy;

    /**
     * Stored in onAttach and used as the Glide context when binding cells.
     */
    private Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.expression_child_fragment_layout, null);
        positionPagerSize = getArguments().getInt(POSITION);
        // The cast means this fragment only works as a child of ServiceExpressionParentFragment.
        parentFragment = (ServiceExpressionParentFragment) getParentFragment();
        gridView = view.findViewById(R.id.expression_child_fragment_gridview);
        gridView.setNumColumns(parentFragment.COLUMN);
        gridView.setAdapter(new Myadapter());
        setListener();
        return view;
    }

    private class Myadapter extends BaseAdapter {
        private int firstPosition;

        /**
         * Prefix checked in getView to choose between loading the URL and requesting a download.
         */
        public static final String REMOVE_URL_PRE = "<R>";

        private Dialog dialogDetail;
        private Button btn_delete;
        private Button btn_cancel;

        protected Myadapter() {
            // Absolute index of this page's first item, page × ROW × COLUMN.
            firstPosition = positionPagerSize * parentFragment.ROW * parentFragment.COLUMN;
        }

        @Override
        public int getCount() {
            // Same paging rule as the local grid: full pages, except a shorter last page when
            // listData.size() is not a multiple of ROW × COLUMN.
            if (parentFragment.listData.size() % (parentFragment.ROW * parentFragment.COLUMN) != 0) {
                if (positionPagerSize < parentFragment.tabNum - 1) {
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ImageView image;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_service_em_view, null);

                image = convertView.findViewById(R.id.imageEmSer);

                convertView.setTag(image);
            } else {
                image = (ImageView) convertView.getTag();
            }
            // The item is looked up by absolute index, firstPosition plus the page-relative
            // position.
            CustomEmoticon customEmoticon = parentFragment.listData.get(firstPosition + position);
            if (!customEmoticon.emoticon_url.startsWith(REMOVE_URL_PRE)) {
                Glide.with(context).load(customEmoticon.emoticon_url).into(image);
            } else {
                // Clearing stops a reused convertView from still showing a previous cell's image
                // while this one has none.
                Glide.with(context).clear(image);
                // remote emoticon not yet local: start the download unless it already failed
                if (!customEmoticon.emoticon_url.endsWith("failure")) {
                    // The url is rewritten in place to "loading" plus the call's result, so it no
                    // longer starts with "<R>". Later bindings of this item take the Glide branch
                    // instead of requesting again.
                    customEmoticon.emoticon_url = "loading" + PIMManager.getInstance().getFileService().DownloadFile(customEmoticon.emoticon_url, null);
                }
            }

            // The tap passes the page-relative position; itemClick adds the page offset itself.
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClick(position);
                }
            });
            image.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Unlike a tap, the long press passes the absolute index; with 8 cells per
                    // page, cell 3 on page 2 gives 19.
                    showDetail(firstPosition + position);
                    // Returning true consumes the long press, so lifting the finger does not
                    // also fire the tap.
                    return true;
                }
            });
            return convertView;
        }

        /**
         * Each long press builds a new dialog, records the index in the static deleteItem, and
         * sizes the content to six eighths of the display width. For example, a 1080 px width
         * gives 1080 / 8 = 135, times 6 = 810 px.
         */
        private void showDetail(final int position) {
            deleteItem = position;

            dialogDetail = new Dialog(getContext());
            View inflate = LayoutInflater.from(getContext()).inflate(R.layout.item_delete_em, null);
            btn_delete = (Button) inflate.findViewById(R.id.btn_delete);
            btn_cancel = (Button) inflate.findViewById(R.id.btn_cancel);
            dialogDetail.setCancelable(true);
            int width = getActivity().getWindowManager().getDefaultDisplay().getWidth() / 8;
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width * 6, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialogDetail.setContentView(inflate, layoutParams);

            dialogDetail.show();
            btn_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogDetail.dismiss();
                    // Deletes by the emoticon_id at the absolute index; listData itself is not
                    // changed here.
                    PIMManager.getInstance().getUserService().DeleteCustomEmoticon(parentFragment.listData.get(position).emoticon_id);
                }
            });
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogDetail.dismiss();
                }
            });
        }
    }

    public void setListener() {
        // Grid item clicks take the same path as taps on the image, with a page-relative position.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                itemClick(position);
            }
        });
    }

    /**
     * Turns the page-relative position into an absolute index, position + page × ROW × COLUMN, and
     * forwards that item's id and url only when both the proxy and its listener are set.
     */
    private void itemClick(int position) {
        if (expressionProxy != null) {
            if (expressionProxy.expressionItemClickListener != null) {
                expressionProxy.expressionItemClickListener.
                        expressionItemClickListerner(parentFragment.listData.get(position + positionPagerSize * parentFragment.ROW * parentFragment.COLUMN).emoticon_id,
                                parentFragment.listData.get(position + positionPagerSize * parentFragment.ROW * parentFragment.COLUMN).emoticon_url);
            }
        }
    }

    /**
     * Returns this so the parent can chain it with construction.
     */
    public ServiceExpressionChildFragment setExpressionProxy(ExpressionProxy expressionProxy) {
        this.expressionProxy = expressionProxy;
        return this;
    }

    /**
     * Static, so it is shared by every instance; holds the absolute index of the most recently
     * long-pressed item.
     */
    public static int deleteItem;

}
