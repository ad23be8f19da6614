/*
 * Base list adapter that keeps its rows in its own list; subclasses build row views in getView
 * with inflate(), and refreshData replaces the rows and tells the list view to redraw.
 */
package mlnx.com.shanutils.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over a list of T; subclasses write getView() and read the rows from list.
 */
public abstract class SimpleBaseAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> list = new ArrayList<>();
    private LayoutInflater inflater;

    public SimpleBaseAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just its position, so ids shift when rows are inserted or removed.
        return position;
    }

    protected View inflate(int layoutId) {
        // With a null parent, the layout parameters of the layout's root are not applied.
        return inflater.inflate(layoutId, null);
    }

    /**
     * 换成新数据并刷新; null 当作空列表
     */
    public void refreshData(List<T> data) {
        list.clear();
        if (data != null) {
            list.addAll(data);
        }
        notifyDataSetChanged();
    }
}
