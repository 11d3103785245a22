/*
 * Sends requests to the app's server. Each of the three send methods adds the same device,
 * network, location and login fields to the caller's map, turns it into JSON with nulls kept,
 * encrypts it with AesUtil and sends it as a single "data" parameter through one shared xUtils
 * HttpUtils, reporting back through the caller's RequestCallBack. A separate post method writes a
 * multipart/form-data request by hand over a raw socket and returns success as a boolean. Callers
 * get the single instance from getInitialize, which also builds the shared HttpUtils. The instance
 * fields are scratch values that every call overwrites.
 */
package com.example.cloudvideo.network;

import android.content.Context;
import android.text.TextUtils;

import com.example.cloudvideo.CloudVideoApplication;
import com.example.cloudvideo.util.DeviceUtils;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class NetWorkUtil {

	/**
	 * Shared by every request; it is created only inside getInitialize, so calling the send
	 * methods on an instance built any other way would find it null.
	 */
	private static volatile HttpUtils httpUtils;
	/**
	 * This field and the ones below are reassigned on every send call, so they only ever hold the
	 * values of the most recent request.
	 */
	private RequestParams requestParams;
	private String dataString;

	private Gson gson;

	private String userId;

	private StringBuilder stringBuilder;

	private static volatile NetWorkUtil netWorkUtil;

	/**
	 * Double-checked locking on the class, with both fields volatile; if either field is null,
	 * both are rebuilt together.
	 */
	public static NetWorkUtil getInitialize() {
		if (httpUtils == null || netWorkUtil == null) {
			synchronized (NetWorkUtil.class) {
				if (httpUtils == null || netWorkUtil == null) {
					// The timeouts are in milliseconds, so 30 * 1000 is 30 seconds.
					httpUtils = new HttpUtils(30 * 1000);
					// A cache expiry of 0 means no cached HTTP response is reused, so every call
					// goes to the server.
					httpUtils.configCurrentHttpCacheExpiry(0);
					httpUtils.configTimeout(30 * 1000);
					netWorkUtil = new NetWorkUtil();
				}
			}
		}
		return netWorkUtil;
	}

	/**
	 * 通过Socket以multipart/form-data方式提交文本参数和文件
	 * 
	 * @param path
	 * @throws Exception
	 */

	public boolean post(String path, Map<String, String> params,
			FormFile[] files) throws Exception {
		// The boundary is used in the Content-Type header, before every part and in the closing
		// line, so it must not occur inside any parameter value or file content.
		final String BOUNDARY = "---------------------------7da2137580612";
		// 数据分隔线
		final String endline = "--" + BOUNDARY + "--\r\n";

		// The first pass only measures the body, because Content-Length has to be written in the
		// headers before any part is sent.
		int fileDataLength = 0;
		for (FormFile uploadFile : files) {
			StringBuilder fileExplain = new StringBuilder();
			fileExplain.append("--");
			fileExplain.append(BOUNDARY);
			fileExplain.append("\r\n");
			fileExplain.append("Content-Disposition: form-data;name=\""
					+ uploadFile.getParameterName() + "\";filename=\""
					+ uploadFile.getFilname() + "\"\r\n");
			fileExplain
					.append("Content-Type: " + uploadFile.getContentType()
							+ "\r\n\r\n");
			// This extra CRLF is never written with the part header; it stands for the CRLF
			// written after each file's data further down, so the counted length matches the bytes
			// sent.
			fileExplain.append("\r\n");
			fileDataLength += fileExplain.toString().getBytes().length;
			// A stream-backed file is counted by getFile().length(), so its stream must deliver
			// exactly that many bytes. Example: a 150-byte part header plus 2048 bytes of file
			// data adds 2198 to the total.
			if (uploadFile.getInStream() != null) {
				fileDataLength += uploadFile.getFile().length();
			} else {
				fileDataLength += uploadFile.getData().length;
			}
		}
		// The text parts are built once and reused for both the length count and the write, so
		// both use the same bytes in the platform's default charset.
		StringBuilder textEntity = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {// 构造文本类型参数的实体数据
			textEntity.append("--");
			textEntity.append(BOUNDARY);
			textEntity.append("\r\n");
			textEntity.append("Content-Disposition: form-data; name=\""
					+ entry.getKey() + "\"\r\n\r\n");
			textEntity.append(entry.getValue());
			textEntity.append("\r\n");
		}
		// 计算传输给服务器的实体数据总长度
		int dataLength = textEntity.toString().getBytes().length
				+ fileDataLength + endline.getBytes().length;

		URL url = new URL(path);
		// A URL with no explicit port goes to port 80; the URL scheme is not checked.
		int port = url.getPort() == -1 ? 80 : url.getPort();
		Socket socket = new Socket(InetAddress.getByName(url.getHost()), port);
		OutputStream outStream = socket.getOutputStream();

		// 下面完成HTTP请求头的发送
		String requestmethod = "POST " + url.getPath() + " HTTP/1.1\r\n";
		// Only url.getPath() goes into the request line, so any query string in path is not sent.
		outStream.write(requestmethod.getBytes());
		String accept = "Accept: image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*\r\n";
		outStream.write(accept.getBytes());
		String language = "Accept-Language: zh-CN\r\n";
		outStream.write(language.getBytes());
		String contenttype = "Content-Type: multipart/form-data; boundary="
				+ BOUNDARY + "\r\n";
		outStream.write(contenttype.getBytes());
		String contentlength = "Content-Length: " + dataLength + "\r\n";
		outStream.write(contentlength.getBytes());
		String alive = "Connection: Keep-Alive\r\n";
		outStream.write(alive.getBytes());
		// The Host header always carries the port, even when it is the default 80.
		String host = "Host: " + url.getHost() + ":" + port + "\r\n";
		outStream.write(host.getBytes());
		// 请求头之后写一个分隔行
		outStream.write("\r\n".getBytes());
		// 把所有文本类型的实体数据发送出来
		outStream.write(textEntity.toString().getBytes());
		// 把所有文件类型的实体数据发送出来

		for (FormFile uploadFile : files) {
			StringBuilder fileEntity = new StringBuilder();
			fileEntity.append("--");
			fileEntity.append(BOUNDARY);
			fileEntity.append("\r\n");
			fileEntity.append("Content-Disposition: form-data;name=\""
					+ uploadFile.getParameterName() + "\";filename=\""
					+ uploadFile.getFilname() + "\"\r\n");
			fileEntity.append("Content-Type: " + uploadFile.getContentType()
					+ "\r\n\r\n");
			outStream.write(fileEntity.toString().getBytes());
			if (uploadFile.getInStream() != null) {
				byte[] buffer = new byte[1024];
				int len = 0;
				// Copies the stream in 1024-byte chunks until read returns -1, then closes the
				// stream.
				while ((len = uploadFile.getInStream().read(buffer, 0, 1024)) != -1) {
					outStream.write(buffer, 0, len);
				}
				uploadFile.getInStream().close();
			} else {
				outStream.write(uploadFile.getData(), 0,
						uploadFile.getData().length);
			}
			outStream.write("\r\n".getBytes());
		}
		// 下面发送数据结束标志，表示数据已经结束
		outStream.write(endline.getBytes());

		// Only the status line of the response is read; headers and body are ignored.
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				socket.getInputStream()));
		// Any status line containing "200" counts as success. If the server closes without sending
		// a line, readLine returns null and the call throws.
		if (reader.readLine().indexOf("200") == -1) {// 读取web服务器返回的数据，判断请求码是否为200，如果不是200，代表请求失败
			outStream.flush();
			outStream.close();
			reader.close();
			socket.close();
			return false;
		} else {
			outStream.flush();
			outStream.close();
			reader.close();
			socket.close();
			return true;
		}
	}

	/**
	 * Adds the common fields straight into the caller's map, so after the call the map holds them
	 * too.
	 */
	public void sendPostRequest(Context context, String url,
			Map<String, String> map, RequestCallBack<String> requestCallBack) {

		// A status of 0 fails at once through the callback, and the map is left unchanged.
		if (Utils.getNetWorkStatus(context.getApplicationContext()) == 0) {
			HttpException httpE = new HttpException();
			requestCallBack.onFailure(httpE, "无网络链接!");
		} else {
			requestParams = new RequestParams("UTF-8");
			map.put("platform", "android");
			map.put("deviceModel", DeviceUtils.getManufacturer());
			map.put("deviceVersion", DeviceUtils.getDeviceModel());
			map.put("phoneVersion", DeviceUtils.getSystemVersion());
			map.put("channelCode",
					Utils.getChannel(context.getApplicationContext()));
			// 2 is reported as mobile data and 1 as WIFI; any other non-zero status leaves
			// "network" out.
			if (2 == Utils.getNetWorkStatus(context
					.getApplicationContext())) {
				map.put("network", "2G/3G/4G");
			} else if (1 == Utils.getNetWorkStatus(context
					.getApplicationContext())) {
				map.put("network", "WIFI");
			}
			if (DeviceUtils.getSimOperatorInfo(context
					.getApplicationContext()) != null) {
				map.put("isp",
						DeviceUtils.getSimOperatorInfo(context
								.getApplicationContext()));
			}

			// The location fields are sent only when CloudVideoApplication has already set them.
			if (CloudVideoApplication.lontitude != null) {
				map.put("longitude", CloudVideoApplication.lontitude);
			}
			if (CloudVideoApplication.latitude != null) {
				map.put("latitude", CloudVideoApplication.latitude);
			}
			if (CloudVideoApplication.address != null) {
				map.put("location", CloudVideoApplication.address);
			}
			map.put("appversion",
					Utils.getSofftVersion(context.getApplicationContext()));
			// Inserts "e" at index 9 of the device ID, for example "ABCDEFGHIJK" becomes
			// "ABCDEFGHIeJK". An ID shorter than 9 characters makes insert throw.
			stringBuilder = new StringBuilder(
					Utils.getDeviceId(context.getApplicationContext()));
			stringBuilder.insert(9, "e");
			map.put("uuid", stringBuilder.toString());
			userId = SPUtils.getInstance(context.getApplicationContext())
					.getData("LOGIN_USER", null);
			// A stored login user is added only when the caller gave no userId. A userId the
			// caller passed as empty is removed. A non-empty userId from the caller is kept.
			if (userId != null && !TextUtils.isEmpty(userId)
					&& !map.containsKey("userId")) {
				map.put("userId", userId);
			}else if(map.containsKey("userId") && TextUtils.isEmpty(map.get("userId"))){
				map.remove("userId");
			}

			try {
				// serializeNulls keeps null map values as JSON null, so {"isp":null} is sent
				// instead of the key being dropped.
				gson = new GsonBuilder().serializeNulls().create();
				dataString = gson.toJson(map);
				// The whole field map travels as one encrypted body parameter named "data".
				requestParams.addBodyParameter("data", AesUtil
						.encrypt("AES_KEY_16_BYTES",
								"AES_KEY_16_BYTES", dataString));
				// HttpUtils reports the result through requestCallBack rather than returning it
				// here.
				httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams,
						requestCallBack);
			} catch (Exception e) {
				e.printStackTrace();
				HttpException httpE = new HttpException();
				requestCallBack.onFailure(httpE, "数据加密失败!");
			}
		}
	}

	/**
	 * Same field handling as sendPostRequest, with files sent as extra body parameters next to the
	 * encrypted "data".
	 */
	public void sendPostParamsAndFilesRequest(Context context, String url,
			Map<String, String> map, Map<String, File> filesMap,
			RequestCallBack<String> requestCallBack) {

		if (Utils.getNetWorkStatus(context.getApplicationContext()) == 0) {
			HttpException httpE = new HttpException();
			requestCallBack.onFailure(httpE, "无网络链接!");
		} else {
			requestParams = new RequestParams("UTF-8");
			map.put("platform", "android");
			map.put("appversion",
					Utils.getSofftVersion(context.getApplicationContext()));
			map.put("deviceModel", DeviceUtils.getManufacturer());
			map.put("deviceVersion", DeviceUtils.getDeviceModel());
			map.put("phoneVersion", DeviceUtils.getSystemVersion());
			map.put("channelCode",
					Utils.getChannel(context.getApplicationContext()));
			if (2 == Utils.getNetWorkStatus(context
					.getApplicationContext())) {
				map.put("network", "2G/3G/4G");
			} else if (1 == Utils.getNetWorkStatus(context
					.getApplicationContext())) {
				map.put("network", "WIFI");
			}
			if (DeviceUtils.getSimOperatorInfo(context
					.getApplicationContext()) != null) {
				map.put("isp",
						DeviceUtils.getSimOperatorInfo(context
								.getApplicationContext()));
			}
			if (CloudVideoApplication.lontitude != null) {
				map.put("longitude", CloudVideoApplication.lontitude);
			}
			if (CloudVideoApplication.latitude != null) {
				map.put("latitude", CloudVideoApplication.latitude);
			}
			if (CloudVideoApplication.address != null) {
				map.put("location", CloudVideoApplication.address);
			}
			stringBuilder = new StringBuilder(
					Utils.getDeviceId(context.getApplicationContext()));
			stringBuilder.insert(9, "e");
			map.put("uuid", stringBuilder.toString());
			userId = SPUtils.getInstance(context.getApplicationContext())
					.getData("LOGIN_USER", null);
			if (userId != null && !TextUtils.isEmpty(userId)
					&& !map.containsKey("userId")) {
				map.put("userId", userId);
			}else if(map.containsKey("userId") && TextUtils.isEmpty(map.get("userId"))){
				map.remove("userId");
			}
			try {
				gson = new GsonBuilder().serializeNulls().create();
				dataString = gson.toJson(map);
				requestParams.addBodyParameter("data", AesUtil
						.encrypt("AES_KEY_16_BYTES",
								"AES_KEY_16_BYTES", dataString));
				// Each file goes under its map key; a null or missing file is skipped without
				// reporting anything.
				if (filesMap != null && filesMap.size() > 0) {
					for (String key : filesMap.keySet()) {
						File file = filesMap.get(key);
						if (file != null && file.exists()) {
							requestParams.addBodyParameter(key,
									filesMap.get(key));
						}
					}
				}
				httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams,
						requestCallBack);
			} catch (Exception e) {
				e.printStackTrace();
				HttpException httpE = new HttpException();
				requestCallBack.onFailure(httpE, "数据加密失败!");
			}
		}
	}

	/**
	 * Same fields and userId rule as the POST methods, but the encrypted payload goes in the URL
	 * query string.
	 */
	public void sendGetRequest(Context context, String url,
			Map<String, String> map, RequestCallBack<String> requestcallBack) {

		if (Utils.getNetWorkStatus(context.getApplicationContext()) == 0) {
			HttpException httpE = new HttpException();
			requestcallBack.onFailure(httpE, "无网络链接!");
		} else {
			map.put("platform", "android");
			map.put("appversion",
					Utils.getSofftVersion(context.getApplicationContext()));
			map.put("deviceModel", DeviceUtils.getManufacturer());
			map.put("deviceVersion", DeviceUtils.getDeviceModel());
			map.put("phoneVersion", DeviceUtils.getSystemVersion());
			map.put("channelCode",
					Utils.getChannel(context.getApplicationContext()));
			if (2 == Utils.getNetWorkStatus(context
					.getApplicationContext())) {
				map.put("network", "2G/3G/4G");
			} else if (1 == Utils.getNetWorkStatus(context
					.getApplicationContext())) {
				map.put("network", "WIFI");
			}
			if (DeviceUtils.getSimOperatorInfo(context
					.getApplicationContext()) != null) {
				map.put("isp",
						DeviceUtils.getSimOperatorInfo(context
								.getApplicationContext()));
			}

			if (CloudVideoApplication.lontitude != null) {
				map.put("longitude", CloudVideoApplication.lontitude);
			}
			if (CloudVideoApplication.latitude != null) {
				map.put("latitude", CloudVideoApplication.latitude);
			}
			if (CloudVideoApplication.address != null) {
				map.put("location", CloudVideoApplication.address);
			}
			stringBuilder = new StringBuilder(
					Utils.getDeviceId(context.getApplicationContext()));
			// This check skips only an empty device ID; insert at index 9 still needs at least 9
			// characters.
			if (stringBuilder.length() > 0) {
				stringBuilder.insert(9, "e");
				map.put("uuid", stringBuilder.toString());
			}
			userId = SPUtils.getInstance(context.getApplicationContext())
					.getData("LOGIN_USER", null);
			if (userId != null && !TextUtils.isEmpty(userId)
					&& !map.containsKey("userId")) {
				map.put("userId", userId);
			}else if(map.containsKey("userId") && TextUtils.isEmpty(map.get("userId"))){
				map.remove("userId");
			}
			try {
				gson = new GsonBuilder().serializeNulls().create();
				// Here requestParams is created inside the try, so a failure is still reported
				// through the callback.
				requestParams = new RequestParams("UTF-8");
				dataString = gson.toJson(map);
				// The encrypted string becomes the "data" query parameter of the GET URL.
				requestParams.addQueryStringParameter("data", AesUtil
						.encrypt("AES_KEY_16_BYTES",
								"AES_KEY_16_BYTES", dataString));

				httpUtils.send(HttpRequest.HttpMethod.GET, url, requestParams,
						requestcallBack);
			} catch (Exception e) {
				e.printStackTrace();
				HttpException httpE = new HttpException();
				requestcallBack.onFailure(httpE, "数据加密失败!");
			}
		}

	}

	/**
	 * Sends eventName as "name" to the event-log endpoint through sendPostRequest, so it gets the
	 * same common fields and encryption.
	 */
	public void getLogEvent(Context context, String eventName) {
		Map<String, String> logParams = new HashMap<String, String>();
		logParams.put("name", eventName);
		NetWorkUtil.getInitialize().sendPostRequest(
				context.getApplicationContext(),
				"http://api.videoapp.example/twitter/v11/service/pub/log/event", logParams,
				new BaseRequestCallBack() {

					// All three callbacks are empty, so the caller never learns whether the log
					// event arrived.
					@Override
					public void onSuccess(String result) {
					}

					@Override
					public void onFailure(String msg) {
					}

					@Override
					public void onComplete() {
					}

				});
	}
}
