/*
 * Drives a rewards screen with three calls: signing in, claiming points for one task, and loading
 * the task list. Each call goes through a RestApi built once in the constructor and reports to the
 * SignInView given at construction. Loading the list turns one BoonReturn reply into a flat list
 * of section headers and grouped rows, each tagged with a BoonAdapter view type, in a fixed order.
 * JSON parse failures inside the callbacks are rethrown unchecked, not caught.
 */
package com.jalmerio.qbstory.presenter;

import com.google.gson.Gson;
import com.obdeno.common.http.ApiCallback;
import com.obdeno.common.http.RestBuilder;
import com.obdeno.common.util.StringUtil;
import com.obdeno.common.util.ToastUtil;
import com.jalmerio.qbstory.base.view.App;
import com.jalmerio.qbstory.model.api.RestApi;
import com.jalmerio.qbstory.model.api.RestCall;
import com.jalmerio.qbstory.model.data.ShopInfo;
import com.jalmerio.qbstory.model.data.SignInfo;
import com.jalmerio.qbstory.model.data.VhData;
import com.jalmerio.qbstory.model.data.VhListData;
import com.jalmerio.qbstory.model.data.ret.BoonReturn;
import com.jalmerio.qbstory.model.data.ret.BoonReturn.ActivityInfo;
import com.jalmerio.qbstory.model.data.ret.BoonReturn.TaskInfoMult;
import com.jalmerio.qbstory.view.activity.SignInView;
import com.jalmerio.qbstory.view.adapter.BoonAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

public final class TaskPresenter {
    @NotNull
    private final SignInView view;
    @NotNull
    private final RestApi api;

    @NotNull
    public final SignInView getView() {
        return this.view;
    }

    // Rethrows a checked exception unchanged, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original exception propagates unchanged.
        // Callers write "throw sneakyThrow(e)" to satisfy the compiler's flow analysis, and the
        // method never actually returns.
        throw (T) thrown;
    }

    public final void signIn() {
        api.signIn(new ApiCallback() {
            public void success(@Nullable String signInfo) {
                try {
                    // A null body is ignored and no view call is made.
                    if (signInfo != null) {
                        JSONObject jb = new JSONObject(signInfo);
                        // The body is parsed into a JSONObject and back to a string before Gson
                        // sees it, so text that is not a JSON object throws JSONException here.
                        Object fromJson = (new Gson()).fromJson(jb.toString(), SignInfo.class);
                        Intrinsics.checkExpressionValueIsNotNull(fromJson, "Gson().fromJson(signInfo…(), SignInfo::class.java)");
                        SignInfo info = (SignInfo) fromJson;
                        getView().showSignInfo(info);
                    }
                } catch (JSONException e) {
                    throw sneakyThrow(e);
                }

            }

            @Override
            public void error(@NotNull String code, @NotNull String errorMsg) {
                Intrinsics.checkParameterIsNotNull(code, "code");
                Intrinsics.checkParameterIsNotNull(errorMsg, "errorMsg");
                // Sign-in errors go to the view with their code, while receivePoints only shows a
                // toast.
                getView().showError(code, errorMsg);
            }

            @Override
            public void success(Object result) {
                this.success((String) result);
            }
        });
    }

    public final void receivePoints(@NotNull final TaskInfoMult bean, final int position) {
        Intrinsics.checkParameterIsNotNull(bean, "bean");
        api.receivePoints(bean.getType(), new ApiCallback() {
            public void success(@Nullable String signInfo) {
                try {
                    if (signInfo != null) {
                        JSONObject jb = new JSONObject(signInfo);
                        // The ReceivePoints key is optional. When it is absent the bean keeps its
                        // previous points, and showTask is still called with the same position so
                        // the view can refresh that row.
                        if (jb.has("ReceivePoints")) {
                            bean.setPoints(jb.getString("ReceivePoints"));   //领取多少积分
                        }
                        getView().showTask(bean, position);
                    }
                } catch (JSONException e) {
                    throw sneakyThrow(e);
                }

            }

            @Override
            public void error(@NotNull String code, @NotNull String errorMsg) {
                Intrinsics.checkParameterIsNotNull(code, "code");
                Intrinsics.checkParameterIsNotNull(errorMsg, "errorMsg");
                ToastUtil.show(errorMsg);
            }

            @Override
            public void success(Object result) {
                this.success((String) result);
            }
        });
    }

    /**
     * Helper for default arguments. Bit 1 of mask replaces offset with "0", and bit 2 replaces
     * limit with "10". For example, mask 3 calls checkTask("0", "10") whatever was passed, and
     * mask 2 keeps offset but uses the limit "10".
     */
    public static void checkTask(TaskPresenter presenter, String offset, String limit, int mask, Object marker) {
        presenter.checkTask((mask & 1) != 0 ? "0" : offset, (mask & 2) != 0 ? "10" : limit);
    }

    public final void checkTask(@NotNull String offset, @NotNull String limit) {
        Intrinsics.checkParameterIsNotNull(offset, "offset");
        Intrinsics.checkParameterIsNotNull(limit, "limit");
        api.checkTask(offset, limit, new ApiCallback() {
            public void success(@NotNull BoonReturn t) {
                Intrinsics.checkParameterIsNotNull(t, "t");
                // Rows are appended in a fixed order: the point-spend block, new-user tasks, daily
                // tasks, activities and hot products, then the description header and its text.
                List finalList = new ArrayList();

                VhListData head = null;
                // Each section is added only when its list is non-empty by StringUtil.isNotEmpty.
                // The point-spend section has rows but no label header.
                if (StringUtil.isNotEmpty(t.getPointSpend())) {
                    head = new VhListData();
                    List pointSpendItems = new ArrayList();
                    Iterator pointSpendIterator = t.getPointSpend().iterator();

                    while (pointSpendIterator.hasNext()) {
                        BoonReturn.TaskInfoMult bl = (BoonReturn.TaskInfoMult) pointSpendIterator.next();
                        pointSpendItems.add(bl);
                    }

                    head.set_itemType(BoonAdapter.Companion.getTypeLuckpan());
                    head.setMultiItemEntitys(pointSpendItems);
                    finalList.add(head);
                }

                VhData ai;
                Iterator taskIterator;
                TaskInfoMult task;
                if (StringUtil.isNotEmpty(t.getNewTask())) {
                    ai = new VhData();
                    ai.setTitle("新手任务");
                    ai.set_itemType(BoonAdapter.Companion.getTypeLabelMore());
                    // The header text uses counts from getTaskInfo(), so getTaskInfo() must be
                    // non-null whenever this section exists.
                    ai.setMoreDesc("还有" + t.getTaskInfo().getNewerTotal() + "个任务，可赚" + t.getTaskInfo().getNewerPoints() + "亲币");
                    finalList.add(ai);

                    head = new VhListData();
                    head.set_itemType(BoonAdapter.Companion.getTypeHorizontalTasks());
                    List newTasks = new ArrayList();
                    List good = new ArrayList();
                    List noGood = new ArrayList();
                    taskIterator = t.getNewTask().iterator();

                    while (taskIterator.hasNext()) {
                        task = (TaskInfoMult) taskIterator.next();
                        // Tasks with complete 1 and receive 0 are dropped. The rest are split by
                        // completion: complete 1 and receive 1 goes to good, and complete 0 with
                        // any receive value goes to noGood.
                        if (task.getComplete() != 1 || task.getReceive() != 0) {
                            if (task.getComplete() == 1) {
                                good.add(task);
                            } else {
                                noGood.add(task);
                            }
                        }
                    }

                    // Completed tasks are listed first and incomplete ones after them, each group
                    // keeping the server order.
                    taskIterator = good.iterator();

                    while (taskIterator.hasNext()) {
                        task = (TaskInfoMult) taskIterator.next();
                        newTasks.add(task);
                    }

                    taskIterator = noGood.iterator();

                    while (taskIterator.hasNext()) {
                        task = (TaskInfoMult) taskIterator.next();
                        newTasks.add(task);
                    }

                    head.setMultiItemEntitys(newTasks);
                    finalList.add(head);
                }

                if (StringUtil.isNotEmpty(t.getDailyTask())) {

                    ai = new VhData();
                    ai.setTitle("日常任务");
                    ai.set_itemType(BoonAdapter.Companion.getTypeLabelMore());
                    ai.setMoreDesc("还有" + t.getTaskInfo().getDailyTotal() + "个任务，可赚" + t.getTaskInfo().getDailyPoints() + "亲币");
                    finalList.add(ai);

                    head = new VhListData();
                    List dailyTasks = new ArrayList();
                    Iterator dailyIterator = t.getDailyTask().iterator();

                    while (dailyIterator.hasNext()) {
                        TaskInfoMult td = (TaskInfoMult) dailyIterator.next();
                        dailyTasks.add(td);
                    }

                    // Daily tasks are copied without filtering or reordering and are shown in the
                    // vertical layout.
                    head.set_itemType(BoonAdapter.Companion.getTypeVerticalTasks());
                    head.setMultiItemEntitys(dailyTasks);
                    finalList.add(head);
                }

                if (StringUtil.isNotEmpty(t.getActive())) {
                    ai = new VhData();
                    ai.setTitle("热门活动");
                    ai.set_itemType(BoonAdapter.Companion.getTypeLabelMore());
                    // Unlike the other section headers, this one gets no more-description.
                    finalList.add(ai);

                    head = new VhListData();
                    head.set_itemType(BoonAdapter.Companion.getTypeGridTasks());
                    List rlActList = new ArrayList();
                    Iterator activeIterator = t.getActive().iterator();

                    while (activeIterator.hasNext()) {
                        ActivityInfo activityInfo = (ActivityInfo) activeIterator.next();
                        // The item type is set on each ActivityInfo from the reply itself, so the
                        // grid adapter picks the activity layout for it.
                        activityInfo.setItemType(BoonAdapter.Companion.getTypeActivity());
                        rlActList.add(activityInfo);
                    }

                    head.setMultiItemEntitys(rlActList);
                    finalList.add(head);
                }

                if (StringUtil.isNotEmpty(t.getHotProduct())) {
                    ai = new VhData();
                    ai.setTitle("热门兑换");
                    ai.setMoreDesc("更多");
                    // Only this header carries a link, taken from the reply's shop URL.
                    ai.setLinkUrl(t.getShopUrl());
                    ai.set_itemType(BoonAdapter.Companion.getTypeLabelMore());
                    finalList.add(ai);

                    head = new VhListData();
                    head.set_itemType(BoonAdapter.Companion.getTypeShopGrid());

                    List hotProducts = new ArrayList();
                    Iterator hotIterator = t.getHotProduct().iterator();

                    while (hotIterator.hasNext()) {
                        ShopInfo shopInfo = (ShopInfo) hotIterator.next();
                        // As with activities, each ShopInfo from the reply is tagged in place with
                        // the conversion item type.
                        shopInfo.set_ItemType(BoonAdapter.Companion.getTypeConversion());
                        hotProducts.add(shopInfo);
                    }

                    head.setMultiItemEntitys(hotProducts);
                    finalList.add(head);
                }

                // 福利中心说明及其配置信息
                ai = new VhData();
                // This header and the description row below it are always added, so finalList has
                // at least two entries even when every section is empty.
                ai.setTitle("福利中心说明");
                ai.set_itemType(BoonAdapter.Companion.getTypeLabelMore());
                finalList.add(ai);

                ai = new VhData();
                ai.setDesc(t.getWelfareConfig());
                ai.set_itemType(BoonAdapter.Companion.getTypeDesc());
                finalList.add(ai);

                // The view gets the flat list together with the raw reply, a fixed 0 and the
                // reply's user info, so it can read fields that were not turned into rows.
                TaskPresenter.this.getView().showBoonList(finalList, t, 0, t.getUserInfo());
            }

            @Override
            public void error(@NotNull String code, @NotNull String error) {
                Intrinsics.checkParameterIsNotNull(code, "code");
                Intrinsics.checkParameterIsNotNull(error, "error");
                // List-load failures go to the view with their code, the same path signIn uses.
                TaskPresenter.this.getView().showError(code, error);
            }

            @Override
            public void success(Object result) {
                this.success((BoonReturn) result);
            }
        });
    }

    /**
     * Builds its own RestApi through RestBuilder with the App instance instead of taking the
     * shared one from ApiHelper.
     */
    public TaskPresenter(@NotNull SignInView view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        this.view = view;
        Object created = (new RestBuilder()).create(App.getInstance(), RestCall.class, RestApi.class);
        Intrinsics.checkExpressionValueIsNotNull(created, "Rest<RestCall, RestApi>(…ava, RestApi::class.java)");
        this.api = (RestApi) created;
    }
}
