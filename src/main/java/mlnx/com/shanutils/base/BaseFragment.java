/*
 * A Fragment base that inflates the subclass's layout once per instance and returns that same root
 * view whenever the view is rebuilt. initParam runs on the first resume after each onCreateView.
 * onHiddenChanged pushes hide and show down to visible children and then calls the onHidden or
 * onShow hook. Navigation works in two ways: top-level moves go through the host activity's shared
 * Fragmentation, which is set in onActivityCreated, and nested moves run transactions directly on
 * the child or sibling fragment manager. Back handling descends through the top children.
 */
package mlnx.com.shanutils.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import mlnx.com.shanutils.Utils.LogUtils;
import mlnx.com.shanutils.Utils.ToastUtil;
import mlnx.com.shanutils.base.fragment.Fragmentation;
import mlnx.com.shanutils.base.fragment.helper.FragmentationNullException;

import org.xutils.x;

public abstract class BaseFragment extends Fragment {

    /**
     * Kept for the life of the instance, so view injection happens only once.
     */
    private View rootView = null;

    public String TAG = BaseFragment.class.getSimpleName();

    public boolean debug = true;

    protected BaseActivity baseActivity;
    protected Fragmentation fragmentation;
    protected OnFragmentInteractionListener listener;
    protected boolean isInitUi;
    protected boolean isCreate;
    /**
     * Time of the last add that went through, in epoch milliseconds. It starts at 0, so the first
     * add always passes.
     */
    protected long recordTime;

    public BaseFragment() {
        // The full class name; switchBrotherChildFragment also uses it as the fragment tag.
        TAG = this.getClass().getName();
    }

    public abstract int getLayout();

    public abstract void initParam();

    public void setListener(OnFragmentInteractionListener listener) {
        this.listener = listener;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (debug) LogUtils.i(TAG + " onAttach");
        // The cast throws ClassCastException when the host is not a BaseActivity.
        baseActivity = (BaseActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isCreate = false;
        if (debug) LogUtils.i(TAG + " onCreate");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // fragmentation stays null before this, so the navigation methods fail if called earlier.
        fragmentation = baseActivity.getFragmentation();
    }

    // 只在首次创建时加载布局，之后复用同一个根视图
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (debug) LogUtils.i(TAG + " onCreateView");
        if (rootView == null) {
            rootView = inflater.inflate(getLayout(), container, false);
            x.view().inject(this, rootView);
        }
        // This is reset even when the cached view is reused, so initParam runs again on the next
        // resume without re-injection.
        isInitUi = false;
        isCreate = true;
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (debug) LogUtils.i(TAG + " onResume");
        if (!isInitUi) {
            initParam();
        }
        isInitUi = true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (debug) LogUtils.i(TAG + " onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (debug) LogUtils.i(TAG + " onDestroy");
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        LogUtils.i(TAG + " onHiddenChanged :" + hidden);
        // Fragment does not pass hide/show on to children, so it is forwarded here to the children
        // that are not hidden under another. Child BaseFragments recurse further. The list may hold
        // null entries.
        if (getChildFragmentManager().getFragments() != null) {
            for (Fragment fragment : getChildFragmentManager().getFragments()) {
                if (fragment != null && !fragment.isHidden()) {
                    fragment.onHiddenChanged(hidden);
                }
            }
        }
        // The hooks run after the children have been notified, so children react before the parent
        // does.
        if (hidden) {
            onHidden();
        } else {
            onShow();
        }
    }

    /**
     * Overridable flag; the base always returns true.
     */
    public boolean returnRefresh() {
        return true;
    }

    /**
     * Empty hook, called from onHiddenChanged when this fragment becomes shown.
     */
    public void onShow() {

    }

    protected void onHidden() {

    }


    /**
     * 按返回键触发,前提是Activity的onBackPressed()方法能被调用
     *
     * @return false则继续向上传递, true则消费掉
     */
    public boolean onBackPressedSupport() {
        // Delegates to the deepest top child. Unless some subclass in that chain overrides it, the
        // result is false and the press goes back to the activity.
        LogUtils.i("onBackPressed:" + this.getClass().getName());
        BaseFragment fragment = getTopChildFragment();
        if (fragment != null) {
            return fragment.onBackPressedSupport();
        }
        return false;
    }

    /**
     * 弹出自身
     */
    public void removeSelf(FragmentDirectionAnim anim) {
        // A nested fragment leaves its parent's child manager and shows the child below it: one
        // opened with a back-stack entry pops that entry, which also shows the child it hid. A
        // top-level one goes through fragmentation.
        if (this.getParentFragment() != null) {
            FragmentManager manager = getParentFragment().getChildFragmentManager();
            int entries = manager.getBackStackEntryCount();
            // Example: addChildFragment(..., true, ...) for a child of class com.a.Foo records a
            // back-stack entry named "com.a.Foo". When that entry is on top, removeSelf pops it
            // instead of building a transaction.
            if (entries > 0 && getClass().getName().equals(manager.getBackStackEntryAt(entries - 1).getName())) {
                manager.popBackStack();
                return;
            }
            FragmentTransaction ft = getParentFragment().getChildFragmentManager().beginTransaction();
            if (anim != null) {
                ft.setCustomAnimations(anim.enterAnim, anim.exitAnim, anim.popEnter, anim.popExit);
            } else {
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
            }
            // Asks fragmentation for the fragment before this one and shows it only if this
            // fragment is visible. Removing a hidden fragment leaves what is on screen unchanged.
            BaseFragment preFragment = fragmentation.getPreFragment(this);
            if (!isHidden() && preFragment != null) {
                ft.show(preFragment);
            }
            ft.remove(BaseFragment.this).commitAllowingStateLoss();
        } else {
            fragmentation.remove(BaseFragment.this);
        }
    }

    public void add(BaseFragment toFragment, FragmentDirectionAnim anim) {
        // Debounce: an add within 500 ms of the last successful one is dropped, for example one
        // from a double tap. Dropped calls leave recordTime unchanged.
        if (System.currentTimeMillis() - recordTime > 500) {
            fragmentation.add(this, toFragment, anim);
            recordTime = System.currentTimeMillis();
        }
    }

    /**
     * 显示目标Fragment,并关闭自己
     */
    public void addWithFinish(BaseFragment to, FragmentDirectionAnim anim) {
        if (fragmentation == null) {
            throw new FragmentationNullException("startWithFinish()");
        }
        fragmentation.addWithFinish(BaseFragment.this, to, anim);
    }

    /**
     * 出栈到目标fragment
     *
     * @param targetFragmentClass     目标fragment
     * @param includeSelf             是否包含该fragment
     */
    public void popTo(Class<?> targetFragmentClass, boolean includeSelf) {
        // Works on the manager that holds this fragment, not its child manager.
        fragmentation.popTo(targetFragmentClass, includeSelf, getFragmentManager());
    }

    /**
     * 替换fragmen
     */
    @Deprecated
    public void replaceFragment(int childContainer, Fragment childFragment, String TAG, boolean addToBack) {
        // The TAG argument is ignored; the child is tagged with its class name.
        replaceChildFragment(childContainer,childFragment,addToBack,null);
    }

    public BaseFragment getMyParentFragment() {
        // Returns null when there is no parent and throws ClassCastException when the parent is
        // not a BaseFragment.
        return (BaseFragment) getParentFragment();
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
        // Replaces everything in the container. The class-name tag and back-stack name are what
        // removeSelf later compares against.
        ft.replace(childContainer, childFragment, childFragment.getClass().getName()).show(childFragment);
        if (addToBack) {
            ft.addToBackStack(childFragment.getClass().getName());
        }
        ft.commitAllowingStateLoss();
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

            // Throws when fragmentation is null. The previous top child is hidden rather than
            // removed, so popping this transaction shows it again.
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

            // A child that is already added is shown instead of added twice.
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
                // No back-stack entry is recorded, so Back does not undo the swap. The tag is the
                // child's full class name.
                ft.add(ConstantID, to, to.TAG).show(to).commitAllowingStateLoss();
            } else {
                ft.show(to).commitAllowingStateLoss();
            }
        }
    }


    public void replaceBrotherFragment(int brotherContainer, BaseFragment brotherFragment, boolean addToBack,
                                       FragmentDirectionAnim anim) {
        // Uses the manager that holds this fragment, so the replace can remove this fragment too
        // if it sits in brotherContainer.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        if (anim != null) {
            ft.setCustomAnimations(anim.enterAnim, anim.exitAnim);
        } else {
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        }
        ft.replace(brotherContainer, brotherFragment, brotherFragment.getClass().getName()).show(brotherFragment);
        if (addToBack) {
            ft.addToBackStack(brotherFragment.getClass().getName());
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * 获得处于栈顶的父Fragment
     */
    public BaseFragment getTopFragment() {
        if (fragmentation == null) {
            throw new FragmentationNullException("getTopFragment()");
        }
        // Top of the manager that holds this fragment; getTopChildFragment looks at this
        // fragment's own children instead.
        return fragmentation.getTopFragment(getFragmentManager());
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

    /**
     * @deprecated
     */
    @Deprecated
    public void toast(String message) {
        // Shows the message through ToastUtil and needs no fragment state.
        ToastUtil.showMessage(message);
    }
}
