/*
 * Drives a two-wheel duration picker inside a caller-supplied view. initDateTimePicker finds the
 * wheels, hides the year, month and day wheels, and sets up cyclic hour and minute wheels with
 * this object as their change listener. Every change recomputes getTime and, when a listener is
 * set, sends the result in a Bundle under "modelTime". screenheight must be assigned before
 * initDateTimePicker, since the text sizes are derived from it.
 */
package mlnx.com.shanutils.dateview.wheelview;

import android.os.Bundle;
import android.view.View;

import mlnx.com.shanutils.R;
import mlnx.com.shanutils.base.OnFragmentInteractionListener;

public class WheelTime implements OnWheelChangedListener {
    private View view;
    private WheelView wv_year;
    private WheelView wv_month;
    private WheelView wv_day;
    private WheelView wv_hours;
    private WheelView wv_mins;
    //总高度
    public int screenheight;
    private OnFragmentInteractionListener listener;

    public void setListener(OnFragmentInteractionListener listener) {
        this.listener = listener;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public WheelTime(View view) {
        super();
        this.view = view;
        setView(view);
    }

    public void initDateTimePicker() {
        this.wv_year = (WheelView) view.findViewById(R.id.year);
        this.wv_month = (WheelView) view.findViewById(R.id.month);
        this.wv_day = (WheelView) view.findViewById(R.id.day);
        wv_year.setVisibility(View.GONE);
        wv_month.setVisibility(View.GONE);
        wv_day.setVisibility(View.GONE);
        this.wv_hours = (WheelView) view.findViewById(R.id.hour);
        this.wv_mins = (WheelView) view.findViewById(R.id.min);

        wv_hours.setAdapter(new NumericWheelAdapter(0, 4));
        wv_hours.setCyclic(true);
        wv_hours.setLabel("时");
        wv_hours.setCurrentItem(0);
        wv_hours.addChangingListener(this);

        wv_mins.setAdapter(new NumericWheelAdapter(0, 59));
        wv_mins.setCyclic(true);
        wv_mins.setLabel("分");
        wv_mins.setCurrentItem(10);
        wv_mins.addChangingListener(this);

        // Integer division runs first: a screenheight of 1920 gives 19, so TEXT_SIZE is 57 and
        // TEXT_SIZE_SMALL is 19. Any screenheight below 100, including the default 0, yields size
        // 0.
        int textSize = (screenheight / 100) * 3;
        wv_hours.TEXT_SIZE = textSize;
        wv_mins.TEXT_SIZE = textSize;
        wv_hours.TEXT_SIZE_SMALL=(screenheight / 100) * 1;
        wv_mins.TEXT_SIZE_SMALL=(screenheight / 100) * 1;
    }

    /**
     * Returns the hour item times 60 plus the minute item, so items 2 and 15 give 135. When the
     * hour item is 0 and the minute item is under 10, it returns 10 instead, so 0 and 5 give 10.
     * It throws if initDateTimePicker has not run, because the wheel fields are still null.
     */
    public int getTime() {
        int length;
        if (wv_hours.getCurrentItem() == 0 && wv_mins.getCurrentItem() < 10) {
            length = 10;
        } else {
            length = wv_hours.getCurrentItem() * 60 + wv_mins.getCurrentItem();
        }
        return length;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (listener != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("modelTime", getTime());
            listener.onFragmentInteraction(bundle);
        }
    }
}
