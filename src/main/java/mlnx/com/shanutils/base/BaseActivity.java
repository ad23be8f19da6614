package mlnx.com.shanutils.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import mlnx.com.shanutils.Utils.StorageUtils;
import mlnx.com.shanutils.Utils.ToastUtil;
import mlnx.com.shanutils.base.fragment.Fragmentation;

/**
 * Base activity hosting BaseFragments: sets the layout from getLayout(), opens fragments in the
 * container getContent() through its Fragmentation, and runs initParam() once it is created.
 */
public abstract class BaseActivity extends FragmentActivity {

    protected Fragmentation fragmentation;

    public abstract int getLayout();

    /**
     * @return fragment容器的id
     */
    public abstract int getContent();

    public abstract void initParam();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The utilities keep the application context for toasts and stored settings.
        ToastUtil.init(this);
        StorageUtils.init(this);
        setContentView(getLayout());
        fragmentation = new Fragmentation(this);
        initParam();
    }

    public Fragmentation getFragmentation() {
        return fragmentation;
    }

    /**
     * 打开fragment, 隐藏当前栈顶的fragment
     */
    public void add(BaseFragment fragment, FragmentDirectionAnim anim) {
        fragmentation.add(fragmentation.getTopFragment(getSupportFragmentManager()), fragment, anim);
    }

    /**
     * 返回键: 先交给栈顶fragment, 未消费则弹出最内层下面还有fragment的栈顶, 每层都只剩一个时关闭Activity
     */
    @Override
    public void onBackPressed() {
        BaseFragment top = fragmentation.getTopFragment(getSupportFragmentManager());
        if (top != null && top.onBackPressedSupport()) {
            return;
        }
        BaseFragment pop = null;
        for (BaseFragment f = top; f != null; f = fragmentation.getTopFragment(f.getChildFragmentManager())) {
            if (fragmentation.getPreFragment(f) != null) {
                pop = f;
            }
        }
        if (pop != null) {
            pop.removeSelf(null);
        } else {
            finish();
        }
    }
}
