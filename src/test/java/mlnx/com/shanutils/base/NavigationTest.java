/*
 * Drives the screen navigation of BaseActivity, BaseFragment and BaseDialogFragment under
 * Robolectric. The checks cover which screen is on top, which ones stay added, and how often each
 * receives onShow and onHidden. HostActivity starts with one Page, and each test stacks more
 * screens through add, addWithFinish, popTo, removeSelf, addChildFragment and the back key. A step
 * that commits fragments is followed by idle(), because the asserts hold only after the main
 * looper has run the queued transactions. Page counts its show and hide calls, so each assert can
 * pin down exactly how many of them a step caused.
 */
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

    /**
     * The host the tests start from. Its initParam puts the first Page on screen, which the tests
     * read back as the top fragment and call a.
     */
    public static class HostActivity extends BaseActivity {
        public int getLayout() { return android.R.layout.simple_list_item_1; }
        public int getContent() { return android.R.id.content; }
        public void initParam() { add(new Page(), null); }
    }

    public static class Page extends BaseFragment {
        /**
         * The number of onShow and onHidden calls. Asserts compare these against how many times a
         * step should have revealed or covered this page.
         */
        int shown, hidden;
        /**
         * When set, the page returns true from onBackPressedSupport, so the back key stops at it
         * instead of falling to the default handling.
         */
        boolean consumeBack;
        public int getLayout() { return android.R.layout.simple_list_item_1; }
        public void initParam() { }
        @Override public void onShow() { shown++; }
        @Override protected void onHidden() { hidden++; }
        @Override public boolean onBackPressedSupport() { return consumeBack || super.onBackPressedSupport(); }
    }

    /**
     * A subclass of its own, so that popTo(PageB.class, ...) has a class to search for that
     * differs from the plain Pages around it.
     */
    public static class PageB extends Page { }

    public static class Dialog extends BaseDialogFragment {
        static final int CHILD_CONTAINER = View.generateViewId();
        int inits;
        public int getLayout() { return android.R.layout.activity_list_item; }
        /**
         * Counts initParam runs so a pause and resume can be checked not to repeat it. Giving the
         * root view an id makes it the container for child fragments.
         */
        public void initParam() { inits++; getView().setId(CHILD_CONTAINER); }
    }

    /**
     * Runs all work queued on the main looper, such as pending fragment transactions and posted
     * callbacks, so state is final before the next assert.
     */
    private static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    @Test
    public void navigatesAddRemovePopToAndBack() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        idle();
        Page a = (Page) activity.getFragmentation().getTopFragment(activity.getSupportFragmentManager());
        assertNotNull(a);

        PageB b = new PageB();
        a.add(b, new FragmentDirectionAnim());
        // The fragment count of two below, a and b, confirms that no third page was committed for
        // this call.
        a.add(new PageB(), null);          // within 500 ms of the last add: dropped
        idle();
        assertSame(b, a.getTopFragment());
        // a is hidden once and not removed: add keeps the page below in the manager and only hides
        // it.
        assertTrue(a.isHidden());
        assertEquals(1, a.hidden);
        assertEquals(2, activity.getSupportFragmentManager().getFragments().size());

        Page c = new Page();
        b.add(c, null);
        idle();
        Page d = new Page();
        // addWithFinish puts d on top and takes c off, so b, which c had covered, stays hidden.
        c.addWithFinish(d, new FragmentDirectionAnim(false));
        idle();
        assertFalse(c.isAdded());
        assertSame(d, a.getTopFragment());
        assertTrue(b.isHidden());

        d.popTo(PageB.class, false);       // removes d, shows b
        idle();
        assertSame(b, a.getTopFragment());
        // b.shown becomes 1 because popping d reveals it. With false the PageB that was found is
        // kept.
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
        // a.shown goes from 1 to 2: removing e, which was added straight through the activity,
        // reveals a again.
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
        // With only one screen left, the back key finishes the activity instead of popping it.
        activity.onBackPressed();          // only a is left: finishes
        assertTrue(activity.isFinishing());
    }

    /**
     * A page whose own root view, tagged CHILD_CONTAINER, holds its child fragments.
     */
    public static class Parent extends Page {
        static final int CHILD_CONTAINER = View.generateViewId();
        public int getLayout() { return android.R.layout.activity_list_item; }
        public void initParam() { getView().setId(CHILD_CONTAINER); }
    }

    @Test
    public void nestedScreensBackAndRemoveSelf() throws Exception {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        idle();
        Page a = (Page) activity.getFragmentation().getTopFragment(activity.getSupportFragmentManager());
        Parent p = new Parent();
        activity.add(p, null);
        idle();
        Page c1 = new Page(), c2 = new Page(), c3 = new PageB(), c4 = new Page(), c5 = new Page();
        p.addChildFragment(Parent.CHILD_CONTAINER, c1, false, null);
        idle();
        c1.add(c2, null);                  // into p's children, hiding c1
        idle();
        assertSame(c2, p.getTopChildFragment());
        activity.onBackPressed();          // the innermost screen with one below it: c2
        idle();
        assertFalse(c2.isAdded());
        assertTrue(p.isAdded());
        assertSame(c1, p.getTopChildFragment());
        // c1.shown becomes 1: popping c2 reveals it.
        assertEquals(1, c1.shown);

        p.addChildFragment(Parent.CHILD_CONTAINER, c3, true, null);
        idle();
        c3.removeSelf(null);               // pops its back-stack entry
        idle();
        assertFalse(c3.isAdded());
        // c3 went in with true and c4 with false, and removeSelf brings c1 back on top in both
        // cases, raising c1.shown to 2 and then 3.
        assertSame(c1, p.getTopChildFragment());
        assertEquals(2, c1.shown);
        p.addChildFragment(Parent.CHILD_CONTAINER, c4, false, null);
        idle();
        c4.removeSelf(null);
        idle();
        assertFalse(c4.isAdded());
        assertSame(c1, p.getTopChildFragment());
        assertEquals(3, c1.shown);

        p.addChildFragment(Parent.CHILD_CONTAINER, c5, false, null);
        idle();
        // The child adds just before this were recent, and idle() alone lets no time pass, so a
        // real sleep is needed for p.add to go through.
        Thread.sleep(600);                 // past add's debounce
        p.add(new Page(), null);           // p hides: only its shown child hears it
        idle();
        assertEquals(1, c5.hidden);
        assertEquals(4, c1.hidden);        // by c2..c5 over it, not by p
        activity.onBackPressed();          // the page over p goes, p and c5 show again
        idle();
        assertEquals(1, c5.shown);
        // c1.shown stays at 3: when p shows again, only its top child c5 hears it.
        assertEquals(3, c1.shown);
        activity.onBackPressed();          // c5 goes
        idle();
        assertSame(c1, p.getTopChildFragment());
        activity.onBackPressed();          // c1 is alone under p: p goes
        idle();
        assertFalse(p.isAdded());
        // a is on top again once p is gone, with no screen above it.
        assertSame(a, a.getTopFragment());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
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
        // The window is sized from the screen metrics, 60% of the width and 90% of the height,
        // truncated to int. For example, a 480-pixel-wide screen gives 288.
        assertEquals((int) (metric.widthPixels * 0.6f), lp.width);
        assertEquals((int) (metric.heightPixels * 0.9f), lp.height);

        // A pause and resume runs the dialog's lifecycle again; inits staying at 1 shows initParam
        // did not run a second time.
        controller.pause().resume();
        idle();
        assertEquals(1, dialog.inits);

        Page child = new Page();
        dialog.addChildFragment(Dialog.CHILD_CONTAINER, child, true, null);
        idle();
        // The child's view sits directly in the dialog's root view, the container whose id
        // initParam set.
        assertSame(dialog.getView(), child.getView().getParent());
        assertSame(child, dialog.getTopChildFragment());
        dialog.onBackPressed();            // pops the child's back-stack entry
        idle();
        assertFalse(child.isAdded());
    }
}
