/*
 * A DialogFragment base that inflates the subclass's layout, binds its views with xUtils and calls
 * initParam on the first resume after each view creation. It stores the host BaseActivity on
 * attach and takes that activity's Fragmentation in onActivityCreated. The child helpers (add,
 * replace, switch) run transactions on this dialog's child fragment manager, and use fragmentation
 * to find the top child. getTopChildFragment, and addChildFragment through it, therefore throw
 * until onActivityCreated has run. Each resume also resizes the dialog window to a fixed fraction
 * of the screen.
 */
package mlnx.com.shanutils.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import mlnx.com.shanutils.Utils.LogUtils;
import mlnx.com.shanutils.Utils.ScreenUtils;
import mlnx.com.shanutils.base.fragment.Fragmentation;
import mlnx.com.shanutils.base.fragment.helper.FragmentationNullException;

import org.xutils.x;

public abstract class BaseDialogFragment extends DialogFragment {
    public String TAG = BaseFragment.class.getSimpleName();
    public boolean debug = true;
    protected boolean isCreate;
    protected boolean isInitUi;
    protected BaseActivity baseActivity;
    protected Fragmentation fragmentation;

    public BaseDialogFragment() {
    }

    public abstract int getLayout();

    public abstract void initParam();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException when the host activity is not a BaseActivity; every
        // later use of baseActivity relies on it.
        baseActivity = (BaseActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default dialog theme and only removes the title area. This has to
        // happen in onCreate, before the dialog itself is built.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        isCreate = false;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Until this runs, fragmentation is null and getTopChildFragment throws
        // FragmentationNullException.
        fragmentation = baseActivity.getFragmentation();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        LogUtils.i(TAG + " onCreateView");
        View view = inflater.inflate(getLayout(), container, false);
        // Binds the annotated fields to views in this layout, so they are ready before initParam
        // runs in onResume.
        x.view().inject(this, view);
        isCreate = true;
        // Resetting the flag on every view creation makes initParam run again for a rebuilt view,
        // not just once per instance.
        isInitUi = false;
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: create view, then resume (initParam runs), pause, resume (skipped); after the
        // view is destroyed and rebuilt, the next resume runs it again.
        if (!isInitUi) {
            initParam();
        }
        isInitUi = true;
        // 设置窗体布局参数
        DisplayMetrics metric = baseActivity.getResources().getDisplayMetrics();
        // Example: a 1080x1920 screen gives a 648x1728 window. This runs after initParam, so it
        // replaces any width and height set there, but not the gravity.
        getDialog().getWindow().setLayout((int) (metric.widthPixels * 0.6f), (int) (metric.heightPixels * 0.9f));
    }

    /**
     * Bottom-anchored, full-width window at 60% of the screen height, for example 1152 px on a
     * 1920 px screen. It needs getDialog() to be non-null, so call it no earlier than
     * onCreateView.
     */
    protected void initLayoutParams() {
        DisplayMetrics dm = ScreenUtils.getDisplayMetrics(baseActivity);
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = (int) (dm.heightPixels * 0.6f);
        layoutParams.gravity = Gravity.BOTTOM;
        getDialog().getWindow().setAttributes(layoutParams);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isCreate = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Searches the activity's fragment manager, not this dialog's child manager.
     */
    public Fragment getFragment(String tag) {
        return baseActivity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    public void onBackPressed() {
        // Pops the child back stack asynchronously; it does nothing when the stack is empty.
        getChildFragmentManager().popBackStack();
    }

    public void runOnUiThread(Runnable runnable) {
        // Before attach, baseActivity is null and the runnable is dropped without running.
        if (null != baseActivity) {
            baseActivity.runOnUiThread(runnable);
        }
    }

    /**
     * 弹出自身
     */
    public void removeSelf(FragmentDirectionAnim anim) {
        // Inside a parent fragment, this removes itself and also pops the top entry of the
        // parent's child back stack; otherwise fragmentation handles removal.
        if (getParentFragment() != null) {
            FragmentTransaction ft = getParentFragment().getChildFragmentManager()
                    .beginTransaction();
            if (anim != null) {
                ft.setCustomAnimations(anim.enterAnim, anim.exitAnim, anim.popEnter, anim.popExit);
            } else {
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
            }
            ft.remove(this).commitAllowingStateLoss();
            getParentFragment().getChildFragmentManager().popBackStack();
        } else {
            fragmentation.remove(this);
        }
    }

    /**
     * 替换子fragment
     */
    public void replaceChildFragment(int childContainer, Fragment childFragment, boolean addToBack,
                                     FragmentDirectionAnim anim) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        if (anim != null) {
            ft.setCustomAnimations(anim.enterAnim, anim.exitAnim);
        } else {
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        }
        // replace removes everything in childContainer. Using the class name both as the tag and
        // as the back-stack entry name lets the fragment be found by either.
        ft.replace(childContainer, childFragment, childFragment.getClass().getName()).show(childFragment);
        if (addToBack) {
            ft.addToBackStack(childFragment.getClass().getName());
        }
        // A plain commit throws IllegalStateException once the host state has been saved, unlike
        // the commitAllowingStateLoss used by the other helpers.
        ft.commit();
    }

    /**
     * 加入子fragment
     */
    public void addChildFragment(int childContainer, Fragment childFragment, boolean addToBack,
                                 FragmentDirectionAnim anim) {
        if (!childFragment.isVisible()) {  //避免重复开一个fragment
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            if (anim != null) {
                ft.setCustomAnimations(anim.enterAnim, anim.exitAnim);
            } else {
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            }

            // Throws when fragmentation is not yet set. The current top child is hidden rather
            // than removed, so it keeps its state under the new one.
            Fragment topChildFragment = getTopChildFragment();
            if (topChildFragment != null) {
                if (debug) {
                    LogUtils.i("addChildFragment hide top: " + topChildFragment.getClass().getName());
                }
                ft.hide(topChildFragment);
            } else {
                if (debug) {
                    LogUtils.i("addChildFragment no topfragment: ");
                }
            }

            // An already-added child is only shown, which avoids a duplicate-add error.
            if (!childFragment.isAdded()) {
                ft.add(childContainer, childFragment, childFragment.getClass().getName()).show(childFragment);
            } else {
                ft.show(childFragment);
            }

            if (addToBack) {
                ft.addToBackStack(childFragment.getClass().getName());
            }
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * 兄弟链接子fragment
     */
    public void switchBrotherChildFragment(int ConstantID, BaseFragment from, BaseFragment to,
                                           FragmentDirectionAnim anim) {
        // Swaps two siblings without a back-stack entry, so Back will not undo it. The new child
        // is tagged with its TAG, which is its full class name.
        if (!to.isVisible()) {  //避免重复开一个fragment
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            if (anim != null) {
                ft.setCustomAnimations(anim.enterAnim, anim.exitAnim);
            } else {
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            }
            if (from != null) {
                ft.hide(from);
            }
            if (!to.isAdded()) {
                ft.add(ConstantID, to, to.TAG).show(to).commitAllowingStateLoss();
            } else {
                ft.show(to).commitAllowingStateLoss();
            }
        }
    }

    /**
     * 获得处于栈顶的子Fragment
     */
    public BaseFragment getTopChildFragment() {
        if (fragmentation == null) {
            throw new FragmentationNullException("getTopFragment()");
        }

        return fragmentation.getTopFragment(getChildFragmentManager());
    }
}
