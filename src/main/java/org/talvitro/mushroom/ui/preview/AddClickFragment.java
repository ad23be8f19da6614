/*
 * Lets the user create an alarm for one device: two number pickers choose the hour and minute, a
 * popup toggles the days of the week, and a text field holds an optional note. The tvWeek labels
 * in the fragment's layout are the shared record of picked days. The popup's day rows show and
 * hide them, intWeek reads them into a comma list, and the confirm click sends that list with the
 * time and note to MushClockPresenter.addClock. Views are bound in onCreateView, so initParam and
 * the click handlers need that binding in place, and onCreate needs the deviceId argument set by
 * newInstance.
 */
package org.talvitro.mushroom.ui.preview;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import java.util.GregorianCalendar;

import mlnx.com.shanutils.Utils.LogUtils;
import mlnx.com.shanutils.Utils.ToastUtil;
import mlnx.com.shanutils.base.BaseFragment;
import mlnx.com.shanutils.base.ViewInter;

import org.talvitro.mushroom.R;
import org.talvitro.mushroom.config.UsrConfig;
import org.talvitro.mushroom.presenter.MushClockPresenter;

public class AddClickFragment extends BaseFragment implements NumberPickerView.OnValueChangeListener {

    /**
     * Bound by ButterKnife in onCreateView; null before that and after unbinding.
     */
    @BindView(R.id.picker_hour)
    NumberPickerView pickerHour;
    @BindView(R.id.picker_minute)
    NumberPickerView pickerMinute;
    @BindView(R.id.tv_week1)
    TextView tvWeek1;
    @BindView(R.id.tv_week2)
    TextView tvWeek2;
    @BindView(R.id.tv_week3)
    TextView tvWeek3;
    @BindView(R.id.tv_week4)
    TextView tvWeek4;
    @BindView(R.id.tv_week5)
    TextView tvWeek5;
    @BindView(R.id.tv_week6)
    TextView tvWeek6;
    @BindView(R.id.tv_week7)
    TextView tvWeek7;
    @BindView(R.id.rl_againWeek)
    LinearLayout rlAgainWeek;
    @BindView(R.id.rl_week)
    RelativeLayout rlWeek;
    @BindView(R.id.et_beizhu)
    EditText etBeizhu;
    /**
     * Device the alarm belongs to; read from the arguments in onCreate and passed to addClock.
     */
    private String deviceId;
    private String beizhu;
    private MushClockPresenter mushClockPresenter;
    private View contentView;
    /**
     * Plain day icons of the current popup; a visible plain icon means that day is not picked.
     */
    private ImageView week1, week2, week3, week4, week5, week6, week7;
    private PopupWindow popupWindow;
    /**
     * Checked day icons of the current popup, shown in place of the plain icon when a day is
     * picked.
     */
    private ImageView selectWeek1, selectWeek2, selectWeek3, selectWeek4, selectWeek5, selectWeek6, selectWeek7;
    /**
     * Comma-separated day list last built by intWeek, sent as the repeat days.
     */
    private String week;
    /**
     * Fragment's root view, kept as the anchor the day popup is centred on.
     */
    private View rootView;

    /**
     * The deviceId is stored under the "deviceId" key, which onCreate reads back. Creating the
     * fragment any other way leaves getArguments() null, and onCreate then fails.
     */
    public static AddClickFragment newInstance(String deviceId) {

        Bundle args = new Bundle();
        args.putString("deviceId", deviceId);
        AddClickFragment addClickFragment = new AddClickFragment();
        addClickFragment.setArguments(args);
        return addClickFragment;
    }

    @Override
    public int getLayout() {
        return R.layout.addclick_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceId = getArguments().getString("deviceId");
        LogUtils.d("用户id:" + UsrConfig.getUsrId());
    }

    @Override
    public void initParam() {
        // Needs the pickers bound, so it must run after onCreateView's ButterKnife.bind. The
        // presenter created here is the one the confirm click uses.
        mushClockPresenter = new MushClockPresenter();
        pickerHour.setOnValueChangedListener(this);
        pickerMinute.setOnValueChangedListener(this);
        initTime();
    }

    @Override
    public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates the layout. Binding it here fills the @BindView fields and wires
        // the @OnClick ids to onClick before the view is returned.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * Starts both pickers at the current local time: for example, 14:07 puts the hour picker on 14
     * and the minute picker on 7. HOUR_OF_DAY is used so hours run 0 to 23, matching the picker's
     * range.
     */
    private void initTime() {
        GregorianCalendar g = (GregorianCalendar) GregorianCalendar.getInstance();
        int h = g.get(GregorianCalendar.HOUR_OF_DAY);    //0-23h
        int m = g.get(GregorianCalendar.MINUTE);    //0-59m
        setData(pickerHour, 0, 23, h);
        setData(pickerMinute, 0, 59, m);
    }

    /**
     * setValue comes after both bounds are in place, so value must lie within minValue to
     * maxValue.
     */
    private void setData(NumberPickerView picker, int minValue, int maxValue, int value) {

        picker.setMinValue(minValue);
        picker.setMaxValue(maxValue);
        picker.setValue(value);
    }

    @OnClick({R.id.tv_quxiao, R.id.tv_ok, R.id.rl_week})
    public void onClick(View view) {
        // All three bound clicks arrive here and are told apart by view id.
        switch (view.getId()) {
            case R.id.tv_quxiao:
                // Cancel leaves without saving, through the activity's back handling.
                baseActivity.onBackPressed();
                break;
            case R.id.tv_ok:
                //"1"周1,2,3,4,5,6,7,(共七个一星期都开启定时)
                intWeek();
                // week has just been refreshed by intWeek from the day labels. The hour and minute
                // are read as the pickers' displayed text and parsed to int.
                String hour = pickerHour.getContentByCurrValue();
                int hour1 = Integer.parseInt(hour);
                String mintue = pickerMinute.getContentByCurrValue();
                int minute = Integer.parseInt(mintue);
                beizhu = etBeizhu.getText().toString();
                // An empty note is replaced by a fixed default label, so a note is always sent.
                if (TextUtils.isEmpty(beizhu)) {
                    beizhu = "蘑菇闹钟";
                }
                LogUtils.d(week + "," + hour + "," + mintue + "," + beizhu);
                // The user id is turned into a String by prefixing an empty string. On success the
                // fragment closes; on failure it stays open so the user can try again.
                mushClockPresenter.addClock("" + UsrConfig.getUsrId(), deviceId, week, hour1, minute, beizhu, new ViewInter<Void>() {
                    @Override
                    public void onPreExecute() {

                    }

                    @Override
                    public void onSucess(Void aVoid) {
                        ToastUtil.showMessage("添加闹钟成功");
                        baseActivity.onBackPressed();
                    }

                    @Override
                    public void onFail(String e, String s) {
                        LogUtils.e(e + ":" + s);
                        // An empty failure message falls back to a fixed failure text; otherwise
                        // the message from the failure is shown as it is.
                        if (TextUtils.isEmpty(s)) {
                            ToastUtil.showMessage("添加闹钟失败" + s);
                        } else {
                            ToastUtil.showMessage(s);
                        }
                    }
                });

                break;
            case R.id.rl_week:
                initPopwindow(rootView);
                break;
        }
    }

    /**
     * Builds a comma-separated list of the selected days, 1 to 7, from which tvWeek labels are
     * VISIBLE. For example, days 1, 3 and 5 give "135" and then "1,3,5". No day visible gives "".
     */
    private void intWeek() {
        StringBuffer sb = new StringBuffer();
        if (tvWeek1.getVisibility() == View.VISIBLE) {
            sb.append("1");
        }
        if (tvWeek2.getVisibility() == View.VISIBLE) {
            sb.append("2");
        }
        if (tvWeek3.getVisibility() == View.VISIBLE) {
            sb.append("3");
        }
        if (tvWeek4.getVisibility() == View.VISIBLE) {
            sb.append("4");
        }
        if (tvWeek5.getVisibility() == View.VISIBLE) {
            sb.append("5");
        }
        if (tvWeek6.getVisibility() == View.VISIBLE) {
            sb.append("6");
        }
        if (tvWeek7.getVisibility() == View.VISIBLE) {
            sb.append("7");
        }
        // The second pass puts a comma after each digit, then the last comma is cut off. The
        // length check keeps substring from getting an end of -1 when no day is picked.
        StringBuffer sb2 = new StringBuffer();
        for (int i = 0; i < sb.length(); i++) {
            sb2.append(sb.charAt(i) + ",");
        }
        week = sb2.length() > 0 ? sb2.substring(0, sb2.length() - 1) : "";
        LogUtils.d("闹钟重复天数:" + week);
    }

    /**
     * Inflates a new day-picker popup each time it opens. The tvWeek labels keep the picked days
     * between openings, and the popup's icons are set from them.
     */
    private void initPopwindow(View rootView) {
        // Inflated with no parent, so the popup gets new view objects each time and the fields
        // below are repointed to them.
        contentView = LayoutInflater.from(getActivity()).inflate(R.layout.week_mushclick, null);
        week1 = contentView.findViewById(R.id.week1);
        week2 = contentView.findViewById(R.id.week2);
        week3 = contentView.findViewById(R.id.week3);
        week4 = contentView.findViewById(R.id.week4);
        week5 = contentView.findViewById(R.id.week5);
        week6 = contentView.findViewById(R.id.week6);
        week7 = contentView.findViewById(R.id.week7);
        selectWeek1 = contentView.findViewById(R.id.iv_select_week1);
        selectWeek2 = contentView.findViewById(R.id.iv_select_week2);
        selectWeek3 = contentView.findViewById(R.id.iv_select_week3);
        selectWeek4 = contentView.findViewById(R.id.iv_select_week4);
        selectWeek5 = contentView.findViewById(R.id.iv_select_week5);
        selectWeek6 = contentView.findViewById(R.id.iv_select_week6);
        selectWeek7 = contentView.findViewById(R.id.iv_select_week7);


        popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // The activity window is dimmed to half alpha while the popup is open; both popup buttons
        // set it back to 1.0.
        backgroundAlpha(getActivity(), 0.5f); //0.0-1.0
        // Shown centred over the fragment's window, using rootView only to find that window.
        popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        popupWindow.update();

        // Each day's icons start from its tvWeek label, so the popup shows the days picked so far
        // (day 1 at first, as the layout shows tvWeek1).
        ImageView[] weekIcons = {week1, week2, week3, week4, week5, week6, week7};
        ImageView[] selectIcons = {selectWeek1, selectWeek2, selectWeek3, selectWeek4, selectWeek5, selectWeek6, selectWeek7};
        TextView[] weekLabels = {tvWeek1, tvWeek2, tvWeek3, tvWeek4, tvWeek5, tvWeek6, tvWeek7};
        // Picked days, whose label is VISIBLE, show the checked icon and hide the plain one; days
        // with GONE labels show the plain icon.
        for (int i = 0; i < weekLabels.length; i++) {
            boolean selected = weekLabels[i].getVisibility() == View.VISIBLE;
            weekIcons[i].setVisibility(selected ? View.INVISIBLE : View.VISIBLE);
            selectIcons[i].setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        }

        //确定
        contentView.findViewById(R.id.tv_ok2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the popup and undims the window. The days were already written to the
                // labels as they were tapped.
                popupWindow.dismiss();
                backgroundAlpha(getActivity(), 1.0f);
            }
        });

        //取消
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does the same as the confirm button: day taps are not undone here, because each
                // tap has already changed its tvWeek label.
                popupWindow.dismiss();
                backgroundAlpha(getActivity(), 1.0f);
            }
        });

        //周一
        contentView.findViewById(R.id.rl_week1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles day 1. A visible plain icon means unpicked, so the tap picks it, swaps
                // in the checked icon and shows tvWeek1. Otherwise it unpicks the day and sets
                // tvWeek1 GONE, which drops day 1 from intWeek's list.
                if (week1.getVisibility() == View.VISIBLE) {
                    week1.setVisibility(View.INVISIBLE);
                    selectWeek1.setVisibility(View.VISIBLE);

                    tvWeek1.setVisibility(View.VISIBLE);
                } else {//选中
                    selectWeek1.setVisibility(View.INVISIBLE);
                    week1.setVisibility(View.VISIBLE);

                    tvWeek1.setVisibility(View.GONE);
                }

            }
        });
        //周二
        contentView.findViewById(R.id.rl_week2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same toggle for day 2, keeping week2, selectWeek2 and tvWeek2 in step.
                if (week2.getVisibility() == View.VISIBLE) {
                    week2.setVisibility(View.INVISIBLE);
                    selectWeek2.setVisibility(View.VISIBLE);

                    tvWeek2.setVisibility(View.VISIBLE);
                } else {//选中
                    selectWeek2.setVisibility(View.INVISIBLE);
                    week2.setVisibility(View.VISIBLE);

                    tvWeek2.setVisibility(View.GONE);
                }
            }
        });


        //周三
        contentView.findViewById(R.id.rl_week3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Day 3 toggle; tvWeek3 is the state that remains after the popup closes.
                if (week3.getVisibility() == View.VISIBLE) {
                    week3.setVisibility(View.INVISIBLE);
                    selectWeek3.setVisibility(View.VISIBLE);

                    tvWeek3.setVisibility(View.VISIBLE);
                } else {//选中
                    selectWeek3.setVisibility(View.INVISIBLE);
                    week3.setVisibility(View.VISIBLE);

                    tvWeek3.setVisibility(View.GONE);
                }
            }
        });

        //周四
        contentView.findViewById(R.id.rl_week4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Day 4 toggle, same pattern as day 1.
                if (week4.getVisibility() == View.VISIBLE) {
                    week4.setVisibility(View.INVISIBLE);
                    selectWeek4.setVisibility(View.VISIBLE);

                    tvWeek4.setVisibility(View.VISIBLE);
                } else {//选中
                    selectWeek4.setVisibility(View.INVISIBLE);
                    week4.setVisibility(View.VISIBLE);

                    tvWeek4.setVisibility(View.GONE);
                }
            }
        });

        //周五
        contentView.findViewById(R.id.rl_week5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Day 5 toggle, same pattern as day 1.
                if (week5.getVisibility() == View.VISIBLE) {
                    week5.setVisibility(View.INVISIBLE);
                    selectWeek5.setVisibility(View.VISIBLE);

                    tvWeek5.setVisibility(View.VISIBLE);
                } else {//选中
                    selectWeek5.setVisibility(View.INVISIBLE);
                    week5.setVisibility(View.VISIBLE);

                    tvWeek5.setVisibility(View.GONE);
                }
            }
        });
        //周六
        contentView.findViewById(R.id.rl_week6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Day 6 toggle; picking it adds 6 to intWeek's list.
                if (week6.getVisibility() == View.VISIBLE) {
                    week6.setVisibility(View.INVISIBLE);
                    selectWeek6.setVisibility(View.VISIBLE);

                    tvWeek6.setVisibility(View.VISIBLE);
                } else {//选中
                    selectWeek6.setVisibility(View.INVISIBLE);
                    week6.setVisibility(View.VISIBLE);

                    tvWeek6.setVisibility(View.GONE);
                }
            }
        });

        //周日
        contentView.findViewById(R.id.rl_week7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Day 7 toggle; with only days 1 and 7 picked, intWeek gives "1,7".
                if (week7.getVisibility() == View.VISIBLE) {
                    week7.setVisibility(View.INVISIBLE);
                    selectWeek7.setVisibility(View.VISIBLE);

                    tvWeek7.setVisibility(View.VISIBLE);
                } else {//选中
                    selectWeek7.setVisibility(View.INVISIBLE);
                    week7.setVisibility(View.VISIBLE);

                    tvWeek7.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Changes the alpha of the whole activity window, not only what lies behind the popup.
     * FLAG_DIM_BEHIND is added on every call, including the call that sets 1.0.
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }
}
