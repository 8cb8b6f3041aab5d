/*
 * Runs a daily quiz screen: it loads the question set for a date through AnswerClassroomPresenter,
 * shows a start panel, then walks through the questions one at a time and checks each tapped
 * answer against the correct one. Two ExoPlayer instances share one HTTP data source factory, so a
 * looping background track and a one-shot voice clip per question can play at the same time. All
 * steps share answerInfo, questionIndex, started and the two sound flags, which are saved in
 * DataStore. The players must be created in onCreate before any playback, and answerInfo must be
 * loaded before the start tap calls refreshQuestion.
 */
package com.jalmerio.qbstory.view.activity

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.obdeno.common.share.DataStore
import com.obdeno.common.util.CommonUtils
import com.obdeno.common.util.DensityUtil
import com.obdeno.common.util.IntentUtils
import com.obdeno.common.util.LogUtil
import com.obdeno.common.util.StringUtil
import com.obdeno.common.widget.recycler.decoration.GridSpacingItemDecoration
import com.jaeger.library.StatusBarUtil
import de.greenrobot.event.EventBus
import com.jalmerio.qbstory.base.model.eventbus.LoginInEvent
import com.jalmerio.qbstory.base.view.activity.BaseActivity
import com.jalmerio.qbstory.model.audio.AudioModel
import com.jalmerio.qbstory.model.data.ret.AnswerInfoReturn
import com.jalmerio.qbstory.model.util.AppUtil
import com.jalmerio.qbstory.presenter.AnswerClassroomPresenter
import com.jalmerio.qbstory.view.activity.login.LoginActivity
import com.jalmerio.qbstory.view.widget.DialogFactory
import com.jalmerio.story.R
import kotlinx.android.synthetic.main.activity_answer.*
import java.text.SimpleDateFormat
import java.util.Date

/**
 * className：答题课堂
 */
class AnswerActivity : BaseActivity(), View.OnClickListener {
    /**
     * Callback object built in onCreate and handed to the presenter; it must be assigned before
     * the presenter is constructed.
     */
    private lateinit var answerView: AnswerClassroomPresenter.AnswerClassroomView
    private lateinit var presenter: AnswerClassroomPresenter
    /**
     * Null until onAnswerInfoLoaded runs; its option list is indexed by questionIndex.
     */
    var answerInfo: AnswerInfoReturn? = null
    private var bgPlayer: SimpleExoPlayer? = null
    private var voicePlayer: SimpleExoPlayer? = null
    /**
     * Shared by both players to build media sources; created in initPlayers.
     */
    private var dataSourceFactory: DefaultHttpDataSourceFactory? = null
    /**
     * Set only by the start tap; it decides whether leaving asks for confirmation and whether
     * switching voice on replays the current clip.
     */
    var started = false
    private var adapter : AnswerAdapter? = null
    /**
     * Zero-based index of the current question; the title shows it plus one.
     */
    var questionIndex = 0
    /**
     * Holds a yyyy-MM-dd string, which is sent to the presenter and reformatted for the header.
     */
    private var date = ""
    /**
     * These defaults are replaced in onCreate by the values saved under answerBgOpen and
     * answerVoiceOpen.
     */
    var bgEnabled = true
    var voiceEnabled = true
    /**
     * Runs the delayed move to the next question; onDestroy clears it.
     */
    private val delayHandler = Handler()

    companion object {
        // Opens the quiz only for a logged-in user and sends everyone else to LoginActivity. The
        // date always goes into the extras, so onCreate can read them; when StringUtil.isNotEmpty
        // rejects the date, onCreate uses today's date instead.
        fun start(context: Context, date: String = "") {
            if (AppUtil.isLogin()){
                val param = Bundle()
                param.putString("date", date)
                IntentUtils.startActivity(context, AnswerActivity::class.java, false, param)
            }else{
                LoginActivity.start(context)
            }
        }
    }

    private fun initPlayers() {
        bgPlayer = ExoPlayerFactory.newSimpleInstance(this, DefaultTrackSelector())
        // User agent "audio", no transfer listener, 8000 ms connect and read timeouts, and
        // cross-protocol redirects allowed.
        dataSourceFactory = DefaultHttpDataSourceFactory("audio", null, 8000, 8000, true)
        voicePlayer = ExoPlayerFactory.newSimpleInstance(this, DefaultTrackSelector())
    }

    /**
     * stop(true) also resets the player and drops its media source, so it can be prepared again
     * later; the null check covers a player already released in onDestroy.
     */
    private fun stopBackgroundPlayer() {
        LogUtil.i("storyRecord stopMusic")
        if (bgPlayer != null) {
            bgPlayer!!.stop(true)
        }
    }

    private fun stopVoicePlayer() {
        LogUtil.i("storyRecord stopMusic")
        if (voicePlayer != null) {
            voicePlayer!!.stop(true)
        }
    }

    /**
     * Requires initPlayers to have run. It calls AudioModel.execStop, stops any current track,
     * prepares a new source from the URL and loops it with REPEAT_MODE_ONE until stopped.
     */
    private fun playBackgroundMusic(url: String) {
        LogUtil.i("answer playMusic=$url")
        AudioModel.execStop(this)
        bgPlayer!!.stop(true)
        val uri = Uri.parse(url)
        LogUtil.d("---uri=$uri")
        val mediaSource = ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(uri)
        bgPlayer!!.prepare(mediaSource)
        bgPlayer!!.playWhenReady = true
        bgPlayer!!.repeatMode = Player.REPEAT_MODE_ONE
    }


    /**
     * Same steps as the background player, but the clip plays once (REPEAT_MODE_OFF); each
     * question's clip replaces the previous one.
     */
    private fun playVoiceMusic(url: String) {
        LogUtil.i("answer playMusic=$url")
        AudioModel.execStop(this)
        voicePlayer!!.stop(true)
        val uri = Uri.parse(url)
        LogUtil.d("---uri=$uri")
        val mediaSource = ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(uri)
        voicePlayer!!.prepare(mediaSource)
        voicePlayer!!.playWhenReady = true
        voicePlayer!!.repeatMode = Player.REPEAT_MODE_OFF
    }

   /**
    * Back goes through confirmExit; super is skipped for that key, so the default back handling
    * does not close the activity on its own.
    */
   override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit()
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Updates the title, question text, voice clip, answer list and progress button for
     * questionIndex, and requires answerInfo to be loaded.
     */
    fun refreshQuestion(){
            tv_answer_top_title.text = "第${questionIndex + 1}题"
            tv_answer_q_title.text = answerInfo!!.option[questionIndex].question
        if (voiceEnabled)
            playVoiceMusic(answerInfo!!.option[questionIndex].voice)
        //重新设置答案列表
        val answerPosition = answerInfo!!.option[questionIndex].trueAnswer.code - 65
        adapter!!.apply {
            items = answerInfo!!.option[questionIndex].options
            selectedPosition = answerPosition
            notifyDataSetChanged()
        }

        // Works because addOptionButtons gives each radio button its question index as its id.
        rg_answer_logo.check(questionIndex)
    }

    /**
     * Once the quiz has started, leaving needs the dialog's confirm button; dismissing the dialog
     * any other way keeps the quiz open. Before the start, both players stop and the screen closes
     * at once.
     */
    fun confirmExit(){
        if(started){
            val dialog = DialogFactory.createAlertDialog(this@AnswerActivity, "", "确定退出吗？")
            dialog.show()
            dialog.confirmButton!!.setOnClickListener {
                dialog.dismiss()
                stopVoicePlayer()
                stopBackgroundPlayer()
                finish()
            }
        }else{
            stopVoicePlayer()
            stopBackgroundPlayer()
            finish()
        }
    }

    /**
     * Order matters: the players are created before any callback can start playback, and the
     * loading view is shown before the presenter request.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideActionBar()
        setContentView(R.layout.activity_answer)

        iv_answer_back.setOnClickListener {
            confirmExit()
        }

        StatusBarUtil.setTranslucentForImageView(this, 0, toolbar_answer)
        StatusBarUtil.setLightMode(this)
        EventBus.getDefault().register(this)
        AudioModel.execPause(this)
        initPlayers()
        ll_answer_default.visibility = View.VISIBLE
        ll_answer_playing.visibility = View.GONE
        // Both SimpleDateFormat calls use the yyyy-MM-dd pattern, so a date in any other form
        // makes parse throw here.
        date = intent.extras!!.getString("date")
        if (!StringUtil.isNotEmpty(date)) {
            date = SimpleDateFormat("yyyy-MM-dd").format(Date(System.currentTimeMillis()))
        }
        val dateP = SimpleDateFormat("yyyy-MM-dd").parse(date)
        val title = SimpleDateFormat("MM月dd日").format(dateP)
        tv_answer_title_tile.text = title
        answerView = object : AnswerClassroomPresenter.AnswerClassroomView {
            // Stores the result, builds one progress button per question, and starts the
            // background loop only if that sound is enabled.
            override fun onAnswerInfoLoaded(result: AnswerInfoReturn) {
                this@AnswerActivity.answerInfo = result
                dismissLoading()
                addOptionButtons(rg_answer_logo)
                if (bgEnabled)
                    playBackgroundMusic(this@AnswerActivity.answerInfo!!.backgroundVoice)
            }

            override fun showError(code: String, msg: String) {
                showEmptyState()
                setEmptyPrompt(msg)
            }
        }

        // Opens the rules dialog only after data has loaded and when answerText is present.
        iv_answer_help.setOnClickListener {
            if (answerInfo != null && answerInfo!!.answerText != null)
                DialogFactory.createQbxktRuleDialog(this@AnswerActivity, answerInfo!!.answerText).show()
        }
        // The music dialog's primary checkbox controls background music and the secondary one
        // controls the voice. Each change is saved to DataStore and takes effect at once.
        iv_answer_music.setOnClickListener {
            DialogFactory.createQbxktMusicDialog(this@AnswerActivity).apply {
                if (primaryView != null && primaryView is CheckBox) {
                    (primaryView as CheckBox).isChecked = bgEnabled
                    (primaryView as CheckBox).setOnCheckedChangeListener { _, isChecked ->
                        bgEnabled = isChecked
                        DataStore.getInstance().putBoolean("answerBgOpen", bgEnabled)
                        if (isChecked && this@AnswerActivity.answerInfo != null)
                            playBackgroundMusic(this@AnswerActivity.answerInfo!!.backgroundVoice)
                        else
                            stopBackgroundPlayer()
                    }
                }
                if (secondaryView != null && secondaryView is CheckBox) {
                    (secondaryView as CheckBox).isChecked = voiceEnabled
                    (secondaryView as CheckBox).setOnCheckedChangeListener { _, isChecked ->
                        voiceEnabled = isChecked
                        DataStore.getInstance().putBoolean("answerVoiceOpen", voiceEnabled)
                        // Replays the current question's voice only after the start tap, because
                        // questionIndex has no clip to play before that.
                        if (isChecked && started){
                            playVoiceMusic(this@AnswerActivity.answerInfo!!.option[questionIndex].voice)
                        }
                        else
                            stopVoicePlayer()
                    }
                }
            }.apply{show()}
        }

        // Swaps the start panel for the quiz panel and shows question 0.
        ll_answer_start.setOnClickListener {
            started = true
            ll_answer_default.visibility = View.GONE
            ll_answer_playing.visibility = View.VISIBLE
            refreshQuestion()
        }

        bgEnabled = DataStore.getInstance().getBoolean("answerBgOpen")
        voiceEnabled = DataStore.getInstance().getBoolean("answerVoiceOpen")

        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        rv_question_answer.layoutManager = linearLayoutManager
        // Starts with an empty list; refreshQuestion fills it for each question.
        adapter = AnswerAdapter(ArrayList<String>())
        rv_question_answer.adapter = adapter
        // Adds 16 dp of transparent spacing between answer rows.
        rv_question_answer.addItemDecoration(GridSpacingItemDecoration(0, DensityUtil.dip2px(this, 16f), resources.getColor(R.color.transparent)))

        // The buttons are disabled, so this listener only logs changes made through check().
        rg_answer_logo.setOnCheckedChangeListener({ _, checkedId -> LogUtil.d("checkedId=$checkedId") })
        presenter = AnswerClassroomPresenter(answerView)
        showLoading3()
        presenter.loadAnswerClassroom(date)
    }

    /**
     * Adds one disabled, numbered button per question. For 5 questions the ids are 0 to 4 and the
     * labels are 1 to 5, so check(questionIndex) marks the current one.
     */
    fun addOptionButtons(radiogroup: RadioGroup){
        val activityBgCount = answerInfo!!.option.size
        for (i in 0 until activityBgCount) {
            val index = i + 1
            val radioButton = RadioButton(this)
            radioButton.setBackgroundResource(R.drawable.select_answer_position)
            radioButton.text = index.toString() + ""
            radioButton.isEnabled = false
            radioButton.setTextColor(resources.getColor(R.color.white))
            radioButton.gravity = Gravity.CENTER
            radioButton.setButtonDrawable(ColorDrawable(Color.TRANSPARENT))
            radioButton.id = i
            radiogroup.addView(radioButton)
            radioButton.layoutParams = radioButton.layoutParams
        }
    }

    override fun onClick(v: View?) {
        when (v?.id){

        }

    }

    /**
     * Gives the EventBus registered in onCreate a LoginInEvent handler; the handler takes no
     * action.
     */
    fun onEvent(event: LoginInEvent) {

    }

    /**
     * Removing pending callbacks stops a queued move to the next question from running after the
     * views are gone. Both players are then released and set to null.
     */
    override fun onDestroy() {
        super.onDestroy()
        delayHandler.removeCallbacksAndMessages(null)
        EventBus.getDefault().unregister(this)
        if (bgPlayer != null) {
            bgPlayer!!.release()
            bgPlayer = null
        }

        if (voicePlayer != null) {
            voicePlayer!!.release()
            voicePlayer = null
        }
    }

    /**
     * Holds only the row view; onBindViewHolder looks up the child views each time.
     */
    inner class AnswerViewHolder(view: View) : RecyclerView.ViewHolder(view){

    }

    /**
     * items holds the option texts of the current question, and selectedPosition holds the index
     * of its correct answer.
     */
    inner class AnswerAdapter (datas : List<String>): RecyclerView.Adapter<AnswerViewHolder>(){
        var items : List<String> = datas
        var selectedPosition = -1
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AnswerViewHolder {
            return AnswerViewHolder(LayoutInflater.from(this@AnswerActivity).inflate(R.layout.vh_que_answer,parent, false))
        }

        override fun getItemCount(): Int {
            return items.size
        }

        /**
         * Every bind resets the background and hides the mark, so a recycled row does not keep the
         * previous question's result.
         */
        override fun onBindViewHolder(holder: AnswerViewHolder, position: Int) {
            val answerLayout = holder.itemView.findViewById<LinearLayout>(R.id.ll_vh_que_answer)
            val answerText = holder.itemView.findViewById<TextView>(R.id.tv_answer)
            val mptImage = holder.itemView.findViewById<ImageView>(R.id.iv_answer_mpt)

            answerText!!.text = items[position]
            answerLayout!!.setBackgroundResource(R.mipmap.bg_answer_dt)
            mptImage!!.visibility = View.GONE
            // When CommonUtils.isClickAllowed returns false, the tap is ignored. Otherwise the row
            // shows the right or wrong style; only a correct tap sets selectAnswer, which the
            // result screen receives inside answerInfo.
            holder.itemView.setOnClickListener {
                if (!CommonUtils.isClickAllowed()) {
                    LogUtil.d("已经选择了正确答案")
                    return@setOnClickListener
                }
                mptImage!!.visibility = View.VISIBLE
                val icResId : Int
                if (selectedPosition == position) {
                    answerInfo!!.option[questionIndex].selectAnswer = true
                    answerLayout!!.setBackgroundResource(R.mipmap.bg_answer_dt_ture)
                    icResId = R.mipmap.ic_answer_true_right
                } else {
                    answerLayout!!.setBackgroundResource(R.mipmap.bg_answer_dt_error)
                    icResId = R.mipmap.ic_answer_true_error
                }
                //设置是否选择了正确答案的图标
                mptImage!!.setImageResource(icResId)
                LogUtil.d(questionIndex.toString() + "=answerInfo!!.Option[answerPosition].selectAnswer=" + answerInfo!!.option[questionIndex].selectAnswer)

                // With 5 questions, index 4 equals 5 - 1, so the voice stops, AnswerResultActivity
                // opens with the answers and this screen closes.
                if (questionIndex == answerInfo!!.option.size - 1) {
                    stopVoicePlayer()
                    AnswerResultActivity.start(this@AnswerActivity, answerInfo)
                    finish()
                } else
                    delayHandler.postDelayed(Runnable {
                        questionIndex++
                        rg_answer_logo.check(questionIndex)
                        refreshQuestion()
                    }, 500)

            }
        }
    }
}
