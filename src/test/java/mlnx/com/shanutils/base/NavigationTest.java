package mlnx.com.shanutils.base;

import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    public static class HostActivity extends BaseActivity {
        public int getLayout() { return android.R.layout.simple_list_item_1; }
        public int getContent() { return android.R.id.content; }
        public void initParam() { add(new Page(), null); }
    }

    public static class Page extends BaseFragment {
        int shown, hidden;
        boolean consumeBack;
        public int getLayout() { return android.R.layout.simple_list_item_1; }
        public void initParam() { }
        @Override public void onShow() { shown++; }
        @Override protected void onHidden() { hidden++; }
        @Override public boolean onBackPressedSupport() { return consumeBack || super.onBackPressedSupport(); }
    }

    public static class PageB extends Page { }

    public static class Dialog extends BaseDialogFragment {
        static final int CHILD_CONTAINER = View.generateViewId();
        int inits;
        public int getLayout() { return android.R.layout.activity_list_item; }
        public void initParam() { inits++; getView().setId(CHILD_CONTAINER); }
    }

    private static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    @Test
    public void navigatesAddRemovePopToAndBack() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        idle();
        Page a = (Page) activity.getFragmentation().getTopFragment(activity.getSupportFragmentManager());
        assertNotNull(a);

        PageB b = new PageB();
        a.add(b, new FragmentDirectionAnim());
        a.add(new PageB(), null);          // within 500 ms of the last add: dropped
        idle();
        assertSame(b, a.getTopFragment());
        assertTrue(a.isHidden());
        assertEquals(1, a.hidden);
        assertEquals(2, activity.getSupportFragmentManager().getFragments().size());

        Page c = new Page();
        b.add(c, null);
        idle();
        Page d = new Page();
        c.addWithFinish(d, new FragmentDirectionAnim(false));
        idle();
        assertFalse(c.isAdded());
        assertSame(d, a.getTopFragment());
        assertTrue(b.isHidden());

        d.popTo(PageB.class, false);       // removes d, shows b
        idle();
        assertSame(b, a.getTopFragment());
        assertEquals(1, b.shown);
        b.popTo(PageB.class, true);        // removes b too, shows a
        idle();
        assertFalse(b.isAdded() || d.isAdded());
        assertSame(a, a.getTopFragment());
        assertEquals(1, a.shown);

        Page e = new Page();
        activity.add(e, null);
        idle();
        e.removeSelf(null);
        idle();
        assertFalse(e.isAdded());
        assertEquals(2, a.shown);

        Page f = new Page();
        activity.add(f, null);
        idle();
        f.consumeBack = true;
        activity.onBackPressed();          // the fragment takes it
        idle();
        assertTrue(f.isAdded());
        f.consumeBack = false;
        activity.onBackPressed();          // pops f
        idle();
        assertFalse(f.isAdded());
        assertEquals(3, a.shown);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();          // only a is left: finishes
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dialogFragmentSizedFromScreenInitsOnceAndAddsChild() {
        ActivityController<HostActivity> controller = Robolectric.buildActivity(HostActivity.class).setup();
        HostActivity activity = controller.get();
        Dialog dialog = new Dialog();
        dialog.show(activity.getSupportFragmentManager(), "dialog");
        idle();
        assertTrue(dialog.getDialog().isShowing());
        DisplayMetrics metric = activity.getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp = dialog.getDialog().getWindow().getAttributes();
        assertEquals((int) (metric.widthPixels * 0.6f), lp.width);
        assertEquals((int) (metric.heightPixels * 0.9f), lp.height);

        controller.pause().resume();
        idle();
        assertEquals(1, dialog.inits);

        Page child = new Page();
        dialog.addChildFragment(Dialog.CHILD_CONTAINER, child, true, null);
        idle();
        assertSame(dialog.getView(), child.getView().getParent());
        assertSame(child, dialog.getTopChildFragment());
        dialog.onBackPressed();            // pops the child's back-stack entry
        idle();
        assertFalse(child.isAdded());
    }
}
