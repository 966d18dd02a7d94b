/*
 * Loads the device id and old name from its intent, sends the edited text to the presenter on
 * save, and then waits for setNameSuccess or setNameError. Only success closes the screen and
 * reports the name back.
 */
package com.belrania.meet.ui.activity.setname;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrania.meet.R;
import com.belrania.meet.mvp.MVPBaseActivity;
import com.belrania.meet.utils.StyleableToastShow;
import com.belrania.meet.utils.ViewTools;

/**
 * Renames a device. Reads the device id from "mac" and the current name from "oldName"; a saved
 * name goes back to the caller under "newName" with result code 2.
 */
public class SetNameActivity extends MVPBaseActivity<SetNameContract.View, SetNamePresenter>
        implements SetNameContract.View, View.OnClickListener {

    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.edit_name)
    EditText editName;
    @BindView(R.id.rl_save)
    RelativeLayout rlSave;
    /**
     * Taken from the "mac" extra and passed to the presenter unchanged; it is null if the caller
     * left the extra out.
     */
    private String deviceId;
    /**
     * Saved at the moment of the save tap, so setNameSuccess returns exactly the text that was
     * sent, even if the field changes before the reply.
     */
    private String newName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_name);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public void initView() {
        deviceId = getIntent().getStringExtra("mac");
        ViewTools.setTextViewText(editName, getIntent().getStringExtra("oldName"));
    }

    @Override
    @OnClick({R.id.rl_back, R.id.rl_save})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_save:
                // No trimming or empty check: an empty field is sent as "".
                newName = editName.getText().toString();
                mPresenter.setName(deviceId, newName);
                break;
            case R.id.rl_back:
                finish();
                break;
        }
    }

    @Override
    public void setNameSuccess(String msg) {
        // The toast text comes from resources; msg is not shown.
        StyleableToastShow.StyleableToast(this, getResources().getString(R.string.set_success), "successful");
        Intent intent = new Intent();
        intent.putExtra("newName", newName);
        // The result code is 2, not RESULT_OK, and the name goes under "newName".
        setResult(2, intent);
        finish();
    }

    @Override
    public void setNameError(String msg) {
        // The screen stays open so the user can retry; the next save overwrites newName.
        StyleableToastShow.StyleableToast(this, getResources().getString(R.string.set_error), "error");
    }
}
