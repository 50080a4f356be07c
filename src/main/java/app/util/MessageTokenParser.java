package app.util;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import app.businesscard.CardManager;
import app.group.GroupMember;
import com.taldalia.sdk.util.LogUtil;
import com.gardevo.application.PJIMApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MessageTokenParser {

    public static MessageTokenParser instance;

    public List<String> tokens = new ArrayList<>();
    public List<String> aliases = new ArrayList<>();
    public HashMap<String, String> tokenToText = new HashMap<>();
    public HashMap<String, String> aliasToToken = new HashMap<>();

    public Pattern tokenPattern;

    public static MessageTokenParser getInstance() {
        if (instance == null)
            instance = new MessageTokenParser();
        return instance;
    }

    /**
     * Clears all tables first, so each call replaces the previous members. When a user id is
     * stored, a self entry is appended to the caller's list. That list must be mutable, and
     * reusing the same list adds self again.
     */
    public void reload(List<GroupMember> entries) {

        tokens.clear();
        aliases.clear();
        tokenToText.clear();
        aliasToToken.clear();

        if (entries != null) {
            if (!TextUtils.isEmpty(CardManager.getInstance().cardInfo.userId)) {
                GroupMember self = new GroupMember();
                self.userId = CardManager.getInstance().cardInfo.userId;
                self.userName = CardManager.getInstance().cardInfo.userName;
                self.nickName = CardManager.getInstance().cardInfo.nickName;
                entries.add(self);
            }
        }

        for (int i = 0; i < entries.size(); i++) {
            // Entries without a user id get no token and no text.
            if (TextUtils.isEmpty(entries.get(i).userId))
                continue;
            tokens.add("[#@" + entries.get(i).userId+"@@#]");
            if(!TextUtils.isEmpty(entries.get(i).nickName)) {
                aliases.add("@" + entries.get(i).nickName);
                aliasToToken.put("@" + entries.get(i).nickName, "[#@" + entries.get(i).userId+"@@#]");
                tokenToText.put("[#@" + entries.get(i).userId + "@@#]", "@" + entries.get(i).nickName);
            }
            else
            {
                aliases.add("@" + entries.get(i).userName);
                aliasToToken.put("@" + entries.get(i).userName, "[#@" + entries.get(i).userId+"@@#]");
                tokenToText.put("[#@" + entries.get(i).userId + "@@#]", "@" + entries.get(i).userName);
            }
        }

        buildAliasPattern();

        tokenPattern = buildTokenPattern();
    }

    public final Pattern buildAliasPattern() {
        if (aliases.size() == 0)
            return null;

        StringBuilder builder = new StringBuilder(aliases.size() * 3);
        builder.append("(");
        for (String entry : aliases) {
            builder.append(Pattern.quote(entry));
            builder.append('|');
        }
        // Replaces the trailing '|' with the closing parenthesis.
        builder.replace(builder.length() - 1, builder.length(), ")");

        return Pattern.compile(builder.toString());
    }

    /**
     * Same construction as the alias pattern, over the token strings.
     */
    public final Pattern buildTokenPattern() {
        if (tokens.size() == 0)
            return null;

        StringBuilder builder = new StringBuilder(tokens.size() * 3);
        builder.append("(");
        for (String token : tokens) {
            builder.append(Pattern.quote(token));
            builder.append('|');
        }
        builder.replace(builder.length() - 1, builder.length(), ")");

        return Pattern.compile(builder.toString());
    }

    public CharSequence replaceTokens(CharSequence text) {
        // Without members, the text comes back unchanged.
        if (tokenPattern == null)
            return text;

        try {
            SpannableStringBuilder builder = new SpannableStringBuilder(text);

            // Each match in the original text drives one replacement in the builder. The inner
            // matcher rescans the builder from the start because every replacement shifts later
            // offsets. Tokens with no text are left in place. Any exception returns the original
            // text.
            Matcher m = tokenPattern.matcher(text);
            while (m.find()) {
                Matcher tm = tokenPattern.matcher(builder);

                while(tm.find()) {
                    String key = tm.group();
                    String val = tokenToText.get(key);

                    if (!TextUtils.isEmpty(val)) {
                        SpannableString item = new SpannableString(val);
                        builder.replace(tm.start(), tm.end(), item);
                        break;
                    }
                }
            }

            return builder;

        } catch (Exception ex) {
            ex.printStackTrace();
            return text;
        }
    }


    // collects the ten-digit ids in the text and queues them for a delayed lookup
    public void queueMessageIds(String text) {

        HashMap<String, String> pendings = new HashMap<>();
        // Matches exactly ten digits between "#@" and "@@#". For example, "[#@0123456789@@#]"
        // yields id "0123456789". The map drops duplicate ids.
        String regex = "(#@[0-9][0-9][0-9][0-9][0-9][0-9][0-9][0-9][0-9][0-9]@@#)";
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        Pattern idPattern = Pattern.compile(regex);
        Matcher m = idPattern.matcher(builder);
        while (m.find()) {
            LogUtil.i("app_main_text", "--内容：" + m.group());
            String id = m.group().replace("#@", "").replace("@@#", "");
            pendings.put(id, id);
        }


        if (!pendings.isEmpty()) {
            PJIMApplication.instance.pendingMessages.putAll(pendings);
            // Removing and re-posting message 0 collapses a burst of calls into one lookup, 1000
            // ms after the last call.
            PJIMApplication.instance.pendingUnreadHandler.removeMessages(0);
            PJIMApplication.instance.pendingUnreadHandler.sendEmptyMessageDelayed(0, 1000);
        }
    }



}
