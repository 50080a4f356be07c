/*
 * Base screen that wraps each subclass layout in a shared frame with a title bar, back button,
 * optional right-side text or image action and an empty-state panel. onCreate installs the frame
 * through super.setContentView and caches the title views, then the overridden setContentView
 * inflates the subclass layout into the frame's act_content container. Subclasses must therefore
 * call super.onCreate before setContentView.
 */
package com.gardevo.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardevo.R;

public class ActivitySubBase extends BaseActivity{
    private TextView right_text;
    private ImageView back,right_btn;
    private RelativeLayout title_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls the superclass version because this class's own setContentView adds to
        // act_content, which exists only once this frame layout is set.
        super.setContentView(R.layout.activity_base);
        right_text=findViewById(R.id.right_text);
        back=findViewById(R.id.back);
        right_btn=findViewById(R.id.right_btn);
        title_layout=findViewById(R.id.title_layout);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Delegates to topBackClick so a subclass can override the back behaviour; by
                // default it finishes.
                topBackClick();
            }
        });
    }

    protected void topBackClick(){
        finish();
    }
    public void hitTitleLayout(){
        title_layout.setVisibility(View.GONE);
    }
    public TextView setRightText(String text, View.OnClickListener event) {
        // Returns the view so callers can style it further; it stays hidden until this is called.
        right_text.setVisibility(View.VISIBLE);
        right_text.setText(text);
        right_text.setOnClickListener(event);
        return right_text;
    }

    public ImageView setRightImage(int imgId, View.OnClickListener event) {
        right_btn.setVisibility(View.VISIBLE);
        right_btn.setImageResource(imgId);
        right_btn.setOnClickListener(event);
        return right_btn;
    }

    @Override
    public void setContentView(int layoutId) {
        LinearLayout layout = (LinearLayout)findViewById(R.id.act_content);
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Inflating with a null parent drops the root's own layout params, so MATCH_PARENT params
        // are supplied here; each call appends another child rather than replacing content.
        layout.addView(getLayoutInflater().inflate(layoutId,null),params);
    }

    public TextView setTitleText(String text) {
        TextView tv = (TextView) findViewById(R.id.title);
        tv.setText(text);
        return tv;
    }


    public void showEmptyLayout(int type) {
        showEmptyLayout(type, "暂时没有新信息");
    }

    public void showEmptyLayout(int type,String msg){
        LinearLayout layout = (LinearLayout)findViewById(R.id.emptyLayout);
        layout.setVisibility(View.VISIBLE);
        ImageView img = (ImageView) findViewById(R.id.imgEmpty);
        TextView txt = (TextView) findViewById(R.id.textEmpty);
        // Type 1 shows the network-error image; any other value shows the empty-data image, and
        // msg is shown in both cases.
        if(type==1){
            img.setImageResource(R.mipmap.empty_net_err);
            txt.setText(msg);
        }else{
            img.setImageResource(R.mipmap.icom_temp_empty_data);
            txt.setText(msg);
        }
    }

    public void hitEmptyLayout() {
        LinearLayout layout = (LinearLayout)findViewById(R.id.emptyLayout);
        layout.setVisibility(View.GONE);
    }
}
