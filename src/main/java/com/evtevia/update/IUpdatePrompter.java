/*
 * Presents an update through the IUpdateAgent it receives, which offers info, update and ignore.
 */
package com.evtevia.update;

/**
 * 接口
 */
public interface IUpdatePrompter {

    void prompt(IUpdateAgent agent);
}
