/*
 * Collects a feedback text, an optional contact string and up to five screenshots, then sends them
 * in two stages. One list, feedbackImgs, holds the image tiles plus at most one add tile. The
 * launch extra, the picker result and each tile's delete button all edit that list, then refresh
 * the adapter and the "n/5" label. Submitting passes the text to FeedbackPresenter2. When
 * showMessage receives a feedback id, the images are uploaded one at a time against that id, each
 * upload starting from the previous one's callback. The screen finishes after the last callback.
 */
package com.jalmerio.qbstory.view.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.Selection
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.obdeno.common.http.ApiCallback
import com.obdeno.common.util.CommonUtils
import com.obdeno.common.util.DensityUtil
import com.obdeno.common.util.IntentUtils
import com.obdeno.common.util.LogUtil
import com.obdeno.common.util.StringUtil
import com.obdeno.common.util.ToastUtil
import com.obdeno.common.views.ContainsEmojiEditText
import com.obdeno.common.widget.recycler.decoration.GridSpacingItemDecoration
import com.lwkandroid.imagepicker.ImagePicker
import com.lwkandroid.imagepicker.data.ImageBean
import com.lwkandroid.imagepicker.data.ImagePickType
import com.lwkandroid.imagepicker.utils.GlideImagePickerDisplayer
import com.jalmerio.qbstory.base.view.activity.BaseActivity
import com.jalmerio.qbstory.model.api.ApiHelper
import com.jalmerio.qbstory.model.data.FeedbackImgData
import com.jalmerio.qbstory.model.util.AppUtil
import com.jalmerio.qbstory.presenter.FeedbackPresenter2
import com.jalmerio.qbstory.view.activity.login.LoginActivity
import com.jalmerio.qbstory.view.adapter.FeedbackImageAdapter
import com.jalmerio.story.R
import kotlinx.android.synthetic.main.activity_feed_back.*
import org.json.JSONException
import org.json.JSONObject

class FeedBackActivity() : BaseActivity(), MessageView {

    /**
     * Bound in initListeners from the layout's et_contact; limited there to 20 characters.
     */
    private var contactEdit: ContainsEmojiEditText? = null
    /**
     * Bound in initListeners from etFeedBack; its length limit and the truncation in
     * afterTextChanged both use maxLength.
     */
    private var feedBackEdit: ContainsEmojiEditText? = null
    /**
     * Created in initListeners with this activity as its MessageView, so it must exist before the
     * commit button can be pressed.
     */
    private var presenter: FeedbackPresenter2? = null

    /**
     * The counter text and the commit check write 200 out rather than reading this field, so
     * changing it alone leaves them at 200.
     */
    private val maxLength = 200
    private var feedbackContent: String? = null
    /**
     * Image tiles in display order, plus one add tile whenever fewer than five images are held.
     * The code that edits it keeps the whole list at five entries or fewer.
     */
    private val feedbackImgs = ArrayList<com.chad.library.adapter.base.entity.MultiItemEntity>()
    /**
     * Rebuilt in showMessage from the image tiles, in list order; uploadedCount indexes into it.
     */
    private var imgUrls = ArrayList<String>()
    private var selectedImages: List<ImageBean> = ArrayList()
    private var imageAdapter: FeedbackImageAdapter? = null
    /**
     * How many upload callbacks, success or error, have returned so far. The chain ends when it
     * equals the image count.
     */
    private var uploadedCount: Int = 0
    private var feedbackId: String = ""
    private var imageTag: String = ""
    /**
     * Message of the most recent failed upload. If one is set, it replaces the success toast when
     * the last upload succeeds.
     */
    private var uploadError: String? = null

    /**
     * Counts only image tiles, so the add tile is excluded. With two images and the add tile it
     * returns 2, not 3.
     */
    private fun countImageItems(): Int {
        var count = 0
        var size = feedbackImgs.size
        for (i in 0 until size) {
            if(feedbackImgs[i].itemType==FeedbackImageAdapter.imageType ) {
                count++
            }
        }
        return count
    }

    /**
     * Removes only the first add tile; the list never holds more than one.
     */
    private fun removeAddItem(){
        val size = feedbackImgs.size
        for (i in 0 until size) {
            if(feedbackImgs[i].itemType==FeedbackImageAdapter.addType) {
                feedbackImgs.removeAt(i)
                break
            }
        }
    }
    /**
     * Adds a fresh FeedbackImgData, with no type set, as the add tile unless one is already
     * present. This keeps deleting an image from ever leaving a second add tile.
     */
    private fun appendAddItem(){
        val size = feedbackImgs.size
        var hasAddItem = false
        for (i in 0 until size) {
            if(feedbackImgs[i].itemType==FeedbackImageAdapter.addType) {
                hasAddItem = true
            }
        }
        if(!hasAddItem) {
            val feedbackImg = (feedbackImgs as MutableList<com.chad.library.adapter.base.entity.MultiItemEntity>)
            feedbackImg.add(FeedbackImgData())
        }
    }
    override fun onBundleReady(savedInstanceState: Bundle?) {
        super.onBundleReady(savedInstanceState)
        setContentView(R.layout.activity_feed_back)
        setTitle(R.string.feedBack)
        initListeners()
        imageAdapter = FeedbackImageAdapter(ArrayList<com.chad.library.adapter.base.entity.MultiItemEntity>())
        // An "imgUrl" extra, put there by startWithImage, prefills one image tile ahead of the add
        // tile.
        if (intent != null && intent.extras != null) {
            val imgUrl = intent.extras!!.getString("imgUrl")
            if (StringUtil.isNotEmpty(imgUrl)) {

                val feedbackImg = FeedbackImgData()
                feedbackImg.imgUrl = imgUrl
                feedbackImg._itemType = FeedbackImageAdapter.imageType
                feedbackImgs.add(feedbackImg)
            }
        }
        // The add tile is always appended here, since at most one image can be prefilled.
        feedbackImgs.add(FeedbackImgData())
        tv_feedback_num.text = "${countImageItems()}/5"

        // The delete and click handlers use adapter positions as indexes into feedbackImgs, so the
        // adapter must show this list in the same order.
        imageAdapter!!.setNewData(feedbackImgs)
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        rv_feedback_img!!.addItemDecoration(GridSpacingItemDecoration(DensityUtil.dp2px(this, 15f), 10, resources.getColor(R.color.white)))
        rv_feedback_img!!.layoutManager = linearLayoutManager
        rv_feedback_img!!.adapter = imageAdapter
        rv_feedback_img!!.addOnItemTouchListener(
                object : com.chad.library.adapter.base.listener.OnItemClickListener() {
                    override fun onItemChildClick(adapter: com.chad.library.adapter.base.BaseQuickAdapter<*, *>, view: View, position: Int) {
                        if (adapter.getItemViewType(position) == FeedbackImageAdapter.imageType) {
                            when (view.id) {
                                R.id.iv_feed_del -> {
                                    // Removing an image from a full list of five leaves no add
                                    // tile, so appendAddItem restores it before the refresh.
                                    feedbackImgs.removeAt(position)
                                    appendAddItem()
                                    adapter.notifyDataSetChanged()
                                    tv_feedback_num.text = "${countImageItems()}/5"
                                }
                            }
                        }
                    }

                    override fun onSimpleItemClick(adapter: com.chad.library.adapter.base.BaseQuickAdapter<*, *>, view: View, position: Int) {
                        // Only the add tile opens the picker.
                        if (adapter.getItemViewType(position) == FeedbackImageAdapter.addType) {

                            ImagePicker()
                                    .pickType(ImagePickType.MULTI)
                                    .maxNum(5-countImageItems())
                                    .needCamera(true)
                                    .doCrop(1,1, 300, 300) // 设置是否裁剪图片
                                    .displayer(GlideImagePickerDisplayer()) // 设置Glide加载器
                                    .start(this@FeedBackActivity, getRequestCode()) // 启动相册
                        }

                    }
                }
        )


    }

    fun initListeners() {
        presenter = FeedbackPresenter2(this)
        contactEdit = et_contact
        feedBackEdit = etFeedBack
        contactEdit!!.setEtCoustomLength(20)
        feedBackEdit!!.setEtCoustomLength(maxLength)
        feedBackEdit!!.setTextChildChangeListener(object : ContainsEmojiEditText.TextChildChangeListener {
            // Left empty; clearing the text changes nothing else on the screen.
            override fun onTextCleared() {

            }

            override fun afterTextChanged(s: Editable) {
                val max = maxLength
                val len = s.length
                // Over the limit, the text is cut to its first maxLength characters. The cursor
                // keeps its old position, moved back to the end only if that position now lies
                // past the end.
                if (len > max) {
                    val selEndIndex = Selection.getSelectionEnd(s)
                    val str = s.toString()
                    val newStr = str.substring(0, max)
                    feedBackEdit!!.setText(newStr)
                    var editable = feedBackEdit!!.getText()!!
                    val newLen = editable.length
                    var newSelEndIndex = selEndIndex
                    if (selEndIndex > newLen) {
                        newSelEndIndex = editable.length
                    }
                    Selection.setSelection(editable, newSelEndIndex)
                    ToastUtil.show("只能输入200个字哦~~")
                } else {
                    // Shows the characters remaining; at 150 characters the label reads 50.
                    tv_feed_content_num.text = "${200 - len}字"
                }
            }
        })
        tv_commit.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Trimming drops every character at or below a space, so text made only of blanks
                // or control characters counts as empty.
                feedbackContent = feedBackEdit!!.text.toString().trim { it <= ' ' }
                val contact = contactEdit!!.text.toString().trim { it <= ' ' }
                if(feedbackContent!!.isEmpty()){
                    ToastUtil.show("请输入反馈内容")
                    return
                }
                if(feedbackContent!!.length>200){
                    ToastUtil.show("输入内容超过200字符")
                    return
                }
                // addFeedback runs only when CommonUtils.isClickAllowed() returns true, so a
                // repeated tap can be ignored.
                if(CommonUtils.isClickAllowed()) {
                    presenter!!.addFeedback(feedbackContent, contact)
                }
            }
        })
    }

    companion object {
        /**
         * The same code starts the picker and is matched in onActivityResult, so the two must
         * agree.
         */
        private var imagePickRequestCode = 0x901

        fun getRequestCode(): Int {
            return imagePickRequestCode
        }

        /**
         * A user who is not logged in is sent to LoginActivity instead of this screen.
         */
        fun start(context: Context) {
            if (AppUtil.isLogin()) {
                IntentUtils.startActivity(context, FeedBackActivity::class.java, false, null)
            } else {
                LoginActivity.start(context)
            }
        }

        /**
         * The URL travels under the "imgUrl" key that onBundleReady reads back.
         */
        fun startWithImage(context: Context, imgUrl:String) {
            if (AppUtil.isLogin()) {
                val bundle = Bundle()
                bundle.putString("imgUrl",imgUrl)
                IntentUtils.startActivity(context, FeedBackActivity::class.java, false,bundle)
            } else {
                LoginActivity.start(context)
            }
        }
    }

    /**
     * The MessageView callback that supplies the feedback id every screenshot upload is filed
     * under. The loading dialog opened here is dismissed only by the upload chain.
     */
    override fun showMessage(feedback_id: String) {
        showLoading("反馈提交中...")
        feedbackId = feedback_id
        LogUtil.debug("doFeedbackContentFinish=$feedback_id")
        imgUrls = ArrayList()
        // Without images the text alone is the whole submission, so the screen closes at once.
        if (countImageItems() > 0) {
            imageTag = "feedimg${countImageItems()-1}"
            var size = feedbackImgs.size
            for (i in 0 until size) {
                // Each entry is cast to FeedbackImgData, so the list must hold only that type.
                if((feedbackImgs[i] as FeedbackImgData)._itemType==FeedbackImageAdapter.imageType ) {
                    imgUrls.add((feedbackImgs[i] as FeedbackImgData).imgUrl)
                }
            }

            // Starts the chain at uploadedCount; each later upload is started by the previous
            // callback.
            uploadImage(imgUrls[uploadedCount])
        } else {
            ToastUtil.show("反馈提交成功")
            finish()
            LogUtil.debug("用户反馈内容，没有带图片")
        }
    }

    /**
     * Uploads one image, then either starts the next or ends the chain. Ending compares
     * uploadedCount with countImageItems() as it is then, so the tile list must not change while
     * uploads run. With three images, the third callback brings the count to 3 and finishes.
     */
    fun uploadImage(imgUrl: String) {
        val apiService = ApiHelper.getApi()!!
        apiService.addFeedbackScreenshot(feedbackId, imgUrl, object : ApiCallback<String>() {
            override fun success(res: String) {
                // The returned URL is used only for the log line. A response without valid JSON
                // leaves it empty and the chain still continues.
                var uploadedUrl = ""
                try {
                    val jsonObject = JSONObject(res)
                    uploadedUrl = jsonObject.getString("imgUrl")
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                LogUtil.debug("已上传-$uploadedUrl")
                // Counted before the end test, so the check sees this upload as done.
                uploadedCount++
                if(uploadedCount==countImageItems()){
                    ToastUtil.show(uploadError ?: "反馈提交成功")
                    dismissLoading()
                    finish()
                    return
                }
                // Next image in list order.
                uploadImage(imgUrls[uploadedCount])
            }

            // A failed upload still advances the count, so one failure neither stops the chain nor
            // keeps the screen open; its message is shown at the end instead of success.
            override fun error(code: String, errorMsg: String) {
                // When the last upload fails, its own message is shown, whatever earlier uploads
                // did.
                super.error(code, errorMsg)
                uploadError = errorMsg
                uploadedCount++
                if(uploadedCount==countImageItems()){
                    ToastUtil.show(errorMsg)
                    dismissLoading()
                    finish()
                    return
                }
                uploadImage(imgUrls[uploadedCount])
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker, or another request code, leaves the list as it was.
        if (requestCode == getRequestCode() && resultCode == Activity.RESULT_OK) {
            //在data中
            selectedImages=data!!.getParcelableArrayListExtra<ImageBean>(ImagePicker.INTENT_RESULT_DATA)

           // The add tile is taken out first, so new images are appended after the existing ones
           // and the list size equals the image count.
           removeAddItem()
            if (StringUtil.isNotEmpty(selectedImages)) {

               for(i in 0 until selectedImages.size){
                    val feedbackImg = FeedbackImgData()
                    feedbackImg.imgUrl = selectedImages[i].imagePath
                    feedbackImg._itemType = FeedbackImageAdapter.imageType
                    // Images beyond five in total are dropped. The picker's maxNum already limits
                    // this, and the check still holds if more come back.
                    if(feedbackImgs.size<5){
                        val feedbackImgList = (feedbackImgs as MutableList<com.chad.library.adapter.base.entity.MultiItemEntity>)
                        feedbackImgList.add(feedbackImg)
                    }
                }

            }
            tv_feedback_num.text = "${countImageItems()}/5"
            // The add tile returns only below five images. At five there is none, and the picker
            // cannot be opened until an image is deleted.
            if(feedbackImgs.size<5) {
                val feedbackImg = (feedbackImgs as MutableList<com.chad.library.adapter.base.entity.MultiItemEntity>)
                feedbackImg.add(FeedbackImgData())
            }
           // Hands the edited list back so the adapter shows the new tiles.
           imageAdapter!!.setNewData(feedbackImgs)

        }

    }
}
