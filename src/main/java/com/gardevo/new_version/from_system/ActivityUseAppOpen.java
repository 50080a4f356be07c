/*
 * Reuses the share screen under a new title, with share type "2" and send wording that
 * FragmentFriendShare reads when the user confirms.
 */
package com.gardevo.new_version.from_system;

import android.os.Bundle;

import com.gardevo.new_version.activity_click_friend.ToolShareIntent;

public class ActivityUseAppOpen extends ActivityShare {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("发送给TA");
        // These run after the parent's onCreate set type "1" and its prompt, so they replace those
        // values.
        ToolShareIntent.getInstance().setShareStr("发送完成，继续使用'优速云'？");
        ToolShareIntent.getInstance().setType("2");
        ToolShareIntent.getInstance().setIntent(getIntent());
    }
}
