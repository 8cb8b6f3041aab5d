/*
 * Lets a logged-in user choose interest tags from a fixed grid of cells and save them. The
 * presenter loads the tags and calls back through the `InterestView` methods. The first response
 * seeds the selected list with the user's existing tags, and each response refills the grid cells.
 * A tap toggles a tag in the `tags` list, and "change" requests a new set. Saving sends `tags` to
 * the presenter, and when it reports success `onTagsSaved` posts a sticky refresh event and closes
 * the screen.
 */
package com.obdeno.story.mvp.v;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.gridlayout.widget.GridLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obdeno.story.StoryApp;
import com.obdeno.story.event.RefreshEvent2;
import com.obdeno.story.mvp.presenter.InterestPresenter;
import com.obdeno.story.mvp.m.UserSession;
import com.obdeno.story.mvp.m.apimodel.bean.GetRecTagsReturn;
import com.obdeno.story.mvp.v.base.BaseActivity;
import com.obdeno.story.view.retryview.LoadingAndRetryManager;
import com.obdeno.story.view.retryview.OnLoadingAndRetryListener;
import com.jalmerio.story.R;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class InterestSelectActivity extends BaseActivity implements InterestView {

    /**
     * Holds the currently selected tags across reloads. Membership is matched by id, not by object
     * equality.
     */
    ArrayList<GetRecTagsReturn.Tag> tags;

    InterestPresenter presenter;

    private GridLayout tagGrid;
    private TextView changeButton;
    private LoadingAndRetryManager loadingManager;
    private boolean firstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interest_select);
        setTitle("选择兴趣");
        setRightTitle("保存", getResources().getColor(R.color.colorAccent));
        getmRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit(v);
            }
        });
        tags = new ArrayList<>();
        presenter = new InterestPresenter(this);
        tagGrid = (GridLayout) findViewById(R.id.gridLayout);
        changeButton = (TextView) findViewById(R.id.tv_change);
        changeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                change(v);
            }
        });

        // Retry is wired to reload the tags. The static retry layout id is set before `generate`
        // so this manager uses it.
        LoadingAndRetryManager.BASE_RETRY_LAYOUT_ID = R.layout.reload_content_activity;
        loadingManager = LoadingAndRetryManager.generate(tagGrid, new OnLoadingAndRetryListener() {

            @Override
            public void setRetryEvent(View retryView) {
                if (retryView != null) {
                    retryView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            presenter.loadTags(true);
                        }
                    });
                }
            }

            @Override
            public void setEmptyEvent(View emptyView) {
            }
        });
        // The grid is shown first; `showTagsLoading` can switch to the loading state while the
        // request runs.
        loadingManager.showContent();
        presenter.loadTags(true);
    }

    /**
     * Removes the first tag with the same id. Returning right after `remove` stops the for-each
     * loop before it can fail with a `ConcurrentModificationException`.
     */
    private boolean removeTag(final GetRecTagsReturn.Tag tag) {
        for (GetRecTagsReturn.Tag data : tags) {
            if (data.getId() == tag.getId()) {
                return tags.remove(data);
            }
        }
        return false;
    }

    private boolean containsTag(final GetRecTagsReturn.Tag tag) {
        for (GetRecTagsReturn.Tag data : tags) {
            if (data.getId() == tag.getId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The label turns grey when nothing is selected, which matches `submit` refusing an empty
     * selection.
     */
    final void updateSaveButton() {
        if (tags.size() > 0) {
            setRightTitle("保存", getResources().getColor(R.color.colorAccent));
        } else {
            setRightTitle("保存", getResources().getColor(R.color.gray));
        }
    }

    @Override
    public void showTags(GetRecTagsReturn bean) {
        loadingManager.showContent();
        if (bean == null) {
            return;
        }
        // Only the first response seeds the selection from the user's saved tags, so "change"
        // reloads never overwrite choices already made here.
        if (firstLoad) {
            for(GetRecTagsReturn.Tag tag: bean.getUserTag()) {
                tags.add(tag);
            }
            firstLoad = false;
        }
        List<GetRecTagsReturn.Tag> oTabList = bean.getList();
        // Each child of the grid is expected to be a `FrameLayout` whose first child is the label.
        // For example, if the layout has 9 cells and 6 tags arrive, cells 0 to 5 show tags and
        // cells 6 to 8 are blanked with no click action.
        for (int i = 0; i < tagGrid.getChildCount(); i++) {
            FrameLayout container = (FrameLayout) tagGrid.getChildAt(i);
            final TextView v = (TextView) container.getChildAt(0);
            v.setSelected(false);
            if (oTabList == null || i >= oTabList.size()) {
                v.setText("");
                v.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                v.setOnClickListener(null);
            } else {
                v.setVisibility(View.VISIBLE);
                v.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.bg_first_button));
                final GetRecTagsReturn.Tag tag = oTabList.get(i);
                // 点击切换选中状态，并同步已选标签列表
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The view's selected state flips independently of the list. The list
                        // toggle tries removal by id first and adds the tag only when nothing was
                        // removed.
                        v.setSelected(!v.isSelected());
                        boolean removed = InterestSelectActivity.this.removeTag(tag);
                        if (!removed) {
                            InterestSelectActivity.this.tags.add(tag);
                        }
                        updateSaveButton();
                    }
                });
                // Selection comes from id membership in `tags`, so a tag picked on an earlier set
                // shows as selected when it appears again.
                if (this.containsTag(tag)) {
                    v.setSelected(true);
                } else {
                    v.setSelected(false);
                }
                v.setText(String.valueOf(tag.getName()));
            }
        }
        updateSaveButton();
    }

    @Override
    public void showError(String code, String message) {
        loadingManager.showRetry();
    }

    public void change(View view) {
        presenter.loadTags(true);
    }

    public void submit(View view) {
        // Nothing happens with an empty selection or a user id of zero or less. The first-login
        // flag is saved before the request, whatever its result.
        if ((tags.size() == 0) || (UserSession.getUserId() <= 0)) {
            return;
        }
        StoryApp.getInstance().saveFirstLoginFlag();
        presenter.saveTags(tags);
    }

    @Override
    public void onTagsSaved() {
        // The event is posted sticky, so subscribers that register after this screen finishes
        // still receive it.
        EventBus.getDefault().postSticky(new RefreshEvent2());
        finish();
    }


    @Override
    public void showTagsLoading() {
        loadingManager.showLoading();
    }

    /**
     * The loading state is cleared instead by `showTags` and `showError`.
     */
    @Override
    public void hideTagsLoading() {

    }

    public static void start(Context context) {
        if (TextUtils.isEmpty(UserSession.getToken())) {
            LoginActivity.start(context);
        } else {
            // `FLAG_ACTIVITY_NO_HISTORY` keeps this screen out of the back stack once the user
            // navigates away.
            context.startActivity(new Intent(context, InterestSelectActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY));
        }
    }
}
