/*
 * Lists picture folders in a RecyclerView, one row per Bucket with its cover thumbnail, name and
 * picture count. A row click goes to the OnAtlasItemClickListener with the row's current adapter
 * position. The bucket list is held by reference, so the caller changes it and notifies the
 * adapter itself.
 */
package com.obdeno.common.gallery.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdeno.common.gallery.data.Bucket;
import com.obdeno.common.gallery.data.ImageItem;
import com.obdeno.common.image.ImageLoader;
import com.jalmerio.story.R;

import java.util.List;

/**
 * The picture folders: cover, name and number of pictures of each.
 */
public class AtlasAdapter extends RecyclerView.Adapter<AtlasAdapter.AtlasHolder> {

    /**
     * Not copied: the list passed to the constructor is read on each bind and count.
     */
    private final List<Bucket> buckets;

    /**
     * Optional; with no listener set, a click does nothing.
     */
    private OnAtlasItemClickListener listener;

    public AtlasAdapter(List<Bucket> buckets) {
        this.buckets = buckets;
    }

    public void setOnItemClickListener(OnAtlasItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public AtlasHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AtlasHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery_atlas, parent, false));
    }

    @Override
    public void onBindViewHolder(final AtlasHolder holder, int position) {
        Bucket bucket = buckets.get(position);
        holder.nameView.setText(bucket.name);
        // The count comes from getImageCount, which leaves the camera cell out, and a unit
        // character is appended to it; a folder holding only the camera cell shows 0.
        holder.countView.setText(bucket.getImageCount() + "张");
        ImageItem cover = bucket.getCover();
        // A folder with no picture has a null cover, and a null uri is then passed to the loader.
        ImageLoader.load(holder.coverView, cover == null ? null : ImageLoader.toUri(cover.thumbnailPath), 120, 120);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read when the click happens, not captured at bind, so a row
                    // that has moved since binding reports where it is now.
                    listener.onAtlasItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return buckets.size();
    }

    static class AtlasHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView coverView;
        TextView nameView;
        TextView countView;

        AtlasHolder(View itemView) {
            super(itemView);
            coverView = (SimpleDraweeView) itemView.findViewById(R.id.atlas_cover);
            nameView = (TextView) itemView.findViewById(R.id.atlas_name);
            countView = (TextView) itemView.findViewById(R.id.atlas_count);
        }
    }
}
