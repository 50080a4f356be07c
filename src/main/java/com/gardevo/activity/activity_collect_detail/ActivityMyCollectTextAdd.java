/*
 * Lets the user write or edit a text note and saves it when they leave through the top back
 * button. onCreate fills the input from the "content" extra, or, for a new note with no id, from a
 * draft kept in preferences under "collectinfo". topBackClick compares the current text with the
 * text the screen opened with. It closes without a request when nothing needs saving, and
 * otherwise sends a CollectRequest of type NOTE whose reply goes to CollectCallback. launchEdit
 * writes the same extra keys that onCreate reads.
 */
package com.gardevo.activity.activity_collect_detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.gardevo.R;

import app.base.BaseActivity;
import app.core.logic.collect.CollectCallback;
import app.collect.adapter.CollectTypeAdapter;
import app.model.ListState;
import app.ui.dialog.ThreeButtonDialog;
import app.util.PrefsUtils;
import e.i.f.f0.collect.CollectRequest;
import e.i.f.f0.collect.EmptyResponseParser;
import org.greenrobot.eventbus.EventBus;

public class ActivityMyCollectTextAdd extends BaseActivity {

    public EditText inputEdit;
    /**
     * Holds the text the screen opened with; topBackClick compares against this, while its local
     * variable of the same name holds the current input.
     */
    public String content;
    public String collectId;
    public ThreeButtonDialog tipDialog;
    /**
     * Read from the "postion" key, which launchEdit writes with that same spelling; it is passed
     * on in the ListState event.
     */
    public int position;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collect_add);
        setTitleText("");
        inputEdit = (EditText) findViewById(R.id.inputEdt);

        content = getIntent().getStringExtra("content");
        collectId = getIntent().getStringExtra("id");
        position = getIntent().getIntExtra("postion",0);
        if(!TextUtils.isEmpty(content)){
            inputEdit.setText(content);
            inputEdit.setSelection(content.length());
        }else if(TextUtils.isEmpty(collectId)){
            content = PrefsUtils.getString2("collectinfo");
            inputEdit.setText(content);
            inputEdit.setSelection(content.length());
        }
    }

    @Override
    public void topBackClick(){
        String content = inputEdit.getText().toString();
        if(TextUtils.isEmpty(content)){
            finish();
        }else{
            showProgressDialog("");
            boolean isEdit = false;
            // With an id, unchanged text sends nothing. For "locationid" it also posts a type 2
            // ListState carrying the position and empties the saved draft.
            if(!TextUtils.isEmpty(collectId)){
                //没有更改
                if(this.content.equals(content)){
                    if(collectId.equals("locationid")){
                        ListState state = new ListState();
                        state.position = position;
                        state.type = 2;
                        EventBus.getDefault().post(state);
                        PrefsUtils.saveString("collectinfo","");
                    }
                    finish();
                    return;
                }
                // isEdit becomes 1 only for an existing id other than "locationid"; no id or
                // "locationid" sends 0.
                isEdit = !collectId.equals("locationid");
            }
            CollectRequest request =new CollectRequest();
            request.collectType = ""+CollectTypeAdapter.NOTE;
            request.title = "";
            request.content = content;
            request.isEdit = isEdit?1:0;
            request.conid = collectId;
            request.remark = getString(R.string.remark);

            request.send(new EmptyResponseParser(), new CollectCallback(ActivityMyCollectTextAdd.this, content));
        }
    }

    public static void launchEdit(Context context,String collectContent, String collectId,int postion){
        Intent intent = new Intent(context, ActivityMyCollectTextAdd.class);
        intent.putExtra("content", collectContent);
        intent.putExtra("id", collectId);
        intent.putExtra("postion", postion);
        context.startActivity(intent);
    }
}
