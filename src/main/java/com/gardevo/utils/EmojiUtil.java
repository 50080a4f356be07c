/*
 * Converts bracketed emoji names such as "[smile]" in text into inline image spans. A static block
 * runs once per class load and builds two things from emojiName: a map from each name to the
 * drawable at the same index, and one regex matching any name. replaceStrInText uses both to swap
 * each match for a scaled bitmap. replaceStrInEdit builds a span for a single index, and
 * bulidBitMap does the scaling for both.
 */
package com.gardevo.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import com.gardevo.R;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiUtil {

    /**
     * Paired with emojiName by index: entry i here is the image for name i. Reordering one array
     * without the other gives the wrong images.
     */
    public static int[] emojiDrawableId =
            {R.mipmap.angry, R.mipmap.anguished, R.mipmap.astonished, R.mipmap.beer, R.mipmap.birthday, R.mipmap.blush,
            R.mipmap.broken_heart, R.mipmap.clap, R.mipmap.cold_sweat, R.mipmap.confounded, R.mipmap.confused, R.mipmap.cry,
            R.mipmap.disappointed_relieved,R.mipmap.disappointed, R.mipmap.dizzy_face, R.mipmap.ear, R.mipmap.expressionless,
            R.mipmap.fearful,R.mipmap.fist, R.mipmap.flushed, R.mipmap.frowning,R.mipmap.fu,R.mipmap.grimacing,
            R.mipmap.grin,R.mipmap.grinning, R.mipmap.heart_eyes,R.mipmap.heart, R.mipmap.hushed,R.mipmap.innocent,
            R.mipmap.joy,R.mipmap.kiss,R.mipmap.kissing_closed_eyes, R.mipmap.kissing_heart,R.mipmap.kissing_smiling_eyes,
            R.mipmap.kissing,R.mipmap.laughing,R.mipmap.mask, R.mipmap.metal, R.mipmap.money_with_wings,
            R.mipmap.moneybag, R.mipmap.muscle, R.mipmap.neutral_face, R.mipmap.no_mouth,R.mipmap.ok_hand,
            R.mipmap.open_hands, R.mipmap.open_mouth,  R.mipmap.pensive,  R.mipmap.persevere,
            R.mipmap.point_down,R.mipmap.point_left,R.mipmap.point_right,R.mipmap.point_up_2, R.mipmap.point_up,
            R.mipmap.punch,R.mipmap.question,R.mipmap.rage,R.mipmap.raised_hand, R.mipmap.raised_hands,
            R.mipmap.relaxed, R.mipmap.relieved,R.mipmap.rose,R.mipmap.scream, R.mipmap.skull,
            R.mipmap.sleeping, R.mipmap.sleepy, R.mipmap.smile,R.mipmap.smiley,R.mipmap.smirk,
            R.mipmap.sob,R.mipmap.sparkles,R.mipmap.sparkling_heart,R.mipmap.star, R.mipmap.star2,
            R.mipmap.stuck_out_tongue_closed_eyes, R.mipmap.stuck_out_tongue_winking_eye, R.mipmap.stuck_out_tongue,
            R.mipmap.sunglasses, R.mipmap.sunny, R.mipmap.sweat_drops, R.mipmap.sweat_smile,R.mipmap.sweat,R.mipmap.thumbsdown,
            R.mipmap.thumbsup,R.mipmap.tired_face,R.mipmap.triumph,R.mipmap.trumpet,
            R.mipmap.two_hearts,R.mipmap.unamused,R.mipmap.v,R.mipmap.wave,R.mipmap.weary,
            R.mipmap.wink,R.mipmap.worried, R.mipmap.yellow_heart,R.mipmap.yum, R.mipmap.zzz,
            R.mipmap.expression1, R.mipmap.expression2, R.mipmap.expression3, R.mipmap.expression4, R.mipmap.expression5,
            R.mipmap.expression6, R.mipmap.expression7, R.mipmap.expression8, R.mipmap.expression9,R.mipmap.expression10,
            R.mipmap.expression11,R.mipmap.expression12, R.mipmap.expression13,R.mipmap.expression14, R.mipmap.expression15,
            R.mipmap.expression16
    };


    /**
     * Each name ends with ']', so no name is a prefix of another, and the regex alternation finds
     * the same name whatever the order.
     */
    public static String[] emojiName =
            {"[angry]", "[anguished]", "[astonished]", "[beer]", "[birthday]", "[blush]", "[broken_heart]", "[clap]", "[cold_sweat]",
                    "[confounded]","[confused]","[cry]","[disappointed_relieved]","[disappointed]","[dizzy_face]", "[ear]",
                    "[expressionless]","[fearful]","[fist]","[flushed]","[frowning]","[fu]","[grimacing]","[grin]","[grinning]",
                    "[heart_eyes]","[heart]","[hushed]","[innocent]","[joy]","[kiss]","[kissing_closed_eyes]", "[kissing_heart]", "[kissing_smiling_eyes]",
                    "[kissing]","[laughing]", "[mask]", "[metal]", "[money_with_wings]", "[moneybag]", "[muscle]",
                    "[neutral_face]", "[no_mouth]","[ok_hand]", "[pen_hands]", "[open_mouth]", "[pensive]","[persevere]",
                    "[point_down]", "[point_left]", "[point_right]", "[point_up_2]", "[point_up]", "[punch]", "[question]","[rage]",
                    "[raised_hand]","[raised_hands]","[relaxed]","[relieved]","[rose]","[scream]","[skull]","[sleeping]","[sleepy]",
                    "[smile]","[smiley]", "[smirk]", "[sob]", "[sparkles]", "[sparkling_heart]", "[star]","[star2]","[stuck_out_tongue_closed_eyes]",
                    "[stuck_out_tongue_winking_eye]","[stuck_out_tongue]","[sunglasses]","[sunny]","[sweat_drops]","[sweat_smile]","[sweat]",
                    "[thumbsdown]","[thumbsup]","[tired_face]","[triumph]","[trumpet]","[two_hearts]","[unamused]","[v]","[wave]","[weary]",
                    "[wink]","[worried]","[yellow_heart]","[yum]","[zzz]"
    };

    private static Pattern mPattern; // 表情的pattern对象
    private static HashMap<String, Integer> mEmojiMap; // 表情和资源的对应关系


    static { // 初始化 表情和资源的对应关系 以及表情pattern对象
        // The map must exist before getEmojiMap runs, because that method reads its size and fills
        // it in place.
        mEmojiMap = new HashMap<String, Integer>();

            mEmojiMap = getEmojiMap();

        // Both the map and this pattern come from emojiName, so every text the pattern matches is
        // a key in the map.
        mPattern = buildPattern();
    }


    /**
     * 建立表情的Pattern对象
     * @return
     */
    private static Pattern buildPattern() {
        // The capacity is only an initial size; the builder grows as needed.
        StringBuilder patternString = new StringBuilder(emojiName.length * 3);
        patternString.append('(');
        for (String s : emojiName) {
            patternString.append(Pattern.quote(s));
            patternString.append('|');
        }
        // Swaps the trailing '|' for ')'. For example, names "[a]" and "[b]" give
        // "(\Q[a]\E|\Q[b]\E)". Pattern.quote is needed because '[' and ']' are regex
        // metacharacters.
        patternString.replace(patternString.length() - 1, patternString.length(), ")");
        return Pattern.compile(patternString.toString());
    }

    /**
     * 对spanableString进行正则判断，如果符合要求，则以表情图片代替
     * @param context
     * @param
     * @return
     */
    public  static CharSequence replaceStrInText(Context context, CharSequence text) {
        // The builder copies the text, so spans are added at the same offsets the matcher reports
        // on the original.
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        Matcher matcher = mPattern.matcher(text);
        while (matcher.find()) {
            // 得到表情对应的资源id
            Integer resId =
                    mEmojiMap.get(matcher.group());

            // The loop below checks indexes length-1 down to length-16. For example, "[zzz]", the
            // last name, sets this to 1, while every other match keeps 0.
            int emojiSize = 0;

            // 名称表最后16个表情按小比例缩放
            for(int i = emojiName.length-1; i > emojiName.length-17; i--){
                if(matcher.group().equals(emojiName[i])){
                    emojiSize = 1;
                }
            }

            // resId is never null here, because every match is a map key. If decoding fails this
            // returns null and the match is skipped.
            Bitmap bitmap = BitmapFactory.decodeResource(
                    context.getResources(), resId);
            if (bitmap != null) {
                Bitmap bitmap1 ;
                // A 100-pixel image becomes 30 pixels at 0.3 and 70 pixels at 0.7.
                if(emojiSize == 1){
                    bitmap1 =bulidBitMap(bitmap,0.3f);
                }else {
                    bitmap1 =bulidBitMap(bitmap,0.7f);
                }
                // 以表情代替text中表情的文字
                ImageSpan imageSpan = new ImageSpan(context, bitmap1);
                // The span covers exactly the matched name, so its characters stay in the text but
                // show as the image. SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge
                // out of the span.
                builder.setSpan(imageSpan, matcher.start(), matcher.end(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            }
        }
        // Matches whose bitmap failed to decode remain plain text.
        return builder;
    }
    private static HashMap<String, Integer> getEmojiMap() {

        // Fills the map only when it is empty, so a second call returns it without adding entries
        // again; name i maps to drawable i.
        if (mEmojiMap.size() == 0) {
            for (int i = 0; i < emojiName.length; i++) {
                mEmojiMap.put(emojiName[i],emojiDrawableId[i]);
            }
        }
        return mEmojiMap;
    }




    /**
     * An instance method, so callers need an EmojiUtil object. position must be a valid emojiName
     * index, or an ArrayIndexOutOfBoundsException is thrown.
     */
    public SpannableString replaceStrInEdit(Context context,int position) {
        //获取表情字符串
        String emoji = emojiName[position];
        //表情转图片处理
        SpannableString spannableString = new SpannableString(emoji);

        Bitmap bitmap = BitmapFactory.decodeResource(context
                .getResources(), emojiDrawableId[position]);
        if (bitmap != null) {
            // Enlarged to 1.8 times, unlike the 0.3 and 0.7 used by replaceStrInText.
            bitmap =bulidBitMap(bitmap,1.8f);
            ImageSpan span = new ImageSpan(context, bitmap);
            // Every name starts with '[' and ends with ']', so the span runs from 0 to the string
            // length and covers the whole name.
            spannableString.setSpan(span, emoji.indexOf('['),emoji.indexOf(']') + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        // If decoding fails, the plain name is returned with no span.
        return spannableString;
    }

    public static Bitmap bulidBitMap(Bitmap bitmap,float scale){

        int  height  =  bitmap.getHeight();
        int width   =  bitmap.getWidth();
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // Scales width and height by the same factor with filtering on. For example, 0.7 on a
        // 100x60 bitmap gives about 70x42. The source bitmap is passed in and not modified.
        Bitmap  newBM  =  Bitmap.createBitmap(bitmap, 0,  0 , width, height, matrix,  true );

        return  newBM;
    }
}
