/*
 * Shows one row per MyWeatherData in a RecyclerView, inflating each row from beat_weather and
 * filling its views through ViewHolder's bound fields. onBindViewHolder writes the day's texts and
 * loads an icon image from a server path built from the item's icon value. It then sizes the
 * WeatherView and hands it the whole list, the shared highest and lowest degrees and the row's
 * position. Row 0 gets a different icon suffix and text color, and every other row sets the other
 * color explicitly. The list is kept by reference, so getItemCount follows whatever the caller's
 * list holds.
 */
package org.talvitro.mushroom.ui.preview;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cjh.weatherviewlibarary.WeatherView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.talvitro.mushroom.R;
import org.talvitro.mushroom.config.ServerConfig;

public class CompleteShowAdapter extends RecyclerView.Adapter<CompleteShowAdapter.ViewHolder> {
    private Context context;
    /**
     * The empty list here is replaced in the constructor by the caller's list, which is stored as
     * is, not copied.
     */
    private List<MyWeatherData> datas = new ArrayList<>();
    /**
     * The degree bounds are the same for every row and go to each WeatherView, while weatherViewW
     * sets that view's size.
     */
    private int highestDegree, lowestDegree,weatherViewW;

    public CompleteShowAdapter(Context context, List<MyWeatherData> datas, int highestDegree, int lowestDegree,int weatherViewW) {
        this.context = context;
        this.datas = datas;
        this.highestDegree = highestDegree;
        this.lowestDegree = lowestDegree;
        this.weatherViewW = weatherViewW;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is still passed
        // so the row's layout params are applied.
        View view = LayoutInflater.from(context).inflate(R.layout.beat_weather, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MyWeatherData myWeatherData = datas.get(position);
        holder.tvWeather.setText(myWeatherData.week);
        holder.tvYesdayData.setText(myWeatherData.date);
        // With an icon value of 7 this loads HTTP_URL + "/heweather/android/14/7_w.png" into the
        // icon view.
        Picasso.with(context).load(ServerConfig.HTTP_URL + "/heweather/android/14/" + myWeatherData.icon + "_w.png").into(holder.ivIcon);
        holder.tvYesdayText.setText(myWeatherData.textDay);
        holder.tvYesdayWind.setText(myWeatherData.windDirection);
        holder.tvYesdayWindLevel.setText(myWeatherData.windScale);
        // Passes weatherViewW and twice that value, so a width of 60 gives setWH(60, 120).
        holder.weatherView.setWH(weatherViewW, weatherViewW*2);

        // "#00000000" has alpha 0, so the WeatherView's background is fully transparent.
        holder.weatherView.setBackgroundColor(Color.parseColor("#00000000"));

        if (position == 0) {//第一项改变布局显示风格
            // Loads the "_g" variant into the same ImageView; Picasso cancels the "_w" request
            // already made for that target, so the row ends up with this image.
            Picasso.with(context).load(ServerConfig.HTTP_URL + "/heweather/android/14/" + myWeatherData.icon + "_g.png")
                    .into(holder.ivIcon);

            holder.tvWeather.setTextColor(context.getResources().getColor(R.color.text_color));
            holder.tvYesdayData.setTextColor(context.getResources().getColor(R.color.text_color));
            holder.tvYesdayText.setTextColor(context.getResources().getColor(R.color.text_color));
            holder.tvYesdayWind.setTextColor(context.getResources().getColor(R.color.text_color));
            holder.tvYesdayWindLevel.setTextColor(context.getResources().getColor(R.color.text_color));
        } else {
            // The other rows take the layout's color back, as a recycled holder may have shown
            // position 0.
            holder.tvWeather.setTextColor(context.getResources().getColor(R.color.weather_text));
            holder.tvYesdayData.setTextColor(context.getResources().getColor(R.color.weather_text));
            holder.tvYesdayText.setTextColor(context.getResources().getColor(R.color.weather_text));
            holder.tvYesdayWind.setTextColor(context.getResources().getColor(R.color.weather_text));
            holder.tvYesdayWindLevel.setTextColor(context.getResources().getColor(R.color.weather_text));
        }
        // The view gets the full list and this row's index rather than only its own item, together
        // with the shared degree bounds.
        holder.weatherView.setDatas(datas, highestDegree, lowestDegree, position);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * The fields are package-visible so the ViewBinder can assign them, and they stay null until
     * ButterKnife.bind runs in the constructor.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_weather)
        TextView tvWeather;
        @BindView(R.id.tv_yesday_data)
        TextView tvYesdayData;
        @BindView(R.id.iv_icon)
        ImageView ivIcon;
        @BindView(R.id.tv_yesday_text)
        TextView tvYesdayText;
        @BindView(R.id.weatherView)
        WeatherView weatherView;
        @BindView(R.id.tv_yesday_wind)
        TextView tvYesdayWind;
        @BindView(R.id.tv_yesday_wind_level)
        TextView tvYesdayWindLevel;
        @BindView(R.id.ll_wea)
        LinearLayout llWea;

        ViewHolder(View view) {
            super(view);
            // This must finish before onBindViewHolder reads any field; a missing view id fails
            // here, when the row is created.
            ButterKnife.bind(this, view);
        }
    }
}
