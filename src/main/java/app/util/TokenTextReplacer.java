package app.util;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import app.db.model.UserInfo2;
import app.group.GroupMember;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keeps the same token and text tables as MessageTokenParser, but fills them from setEntries.
 * Members missing from UserCache are also written into the cache.
 */
public class TokenTextReplacer {

    public static TokenTextReplacer instance;

    public List<String> tokens = new ArrayList<>();
    public List<String> aliases = new ArrayList<>();
    public HashMap<String, String> tokenToText = new HashMap<>();
    public HashMap<String, String> aliasToToken = new HashMap<>();

    public Pattern aliasPattern;
    public Pattern tokenPattern;

    public static TokenTextReplacer getInstance() {
        if (instance == null)
            instance = new TokenTextReplacer();
        return instance;
    }

    /**
     * Tables are rebuilt on the calling thread. Unlike MessageTokenParser.reload, empty user ids
     * are not skipped and no self entry is added. The list is read again on the executor, so
     * callers should not change it afterwards.
     */
    public void setEntries(final List<GroupMember> entries) {

        tokens.clear();
        aliases.clear();
        tokenToText.clear();
        aliasToToken.clear();
        for (int i = 0; i < entries.size(); i++) {
            tokens.add("[#@" + entries.get(i).userId + "@@#]");
            if (!TextUtils.isEmpty(entries.get(i).nickName)) {
                aliases.add("@" + entries.get(i).nickName);
                aliasToToken.put("@" + entries.get(i).nickName, "[#@" + entries.get(i).userId + "@@#]");
                tokenToText.put("[#@" + entries.get(i).userId + "@@#]", "@" + entries.get(i).nickName);
            } else {
                aliases.add("@" + entries.get(i).userName);
                aliasToToken.put("@" + entries.get(i).userName, "[#@" + entries.get(i).userId + "@@#]");
                tokenToText.put("[#@" + entries.get(i).userId + "@@#]", "@" + entries.get(i).userName);
            }
        }

        aliasPattern = buildAliasPattern();
        tokenPattern = buildTokenPattern();

        TaskExecutor.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {

                // Adds cache entries only for user ids not already cached. The name is userName,
                // or nickName when userName is empty.
                boolean dirty = false;
                for (int i =0;i<entries.size();i++){
                    if(!UserCache.getInstance().userInfoMap.containsKey(entries.get(i).userId)){
                        GroupMember member = entries.get(i);
                        UserInfo2 info = new UserInfo2();
                        try {
                            Integer.parseInt(member.userId);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        info.userIcon = member.userPhoto;
                        if (TextUtils.isEmpty(member.userName)) {
                            info.userName = member.nickName;
                        } else {
                            info.userName = member.userName;
                        }

                        UserCache.getInstance().saveUserInfo(member.userId, info);
                        dirty = true;
                    }
                }

                // If any user was added, MessageTokenParser is rebuilt from the full cache so it
                // also knows the new members.
                if(dirty){
                    MessageTokenParser.getInstance().reload(UserCache.getInstance().getAllUsers());
                }
            }
        });
    }

    /**
     * Returns null when there are no aliases, otherwise one alternation of quoted aliases.
     */
    private Pattern buildAliasPattern() {
        if (aliases.size() == 0)
            return null;

        StringBuilder builder = new StringBuilder(aliases.size() * 3);
        builder.append("(");
        for (String entry : aliases) {
            builder.append(Pattern.quote(entry));
            builder.append('|');
        }
        builder.replace(builder.length() - 1, builder.length(), ")");

        return Pattern.compile(builder.toString());
    }

    private Pattern buildTokenPattern() {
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

        if (tokenPattern == null) {
            return MessageTokenParser.getInstance().replaceTokens(text);
        }

        try {
            SpannableStringBuilder builder = new SpannableStringBuilder(text);

            // Same rescan-after-each-replacement loop as MessageTokenParser.replaceTokens.
            Matcher m = tokenPattern.matcher(text);
            while (m.find()) {
                Matcher tm = tokenPattern.matcher(builder);

                while (tm.find()) {
                    String key = tm.group();
                    String val = tokenToText.get(key);
                    if (!TextUtils.isEmpty(val)) {
                        SpannableString item = new SpannableString(val);
                        builder.replace(tm.start(), tm.end(), item);
                        break;
                    }
                }
            }
            // Tokens that had no text are still in the builder, so their ten-digit ids are queued
            // for a delayed lookup.
            MessageTokenParser.getInstance().queueMessageIds(builder.toString());
            return builder;

        } catch (Exception ex) {
            ex.printStackTrace();
            return text;
        }
    }
}
