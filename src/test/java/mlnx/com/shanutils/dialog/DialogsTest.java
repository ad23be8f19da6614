/*
 * Checks three UI helpers in one Activity: ChoseWarnDialog, WaitDialog and SimpleBaseAdapter. Both
 * dialogs are showing right after construction, since no test calls show(). events records which
 * ChoseWarnDialog callback ran, in order.
 */
package mlnx.com.shanutils.dialog;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import mlnx.com.shanutils.R;
import mlnx.com.shanutils.adapter.SimpleBaseAdapter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    /**
     * JUnit makes a new instance for each test method, so each test gets its own activity and an
     * empty events.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final StringBuilder events = new StringBuilder();

    private ChoseWarnDialog choseDialog() {
        // 0.8f sets the window width to 80% of the screen width, truncated to int, as the first
        // test asserts.
        return new ChoseWarnDialog(activity, "删除设备?", 0.8f,
                () -> events.append("ok;"), () -> events.append("cancel;"));
    }

    @Test
    public void choseWarnDialogRunsEachEventAndCloses() {
        ChoseWarnDialog dialog = choseDialog();
        assertTrue(dialog.isShowing());
        assertEquals("删除设备?", ((TextView) dialog.findViewById(R.id.dialogContentTV)).getText().toString());
        Button ok = dialog.findViewById(R.id.okBtn);
        assertEquals("确认", ok.getText().toString());
        assertEquals((int) (activity.getResources().getDisplayMetrics().widthPixels * 0.8f),
                dialog.getWindow().getAttributes().width);
        ok.performClick();
        assertFalse(dialog.isShowing());

        dialog = choseDialog();
        Button cancel = dialog.findViewById(R.id.cancellBtn);
        assertEquals("取消", cancel.getText().toString());
        cancel.performClick();
        assertFalse(dialog.isShowing());
        // Each button ran its own callback exactly once, in the order clicked.
        assertEquals("ok;cancel;", events.toString());
    }

    @Test
    public void waitDialogShowsTitleWithRunningAnimation() {
        WaitDialog dialog = new WaitDialog(activity, "加载中", 0.5f, false, 0.9f);
        // Runs queued main-thread work so the wait animation has started before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        TextView title = dialog.findViewById(R.id.dialogTitle);
        View waitView = dialog.findViewById(R.id.waitView);
        assertTrue(dialog.isShowing());
        assertEquals("加载中", title.getText().toString());
        assertEquals(Animation.INFINITE, waitView.getAnimation().getRepeatCount());
        assertTrue(waitView.getAnimation().hasStarted());
        dialog.setTitle("上传中");
        assertEquals("上传中", title.getText().toString());
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // Dismissing the dialog clears the animation from the view.
        assertNull(waitView.getAnimation());
    }

    @Test
    public void adapterRefreshesListViewAndTakesNullAsEmpty() {
        SimpleBaseAdapter<String> adapter = new SimpleBaseAdapter<String>(activity) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The adapter's inflate helper and its list of items are all getView needs here.
                TextView view = (TextView) inflate(android.R.layout.simple_list_item_1);
                view.setText(list.get(position));
                return view;
            }
        };
        ListView listView = new ListView(activity);
        listView.setAdapter(adapter);
        adapter.refreshData(Arrays.asList("a", "b"));
        assertEquals(2, listView.getCount());
        assertEquals("b", ((TextView) adapter.getView(1, null, listView)).getText().toString());
        // A null list empties the adapter, and the list view's count follows to 0.
        adapter.refreshData(null);
        assertEquals(0, listView.getCount());
    }
}
