/*
 * Bottom-of-screen dialog with two numeric wheels, one for hours and one for minutes. The
 * constructor builds the wheels, moves them to the current time through setTime, and wires cancel
 * and confirm. Confirm writes the wheel positions into the shared calendar and hands its time to
 * the listener if one is set. setTime and setCyclic can be called after construction to change the
 * start position and whether the wheels wrap around.
 */
package org.talvitro.mushroom.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;

import java.util.Calendar;
import java.util.Date;

import mlnx.com.shanutils.dateview.wheelview.NumericWheelAdapter;
import mlnx.com.shanutils.dateview.wheelview.WheelView;

import org.talvitro.mushroom.R;

/**
 * Hours-and-minutes picker shown at the bottom of the screen, on the shanutils wheels. Confirm
 * passes the time set with setTime (today when none was set), with the picked hour and minute and
 * no seconds, to the OnTimeSelectListener and closes; cancel only closes.
 */
public class TimeChoseView extends Dialog {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final WheelView wvHour;
    private final WheelView wvMin;
    private final TimePickerView.Type type;
    /**
     * Keeps the date last passed to setTime. Confirm overwrites only its hour, minute, second and
     * millisecond fields, so that date carries through into the result.
     */
    private final Calendar calendar = Calendar.getInstance();
    private OnTimeSelectListener onTimeSelectListener;

    public TimeChoseView(Context context, String title, TimePickerView.Type type) {
        super(context);
        this.type = type;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_time_chose);
        ((TextView) findViewById(R.id.tv_time_title)).setText(title);
        wvHour = (WheelView) findViewById(R.id.wheel_time_hour);
        // The adapters start at 0, so each item's index equals its value. Confirm relies on this
        // when it treats getCurrentItem() as an hour or a minute.
        wvHour.setAdapter(new NumericWheelAdapter(0, 23));
        wvHour.setLabel("时");
        wvMin = (WheelView) findViewById(R.id.wheel_time_min);
        wvMin.setAdapter(new NumericWheelAdapter(0, 59));
        wvMin.setLabel("分");
        // Must come after both wheels are assigned, because setTime moves them. Passing null
        // starts the wheels at the current time.
        setTime(null);

        findViewById(R.id.tv_time_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_time_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendar.set(Calendar.HOUR_OF_DAY, wvHour.getCurrentItem());
                calendar.set(Calendar.MINUTE, wvMin.getCurrentItem());
                // Zeroing seconds and milliseconds makes the result exact to the minute: picking
                // 07:30 gives 07:30:00.000 on the stored date.
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                if (onTimeSelectListener != null) {
                    onTimeSelectListener.onTimeSelect(calendar.getTime());
                }
                dismiss();
            }
        });

        Window window = getWindow();
        // A transparent window background, bottom gravity and MATCH_PARENT width make the dialog
        // span the full screen width along the bottom edge.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    /** The wheels show this time's hour and minute; null means now. */
    public void setTime(Date date) {
        // Loads the whole date into the calendar, then points each wheel at that date's hour and
        // minute.
        calendar.setTime(date == null ? new Date() : date);
        wvHour.setCurrentItem(calendar.get(Calendar.HOUR_OF_DAY));
        wvMin.setCurrentItem(calendar.get(Calendar.MINUTE));
    }

    /** Whether the wheels go round past their last item. */
    public void setCyclic(boolean cyclic) {
        wvHour.setCyclic(cyclic);
        wvMin.setCyclic(cyclic);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener onTimeSelectListener) {
        this.onTimeSelectListener = onTimeSelectListener;
    }
}
