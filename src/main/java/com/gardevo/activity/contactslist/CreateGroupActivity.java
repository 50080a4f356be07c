/*
 * Minimal one-input screen: onCreate binds views through ButterKnife and shows the add-friend
 * title and hint. onViewClicked closes on back, while the search id only reads and trims the text
 * without using it.
 */
package com.gardevo.activity.contactslist;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gardevo.R;

public class CreateGroupActivity extends AppCompatActivity {

    ImageView back;
    TextView title;
    TextView create;
    LinearLayout titleLayout;
    EditText account;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_group);
        ButterKnife.bind(this);
        title.setText(R.string.add_friend);
        account.setHint(R.string.hint_add_friend);
    }

    /**
     * Ids other than back and search fall through with no effect.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.search:
                account.getText().toString().trim();
                break;
        }
    }
}
