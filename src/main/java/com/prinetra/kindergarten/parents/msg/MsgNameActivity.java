/*
 * A screen with one text field for a new group name. myInit fills the field from the incoming name
 * and puts the cursor at the end. Back hides the keyboard and closes without a result. Save trims
 * the text and refuses empty input with a hint toast. Otherwise it hands the name back to the
 * caller and closes.
 */
package com.prinetra.kindergarten.parents.msg;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prinetra.kindergarten.parents.MyActivity;
import com.prinetra.kindergarten.parents.R;
import com.prinetra.kindergarten.parents.utils.DialogUtils;
import com.prinetra.kindergarten.parents.utils.Utils;

/**
 * 修改群名称：extra "nickname" 带入当前名称；保存时以 RESULT_OK 在同一 extra 带回新名称，
 * 由群设置界面提交服务器
 */
public class MsgNameActivity extends MyActivity implements View.OnClickListener {
    private EditText nameEt;

    @Override
    public int getLayoutResID() {
        return R.layout.msg_name;
    }

    @Override
    public void myInit() {
        ((TextView) findViewById(R.id.tvTitle)).setText(R.string.msg_change_group_name);
        nameEt = (EditText) findViewById(R.id.nameEt);
        findViewById(R.id.tvBack).setOnClickListener(this);
        findViewById(R.id.saveTv).setOnClickListener(this);
        String name = getIntent().getStringExtra("nickname");
        if (name != null) {
            nameEt.setText(name);
            // The cursor goes to the end so typing continues the current name.
            nameEt.setSelection(name.length());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvBack:
                // Finishing without setResult leaves RESULT_CANCELED, so the caller keeps the old
                // name.
                Utils.hideSystemKeyBoard(this, nameEt);
                finish();
                break;
            case R.id.saveTv:
                // Trimming first makes a name of only spaces, such as "   ", count as empty.
                String name = nameEt.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    DialogUtils.showShortToast(this, R.string.msg_group_name_hint, nameEt);
                } else {
                    Utils.hideSystemKeyBoard(this, nameEt);
                    // The launching intent is reused as the result, so any other extras it carried
                    // go back as well.
                    getIntent().putExtra("nickname", name);
                    setResult(RESULT_OK, getIntent());
                    finish();
                }
                break;
        }
    }
}
