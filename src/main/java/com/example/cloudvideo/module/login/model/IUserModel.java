/*
 * Account operations: server requests for login, registration and password recovery or change,
 * plus local storage of user records looked up by user id string.
 */
package com.example.cloudvideo.module.login.model;

import com.example.cloudvideo.db.UserInfoDB;

import java.util.Map;

/**
 * 登录注册Model
 */
public interface IUserModel {

    void loginServer(Map<String, String> params);

    void registerToServer(Map<String, String> params);

    void emailRegisterToServer(Map<String, String> params);

    void emailFindPassWordByServer(Map<String, String> params);

    void findPassWordByServer(Map<String, String> params);

    void updatePassWordByServer(Map<String, String> params);

    boolean saveUserInfo(UserInfoDB seUser);

    boolean updateUserInfo(UserInfoDB seUser);

    /**
     * Callers treat a null result as no stored record and save instead of update.
     */
    UserInfoDB getUserInfo(String user);

}
