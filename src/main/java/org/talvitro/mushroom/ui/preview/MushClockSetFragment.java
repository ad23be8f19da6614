/*
 * Edits or deletes one saved alarm. The alarm's ids, switch state, remark and time are read from
 * the arguments, the time is shown on two number pickers, and the changes are sent through a
 * MushClockPresenter. The visibility of tvWeek1 to tvWeek7 is the shared record of which repeat
 * days are chosen: the day popup flips it on each tap, and intWeek reads it when OK is pressed to
 * build the week string. Both the edit path and the delete path close the screen only when the
 * presenter reports success.
 */
package org.talvitro.mushroom.ui.preview;

import android.app.ActionBar;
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

public class MushClockSetFragment extends BaseFragment implements NumberPickerView.OnValueChangeListener {
    @BindView(R.id.tv_quxiao)
    TextView tvQuxiao;
    @BindView(R.id.tv_ok)
    TextView tvOk;
    @BindView(R.id.picker_hour)
    NumberPickerView pickerHour;
    @BindView(R.id.picker_minute)
    NumberPickerView pickerMinute;
    @BindView(R.id.tv_bei)
    TextView tvBei;
    @BindView(R.id.et_beizhu)
    EditText etBeizhu;
    @BindView(R.id.tv_again)
    TextView tvAgain;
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
    @BindView(R.id.rl_delect)
    RelativeLayout rlDelect;

    /**
     * Layout returned by onCreateView; it is the anchor the week popup is shown over and the
     * argument passed to initDelect.
     */
    private View rootView;
    /**
     * String forms kept from the arguments; week is rebuilt by intWeek on each OK press, and
     * beizhu holds the remark actually sent, after the default is applied.
     */
    private String clockId, deviceId, switchStatus, remarks, week, beizhu;
    /**
     * clockId1 and switchStatus1 are the int parses made in onCreate; hour and mintue are the
     * saved alarm time that initParam puts on the pickers.
     */
    private int clockId1, switchStatus1, hour, mintue;

    private MushClockPresenter mushClockPresenter;
    /**
     * popupWindow is the repeat-day chooser and popupWindow1 the delete confirmation; a new one is
     * created on every click that opens it.
     */
    private PopupWindow popupWindow, popupWindow1;
    private View contentView;
    private ImageView week1, week2, week3, week4, week5, week6, week7;
    private ImageView selectWeek1, selectWeek2, selectWeek3, selectWeek4, selectWeek5, selectWeek6, selectWeek7;
    private TextView tvCancel, tvDelect;
    private View view;

    /**
     * Packs the values into the argument Bundle that onCreate reads back under the same keys.
     * clockId and switchStatus must be decimal integer strings, because onCreate parses both with
     * Integer.parseInt.
     */
    public static MushClockSetFragment newInstance(String clockId, String deviceId, String switchStatus, String remarks, int hour, int minute) {
        Bundle args = new Bundle();
        args.putString("clockId", clockId);
        args.putString("deviceId", deviceId);
        args.putString("switchStatus", switchStatus);
        args.putString("remarks", remarks);
        args.putInt("hour", hour);
        args.putInt("minute", minute);
        MushClockSetFragment mushClockSetFragment = new MushClockSetFragment();
        mushClockSetFragment.setArguments(args);
        return mushClockSetFragment;
    }

    @Override
    public int getLayout() {
        return R.layout.mushclock_set_fragment;

    }

    @Override
    public void initParam() {
        etBeizhu.setText(remarks);
        mushClockPresenter = new MushClockPresenter();

        pickerHour.setOnValueChangedListener(this);
        pickerMinute.setOnValueChangedListener(this);

        // initTime sets the 0–23 and 0–59 ranges and shows the current time; the two setValue
        // calls after it replace that time with the alarm's saved hour and minute, and the saved
        // time is what the user sees.
        initTime();
        pickerHour.setValue(hour);
        pickerMinute.setValue(mintue);
    }

    /**
     * Sets each picker's range before its value, so the value is checked against the right bounds.
     * For example, at 14:05 the hour picker shows 14 and the minute picker shows 5.
     */
    private void initTime() {
        GregorianCalendar ca = (GregorianCalendar) GregorianCalendar.getInstance();

        int hour = ca.get(GregorianCalendar.HOUR_OF_DAY);
        int minute = ca.get(GregorianCalendar.MINUTE);
        setData(pickerHour, 0, 23, hour);
        setData(pickerMinute, 0, 59, minute);
    }

    private void setData(NumberPickerView pickerView, int minValue, int maxValue, int value) {
        pickerView.setMinValue(minValue);
        pickerView.setMaxValue(maxValue);
        pickerView.setValue(value);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() returns the Bundle built in newInstance; a fragment created without
        // arguments fails on this line.
        clockId = getArguments().getString("clockId");
        // A clockId that is null or not a decimal integer makes Integer.parseInt throw
        // NumberFormatException here, before any view exists; switchStatus below is handled the
        // same way.
        clockId1 = Integer.parseInt(clockId);
        deviceId = getArguments().getString("deviceId");
        switchStatus = getArguments().getString("switchStatus");
        switchStatus1 = Integer.parseInt(switchStatus);
        remarks = getArguments().getString("remarks");
        hour = getArguments().getInt("hour");
        mintue = getArguments().getInt("minute");
        LogUtils.d("闹钟设置参数" + clockId + "," + deviceId + "," + switchStatus);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Runs the generated binder, which fills the @BindView fields and routes the four @OnClick
        // views to onClick; those fields stay null until this has run.
        ButterKnife.bind(this, rootView);

        return rootView;

    }

    @OnClick({R.id.tv_quxiao, R.id.tv_ok, R.id.rl_week, R.id.rl_delect})
    public void onClick(View view) {
        switch (view.getId()) {
            // Cancel leaves the screen and sends nothing.
            case R.id.tv_quxiao:
                baseActivity.onBackPressed();
                break;
            case R.id.tv_ok:
                // intWeek must run first, because it refreshes the week field from the day labels
                // and colckEdit sends that field. For example, with only tvWeek1 and tvWeek3
                // visible, week becomes 1,3.
                intWeek();
                // The pickers' current content is parsed back to numbers; an hour picker showing 7
                // gives hour1 = 7.
                String hour = pickerHour.getContentByCurrValue();
                int hour1 = Integer.parseInt(hour);
                String minute = pickerMinute.getContentByCurrValue();
                int minute1 = Integer.parseInt(minute);
                beizhu = etBeizhu.getText().toString();
                // An empty remark is replaced by a fixed default text, so the edit never sends an
                // empty remark.
                if (TextUtils.isEmpty(beizhu)) {
                    beizhu = "蘑菇闹钟";
                }
                // The user id is turned into a string by concatenation. The alarm id and switch
                // state are sent as the ints parsed in onCreate, while deviceId and week are sent
                // as strings.
                mushClockPresenter.colckEdit(UsrConfig.getUsrId() + "", clockId1, deviceId, week, hour1, minute1, switchStatus1, beizhu, new ViewInter<Void>() {
                    @Override
                    public void onPreExecute() {

                    }

                    @Override
                    public void onSucess(Void aVoid) {
                        ToastUtil.showMessage("修改闹钟成功");
                        // Only a successful edit closes the screen; on failure the screen stays
                        // open with its values kept.
                        baseActivity.onBackPressed();
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        LogUtils.e(code + ":" + msg);
                        // Shows the server's message when there is one; otherwise it shows a fixed
                        // failure text.
                        if (TextUtils.isEmpty(msg)) {
                            ToastUtil.showMessage("修改闹钟失败");
                        } else {
                            ToastUtil.showMessage(msg);
                        }
                    }
                });

                break;
            // Opens the repeat-day chooser; choices made in it are written straight to the tvWeek
            // labels.
            case R.id.rl_week:
                initPopwindow(rootView);
                break;
            case R.id.rl_delect:
                initDelect(rootView);
                break;
            default:
                break;
        }
    }

    /**
     * Shows a delete confirmation popup at the bottom. The parameter is replaced by the inflated
     * confirmation layout, which then also serves as the anchor for showAtLocation. The window
     * behind is dimmed to half alpha, and either button restores it to full.
     */
    private void initDelect(View view) {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.delect_mushclock, null);
        tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        tvDelect = (TextView) view.findViewById(R.id.tv_delect);
        popupWindow1 = new PopupWindow(view, ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
        backgroundAlpha(getActivity(), 0.5f);
        popupWindow1.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        popupWindow1.update();
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow1.dismiss();
                backgroundAlpha(getActivity(), 1f);

            }
        });
        tvDelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed and the window brightened before the request starts, so
                // neither depends on how the request turns out.
                popupWindow1.dismiss();
                backgroundAlpha(getActivity(), 1f);
                LogUtils.d("删除闹钟:" + UsrConfig.getUsrId() + "," + deviceId);
                // Delete sends the string clockId, while the edit call sends the parsed int.
                mushClockPresenter.delectClock(UsrConfig.getUsrId() + "", deviceId, clockId, new ViewInter<Void>() {
                    @Override
                    public void onPreExecute() {

                    }

                    @Override
                    public void onSucess(Void aVoid) {
                        ToastUtil.showMessage("删除闹钟成功");
                        baseActivity.onBackPressed();
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        LogUtils.e(code + ":" + msg);
                        // Unlike the edit path, the message is appended to the fixed failure text
                        // with no emptiness check.
                        ToastUtil.showMessage("删除闹钟失败" + msg);
                    }
                });
            }
        });

    }

    /**
     * Builds week from the numbers of the visible day labels, in ascending order, joined by
     * commas. Each tvWeekN that is VISIBLE adds the digit N, and labels that are GONE or INVISIBLE
     * are skipped. For example, if tvWeek2, tvWeek5 and tvWeek7 are visible, the first buffer
     * holds 257.
     */
    private void intWeek() {
        StringBuffer stringBuffer = new StringBuffer();
        if (tvWeek1.getVisibility() == View.VISIBLE) {
            stringBuffer.append("1");
        }
        if (tvWeek2.getVisibility() == View.VISIBLE) {
            stringBuffer.append("2");
        }
        if (tvWeek3.getVisibility() == View.VISIBLE) {
            stringBuffer.append("3");
        }
        if (tvWeek4.getVisibility() == View.VISIBLE) {
            stringBuffer.append("4");
        }
        if (tvWeek5.getVisibility() == View.VISIBLE) {
            stringBuffer.append("5");
        }
        if (tvWeek6.getVisibility() == View.VISIBLE) {
            stringBuffer.append("6");
        }
        if (tvWeek7.getVisibility() == View.VISIBLE) {
            stringBuffer.append("7");
        }
        StringBuffer stringBuffer1 = new StringBuffer();

        // Each digit is followed by a comma, so 257 becomes 2,5,7, here.
        for (int i = 0; i < stringBuffer.length(); i++) {
            stringBuffer1.append(stringBuffer.charAt(i) + ",");

        }
        // strip the trailing comma; no day selected gives an empty string
        week = stringBuffer1.length() > 0 ? stringBuffer1.substring(0, stringBuffer1.length() - 1) : "";
        LogUtils.d("闹钟重复天数:" + week);

    }

    /**
     * Builds and shows the repeat-day popup in the center. Each day N has a plain icon, a selected
     * icon and a row. Tapping the row swaps which icon is shown and sets tvWeekN to VISIBLE when
     * selecting or GONE when clearing. Each tap writes to the labels at once, so the popup's OK
     * and cancel buttons both only close it and restore the window alpha.
     */
    private void initPopwindow(View view) {
        contentView = LayoutInflater.from(getActivity()).inflate(R.layout.week_mushclick, null);
        week1 = (ImageView) contentView.findViewById(R.id.week1);
        week2 = (ImageView) contentView.findViewById(R.id.week2);
        week3 = (ImageView) contentView.findViewById(R.id.week3);
        week4 = (ImageView) contentView.findViewById(R.id.week4);
        week5 = (ImageView) contentView.findViewById(R.id.week5);
        week6 = (ImageView) contentView.findViewById(R.id.week6);
        week7 = (ImageView) contentView.findViewById(R.id.week7);
        selectWeek1 = (ImageView) contentView.findViewById(R.id.iv_select_week1);
        selectWeek2 = (ImageView) contentView.findViewById(R.id.iv_select_week2);
        selectWeek3 = (ImageView) contentView.findViewById(R.id.iv_select_week3);
        selectWeek4 = (ImageView) contentView.findViewById(R.id.iv_select_week4);
        selectWeek5 = (ImageView) contentView.findViewById(R.id.iv_select_week5);
        selectWeek6 = (ImageView) contentView.findViewById(R.id.iv_select_week6);
        selectWeek7 = (ImageView) contentView.findViewById(R.id.iv_select_week7);
        // A new popup is built on every call, so the chosen days live only in the tvWeek labels
        // and not in the popup.
        popupWindow = new PopupWindow(contentView, ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
        backgroundAlpha(getActivity(), 0.5f);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        popupWindow.update();
        // Each day's icons start from its tvWeekN label, so the popup shows the days picked so far.
        ImageView[] weekIcons = {week1, week2, week3, week4, week5, week6, week7};
        ImageView[] selectIcons = {selectWeek1, selectWeek2, selectWeek3, selectWeek4, selectWeek5, selectWeek6, selectWeek7};
        TextView[] weekLabels = {tvWeek1, tvWeek2, tvWeek3, tvWeek4, tvWeek5, tvWeek6, tvWeek7};
        for (int i = 0; i < weekLabels.length; i++) {
            boolean selected = weekLabels[i].getVisibility() == View.VISIBLE;
            weekIcons[i].setVisibility(selected ? View.INVISIBLE : View.VISIBLE);
            selectIcons[i].setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        }
        contentView.findViewById(R.id.tv_ok2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                backgroundAlpha(getActivity(), 1f);

            }
        });
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                backgroundAlpha(getActivity(), 1f);
            }
        });
        contentView.findViewById(R.id.rl_week1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A visible plain icon means day 1 is currently unselected, so this tap selects
                // it; the six rows below repeat this with their own index.
                if (week1.getVisibility() == View.VISIBLE) {
                    week1.setVisibility(View.INVISIBLE);
                    selectWeek1.setVisibility(View.VISIBLE);
                    tvWeek1.setVisibility(View.VISIBLE);

                } else {
                    selectWeek1.setVisibility(View.INVISIBLE);
                    week1.setVisibility(View.VISIBLE);
                    tvWeek1.setVisibility(View.GONE);
                }
            }
        });
        contentView.findViewById(R.id.rl_week2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (week2.getVisibility() == View.VISIBLE) {
                    week2.setVisibility(View.INVISIBLE);
                    selectWeek2.setVisibility(View.VISIBLE);
                    tvWeek2.setVisibility(View.VISIBLE);
                } else {
                    selectWeek2.setVisibility(View.INVISIBLE);
                    week2.setVisibility(View.VISIBLE);
                    tvWeek2.setVisibility(View.GONE);
                }

            }
        });
        contentView.findViewById(R.id.rl_week3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (week3.getVisibility() == View.VISIBLE) {
                    week3.setVisibility(View.INVISIBLE);
                    selectWeek3.setVisibility(View.VISIBLE);
                    tvWeek3.setVisibility(View.VISIBLE);
                } else {
                    selectWeek3.setVisibility(View.INVISIBLE);
                    week3.setVisibility(View.VISIBLE);
                    tvWeek3.setVisibility(View.GONE);
                }

            }
        });
        contentView.findViewById(R.id.rl_week4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (week4.getVisibility() == View.VISIBLE) {
                    week4.setVisibility(View.INVISIBLE);
                    selectWeek4.setVisibility(View.VISIBLE);
                    tvWeek4.setVisibility(View.VISIBLE);
                } else {
                    selectWeek4.setVisibility(View.INVISIBLE);
                    week4.setVisibility(View.VISIBLE);
                    tvWeek4.setVisibility(View.GONE);
                }

            }
        });
        contentView.findViewById(R.id.rl_week5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (week5.getVisibility() == View.VISIBLE) {
                    week5.setVisibility(View.INVISIBLE);
                    selectWeek5.setVisibility(View.VISIBLE);
                    tvWeek5.setVisibility(View.VISIBLE);
                } else {
                    selectWeek5.setVisibility(View.INVISIBLE);
                    week5.setVisibility(View.VISIBLE);
                    tvWeek5.setVisibility(View.GONE);
                }

            }
        });
        contentView.findViewById(R.id.rl_week6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (week6.getVisibility() == View.VISIBLE) {
                    week6.setVisibility(View.INVISIBLE);
                    selectWeek6.setVisibility(View.VISIBLE);
                    tvWeek6.setVisibility(View.VISIBLE);
                } else {
                    selectWeek6.setVisibility(View.INVISIBLE);
                    week6.setVisibility(View.VISIBLE);
                    tvWeek6.setVisibility(View.GONE);
                }

            }
        });
        contentView.findViewById(R.id.rl_week7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (week7.getVisibility() == View.VISIBLE) {
                    week7.setVisibility(View.INVISIBLE);
                    selectWeek7.setVisibility(View.VISIBLE);
                    tvWeek7.setVisibility(View.VISIBLE);
                } else {
                    selectWeek7.setVisibility(View.INVISIBLE);
                    week7.setVisibility(View.VISIBLE);
                    tvWeek7.setVisibility(View.GONE);
                }

            }
        });

    }

    /**
     * Sets the activity window's alpha: 0.5 while a popup is open and 1 when it closes, so the
     * screen behind looks dimmed. FLAG_DIM_BEHIND is added on every call, including the restore to
     * 1, and setAttributes is what makes the window apply the new alpha.
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow()
                .getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        context.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    @Override
    public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
    }

}
