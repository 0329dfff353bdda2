/*
 * A plain TextView whose disableAll only clears the view's selected state; nothing else about the
 * view changes.
 */
package talvatra.creative.apps.nameart.widget;

import android.content.Context;
import android.widget.TextView;

/**
 * A text placed on the editor's layouts; disableAll() takes its selection off.
 */
public class PhotoShortTextview extends TextView {
    public PhotoShortTextview(Context context) {
        super(context);
    }

    public void disableAll() {
        setSelected(false);
    }
}
