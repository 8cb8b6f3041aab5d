/*
 * Handles WeChat sign-in. thirdLogin sends the authorization code and account type; on success it
 * copies the returned profile into UserInfoModel and posts a LoginInEvent. When the server answers
 * with code "201", the Token and OpenId from the error JSON are passed to registerWeixin, which
 * registers the account and stores a similar profile. checkPhoneRegistered is a separate lookup
 * whose result reaches the view as a boolean. All three requests share one RestApi built in the
 * constructor.
 */
package com.jalmerio.qbstory.presenter;

import android.text.TextUtils;

import com.obdeno.common.http.ApiCallback;
import com.obdeno.common.http.RestBuilder;
import com.obdeno.common.util.JsonUtil;
import com.obdeno.common.util.ToastUtil;
import com.jalmerio.qbstory.base.model.Constant;
import com.jalmerio.qbstory.base.model.UserInfoModel;
import com.jalmerio.qbstory.base.model.eventbus.LoginInEvent;
import com.jalmerio.qbstory.base.view.App;
import com.jalmerio.qbstory.model.api.RestApi;
import com.jalmerio.qbstory.model.api.RestCall;
import com.jalmerio.qbstory.model.data.LoginReturn;
import com.jalmerio.qbstory.model.data.ret.LoginByWeiXinReturn;
import com.jalmerio.qbstory.view.activity.StatusView;

import de.greenrobot.event.EventBus;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public final class WeixinLoginPresenter {
  private final StatusView view;
  private final RestApi api;

  public WeixinLoginPresenter(@NotNull StatusView mLoginView) {
    super();
    this.view = mLoginView;
    // The api is built here with RestBuilder and the application instance rather than taken from
    // ApiHelper.
    RestBuilder<RestCall, RestApi> rest = new RestBuilder<>();
    this.api = rest.create(App.getInstance(), RestCall.class, RestApi.class);
  }

  public final void thirdLogin(@NotNull String code, @NotNull final Constant.AccountType type) {
    // A raw ApiCallback is used, so success receives an Object and casts it. A body of any other
    // type throws ClassCastException.
    api.thirdLogin(code, String.valueOf(type.value), new ApiCallback() {
      @Override
      public void start() {
        view.showLoading();
      }

      @Override
      public void success(Object o) {
        handleLogin((LoginReturn) o);
      }

      protected void handleLogin(@NotNull LoginReturn loginReturn) {
        UserInfoModel.setAvatarurl(loginReturn.getAvatarUrl());
        UserInfoModel.setUserNick(loginReturn.getUserNick());
        UserInfoModel.setAuth(loginReturn.getAuth());
        UserInfoModel.setUserId(loginReturn.getUserId());
        UserInfoModel.setIsSetPassword(loginReturn.getIsSetPassword());
        UserInfoModel.setIsSkipBind(loginReturn.getIsSkipBind());
        UserInfoModel.setLoginPhone(loginReturn.getMobile());
        if (loginReturn.getConnectList() != null && loginReturn.getConnectList().getWeixin()!=null && !TextUtils.isEmpty(loginReturn.getConnectList().getWeixin().getOpenId())) {
          UserInfoModel.setThirdUserOpenId(loginReturn.getConnectList().getWeixin().getOpenId());
        }
        // The stored login type is the one passed in, not a fixed value as in registerWeixin.
        UserInfoModel.setLoginType(type.value);
        if (loginReturn.getBabyInfo() != null && !"0".equals(loginReturn.getBabyInfo().getId())) {
          UserInfoModel.setIsHaveBaby(JsonUtil.toJson(loginReturn.getBabyInfo(), new StringTypeToken().getType()));
        }
        // The view is told whether the returned mobile is empty, and null also counts as empty.
        view.setRefreshing(TextUtils.isEmpty(loginReturn.getMobile()));
        // The event is posted after all fields are stored, so subscribers read the new session.
        EventBus.getDefault().post(new LoginInEvent());
      }

      @Override
      public void stop() {
        view.hideLoading();
      }

      @Override
      public void errWithJson(@NotNull String code, @NotNull String json) {
        try {
          if ("201".equals(code)) {
            // Token and OpenId are read from the Data object of the error body. optString yields
            // an empty string when either key is missing.
            String token = new JSONObject(json).optJSONObject("Data").optString("Token");
            String openId = new JSONObject(json).optJSONObject("Data").optString("OpenId");
            registerWeixin(token, openId);
          } else {
            ToastUtil.show(new JSONObject(json).optString("ErrorMsg"));
          }
          // showError runs for every code, including 201 after registration has been started.
          view.showError(code, json);
        } catch (Throwable e) {
          // Anything thrown while parsing, including the JSONException from malformed JSON, leaves
          // errWithJson as the original throwable rather than a wrapper.
          throw sneakyThrow(e);
        }
      }

      // Rethrows the checked JSONException unchanged without declaring it
      @SuppressWarnings("unchecked")
      private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
      }

    });
  }

  public final void registerWeixin(final String token, final String openid) {
    // The "26" argument is a fixed value sent with every registration.
    api.thirdReg(token, openid, "26", new ApiCallback() {
      @Override
      public void start() {
        view.showLoading();
      }

      @Override
      public void success(Object o) {
        handleRegister((LoginByWeiXinReturn) o);
      }

      // Unlike handleLogin, this handler does not store the avatar or the baby info.
      protected void handleRegister(@NotNull LoginByWeiXinReturn loginByWeiXinReturn) {
        UserInfoModel.setUserNick(loginByWeiXinReturn.getUserNick());
        UserInfoModel.setAuth(loginByWeiXinReturn.getAuth());
        UserInfoModel.setUserId(loginByWeiXinReturn.getUserId());
        UserInfoModel.setIsSetPassword(loginByWeiXinReturn.getIsSetPassword());
        UserInfoModel.setIsSkipBind(loginByWeiXinReturn.getIsSkipBind());
        UserInfoModel.setLoginPhone(loginByWeiXinReturn.getMobile());
        if (loginByWeiXinReturn.getConnectList() != null &&loginByWeiXinReturn.getConnectList().getWeixin()!=null && !TextUtils.isEmpty(loginByWeiXinReturn.getConnectList().getWeixin().getOpenId())) {
          UserInfoModel.setThirdUserOpenId(loginByWeiXinReturn.getConnectList().getWeixin().getOpenId());
        }
        UserInfoModel.setLoginType(Constant.AccountType.WEIXIN.value);
        // setEmpty receives whether the registered account's mobile is empty.
        view.setEmpty(TextUtils.isEmpty(loginByWeiXinReturn.getMobile()));
        EventBus.getDefault().post(new LoginInEvent());
      }

      @Override
      public void stop() {
        view.hideLoading();
      }


      @Override
      public void error(@NotNull String code, @NotNull String errorMsg) {
        super.error(code, errorMsg);
        ToastUtil.show(errorMsg);
        // After the base handling and a toast, the view also gets the code and message.
        view.showWarning(code, errorMsg);
      }
    });
  }

  public final void checkPhoneRegistered(@NotNull String phone) {
    // Loading is shown directly before the request instead of in a start hook, and the stop hook
    // hides it.
    view.showLoading();
    api.checkMobileExist(phone, new ApiCallback<String>() {
      @Override
      public void stop() {
        super.stop();
        view.hideLoading();
      }

      @Override
      public void error(@NotNull String code, @NotNull String errorMsg) {
          // super.error is not called, so the view's showToast is the only reaction.
          view.showToast(code, errorMsg);
      }

      @Override
      public void success(String t) {
          handleCheckPhone(t);
      }

      protected void handleCheckPhone(@NotNull String t) {
          try {
              // optInt returns 0 when IsReg is absent, so only an explicit 1 yields true.
              view.setLoadingMore((new JSONObject(t)).optInt("IsReg") == 1);
          } catch (JSONException e) {
              // On a parse failure setLoadingMore is never called; only the loading indicator is
              // hidden.
              e.printStackTrace();
          }
      }
    });
  }
}
