/*
 * Abstract wheel row that subclasses fill with a value of type T and restyle on chose or notChose.
 */
package org.talvitro.mushroom.ui.widget.wheel;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class BaseWheelItemView<T> extends FrameLayout {
    public BaseWheelItemView(Context context) {
        super(context);
    }

    public abstract void setEnvir(T t);

    public abstract void notChose();

    public abstract void chose();
}
