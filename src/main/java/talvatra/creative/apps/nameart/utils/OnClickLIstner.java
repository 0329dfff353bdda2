/*
 * Callback for a tapped background row, receiving the row's view and the Image bound to it.
 */
package talvatra.creative.apps.nameart.utils;

import android.view.View;

import talvatra.creative.apps.nameart.model.Image;

public interface OnClickLIstner {
    void onClick(View v, Image bg);
}
