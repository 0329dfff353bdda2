/*
 * A plain ImageView whose disableAll only clears the view's selected state; nothing else about the
 * view changes.
 */
package talvatra.creative.apps.nameart.widget;

import android.content.Context;
import android.widget.ImageView;

/**
 * A photo placed on the editor's layouts; disableAll() takes its selection off.
 */
public class PhotoShort extends ImageView {
    public PhotoShort(Context context) {
        super(context);
    }

    public void disableAll() {
        setSelected(false);
    }
}
