/*
 * Hides the ShareSDK logo on the authorization page once it is created.
 */
package com.example.cloudvideo.module.share;

import cn.sharesdk.framework.authorize.AuthorizeAdapter;

public class ShareSDKAdapter extends AuthorizeAdapter {
	@Override
	public void onCreate() {
		hideShareSDKLogo();
	}
}
