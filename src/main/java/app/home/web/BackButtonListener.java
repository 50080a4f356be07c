/*
 * Handles the web page's back button: it steps back in the web history and hides itself once no
 * history is left.
 */
package app.home.web;

import android.view.View;

public class BackButtonListener implements View.OnClickListener {
    public final WebFragment fragment;

    public BackButtonListener(WebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (this.fragment.webView.canGoBack()) {
            this.fragment.webView.goBack();
            // Checked again after going back, so the button disappears as soon as the first page
            // is reached.
            if (!this.fragment.webView.canGoBack()) {
                this.fragment.backButton.setVisibility(View.GONE);
            }
        } else {
            this.fragment.backButton.setVisibility(View.GONE);
        }
    }
}
