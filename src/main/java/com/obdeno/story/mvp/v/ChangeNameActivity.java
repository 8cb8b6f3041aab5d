/*
 * Lets the user edit and save their nickname. initNameEditor pre-fills the field from the session,
 * creates the presenter and wires the listeners, so nameInput and the toolbar views must already
 * be bound; the shown subclass calls it from onViewChanged. Saving trims the text and hands it to
 * the presenter, which reports back through onNameChanged.
 */
package com.obdeno.story.mvp.v;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.obdeno.story.event.DataRefreshEvent;
import com.obdeno.story.event.StoryChangedEvent;
import com.obdeno.story.mvp.presenter.ChangeNamePresenter;
import com.obdeno.story.mvp.m.UserSession;
import com.obdeno.story.mvp.v.base.BaseActivity;
import com.jalmerio.story.R;

import de.greenrobot.event.EventBus;

public class ChangeNameActivity extends BaseActivity implements NameChangeView {
    EditText nameInput;
    ImageView deleteButton;
    String newName;
    ChangeNamePresenter presenter;

    public void clickListener(View v) {
        switch (v.getId()) {
            case R.id.ivDelete:
                nameInput.setText("");
                break;
        }
    }

    public void initNameEditor() {
        setTitle("修改昵称");
        setRightTitle("保存", getResources().getColor(R.color.common_orange));
        nameInput.setText(UserSession.getNickname());
        // Places the cursor at the end of the current nickname.
        nameInput.setSelection(UserSession.getNickname().length());
        presenter = new ChangeNamePresenter(this);
        initListeners();


    }

    public void initListeners() {
        getmRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed text is sent whatever its length; the colour change below does not
                // block the click.
                newName = nameInput.getText().toString().trim();
                presenter.changeName(newName);
            }
        });
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The save text turns orange when the field has any characters and black when it
                // is empty.
                if (s.toString().length() > 0) {
                    getmRightText().setTextColor(getResources().getColor(R.color.common_orange));
                } else {
                    getmRightText().setTextColor(getResources().getColor(R.color.common_black));
                }
                // Keeps the cursor at the end after every edit.
                nameInput.setSelection(nameInput.getText().toString().length());
            }
        });
    }

    @Override
    public void onNameChanged() {
        // Both events are posted as sticky, so EventBus keeps the latest of each for subscribers
        // that ask for sticky events later; then the screen closes.
        EventBus.getDefault().postSticky(new DataRefreshEvent());
        EventBus.getDefault().postSticky(new StoryChangedEvent());
        finish();
    }
}
