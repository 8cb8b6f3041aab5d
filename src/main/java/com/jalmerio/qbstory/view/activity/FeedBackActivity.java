/*
 * Feedback form with a text box, a contact field and up to five attached images, opened only for
 * logged-in users. feedbackItems drives a horizontal image strip that holds image items plus at
 * most one trailing add tile. removeAddButton, ensureAddButton and the picker result keep that
 * tile in step with the images. Commit validates the text and passes it to FeedbackPresenter2,
 * which was built with this activity as its MessageView. showMessage then shows a progress dialog
 * and uploads the images one at a time through ApiHelper, each reply starting the next, and closes
 * the screen once every image has had a reply.
 */
package com.jalmerio.qbstory.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.obdeno.common.http.ApiCallback;
import com.obdeno.common.util.ActivityUtils;
import com.obdeno.common.util.ClickUtil;
import com.obdeno.common.util.DensityUtil;
import com.obdeno.common.util.LogUtil;
import com.obdeno.common.util.StringUtils;
import com.obdeno.common.util.ToastUtil;
import com.obdeno.common.views.ContainsEmojiEditText;
import com.obdeno.common.widget.recyclerview.decoration.SpaceItemDecoration;
import com.lwkandroid.imagepicker.ImagePicker;
import com.lwkandroid.imagepicker.data.ImageBean;
import com.lwkandroid.imagepicker.data.ImagePickType;
import com.lwkandroid.imagepicker.utils.GlideImagePickerDisplayer;
import com.jalmerio.qbstory.base.view.activity.BaseActivity;
import com.jalmerio.qbstory.model.api.ApiHelper;
import com.jalmerio.qbstory.model.data.FeedbackImgData;
import com.jalmerio.qbstory.model.util.AppUtil;
import com.jalmerio.qbstory.presenter.FeedbackPresenter2;
import com.jalmerio.qbstory.view.activity.login.LoginActivity;
import com.jalmerio.qbstory.view.adapter.ImageAdapter;
import com.jalmerio.story.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackActivity extends BaseActivity implements MessageView {
  private ContainsEmojiEditText contentEdit;
  private ContainsEmojiEditText contactEdit;
  private FeedbackPresenter2 feedbackPresenter;
  private String content;

  TextView contentNumView;
  TextView feedbackNumView;
  TextView commitButton;
  private RecyclerView imageList;
  private ImageAdapter imageAdapter;
  /**
   * Cap enforced both by the edit's own custom length and by the trimming in afterTextChanged.
   */
  private int maxContentLength = 200;
  /**
   * Image items carry the image type; a FeedbackImgData with no item type set is appended where
   * the add tile belongs.
   */
  private List<MultiItemEntity> feedbackItems = new ArrayList<>();

  public static void start2(Context context) {
    if (AppUtil.isLogin()) {
      ActivityUtils.startActivity(context, FeedBackActivity.class, false, null);
    } else {
      LoginActivity.Companion.start(context);
    }
  }

  /**
   * Puts the image path into the extras under imgUrl so that onInitArguments can preattach it
   * ahead of the add tile.
   */
  public static void startWithImage(Context context,String uri) {
    if (AppUtil.isLogin()) {
      Bundle bundle=new Bundle();
      bundle.putString("imgUrl",uri);
      ActivityUtils.startActivity(context, FeedBackActivity.class, false, bundle);
    } else {
      LoginActivity.Companion.start(context);
    }
  }

  @Override
  protected void onInitArguments(Bundle savedInstanceState) {
    super.onInitArguments(savedInstanceState);
    setContentView(R.layout.activity_feed_back);
    setTitle(R.string.feedBack);
    // Binds the views and listeners; it must run before feedbackNumView and imageList are used
    // below.
    onVerifySuccess();
    imageAdapter = new ImageAdapter(new ArrayList<MultiItemEntity>());

    if(getIntent() != null && getIntent().getExtras()!= null){
     String uriStr  = getIntent().getExtras().getString("imgUrl");
     if(StringUtils.isNotEmpty(uriStr)){
       FeedbackImgData bean=new FeedbackImgData();
       bean.setImgUrl(uriStr);
       bean.set_itemType(ImageAdapter.Companion.getTypeImage());
       feedbackItems.add(bean);
     }
    }

    // The add tile goes after any preattached image, so the strip ends with it.
    FeedbackImgData bean=new FeedbackImgData();
    feedbackItems.add(bean);
    feedbackNumView.setText(getImageCount()+"/5");
    imageAdapter.setNewData(feedbackItems);

    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    imageList.addItemDecoration(new SpaceItemDecoration(
            DensityUtil.dip2px(this, 15.0F), 10, getResources().getColor(R.color.white)));
    imageList.setLayoutManager(layoutManager);
    imageList.setAdapter(imageAdapter);
    imageList.addOnItemTouchListener(new OnItemClickListener() {
      @Override
      public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int pos) {

        // Tapping the add tile opens the picker for the remaining slots only, e.g. two attached
        // images leave 5 - 2 = 3. The picks return to onActivityResult under request code 2305.
        if(baseQuickAdapter.getItemViewType(pos) == ImageAdapter.Companion.getTypeAdd()){
          new ImagePicker()
                  .pickType(ImagePickType.MULTI)//设置选取类型
                  .maxNum(5-getImageCount())//设置最大选择数量
                  .needCamera(true)//是否需要在界面中显示相机入口
                  .doCrop(1, 1, 300, 300)
                  .displayer(new GlideImagePickerDisplayer())//使用Glide加载
                  .start(FeedBackActivity.this, 2305);
        }
      }

      @Override
      public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int pos) {
        // Only image items respond to the delete child view. After removal, ensureAddButton
        // restores the add tile if the strip had been full at five images.
        if(baseQuickAdapter.getItemViewType(pos) == ImageAdapter.Companion.getTypeImage()){
          if (view.getId() == R.id.iv_feed_del){
            feedbackItems.remove(pos);
            ensureAddButton();
            baseQuickAdapter.notifyDataSetChanged();
            feedbackNumView.setText(getImageCount()+"/5");
          }
        }
      }
    });
  }
  public void onVerifySuccess() {
    contentNumView = (TextView) findViewById(R.id.tv_feed_content_num);
    feedbackNumView = (TextView) findViewById(R.id.tv_feedback_num);
    imageList = (RecyclerView) findViewById(R.id.rv_feedback_img);
    contentEdit = (ContainsEmojiEditText) findViewById(R.id.etFeedBack);
    contactEdit = (ContainsEmojiEditText) findViewById(R.id.et_contact);
    commitButton = findViewById(R.id.tv_commit);
    feedbackPresenter = new FeedbackPresenter2(this);
    contactEdit.setEtCoustomLength(20);

    contentEdit.setEtCoustomLength(maxContentLength);
    contentEdit.setTextChildChangeListener(new ContainsEmojiEditText.TextChildChangeListener() {

      @Override
      public void afterTextChanged(Editable s) {
        // Text over the cap is cut to its first maxContentLength characters and the cursor is
        // clamped to the new end, e.g. a cursor at 205 lands at 200. Below the cap, the counter
        // shows the characters left.
        int keep = s.length();
        if (keep > maxContentLength) {
          int selection = Selection.getSelectionEnd(s);
          String str = s.toString().substring(0, maxContentLength);
          contentEdit.setText(str);
          Editable newEdit = contentEdit.getText();
          int newLen = newEdit.length();
          if (selection > newLen) {
            selection = newEdit.length();
          }
          Selection.setSelection(newEdit, selection);
          ToastUtil.show("只能输入200个字哦~~");
        } else {
          contentNumView.setText((200 - keep) + "字");
        }
      }

      @Override
      public void onTextCleared() {
      }
    });

    commitButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        content = contentEdit.getText().toString().trim();
        String contact = contactEdit.getText().toString().trim();
        // Checks run on the trimmed text: blank input or more than 200 characters stops before the
        // presenter is called, and ClickUtil then drops rapid repeat taps.
        if (content.isEmpty()) {
          ToastUtil.show("请输入反馈内容");
          return;
        }
        if (content.length() > 200) {
          ToastUtil.show("输入内容超过200字符");
          return;
        }
        if (ClickUtil.isNotFastClick()) {
          feedbackPresenter.addFeedback(content, contact);
        }
      }
    });

  }

  @Override
  public void showMessage(String feedbackContent) {
    showLoadingDialog("反馈提交中...");
    this.feedbackContent = feedbackContent;
    LogUtil.d("doFeedbackContentFinish=" + feedbackContent);
    imagePaths = new ArrayList<>();
    if (getImageCount() > 0) {
      imageKeyPrefix = "feedimg" + (getImageCount() - 1);
      for (int i = 0; i < feedbackItems.size(); i++) {
        if (((FeedbackImgData) feedbackItems.get(i)).get_itemType() == ImageAdapter.Companion.getTypeImage()) {
          imagePaths.add(((FeedbackImgData) feedbackItems.get(i)).getImgUrl());
        }
      }
      uploadImage(imagePaths.get(uploadedCount));
    }else {
      ToastUtil.show("反馈提交成功");
      finish();
      LogUtil.d("用户反馈内容，没有带图片");
    }
  }

  String imageKeyPrefix = "";
  /**
   * Index of the next path in imagePaths and the count of uploads that have had a reply.
   */
  private int uploadedCount = 0;
  private String feedbackContent = "";
  /**
   * Holds the most recent upload failure message; null means no upload has failed.
   */
  private String uploadError = null;
  private ArrayList<String> imagePaths = new ArrayList<>();

  /**
   * Sends one image along with the feedback text. Each reply, success or error, increments
   * uploadedCount and sends the next path until the count equals getImageCount(), so three images
   * make three sequential calls before the screen closes.
   */
  public void uploadImage(String imgpath) {
    ApiHelper.getApi().addFeedbackScreenshot(feedbackContent, imgpath, new ApiCallback() {
      @Override
      public void success(Object data) {
        String imgUrl = "";
        try {
          // The reply is parsed as a JSON string; a parse failure or a missing imgUrl only prints
          // the exception and logs an empty URL.
          JSONObject jsonObject = new JSONObject((String) data);
          imgUrl = jsonObject.getString("imgUrl");
        } catch (JSONException e) {
          e.printStackTrace();
        }
        LogUtil.d("已上传-" + imgUrl);
        // Success and error both advance the counter, so one failed upload does not stop the
        // chain. The screen closes once every image has had a reply, showing a failure's message
        // instead of success.
        uploadedCount++;
        if (uploadedCount == getImageCount()) {
          ToastUtil.show(uploadError != null ? uploadError : "反馈提交成功");
          dismissLoadingDialog();
          finish();
        } else {
          uploadImage(imagePaths.get(uploadedCount));
        }
      }

      @Override
      public void error(String code, String errorMsg) {
        super.error(code, errorMsg);
        // Recorded so that a later success ending the chain shows this message instead of the
        // success text.
        uploadError = errorMsg;
        uploadedCount++;
        if (uploadedCount == getImageCount()) {
          ToastUtil.show(errorMsg);
          dismissLoadingDialog();
          finish();
        } else {
          uploadImage(imagePaths.get(uploadedCount));
        }
      }
    });
  }

  List<ImageBean> selectedImages;

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if(requestCode == 2305 && resultCode == RESULT_OK){
      selectedImages = data.getParcelableArrayListExtra("ImageBeans");
      // The add tile is dropped first so the size check below counts only images; picks beyond a
      // total of five are skipped.
      removeAddButton();
      if(StringUtils.isNotEmpty(selectedImages)){

        for(int i=0; i<selectedImages.size() ; i++){
          FeedbackImgData bean=new FeedbackImgData();
          bean.setImgUrl(selectedImages.get(i).getImagePath());
          bean.set_itemType(ImageAdapter.Companion.getTypeImage());
          if(this.feedbackItems.size()<5){
            this.feedbackItems.add(bean);
          }
        }
      }

      feedbackNumView.setText(getImageCount()+"/5");

      // The add tile is re-appended at the end only while there is room for another image.
      if(this.feedbackItems.size() < 5){
        FeedbackImgData bean=new FeedbackImgData();
        this.feedbackItems.add(bean);
      }
      imageAdapter.setNewData(this.feedbackItems);
    }
  }

  /**
   * Removes the first add tile found and stops, since the list holds at most one.
   */
  private void removeAddButton(){
    for(int i=0;i<this.feedbackItems.size();i++){
      if(this.feedbackItems.get(i).getItemType() == ImageAdapter.Companion.getTypeAdd()){
        this.feedbackItems.remove(i);
        break;
      }
    }
  }

  /**
   * Appends an add tile only when none exists, so repeated calls never duplicate it.
   */
  private void ensureAddButton(){
    boolean exist=false;
    for(int i=0;i<this.feedbackItems.size();i++){
      if(this.feedbackItems.get(i).getItemType() == ImageAdapter.Companion.getTypeAdd()){
        exist=true;
      }
    }
    if(!exist){
      FeedbackImgData bean=new FeedbackImgData();
      this.feedbackItems.add(bean);
    }
  }

  /**
   * Counts image items and leaves out the add tile. The result feeds the "n/5" label, the picker
   * limit and the end condition of the upload chain.
   */
  private int getImageCount(){
    int k=0;
    for(int i=0; i<this.feedbackItems.size(); i++){
      if(this.feedbackItems.get(i).getItemType() == ImageAdapter.Companion.getTypeImage()){
        k++;
      }
    }
    return k;
  }

}
