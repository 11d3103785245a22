/*
 * Screen operations presenters use for progress dialogs and error messages.
 */
package com.example.cloudvideo.base;

public interface BaseView {
    void showProgressDialog(String message);

    void canleProgressDialog();

    void showErrMess(String Message);
}
