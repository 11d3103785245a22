// Replaces xUtils' com.lidroid.xutils.http.client.HttpRequest (real work): only its HttpMethod enum is used.
package com.lidroid.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        GET, POST
    }
}
