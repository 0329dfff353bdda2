/*
 * Wraps a single drawable resource id fixed at construction; BackgroundAdapter shows it and passes
 * it back when its row is tapped.
 */
package talvatra.creative.apps.nameart.model;

/**
 * A background picture of the editor.
 */
public class Image {
    private final int drawableId;

    public Image(int drawableId) {
        this.drawableId = drawableId;
    }

    public int getDrawableId() {
        return drawableId;
    }
}
