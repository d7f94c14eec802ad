/*
 * Builds a title-less dialog from the dialog_loading layout on a transparent window, so only the
 * layout itself shows. setMessage fills its loading_text view and hides that view when the message
 * is empty.
 */
package com.meltezo.widget.dialog.loading;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.meltezo.commonutil.CommonUtils;
import com.meltezo.widget.R;

/**
 * A spinner with an optional message, shown over the screen while something loads.
 */
public class LoadingDialog extends Dialog {

    private final TextView messageView;

    public LoadingDialog(Context context) {
        super(context);
        // Must run before setContentView, because a window rejects feature requests once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Looked up only after setContentView, since the view exists only once the layout is
        // inflated.
        messageView = (TextView) findViewById(R.id.loading_text);
    }

    /**
     * An empty message hides the text and leaves the spinner alone.
     */
    public void setMessage(String message) {
        messageView.setText(message);
        messageView.setVisibility(CommonUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }
}
