/*
 * Returns a fresh list of four background Images built from a fixed array of drawable ids. List
 * order is the order the background list shows, so bg2 sits at position 1.
 */
package talvatra.creative.apps.nameart.utils;

import java.util.ArrayList;

import talvatra.creative.apps.nameart.R;
import talvatra.creative.apps.nameart.model.Image;

public class Globle {

    /**
     * The background pictures offered in the editor's background list.
     */
    public static ArrayList<Image> getBackgroundArray() {
        ArrayList<Image> images = new ArrayList<>();
        for (int id : new int[]{R.drawable.bg1, R.drawable.bg2, R.drawable.bg3, R.drawable.bg4}) {
            images.add(new Image(id));
        }
        return images;
    }
}
