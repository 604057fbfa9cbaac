/*
 * Lacks the library's constructors that take the resources.
 */
package me.yokeyword.fragmentation.anim;

/**
 * Small replacement for the Fragmentation library's FragmentAnimator (not served by a registry):
 * the four animation resources of a fragment transaction, 0 for none.
 */
public class FragmentAnimator {
    protected int enter;
    protected int exit;
    protected int popEnter;
    protected int popExit;

    public int getEnter() {
        return enter;
    }

    public int getExit() {
        return exit;
    }

    public int getPopEnter() {
        return popEnter;
    }

    public int getPopExit() {
        return popExit;
    }
}
