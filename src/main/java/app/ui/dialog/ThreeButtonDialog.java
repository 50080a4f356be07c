/*
 * Dialog that wraps caller content in a shared frame with an app-name title and up to three
 * buttons, each shown only when its label is non-empty. Every constructor stores the labels and
 * callback before calling setContentView, because the override reads them to label the buttons,
 * set their visibility and bind click handlers. A click passes that button's label to the
 * callback, and the dialog stays open unless the callback closes it. The back key dismisses it
 * through DismissOnBackKeyListener.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardevo.R;

public class ThreeButtonDialog extends Dialog {
	public Context context;
	public TextView titleView;
	public Button positiveButton;
	public Button negativeButton;
	public Button neutralButton;
	public View positiveLayout;
	public View negativeLayout;
	public View neutralLayout;
	public String positiveText = "";
	public String negativeText = "";
	public String neutralText = "";
	public ClickCallback callback;

	/**
	 * Positive-only variant; the empty negative and neutral labels hide those buttons.
	 */
	public ThreeButtonDialog(Context context, View content, String positiveText, ClickCallback callback) {
		this(context, content, positiveText, "", callback);
	}

	public ThreeButtonDialog(Context context, View content, String positiveText, String negativeText, ClickCallback callback) {
		this(context, content, positiveText, negativeText, "", callback);
	}

	/**
	 * titleView exists only after setContentView, so the title can be set only after that call.
	 */
	public ThreeButtonDialog(Context context, View content, String positiveText, String negativeText, String neutralText, ClickCallback callback) {
		super(context, R.style.MyDialog);
		this.context = context;
		this.positiveText = positiveText;
		this.negativeText = negativeText;
		this.neutralText = neutralText;
		this.callback = callback;
		this.setContentView(content);
		titleView.setText(context.getString(R.string.app_name));
	}


	/**
	 * Wraps a plain message in item_dialog_message in place of a caller view.
	 */
	public ThreeButtonDialog(Context context, String message, String positiveText, String negativeText, String neutralText, ClickCallback callback) {
		super(context, R.style.MyDialog);
		this.context = context;
		this.positiveText = positiveText;
		this.negativeText = negativeText;
		this.neutralText = neutralText;
		this.callback = callback;
		LayoutInflater inflater = LayoutInflater.from(context);
		View layout = inflater.inflate(R.layout.item_dialog_message, null);
		TextView messageView = (TextView) layout.findViewById(R.id.dg_message);
		messageView.setText(message);

		this.setContentView(layout);
		titleView.setText(context.getString(R.string.app_name));
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Inflates the frame, puts view inside content_layout at full size, then sizes the window.
	 * Each call reassigns titleView and every button.
	 */
	@Override
	public void setContentView(View view) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View layout = inflater.inflate(R.layout.dialog_parentlayoutthreebutton, null);
		LinearLayout contentLayout = (LinearLayout) layout.findViewById(R.id.content_layout);
		titleView = (TextView) layout.findViewById(R.id.title);

		positiveButton = (Button) layout.findViewById(R.id.positivebutton);
		positiveButton.setText(positiveText);
		positiveLayout = layout.findViewById(R.id.layout_positivebutton);
		negativeLayout = layout.findViewById(R.id.layout_negativebutton);
		neutralLayout = layout.findViewById(R.id.layout_neutralbutton);
		// TextUtils.isEmpty treats null and "" alike, so either one hides the button row.
		if (TextUtils.isEmpty(positiveText))
			positiveLayout.setVisibility(View.GONE);
		else
			positiveLayout.setVisibility(View.VISIBLE);
		negativeButton = (Button) layout.findViewById(R.id.negativebutton);
		negativeButton.setText(negativeText);

		if (TextUtils.isEmpty(negativeText))
			negativeLayout.setVisibility(View.GONE);
		else
			negativeLayout.setVisibility(View.VISIBLE);

		neutralButton = (Button) layout.findViewById(R.id.neutralbutton);
		neutralButton.setText(neutralText);
		if (TextUtils.isEmpty(neutralText))
			neutralLayout.setVisibility(View.GONE);
		else
			neutralLayout.setVisibility(View.VISIBLE);

		// Handlers read the label fields at click time, so the callback gets the current field
		// value even if it differs from the text shown.
		neutralButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.click(neutralText);
			}
		});

		negativeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				callback.click(negativeText);

			}
		});
		positiveButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				callback.click(positiveText);
			}
		});

		contentLayout.addView(view, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));

		super.setContentView(layout);

		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay(); // 获取屏幕宽、高用
		WindowManager.LayoutParams params = getWindow().getAttributes(); // 获取对话框当前的参数值

		// Divides before multiplying, so a 1080-pixel display gives 1080 / 11 = 98, then a width
		// of 980 pixels.
		params.width = display.getWidth() / 11 * 10;
		params.gravity = Gravity.CENTER;
		getWindow().setAttributes(params);
		setCancelable(false);
		setCanceledOnTouchOutside(true);
		// With cancel disabled, this listener is what closes the dialog on the back key.
		setOnKeyListener(new DismissOnBackKeyListener(this));
	}

	@Override
	public void setTitle(CharSequence title) {
		// Writes to the frame's title view, so setContentView must have run first.
		titleView.setText(title);
	}
}
