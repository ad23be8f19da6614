/*
 * Supplies Envir rows to a wheel and builds a new EnvirItemView each time getView is called. setTs
 * pads the list with a null at both ends, so three items become five, and the first and last rows
 * show blank.
 */
package org.talvitro.mushroom.ui.preview;

import android.content.Context;

import java.util.List;

import org.talvitro.mushroom.model.Envir;
import org.talvitro.mushroom.ui.widget.wheel.BaseWheelItemView;
import org.talvitro.mushroom.ui.widget.wheel.WheelAdapter;

public class EnvirWheelAdapter extends WheelAdapter<Envir> {
    private List<Envir> ts;

    public EnvirWheelAdapter(Context context) {
        super(context);
    }

    public void setTs(List<Envir> ts) {
        this.ts = ts;
        // Changes the caller's list in place, so that list gains the two null entries too.
        ts.add(0,null);
        ts.add(null);
    }

    @Override
    public BaseWheelItemView getView(int position) {
        EnvirItemView envirItemView=new EnvirItemView(context);
        envirItemView.setEnvir(getItem(position));
        return envirItemView;
    }

    @Override
    public int getCount() {
        // Reports zero until setTs has supplied a list.
        return ts==null?0:ts.size();
    }

    @Override
    public Envir getItem(int position) {

        return ts.get(position);
    }

    @Override
    public int getChose() {

        return super.getChose();
    }
}
