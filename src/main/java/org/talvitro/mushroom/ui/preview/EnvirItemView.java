/*
 * Shows one wheel row with an Envir's name, value and unit, inflated from item_envir_wheel into
 * this view. The constructor finds the three text views, gives the value a font read from the
 * assets, and init reads five dimension resources. The wheel calls chose or notChose to switch
 * between larger, fully opaque text and smaller text at 0.3 alpha. setEnvir fills the three texts
 * or hides them when the item is null.
 */
package org.talvitro.mushroom.ui.preview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.TextView;

import org.talvitro.mushroom.R;
import org.talvitro.mushroom.model.Envir;
import org.talvitro.mushroom.ui.widget.wheel.BaseWheelItemView;

public class EnvirItemView extends BaseWheelItemView<Envir>{

    private TextView tv_envir_name,tv_envir_value,tv_envir_unit;
    /**
     * These sizes come from getDimension, so they are already in pixels.
     */
    private float textSize,textVlueSize;
    private float choseSize,choseValueSize,notChoseSize;
    /**
     * Opacity for rows that are not chosen: 0.3 leaves them faint next to the chosen row's 1.
     */
    private static final float ALPHA_NOT_CHOSE=0.3f;
    private Envir envir;
    public EnvirItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.item_envir_wheel,this);
        tv_envir_name= (TextView) findViewById(R.id.tv_envir_name);
        tv_envir_value= (TextView) findViewById(R.id.tv_envir_value);
        tv_envir_unit= (TextView) findViewById(R.id.tv_envir_unit);
        // A new Typeface is read from the asset file each time an item view is built.
        Typeface typeface= Typeface.createFromAsset(context.getAssets(), "fonts/number.ttf");
        tv_envir_value.setTypeface(typeface);
        init();
    }

    private void init(){
        choseSize= getContext().getResources().getDimension(R.dimen.text_size_h2);
        choseValueSize= getContext().getResources().getDimension(R.dimen.text_size_xh1);
        notChoseSize= getContext().getResources().getDimension(R.dimen.text_size_h5);
        textSize= getContext().getResources().getDimension(R.dimen.text_size);
        textVlueSize= getContext().getResources().getDimension(R.dimen.text_size_vlue);
    }

    @Override
    public void chose() {
        // COMPLEX_UNIT_PX is used because the sizes are already pixels; the default sp unit would
        // scale them a second time.
        tv_envir_name.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
        tv_envir_value.setTextSize(TypedValue.COMPLEX_UNIT_PX,choseValueSize);
        tv_envir_unit.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
        setAlpha(1);
    }

    @Override
    public void notChose() {
        // The value keeps its own smaller size here, while the name and unit drop to notChoseSize.
        tv_envir_name.setTextSize(TypedValue.COMPLEX_UNIT_PX,notChoseSize);
        tv_envir_value.setTextSize(TypedValue.COMPLEX_UNIT_PX,textVlueSize);
        tv_envir_unit.setTextSize(TypedValue.COMPLEX_UNIT_PX,notChoseSize);
        setAlpha(ALPHA_NOT_CHOSE);
    }

    @Override
    public void setEnvir(Envir envir){
        this.envir=envir;
        // EnvirWheelAdapter pads its list with null items, so these rows hide their text;
        // INVISIBLE keeps the space, which leaves the row as tall as a filled one.
        if(envir==null){
            tv_envir_name.setVisibility(INVISIBLE);
            tv_envir_value.setVisibility(INVISIBLE);
            tv_envir_unit.setVisibility(INVISIBLE);
        }else {
            // A row that showed a null item before is shown again.
            tv_envir_name.setVisibility(VISIBLE);
            tv_envir_value.setVisibility(VISIBLE);
            tv_envir_unit.setVisibility(VISIBLE);
            tv_envir_name.setText(envir.getName());
            tv_envir_value.setText(envir.getValue());
            tv_envir_unit.setText(envir.getUnit());
        }
    }

}
