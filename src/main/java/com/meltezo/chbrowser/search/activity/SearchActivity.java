/*
 * Search screen where the user types a query, or arrives with a prefilled "url" extra. The action
 * button reads "search" while the box holds text and "cancel" while it is empty. A search from the
 * button or from the keyboard's search key hands the text to the presenter, which navigates to the
 * landing page, and then closes this screen. KeyboardHelper is attached while the views are set up
 * and detached in onDestroy. When it reports the keyboard hidden, focus moves off the box. A
 * subclass can swap the presenter through newPresenter.
 */
package com.meltezo.chbrowser.search.activity;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.meltezo.chbrowser.search.R;
import com.meltezo.chbrowser.search.contract.SearchContract;
import com.meltezo.chbrowser.search.keyboard.KeyboardHelper;
import com.meltezo.chbrowser.search.presenter.SearchPresenterImpl;
import com.meltezo.commonutil.CommonUtils;
import com.meltezo.a.activity.BaseActivity;
import com.meltezo.ui.mvp.BasePresenter;
import com.meltezo.widget.view.ClearableEditText;

@Route(path = "/search/SearchActivity")
public class SearchActivity extends BaseActivity implements View.OnClickListener, SearchContract.View {

    private TextView searchButton;
    private ClearableEditText searchEditText;
    /**
     * Root container that takes focus when the keyboard hides, so the edit box can give its focus
     * up.
     */
    private LinearLayout rootLayout;


    @Nullable
    @Override
    protected BasePresenter createPresenter() {
        // newPresenter supplies the presenter, so a subclass can override it to swap the presenter.
        return newPresenter();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void parseIntent(Intent intent) {

    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected void initViews() {
        rootLayout = (LinearLayout) findViewById(R.id.search_ll_root);
        searchButton = (TextView) findViewById(R.id.search_tv_search);
        searchEditText = (ClearableEditText) findViewById(R.id.search_et);
        searchButton.setOnClickListener(this);
        setupSearchBox();
        // This runs after setupSearchBox, so the text watcher sees this setText and relabels the
        // button. A null or empty "url" extra leaves the box untouched.
        String url = getIntent().getStringExtra("url");
        if (!CommonUtils.isEmpty(url)) {
            searchEditText.setText(url);
        }
    }

    private void setupSearchBox() {
        // Selecting everything on focus lets one keystroke replace a prefilled address.
        searchEditText.setSelectAllOnFocus(true);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the box rather than s, though both hold the same text. Empty text turns
                // the button into a cancel action, which matches the branch onClick takes.
                if (!CommonUtils.isEmpty(searchEditText.getText().toString())) {
                    //有内容，显示搜索
                    searchButton.setText("搜索");
                } else {
                    //无内容，显示取消
                    searchButton.setText("取消");
                }
            }
        });
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action submits, and only when there is text. Returning false
                // leaves the key event to the default handling as well.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!CommonUtils.isEmpty(searchEditText.getText().toString())) {
                        submitSearch();
                    }
                }
                return false;
            }
        });
        KeyboardHelper.getInstance().attach(this, new KeyboardHelper.KeyboardListener() {
            @Override
            public void onKeyboardShown(int height) {

            }

            @Override
            public void onKeyboardHidden(int height) {
                // Once the keyboard is gone, focus moves from the box to the root layout.
                rootLayout.requestFocus();
                searchEditText.clearFocus();
            }
        });
    }

    private void submitSearch() {
        // getPresenter is cast to SearchContract.Presenter, so newPresenter must return a non-null
        // instance. finish runs right after search starts the navigation, so this screen closes as
        // the landing page opens.
        String key = searchEditText.getText().toString();
        ((SearchContract.Presenter) getPresenter()).search(key);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Detach before super so the shared helper drops this screen's layout listener and the
        // callback that refers to its views.
        KeyboardHelper.getInstance().detach(this);
        super.onDestroy();
    }

    @Nullable
    protected SearchContract.Presenter newPresenter() {
        return new SearchPresenterImpl();
    }

    @Override
    public void onClick(View v) {
        // Same emptiness test as the text watcher, so the shown label matches what a tap does.
        // With no text, the keyboard is hidden before the screen closes.
        if (v.getId() == R.id.search_tv_search) {
            if (!CommonUtils.isEmpty(searchEditText.getText().toString())) {
                submitSearch();
            } else {
                KeyboardHelper.getInstance().hideKeyboard(this);
                finish();
            }
        }
    }
}
