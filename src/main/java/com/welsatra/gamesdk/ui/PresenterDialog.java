/*
 * Dialog base that creates its presenter in initViews and attaches itself as that presenter's
 * view. On dismiss it detaches the view first and then runs BaseDialog's dismiss. getPresenter
 * returns null until onCreate has run initViews.
 */
package com.welsatra.gamesdk.ui;

import android.content.Context;
import android.support.annotation.NonNull;

import com.welsatra.gamesdk.presenter.base.BasePresenter;
import com.welsatra.gamesdk.presenter.base.BaseView;

public abstract class PresenterDialog<P extends BasePresenter> extends BaseDialog implements BaseView {
    private P presenter;

    public PresenterDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // A subclass that overrides initViews must call super before it uses getPresenter, or the
        // presenter is still null.
        presenter = createPresenter();
        //添加约束
        presenter.attachView(this);
    }

    /**
     * 创建Presenter
     */
    protected abstract P createPresenter();

    public P getPresenter() {
        return presenter;
    }

    @Override
    public void dismiss() {
        // This check covers a dialog that is dismissed before onCreate has created its presenter.
        if (presenter != null){
            presenter.detachView();
        }
        super.dismiss();
    }

    @Override
    public void showToast(String content) {
        super.showToast(content);
    }

}
