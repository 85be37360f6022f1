/*
 * Turns a JSON string into UpdateInfo; a failure surfaces as a thrown Exception.
 */
package com.evtevia.update;

/**
 * 接口
 */
public interface IUpdateParser {

    UpdateInfo parse(String json) throws Exception;
}
