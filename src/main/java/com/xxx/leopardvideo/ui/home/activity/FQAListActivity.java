/*
 * Fetches the questions from /api/question/index with an empty JSON body, parses the reply's data
 * array with Gson into FQAModel objects and hands them to the adapter. The adapter starts empty,
 * so the list shows nothing until the reply arrives. A child click reads the question at that
 * position from the adapter's data. Its title, content and type are then passed to
 * FQADetailActivity as intent extras.
 */
package com.xxx.leopardvideo.ui.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xxx.leopardvideo.R;
import com.xxx.leopardvideo.activity.BaseActivity;
import com.xxx.leopardvideo.model.FQAModel;
import com.xxx.leopardvideo.ui.home.adapter.FQAAdapter;
import com.xxx.leopardvideo.utils.ApiUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The FAQ: the questions from the backend; a tap opens the answer in FQADetailActivity.
 */
public class FQAListActivity extends BaseActivity {
    /**
     * The click handler reads questions back from this adapter, so it must be the one set on the
     * list.
     */
    private FQAAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fqa_list);
        initTitleBar("常见问题");
        RecyclerView list = (RecyclerView) findViewById(R.id.fqa_recyclerview);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FQAAdapter(new ArrayList<FQAModel>());
        list.setAdapter(adapter);
        list.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // The question is read from the adapter when tapped, so it reflects whatever
                // setNewData last supplied.
                FQAModel question = adapter.getData().get(position);
                intentTo(new Intent(FQAListActivity.this, FQADetailActivity.class)
                        .putExtra("title", question.getMq_title())
                        .putExtra("content", question.getMq_content())
                        .putExtra("type", question.getMq_type()));
            }
        });
        ApiUtils.post(this, "/api/question/index", new JSONObject(), new ApiUtils.OnReply() {
            @Override
            public void onReply(JSONObject reply) throws JSONException {
                List<FQAModel> questions = new Gson().fromJson(reply.getJSONArray("data").toString(),
                        new TypeToken<List<FQAModel>>() {
                        }.getType());
                // setNewData replaces the list rather than adding to it, so reloading would not
                // duplicate questions.
                adapter.setNewData(questions);
            }
        });
    }
}
