/*
 * Full-screen preview of the picker's shared image list, opened on the position passed in the
 * "pos" extra and returning to the caller's onActivityResult. A ViewPager pages through
 * ImageSelectionManager's displayImages, a horizontal strip shows a copy of the current selection,
 * and a badge in the title bar shows the selected state of the current page. Clicks, page changes
 * and video events go to listener classes that get this activity, which keep its public fields and
 * showPosition in step. Videos play in an overlay that the back key closes before it closes the
 * screen.
 */
package com.gardevo.activity.chose_pic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gardevo.R;
import com.gardevo.widget.CustomVideoView;

import app.base.BaseActivity;
import app.chat.localimage.LocalImageInfo;
import app.picker.ConfirmClickListener;
import app.picker.ImagePagerAdapter;
import app.picker.ImageSelectionManager;
import app.picker.PagerPageChangeListener;
import app.picker.PagerSelectClickListener;
import app.picker.PreviewPageCallback;
import app.picker.SelectedImageAdapter;
import app.picker.VideoCompletionListener;
import app.picker.VideoErrorListener;
import app.picker.VideoOverlayTouchListener;
import app.picker.VideoPlayCallback;
import app.picker.VideoStopClickListener;
import app.picker.VideoViewCallback;
import app.util.DensityUtil;

import java.util.ArrayList;

/**
 * 大图 浏览 界面
 */
public class ActivityLocalImagePager extends BaseActivity {

    public ArrayList<LocalImageInfo> images;
    public int currentPosition = 0;
    public RecyclerView thumbnailList;

    public int selectedCount = 0;
    public SelectedImageAdapter thumbAdapter;
    public ArrayList<LocalImageInfo> selectedImages = new ArrayList<>();

    public TextView selectBadge;
    public ViewPager viewPager;
    public Button sendButton;
    public ImagePagerAdapter pagerAdapter;
    public RelativeLayout playCenterLayout;
    public CustomVideoView videoView;

    /**
     * The caller picks the request code; the list screen uses 111 so its onActivityResult treats
     * the result as a preview result.
     */
    public static void startForResult(Activity context, int position, int originRequest) {
        Intent intent = new Intent(context, ActivityLocalImagePager.class);
        intent.putExtra("pos", position);
        context.startActivityForResult(intent, originRequest);
    }

    /**
     * Static entry point that lets a listener holding this activity move the badge to a new page.
     */
    public static void refreshPage(ActivityLocalImagePager activity, int position) {
        activity.showPosition(position);
    }


    @Override
    public void topBackClick() {
        onBackPressed();
    }

    /**
     * A flagged image shows selectedCount on a blue background, not its own rank; for example,
     * with 3 selected every flagged page reads "3", and unflagged pages show the empty switch
     * icon.
     */
    public final void showPosition(int index) {
        currentPosition = index;
        if (images.get(index).flag) {
            selectBadge.setText(selectedCount + "");
            selectBadge.setBackgroundResource(R.drawable.shape_20dp_blue);
        } else {
            selectBadge.setText("");
            selectBadge.setBackgroundResource(R.mipmap.multi_select_switch_normal);
        }
    }


    @Override
    public void onBackPressed() {
        // While the video overlay is up, back stops playback and hides the overlay; only a second
        // back leaves the screen.
        if (playCenterLayout.getVisibility() == View.VISIBLE) {
            if (videoView.isPlaying()) {
                videoView.stopPlayback();
            }
            playCenterLayout.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_localimage_pager);
        playCenterLayout = findViewById(R.id.playCenter);
        videoView = findViewById(R.id.viewPlay);
        viewPager = findViewById(R.id.viewPager);
        thumbnailList = findViewById(R.id.recyclerView);
        sendButton = findViewById(R.id.sendImg);
        // The loading flag is set by the list when it was opened with from_type 1, so both screens
        // show the same button word.
        if (ImageSelectionManager.getInstance().loading) {
            sendButton.setText(getString(R.string.send));
        } else {
            sendButton.setText(getString(R.string.finish));
        }
        thumbnailList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The strip gets its own list, cleared and then filled from the manager's selection as it
        // is when the screen opens.
        selectedImages.clear();
        selectedImages.addAll(ImageSelectionManager.getInstance().getSelectedImages());
        thumbAdapter = new SelectedImageAdapter(selectedImages, new PreviewPageCallback(this));
        thumbnailList.setAdapter(thumbAdapter);

        selectBadge = setRightText("", new PagerSelectClickListener(this));
        selectBadge.setTextColor(getResources().getColor(R.color.t_while));
        // The badge is sized to 25dp square by changing its existing layout params, with no
        // padding, so the count stays centered.
        ViewGroup.LayoutParams layoutParams = selectBadge.getLayoutParams();
        layoutParams.height = DensityUtil.dip2px(this, 25.0F);
        layoutParams.width = DensityUtil.dip2px(this, 25.0F);
        selectBadge.setPadding(0, 0, 0, 0);
        selectBadge.setGravity(Gravity.CENTER);
        selectedCount = ImageSelectionManager.getInstance().getSelectedImages().size();
        // Same list object as the singleton's displayImages, so indexes here match the grid's
        // positions and the "pos" extra.
        images = ImageSelectionManager.getInstance().displayImages;
        int index = getIntent().getIntExtra("pos", 0);
        pagerAdapter = new ImagePagerAdapter(this, images, new VideoPlayCallback(this));
        viewPager.setAdapter(pagerAdapter);
        // showPosition runs right after setCurrentItem so the badge matches the starting page.
        viewPager.setCurrentItem(index);
        showPosition(index);

        playCenterLayout.setOnTouchListener(new VideoOverlayTouchListener(this));
        videoView.setOnErrorListener(new VideoErrorListener(this));
        videoView.setOnCompletionListener(new VideoCompletionListener(this));
        videoView.setOnClickListener(new VideoStopClickListener(this));

        viewPager.addOnPageChangeListener(new PagerPageChangeListener(this));
        sendButton.setOnClickListener(new ConfirmClickListener(this));
        videoView.setPlayPauseListener(new VideoViewCallback(this));
    }

}
