/*
 * Shows the current user's first device: live readings on a wheel, advice texts, a coloured status
 * light, an advertising carousel and an outdoor weather ticker with a seven-day popup.
 * registerPush fetches the device list, subscribes previewPresenter to that device's pushes and
 * requests its weather; each pushLister callback posts its view work through runOnUiThread. The
 * weather reply fills the weather fields, builds the seven-day list through compare and starts a
 * ticker thread that steps a Handler through four display states. onShow resets the readings and
 * subscribes again; onHidden and onDestroyView stop pushes, light and ticker.
 */
package org.talvitro.mushroom.ui.preview;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baoyz.actionsheet.ActionSheet;
import com.jude.rollviewpager.OnItemClickListener;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.LoopPagerAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import mlnx.com.shanutils.Utils.LogUtils;
import mlnx.com.shanutils.Utils.ToastUtil;
import mlnx.com.shanutils.base.BaseFragment;
import mlnx.com.shanutils.base.FragmentDirectionAnim;
import mlnx.com.shanutils.base.ViewInter;

import org.talvitro.mushroom.R;
import org.talvitro.mushroom.config.LightFactory;
import org.talvitro.mushroom.config.ServerConfig;
import org.talvitro.mushroom.config.UsrConfig;
import org.talvitro.mushroom.model.Advertising;
import org.talvitro.mushroom.model.Envir;
import org.talvitro.mushroom.model.EnvirPushInfo;
import org.talvitro.mushroom.model.MushDevice;
import org.talvitro.mushroom.model.WeatherBean;
import org.talvitro.mushroom.presenter.DevicePresenter;
import org.talvitro.mushroom.presenter.PreviewPresenter;
import org.talvitro.mushroom.ui.set.SetFragment;
import org.talvitro.mushroom.ui.widget.wheel.WheelView;
import org.talvitro.mushroom.utils.SendToWeChat;

public class PreviewFragment extends BaseFragment {

    private String daviceId;

    /**
     * Set in onCreateView; initParam finds the weather bar through it, and the weather popup is
     * anchored to it.
     */
    private View rootView;
    @BindView(R.id.wv_envir)
    WheelView wvEnvir;
    @BindView(R.id.view_tip)
    View viewTip;
    /**
     * Panel with its own show() method; initParam hides it until the right arrow slides it in.
     */
    @BindView(R.id.view_data)
    EnvirDataView viewData;
    @BindView(R.id.view_contant)
    FrameLayout viewContant;
    @BindView(R.id.view_mushroom)
    LinearLayout viewMushroom;
    @BindView(R.id.tv_advice)
    TextView tvAdvice;
    @BindView(R.id.imgv_light)
    ImageView imgvLight;
    @BindView(R.id.imgv_light_bg)
    ImageView imgvLightBg;
    @BindView(R.id.imgv_to_right)
    ImageView imgvToRight;
    @BindView(R.id.tv_temp1)
    TextView tvTemp1;
    /**
     * Outer scrolling view; twoScrollError shares touches between it and the wheel.
     */
    @BindView(R.id.parent_scrol)
    View parentScrol;

    /**
     * The four wheel entries in fixed order: temperature, humidity, pressure, AQI. initData and
     * each push replace the whole list, which is then handed to the wheel adapter again.
     */
    private List<Envir> envirs;
    private EnvirWheelAdapter envirWheelAdapter;
    /**
     * Null whenever the light is not pulsing; startLightWork checks it so a second push does not
     * start a second animation.
     */
    private ObjectAnimator lightBgAnimator;
    @BindView(R.id.tv_pre_title)
    TextView tvPreTitle;
    @BindView(R.id.tv_data)
    TextView tvData;

    /**
     * Callbacks from previewPresenter. Each one wraps its view changes in runOnUiThread, since
     * Android views may only be touched on the UI thread.
     */
    private PreviewPresenter.PushLister pushLister = new PreviewPresenter.PushLister() {
        @Override
        public void registerErr(String code, String msg) {
            LogUtils.e(code + ":" + msg);
            ToastUtil.showMessage("获取推送数据失败" + msg);
            baseActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A failed registration shows the no-data panel and stops the pulsing light,
                    // leaving the last readings in the wheel.
                    llNoData.setVisibility(View.VISIBLE);
                    stopLightWork();
                }
            });

        }

        @Override
        public void pushEnvir(EnvirPushInfo envirPushInfo) {
            LogUtils.d("envirPushInfo:" + envirPushInfo);
            baseActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A push posted just before stopPush can run after the screen has gone, when
                    // getResources would throw.
                    if (!isAdded()) return;
                    // A null push means no data: the offline text replaces the intro and the
                    // advice is cleared, while the wheel keeps its values.
                    if (envirPushInfo != null) {
                        // A fresh list each time, each reading turned into text by concatenation
                        // with an empty string.
                        envirs = new ArrayList<>();
                        envirs.add(new Envir("温度", "" + envirPushInfo.getTemperature(), "℃"));
                        envirs.add(new Envir("湿度", "" + envirPushInfo.getHumidity(), "%"));
                        envirs.add(new Envir("气压", "" + envirPushInfo.getAirPressure(), "kPa"));
                        envirs.add(new Envir("AQI", "" + envirPushInfo.getIndoorQuality(), "ppm"));
                        envirWheelAdapter.setTs(envirs);
                        wvEnvir.setWheelAdapter(envirWheelAdapter);
                        // All six strings are overwritten on each push; the wheel listener in
                        // initParam reads them later when the selection changes.
                        airAdvise = envirPushInfo.getMoreAdvise().getAir().getAdvise();
                        airIntro = envirPushInfo.getMoreAdvise().getAir().getIntro();
                        tmpAdvise = envirPushInfo.getMoreAdvise().getTmp().getAdvise();
                        tmpIntro = envirPushInfo.getMoreAdvise().getTmp().getIntro();
                        humAdvise = envirPushInfo.getMoreAdvise().getHum().getAdvise();
                        humintro = envirPushInfo.getMoreAdvise().getHum().getIntro();
                        // flag starts true and nothing sets it back, so only the first non-null
                        // push in this fragment's life writes the temperature advice; after that
                        // the texts change only through the wheel listener.
                        if (flag) {
                            tvAdvice.setText(tmpAdvise);
                            tvData.setText(tmpIntro);
                            flag = !flag;
                        }

                        imgvLight.setImageResource(LightFactory.getLight(envirPushInfo.getColorId()));
                        imgvLightBg.setImageResource(LightFactory.getLightBg(envirPushInfo.getColorId()));

                        // The cast requires ll_no_data's background to be a GradientDrawable. Its
                        // 1 px border and the intro text take the colour for colorId: for example
                        // 3 gives blue like 2, while a value outside 1 to 7 leaves both colours as
                        // they were.
                        GradientDrawable myGrad = (GradientDrawable) llNoData.getBackground();
                        switch (envirPushInfo.getColorId()) {
                            case 1:
                                myGrad.setStroke(1, getResources().getColor(R.color.zi));
                                tvData.setTextColor(getResources().getColor(R.color.zi));
                                break;
                            case 2:
                                myGrad.setStroke(1, getResources().getColor(R.color.blue));
                                tvData.setTextColor(getResources().getColor(R.color.blue));
                                break;
                            case 3:
                                myGrad.setStroke(1, getResources().getColor(R.color.blue));
                                tvData.setTextColor(getResources().getColor(R.color.blue));
                                break;
                            case 4:
                                myGrad.setStroke(1, getResources().getColor(R.color.green));
                                tvData.setTextColor(getResources().getColor(R.color.green));
                                break;
                            case 5:
                                myGrad.setStroke(1, getResources().getColor(R.color.yellow));
                                tvData.setTextColor(getResources().getColor(R.color.yellow));
                                break;
                            case 6:
                                myGrad.setStroke(1, getResources().getColor(R.color.orange));
                                tvData.setTextColor(getResources().getColor(R.color.orange));
                                break;
                            case 7:
                                myGrad.setStroke(1, getResources().getColor(R.color.red));
                                tvData.setTextColor(getResources().getColor(R.color.red));
                                break;
                        }
                        // Called on every push but only starts the animation when none is running.
                        startLightWork();
                    } else {
                        tvData.setText(unline);
                        tvAdvice.setText("");
                    }
                }
            });
        }

        @Override
        public void deviceOffine() {
            baseActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only shows the no-data panel; unlike registerErr, the light animation keeps
                    // running.
                    llNoData.setVisibility(View.VISIBLE);
                }
            });
        }

        // Only the first two entries of advertising.getData() are used; a single entry gives a
        // single page. Each push builds a new adapter and a new click listener.
        @Override
        public void pushAdvertising(final Advertising advertising) {
            baseActivity.runOnUiThread(new Runnable() {
                // Field of this Runnable, holding the one or two image URLs for the adapter.
                private String[] img;

                @Override
                public void run() {
                    if (advertising != null) {
                        // two decides whether a second page, URL and click target exist; get(0)
                        // needs at least one entry.
                        boolean two = advertising.getData().size() > 1;
                        img1 = ServerConfig.HTTP_URL + advertising.getData().get(0).getImgPath();
                        img2 = two ? ServerConfig.HTTP_URL + advertising.getData().get(1).getImgPath() : null;
                        final String url1 = advertising.getData().get(0).getUrlPath();
                        final String url2 = two ? advertising.getData().get(1).getUrlPath() : null;
                        img = two ? new String[]{img1, img2} : new String[]{img1};
                        // A new adapter is attached on every push and stored in
                        // advertisingAdapter; setImgs then notifies it, so the pager redraws with
                        // the new images.
                        rollViewPager.setAdapter(advertisingAdapter = new AdvertisingAdapter(rollViewPager));

                        advertisingAdapter.setImgs(img);
                        // Position 0 opens url1 and position 1 opens url2. Any other position is
                        // ignored, which cannot occur with one or two images.
                        rollViewPager.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                switch (position) {
                                    case 0:
                                        add(AdvertisingFragment.newInstance(url1), new FragmentDirectionAnim());
                                        break;
                                    case 1:
                                        add(AdvertisingFragment.newInstance(url2), new FragmentDirectionAnim());
                                        break;
                                }
                            }
                        });
                    }
                }
            });

        }
    };
    @BindView(R.id.roll_view_pager)
    RollPagerView rollViewPager;
    /**
     * Field initialisers run in source order, so pushLister above is already set when it is passed
     * here; moving this line above it would pass null.
     */
    private PreviewPresenter previewPresenter = new PreviewPresenter(pushLister);
    private boolean flag = true;
    private String tmpAdvise;
    private String tmpIntro;
    private String humAdvise;
    private String humintro;
    private String airAdvise;
    private String airIntro;
    private String img1;
    private String img2;
    private AdvertisingAdapter advertisingAdapter;
    @BindView(R.id.ll_no_data)
    LinearLayout llNoData;
    /**
     * Text shown in tv_data when a push is null or the selected reading has no intro.
     */
    private String unline = "设备未上线";


    /**
     * LoopPagerAdapter asks getRealCount for the number of real pages and getView for each real
     * position. imgs starts empty, so the pager has zero pages until setImgs runs.
     */
    private class AdvertisingAdapter extends LoopPagerAdapter {
        String[] imgs = new String[0];

        public AdvertisingAdapter(RollPagerView viewPager) {
            super(viewPager);
        }


        /**
         * Replaces the URL array and tells the pager its page count changed.
         */
        public void setImgs(String[] imgs) {
            this.imgs = imgs;
            notifyDataSetChanged();
        }

        @Override
        public View getView(ViewGroup container, int position) {
            // Each call builds a new full-size, centre-cropped ImageView; Picasso loads the URL
            // into it asynchronously using the activity as context.
            ImageView view = new ImageView(container.getContext());
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            Picasso.with(baseActivity).load(imgs[position]).into(view);
            return view;
        }

        @Override
        public int getRealCount() {
            return imgs.length;
        }
    }

    /**
     * Pulses the light's halo: the view alpha goes 1 to 0 to 1 over 2000 ms and repeats forever.
     * The check keeps a second animator from running at the same time.
     */
    private void startLightWork() {
        LogUtils.d("=================startLightWork");
        if (lightBgAnimator == null || !lightBgAnimator.isRunning()) {
            LogUtils.d("=================real startLightWork");
            lightBgAnimator = ObjectAnimator.ofFloat(imgvLightBg, "alpha", 1f, 0f, 1f);
            lightBgAnimator.setDuration(2000);
            lightBgAnimator.start();
            lightBgAnimator.setRepeatCount(ValueAnimator.INFINITE);
            if (imgvLightBg != null) {
                // setAlpha(int) sets the image's own alpha on a 0 to 255 scale, separate from the
                // view alpha the animator moves; stopLightWork sets it to 0 and this restores it.
                imgvLightBg.setAlpha(255);
            }

        }
    }

    /**
     * Works whether or not an animation exists: cancel only runs on a live animator, and the
     * halo's image alpha drops to 0 so it disappears at once.
     */
    private void stopLightWork() {
        if (lightBgAnimator != null) {
            lightBgAnimator.cancel();
        }
        // Cleared so the next startLightWork builds a new animator.
        lightBgAnimator = null;
        if (imgvLightBg != null) {
            imgvLightBg.setAlpha(0);
        }
    }

    /**
     * The bundle is empty and nothing here reads it.
     */
    public static PreviewFragment newInstance() {
        Bundle args = new Bundle();
        PreviewFragment fragment = new PreviewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_preview;
    }

    @Override
    public void initParam() {
        // Opens the weather popup, anchored to the root view, each time the weather bar is tapped.
        rootView.findViewById(R.id.buttom_weather_pop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                initWeather(rootView);

            }
        });
        // setOnClickListener made it clickable: closed until the 7 days are in
        buttomWeatherPop.setClickable(false);
        viewData.setVisibility(View.GONE);
        initData();
        // Created after initData, so the wheel first shows "--" for all four readings.
        envirWheelAdapter = new EnvirWheelAdapter(baseActivity);
        envirWheelAdapter.setTs(envirs);

        wvEnvir.setOffset(1);
        wvEnvir.setWheelAdapter(envirWheelAdapter);


        twoScrollError();
        viewMushroom.getViewTreeObserver();
        wvEnvir.setOnWheelViewListener(new WheelView.OnWheelViewListener<Envir>() {
            @Override
            public void onSelected(int selectedIndex, Envir item) {
                super.onSelected(selectedIndex, item);
                // Indices 1, 2 and 4 pick the temperature, humidity and AQI texts; any other
                // index, 3 included, leaves both texts unchanged. A missing intro shows the
                // offline text.
                switch (selectedIndex) {
                    case 1:
                        tvAdvice.setText(tmpAdvise);
                        if (tmpIntro == null) {
                            tvData.setText(unline);
                        } else {
                            tvData.setText(tmpIntro);
                        }
                        break;
                    case 2:
                        tvAdvice.setText(humAdvise);
                        if (humintro == null) {
                            tvData.setText(unline);
                        } else {
                            tvData.setText(humintro);
                        }
                        break;
                    case 4:
                        tvAdvice.setText(airAdvise);
                        if (airIntro == null) {
                            tvData.setText(unline);
                        } else {
                            tvData.setText(airIntro);
                        }
                        break;
                    default:
                        break;
                }
                LogUtils.d("滚动监听" + selectedIndex + "," + item);
            }
        });
        // Subscribing last means a push can only arrive once the wheel, its adapter and its
        // listener are set up.
        registerPush();
    }


    /**
     * Fetches the device list, then for the first device subscribes to environment pushes and
     * requests the weather. Both follow-ups are nested in the success callback, so with no devices
     * neither happens and only the default title is set.
     */
    private void registerPush() {
        new DevicePresenter().getListerDevice(UsrConfig.getUsrId() + "", new ViewInter<DevicePresenter.DeviceListData>() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onSucess(DevicePresenter.DeviceListData deviceListData) {
                // The default title stays when the list is empty; otherwise it is replaced with
                // the first device's name.
                tvPreTitle.setText("蘑菇管家");
                if (deviceListData != null && deviceListData.getDevices() != null && deviceListData.getDevices().size() > 0) {
                    daviceId = deviceListData.getDevices().get(0).getDeviceId();
                    if (deviceListData.getDevices() != null && deviceListData.getDevices().size() >0) {
                        previewPresenter.requestEnvirPush(UsrConfig.getUsrId(), deviceListData.getDevices().get(0).getDeviceId());

                        tvPreTitle.setText(deviceListData.getDevices().get(0).getDeviceName());
                    }

                    // Only reached when at least one device exists; the weather is always for the
                    // first one.
                    previewPresenter.weather(UsrConfig.getUsrId() + "", deviceListData.getDevices().get(0).getDeviceId(), new ViewInter<WeatherBean.DataBean>() {
                        @Override
                        public void onPreExecute() {

                        }

                        @Override
                        public void onSucess(WeatherBean.DataBean dataBean) {
                            // These fields feed both the ticker's Handler and the popup; they stay
                            // null until the first reply.
                            cityName = dataBean.getCityName();
                            aqi = dataBean.getAqi();
                            humidity = dataBean.getHumidity();
                            temperature = dataBean.getTemperature();
                            quality = dataBean.getQuality();
                            text = dataBean.getText();
                            windLeve = dataBean.getWindScale();
                            data = dataBean.getWeatherList();
                            // icon comes from the first day's entry and is used by the ticker's
                            // temperature state.
                            icon = dataBean.getWeatherList().get(0).getIcon();
                            LogUtils.e("户外天气返回数据:-----------------------------" + data.size());
                            // The popup needs exactly seven days because compare reads indices 0
                            // to 6; any other count leaves the bar unclickable.
                            if (data.size() == 7) {
                                compare();
                                buttomWeatherPop.setClickable(true);
                            } else {
                                buttomWeatherPop.setClickable(false);
                            }
                            // Every successful weather response starts the ticker again.
                            weatherTimer();
                        }

                        // A failed weather request changes nothing: the bar keeps its clickable
                        // state and no ticker starts.
                        @Override
                        public void onFail(String s, String s1) {

                        }
                    });
                }

            }

            @Override
            public void onFail(String s, String s1) {
                // A failed list request only shows a toast; the title stays as the layout set it.
                ToastUtil.showMessage("获取设备列表失败");
            }
        });
    }


    /**
     * The ticker checks flag2 only between full cycles, after four 6 s steps. Clearing it
     * therefore stops the thread up to about 24 s later; an interrupt stops it at once.
     */
    private boolean flag2 = true;      //用来控制当前线程的死循环的,决定线程的存活状态
    private Thread weatherThread;      // the one ticker thread
    /**
     * Step index 0 to 3 of the ticker, written by its thread and logged when a new ticker starts.
     */
    private int count;            //定义一个全局变量count
    private String temperature;
    private String aqi;
    private String humidity;
    private String quality;
    private String text;
    private String windLeve;
    /**
     * Raw day list from the last weather reply; datas is the seven-day list compare builds from it
     * for the popup.
     */
    private List<WeatherBean.DataBean.WeatherListBean> data;
    private List<MyWeatherData> datas;
    /**
     * Highest daily high and lowest daily low of the seven days, passed with datas to the popup's
     * adapter.
     */
    private int maxNumber;
    private int lowC;
    private String cityName;
    private String icon;
    @BindView(R.id.fl_weather)
    FrameLayout flWeather;
    /**
     * Replaced on each open; the close listener dismisses the latest one.
     */
    private PopupWindow popupWindow;
    private View weatherView;
    @BindView(R.id.rl_weather)
    RelativeLayout rlWeather;
    @BindView(R.id.tv_weather)
    TextView tvWeather;
    @BindView(R.id.buttom_weather_pop)
    LinearLayout buttomWeatherPop;
    @BindView(R.id.imgv_temp)
    ImageView imgvTemp;

    /**
     * The Handler binds to the calling thread's Looper, and handleMessage updates views. This
     * method must therefore be called on the UI thread. The ticker it starts replaces the one
     * running, which is interrupted.
     */
    private void weatherTimer() {
        LogUtils.e("循环次数" + count);
        // msg.arg1 selects the state: 0 shows the plain weather text, 1 the temperature with the
        // day's icon, 2 the AQI, 3 the humidity. Each state but 0 hides tvWeather and shows the
        // rl_weather row.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.arg1) {
                    case 0:
                        rlWeather.setVisibility(View.GONE);
                        tvWeather.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        tvWeather.setVisibility(View.GONE);
                        rlWeather.setVisibility(View.VISIBLE);
                        tvTemp1.setText(temperature + "℃");
                        // The icon URL joins the server address, a fixed path and the icon code;
                        // an icon code of 7 gives HTTP_URL + "/heweather/android/14/7_g.png".
                        String imgurl = ServerConfig.HTTP_URL + "/heweather/android/14/" + icon + "_g.png";
                        Picasso.with(baseActivity).load(imgurl).into(imgvTemp);

                        break;
                    case 2:
                        tvWeather.setVisibility(View.GONE);
                        rlWeather.setVisibility(View.VISIBLE);
                        tvTemp1.setText(aqi);
                        imgvTemp.setImageResource(R.mipmap.aqi_g);
                        break;
                    case 3:
                        tvWeather.setVisibility(View.GONE);
                        rlWeather.setVisibility(View.VISIBLE);
                        tvTemp1.setText(humidity + "%");
                        imgvTemp.setImageResource(R.mipmap.humi_g);

                        break;
                }
            }
        };

        //开启子线程
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                while (flag2) {       //flag2的作用就是控制线程的状态.
                    // count restarts at 0 each cycle, so the states go 0, 1, 2, 3, 0, and so on,
                    // each on screen for 6 s, a full cycle taking 24 s.
                    count = 0;
                    while (count < 4) {

                        // A fresh Message for each step, because a sent Message belongs to the
                        // Handler's queue until it is dispatched.
                        Message msg = new Message();
                        msg.arg1 = count;     //保存count的值
                        handler.sendMessage(msg);    //主线程通过handler开始动态刷新

                        LogUtils.e("天气提示:" + count);

                        try {
                            // An interrupt ends the thread: a newer ticker or the screen's end.
                            Thread.sleep(6000);     //当前线程休眠
                            String name = Thread.currentThread().getName(); //当前线程的名字
                            LogUtils.e("休眠时间:" + name);
                        } catch (InterruptedException e) {
                            return;
                        }
                        count++;
                    }
                }
            }
        };
        if (weatherThread != null) {
            weatherThread.interrupt();
        }
        // Keeping the reference lets onDestroyView interrupt the latest ticker.
        weatherThread = thread;
        thread.start();
    }

    // 温度字符串按数值大小比较
    private static final Comparator<String> NUMERIC_ORDER = new Comparator<String>() {
        @Override
        public int compare(String lhs, String rhs) {
            // Parses both strings as int, so "9" sorts below "10" where plain string order would
            // put it above. A non-integer string throws NumberFormatException.
            return Integer.valueOf(lhs).compareTo(Integer.valueOf(rhs));
        }
    };

    /**
     * Needs at least seven days in data and integer high and low strings, or get or parseInt
     * throws. It takes the highest high and the lowest low, then builds datas in day order.
     */
    private void compare() {
        List<String> number = new ArrayList<>();
        List<String> numberLow = new ArrayList<>();
        //找到近7天的最大温度
        String number1 = data.get(0).getHigh();
        int num1 = Integer.parseInt(number1);
        String number2 = data.get(1).getHigh();
        int num2 = Integer.parseInt(number2);
        String number3 = data.get(2).getHigh();
        int num3 = Integer.parseInt(number3);
        String number4 = data.get(3).getHigh();
        int num4 = Integer.parseInt(number4);
        String number5 = data.get(4).getHigh();
        int num5 = Integer.parseInt(number5);
        String number6 = data.get(5).getHigh();
        int num6 = Integer.parseInt(number6);
        String number7 = data.get(6).getHigh();
        int num7 = Integer.parseInt(number7);
        number.add(number1);
        number.add(number2);
        number.add(number3);
        number.add(number4);
        number.add(number5);
        number.add(number6);
        number.add(number7);
        // For highs 9, 12, 10, 8, 11, 7, 10 this returns "12", so maxNumber is 12; the min below
        // works the same way on the lows.
        String numberMax = Collections.max(number, NUMERIC_ORDER);
        maxNumber = Integer.parseInt(numberMax);
        LogUtils.e("最大的天气值为:" + maxNumber);

        //找到近7天的最小温度
        String numberLow1 = data.get(0).getLow();
        int numLow1 = Integer.parseInt(numberLow1);
        String numberLow2 = data.get(1).getLow();
        int numLow2 = Integer.parseInt(numberLow2);
        String numberLow3 = data.get(2).getLow();
        int numLow3 = Integer.parseInt(numberLow3);
        String numberLow4 = data.get(3).getLow();
        int numLow4 = Integer.parseInt(numberLow4);
        String numberLow5 = data.get(4).getLow();
        int numLow5 = Integer.parseInt(numberLow5);
        String numberLow6 = data.get(5).getLow();
        int numLow6 = Integer.parseInt(numberLow6);
        String numberLow7 = data.get(6).getLow();
        int numLow7 = Integer.parseInt(numberLow7);
        numberLow.add(numberLow1);
        numberLow.add(numberLow2);
        numberLow.add(numberLow3);
        numberLow.add(numberLow4);
        numberLow.add(numberLow5);
        numberLow.add(numberLow6);
        numberLow.add(numberLow7);
        String lowNumber = Collections.min(numberLow, NUMERIC_ORDER);
        lowC = Integer.parseInt(lowNumber);
        LogUtils.e("天气最小的值为:" + lowC);

        //设置弹窗内容
        datas = new ArrayList<MyWeatherData>();
        // datas is a new list on each call, so the popup shows the latest reply; each entry
        // carries that day's parsed high and low.
        datas.add(new MyWeatherData(num1, numLow1, data.get(0).getWeek(), data.get(0).getDate(), data.get(0).getIcon(), data.get(0).getTextDay(), data.get(0).getWindDirection(), data.get(0).getWindScale()));
        datas.add(new MyWeatherData(num2, numLow2, data.get(1).getWeek(), data.get(1).getDate(), data.get(1).getIcon(), data.get(1).getTextDay(), data.get(1).getWindDirection(), data.get(1).getWindScale()));
        datas.add(new MyWeatherData(num3, numLow3, data.get(2).getWeek(), data.get(2).getDate(), data.get(2).getIcon(), data.get(2).getTextDay(), data.get(2).getWindDirection(), data.get(2).getWindScale()));
        datas.add(new MyWeatherData(num4, numLow4, data.get(3).getWeek(), data.get(3).getDate(), data.get(3).getIcon(), data.get(3).getTextDay(), data.get(3).getWindDirection(), data.get(3).getWindScale()));
        datas.add(new MyWeatherData(num5, numLow5, data.get(4).getWeek(), data.get(4).getDate(), data.get(4).getIcon(), data.get(4).getTextDay(), data.get(4).getWindDirection(), data.get(4).getWindScale()));
        datas.add(new MyWeatherData(num6, numLow6, data.get(5).getWeek(), data.get(5).getDate(), data.get(5).getIcon(), data.get(5).getTextDay(), data.get(5).getWindDirection(), data.get(5).getWindScale()));
        datas.add(new MyWeatherData(num7, numLow7, data.get(6).getWeek(), data.get(6).getDate(), data.get(6).getIcon(), data.get(6).getTextDay(), data.get(6).getWindDirection(), data.get(6).getWindScale()));
    }

    /**
     * Shares touches between the outer scroll view and the wheel: touching the wheel asks its
     * parents not to intercept, so the wheel scrolls, and touching the outer view allows
     * interception again. Both listeners return false, so the views still handle each event as
     * usual.
     */
    private void twoScrollError() {
        parentScrol.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.v(TAG, "PARENT TOUCH");
                wvEnvir.getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            }
        });

        wvEnvir.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.v(TAG, "CHILD TOUCH");
                // Disallow the touch request for parent scroll on touch of child view
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
    }

    /**
     * Resets the readings to "--" placeholders in the same order a push uses.
     */
    private void initData() {
        envirs = new ArrayList<>();
        //设置初始值
        envirs.add(new Envir("温度", "--", "℃"));
        envirs.add(new Envir("湿度", "--", "%"));
        envirs.add(new Envir("气压", "--", "kPa"));
        envirs.add(new Envir("AQI", "--", "ppm"));
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binding right after the view is created fills every @BindView field; all view access in
        // this class depends on it.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The views are gone after this, so the light, the push subscription and the ticker all
        // stop here.
        stopLightWork();
        previewPresenter.stopPush();
        // The ticker ends with the screen; one that a late weather answer starts ends at once.
        flag2 = false;
        if (weatherThread != null) {
            weatherThread.interrupt();
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        //恢复初始值
        initData();
        // flag2 is set back before subscribing, so a ticker started by the next weather reply
        // keeps running; the readings return to "--" and the no-data panel is shown.
        flag2 = true;
        //初始化轮播
        envirWheelAdapter.setTs(envirs);
        wvEnvir.setWheelAdapter(envirWheelAdapter);
        llNoData.setVisibility(View.VISIBLE);
        //重新执行订阅
        registerPush();
    }

    @Override
    protected void onHidden() {
        super.onHidden();
        // Unlike onDestroyView, the ticker is not interrupted here, so it only ends after its
        // current cycle.
        flag2 = false;
        stopLightWork();
        previewPresenter.stopPush();
    }


    /**
     * The four ids match the ones the binder wires; view.getId() picks the action.
     */
    @OnClick({R.id.imgv_all_device, R.id.imgv_to_right, R.id.imgv_share, R.id.imgv_to_left})
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.imgv_all_device:
                getMyParentFragment().add(SetFragment.newInstance(), new FragmentDirectionAnim(false));
                break;
            case R.id.imgv_to_right:
                // The right arrow slides the data panel in over the tip; the left arrow slides it
                // back out.
                leftRightChage(false);
                break;
            case R.id.imgv_to_left:
                leftRightChage(true);
                break;
            case R.id.imgv_share:

                // The two titles become indices 0 and 1 in onOtherButtonClick, which are passed
                // unchanged to SendToWeChat.
                ActionSheet.createBuilder(baseActivity, getChildFragmentManager())
                        .setCancelButtonTitle("取消")
                        .setOtherButtonTitles("分享到微信朋友圈", "分享到微信朋友")
                        .setCancelableOnTouchOutside(true)
                        .setListener(new ActionSheet.ActionSheetListener() {
                            @Override
                            public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                            }

                            @Override
                            public void onOtherButtonClick(ActionSheet actionSheet, final int index) {
                                // Runs 300 ms after the button press, on the UI thread through the
                                // clicked view.
                                view.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Captures the whole window's root view, not only this
                                        // fragment.
                                        View rootView = view.getRootView();
                                        rootView.setDrawingCacheEnabled(true);
                                        // Destroying the old cache before building forces a bitmap
                                        // of what is on screen now.
                                        rootView.destroyDrawingCache();
                                        rootView.buildDrawingCache();
                                        Bitmap bitmap = rootView.getDrawingCache();
                                        if (bitmap != null) {
                                            ToastUtil.showMessage("截屏成功");
                                            if(bitmap.isRecycled()){
                                                LogUtils.e("bitmap.isRecycled():"+bitmap.isRecycled());
                                            }
                                            SendToWeChat.getInstance().sendAndCircleBPM(bitmap, index);
                                        } else {
                                            ToastUtil.showMessage("截屏失败");
                                        }

                                        rootView.setDrawingCacheEnabled(false);

                                    }
                                }, 300);
                            }
                        }).show();

                break;
        }
    }

    /**
     * Both panels are made visible and slide horizontally by one parent width over 500 ms. toLeft
     * true moves the tip in from the left (-1 to 0) and the data out to the right (0 to 1), then
     * hides the data; false moves the tip out left (0 to -1) and the data in from the right (1 to
     * 0), then hides the tip.
     */
    private void leftRightChage(final boolean toLeft) {
        float x1Start = 0;
        float x1End = 0;
        float x2Start = 0;
        float x2End = 0;
        viewTip.setVisibility(View.VISIBLE);
        viewData.setVisibility(View.VISIBLE);
        if (toLeft) {
            x1Start = -1;
            x1End = 0;

            x2Start = 0;
            x2End = 1;
        } else {
            x1Start = 0;
            x1End = -1;

            x2Start = 1;
            x2End = 0;
        }
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, x1Start, Animation.RELATIVE_TO_PARENT, x1End
                , Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);
        translateAnimation.setDuration(500);
        viewTip.startAnimation(translateAnimation);

        TranslateAnimation translateAnimation1 = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, x2Start, Animation.RELATIVE_TO_PARENT, x2End
                , Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);
        translateAnimation1.setDuration(500);
        // Only the data panel's animation has a listener; both run 500 ms, so its end also marks
        // the end of the tip's slide.
        translateAnimation1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (toLeft) {
                    viewData.setVisibility(View.GONE);
                } else {
                    viewTip.setVisibility(View.GONE);
                    // viewData.show() runs only once the data panel has finished sliding in.
                    viewData.show();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        viewData.startAnimation(translateAnimation1);

    }

    /**
     * 户外天气show
     */
    public void initWeather(View view) {
        // Inflated fresh on every tap with no parent, then shown full screen in a new PopupWindow.
        weatherView = LayoutInflater.from(getActivity()).inflate(R.layout.weather_popwindow, null);
        initPopData();
        RecyclerView recyclerView = (RecyclerView) weatherView.findViewById(R.id.rc_weather);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getActivity());
        linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager2);

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int mScreenWidth = dm.widthPixels;
        // Each day column gets a seventh of the screen width by integer division, for example 1080
        // px gives 154 px. datas, maxNumber and lowC come from the last compare.
        recyclerView.setAdapter(new CompleteShowAdapter(getActivity(), datas, maxNumber, lowC, mScreenWidth / 7));

        popupWindow = new PopupWindow(weatherView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Dims the window behind the popup to half opacity.
        backgroundAlpha(getActivity(), 0.5f);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();

        //关闭弹窗并恢复背景透明度
        weatherView.findViewById(R.id.iv_close2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses the popup and restores full window opacity, undoing the dimming set
                // when it opened.
                popupWindow.dismiss();
                backgroundAlpha(getActivity(), 1f);
            }
        });
    }

    /**
     * Fills the popup from the fields the last weather response set. Before any response they are
     * null, and temperature shows "null°". Background alpha 220 of 255 leaves ll_weather's own
     * background about 86 % opaque; the layout's panel under it keeps home from showing through.
     */
    private void initPopData() {
        LinearLayout llWeather = (LinearLayout) weatherView.findViewById(R.id.ll_weather);
        llWeather.getBackground().setAlpha(220);

        TextView cityName1 = (TextView) weatherView.findViewById(R.id.tv_cityName);
        cityName1.setText(cityName);

        TextView tvHumid = (TextView) weatherView.findViewById(R.id.tv_humidity);
        tvHumid.setText(humidity);

        TextView tvAqi = (TextView) weatherView.findViewById(R.id.tv_aqi);
        tvAqi.setText(aqi);

        TextView tvQuality = (TextView) weatherView.findViewById(R.id.quality);
        tvQuality.setText(quality);

        TextView tvTemperature = (TextView) weatherView.findViewById(R.id.tv_temperature);
        tvTemperature.setText(temperature + "°");

        TextView tvText = (TextView) weatherView.findViewById(R.id.tv_text);
        tvText.setText(text);

        TextView tvWindLevel = (TextView) weatherView.findViewById(R.id.tv_windLevel);
        tvWindLevel.setText(windLeve);
    }


    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        // alpha applies to the whole activity window: 1 is fully opaque, 0.5 is the dimmed state
        // used behind the weather popup.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        context.getWindow().setAttributes(lp);
    }

}
