/*
 * Pairs a SpannableString text with an int value, both public and unset.
 */
package app.model;

import android.text.SpannableString;

public class StyledTextHolder {
    public SpannableString text;
    public int value;
}
