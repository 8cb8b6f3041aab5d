/*
 * Text that is typed, pasted or set passes EMOJI_FILTER, which rebuilds it without the listed code
 * points. setEtCoustomLength adds a length cap that runs after that filter. A TextWatcher added
 * once in init reports each change to the single registered listener, so the listener only ever
 * sees filtered text.
 */
package com.obdeno.common.views;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An EditText that drops emoji from what is typed or pasted, can cap its length
 * (setEtCoustomLength), and tells one TextChildChangeListener after each change.
 */
public class ContainsEmojiEditText extends AppCompatEditText {

    /** Told after each change of the text; onTextCleared also when the text became empty. */
    public interface TextChildChangeListener {
        /**
         * Called before afterTextChanged when the change left the text empty.
         */
        void onTextCleared();

        void afterTextChanged(Editable s);
    }

    /**
     * Returns null, which keeps the source unchanged, when the source holds no emoji. Otherwise it
     * returns a plain StringBuilder without them, so spans on that source are dropped. For
     * example, "a", then an emoji, then "b": at the emoji, kept becomes "a", then "b" is appended,
     * giving "ab".
     */
    private static final InputFilter EMOJI_FILTER = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            StringBuilder kept = null;
            int i = start;
            while (i < end) {
                // Walks by code point, so a surrogate pair is tested and copied as one unit of two
                // chars.
                int codePoint = Character.codePointAt(source, i);
                int count = Character.charCount(codePoint);
                if (isEmoji(codePoint)) {
                    if (kept == null) {
                        kept = new StringBuilder(source.subSequence(start, i));
                    }
                } else if (kept != null) {
                    kept.append(source, i, i + count);
                }
                i += count;
            }
            return kept;
        }
    };

    /**
     * Stays -1 until setEtCoustomLength is called. Only the getter reads it; the cap itself lives
     * in the LengthFilter.
     */
    private int etCoustomLength = -1;
    private TextChildChangeListener textChildChangeListener;

    public ContainsEmojiEditText(Context context) {
        super(context);
        init();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Replaces the whole filter array, so any filter set before, such as a length limit from
        // the layout, no longer applies. A cap has to come from setEtCoustomLength.
        setFilters(new InputFilter[]{EMOJI_FILTER});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (textChildChangeListener == null) {
                    return;
                }
                if (s.length() == 0) {
                    textChildChangeListener.onTextCleared();
                }
                textChildChangeListener.afterTextChanged(s);
            }
        });
    }

    static boolean isEmoji(int codePoint) {
        // ASCII letters, digits and punctuation lie outside every range here, so they always pass.
        return (codePoint >= 0x1F000 && codePoint <= 0x1FFFF)
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF)
                || codePoint == 0x200D || codePoint == 0xFE0F || codePoint == 0x20E3;
    }

    public int getEtCoustomLength() {
        return etCoustomLength;
    }

    /** Caps the text at length characters (emoji stay filtered). */
    public void setEtCoustomLength(int length) {
        etCoustomLength = length;
        // Filters run in array order, so the cap counts the chars left after emoji removal. Each
        // call replaces the previous cap.
        setFilters(new InputFilter[]{EMOJI_FILTER, new InputFilter.LengthFilter(length)});
    }

    public void setTextChildChangeListener(TextChildChangeListener listener) {
        textChildChangeListener = listener;
    }
}
