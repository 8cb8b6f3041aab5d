/*
 * Lets the user edit either their own nickname or a baby's nickname, passes the trimmed text to
 * ChangeNamePresenter, and broadcasts sticky refresh events once the presenter reports success.
 * The mode, baby id and current baby nickname come from intent extras written by the companion
 * start overloads, and they decide the toolbar title, the prefilled text and which presenter call
 * the save button makes. initView must run after setContentView because it looks up views, and it
 * creates the presenter before bindListeners, whose save handler dereferences it.
 */
package com.jalmerio.qbstory.view.activity

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import com.obdeno.common.util.ActivityUtils
import com.obdeno.common.util.StringUtils
import com.obdeno.common.util.ToastUtil
import com.obdeno.common.views.ContainsEmojiEditText
import com.jalmerio.qbstory.ResIds
import com.jalmerio.qbstory.base.model.UserInfoModel
import com.jalmerio.qbstory.base.view.activity.BaseActivity
import com.jalmerio.qbstory.model.eventbus.EditBabyInfoEvent
import com.jalmerio.qbstory.model.eventbus.EditUserInfoEvent
import com.jalmerio.qbstory.model.eventbus.HomeRefreshEvent
import com.jalmerio.qbstory.presenter.ChangeNamePresenter
import com.jalmerio.story.R

class ChangeNameActivity : BaseActivity(), ActionView {
    private var presenter: ChangeNamePresenter? = null
    /**
     * 0 edits the user's own nickname and 1 the baby's; it stays 0 when the screen is opened
     * without extras, as the one-argument start does.
     */
    var nameType: Int = 0
    var inputName: String = ""
    var babyId: String = ""
    private var babyNickName: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_name)
        initView()
    }

    fun initView() {
        setRightTitle("保存", resources.getColor(R.color.common_orange))
        // These keys must match the ones written by the four-argument start overload, or the
        // values silently keep their defaults.
        if (intent != null && intent.extras != null) {
            nameType = intent.extras.getInt("editNameType", 0)
            babyId = intent.extras.getString("babyid")
            babyNickName = intent.extras.getString("babyNickName")
        }
        if (nameType == 1) {
            setToolbarTitle("修改宝宝昵称")
        } else
            setToolbarTitle("修改昵称")
        findViewById<ImageView>(ResIds.ViewIds.ivDelete)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                findViewById<ContainsEmojiEditText>(ResIds.ViewIds.etInputName).setText("")
            }
        })
        findViewById<ContainsEmojiEditText>(ResIds.ViewIds.etInputName).etCoustomLength = 10
        // 还原用户昵称

        if (StringUtils.isNotEmpty(babyNickName)) {
            findViewById<ContainsEmojiEditText>(ResIds.ViewIds.etInputName).setText(babyNickName)
            findViewById<ContainsEmojiEditText>(ResIds.ViewIds.etInputName).setSelection(babyNickName.length)
        } else if (nameType == 0) {
            findViewById<ContainsEmojiEditText>(ResIds.ViewIds.etInputName).setText(UserInfoModel.getUserNick())
            findViewById<ContainsEmojiEditText>(ResIds.ViewIds.etInputName).setSelection(UserInfoModel.getUserNick().length)
        }
        presenter = ChangeNamePresenter(this)
        bindListeners()
    }

    fun bindListeners() {
        rightTitleView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Characters at or below space are stripped from both ends, so "  ab " becomes
                // "ab" (length 2, accepted) while " a " becomes "a" (length 1) and only shows the
                // toast.
                inputName = findViewById<ContainsEmojiEditText>(ResIds.ViewIds.etInputName).text.toString().trim({ it <= ' ' })
                if (inputName.length <= 1) {
                    ToastUtil.show("昵称请设置2-10个字")
                    return
                }
                // The presenter is non-null here because initView assigns it before this listener
                // is bound.
                if (nameType == 1) {
                    presenter!!.updateBabyNickName(babyId, inputName)
                } else {
                    presenter!!.modifyNick(inputName)
                }
            }
        })
        findViewById<ContainsEmojiEditText>(ResIds.ViewIds.etInputName).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            // The colour check uses the untrimmed text, so a field holding only spaces turns the
            // label orange even though saving it is rejected. Every edit then moves the caret to
            // the end of the text.
            override fun afterTextChanged(s: Editable) {
                if (s.toString().length > 0) {
                    rightTitleView.setTextColor(resources.getColor(R.color.common_orange))
                } else {
                    rightTitleView.setTextColor(resources.getColor(R.color.common_black))
                }
                findViewById<ContainsEmojiEditText>(ResIds.ViewIds.etInputName).setSelection(findViewById<ContainsEmojiEditText>(ResIds.ViewIds.etInputName).text.toString().length)
            }
        })
    }

    companion object {
        /**
         * 启动该页面
         */
        fun start(context: Context) {
            ActivityUtils.startActivity(context, ChangeNameActivity::class.java, false, null)
        }

        /**
         * @param nameType 0：修改自己 1：修改宝宝
         */
        fun start(context: Context,
                  nameType: Int,
                  babyId: String,
                  babyNickName: String) {
            // The extras are read back in initView under the same keys.
            val extra = Bundle()
            extra.putInt("editNameType", nameType)
            extra.putString("babyid", babyId)
            extra.putString("babyNickName", babyNickName)
            ActivityUtils.startActivity(context, ChangeNameActivity::class.java, false, extra)
        }
    }


    /**
     * The events are posted sticky, so subscribers that register later still receive the latest
     * one; the baby-info event goes out only in mode 1, and the screen closes afterwards.
     */
    override fun onSaveSuccess() {
        if (nameType == 1) {
            de.greenrobot.event.EventBus.getDefault().postSticky(EditBabyInfoEvent())
        }
        de.greenrobot.event.EventBus.getDefault().postSticky(HomeRefreshEvent())
        de.greenrobot.event.EventBus.getDefault().postSticky(EditUserInfoEvent())
        finish()
    }

    /**
     * On failure the screen stays open with the entered text intact.
     */
    override fun onSaveFailed() {
    }
}
