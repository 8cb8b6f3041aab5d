/*
 * Shows a RecyclerView grid of ImageItems with two view types, a camera cell and picture cells.
 * The selection lives in selectedList, a list shared with the caller and changed in place. A check
 * box tap runs toggleSelection, which adds or removes the item; notifySelectionChanged then
 * rewrites every item's isSelected and selectedIndex and rebinds the grid before the
 * GalleryListener hears of the change. Binding reads each check state from selectedList itself,
 * not from the item flags.
 */
package com.obdeno.common.gallery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdeno.common.gallery.data.ImageItem;
import com.obdeno.common.gallery.data.ItemType;
import com.obdeno.common.gallery.view.CameraClickListener;
import com.obdeno.common.gallery.view.GalleryCheckView;
import com.obdeno.common.gallery.view.GalleryListener;
import com.obdeno.common.image.ImageLoader;
import com.jalmerio.story.R;

import java.util.List;

/**
 * The image grid: the camera cell and the pictures. With multiSelect a check box on each picture
 * adds it to or takes it from the selection (at most selectMax pictures); a click on a picture
 * goes to GalleryListener.onPreviewItem. Positions are indexes into the data list.
 */
public class ImagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types follow each item's own ItemType, so a camera item can sit at any index of data.
     */
    private static final int TYPE_CAMERA = 0;
    private static final int TYPE_IMAGE = 1;

    private final Context context;
    private final List<ImageItem> data;
    /**
     * The caller's list; the order of adding is the selection order that selectedIndex shows.
     */
    private final List<ImageItem> selectedList;
    /**
     * The cap is checked only when adding, so lowering it leaves items already selected in place.
     */
    private int selectMax;
    private boolean multiSelect;
    /**
     * Fixed for the adapter's life; a hidden camera cell still holds its index in data.
     */
    private final boolean showCamera;

    private CameraClickListener cameraClickListener;
    private GalleryListener galleryListener;

    public ImagesAdapter(Context context, List<ImageItem> data, int selectMax, boolean multiSelect,
                         boolean showCamera, List<ImageItem> selectedList) {
        this.context = context;
        this.data = data;
        this.selectMax = selectMax;
        this.multiSelect = multiSelect;
        this.showCamera = showCamera;
        this.selectedList = selectedList;
    }

    /** The selection, in the order it was made (the list the holder of the grid passed in). */
    public List<ImageItem> getSelectedList() {
        return selectedList;
    }

    /** Marks the items of the selection list (1-based order) and shows the marks. */
    public void notifySelectionChanged() {
        // Flags on every item in data are reset first, so an item taken out of the selection loses
        // its number. Numbers then follow list order: selecting B and then A gives B 1 and A 2,
        // and removing B makes A 1.
        for (ImageItem item : data) {
            item.isSelected = false;
            item.selectedIndex = 0;
        }
        for (int i = 0; i < selectedList.size(); i++) {
            selectedList.get(i).isSelected = true;
            selectedList.get(i).selectedIndex = i + 1;
        }
        notifyDataSetChanged();
    }

    public void setCameraClickListener(CameraClickListener listener) {
        cameraClickListener = listener;
    }

    public void setGalleryListener(GalleryListener listener) {
        galleryListener = listener;
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
        // Rebinds everything so each picture cell shows or hides its check box.
        notifyDataSetChanged();
    }

    public void setSelectMax(int selectMax) {
        // No rebind; the new cap applies from the next add.
        this.selectMax = selectMax;
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).type == ItemType.CAMERA ? TYPE_CAMERA : TYPE_IMAGE;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_CAMERA) {
            return new CameraHolder(inflater.inflate(R.layout.item_gallery_camera, parent, false));
        }
        return new ImageHolder(inflater.inflate(R.layout.item_gallery_image, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CameraHolder) {
            // With showCamera false the camera item is still bound but GONE, so it takes no space
            // yet keeps its index.
            holder.itemView.setVisibility(showCamera ? View.VISIBLE : View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cameraClickListener != null) {
                        cameraClickListener.onCameraClick(v);
                    }
                }
            });
            return;
        }
        final ImageHolder imageHolder = (ImageHolder) holder;
        final ImageItem item = data.get(position);
        ImageLoader.load(imageHolder.imageView,
                ImageLoader.toUri(item.thumbnailPath != null ? item.thumbnailPath : item.imagePath), 200, 200);
        imageHolder.checkView.setVisibility(multiSelect ? View.VISIBLE : View.GONE);
        // Detaches the recycled holder's old listener before the checked state is set from
        // selectedList; a new listener for this binding is attached afterwards.
        imageHolder.checkView.setOnClickListener(null);
        // contains compares with equals, which ImageItem does not override, so only the very same
        // object matches.
        imageHolder.checkView.setChecked(selectedList.contains(item));
        imageHolder.checkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time and may be -1 for a holder that is no longer
                // bound; toggleSelection's range check drops that case.
                toggleSelection(v, imageHolder.getAdapterPosition());
            }
        });
        imageHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (galleryListener != null) {
                    galleryListener.onPreviewItem(v, imageHolder.getAdapterPosition());
                }
            }
        });
    }

    private void toggleSelection(View view, int position) {
        // Drops -1 and any position past the end of data.
        if (position < 0 || position >= data.size()) {
            return;
        }
        ImageItem item = data.get(position);
        if (selectedList.contains(item)) {
            selectedList.remove(item);
        } else if (selectedList.size() >= selectMax) {
            notifyItemChanged(position);
            if (galleryListener != null) {
                galleryListener.showRecordedHint(view, position);
            }
            return;
        } else {
            selectedList.add(item);
        }
        // Numbers and redraw are refreshed before the listener is told, so it sees the new state.
        notifySelectionChanged();
        if (galleryListener != null) {
            galleryListener.onSelectionChanged(view, position);
            // Sent after onSelectionChanged, and only when a removal has emptied the list.
            if (selectedList.isEmpty()) {
                galleryListener.onNothingSelected();
            }
        }
    }

    static class CameraHolder extends RecyclerView.ViewHolder {
        CameraHolder(View itemView) {
            super(itemView);
        }
    }

    static class ImageHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView imageView;
        GalleryCheckView checkView;

        ImageHolder(View itemView) {
            super(itemView);
            imageView = (SimpleDraweeView) itemView.findViewById(R.id.gallery_image);
            checkView = (GalleryCheckView) itemView.findViewById(R.id.gallery_check);
        }
    }
}
