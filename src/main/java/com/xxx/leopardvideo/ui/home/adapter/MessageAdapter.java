/*
 * Binds each system message row. The title is set as plain text, and the content is parsed as HTML
 * so its markup renders as styled text rather than raw tags.
 */
package com.xxx.leopardvideo.ui.home.adapter;

import android.text.Html;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xxx.leopardvideo.R;
import com.xxx.leopardvideo.model.MessageModel;

import java.util.List;

//消息列表适配器
public class MessageAdapter extends BaseQuickAdapter<MessageModel, BaseViewHolder> {

    public MessageAdapter(List<MessageModel> data) {
        super(R.layout.message_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MessageModel messageModel) {
        //标题
        TextView message_list_title = (TextView) baseViewHolder.getView(R.id.message_list_title);
        // The title is set as is, with no empty check.
        message_list_title.setText(messageModel.getMm_title());
        //内容
        TextView message_list_content = (TextView) baseViewHolder.getView(R.id.message_list_content);
        //将Html字符串转换为文本
        message_list_content.setText(Html.fromHtml(messageModel.getMm_content()));
    }

}
