/*
 * Shows a line chart of one environment measure (temperature, humidity, air quality or air
 * pressure, picked with four text views) over one period (day, week, month or year, picked with
 * four more). It draws the device's readings against the area readings from the same response and
 * marks the slots where the two match. Clicks set envirType or timeType and go through
 * refreshChose, which recolours the selectors and then either redraws from envirDataMap or
 * fetches. A fetch first gets the user's monitored device from DevicePresenter, then that device's
 * data for the period from PreviewPresenter. refreshChart rebuilds the chart controllers and
 * series on every draw, lays out x slots for the period and takes the y range from readings that
 * are not -999.
 */
package org.talvitro.mushroom.ui.preview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mlnx.com.chartlibrary.chart.basechart.XController;
import mlnx.com.chartlibrary.chart.basechart.YController;
import mlnx.com.chartlibrary.chart.linechart.LineChartView;
import mlnx.com.chartlibrary.chart.linechart.LineData;
import mlnx.com.chartlibrary.model.YDashPath;
import mlnx.com.chartlibrary.view.ScrollLineChart;
import mlnx.com.shanutils.Utils.LogUtils;
import mlnx.com.shanutils.Utils.ScreenUtils;
import mlnx.com.shanutils.Utils.ToastUtil;
import mlnx.com.shanutils.base.ViewInter;

import org.talvitro.mushroom.R;
import org.talvitro.mushroom.config.UsrConfig;
import org.talvitro.mushroom.model.EnvirData;
import org.talvitro.mushroom.presenter.cache.DeviceCache;
import org.talvitro.mushroom.presenter.DevicePresenter;
import org.talvitro.mushroom.presenter.PreviewPresenter;
import org.talvitro.mushroom.utils.CalUtils;

/**
 * All three constructors go through init, so the view works the same whether it is built from code
 * or inflated from XML with attributes.
 */
public class EnvirDataView extends FrameLayout {

    private Paint yLineStyle;
    private Paint yLabelStyle;
    private YController yController;
    private XController xController;
    /**
     * sbp is the device's own series, dbp the area series and coincide the values the two share;
     * initChart replaces all three on every redraw.
     */
    private LineData sbpLineData;
    private LineData dbpLineData;
    private LineData coincideLineData;
    private Paint dbpPaint;
    private Paint coincidePaint;
    private Paint sbpPaint;
    private Paint titlePaint;
    @BindView(R.id.tv_temp)
    TextView tvTemp;
    @BindView(R.id.tv_humidity)
    TextView tvHumidity;
    @BindView(R.id.tv_air_quality)
    TextView tvAirQuality;
    @BindView(R.id.tv_air_pressure)
    TextView tvAirPressure;
    @BindView(R.id.tv_today)
    TextView tvToday;
    @BindView(R.id.tv_week)
    TextView tvWeek;
    @BindView(R.id.tv_moth)
    TextView tvMoth;
    @BindView(R.id.tv_year)
    TextView tvYear;
    @BindView(R.id.view_envir_data_line_chart)
    ScrollLineChart viewEnvirDataLineChart;
    @BindView(R.id.imgv_to_left)
    ImageView imgvToLeft;
    private List<YDashPath> yDashPaths;
    private LineChartView lineChartView;
    /**
     * Selector views listed in the order of their codes, so the selected one sits at index code -
     * 1; init fills both arrays after binding.
     */
    private TextView[] typeTextViews;
    private TextView[] timeTextViews;
    /**
     * Period code 1..4, in the order tvToday, tvWeek, tvMoth, tvYear; it picks the timeTextViews
     * entry at timeType - 1, the envirDataMap key and the x layout in refreshChart.
     */
    private int timeType = 1;//天
    /**
     * Measure code 1..4, in the order tvTemp, tvHumidity, tvAirQuality, tvAirPressure; it picks
     * the unit, the highlighted type view and the getter pair in refreshChart.
     */
    private int envirType = 1;//温度
    private PreviewPresenter presenter;
    /**
     * Cache of chartDeviceId's fetched data keyed by timeType. One DataBean carries all four
     * measures, so switching envirType redraws from the cache without a request. It is emptied
     * when another device is monitored.
     */
    private Map<Integer, EnvirData.DataBean> envirDataMap = new HashMap<>();
    /**
     * Device whose data envirDataMap holds; it is null until the first data answer, so the first
     * refreshChose cannot take the cache path and fetches.
     */
    private String chartDeviceId;
    /**
     * Unit per measure, indexed by envirType - 1: ℃ for temperature, % for humidity, ppm for air
     * quality, KPa for air pressure.
     */
    public static final String[] DANWEISTRING = {"℃", "%", "ppm", "KPa"};
    private DevicePresenter devicePresenter;
    @BindView(R.id.tv_danwei)
    TextView tvDanwei;
    @BindView(R.id.tv_nodata_tip)
    TextView tvNodataTip;

    public EnvirDataView(Context context) {
        super(context);
        init(context);
    }

    public EnvirDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EnvirDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The order matters: the layout is inflated into this view before binding, the selector arrays
     * and lineChartView are read only after binding has filled the fields, and the paints exist
     * before refreshChose can lead to a draw.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_envir_data, this);
        ButterKnife.bind(this, this);
        devicePresenter = new DevicePresenter();
        typeTextViews = new TextView[]{tvTemp, tvHumidity, tvAirQuality, tvAirPressure};
        timeTextViews = new TextView[]{tvToday, tvWeek, tvMoth, tvYear};
        presenter = new PreviewPresenter();
        lineChartView = viewEnvirDataLineChart.getLineChartView();
        initStyle();
        // The tip stays hidden until refreshChart finds no valid reading.
        tvNodataTip.setVisibility(GONE);
        refreshChose();
    }


    /**
     * The paints are created once here and reused by every initChart; each of the three series
     * paints strokes its line with joins rounded by a radius-10 corner effect, in a colour taken
     * from resources.
     */
    private void initStyle() {
        titlePaint = new Paint();
        titlePaint.setColor(Color.BLACK);
        titlePaint.setTextSize(ScreenUtils.sp2px(getContext(), 25));
        yLabelStyle = new Paint();
        yLabelStyle.setColor(0xff737373);
        yLabelStyle.setTextSize(ScreenUtils.sp2px(getContext(), 15));
        yLabelStyle.setTextAlign(Paint.Align.LEFT);
        yLineStyle = new Paint();
        yLineStyle.setColor(0xffc6c6c6);
        yLineStyle.setPathEffect(new DashPathEffect(new float[]{10, 3}, 1));
        yLineStyle.setStrokeWidth(ScreenUtils.sp2px(getContext(), 2));

        yDashPaths = new ArrayList<>();
        YDashPath yDashPath = new YDashPath();
        yDashPath.setyData(135f);
        Paint pathStyle = new Paint();
        pathStyle.setColor(Color.GREEN);
        pathStyle.setStrokeWidth(ScreenUtils.sp2px(getContext(), 2));
        yDashPath.setPathStyle(pathStyle);
        yDashPaths.add(yDashPath);

        sbpPaint = new Paint();
        sbpPaint.setPathEffect(new CornerPathEffect(10));
        sbpPaint.setColor(getResources().getColor(R.color.us_envir_data_color));
        sbpPaint.setStrokeWidth(ScreenUtils.sp2px(getContext(), 2));
        sbpPaint.setStyle(Paint.Style.STROKE);

        dbpPaint = new Paint();
        dbpPaint.setPathEffect(new CornerPathEffect(10));
        dbpPaint.setColor(getResources().getColor(R.color.other_envir_data_color));
        dbpPaint.setStrokeWidth(ScreenUtils.sp2px(getContext(), 2));
        dbpPaint.setStyle(Paint.Style.STROKE);

        coincidePaint = new Paint();
        coincidePaint.setPathEffect(new CornerPathEffect(10));
        coincidePaint.setColor(getResources().getColor(R.color.coincide_envir_data_color));
        coincidePaint.setStrokeWidth(ScreenUtils.sp2px(getContext(), 2));
        coincidePaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Runs at the start of each refreshChart, so every draw gets new controllers and new LineData
     * objects, and addData never adds to a previous draw's values. The x controller is switched to
     * custom labels, which refreshChart fills through setxCustomDates.
     */
    private void initChart() {
        yController = new YController(lineChartView);
        yController.setIsShowYLine(true);
        yController.setyLabelStyle(yLabelStyle);
        lineChartView.setyController(yController);
        xController = new XController(lineChartView);
        xController.setCustom(true);
        xController.setStyle(yLabelStyle);
        List<SimpleDateFormat> dateFormats = new ArrayList<>();
        dateFormats.add(new SimpleDateFormat("MM-dd"));
        xController.setShowFormat(dateFormats);

        Paint xLineStyle = new Paint();
        xLineStyle.setColor(0xffe1e1e1);
        xLineStyle.setStrokeWidth(1f);
        xController.setxLineStyle(xLineStyle);
        lineChartView.setxController(xController);

        sbpLineData = new LineData(lineChartView, "自家");

        sbpLineData.setSoomth(false);
        sbpLineData.setShowAllPoint(true);
        sbpLineData.setRadiusW(ScreenUtils.sp2px(getContext(), 4));
        sbpLineData.setRadiusN(ScreenUtils.sp2px(getContext(), 3));
        sbpLineData.setLinePaint(sbpPaint);

        dbpLineData = new LineData(lineChartView, "邻居");

        dbpLineData.setSoomth(false);
        dbpLineData.setShowAllPoint(true);
        dbpLineData.setRadiusW(ScreenUtils.sp2px(getContext(), 4));
        dbpLineData.setRadiusN(ScreenUtils.sp2px(getContext(), 3));
        dbpLineData.setLinePaint(dbpPaint);

        coincideLineData = new LineData(lineChartView, "重合");

        coincideLineData.setSoomth(false);
        coincideLineData.setShowAllPoint(false);
        coincideLineData.setRadiusW(ScreenUtils.sp2px(getContext(), 5));
        coincideLineData.setRadiusN(ScreenUtils.sp2px(getContext(), 2));
        coincideLineData.setLinePaint(coincidePaint);
    }


    /**
     * Public entry for the host to reapply the current selection: it redraws from the cache while
     * the monitored device is unchanged and fetches again otherwise.
     */
    public void show() {
        refreshChose();
    }

    @OnClick({R.id.tv_temp, R.id.tv_humidity, R.id.tv_air_quality, R.id.tv_air_pressure, R.id.tv_today, R.id.tv_week, R.id.tv_moth, R.id.tv_year})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_temp:
                envirType = 1;
                break;
            case R.id.tv_humidity:
                envirType = 2;
                break;
            case R.id.tv_air_quality:
                envirType = 3;
                break;
            case R.id.tv_air_pressure:
                envirType = 4;
                break;
            case R.id.tv_today:
                timeType = 1;
                break;
            case R.id.tv_week:
                timeType = 2;
                break;
            case R.id.tv_moth:
                timeType = 3;
                break;
            case R.id.tv_year:
                timeType = 4;
                break;
        }
        refreshChose();
    }

    /**
     * Recolours both selector rows, then redraws or fetches. A cache entry is used only while
     * DeviceCache.listerMushDevice is the device the map was filled for; otherwise both requests
     * run again even if an entry for timeType exists.
     */
    private void refreshChose() {
        tvDanwei.setText(String.format("单位:%s", DANWEISTRING[envirType - 1]));
        for (int i = 0; i < typeTextViews.length; i++) {
            if (i == envirType - 1) {
                typeTextViews[i].setTextColor(getResources().getColor(R.color.main_text_color));
            } else {
                typeTextViews[i].setTextColor(Color.BLACK);
            }
        }
        for (int i = 0; i < timeTextViews.length; i++) {
            if (i == timeType - 1) {
                timeTextViews[i].setTextColor(getResources().getColor(R.color.main_text_color));
            } else {
                timeTextViews[i].setTextColor(Color.BLACK);
            }
        }
        if (envirDataMap.get(timeType) != null && DeviceCache.listerMushDevice != null
                && DeviceCache.listerMushDevice.getDeviceId().equals(chartDeviceId)) {
            refreshChart();
            LogUtils.i("envirDataMap.get(timeType) != null");
        } else {
            LogUtils.i("envirDataMap.get(timeType) == null");
            // Loading takes two requests: the monitored device, as home shows it, then its
            // environment data. An empty or null list ends silently with no chart and no tip.
            // The answer is kept under the period asked for, and drawn only while it is selected.
            final int period = timeType;
            // The user id is passed as a String to this request, while getEnvirData below takes it
            // as UsrConfig returns it.
            devicePresenter.getListerDevice(UsrConfig.getUsrId() + "", new ViewInter<DevicePresenter.DeviceListData>() {
                @Override
                public void onPreExecute() {
                }

                @Override
                public void onSucess(DevicePresenter.DeviceListData deviceListData) {
                    // getListerDevice answers null when the user has no device.
                    if (deviceListData != null && deviceListData.getDevices() != null && deviceListData.getDevices().size() > 0) {
                        // Only the first device in the list is charted.
                        final String deviceId = deviceListData.getDevices().get(0).getDeviceId();
                        // The catch covers exceptions thrown out of the getEnvirData call itself;
                        // errors passed to onFail show their message as a toast instead.
                        try {
                            presenter.getEnvirData(UsrConfig.getUsrId(), deviceId, period, new ViewInter<EnvirData.DataBean>() {
                                @Override
                                public void onPreExecute() {

                                }

                                @Override
                                public void onSucess(EnvirData.DataBean data) {
                                    LogUtils.e("图表数据:" + data);
                                    // When the device changes, the old periods are dropped before
                                    // storing, so the map never holds data from two devices.
                                    if (!deviceId.equals(chartDeviceId)) {
                                        envirDataMap.clear();
                                        chartDeviceId = deviceId;
                                    }
                                    envirDataMap.put(period, data);
                                    // An answer for a period that is no longer selected is only
                                    // cached; it can be drawn from the cache when that period is
                                    // picked again.
                                    if (period == timeType) {
                                        refreshChart();
                                    }
                                }

                                @Override
                                public void onFail(String errorCode, String msg) {
                                    LogUtils.e(errorCode + ":" + msg);
                                    ToastUtil.showMessage(msg);
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFail(String errorCode, String msg) {
                    // A failed device lookup shows a fixed message and leaves the chart as it was.
                    ToastUtil.showMessage("获取设备列表失败");
                }
            });

        }

    }


    /**
     * Builds the x slots for the period, maps the readings onto them (an invalid one leaves its
     * slot empty), derives the y range from the valid ones and redraws. Requires a map entry for
     * timeType and envirType in 1..4.
     */
    private void refreshChart() {
        initChart();
        EnvirData.DataBean envirData = envirDataMap.get(timeType);
        int begin_time = envirData.getTypeId();
        List<Integer> datasbp = null;
        List<Integer> datadbp = null;
        // Each case pairs the bean's own list with the same measure from getArea().
        switch (envirType) {
            case 1:
                datasbp = envirData.getTemperature();
                datadbp = envirData.getArea().getTemperature();
                break;
            case 2:
                datasbp = envirData.getHumidity();
                datadbp = envirData.getArea().getHumidity();
                break;
            case 3:
                datasbp = envirData.getAirQuality();
                datadbp = envirData.getArea().getAirQuality();
                break;
            case 4:
                datasbp = envirData.getAirPressure();
                datadbp = envirData.getArea().getAirPressure();
                break;
        }
        // Reading z belongs to slot z, -999 kept (the slot gets no point); the copies below lose
        // their invalid readings for the range and the no-data tip.
        List<Integer> sbpSlots = datasbp, dbpSlots = datadbp;
        datasbp = new ArrayList<>(sbpSlots);
        datadbp = new ArrayList<>(dbpSlots);
        //去掉无效值
        for (int i = 0; i < datasbp.size(); i++) {
            if (datasbp.get(i).equals(-999)) {
                datasbp.remove(i);
                i--;
            }
        }
        for (int i = 0; i < datadbp.size(); i++) {
            if (datadbp.get(i).equals(-999)) {
                datadbp.remove(i);
                i--;
            }
        }

        // startTime is the time of slot 0 and itemSum the number of slots; each of the four cases
        // below sets both.
        int startTime = 0;
        int itemSum = 7;
        List<String> xDates = new ArrayList<>();
        List<Float> dataSbpSource = new ArrayList<>();
        List<Float> dataDbpSource = new ArrayList<>();
        List<Float> coincideSource = new ArrayList<>();
        switch (timeType) {
            case 1:
                if (begin_time <= 5) {
                    int hourSum = 24 - (5 - begin_time);
                }

                // Slots run from 6 to 29 o'clock and every sixth one is labelled: slot 0 is 6:00,
                // slot 6 is 12:00, slot 12 is 18:00, and slot 18 is 24:00 because 24 % 24 is 0.
                // Slots 19..23, for 1 to 5 o'clock, get no label.
                startTime = 6;
                itemSum = 24;
                for (int i = startTime, j = 0; j < itemSum; j++, i++) {
                    if (i % 6 == 0) {
                        xDates.add((i % 24 == 0 ? 24 : i % 24) + ":00");
                    } else {
                        xDates.add("");
                    }
                }
                break;
            case 2:
                // Seven slots, named from CalUtils.WEEK_NAME in its order.
                startTime = 1;
                itemSum = 7;
                for (int i = 0; i < itemSum; i++) {
                    xDates.add(CalUtils.WEEK_NAME[i]);
                }
                break;
            case 3:
                startTime = 1;
                // One slot per day of the current month, with only days divisible by 5 labelled; a
                // 31-day month labels 5, 10, ..., 30.
                itemSum = CalUtils.getCurrentMonthLastDay();
                for (int i = startTime, j = 0; j < itemSum; j++, i++) {
                    if (i % 5 == 0) {
                        xDates.add(i + "号");
                    } else {
                        xDates.add("");
                    }
                }
                break;
            case 4:
                startTime = 1;
                // Twelve slots, with the even months labelled: 2, 4, ..., 12.
                itemSum = 12;
                for (int i = startTime, j = 0; j < itemSum; j++, i++) {
                    if (i % 2 == 0) {
                        xDates.add(i + "月");
                    } else {
                        xDates.add("");
                    }
                }
                break;
        }
        // Tells the chart how many x positions to lay out, the same count as the values each
        // series receives below.
        lineChartView.setMaxXlabelSize(itemSum);

        // -1 means "not set yet" for both bounds; the first valid reading sets each bound and
        // later readings widen them.
        int min = -1;
        int max = -1;
        // The test uses the filtered copies, so lists that hold only -999 count as no data and
        // show the tip.
        if ((datasbp != null && datasbp.size() != 0) || (datadbp != null && datadbp.size() != 0)) {
            tvNodataTip.setVisibility(GONE);
            if (datasbp != null) {
                for (int i = 0; i < datasbp.size(); i++) {
                    if (max == -1) {
                        max = datasbp.get(i);
                    }
                    if (min == -1) {
                        min = datasbp.get(i);
                    }
                    if (max < datasbp.get(i)) {
                        max = datasbp.get(i);
                    }
                    if (min > datasbp.get(i)) {
                        min = datasbp.get(i);
                    }
                }
            }
            if (datadbp != null) {
                for (int i = 0; i < datadbp.size(); i++) {
                    if (max == -1) {
                        max = datadbp.get(i);
                    }
                    if (min == -1) {
                        min = datadbp.get(i);
                    }
                    if (max < datadbp.get(i)) {
                        max = datadbp.get(i);
                    }
                    if (min > datadbp.get(i)) {
                        min = datadbp.get(i);
                    }
                }
            }
            if (max == -1) {
                max = 5;
            }
            if (min == -1) {
                min = 0;
            }
            // Three units of headroom go on each side, and the bottom is clamped at 0. Readings
            // 18..26 give min 15 and max 29, so the label step below is ceil(14 / 5.0) = 3;
            // readings 1..4 give min 0 (from -2) and max 7.
            max += 3;
            min -= 3;
            if (min < 0) {
                min = 0;
            }
            LogUtils.d("max = " + max);
            LogUtils.d("min = " + min);
            // i is the slot's time position, z the index into the slot lists. An invalid reading
            // and the slots past a list's end get NO_DATA. All three series end with itemSum
            // values.
            for (int i = startTime, j = 0, z = 0; j < itemSum; j++, i++) {
                if (i < 0) {
                    //用无效数据填充
                    dataSbpSource.add(LineData.NO_DATA);
                    dataDbpSource.add(LineData.NO_DATA);
                    coincideSource.add(LineData.NO_DATA);
                    LogUtils.d(i + ":NoVailData");
                } else {
                    if (sbpSlots.size() > z && sbpSlots.get(z) != -999) {
                        dataSbpSource.add((float) sbpSlots.get(z));
                        LogUtils.d(i + ":" + ((float) sbpSlots.get(z)));
                    } else {
                        dataSbpSource.add(LineData.NO_DATA);
                        LogUtils.d(i + ":NoVailData");
                    }
                    if (dbpSlots.size() > z && dbpSlots.get(z) != -999) {
                        dataDbpSource.add((float) dbpSlots.get(z));
                    } else {
                        dataDbpSource.add(LineData.NO_DATA);
                    }

                    // intValue() compares the numbers; == on two Integer objects would compare
                    // references. A point is added only where both lists have a valid value at z
                    // and they match.
                    if (sbpSlots.size() > z && dbpSlots.size() > z && sbpSlots.get(z) != -999 && sbpSlots.get(z).intValue() == dbpSlots.get(z).intValue()) {
                        coincideSource.add((float) sbpSlots.get(z));
                    } else {
                        coincideSource.add(LineData.NO_DATA);
                    }
                    z++;
                }
            }
        } else {
            tvNodataTip.setVisibility(VISIBLE);
        }

        // Both bounds are still -1 here only when there was no valid reading: the axis then falls
        // back to 0..5 with a step of ceil(5 / 5.0) = 1, and the three series are added empty.
        if (min == -1) {
            min = 0;
        }
        if (max == -1) {
            max = 5;
        }
        yController.setMinData(min);
        yController.setMaxData(max);
        // The range is split into five label intervals, rounded up to a whole step.
        yController.setLabelYStep((float) Math.ceil((max - min) / 5.0));
        xController.setxCustomDates(xDates);
        sbpLineData.addData(dataSbpSource);
        dbpLineData.addData(dataDbpSource);
        coincideLineData.addData(coincideSource);
        List<LineData> lineDatas = new ArrayList<>();
        lineDatas.clear();
        lineDatas.add(sbpLineData);
        lineDatas.add(dbpLineData);
        lineDatas.add(coincideLineData);
        // The list holds the own, area and coincide series in that order, and show redraws the
        // chart with them.
        lineChartView.setLineSets(lineDatas);
        lineChartView.show();
    }
}
