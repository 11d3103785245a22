/*
 * Callbacks for a request: failure with a message, and completion.
 */
package com.example.cloudvideo.base;

public interface BaseRequestCallBackListener {
    void onFailure(String message);
    void onComplete();
}
