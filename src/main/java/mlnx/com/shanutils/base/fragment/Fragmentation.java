package mlnx.com.shanutils.base.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

import mlnx.com.shanutils.Utils.LogUtils;
import mlnx.com.shanutils.base.BaseActivity;
import mlnx.com.shanutils.base.BaseFragment;
import mlnx.com.shanutils.base.FragmentDirectionAnim;

/**
 * Fragment stack of one FragmentManager: its BaseFragments in the order they were added, the last
 * one not hidden on top. Opening a fragment hides the one below it, so BaseFragment's
 * onHiddenChanged runs onHidden there, and removing the top shows it again (onShow). No back-stack
 * entries are made; BaseActivity pops by removing the top fragment.
 */
public class Fragmentation {

    private BaseActivity activity;

    public Fragmentation(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * 打开目标fragment, 隐藏from; from为null时加入Activity的容器
     */
    public void add(BaseFragment from, BaseFragment to, FragmentDirectionAnim anim) {
        FragmentManager fragmentManager;
        int container;
        if (from == null) {
            fragmentManager = activity.getSupportFragmentManager();
            container = activity.getContent();
        } else {
            // The new fragment goes into from's own manager and container, so nested fragments
            // stay inside their parent.
            fragmentManager = from.getFragmentManager();
            container = from.getId();
        }
        FragmentTransaction ft = beginTransaction(fragmentManager, anim, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        if (from != null) {
            ft.hide(from);
        }
        ft.add(container, to, to.getClass().getName()).commitAllowingStateLoss();
    }

    /**
     * 打开目标fragment并关闭from, 目标占from在栈中的位置
     */
    public void addWithFinish(BaseFragment from, BaseFragment to, FragmentDirectionAnim anim) {
        FragmentTransaction ft = beginTransaction(from.getFragmentManager(), anim, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.remove(from).add(from.getId(), to, to.getClass().getName()).commitAllowingStateLoss();
    }

    /**
     * 移除fragment(也可是BaseDialogFragment); 移除的是显示中的fragment时, 显示它下面的那个
     */
    public void remove(Fragment fragment) {
        BaseFragment preFragment = getPreFragment(fragment);
        FragmentTransaction ft = beginTransaction(fragment.getFragmentManager(), null, FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        ft.remove(fragment);
        if (!fragment.isHidden() && preFragment != null) {
            ft.show(preFragment);
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * 出栈到目标fragment: 移除其上的所有fragment(includeSelf时连同它), 并显示留下的栈顶
     */
    public void popTo(Class<?> targetFragmentClass, boolean includeSelf, FragmentManager fragmentManager) {
        List<BaseFragment> stack = getStack(fragmentManager);
        int target = -1;
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).getClass() == targetFragmentClass) {
                target = i;
                break;
            }
        }
        if (target < 0) {
            LogUtils.e("popTo: " + targetFragmentClass.getName() + " is not in the stack");
            return;
        }
        int first = includeSelf ? target : target + 1;
        if (first >= stack.size()) {
            return;
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        for (int i = first; i < stack.size(); i++) {
            ft.remove(stack.get(i));
        }
        if (first > 0) {
            ft.show(stack.get(first - 1));
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * 栈顶: 最后加入且未隐藏的BaseFragment, 没有则为null
     */
    public BaseFragment getTopFragment(FragmentManager fragmentManager) {
        List<BaseFragment> stack = getStack(fragmentManager);
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (!stack.get(i).isHidden()) {
                return stack.get(i);
            }
        }
        return null;
    }

    /**
     * 栈中位于fragment之下的那个BaseFragment, 没有则为null
     */
    public BaseFragment getPreFragment(Fragment fragment) {
        List<BaseFragment> stack = getStack(fragment.getFragmentManager());
        int index = stack.indexOf(fragment);
        return index > 0 ? stack.get(index - 1) : null;
    }

    private List<BaseFragment> getStack(FragmentManager fragmentManager) {
        List<BaseFragment> stack = new ArrayList<>();
        // getFragments() lists the added fragments in the order they were added.
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment instanceof BaseFragment) {
                stack.add((BaseFragment) fragment);
            }
        }
        return stack;
    }

    private FragmentTransaction beginTransaction(FragmentManager fragmentManager, FragmentDirectionAnim anim, int transit) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (anim != null) {
            ft.setCustomAnimations(anim.enterAnim, anim.exitAnim, anim.popEnter, anim.popExit);
        } else {
            ft.setTransition(transit);
        }
        return ft;
    }
}
