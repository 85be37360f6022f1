/*
 * fill builds the two rows from the stored user record, and TYPES maps each row position to the
 * field key sent to the editor, so both must stay in the same order. Results come back matched by
 * EDIT_CODE. Only RESULT_OK rebuilds the rows. Because the rows are read from the stored user
 * record, a new value appears only once the editor has written it there.
 */
package com.xxx.leopardvideo.ui.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.xxx.leopardvideo.R;
import com.xxx.leopardvideo.activity.BaseActivity;
import com.xxx.leopardvideo.model.UserModel;
import com.xxx.leopardvideo.utils.UserUtils;

/**
 * Lists the editable fields of one's profile; a tap opens EditActivity for that field, and a saved
 * value shows on return (and tells the profile to refresh).
 */
public class EditInformationActivity extends BaseActivity {
    private static final int EDIT_CODE = 10029;
    /**
     * These are indexed by list position: row 0 is the nickname and row 1 the signature, the order
     * in which fill adds them.
     */
    private static final String[] TYPES = {"name", "sig"};
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_information);
        initTitleBar("编辑资料");
        ListView list = (ListView) findViewById(R.id.edit_information_list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Both current values are sent whichever row was tapped; only "type" differs
                // between the two rows.
                UserModel user = UserUtils.getUserInfo();
                Intent intent = new Intent(EditInformationActivity.this, EditActivity.class);
                intent.putExtra("name", user.getMu_name());
                intent.putExtra("sig", user.getMu_sig());
                intent.putExtra("type", TYPES[position]);
                intentToResult(intent, EDIT_CODE);
            }
        });
        fill();
    }

    private void fill() {
        UserModel user = UserUtils.getUserInfo();
        // The list is cleared first, so a refill after an edit replaces the two rows rather than
        // adding two more. A null field shows as its label followed by nothing.
        adapter.clear();
        adapter.add("昵称：" + (user.getMu_name() == null ? "" : user.getMu_name()));
        adapter.add("签名：" + (user.getMu_sig() == null ? "" : user.getMu_sig()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == EDIT_CODE && resultCode == RESULT_OK) {
            fill();
            // Passes the success on to this screen's own caller. A cancelled edit leaves the
            // result as it was.
            setResult(RESULT_OK);
        }
    }
}
