/*
 * Base activity that wires an MVP presenter, toolbar, loading dialog, swipe-to-go-back and
 * fragment back handling into one fixed startup sequence. onCreate wraps the window content in a
 * sliding pane, registers the activity in ActivityStack, creates and attaches the presenter,
 * inflates the layout, sets up the toolbar and then calls the subclass hooks parseIntent,
 * initViews and initData in that order. The presenter is started in onStart, stopped in onStop and
 * destroyed in onDestroy, and Rx streams bound through bindLifecycle end at DESTROY. Child
 * fragments report themselves through onFragmentVisible so that a back press can close their
 * loading dialog first.
 */
package com.meltezo.a.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.widget.SlidingPaneLayout;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import com.meltezo.base.R;
import com.meltezo.commonutil.ActivityStack;
import com.meltezo.commonutil.ReferenceHolder;
import com.meltezo.commonutil.log.Logger;
import com.meltezo.a.fragment.BaseFragment;
import com.meltezo.ui.mvp.BasePresenter;
import com.meltezo.ui.toolbar.ToolbarHelper;
import com.meltezo.ui.view.BaseView;
import com.meltezo.widget.dialog.loading.LoadingDialog;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.lang.reflect.Field;

public abstract class BaseActivity<P extends BasePresenter> extends com.trello.rxlifecycle2.components.support.RxAppCompatActivity
        implements
        SlidingPaneLayout.PanelSlideListener,
        BaseFragment.FragmentVisibleListener, BaseView {

    static {
        // Runs once when the class loads, so every subclass can use vector drawables referenced
        // from resources through AppCompat.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private ToolbarHelper toolbarHelper;
    private Toolbar toolbar;
    /**
     * Last fragment that reported itself started via onFragmentVisible; that fragment sets it back
     * to null when it is destroyed.
     */
    private BaseFragment fragment;
    /**
     * Created lazily by getDialog and dropped by hideLoading, so a later show builds a fresh
     * dialog.
     */
    LoadingDialog dialog;
    private P presenter;
    /**
     * Holds this activity from onCreate until onDestroy clears it.
     */
    private ReferenceHolder<BaseActivity> selfReference = new ReferenceHolder<>();

    /**
     * override in subclass to create the presenter; it is only created when none is set yet
     */
    @Nullable
    protected abstract P createPresenter();

    protected abstract void parseIntent(Intent intent);

    protected abstract void initData();

    @LayoutRes
    protected abstract int getLayoutId();

    protected abstract void initViews();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // setup sliding back
        setupSwipeBack();

        super.onCreate(savedInstanceState);
        selfReference.set(this);
        // Paired with the pop in onDestroy.
        ActivityStack.getInstance().push(this);

        // A presenter that is already set is kept. createPresenter may return null, in which case
        // start, stop and destroy are all skipped.
        if (presenter == null) {
            presenter = createPresenter();
        }
        if (presenter != null) {
            presenter.attachView(this);
        }

        // A layout id of 0 skips setContentView. Any inflation error is only printed, and startup
        // continues.
        try {
            if (getLayoutId() != 0) {
                setContentView(getLayoutId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs after setContentView because it looks up R.id.toolbar in the inflated layout.
        // parseIntent runs before initViews and initData, so both can use the parsed extras.
        initToolbar();
        parseIntent(getIntent());
        initViews();
        initData();
    }

    private void initToolbar() {
        if (isToolbarEnabled()) {
            // Returns null when the layout has no toolbar view; then no ToolbarHelper is created
            // and onDestroy has nothing to release.
            toolbar = findView(R.id.toolbar);
            if (toolbar != null) {
                // setup toolbar
                toolbarHelper = new ToolbarHelper(this);
                toolbarHelper.setupToolbar(isToolbarBackEnabled(), getToolbarTitle());
            }
        }
    }

    protected CharSequence getToolbarTitle() {
        return getTitle();
    }

    /**
     * Shows the back button whenever the toolbar is enabled, unless a subclass overrides this.
     */
    protected boolean isToolbarBackEnabled() {
        return isToolbarEnabled();
    }


    @Override
    protected void onStart() {
        super.onStart();
        if (getPresenter() != null) {
            getPresenter().start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (getPresenter() != null) {
            getPresenter().stop();
        }
    }

    /**
     * The result type is inferred from the caller's variable. A ClassCastException caught here is
     * logged and rethrown.
     */
    public <T extends View> T findView(int id) {
        T view;
        try {
            view = findViewById(id);
        } catch (ClassCastException e) {
            Logger.error("", "Could not cast View to concrete class.", e);
            throw e;
        }
        return view;
    }

    protected P getPresenter() {
        return presenter;
    }

    @Override
    public void hideLoading() {
        try {
            // Clearing the field after dismiss makes the next getDialog create a new
            // LoadingDialog. Any failure is only printed.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showLoading() {
        // Shows the dialog with an empty message.
        showLoadingMessage("");
    }

    public void showLoadingMessage(String message) {
        try {
            getDialog().setMessage(message);
            getDialog().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public LoadingDialog getDialog() {
        if (dialog == null) {
            dialog = new LoadingDialog(this);
        }
        return dialog;
    }

    @Override
    public void onBackPressed() {
        // A back press is consumed in priority order: the activity's loading dialog, then the
        // visible fragment's own dialog, then the activity finishes if the fragment back stack is
        // empty, otherwise the top entry is popped. Example: with one back-stack entry and no
        // dialog showing, the entry is popped and the activity stays open.
        if (dialog != null && dialog.isShowing()) {
            hideLoading();
        } else if (fragment != null && fragment.hideLoadingIfShowing()) {

        } else if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            super.onBackPressed();
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }

    public boolean isToolbarEnabled() {
        return true;
    }

    protected boolean isSwipeBackEnabled() {
        return true;
    }

    private void setupSwipeBack() {
        if (isSwipeBackEnabled()) {
            final SlidingPaneLayout layout = new SlidingPaneLayout(this);
            // private field, set through reflection
            try {
                // The field is private in SlidingPaneLayout, so it is set to 0 through reflection.
                // If the lookup fails, the error is printed and the default value stays.
                Field mOverhangSize = SlidingPaneLayout.class.getDeclaredField("mOverhangSize");
                mOverhangSize.setAccessible(true);
                mOverhangSize.set(layout, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }

            layout.setPanelSlideListener(this);
            // A transparent fade colour keeps the pane underneath from being dimmed while sliding.
            layout.setSliderFadeColor(getResources().getColor(android.R.color.transparent));
            // Create a custom view behind the layout
            View view = new View(this);
            view.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            layout.addView(view, 0);
            // Make the root view the slideable one
            ViewGroup decor = (ViewGroup) this.getWindow().getDecorView();
            ViewGroup decorChild = (ViewGroup) decor.getChildAt(0);
            // A white background on the content keeps the transparent pane behind it from showing
            // through the page.
            decorChild.setBackgroundColor(getResources().getColor(android.R.color.white));
            decor.removeView(decorChild);
            decor.addView(layout);
            // Make the sliding layout contain the root view
            layout.addView(decorChild, 1);
        }
    }

    @Override
    public void onPanelClosed(View panel) {
    }

    @Override
    public void onPanelOpened(View panel) {
        // Sliding the pane fully open closes the activity. The exit animation slides it out to the
        // right, with no enter animation for the screen underneath.
        finish();
        overridePendingTransition(0, R.anim.slide_out_right);
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {
    }

    @Override
    public void onFragmentVisible(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public <F> LifecycleTransformer<F> bindLifecycle() {
        // Streams composed with this transformer are disposed when the activity reaches DESTROY.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The presenter is destroyed after super.onDestroy. A presenter that createPresenter
        // returned as null is skipped.
        if (getPresenter() != null) {
            getPresenter().destroy();
        }
        if (toolbarHelper != null) {
            toolbarHelper.release();
        }
        // Clearing the self reference and popping from ActivityStack undo the set and push done in
        // onCreate.
        selfReference.clear();
        ActivityStack.getInstance().pop(this);
    }
}
