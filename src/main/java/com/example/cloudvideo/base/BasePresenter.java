/*
 * Generic presenter that shows request failure messages on its view and closes the view's progress
 * dialog when a request completes.
 */
package com.example.cloudvideo.base;

public class BasePresenter<T extends BaseView> implements BaseRequestCallBackListener {
    private BaseView baseView;

    public BasePresenter(T view) {
        baseView = view;
    }

    @Override
    public void onFailure(String message) {
        baseView.showErrMess(message);
    }

    @Override
    public void onComplete() {
        baseView.canleProgressDialog();
    }
}
