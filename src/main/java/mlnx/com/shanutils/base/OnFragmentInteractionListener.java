/*
 * Callback that receives a Bundle from a fragment; it extends Serializable.
 */
package mlnx.com.shanutils.base;

import android.os.Bundle;

import java.io.Serializable;

public interface OnFragmentInteractionListener extends Serializable {
    void onFragmentInteraction(Bundle bundle);
}
