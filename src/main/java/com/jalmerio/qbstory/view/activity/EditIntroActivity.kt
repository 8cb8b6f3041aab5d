/*
 * Lets the user edit the anchor brief: the editor is filled from UserInfoModel and capped at 1000
 * characters. The save title sends the trimmed text to EditIntroPresenter, which is built with
 * this activity as its RefreshView. refreshData writes the editor's text back to UserInfoModel,
 * posts a sticky EditUserInfoEvent and closes the screen.
 */
package com.jalmerio.qbstory.view.activity

import android.os.Bundle
import android.text.Editable
import android.text.Selection
import android.text.Spannable
import android.text.TextWatcher
import com.obdeno.common.util.StringUtil
import com.obdeno.common.util.ToastUtil
import com.obdeno.common.views.ContainsEmojiEditText
import com.jalmerio.qbstory.base.model.UserInfoModel
import com.jalmerio.qbstory.base.view.activity.BaseActivity
import com.jalmerio.qbstory.model.eventbus.EditUserInfoEvent
import com.jalmerio.qbstory.presenter.EditIntroPresenter
import com.jalmerio.story.R
import kotlinx.android.synthetic.main.activity_edit_intro.*

class EditIntroActivity : BaseActivity(), RefreshView {
    // Reads the editor again rather than the brief field, trimming characters at or below a space
    // in the same way the save click does.
    override fun refreshData() {
        UserInfoModel.setBrief(etInputInfo.text.toString().trim { it <= ' ' })
        de.greenrobot.event.EventBus.getDefault().postSticky(EditUserInfoEvent())
        finish()
    }

    private var presenter: EditIntroPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_intro)
        initViews()
    }

    var brief: String = ""

    fun initViews() {
        setToolbarTitle("主播简介")
        ivDelete.setOnClickListener {
            etInputInfo.setText("")
        }
        setRightTitle("保存", resources.getColor(R.color.common_orange))
        // The editor receives 1002, while afterTextChanged cuts the text to 1000.
        etInputInfo.setEtCoustomLength(maxLength)
        // The cursor is placed after the loaded brief; for example, a 20-character brief puts it
        // at 20.
        if (StringUtil.isNotEmpty(UserInfoModel.getBrief())) {
            etInputInfo.setText(UserInfoModel.getBrief())
            etInputInfo.setSelection(UserInfoModel.getBrief().length)
        }
        etInputInfo.setTextChildChangeListener(object : ContainsEmojiEditText.TextChildChangeListener {
            override fun onTextCleared() {
            }
            override fun afterTextChanged(editable: Editable) {
                // maxLength is 1002, so the cut happens above 1000. Text that reaches 1005
                // characters after a paste keeps only its first 1000.
                if (editable.length > maxLength - 2) {
                    val selEndIndex = Selection.getSelectionEnd(editable)
                    val str = editable.toString()
                    val numStr = str.substring(0, maxLength - 2)
                    // setText calls this listener again, but the new length of 1000 is not above
                    // the limit, so the cut runs only once.
                    etInputInfo.setText(numStr)

                    val newEditable = etInputInfo.text

                    //新字符串的长度
                    val newLen = newEditable!!.length
                    // A cursor past the new end (1005 > 1000) moves to 1000; a cursor inside the
                    // kept text, such as at 10, stays where it is.
                    if (selEndIndex > newLen) {
                        Selection.setSelection(newEditable as Spannable, newLen)
                    } else {
                        Selection.setSelection(newEditable as Spannable, selEndIndex)
                    }
                    ToastUtil.show("最多1000个")
                }
            }
        })
        // Created after the editor is set up and before the listeners, because the save click
        // calls it.
        presenter = EditIntroPresenter(this)
        initListeners()
    }

    fun initListeners() {
        rightTitleView.setOnClickListener {
            brief = etInputInfo.text.toString().trim { it <= ' ' }
            presenter!!.modifyIntro(brief)
        }
        etInputInfo.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // The save title turns orange whenever there is text and black when the editor is
                // empty. It starts orange because of setRightTitle.
                if (s.toString().isNotEmpty()) {
                    rightTitleView.setTextColor(resources.getColor(R.color.common_orange))
                } else {
                    rightTitleView.setTextColor(resources.getColor(R.color.common_black))
                }
                // After every change, the cursor is moved to the end of the text.
                etInputInfo.setSelection(etInputInfo.text.toString().length)
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }


        })
    }

    companion object {
        private var maxLength: Int = 500+502
    }
}
