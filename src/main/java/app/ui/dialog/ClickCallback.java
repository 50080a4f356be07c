/*
 * Receives the label text of whichever ThreeButtonDialog button was clicked.
 */
package app.ui.dialog;

public interface  ClickCallback {
	public void click(String text);
}
