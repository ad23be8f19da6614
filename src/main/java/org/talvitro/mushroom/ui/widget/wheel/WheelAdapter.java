/*
 * Abstract row source for a wheel: subclasses give the count, item and view for each position,
 * while the base only keeps the chosen index, which starts at 0 and is not range-checked.
 */
package org.talvitro.mushroom.ui.widget.wheel;

import android.content.Context;

/**
 * <h1>WheelView</h1>
 * <h3>WheelAdapter</h3>
 */

public abstract class WheelAdapter<T> {

    protected Context context;
    private  int choseIndex;

    public WheelAdapter(Context context) {
        this.context = context;
    }

    public abstract BaseWheelItemView getView(int postion);

    public abstract T getItem(int postion);

    public abstract int getCount();

    public void setChose(int postion){
        choseIndex = postion;
    }

    public int getChose(){
        return choseIndex;
    }
}
