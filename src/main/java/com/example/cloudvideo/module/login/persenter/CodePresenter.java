/*
 * Bridges a code-verification screen and the code model. Each public request shows a progress
 * dialog with a message, then hands the parameters to the model with this presenter as the
 * listener. The model's success callbacks land here and are forwarded to the matching view method,
 * and the server's result string is dropped. The model is created in the constructor from the
 * context, so each presenter owns its own model instance.
 */
package com.example.cloudvideo.module.login.persenter;

import android.content.Context;

import com.example.cloudvideo.base.BasePresenter;
import com.example.cloudvideo.module.login.impl.CodeModelimpl;
import com.example.cloudvideo.module.login.iview.BaseCodeView;
import com.example.cloudvideo.module.login.model.ICodeModel;

import java.util.Map;

public class CodePresenter extends BasePresenter implements CodeModelimpl.CodeRequestCallBackListener {

    private BaseCodeView iCodeView;
    private ICodeModel iCodeModel;

    public CodePresenter(Context context, BaseCodeView iCodeView) {
        super(iCodeView);
        this.iCodeView = iCodeView;
        this.iCodeModel = new CodeModelimpl(context);
    }

    public void getCodeByServer(Map<String, String> params) {
        iCodeView.showProgressDialog("正在获取验证码,请稍后...");
        // Passing this as the listener routes the outcome back to onGetCodeSuccess.
        iCodeModel.getCodeByServer(params, this);
    }

    public void checkCodeByServer(Map<String, String> params) {
        iCodeView.showProgressDialog("正在提交信息,请稍后...");
        iCodeModel.checkCodeToServer(params, this);
    }

    public void getEmailCodeByServer(Map<String, String> params) {
        iCodeView.showProgressDialog("正在获取验证码,请稍后...");
        iCodeModel.getEmailCodeByServer(params, this);
    }

    public void checkEmailCodeByServer(Map<String, String> params) {
        iCodeView.showProgressDialog("正在提交信息,请稍后...");
        iCodeModel.checkEmailCodeToServer(params, this);
    }

    @Override
    public void onGetCodeSuccess(String result) {
        // The result string is ignored; the view only learns that the step succeeded.
        iCodeView.getCodeSuccess();
    }

    @Override
    public void onCheckCodeSuccess(String result) {
        iCodeView.checkCodeSuccess();
    }

    @Override
    public void onGetEmailCodeSuccess(String result) {
        iCodeView.getEmailCodeSuccess();
    }

    @Override
    public void onCheckEmailCodeSuccess(String result) {
        iCodeView.checkEmailCodeSuccess();
    }
}
