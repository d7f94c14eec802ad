/*
 * Watches an activity's window for the soft keyboard opening or closing and reports it to one
 * listener. attach stores the listener and adds a global layout listener to the decor view. Each
 * layout pass compares the visible window height with the last recorded one and reports a drop or
 * rise of more than 200 pixels. The single instance holds the listener, the observed decor view
 * and the baseline height, so the latest attach wins, and detach clears state only for the
 * activity it still observes. hideKeyboard does not touch that state.
 */
package com.meltezo.chbrowser.search.keyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

public class KeyboardHelper {
    private static KeyboardHelper instance;
    private KeyboardHelper() {

    }

    /**
     * Lazily creates the single instance. The second null check inside the lock stops two racing
     * first calls from creating two.
     */
    public static KeyboardHelper getInstance() {
        if (instance == null) {
            synchronized (KeyboardHelper.class) {
                if (instance == null) {
                    instance = new KeyboardHelper();
                }
            }
        }
        return instance;
    }

    /**
     * One listener at a time: a later attach replaces it, and detach clears it.
     */
    private KeyboardListener listener;

    /**
     * Each call registers another layout listener on that activity's decor view. rootView and
     * visibleHeight are shared state. The screen calls detach when it is destroyed.
     */
    public void attach(Activity activity, KeyboardListener keyboardListener) {
        listener = keyboardListener;
        observeKeyboard(activity);
    }

    /**
     * Removes the layout listener from the activity's decor view and lets go of it and of the
     * screen's listener, unless another screen has attached since.
     */
    public void detach(Activity activity) {
        if (rootView == activity.getWindow().getDecorView()) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            rootView = null;
            layoutListener = null;
            listener = null;
        }
    }
    /**
     * Last recorded visible height in pixels, where 0 means none recorded yet. detach leaves it
     * unchanged, so a later attach compares against the previous window's value.
     */
    int visibleHeight;
    private View rootView;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    public void hideKeyboard(Activity activity) {
        try {
            // Hides the keyboard for this window using the decor view's token. Any exception is
            // printed and swallowed.
            InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);//隐藏键盘
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface KeyboardListener {
        void onKeyboardShown(int height);

        void onKeyboardHidden(int height);
    }

    private void observeKeyboard(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        //获取当前窗口实际的可见区域
                        Rect r = new Rect();
                        rootView.getWindowVisibleDisplayFrame(r);
                        int height = r.height();
                        System.out.println("" + height);
                        // The first layout pass only records the baseline and reports nothing.
                        if (visibleHeight == 0) {
                            visibleHeight = height;
                            return;
                        }
                        if (visibleHeight == height) {
                            return;
                        }
                        // Example: with a baseline of 1800, the keyboard opens and the height
                        // becomes 1000, giving onKeyboardShown(800) and a new baseline of 1000.
                        // Closing back to 1800 gives onKeyboardHidden(800). A change of 200 or
                        // less, such as 1800 to 1700, reports nothing and keeps the baseline at
                        // 1800, so small steps add up until one report covers them.
                        if (visibleHeight - height > 200) {
                            if (listener != null) {
                                listener.onKeyboardShown(visibleHeight - height);
                            }
                            visibleHeight = height;
                            return;
                        }
                        if (height - visibleHeight > 200) {
                            if (listener != null) {
                                listener.onKeyboardHidden(height - visibleHeight);
                            }
                            visibleHeight = height;
                            return;
                        }
                    }
                });
    }
}
