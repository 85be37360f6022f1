/*
 * Loads phone area codes from the JSON asset "phoneAreaCode" with Gson and lists them in a
 * RecyclerView with sticky headers and a letter side bar. onCreate builds the letters map from the
 * first character of each entry's short name. onLetterChanged reads that map to scroll the list to
 * the touched letter.
 */
package com.xxx.leopardvideo.widget.phoneareacode;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bigkoo.quicksidebar.QuickSideBarTipsView;
import com.bigkoo.quicksidebar.QuickSideBarView;
import com.bigkoo.quicksidebar.listener.OnQuickSideBarTouchListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.xxx.leopardvideo.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

public class PhoneAreaCodeActivity extends AppCompatActivity implements OnQuickSideBarTouchListener {
    /**
     * Maps each initial letter to the list position of its first entry; filled once in onCreate.
     */
    HashMap<String,Integer> letters=new HashMap<>();
    QuickSideBarView quickSideBarView;
    QuickSideBarTipsView quickSideBarTipsView;
    RecyclerView  recyclerView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_phoneareacode);
        recyclerView = findViewById(R.id.recyclerView);
        quickSideBarView = findViewById(R.id.quickSideBarView);
        quickSideBarTipsView = findViewById(R.id.quickSideBarTipsView);
        quickSideBarView.setOnQuickSideBarTouchListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        PhoneAreaCodeAdapter adapter= new PhoneAreaCodeAdapter();
        Type listType=new TypeToken<LinkedList<AreaCodeModel>>(){}.getType();
        Gson gson=new Gson();
        LinkedList<AreaCodeModel> cities= gson.fromJson(Utils.readAssetsTxt(this, "phoneAreaCode"), listType);
        ArrayList<String> customLetters=new ArrayList<>();
        int position=0;
        // Remember the first list position of each initial letter for the side bar
        for (AreaCodeModel city : cities) {
            // Example: short names AD, AE, BA give A to 0 and B to 2, with side-bar letters [A, B]
            // in first-seen order. Each short name needs at least one character.
            String letter = city.getShortName().substring(0,1);
            if(!letters.containsKey(letter)){
                letters.put(letter,position);
                customLetters.add(letter.substring(0,1));
            }
            position++;
        }
        adapter. setStickHeaderColor("#41B1FD");
        quickSideBarView.setLetters(customLetters);
        adapter.setDataList(cities);
        recyclerView.setAdapter(adapter);
        // The decoration draws the adapter's headers pinned at the top while the list scrolls.
        StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(adapter);
        recyclerView.addItemDecoration(headersDecor);

    }
    @Override
    public void onLetterChanged(String letter, int position, float y) {
        quickSideBarTipsView.setText(letter, position, y);
        // A letter with no entries still shows its tip but scrolls nothing.
        if(letters.containsKey(letter)){
            recyclerView.scrollToPosition(letters.get(letter));
        }
    }

    @Override
    public void onLetterTouching(boolean touching) {
        // The tip view is visible only while the side bar is being touched.
        quickSideBarTipsView.setVisibility(touching ? View.VISIBLE : View.INVISIBLE);
    }
}
