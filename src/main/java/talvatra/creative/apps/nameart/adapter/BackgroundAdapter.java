/*
 * Binds a list of Image entries to rows inflated from row_image, each row showing the entry's
 * drawable. A row tap is forwarded, with its Image, to the single OnClickLIstner set from outside.
 * The list is held by reference, so its current size decides getItemCount.
 */
package talvatra.creative.apps.nameart.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import talvatra.creative.apps.nameart.R;
import talvatra.creative.apps.nameart.model.Image;
import talvatra.creative.apps.nameart.utils.OnClickLIstner;

public class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.ViewHolder> {
    private final Context context;
    private final List<Image> images;
    /**
     * Optional: taps are dropped while this is null. The click handler reads the field at tap
     * time, so it can be set or replaced after rows are bound.
     */
    private OnClickLIstner onClickLIstner;

    public BackgroundAdapter(Context context, List<Image> images) {
        this.context = context;
        this.images = images;
    }

    public void setOnClickLIstner(OnClickLIstner onClickLIstner) {
        this.onClickLIstner = onClickLIstner;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // gives the row its layout params.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_image, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so that the click handler captures the Image of this bind rather than a position
        // that may later shift.
        final Image image = images.get(position);
        holder.imgShow.setImageResource(image.getDrawableId());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickLIstner != null) {
                    onClickLIstner.onClick(v, image);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imgShow;

        ViewHolder(View itemView) {
            super(itemView);
            imgShow = itemView.findViewById(R.id.img_show);
        }
    }
}
