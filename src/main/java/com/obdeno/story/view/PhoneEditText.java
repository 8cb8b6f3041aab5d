/*
 * EditText that logs key shortcuts and context-menu actions and replaces the system paste with a
 * phone-number paste. When the paste action arrives, onTextContextMenuItem hands it to
 * dealPhoneData instead of the default handler. Every other menu id goes to EditText as usual.
 */
package com.obdeno.story.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import com.obdeno.common.util.Logger;

public class PhoneEditText extends EditText {
    /**
     * Framework context-menu ids kept under local names; ID_PASTE is the one the switch checks.
     */
    static final int ID_REDO = android.R.id.redo;
    static final int ID_PASTE = android.R.id.paste;
    static final int ID_CUT = android.R.id.cut;
    static final int ID_REPLACE = android.R.id.replaceText;
    static final int ID_COPY = android.R.id.copy;
    static final int ID_SHARE = android.R.id.shareText;
    static final int ID_PASTE_AS_PLAIN_TEXT = android.R.id.pasteAsPlainText;
    static final int ID_SELECT_ALL = android.R.id.selectAll;
    static final int ID_UNDO = android.R.id.undo;


    public PhoneEditText(Context context) {
        super(context);
    }

    public PhoneEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhoneEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onKeyShortcut(int keyCode, KeyEvent event) {
        Logger.log("onKeyShortcut=");
        return super.onKeyShortcut(keyCode, event);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        Logger.log("onTextContextMenuItem=" + id);
        switch (id) {
            case ID_PASTE:
                dealPhoneData();
                // Returning false without calling super means the default paste never runs, so the
                // clipboard text is not inserted at the cursor. dealPhoneData replaces the whole
                // field instead.
                return false;
        }


        return super.onTextContextMenuItem(id);
    }


    // Pastes the clipboard text as a bare phone number (no +86, dashes or spaces)
    private void dealPhoneData() {
        ClipboardManager cm = (ClipboardManager) this.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = cm.getPrimaryClip();
        // An empty clipboard, a clip with no items, or a first item without text leaves the field
        // unchanged.
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return;
        }
        String phoneStr = clip.getItemAt(0).getText().toString();
        // Each replace removes every occurrence. For example, "+86 138-1234 5678" becomes "
        // 138-1234 5678", then " 1381234 5678", then "13812345678".
        phoneStr = phoneStr.replace("+86", "");
        phoneStr = phoneStr.replace("-", "");
        phoneStr = phoneStr.replace(" ", "");
        Logger.log("dealPhoneData=" + phoneStr);
        // Only the first clip item is used, and setText discards whatever the field held before.
        setText(phoneStr);
    }
}
