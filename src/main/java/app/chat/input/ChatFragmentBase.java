/*
 * Empty Fragment subclass that ChatEditFragment extends; it adds nothing to Fragment.
 */
package app.chat.input;

import androidx.fragment.app.Fragment;

public class ChatFragmentBase extends Fragment {
}
