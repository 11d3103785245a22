/*
 * Requests the country list; results go to a listener given when the implementation is built.
 */
package com.example.cloudvideo.module.login.model;

import java.util.Map;

public interface ICountryModel {

    void getCountryListByServer(Map<String, String> params);

}
