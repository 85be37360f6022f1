/*
 * Callback for an update check: JSON text through setInfo, failures through setError.
 */
package com.evtevia.update;

/**
 * 接口回调
 */
public interface ICheckAgent {

    void setInfo(String json);

    void setError(UpdateError error);
}
