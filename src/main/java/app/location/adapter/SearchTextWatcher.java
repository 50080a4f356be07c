/*
 * Starts a map-service input-tip query for each non-empty change to the search text. It hands the
 * answer to a new InputTipsListener, which fills the activity's place list.
 */
package app.location.adapter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.gardevo.activity.activity_map.ActivitySendLocation;

public class SearchTextWatcher implements TextWatcher{
    private final ActivitySendLocation activity;

    public SearchTextWatcher(ActivitySendLocation activity){
        this.activity=activity;
    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // An empty text, such as after ClearSearchListener runs, starts no query and leaves the
        // old results on screen.
        String newText = s.toString();
        // 关键字查询
        if (!TextUtils.isEmpty(newText)) {
            // The empty city argument together with setCityLimit(true) is what the query gets; no
            // city is chosen here.
            InputtipsQuery inputquery = new InputtipsQuery(newText, "");
            //　输入提示关键字搜索
            inputquery.setCityLimit(true);
            // A new Inputtips and listener are made per keystroke, and requests run
            // asynchronously, so several can be in flight and each reply replaces the list.
            Inputtips inputTips = new Inputtips(activity, inputquery);
            inputTips.setInputtipsListener(new InputTipsListener(activity));
            inputTips.requestInputtipsAsyn();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
