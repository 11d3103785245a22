// Replaces xUtils' com.lidroid.xutils.http.ResponseInfo (real work): the successful reply's body.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
