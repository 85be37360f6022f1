/*
 * Checks the given URL for an update and reports to the supplied ICheckAgent.
 */
package com.evtevia.update;

/**
 * 接口
 */
public interface IUpdateChecker {
    void check(ICheckAgent agent, String url);
}
