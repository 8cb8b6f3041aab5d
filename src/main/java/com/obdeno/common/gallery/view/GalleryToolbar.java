/*
 * Wraps an inflated Toolbar that offers preview, complete and delete menu actions, and forwards
 * those clicks and the navigation click to one listener. A type read from the XML attributes picks
 * which actions are visible, and setType applies the same mapping later. The menu items are looked
 * up once during construction, and setType depends on them.
 */
package com.obdeno.common.gallery.view;

import android.content.Context;
import android.content.res.TypedArray;
import androidx.appcompat.widget.Toolbar;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import com.jalmerio.story.R;

public class GalleryToolbar extends RelativeLayout implements Toolbar.OnMenuItemClickListener, View.OnClickListener {

  private Toolbar toolbar;

  private MenuItem previewItem;
  private MenuItem completeItem;
  private MenuItem deleteItem;
  /**
   * 1 shows preview and complete, 3 shows delete only, and 2 or any other value hides all three.
   */
  private int type;

  private GalleryToolbarListener listener;

  public GalleryToolbar(Context context) {
    super(context);
    initAttributes(context, null);
  }

  public GalleryToolbar(Context context, AttributeSet attrs) {
    super(context, attrs);
    initAttributes(context, attrs);
  }

  public GalleryToolbar(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initAttributes(context, attrs);
  }

  private void initAttributes(Context context, AttributeSet attrs) {
    TypedArray array =
        context.obtainStyledAttributes(attrs, com.obdeno.story.R.styleable.GalleryToolbar);
    // Index 0 of the styleable is the type; when it is absent the default 0 applies, so all
    // actions start hidden.
    type = array.getInt(0, 0);
    array.recycle();
    // Inflating with this view as root attaches the layout to this RelativeLayout, and the toolbar
    // is then found inside it.
    toolbar =
        (Toolbar) LayoutInflater.from(context)
            .inflate(R.layout.gallery_toolbar, this).findViewById(R.id.toolbar);
    toolbar.setBackgroundResource(R.color.white);
    toolbar.inflateMenu(R.menu.gallery_base_toolbar_menu);
    completeItem = toolbar.getMenu().findItem(R.id.action_complete);
    previewItem = toolbar.getMenu().findItem(R.id.action_preview);
    deleteItem = toolbar.getMenu().findItem(R.id.action_delete);
    // Must come after the item lookups above, because setType dereferences all three items.
    setType(type);
    toolbar.setNavigationOnClickListener(this);
    toolbar.setOnMenuItemClickListener(this);
  }

  @Override
  public boolean onMenuItemClick(MenuItem item) {
    int itemId = item.getItemId();
    if (itemId == R.id.action_preview) {
      if (listener != null) {
        listener.previewSelected();
      }
    } else if (itemId == R.id.action_complete) {
      if (listener != null) {
        listener.completeSelection();
      }
    } else if (itemId == R.id.action_delete) {
      if (listener != null) {
        listener.deleteSelected();
      }
    }
    // Returns true for every item, including unknown ids, so the click counts as handled even when
    // no listener is set.
    return true;
  }
  
  public Toolbar getToolbar() {
    return toolbar;
  }

  @Override
  public void onClick(View v) {
    if (listener != null) {
      listener.onCancel();
    }
  }

  public void setGalleryToolbarLinstener(GalleryToolbarListener listener) {
    this.listener = listener;
  }

  public void setTitle(CharSequence title) {
    toolbar.setTitle(title);
  }

  /**
   * Only changes item visibility; the type field keeps the value read from the attributes.
   */
  public void setType(int type) {
    if (type == 1) {
      previewItem.setVisible(true);
      completeItem.setVisible(true);
      deleteItem.setVisible(false);
    } else if (type == 2) {
      previewItem.setVisible(false);
      completeItem.setVisible(false);
      deleteItem.setVisible(false);
    } else if (type == 3) {
      previewItem.setVisible(false);
      completeItem.setVisible(false);
      deleteItem.setVisible(true);
    } else {
      previewItem.setVisible(false);
      completeItem.setVisible(false);
      deleteItem.setVisible(false);
    }
  }
}
