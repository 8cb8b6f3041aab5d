/*
 * Fills a course row from a BabyCourseFreeBean, which supplies a cover image, a title, a length
 * text and a play count. setData routes each field to a child view looked up by id through
 * findCachedView, which remembers each view after its first lookup. The constructors only record
 * the context, so the four child ids must exist below this LinearLayout before setData is called.
 */
package com.jalmerio.qbstory.view.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalmerio.qbstory.ViewIds;
import com.jalmerio.qbstory.model.data.storyplay.BabyCourseFreeBean;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LayoutBabyCourseFreeDefaultItem extends LinearLayout {
  private HashMap viewCache;

    @NotNull
public Context mContext;

@NotNull
public final Context getMContext() {
        return this.mContext;
        }

public final void setMContext(@NotNull Context context) {
        this.mContext = context;
        }

public LayoutBabyCourseFreeDefaultItem(@NotNull Context context) {
        super(context);
        this.mContext = context;
        this.init();
        }

public LayoutBabyCourseFreeDefaultItem(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        this.init();
        }

public LayoutBabyCourseFreeDefaultItem(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        this.init();
        }

private final void init() {

        }

/**
 * The cover string goes to SimpleDraweeView.setImageURI, which parses it as a Uri and loads the
 * image asynchronously; the three text views are then filled in order.
 */
public final void setData(@NotNull BabyCourseFreeBean item) {
        ((SimpleDraweeView)this.findCachedView(ViewIds.Id.iv_cover)).setImageURI(item.getCover());
        TextView textView = (TextView)this.findCachedView(ViewIds.Id.tv_title);
        textView.setText(item.getTitle());
        textView = (TextView)this.findCachedView(ViewIds.Id.tv_desc2);
        textView.setText(item.getItemLength());
        textView = (TextView)this.findCachedView(ViewIds.Id.tv_desc3);
        // The count is joined with a fixed Chinese suffix by string concatenation, so a count of
        // 12 shows as "12次收听".
        textView.setText(item.getPlayCount() + "次收听");
        }

/**
 * The cache keeps each view it finds and never clears it, so the same child instances must stay in
 * place for this view's lifetime.
 */
public View findCachedView(int id){
        if(this.viewCache == null) {
        this.viewCache = new HashMap();
        }

        View viewInCache = (View)this.viewCache.get(id);
        if(viewInCache == null) {
        viewInCache = this.findViewById(id);
        this.viewCache.put(id, viewInCache);
        }

        return viewInCache;
        }
        }
