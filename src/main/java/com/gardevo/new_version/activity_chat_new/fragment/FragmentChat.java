/*
 * Empty Fragment subclass that the chat input fragment extends; it adds no behavior of its own.
 */
package com.gardevo.new_version.activity_chat_new.fragment;

import androidx.fragment.app.Fragment;

public class FragmentChat extends Fragment {
}
