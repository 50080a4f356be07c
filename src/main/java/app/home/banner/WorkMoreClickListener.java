/*
 * Click listener for the work screen's more icon that opens the work web page through
 * MyWorkFragment.openWorkPage.
 */
package app.home.banner;

import android.view.View;

public class WorkMoreClickListener implements View.OnClickListener {

    public final MyWorkFragment fragment;

    public WorkMoreClickListener(MyWorkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openWorkPage();
    }
}
