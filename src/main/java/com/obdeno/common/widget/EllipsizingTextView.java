/*
 * A TextView that does its own multi-line truncation: outside text changes are saved as the full
 * text, and after a change of width, text or line limit the next onDraw cuts that text so it plus
 * '...' fits in maxLines. Listeners hear only when the truncated state flips.
 */
package com.obdeno.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class EllipsizingTextView extends TextView {
  private final List<EllipsizeListener> listeners = new ArrayList();
  /**
   * Untruncated text; ellipsize sets settingText around its own setText so the cut copy never
   * overwrites it.
   */
  private CharSequence fullText;
  private float spacingAdd;
  private float spacingMult = 1.0F;
  private boolean dirty;
  private boolean ellipsized;
  private boolean settingText;
  private int maxLinesValue;
  private boolean maxLinesSet;

  public EllipsizingTextView(Context context) {
    super(context);
  }

  public EllipsizingTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public EllipsizingTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  private Layout createLayout(CharSequence text) {
    return new StaticLayout(text, getPaint(), getWidth() - getPaddingLeft() - getPaddingRight(), Layout.Alignment.ALIGN_NORMAL, this.spacingMult, this.spacingAdd, false);
  }

  private void ellipsize() {
    int maxLines = getMaxLines();
    CharSequence workingText = this.fullText;
    Layout layout;
    boolean nowEllipsized;
    if (maxLines != -1 && (layout = createLayout(workingText)).getLineCount() > maxLines) {
      CharSequence cut = this.fullText.subSequence(0, layout.getLineEnd(maxLines - 1));
      // drop characters until the text plus "..." fits into maxLines
      while (createLayout(cut + "...").getLineCount() > maxLines) {
        cut = cut.subSequence(0, cut.length() - 1);
      }
      workingText = cut + "...";
      nowEllipsized = true;
    } else {
      nowEllipsized = false;
    }
    if (!workingText.equals(getText())) {
      this.settingText = true;
      try {
        setText(workingText);
      } finally {
        this.settingText = false;
      }
    }
    this.dirty = false;
    if (nowEllipsized != this.ellipsized) {
      this.ellipsized = nowEllipsized;
      for (EllipsizeListener listener : this.listeners) {
        listener.ellipsizeStateChanged(nowEllipsized);
      }
    }
  }

  public int getMaxLines() {
    return this.maxLinesSet ? this.maxLinesValue : -1;
  }

  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // Only a width change moves line breaks, so height-only changes skip the rebuild.
    if (w != oldw) {
      this.dirty = true;
    }
  }

  protected void onDraw(Canvas canvas) {
    if (this.dirty) {
      // Goes to the superclass because this class's setEllipsize ignores calls; the built-in
      // ellipsis is switched off so only the manual cut shortens the text.
      super.setEllipsize(null);
      ellipsize();
    }
    super.onDraw(canvas);
  }

  protected void onTextChanged(CharSequence text, int start, int before, int after) {
    super.onTextChanged(text, start, before, after);
    if (this.settingText) {
      return;
    }
    this.fullText = text;
    this.dirty = true;
  }

  public void setEllipsize(TextUtils.TruncateAt where) {
  }

  /**
   * Kept so createLayout counts lines with the same spacing the view draws with.
   */
  public void setLineSpacing(float add, float mult) {
    this.spacingAdd = add;
    this.spacingMult = mult;
    super.setLineSpacing(add, mult);
  }

  public void setMaxLines(int maxLines) {
    super.setMaxLines(maxLines);
    this.maxLinesValue = maxLines;
    this.maxLinesSet = true;
    this.dirty = true;
  }
}
