package com.gardevo.widget.expression;

import android.text.SpannableString;

/**
 * Shared by the expression pages of one ExpressionView: a tap on any page reaches the listener
 * set here, also when it is set after the page was made.
 */
public class ExpressionProxy {
    public IExpressionItemClickListener expressionItemClickListener;

    public interface IExpressionItemClickListener {
        /**
         * A custom emoticon from the server was tapped.
         */
        void expressionItemClickListerner(String emoticonId, String emoticonUrl);

        /**
         * A local expression was tapped; the text holds its key drawn as the picture.
         */
        void localExpressionItemClickListerner(SpannableString spannableString);
    }
}
