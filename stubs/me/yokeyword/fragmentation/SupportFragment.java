package me.yokeyword.fragmentation;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * Small replacement for the Fragmentation library's SupportFragment (not served by a registry):
 * the members this project calls, done with plain fragment transactions.
 */
public class SupportFragment extends Fragment {

    protected FragmentActivity _mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _mActivity = requireActivity();
    }

    /**
     * Adds the fragment over this one, in the same container, on the back stack.
     */
    public void start(SupportFragment toFragment) {
        FragmentAnimator animator = toFragment.onCreateFragmentAnimator();
        String tag = toFragment.getClass().getName();
        getParentFragmentManager().beginTransaction()
                .setCustomAnimations(animator.getEnter(), animator.getExit(), animator.getPopEnter(), animator.getPopExit())
                .add(getId(), toFragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    /**
     * Takes this fragment's manager one step back.
     */
    public void pop() {
        getParentFragmentManager().popBackStack();
    }

    /**
     * Puts the first child fragment into a container of this fragment's view.
     */
    public void loadRootFragment(int containerId, SupportFragment toFragment) {
        getChildFragmentManager().beginTransaction()
                .add(containerId, toFragment, toFragment.getClass().getName())
                .commit();
    }

    /**
     * A back press reaches the top fragment first; true keeps it from going further.
     */
    public boolean onBackPressedSupport() {
        return false;
    }

    /**
     * Here every fragment gets an empty animator by default, so start() plays no animation unless
     * a subclass overrides this. In the Fragmentation library, the default comes from the activity
     * and is a DefaultVerticalAnimator.
     */
    public FragmentAnimator onCreateFragmentAnimator() {
        return new FragmentAnimator();
    }

    /**
     * Hands a back press to the top child first, then to this fragment.
     */
    boolean dispatchBackPressed() {
        SupportFragment top = SupportActivity.topFragment(getChildFragmentManager());
        if (top != null && top.dispatchBackPressed()) return true;
        if (onBackPressedSupport()) return true;
        FragmentManager children = getChildFragmentManager();
        if (children.getBackStackEntryCount() > 0) {
            children.popBackStack();
            return true;
        }
        return false;
    }
}
