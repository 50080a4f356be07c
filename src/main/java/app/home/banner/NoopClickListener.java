/*
 * Click listener that does nothing; MyWorkFragment attaches it to its hidden back icon.
 */
package app.home.banner;

import android.view.View;

public class NoopClickListener implements View.OnClickListener {

    public NoopClickListener(MyWorkFragment myWorkFragment) {

    }

    @Override
    public void onClick(View v) {

    }
}
