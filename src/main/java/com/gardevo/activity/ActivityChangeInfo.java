/*
 * Edits one field of the current user's card, chosen by the integer "type" extra: 1 name, 2 phone,
 * 4 email, 5 remark, 6 address. onCreate sets the matching title and prefills the input from
 * CardManager's cardInfo. Saving and clearing are delegated to SubmitClickListener and
 * ClearTextClickListener, each built with this activity. Any other type, including the default 0,
 * sets no title and leaves the input empty.
 */
package com.gardevo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;
import android.widget.ImageView;

import com.gardevo.R;

import app.base.BaseActivity;
import app.businesscard.CardManager;
import app.chat.callback.ClearTextClickListener;
import app.chat.callback.SubmitClickListener;

/*
 * 关于姓名、电话、邮箱等的修改
 * */
public class ActivityChangeInfo extends BaseActivity {

    //输入框
    public EditText inputText;
    //清空
    public ImageView resetView;

    /**
     * Selects the field being edited; it stays 0 until onCreate reads the extra.
     */
    public int type = 0;
    public String infoValue;

    /**
     * Only types 1, 2, 4, 5 and 6 get a title and a prefilled value.
     */
    public static void start(Activity activity, int type, int requestCode){
        Intent intent = new Intent(activity, ActivityChangeInfo.class);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_info);

        inputText = findViewById(R.id.search_editText);
        resetView = findViewById(R.id.resetTxt);

        //保存
        setRightText(getString(R.string.save_info), new SubmitClickListener(this));

        // A missing extra gives 0, which matches no branch below.
        type = getIntent().getIntExtra("type", 0);

        if(type == 1){
            setTitleText(getString(R.string.changename));
            inputText.setText(CardManager.getInstance().cardInfo.name);
        }
        else if(type == 2){
            setTitleText(getString(R.string.changephone));
            // Only the phone field switches the keyboard to phone input; every other type keeps
            // the layout's input type.
            inputText.setInputType(InputType.TYPE_CLASS_PHONE);
            inputText.setText(CardManager.getInstance().cardInfo.phone);
        }
        else if(type == 4){
            setTitleText(getString(R.string.changeEmail));
            inputText.setText(CardManager.getInstance().cardInfo.email);
        }
        else if(type == 5){
            setTitleText(getString(R.string.changeRemark));
            inputText.setText(CardManager.getInstance().cardInfo.remark);
        }
        else if(type == 6){
            setTitleText(getString(R.string.changeAddress));
            inputText.setText(CardManager.getInstance().cardInfo.address);
        }

        /*重置*/
        resetView.setOnClickListener(new ClearTextClickListener(this));
    }
}
