/*
 * A frame styled with the theme's action button style and item background, meant to act as a menu
 * item's view and show its hint in a short Toast on long press. The hint comes from the menuHint
 * attribute or from a MenuItem title through setMenuItem. The long-press listener is registered
 * only when showHint is true, and the attribute constructor defaults it to true. The one-argument
 * constructor leaves showHint false, so that view never shows a hint.
 */
package com.obdeno.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.obdeno.common.activity.R;

public class MenuItemActionView extends FrameLayout implements View.OnLongClickListener {

    private CharSequence hint;

    private boolean showHint;

    public MenuItemActionView(Context context) {
        super(context, null, R.attr.actionButtonStyle);
        init(context);
    }

    public MenuItemActionView(Context context, AttributeSet attrs) {
        super(context, attrs, R.attr.actionButtonStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MenuItemActionView);
        hint = typedArray.getString(R.styleable.MenuItemActionView_menuHint);
        showHint = typedArray.getBoolean(R.styleable.MenuItemActionView_showHint, true);
        typedArray.recycle();
        init(context);
    }

    @SuppressWarnings("deprecation")
    private void init(Context context) {
        setFocusable(true);

        // Lets the pressed and focused states of the children appear in this frame's background.
        setAddStatesFromChildren(true);
        TypedArray styled = context.obtainStyledAttributes(new int[] { R.attr.actionBarItemBackground });
        setBackgroundDrawable(styled.getDrawable(0));
        styled.recycle();
        if (showHint) {
            setOnLongClickListener(this);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        final Toast cheatSheet = Toast.makeText(getContext(), hint, Toast.LENGTH_SHORT);
        final int offset = getResources().getDimensionPixelSize(R.dimen.menu_item_toast_offset);
        // With TOP|RIGHT gravity the x offset counts from the right edge. For a parent 720 wide, a
        // left of 600 and a width of 96, x is 72, which puts the toast's right edge at 648, the
        // view's horizontal centre. The y offset is the view's bottom minus the configured toast
        // offset.
        cheatSheet.setGravity(Gravity.TOP | Gravity.RIGHT, ((ViewGroup) getParent()).getWidth() - getLeft() - (getWidth() / 2),
                getBottom() - offset);
        cheatSheet.show();
        // Returning true consumes the long press.
        return true;
    }

    public void setMenuItem(MenuItem item) {
        hint = item.getTitle();
    }
}
