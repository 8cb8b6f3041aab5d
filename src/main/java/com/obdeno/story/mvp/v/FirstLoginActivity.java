/*
 * Interest picker that shows recommended tags in fixed grid cells, lets the user toggle them, and
 * submits the chosen set. TagPresenter loads the tags on create, on "change batch" and on retry,
 * and calls back onTagsLoaded. On the first load only, that callback adds the user's existing
 * tags, then binds each cell to a tag or blanks it. selectedTags is shared by the cell click
 * handlers, the selection checks and submit, and is matched by tag id, so choices carry over
 * between batches. The submit button is enabled only while at least one tag is selected.
 */
package com.obdeno.story.mvp.v;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.gridlayout.widget.GridLayout;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obdeno.story.StoryApp;
import com.obdeno.story.mvp.m.UserSession;
import com.obdeno.story.mvp.m.apimodel.bean.GetRecTagsReturn;
import com.obdeno.story.mvp.m.apimodel.bean.GetRecTagsReturn.Tag;
import com.obdeno.story.mvp.presenter.TagPresenter;
import com.obdeno.story.view.retryview.LoadingAndRetryManager;
import com.obdeno.story.view.retryview.OnLoadingAndRetryListener;
import com.jalmerio.story.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 兴趣选择
 */
public class FirstLoginActivity extends AppCompatActivity implements View
        .OnClickListener, TagsView {

    private GridLayout tagLayout;
    private TextView   changeButton;
    private Button     submitButton;
    TagPresenter    presenter;
    /**
     * Created in onCreate before any load. Entries are compared by id, never by object identity.
     */
    ArrayList<Tag> selectedTags;
    private LoadingAndRetryManager loadingManager;

    /**
     * Makes the user's saved tags preload once; later batches keep the user's own changes.
     */
    boolean firstLoad = true;

    /**
     * Removes the first tag with a matching id and returns at once, so the loop never continues
     * over a list it has just changed. Returning false tells the click handler to add the tag
     * instead.
     */
    private boolean removeTag(Tag tag) {
        for (Tag t : selectedTags) {
            if (t.getId() == tag.getId()) {
                boolean b = selectedTags.remove(t);
                return b;
            }
        }

        return false;
    }

    private boolean isTagSelected(Tag tag) {
        for (Tag t : selectedTags) {
            if (t.getId() == tag.getId())
                return true;
        }
        return false;
    }

    /**
     * Both the enabled state and the label follow whether the selection is empty.
     */
    final void updateSubmitButton() {
        submitButton.setEnabled(selectedTags.size() > 0);

        submitButton.setText(submitButton.isEnabled() ? getText(R.string
                .first_selected) : getText(R.string.first_unselect));
    }

    @Override
    public void onTagsLoaded(GetRecTagsReturn grtr) {
        // The overlay goes back to content even for a null response, which leaves the grid as it
        // was.
        loadingManager.showContent();
        if (grtr == null) {
            return;
        }

        if (firstLoad) {
            for (Tag t : grtr.getUserTag()) {
                selectedTags.add(t);
            }
            firstLoad = false;
        }

        List<Tag> tags = grtr.getList();

        // Each grid child is expected to be a FrameLayout whose first child is the tag TextView.
        // Cells beyond the returned list are blanked; for example, with 9 cells and 6 tags, cells
        // 6 to 8 are cleared, made transparent and made unclickable.
        for (int i = 0; i < tagLayout.getChildCount(); i++) {
            FrameLayout frameLayout = (FrameLayout) tagLayout.getChildAt(i);
            TextView textView = (TextView) frameLayout.getChildAt(0);
            // The selection is reset first, so a cell never keeps the state of the tag it showed
            // before.
            textView.setSelected(false);
            if (tags != null && i < tags.size()) {
                textView.setVisibility(View.VISIBLE);
                textView.setBackgroundDrawable(getResources().getDrawable(R
                        .drawable.bg_first_button));
                final Tag tag = tags.get(i);
                textView.setText(String.valueOf(tag.getName()));

                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The view is toggled first, and then the list is updated: if removeTag
                        // finds nothing, the tag was not selected, so it is added. Both stay in
                        // step because the view's state was set from isTagSelected when the cell
                        // was bound.
                        view.setSelected(!view.isSelected());
                        if (!removeTag(tag)) {
                            selectedTags.add(tag);
                        }

                        updateSubmitButton();
                    }
                });

                // The selection is restored by id, so a tag picked in an earlier batch shows as
                // selected if it appears again.
                if (isTagSelected(tag)) {
                    textView.setSelected(true);
                } else {
                    textView.setSelected(false);
                }
            } else {
                textView.setText("");
                textView.setBackgroundColor(getResources().getColor(android
                        .R.color.transparent));
                textView.setOnClickListener(null);
            }
        }
        // Runs after the first-load preload, so saved tags alone can enable the button.
        updateSubmitButton();
    }

    @Override
    public void closePage() {
        finish();
    }

    @Override
    public void showLoading() {
        loadingManager.showLoading();
    }

    @Override
    public void onLoadError(String errCode, String errMsg) {
        // The retry view's click handler reloads the tags.
        loadingManager.showRetry();
    }

    @Override
    public void onLoadEmpty() {
    }

    @Override
    public String getHttpTaskKey() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_change://换一批
                change(v);
                break;
            case R.id.btn_selected: //选好了
                submit(v);
                break;
        }
    }

    public void change(View view) {
        presenter.loadTags(true);
    }

    public void submit(View view) {
        // The request goes ahead only for a logged-in user id above 0; the first-login flag is
        // saved before the tags are sent, and otherwise the tap does nothing.
        if (UserSession.getUserId() > 0) {
            StoryApp.getInstance().saveFirstLoginFlag();
            presenter.submitTags(selectedTags);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_login);


        // The list and the presenter must exist before any click or load callback can arrive.
        selectedTags = new ArrayList<Tag>();
        presenter = new TagPresenter(this);

        tagLayout = (GridLayout) findViewById(R.id.gridLayout);
        changeButton = (TextView) findViewById(R.id.tv_change);
        submitButton = (Button) findViewById(R.id.btn_selected);

        changeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // The button stays disabled until onTagsLoaded or a tag click finds a selection.
        submitButton.setEnabled(false);

        // This is a static field, so it is assigned before generate and stays in effect for any
        // manager created later.
        LoadingAndRetryManager
                .BASE_RETRY_LAYOUT_ID = R.layout.reload_content_activity;
        loadingManager = LoadingAndRetryManager.generate
                (tagLayout, new OnLoadingAndRetryListener() {

                    @Override
                    public void setRetryEvent(View retryView) {
                        if (retryView != null) {
                            retryView.setOnClickListener(new View
                                    .OnClickListener
                                    () {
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
        // Content is shown first; the presenter's showLoading callback can replace it while the
        // first load is in progress.
        loadingManager.showContent();
        presenter.loadTags(true);
    }
}
