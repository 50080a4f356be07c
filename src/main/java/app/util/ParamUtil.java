/*
 * Thin static helpers shared across the app: adding name/value pairs to a request list, appending
 * to or building strings, HTML-highlighting a keyword, reading an EditText, inflating layouts with
 * a parent view's context, setting a text color and starting a Glide request with a placeholder.
 * Many methods are aliases that only forward to another method here, so a change to that method
 * reaches every alias.
 */
package app.util;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import java.io.File;
import java.util.List;

import app.http.RequestParam;

/**
 * Small shared helpers: request pairs, string building, inflating and image loading.
 */
public class ParamUtil {

    // ---- request pairs ----

    public static void addParam(String name, String value, List<RequestParam> pairs) {
        // Appends to the caller's list, so pairs keep the order of the calls and repeated names
        // are all kept.
        pairs.add(new RequestParam(name, value));
    }

    public static void addPair(String name, String value, List<RequestParam> pairs) {
        addParam(name, value, pairs);
    }

    // ---- strings ----

    public static String concat(StringBuilder sb, Object value, String suffix) {
        // Appends to the caller's builder and returns its whole text, not just the new part: a
        // builder holding "a=" with value 5 and suffix "&" returns "a=5&", and the builder keeps
        // that text for the next call.
        return sb.append(value).append(suffix).toString();
    }

    public static String concat(Object value, String suffix) {
        // String concatenation turns a null value into "null", so null with suffix "px" gives
        // "nullpx".
        return value + suffix;
    }

    public static String appendInt(StringBuilder sb, int value, String suffix) {
        return concat(sb, value, suffix);
    }

    public static String appendString(StringBuilder sb, String value, String suffix) {
        return concat(sb, value, suffix);
    }

    public static String appendToString(StringBuilder sb, Object value, String suffix) {
        return concat(sb, value, suffix);
    }

    public static String build(StringBuilder sb, Object value, String suffix) {
        return concat(sb, value, suffix);
    }

    public static String format(StringBuilder sb, Object value, String suffix) {
        return concat(sb, value, suffix);
    }

    public static String join(StringBuilder sb, Object value, String suffix) {
        return concat(sb, value, suffix);
    }

    public static String join(StringBuilder sb, Object value, String middle, String suffix) {
        return sb.append(value).append(middle).append(suffix).toString();
    }

    public static String join(Object value, String suffix) {
        return value + suffix;
    }

    /**
     * No separator is added or removed: dir "a/" with separator "/" gives "a//name".
     */
    public static String joinPath(String dir, String separator, String name) {
        return dir + separator + name;
    }

    public static StringBuilder builder(String prefix, Object value, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix);
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder builderOf(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder startBuilder(String start) {
        return new StringBuilder(start);
    }

    public static boolean appendEquals(StringBuilder sb, Object value, String suffix, String other) {
        // The builder is changed even when the comparison fails, and the whole accumulated text is
        // what gets compared.
        return sb.append(value).append(suffix).toString().equals(other);
    }

    public static boolean appendedEquals(StringBuilder sb, Object value, String suffix, String other) {
        return appendEquals(sb, value, suffix, other);
    }

    public static boolean concatEquals(StringBuilder sb, Object value, String suffix, String other) {
        return appendEquals(sb, value, suffix, other);
    }

    /**
     * Html for fromHtml: every case-sensitive match of a non-empty keyword is wrapped in openTag
     * and </font>, and the text around and inside each match is HTML-escaped.
     */
    public static String highlight(String text, String keyword, String openTag) {
        StringBuilder sb = new StringBuilder();
        int start = 0;
        int idx;
        // Each search starts after the previous match, so matches never overlap: text "xab<ab"
        // with keyword "ab" yields x, tag, ab, </font>, &lt;, tag, ab, </font>.
        while ((idx = text.indexOf(keyword, start)) >= 0) {
            sb.append(TextUtils.htmlEncode(text.substring(start, idx)))
                    .append(openTag).append(TextUtils.htmlEncode(keyword)).append("</font>");
            start = idx + keyword.length();
        }
        // The tail after the last match, possibly empty, is escaped too, so text without the
        // keyword comes back only escaped.
        return sb.append(TextUtils.htmlEncode(text.substring(start))).toString();
    }

    public static String getText(EditText editText) {
        return editText.getText().toString();
    }

    public static String text(EditText editText) {
        return getText(editText);
    }

    public static boolean fileExists(String path) {
        return new File(path).exists();
    }

    // ---- views ----

    public static View inflate(View parent, int layout, ViewGroup root) {
        // With a non-null root the inflated view is attached to it and the root is returned; with
        // a null root the new view itself comes back.
        return LayoutInflater.from(parent.getContext()).inflate(layout, root);
    }

    public static View inflate(View parent, int layout, ViewGroup root, boolean attach) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, root, attach);
    }

    public static View inflateItem(View parent, int layout, ViewGroup root) {
        return inflate(parent, layout, root);
    }

    public static void applyTextColor(View view, int colorRes, TextView textView) {
        textView.setTextColor(view.getContext().getResources().getColor(colorRes));
    }

    // ---- images ----

    public static RequestBuilder loadImage(String url, RequestManager manager, int placeholder) {
        // Only builds the request; nothing loads until the caller calls into on the result.
        return manager.load(url).placeholder(placeholder);
    }

    public static RequestBuilder avatar(String url, RequestManager manager, int placeholder) {
        return loadImage(url, manager, placeholder);
    }

    public static RequestBuilder loadWithPlaceholder(String url, RequestManager manager, int placeholder) {
        return loadImage(url, manager, placeholder);
    }
}
