package me.yokeyword.fragmentation.anim;

import cn.seldenia.legend.R;

/**
 * Small replacement for the Fragmentation library's DefaultVerticalAnimator (not served by a
 * registry): the new fragment slides up from the bottom and slides back down when popped.
 */
public class DefaultVerticalAnimator extends FragmentAnimator {
    public DefaultVerticalAnimator() {
        enter = R.anim.v_fragment_enter;
        popExit = R.anim.v_fragment_exit;
    }
}
