/*
 * Lets its holder read the UpdateInfo and then choose update or ignore.
 */
package com.evtevia.update;

/**
 * 接口
 */
public interface IUpdateAgent {

    UpdateInfo getInfo();

    void update();

    void ignore();
}
