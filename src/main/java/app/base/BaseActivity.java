/*
 * Provides a common screen frame for other activities to extend. onCreate inflates activity_base,
 * which holds a title bar, a cancel bar, an empty-state panel and an act_content container. It can
 * also mark the window secure, lay a text watermark over everything, and pick a vendor status-bar
 * call from BaseActivity2. The overridden setContentView puts each subclass layout inside
 * act_content. The WatermarkManager singleton is shared: each watermarked screen registers itself
 * on create and resume, and unregisters on destroy only while it is still registered.
 */
package app.base;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.gardevo.R;

import d.u.AppUtils;

import app.businesscard.CardManager;
import app.util.FriendManager;
import app.util.WatermarkManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class BaseActivity extends BaseActivity2 {

    /**
     * These are looked up in onCreate and stay null until it has run.
     */
    public TextView right_text;
    public ImageView back, right_btn;
    public RelativeLayout title_layout;
    public LinearLayout rootBackLayout;

    /**
     * Routes the system back key through topBackClick, so one override changes both hardware back
     * and the title-bar back icon.
     */
    @Override
    public void onBackPressed() {
        topBackClick();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps window contents out of screenshots and non-secure displays.
        if (CardManager.getInstance().secureScreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        // Calls the superclass directly, because this class's own setContentView needs act_content
        // from this layout to exist already.
        super.setContentView(R.layout.activity_base);
        if (CardManager.getInstance().watermarkOn) {
            // The watermark text is refreshed on every activity creation.
            WatermarkManager.getInstance().title = CardManager.getInstance().watermarkText;
            // The title read back here equals watermarkText. The drawable's fields are assigned
            // once, so later manager changes do not reach it.
            WatermarkManager watermarkManager = WatermarkManager.getInstance();
            String title = watermarkManager.title;
            watermarkManager.activity = this;
            WatermarkManager.WatermarkDrawable drawable = watermarkManager.new WatermarkDrawable();
            drawable.text = title;
            drawable.color = watermarkManager.titleColor;
            drawable.textSize = watermarkManager.textSize;
            drawable.angle = watermarkManager.angle;
            // Overlay the watermark on top of the whole content view
            ViewGroup rootView = (ViewGroup) findViewById(android.R.id.content);
            // Added after activity_base, so this full-size layer is the last child of the content
            // root and draws above both the title bar and the subclass layout.
            FrameLayout watermarkLayout = new FrameLayout(this);
            watermarkLayout.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            watermarkLayout.setBackground(drawable);
            rootView.addView(watermarkLayout);
        }
        right_text = (TextView) this.findViewById(R.id.right_text);
        back = (ImageView) findViewById(R.id.back);
        right_btn = (ImageView) findViewById(R.id.right_btn);
        title_layout = findViewById(R.id.title_layout);
        rootBackLayout = findViewById(R.id.rootBackLayout);
        FriendManager.adjustStatusBarPadding(title_layout);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                topBackClick();
            }
        });
        // EMUI system properties
        if (AppUtils.hasSystemProperty(new String[]{"ro.build.version.emui", "ro.build.hw_emui_api_level", "ro.confg.hw_systemversion"})) {
            // When these keys are reported, processMIUI is called and the Flyme checks are
            // skipped.
            BaseActivity2.processMIUI(true,this);
        } else {
            boolean isFlyme;
            // Flyme system properties, falling back to the build display id
            if (AppUtils.hasSystemProperty(new String[]{"persist.sys.use.flyme.icon", "ro.meizu.setupwizard.flyme", "ro.flyme.published"})) {
                isFlyme = true;
            } else {
                // Reads build.prop under the system root directory. The device counts as Flyme
                // only if ro.build.display.id is non-empty and contains "Flyme"; a read failure
                // counts as not Flyme.
                try {
                    Properties properties = new Properties();
                    properties.load(new FileInputStream(new File(Environment.getRootDirectory(), "build.prop")));
                    if (properties.containsKey("ro.build.display.id")) {
                        String displayId = properties.getProperty("ro.build.display.id");
                        isFlyme = !TextUtils.isEmpty(displayId) && displayId.contains("Flyme");
                    } else {
                        isFlyme = false;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    isFlyme = false;
                }
            }
            if (isFlyme) {
                BaseActivity2.processFlyMe(true,this);
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The screen that shows again takes back the shared manager that a destroyed one released.
        if (CardManager.getInstance().watermarkOn) {
            WatermarkManager.getInstance().activity = this;
        }
    }

    @Override
    public void onDestroy() {
        WatermarkManager watermarkManager = WatermarkManager.getInstance();
        // Clears the reference only if this screen still holds it. Example: A opens B, and B
        // registers itself; when A is destroyed later the manager points at B and is left alone.
        if (watermarkManager.activity == this) {
            watermarkManager.activity = null;
        }
        super.onDestroy();
    }

    /**
     * Must run after onCreate, or act_content is not found. Inflating with a null root drops the
     * layout root's own params, so mParams sizes it; the application context is used rather than
     * this activity.
     */
    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        LinearLayout mainContent = (LinearLayout) this
                .findViewById(R.id.act_content);
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        mainContent.addView(LayoutInflater.from(getApplicationContext()).inflate(layoutResID,null), mParams);
    }

    /**
     * Looks the title up on each call and returns it for further styling.
     */
    public TextView setTitleText(String title) {
        TextView title_text = (TextView) findViewById(R.id.title);
        title_text.setText(title);
        return title_text;
    }

    public void hitTitleLayout() {
        title_layout.setVisibility(View.GONE);
    }

    public TextView setRightText(String tx, View.OnClickListener lis) {
        right_text.setVisibility(View.VISIBLE);
        right_text.setText(tx);
        right_text.setOnClickListener(lis);
        return right_text;
    }


    public ImageView setRightImage(int resId, View.OnClickListener lis) {
        right_btn.setVisibility(View.VISIBLE);
        right_btn.setImageResource(resId);
        right_btn.setOnClickListener(lis);
        return right_btn;
    }


    /**
     * Default for both back paths; subclasses override it to intercept leaving.
     */
    public void topBackClick() {
        this.finish();
    }

    /**
     * Shows the cancel bar and wires its cancel text; hitCancel hides the bar but leaves the
     * listener set.
     */
    public void showCancelTopLayout(View.OnClickListener c) {
        RelativeLayout showTitleCancel = findViewById(R.id.showTitleCancel);
        TextView idCancelTxt = findViewById(R.id.idCancelTxt);
        idCancelTxt.setOnClickListener(c);
        showTitleCancel.setVisibility(View.VISIBLE);

    }

    public void hitCancel() {
        RelativeLayout showTitleCancel = findViewById(R.id.showTitleCancel);
        showTitleCancel.setVisibility(View.GONE);
    }


    /**
     * Only makes rootBackLayout's background transparent; emptyLayout's visibility is untouched.
     */
    public void setEmptyLayout() {
        rootBackLayout.setBackgroundColor(Color.TRANSPARENT);
    }


    public void hitEmptyLayout() {
        LinearLayout emptyLayout = findViewById(R.id.emptyLayout);
        emptyLayout.setVisibility(View.GONE);
    }


    /**
     * Mode 0 gives msgEmpty and every other mode stopNewMsg. Example: showEmptyLayout(2) shows
     * stopNewMsg with the empty-data image.
     */
    public void showEmptyLayout(int mode) {
        String noData;
        if(mode == 0){
            noData = getString(R.string.msgEmpty);
        }else{
            noData = getString(R.string.stopNewMsg);
        }
        showEmptyLayout(mode,noData);
    }

    /**
     * Mode picks only the image: 1 network error, 2 empty data, 3 user group, and anything else,
     * including 0, the list image. The text is always error.
     */
    public void showEmptyLayout(int mode, String error) {
        LinearLayout emptyLayout = findViewById(R.id.emptyLayout);
        emptyLayout.setVisibility(View.VISIBLE);
        ImageView imgEmpty = findViewById(R.id.imgEmpty);
        TextView textEmpty = findViewById(R.id.textEmpty);
        if (mode == 1) {
            imgEmpty.setImageResource(R.mipmap.empty_net_err);
            textEmpty.setText(error);
        } else if (mode == 2) {
            imgEmpty.setImageResource(R.mipmap.icom_temp_empty_data);
            textEmpty.setText(error);
        } else if (mode == 3) {
            imgEmpty.setImageResource(R.mipmap.icon_temp_user_group);
            textEmpty.setText(error);
        } else {
            imgEmpty.setImageResource(R.mipmap.icon_temp_list);
            textEmpty.setText(error);
        }
    }
}
