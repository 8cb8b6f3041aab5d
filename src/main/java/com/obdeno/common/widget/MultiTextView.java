/*
 * Shows several text pieces as one block, each on its own line with its own color and pixel size.
 * setMultiText first joins the pieces with newlines. It then walks the same items again to place a
 * color span and a size span over each piece's range.
 */
package com.obdeno.common.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

public class MultiTextView extends TextView {

  public MultiTextView(Context context) {
    super(context);
  }

  public MultiTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public MultiTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public void setMultiText(TextSpanItem... items) {
    StringBuilder builder = new StringBuilder();
    for (TextSpanItem item : items) {
      // Null or empty items are skipped both here and in the span loop, which keeps the offsets of
      // the two loops aligned.
      if (item != null && !TextUtils.isEmpty(item.text)) {
        if (builder.length() > 0) {
          builder.append('\n');
        }
        builder.append(item.text);
      }
    }
    SpannableString multiSpan = new SpannableString(builder);
    int start = 0;
    int end = 0;
    for (TextSpanItem item : items) {
      if (item != null && !TextUtils.isEmpty(item.text)) {
        // For "ab" then "cde" the text is "ab\ncde". The first spans cover 0 to 2, start then
        // moves past the newline to 3, and the second spans cover 3 to 6.
        end = start + item.text.length();
        ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(item.textColor);
        // The false argument means textSize is taken as pixels, not dips.
        AbsoluteSizeSpan absoluteSpan = new AbsoluteSizeSpan(item.textSize, false);
        multiSpan.setSpan(foregroundSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        multiSpan.setSpan(absoluteSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        start = end + 1;
      }
    }
    setText(multiSpan);
  }
}
