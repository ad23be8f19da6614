/*
 * Builds WheelTime on the inflated wheel_time_view layout and drags its hour and minute wheels
 * with synthetic touches. It checks getTime and the "modelTime" values the listener receives. In
 * the asserted values, both wheels at 0 read as 10, and each hour step adds 60: one hour gives 70
 * and four give 250.
 */
package mlnx.com.shanutils.dateview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mlnx.com.shanutils.R;
import mlnx.com.shanutils.dateview.wheelview.WheelTime;
import mlnx.com.shanutils.dateview.wheelview.WheelView;

/** WheelTime on the wheel_time_view layout, its wheels dragged by touch. */
@RunWith(RobolectricTestRunner.class)
public class WheelTimeTest {

    @Test
    public void draggingTheWheelsSendsTheTime() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View view = activity.getLayoutInflater().inflate(R.layout.wheel_time_view, null);
        activity.setContentView(view);
        List<Integer> sent = new ArrayList<>();
        WheelTime wheelTime = new WheelTime(view);
        // Set before initDateTimePicker, so the picker is built with a fixed height rather than
        // the device's.
        wheelTime.screenheight = 1280;
        wheelTime.initDateTimePicker();
        wheelTime.setListener((Bundle bundle) -> sent.add(bundle.getInt("modelTime")));
        // Idling runs the layout pass, so the wheels have the sizes drag() reads.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(10, wheelTime.getTime());

        WheelView hours = view.findViewById(R.id.hour);
        WheelView minutes = view.findViewById(R.id.min);
        drag(hours, -1);                                  // 0 -> 1 h
        assertEquals(70, wheelTime.getTime());
        drag(hours, 2);                                   // 1 -> 0 -> 4 h: the wheel is cyclic
        // Wrapping back from 0 lands on index 4, the last hour item.
        assertEquals(4, hours.getCurrentItem());
        assertEquals(250, wheelTime.getTime());
        // Only the two drags are reported; the starting 10 is not, since the listener was set
        // after init.
        assertEquals(List.of(70, 250), sent);

        hours.setCurrentItem(0);
        drag(minutes, 5);                                 // 0 h 5 min counts as 10
        assertEquals(5, minutes.getCurrentItem());
        assertEquals(10, wheelTime.getTime());
        assertEquals(10, (int) sent.get(sent.size() - 1));
    }

    /** Drags the wheel slowly by the given number of rows (down is positive) and lets it settle. */
    private static void drag(WheelView wheel, int rows) {
        float x = wheel.getWidth() / 2f;
        float y = wheel.getHeight() / 2f;
        // A row is taken as a fifth of the wheel's height, and 3 extra pixels push just past the
        // exact step.
        float to = y + rows * wheel.getHeight() / 5f + 3;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The move comes 500 ms after the down, slow enough to read as a drag rather than a fling.
        // Idling for 1 s then lets the wheel settle on an item.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, x, to, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, to, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
