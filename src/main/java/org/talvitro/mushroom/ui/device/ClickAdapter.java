/*
 * Builds each row of an alarm clock list: the time text, the remarks, the weekdays the clock
 * repeats on and an on/off toggle. Rows are recycled through a ViewHolder kept in the view's tag,
 * so every bind resets what a previous clock left behind. Flipping the toggle calls
 * MushClockPresenter to open or close that clock on the server for the logged-in user. On success
 * the new switch status is written back into the row's bean; a failure only shows a message. The
 * rows come from SimpleBaseAdapter's list field.
 */
package org.talvitro.mushroom.ui.device;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zcw.togglebutton.ToggleButton;

import mlnx.com.shanutils.Utils.LogUtils;
import mlnx.com.shanutils.Utils.ToastUtil;
import mlnx.com.shanutils.adapter.SimpleBaseAdapter;
import mlnx.com.shanutils.base.ViewInter;

import org.talvitro.mushroom.R;
import org.talvitro.mushroom.config.UsrConfig;
import org.talvitro.mushroom.model.ColckList;
import org.talvitro.mushroom.presenter.MushClockPresenter;

public class ClickAdapter extends SimpleBaseAdapter<ColckList.DataBean.AlarmClocksBean> {

    /**
     * One presenter is shared by the toggle handlers of all rows.
     */
    MushClockPresenter mushClockPresenter = new MushClockPresenter();
    public ClickAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder mHolder;
        // A new row inflates click_item and stores its holder in the tag. A recycled row takes its
        // holder back from the tag, so the view lookups happen only once per row view.
        if(convertView == null){
            convertView = inflate(R.layout.click_item);
            mHolder = new ViewHolder(convertView);
            convertView.setTag(mHolder);

        }else{
            mHolder = (ViewHolder) convertView.getTag();
        }


        // Final so the toggle handler below acts on this clock, even though the listener outlives
        // this call.
        final ColckList.DataBean.AlarmClocksBean alarmClocksBean = list.get(i);
        LogUtils.d("蘑菇adapter:"+alarmClocksBean.getRemarks());
        mHolder.tvTime.setText(alarmClocksBean.getClockStr() );
        mHolder.tvClickName.setText(alarmClocksBean.getRemarks());
        // getWeek is a comma-separated list of day numbers "1" to "7". For example, "1,3,5" makes
        // week1, week3 and week5 visible. Other tokens are ignored. All are hidden first, as a
        // reused row still shows the days of the clock it showed before.
        for (TextView weekLabel : new TextView[]{mHolder.week1, mHolder.week2, mHolder.week3, mHolder.week4, mHolder.week5, mHolder.week6, mHolder.week7}) {
            weekLabel.setVisibility(View.GONE);
        }
        // getWeek must not be null here. A string without commas splits into a single token, so
        // "6" shows only week6.
        String[] weekArry = alarmClocksBean.getWeek().split(",");
        for(String week:weekArry){
            switch (week){
                case "1":
                    mHolder.week1.setVisibility(View.VISIBLE);
                    break;
                case "2":
                    mHolder.week2.setVisibility(View.VISIBLE);
                    break;
                case "3":
                    mHolder.week3.setVisibility(View.VISIBLE);
                    break;
                case "4":
                    mHolder.week4.setVisibility(View.VISIBLE);
                    break;
                case "5":
                    mHolder.week5.setVisibility(View.VISIBLE);
                    break;
                case "6":
                    mHolder.week6.setVisibility(View.VISIBLE);
                    break;
                case "7":
                    mHolder.week7.setVisibility(View.VISIBLE);
                    break;
            }

        }
        // A switchStatus of 1 shows the toggle on; any other value shows it off.
        if(alarmClocksBean.getSwitchStatus() == 1){
            mHolder.togbClick.setToggleOn();
        }else{
            mHolder.togbClick.setToggleOff();
        }
        // Setting a new listener on each bind replaces the one left from the clock this row showed
        // before, so a recycled toggle never changes the old clock.
        mHolder.togbClick.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(final boolean on) {
                if(on){
                    // The user id and device id are sent as strings; the clock id is passed as the
                    // bean holds it.
                    mushClockPresenter.openClock(UsrConfig.getUsrId()+"", alarmClocksBean.getDeviceId()+"",alarmClocksBean.getClockId(), new ViewInter<Void>() {
                        @Override
                        public void onPreExecute() {

                        }

                        @Override
                        public void onSucess(Void aVoid) {
                            // The row's clock keeps the new state, for a rebind and for the edit screen.
                            alarmClocksBean.setSwitchStatus(1);
                            ToastUtil.showMessage("打开闹钟成功");
                        }

                        @Override
                        public void onFail(String code, String message) {
                            // On failure the bean is not changed, so the next bind of this row
                            // puts the toggle back to the status the bean still holds.
                            LogUtils.e(code+":"+message);
                            ToastUtil.showMessage("打开闹钟失败"+message);
                        }
                    });
                }else{
                    mushClockPresenter.closeClock(UsrConfig.getUsrId()+"", alarmClocksBean.getDeviceId()+"",alarmClocksBean.getClockId(), new ViewInter<Void>() {
                        @Override
                        public void onPreExecute() {

                        }

                        @Override
                        public void onSucess(Void aVoid) {
                            // 0 is a value the binding above shows as off.
                            alarmClocksBean.setSwitchStatus(0);
                            ToastUtil.showMessage("关闭闹钟成功");
                        }

                        @Override
                        public void onFail(String code, String message) {
                            LogUtils.e(code+":"+message);
                            ToastUtil.showMessage("关闭闹钟失败"+message);
                        }
                    });
                }
            }
        });

        return convertView;
    }

    /**
     * Holds a row's views. ButterKnife fills the fields in the constructor, so a holder is made
     * once per inflated row view.
     */
    static class ViewHolder {
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_clickName)
        TextView tvClickName;
        @BindView(R.id.week1)
        TextView week1;
        @BindView(R.id.week2)
        TextView week2;
        @BindView(R.id.week3)
        TextView week3;
        @BindView(R.id.week4)
        TextView week4;
        @BindView(R.id.week5)
        TextView week5;
        @BindView(R.id.week6)
        TextView week6;
        @BindView(R.id.week7)
        TextView week7;
        @BindView(R.id.togb_click)
        ToggleButton togbClick;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
