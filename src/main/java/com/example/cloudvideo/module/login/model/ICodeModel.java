/*
 * Network contract for requesting and verifying phone and email codes; each call takes request
 * parameters and a listener whose callbacks receive the server's result string.
 */
package com.example.cloudvideo.module.login.model;

import com.example.cloudvideo.module.login.impl.CodeModelimpl;

import java.util.Map;

/**
 * 获取验证码
 */
public interface ICodeModel {

    void getCodeByServer(Map<String, String> params, CodeModelimpl.CodeRequestCallBackListener iCodeModel);

    void checkCodeToServer(Map<String, String> params, CodeModelimpl.CodeRequestCallBackListener iCodeModel);

    void getEmailCodeByServer(Map<String, String> params, CodeModelimpl.CodeRequestCallBackListener iCodeModel);

    void checkEmailCodeToServer(Map<String, String> params, CodeModelimpl.CodeRequestCallBackListener iCodeModel);
}
