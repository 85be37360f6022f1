/*
 * Declares three callbacks: give an input box focus, set the reply target, and delete a floor
 * entry.
 */
package com.xxx.leopardvideo.myinterface;

public interface EditTextDo {  //展开子楼层对话框消息处理

    void getFocus ();    //把焦点给输入框

    void replyFloor(String pid, String targetId,String targetName, int pos, String type);  //修改输入框的提示与回复楼层的id

    void deltetFloor(String pid, String id, int pos, String subId);

}
