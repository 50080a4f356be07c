/*
 * Turns bracketed emoji codes in text into inline images. Two parallel arrays pair each code with
 * a drawable by index; one static block builds emojiMap from them and another compiles a single
 * alternation regex of all the codes. replaceEmoji scans text with that regex, looks up each
 * match's drawable, decodes and scales it through scaleBitmap, and lays an ImageSpan over the
 * match.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.gardevo.R;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiUtils {

    /**
     * Holds the drawable for the entry of emojiCodes at the same index. The pairing in emojiMap
     * relies on both arrays keeping the same order and on this array being at least as long.
     */
    public static int[] emojiIcons = new int[] {
            R.mipmap.angry,
            R.mipmap.anguished,
            R.mipmap.astonished,
            R.mipmap.beer,
            R.mipmap.birthday,
            R.mipmap.blush,
            R.mipmap.broken_heart,
            R.mipmap.clap,
            R.mipmap.cold_sweat,
            R.mipmap.confounded,
            R.mipmap.confused,
            R.mipmap.cry,
            R.mipmap.disappointed_relieved,
            R.mipmap.disappointed,
            R.mipmap.dizzy_face,
            R.mipmap.ear,
            R.mipmap.expressionless,
            R.mipmap.fearful,
            R.mipmap.fist,
            R.mipmap.flushed,
            R.mipmap.frowning,
            R.mipmap.fu,
            R.mipmap.grimacing,
            R.mipmap.grin,
            R.mipmap.grinning,
            R.mipmap.heart_eyes,
            R.mipmap.heart,
            R.mipmap.hushed,
            R.mipmap.innocent,
            R.mipmap.joy,
            R.mipmap.kiss,
            R.mipmap.kissing_closed_eyes,
            R.mipmap.kissing_heart,
            R.mipmap.kissing_smiling_eyes,
            R.mipmap.kissing,
            R.mipmap.laughing,
            R.mipmap.mask,
            R.mipmap.metal,
            R.mipmap.money_with_wings,
            R.mipmap.moneybag,
            R.mipmap.muscle,
            R.mipmap.neutral_face,
            R.mipmap.no_mouth,
            R.mipmap.ok_hand,
            R.mipmap.open_hands,
            R.mipmap.open_mouth,
            R.mipmap.pensive,
            R.mipmap.persevere,
            R.mipmap.point_down,
            R.mipmap.point_left,
            R.mipmap.point_right,
            R.mipmap.point_up_2,
            R.mipmap.point_up,
            R.mipmap.punch,
            R.mipmap.question,
            R.mipmap.rage,
            R.mipmap.raised_hand,
            R.mipmap.raised_hands,
            R.mipmap.relaxed,
            R.mipmap.relieved,
            R.mipmap.rose,
            R.mipmap.scream,
            R.mipmap.skull,
            R.mipmap.sleeping,
            R.mipmap.sleepy,
            R.mipmap.smile,
            R.mipmap.smiley,
            R.mipmap.smirk,
            R.mipmap.sob,
            R.mipmap.sparkles,
            R.mipmap.sparkling_heart,
            R.mipmap.star,
            R.mipmap.star2,
            R.mipmap.stuck_out_tongue_closed_eyes,
            R.mipmap.stuck_out_tongue_winking_eye,
            R.mipmap.stuck_out_tongue,
            R.mipmap.sunglasses,
            R.mipmap.sunny,
            R.mipmap.sweat_drops,
            R.mipmap.sweat_smile,
            R.mipmap.sweat,
            R.mipmap.thumbsdown,
            R.mipmap.thumbsup,
            R.mipmap.tired_face,
            R.mipmap.triumph,
            R.mipmap.trumpet,
            R.mipmap.two_hearts,
            R.mipmap.unamused,
            R.mipmap.v,
            R.mipmap.wave,
            R.mipmap.weary,
            R.mipmap.wink,
            R.mipmap.worried,
            R.mipmap.yellow_heart,
            R.mipmap.yum,
            R.mipmap.zzz,
    };

    /**
     * Literal codes matched in text, brackets included; index i maps to emojiIcons[i].
     * replaceEmoji draws the last 16 entries smaller, so adding or reordering codes near the end
     * changes which ones shrink.
     */
    public static String[] emojiCodes = new String[]{
            "[angry]",
            "[anguished]",
            "[astonished]",
            "[beer]",
            "[birthday]",
            "[blush]",
            "[broken_heart]",
            "[clap]",
            "[cold_sweat]",
            "[confounded]",
            "[confused]",
            "[cry]",
            "[disappointed_relieved]",
            "[disappointed]",
            "[dizzy_face]",
            "[ear]",
            "[expressionless]",
            "[fearful]",
            "[fist]",
            "[flushed]",
            "[frowning]",
            "[fu]",
            "[grimacing]",
            "[grin]",
            "[grinning]",
            "[heart_eyes]",
            "[heart]",
            "[hushed]",
            "[innocent]",
            "[joy]",
            "[kiss]",
            "[kissing_closed_eyes]",
            "[kissing_heart]",
            "[kissing_smiling_eyes]",
            "[kissing]",
            "[laughing]",
            "[mask]",
            "[metal]",
            "[money_with_wings]",
            "[moneybag]",
            "[muscle]",
            "[neutral_face]",
            "[no_mouth]",
            "[ok_hand]",
            "[pen_hands]",
            "[open_mouth]",
            "[pensive]",
            "[persevere]",
            "[point_down]",
            "[point_left]",
            "[point_right]",
            "[point_up_2]",
            "[point_up]",
            "[punch]",
            "[question]",
            "[rage]",
            "[raised_hand]",
            "[raised_hands]",
            "[relaxed]",
            "[relieved]",
            "[rose]",
            "[scream]",
            "[skull]",
            "[sleeping]",
            "[sleepy]",
            "[smile]",
            "[smiley]",
            "[smirk]",
            "[sob]",
            "[sparkles]",
            "[sparkling_heart]",
            "[star]",
            "[star2]",
            "[stuck_out_tongue_closed_eyes]",
            "[stuck_out_tongue_winking_eye]",
            "[stuck_out_tongue]",
            "[sunglasses]",
            "[sunny]",
            "[sweat_drops]",
            "[sweat_smile]",
            "[sweat]",
            "[thumbsdown]",
            "[thumbsup]",
            "[tired_face]",
            "[triumph]",
            "[trumpet]",
            "[two_hearts]",
            "[unamused]",
            "[v]",
            "[wave]",
            "[weary]",
            "[wink]",
            "[worried]",
            "[yellow_heart]",
            "[yum]",
            "[zzz]",
    };

    public static HashMap<String, Integer> emojiMap = new HashMap<>();

    static {
        // Runs once at class load, while the map is still empty; if a code appeared twice, only
        // its later icon would be kept.
        if (emojiMap.size() == 0) {
            for (int i = 0; i < EmojiUtils.emojiCodes.length; i++) {
                EmojiUtils.emojiMap.put(EmojiUtils.emojiCodes[i], emojiIcons[i]);
            }
        }
    }

    public static Pattern emojiPattern;

    static {
        // The capacity is only a starting hint; the builder grows as the quoted codes are
        // appended.
        final StringBuilder patternString = new StringBuilder(emojiCodes.length * 3);
        patternString.append('(');
        for (final String s : emojiCodes) {
            // Quoting is needed because '[' and ']' are regex metacharacters; unquoted, each code
            // would become a character class.
            patternString.append(Pattern.quote(s));
            patternString.append('|');
        }
        // Replaces the trailing '|' with ')', giving (\Q[angry]\E|\Q[anguished]\E|...). Every code
        // ends with ']', so none is a prefix of another, and alternation order does not affect
        // which code matches.
        patternString.replace(patternString.length() - 1, patternString.length(), ")");
        emojiPattern = Pattern.compile(patternString.toString());
    }

    public static CharSequence replaceEmoji(final Context context, final CharSequence text) {
        // The builder copies the text, so spans go onto the returned copy and the input is left
        // unchanged; the characters of each code stay in place under its image.
        final SpannableStringBuilder builder = new SpannableStringBuilder(text);
        final Matcher matcher = emojiPattern.matcher(text);
        while (matcher.find()) {
            // Every regex match is one of emojiCodes, and all of those are keys of emojiMap, so
            // this lookup returns a value.
            final int resId = emojiMap.get(matcher.group());
            Boolean small = false;
            // The loop covers indices length-1 down to length-16, which are the last 16 codes.
            // With the 96 codes here that is indices 80 to 95, "[sweat]" through "[zzz]"; these
            // get scale 0.3 and all others get 0.7.
            for (int i = emojiCodes.length - 1; i > emojiCodes.length - 17; i--) {
                if (matcher.group().equals(emojiCodes[i])) {
                    small = true;
                }
            }
            // Each match decodes and scales its own bitmap, so a repeated code is decoded again
            // every time.
            final Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
            // If decoding fails, the code text is left without a span.
            if (bitmap != null) {
                Bitmap scaled;
                if (small) {
                    scaled = scaleBitmap(bitmap, 0.3f);
                } else {
                    scaled = scaleBitmap(bitmap, 0.7f);
                }
                final ImageSpan imageSpan = new ImageSpan(context, scaled);
                // The span is exclusive at both ends, so text typed right before or after the code
                // does not join the image span.
                builder.setSpan(imageSpan, matcher.start(), matcher.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }

    /**
     * Scales both axes by the same factor despite the parameter name; for example, a 100x80 bitmap
     * at 0.7 becomes 70x56. Filtering is turned on for the resize.
     */
    public static Bitmap scaleBitmap(Bitmap input, float scaleWidth) {
        int h = input.getHeight();
        int w = input.getWidth();
        float scaleHeight = scaleWidth;

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        return Bitmap.createBitmap(input, 0, 0, w, h, matrix, true);
    }
}
