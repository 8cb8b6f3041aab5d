/*
 * Lets the user edit their intro, capped at 1000 characters, and saves it through
 * EditIntroPresenter. initView runs once the layout's views are bound. It sets the title bar and
 * the prefilled text, attaches the length limit, and creates the presenter before initListeners
 * wires the save button. When the presenter reports back through refreshData, the trimmed text is
 * written to UserAccount, a sticky event is posted and the screen closes.
 */
package com.obdeno.story.mvp.v;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import com.obdeno.common.util.ListUtil;
import com.obdeno.common.util.ToastUtil;
import com.obdeno.common.views.ContainsEmojiEditText;
import com.obdeno.common.views.ContainsEmojiEditText.TextChildChangeListener;
import com.obdeno.story.event.PlayHistoryChangedEvent;
import com.jalmerio.qbstory.presenter.EditIntroPresenter;
import com.jalmerio.qbstory.view.activity.RefreshView;
import com.obdeno.story.mvp.m.UserAccount;
import com.obdeno.story.mvp.v.base.BaseActivity;
import com.jalmerio.story.R;

import de.greenrobot.event.EventBus;

public  class EditIntroActivity extends BaseActivity implements RefreshView {
    EditIntroPresenter presenter;

    /**
     * Holds the view with id ivDelete, whose click clears the text.
     */
    ImageView avatarImage;
    ContainsEmojiEditText introEditText;
    String introText;

    public void clickListener(View v) {
        switch (v.getId()) {
            case R.id.ivDelete:
                introEditText.setText("");
                break;
            default:
                break;
        }
    }


    public void initView() {
        setTitle("主播简介");
        setRightTitle("保存",getResources().getColor(R.color.common_orange));
        introEditText.setEtCoustomLength(1002);
        // Prefills the stored intro and puts the cursor after its last character.
        if (ListUtil.isNotEmpty(UserAccount.getIntro())) {
            introEditText.setText(UserAccount.getIntro());
            introEditText.setSelection(UserAccount.getIntro().length());
        }

        introEditText.setTextChildChangeListener(new TextChildChangeListener() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Cutting to 1000 calls setText, which runs this listener again with exactly 1000
                // characters, so it goes no further.
                if (editable.length() > 1000) {
                    int end = Selection.getSelectionEnd(editable);
                    String str = editable.toString();
                    //截取新字符串
                    String newStr = str.substring(0, 1000);
                    introEditText.setText(newStr);
                    editable = introEditText.getText();
                    //新字符串的长度
                    int newLen = editable.length();
                    //旧光标位置超过字符串长度
                    if (end > newLen) {
                        // For example, a cursor at 1005 after a paste moves to 1000, the new end.
                        end = editable.length();
                    }
                    //设置新光标所在的位置
                    Selection.setSelection(editable, end);
                    ToastUtil.show("最多1000个");
                }
            }

            @Override
            public void onTextCleared() {
            }
        });
        // Created before initListeners so that the save click already has a presenter to call.
        presenter = new EditIntroPresenter(this);
        initListeners();
    }

    public void initListeners() {
        getmRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed before saving. refreshData stores the trimmed editor text
                // again.
                introText = introEditText.getText().toString().trim();
                presenter.modifyIntro(introText);
            }
        });

        introEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The save label turns orange while there is text and black when the field is
                // empty. Only the color changes; the save click still runs on empty text.
                if (s.toString().length() > 0) {
                    getmRightText().setTextColor(getResources().getColor(R.color.common_orange));
                } else {
                    getmRightText().setTextColor(getResources().getColor(R.color.common_black));
                }
                // Moves the cursor to the end after every change, including edits made in the
                // middle.
                introEditText.setSelection(introEditText.getText().toString().length());
            }

        });
    }

    @Override
    public void refreshData() {
        UserAccount.setIntro(introEditText.getText().toString().trim());
        // The event is sticky, so subscribers that register after this screen closes still receive
        // it.
        EventBus.getDefault().postSticky(new PlayHistoryChangedEvent());
        finish();
    }
}
