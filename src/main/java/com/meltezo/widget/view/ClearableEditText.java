/*
 * Adds a clear control to the end of an EditText. The constructor sizes the drawable from the text
 * size, and a text watcher calls updateClearControl after every change, so the control shows only
 * while the box holds text. onTouchEvent checks each finger-up against the control's area and
 * empties the box there, and the watcher then removes the control again.
 */
package com.meltezo.widget.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * An EditText with a clear control at its end, shown while it holds text; tapping it empties the
 * box.
 */
public class ClearableEditText extends AppCompatEditText {

    private Drawable clearDrawable;

    public ClearableEditText(Context context) {
        this(context, null);
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        clearDrawable = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        // Scales the control to the text: 32 px text gives a 48 px square. Setting bounds is
        // required because setCompoundDrawables, unlike its intrinsic-bounds form, draws drawables
        // with the bounds they already have.
        int size = (int) (getTextSize() * 1.5f);
        clearDrawable.setBounds(0, 0, size, size);
        updateClearControl();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearControl();
            }
        });
    }

    private void updateClearControl() {
        Drawable[] drawables = getCompoundDrawables();
        // Keeps the start, top and bottom drawables in place and swaps only the end slot.
        setCompoundDrawables(drawables[0], drawables[1], length() > 0 ? clearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A tap that ends on the clear control clears the text instead of moving the cursor.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - clearDrawable.getBounds().width()) {
            // The hit area is the control's width just left of the right padding: width 600,
            // padding 16 and a 48 px control accept x from 536 up. Returning true keeps the event
            // from the base class.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
