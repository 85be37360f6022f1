/*
 * Single callback that receives an UpdateError when an update step fails.
 */
package com.evtevia.update;

/**
 * 接口监听的错误
 */
public interface OnFailureListener {

    void onFailure(UpdateError error);
}
