/*
 * Collects a baby's sex, age band and nickname on one screen and hands them to AddBabyPresenter,
 * either as a full submission or as an all-empty skip. Each radio group and the name field calls
 * initSubmitCheck after a change. That method recomputes canSubmit and dims or brightens the
 * finish button. The presenter's onResult opens NewComerActivity and closes this screen.
 */
package com.jalmerio.qbstory.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.view.View
import com.obdeno.common.util.DoubleClickUtil
import com.obdeno.common.util.LogUtil
import com.obdeno.common.util.StringUtils
import com.obdeno.common.util.ToastUtil
import com.obdeno.common.views.ContainsEmojiEditText
import com.umeng.analytics.MobclickAgent
import com.jalmerio.qbstory.base.view.activity.BaseActivity
import com.jalmerio.qbstory.model.UMPoint
import com.jalmerio.qbstory.presenter.AddBabyPresenter
import com.jalmerio.story.R
import kotlinx.android.synthetic.main.activity_add_baby.*

class AddBabyActivtiy : BaseActivity(),View.OnClickListener {

    companion object {
        fun launch(context: Context) {
            val intent = Intent(context, AddBabyActivtiy::class.java)
            context.startActivity(intent)
        }
    }

    internal lateinit var presenter: AddBabyPresenter
    internal var age = ""//年龄
    internal var sex = ""//性别 1=男孩，0=女孩
    internal var babyName: String = ""//宝贝昵称
    // Only sets the finish button's alpha; onClick runs its own checks and never reads it.
    internal var canSubmit: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideActionBar()
        setContentView(R.layout.activity_add_baby)
        setToolbarTitle("添加宝贝")
        setRightTitle("暂不填写", Color.parseColor("#999999"))
        rightTitleView.setOnClickListener {
            MobclickAgent.onEvent(this,UMPoint.Baby_Skip.value())
            // A skip sends four empty strings with "1" as the last argument, while a full
            // submission sends "0" there.
            presenter.addBaby("", "", "", "", "1")
        }
        presenter = AddBabyPresenter(object : ResultListener {
            override fun onResultPair(resultCode: String?, resultDescription: String?) {
            }

            override fun onResult(result: String?) {
                MobclickAgent.onEvent(this@AddBabyActivtiy,UMPoint.Baby_Completed.value())
                NewComerActivity.launch(this@AddBabyActivtiy)
                this@AddBabyActivtiy.finish()
            }

        })

        tv_add_baby_finish.setOnClickListener(this)

        // Unlisted ids leave sex unchanged, so an earlier choice stays until another button is
        // picked.
        rg_check_sex.setOnCheckedChangeListener { radioGroup, id ->
            when(id){
                R.id.checkBoy -> sex = "1"
                R.id.checkGirl -> sex = "0"
                else -> {
                }
            }
            initSubmitCheck()
        }
        rg_check_age.setOnCheckedChangeListener { radioGroup, id ->
            when(id){
                // Bands map in order: rb_age0 to "1", rb_age3 to "2", rb_age6 to "3".
                R.id.rb_age0 -> age = "1"
                R.id.rb_age3 -> age = "2"
                R.id.rb_age6 -> age = "3"
                else -> {
                }
            }
            initSubmitCheck()
        }

        // The 10 matches the upper bound in onClick's nickname toast.
        et_baby_name.setEtCoustomLength(10)
        et_baby_name.setTextChildChangeListener(object : ContainsEmojiEditText.TextChildChangeListener{
            override fun onTextCleared() {
            }

            override fun afterTextChanged(editable: Editable) {
                initSubmitCheck()
            }

        })

        // Runs once so the button's alpha is set before any user input.
        initSubmitCheck()
    }

    fun initSubmitCheck() {
        // Trimming removes every char at or below ' ' from both ends, control characters included.
        babyName = et_baby_name.text.toString().trim { it <= ' ' }
        canSubmit = StringUtils.isValid(age) && StringUtils.isValid(sex) && StringUtils.isValid(babyName)
        LogUtil.debug("initSubmitCheck=$canSubmit")
        if(canSubmit){
            tv_add_baby_finish.background.alpha = 255
        }else{
            // At 55 of 255 the button looks faint but still takes clicks, since onClick does not
            // check canSubmit.
            tv_add_baby_finish.background.alpha = 55
        }
    }

    override fun onClick(v: View) {
        when(v.id){
            R.id.tv_add_baby_finish -> {
                if(DoubleClickUtil.isFastClick()) {
                    babyName = et_baby_name.text.toString().trim { it <= ' ' }
                    // The name needs at least 2 chars after trimming; for example, "A " trims to
                    // "A" (length 1) and shows the nickname toast. Sex is checked before age, so
                    // only the first missing field is reported.
                    if (babyName.length > 1) {
                        if (!StringUtils.isValid(sex)) {
                            ToastUtil.show("请填写宝宝性别")
                            return
                        }
                        if (!StringUtils.isValid(age)) {
                            ToastUtil.show("请填写宝宝年龄")
                            return
                        }
                        presenter.addBaby(age, sex, babyName, "", "0")
                    } else {
                        ToastUtil.show("昵称请设置2-10个字")
                        return
                    }
                }
            }
        }
    }
}
