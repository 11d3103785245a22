/*
 * Keeps the user's row in the local LitePal database and sends the login, register and password
 * requests to the server. Local methods are synchronous and return their result, while server
 * methods report through the LoginRequestCallBackListener given at construction. Rows are looked
 * up by the userId column, and updates and reads use only the first matching row. Register and
 * phone-style password replies are parsed into UesrInfoBean, with a null parse turned into
 * onFailure. The other replies reach the listener as raw text.
 */
package com.example.cloudvideo.module.login.impl;

import android.content.Context;

import com.example.cloudvideo.base.BaseRequestCallBackListener;
import com.example.cloudvideo.bean.UesrInfoBean;
import com.example.cloudvideo.db.UserInfoDB;
import com.example.cloudvideo.module.login.model.IUserModel;
import com.example.cloudvideo.network.BaseRequestCallBack;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.GsonUtil;

import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class UserModelimpl implements IUserModel {

    private Context context;
    /**
     * Holds the result of the latest lookup. updateUserInfo and getUserInfo overwrite it on each
     * call, so it is shared scratch state rather than a cache.
     */
    private List<UserInfoDB> userInfoDBList;
    private LoginRequestCallBackListener loginRequestCallBackListener;
    public UserModelimpl(Context context,LoginRequestCallBackListener loginRequestCallBackListener) {
        this.context = context;
        this.loginRequestCallBackListener=loginRequestCallBackListener;
    }
    /**
     * Fills userId from the numeric id when userId is null or empty, then stores the row through
     * LitePal and returns save()'s success flag. For example, a row with id 7 and no userId is
     * saved with userId "7".
     */
    @Override
    public boolean saveUserInfo(UserInfoDB userInfoDB) {

        // The register paths build the row with only userId set (its numeric id is still 0), so
        // userId is filled from the id only when it is missing.
        if (userInfoDB.getUserId() == null || userInfoDB.getUserId().isEmpty()) {
            userInfoDB.setUserId(userInfoDB.getId() + "");
        }
        return userInfoDB.save();
    }

    /**
     * Finds the first row whose userId matches and overwrites it by that row's id with the fields
     * of userInfoDB. Returns true only when at least one row changed, so both a missing user and a
     * zero-row update give false.
     */
    @Override
    public boolean updateUserInfo(UserInfoDB userInfoDB) {
        userInfoDBList = DataSupport.where("userId=?", userInfoDB.getUserId()).find(UserInfoDB.class);

        if (userInfoDBList != null && userInfoDBList.size() > 0) {
            // Updating by the found row's id, not by userInfoDB's own id, lets a freshly built
            // object with no id overwrite the stored row.
            int rows=userInfoDB.update(userInfoDBList.get(0).getId());
            if (rows>0){
                return true;
            }
        }
        return  false;
    }

    /**
     * Returns the first row stored under userId, or null when there is none, so callers must
     * handle null.
     */
    @Override
    public UserInfoDB getUserInfo(String userId) {

        userInfoDBList = DataSupport.where("userId=?", userId).find(UserInfoDB.class);

        if (userInfoDBList != null && userInfoDBList.size() > 0) {

            return userInfoDBList.get(0);
        }

        return null;
    }

    @Override
    public void loginServer(Map<String, String> parmas) {
        // The login reply is handed on unparsed to onLoginSuccess.
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoapp.example/twitter/v11/service/pub/vip/login", parmas, new BaseRequestCallBack() {

            @Override
            public void onSuccess(String resultMsg) {
                loginRequestCallBackListener.onLoginSuccess(resultMsg);
            }

            @Override
            public void onFailure(String errorMsg) {
                loginRequestCallBackListener.onFailure(errorMsg);
            }

            @Override
            public void onComplete() {
                loginRequestCallBackListener.onComplete();
            }
        });
    }

    @Override
    public void registerToServer(Map<String, String> parmas) {

        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoapp.example/twitter/v11/service/pub/vip/register", parmas, new BaseRequestCallBack() {

            @Override
            public void onSuccess(String resultMsg) {
                // Register replies are parsed here. A null parse becomes onFailure with a fixed
                // request-failed message, so registerSuccesss only sees a non-null bean.
                UesrInfoBean uesrInfoBean=GsonUtil.jsonToBean(resultMsg,UesrInfoBean.class);
                if (uesrInfoBean!=null){
                    loginRequestCallBackListener.registerSuccesss(uesrInfoBean);
                }else {
                    loginRequestCallBackListener.onFailure("请求失败");
                }

            }

            @Override
            public void onFailure(String errorMsg) {
                loginRequestCallBackListener.onFailure(errorMsg);
            }

            @Override
            public void onComplete() {
                loginRequestCallBackListener.onComplete();
            }
        });
    }

    @Override
    public void emailRegisterToServer(Map<String, String> parmas) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoapp.example/twitter/v11/service/pub/vip/emailRegister", parmas, new BaseRequestCallBack() {

            @Override
            public void onSuccess(String resultMsg) {
                UesrInfoBean uesrInfoBean=GsonUtil.jsonToBean(resultMsg,UesrInfoBean.class);
                if (uesrInfoBean!=null){
                    loginRequestCallBackListener.emailRegisterSuccesss(uesrInfoBean);
                }else {
                    loginRequestCallBackListener.onFailure("请求失败");
                }

            }

            @Override
            public void onFailure(String errorMsg) {
                loginRequestCallBackListener.onFailure(errorMsg);
            }

            @Override
            public void onComplete() {
                loginRequestCallBackListener.onComplete();
            }
        });
    }

    @Override
    public void findPassWordByServer(Map<String, String> parmas) {

        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoapp.example/twitter/v11/service/pub/vip/updatepassword", parmas, new BaseRequestCallBack() {

            @Override
            public void onSuccess(String resultMsg) {

                // Follows the same parse-or-fail rule as the register paths, reported through
                // findPassWordSuccess.
                UesrInfoBean uesrInfoBean=GsonUtil.jsonToBean(resultMsg,UesrInfoBean.class);
                if (uesrInfoBean!=null){
                    loginRequestCallBackListener.findPassWordSuccess(uesrInfoBean);
                }else {
                    loginRequestCallBackListener.onFailure("请求失败");
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                loginRequestCallBackListener.onFailure(errorMsg);
            }

            @Override
            public void onComplete() {
                loginRequestCallBackListener.onComplete();
            }
        });
    }

    @Override
    public void emailFindPassWordByServer(Map<String, String> parmas) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoapp.example/twitter/v11/service/pub/vip/emailFindPwd", parmas, new BaseRequestCallBack() {

            @Override
            public void onSuccess(String resultMsg) {
                // Unlike findPassWordByServer, this reply is passed on as raw text.
                loginRequestCallBackListener.emailFindPassWordSuccess(resultMsg);
            }

            @Override
            public void onFailure(String errorMsg) {
                loginRequestCallBackListener.onFailure(errorMsg);
            }

            @Override
            public void onComplete() {
                loginRequestCallBackListener.onComplete();
            }
        });
    }

    @Override
    public void updatePassWordByServer(Map<String, String> parmas) {

        // The reply is passed on as raw text to updatePassWordSuccess.
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoapp.example/twitter/v11/service/user/vip/updatePassword", parmas, new BaseRequestCallBack() {

            @Override
            public void onSuccess(String resultMsg) {
                loginRequestCallBackListener.updatePassWordSuccess(resultMsg);

            }

            @Override
            public void onFailure(String errorMsg) {
                loginRequestCallBackListener.onFailure(errorMsg);
            }

            @Override
            public void onComplete() {
                loginRequestCallBackListener.onComplete();
            }
        });
    }


    /**
     * Each server request has its own success method. The bean-typed ones receive only non-null
     * parsed replies, and the String ones get the raw reply. Failures and completion of every
     * request share onFailure and onComplete from the base listener.
     */
    public interface LoginRequestCallBackListener extends BaseRequestCallBackListener {

        //登录成功回调方法
        void onLoginSuccess(String resultMsg);

        //注册成功回调方法
        void registerSuccesss(UesrInfoBean uesrInfoBean);

        //邮箱注册成功回调方法

        void emailRegisterSuccesss(UesrInfoBean uesrInfoBean);

        /**
         * Receives the parsed reply of findPassWordByServer.
         */
        void findPassWordSuccess(UesrInfoBean uesrInfoBean);

        void emailFindPassWordSuccess(String str);

        void updatePassWordSuccess(String str);
    }

}
