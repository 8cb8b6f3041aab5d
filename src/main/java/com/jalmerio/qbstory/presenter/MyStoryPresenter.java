/*
 * Connects the story screen to the REST API. Each public method issues one asynchronous request
 * and passes the outcome to MyStoryView through an anonymous ApiCallback. The methods are
 * independent and share only the api and view fields. verifyNick also writes to the static
 * UserInfoModel and can post a sticky refresh event for the home screen.
 */
package com.jalmerio.qbstory.presenter;

import com.obdeno.common.http.ApiCallback;
import com.jalmerio.qbstory.base.model.UserInfoModel;
import com.jalmerio.qbstory.model.api.ApiHelper;
import com.jalmerio.qbstory.model.api.RestApi;
import com.jalmerio.qbstory.model.data.GetMyStoryReturn;
import com.jalmerio.qbstory.model.data.StoryPlayHistoryData;
import com.jalmerio.qbstory.model.data.VerifyNick;
import com.jalmerio.qbstory.model.data.ret.GetCoinReturn;
import com.jalmerio.qbstory.model.eventbus.HomeRefreshEvent;
import com.jalmerio.qbstory.view.activity.MyStoryView;

import de.greenrobot.event.EventBus;

public class MyStoryPresenter {

    private RestApi api;
    private MyStoryView view;

    public MyStoryPresenter(MyStoryView view) {
        api = ApiHelper.getApi();
        this.view = view;
    }

    /**
     * Paging values are sent as decimal strings, so start 20 and count 10 become "20" and "10".
     */
    public void loadMyStories(int start, int count) {
        api.getMyFile(start + "", count + "", new ApiCallback<GetMyStoryReturn>() {
            @Override
            public void success(GetMyStoryReturn gmsr) {
                handleMyStory(gmsr);
            }

            protected void handleMyStory(GetMyStoryReturn gmsr) {
                view.showMyStory(gmsr);
            }

            @Override
            public void start() {
                super.start();
            }

            @Override
            public void error(String code, String errorMsg) {
                super.error(code, errorMsg);
                // The base error handling runs first, and then the view gets the raw code and
                // message.
                view.showError(code, errorMsg);
            }
        });
    }

    /**
     * The action value is not sent to the server. It is captured and handed back to the view with
     * the result or the error, so the view can tell which action finished.
     */
    public void initSpeakFile(final int action, String filePath, String speakId) {
        api.speakFileInit(filePath, speakId, new ApiCallback<GetCoinReturn>() {

            @Override
            public void onProgress(int progress, long total, boolean done) {
                super.onProgress(progress, total, done);
                // Each progress report is forwarded with its done flag so the view can update the
                // item's state.
                view.setItemState(progress, done);
            }

            @Override
            public void success(GetCoinReturn gcr) {
                handleCoinResult(gcr);
            }

            protected void handleCoinResult(GetCoinReturn gcr) {
                view.showCoinResult(action, gcr);
            }

            @Override
            public void start() {
                super.start();
                view.showLoading();
            }

            @Override
            public void error(String code, String errorMsg) {
                super.error(code, errorMsg);
                view.showActionResult(action, code, errorMsg);
            }
        });
    }

    /**
     * The history item is not sent. It is passed through to showPlayHistory once the nickname
     * check returns.
     */
    public void verifyNick(final StoryPlayHistoryData history) {
        api.passwordUserVerifyNick( new ApiCallback<VerifyNick>() {
            @Override
            public void success(VerifyNick nick) {
                handleVerifyNick(nick);
            }

            protected void handleVerifyNick(VerifyNick nick) {
                if (nick != null) {
                    // Only a changed nickname updates the cache and triggers a refresh. An
                    // unchanged one goes straight to showing the history.
                    if (!UserInfoModel.getUserNick().equals(nick.getUserNick())) {
                        UserInfoModel.setUserNick(nick.getUserNick());
                        // The event is posted as sticky, so a subscriber that registers after this
                        // call still receives the latest HomeRefreshEvent.
                        EventBus.getDefault().postSticky(new HomeRefreshEvent());
                    }
                    // getIsDefault is turned into a boolean: 1 gives true and any other value
                    // gives false.
                    view.showPlayHistory(history, nick.getIsDefault()==1);
                } else {
                    // A null body is reported with the fixed local code "100" and a fixed message
                    // instead of a server error.
                    view.showFailure("100", "数据解析失败");
                }
            }

            @Override
            public void error(String code, String errorMsg) {
                super.error(code, errorMsg);
                view.showFailure(code, errorMsg);
            }
        });
    }

    /**
     * position is not sent to the server. After a successful delete, the view is asked to show
     * that position.
     */
    public void deleteMyStory(String speakId, final int position) {
        api.centerStoryDelMyStory(speakId, new ApiCallback<Void>() {
            @Override
            public void success(Void aVoid) {
                handleDelete(aVoid);
            }

            public void handleDelete(Void aVoid) {
                view.showPage(position);
            }

            @Override
            public void error(String code, String errorMsg) {
                super.error(code, errorMsg);
            }
        });
    }

    /**
     * Same flow as deleteMyStory, but against the speakDel endpoint. On success the captured
     * position goes to showPage.
     */
    public void deleteSpeak(String speakId, final int position) {
        api.speakDel(speakId, new ApiCallback<Void>() {
            @Override
            public void success(Void aVoid) {
                handleDelete(aVoid);
            }

            public void handleDelete(Void aVoid) {
                view.showPage(position);
            }

            @Override
            public void error(String code, String errorMsg) {
                super.error(code, errorMsg);
            }
        });
    }
}
