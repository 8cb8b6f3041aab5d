/*
 * Turns an annotated method and its call arguments into one OkHttp request, sends it
 * asynchronously, and reports to the ApiCallback found among the arguments, posting start, result,
 * error and stop to the main thread. init must run before exec: it finds the callback, reads the
 * method annotations for verb, path, multipart and cache settings, reads the parameter annotations
 * for headers, form fields, files, JSON body, path and query values, then joins the base URL, the
 * path and the subclass's common query. exec builds and enqueues the call, may deliver a cached
 * GET body first, and caches each successful GET body.
 */
package com.obdeno.common.http.request;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.obdeno.common.http.ApiCallback;
import com.obdeno.common.http.annotation.Body;
import com.obdeno.common.http.annotation.Cache;
import com.obdeno.common.http.annotation.Field;
import com.obdeno.common.http.annotation.Get;
import com.obdeno.common.http.annotation.Header;
import com.obdeno.common.http.annotation.Multipart;
import com.obdeno.common.http.annotation.Part;
import com.obdeno.common.http.annotation.Path;
import com.obdeno.common.http.annotation.Post;
import com.obdeno.common.http.annotation.Query;
import com.obdeno.common.http.cache.CacheEntry;
import com.obdeno.common.http.cache.CacheManager;
import com.obdeno.common.http.cache.CachePolicy;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URLEncoder;

public abstract class RestRequest {

    private static final String TAG = "a";

    /**
     * Handler on the main looper, created in init; the start, result, error and stop callbacks are
     * posted through it so that the ApiCallback runs on the UI thread.
     */
    private Handler mHandler;


    /**
     * Holds GET response bodies with a timestamp under cacheKey; exec reads it before sending and
     * again after a network failure.
     */
    private CacheManager mCacheManager;

    private static final String CA_DOMAIN = "*.api-host.example";

    private static final String CA_PUBLIC_KEY = "00:84:e4:64:3b:45:87:5f:d9:97:cf:ed:77:05:0e:\n" +
            "                    11:3d:12:37:a1:ea:4f:8f:54:57:cd:4e:09:21:ea:\n" +
            "                    5a:a6:87:42:48:ec:8a:f3:c1:a7:19:50:92:14:d7:\n" +
            "                    b1:c7:b1:5e:2c:9a:f7:91:b9:b1:fd:b4:47:d3:af:\n" +
            "                    88:9e:df:66:e1:d0:12:1e:ef:0a:2e:35:17:cb:2e:\n" +
            "                    53:d4:6c:22:a4:4a:df:90:61:09:55:03:92:b1:6c:\n" +
            "                    b1:3e:92:bc:d7:95:fe:e6:60:23:cf:4c:17:46:08:\n" +
            "                    c1:03:1d:20:d2:35:94:81:13:65:5a:77:5d:51:a2:\n" +
            "                    20:2d:2c:d1:08:01:42:c3:0d:2f:d4:6c:12:64:36:\n" +
            "                    a0:4e:b0:5f:33:21:51:12:2c:c0:27:ac:6b:ce:2b:\n" +
            "                    69:0d:59:05:b4:fc:e0:aa:24:31:61:ce:d5:5d:1d:\n" +
            "                    48:b2:60:18:12:6e:0e:fc:23:3f:f3:f5:cd:65:56:\n" +
            "                    1c:df:ca:c8:f4:57:df:3d:3e:ee:f3:fc:b3:30:35:\n" +
            "                    d2:f0:d0:24:01:7b:35:f4:2d:68:a7:c0:f7:ce:2a:\n" +
            "                    95:9b:a5:53:60:81:54:21:ad:89:34:87:70:1b:ef:\n" +
            "                    80:37:e7:1a:40:b7:3e:3a:99:57:91:d7:29:09:70:\n" +
            "                    2b:57:98:4b:79:d9:e6:1d:98:e7:8a:0d:ba:f3:03:\n" +
            "                    32:b5";

    /**
     * Set by init; getCallBackType reads it again each time a response is parsed, to find the
     * callback's type argument.
     */
    private Method mMethod = null;

    private Object[] mArgs;

    private Annotation[] methodAnnotations;

    private Annotation[][] parameterAnnotationsArray;

    /**
     * Relative path from Post or Get, later with Path values replaced and Query pairs appended;
     * its final value becomes cacheKey.
     */
    private String mUrl;

    /**
     * Full request URL that exec sends; buildFullUrl fills it after parseParameterAnnotation has
     * reset it to an empty buffer.
     */
    private StringBuffer mUrlBuf = new StringBuffer();

    /**
     * exec sends only one of the form, multipart or JSON bodies, chosen by isMultipart and isJson.
     */
    private FormBody.Builder mFormBody;

    private MultipartBody.Builder mMultipartBody;

    private RequestBody mRequestBody;

    private Headers.Builder mHeaders;

    private HttpMethod mHttpMethod;


    /**
     * The first ApiCallback argument, found by getCallback; onResponse throws if none was found.
     */
    private ApiCallback mRestCallback;

    private Call mCall;

    /**
     * Common query pairs, each stored with a leading ampersand, for example "&a=1&b=2";
     * buildFullUrl keeps or drops that first ampersand.
     */
    private StringBuffer mCommonQueryBuf;

    /**
     * Set by cancle; exec checks it before sending, and both response paths check it, so results
     * that arrive after a cancel are dropped.
     */
    private boolean isCancle = false;

    private boolean isMultipart = false;

    private boolean isJson = false;

    /**
     * The annotated path with Path values replaced but no Query pairs, which subclasses can read.
     */
    protected String service = "";

    private String cacheKey = "";

    /**
     * Cache lifetime in minutes from the Cache annotation, or -1 when the method has none.
     */
    private int cacheTime = -1;

    /**
     * OnlineFirst unless a Cache annotation is present; only GETs under Both or OutlineFirst read
     * the cache before the network.
     */
    private CachePolicy mCachePolicy = CachePolicy.OnlineFirst;

    /**
     * 添加公共请求头
     */
    protected void setHeadNameAndValue(String name, String value) {
        // mHeaders exists only after parseParameterAnnotation creates it, which is why init calls
        // addCommonHead last.
        mHeaders.add(name, value);
    }

    /**
     * 添加公共查询参数
     */
    protected void setQueryNameAndValue(String name, String value) {
        if (mCommonQueryBuf == null)
            mCommonQueryBuf = new StringBuffer();
        // Called from addCommonQuery during buildFullUrl; the name and value are appended as
        // given, without URL encoding.
        mCommonQueryBuf.append("&" + name + "=" + value);
    }



    /**
     * 处理返回数据，默认直接交给doResult
     * @param message
     */
    protected void respFilter(String message) {
        // Receives either a 200 body or, after a network failure, the cached body, on OkHttp's
        // thread; a subclass can override it to route to doResult, doError or doErrWithJson.
        doResult(message);
    }

    /**
     * 添加公共查询参数
     */
    protected abstract void addCommonQuery();

    /**
     * 向头部设置参数
     */
    protected abstract void addCommonHead();

    /**
     * 返回请求的基础URL
     */
    protected abstract String getBaseUrl();

    /**
     * 初始化参数及注解
     *
     * @param context      用于创建缓存管理器和主线程Handler
     */
    public void init(Context context, Method method, Object... args) {
        mCacheManager = new CacheManager(context);
        // The handler must exist before getCallback, which posts start through it.
        mHandler = new Handler(context.getMainLooper());
        mMethod = method;
        mArgs = args;
        methodAnnotations = mMethod.getAnnotations();
        parameterAnnotationsArray = mMethod.getParameterAnnotations();
        // The order is required: the method pass sets mUrl and isMultipart, which the parameter
        // pass needs; buildFullUrl needs the final mUrl; and addCommonHead needs the header
        // builder that the parameter pass creates.
        getCallback();
        parseMethodAnnotation();
        parseParameterAnnotation();
        buildFullUrl();
        addCommonHead();
    }

    /**
     * 取消网络请求
     */
    public void cancle() {
        // The flag is set at once so that pending callbacks drop their results; cancelling the
        // call and stop run later on the main thread.
        isCancle = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // mCall is null if exec has not enqueued yet; since the flag is already set, a
                // later exec will not send the call.
                if (mCall != null)
                    mCall.cancel();
                if (mRestCallback != null)
                    mRestCallback.stop();
            }
        });
    }

    /**
     * 将URL与公共参数拼接上
     */
    private void buildFullUrl() {
        mUrlBuf.append(getBaseUrl()).append(mUrl);
        addCommonQuery();
        // A length above one means at least one pair was added; for example, "a/b?id=3" with
        // "&v=2" gives "a/b?id=3&v=2", and "a/b" gives "a/b?v=2".
        if (mCommonQueryBuf.length() > 1)
            if (mUrlBuf.toString().contains("?"))
                mUrlBuf.append(mCommonQueryBuf);
            else
                mUrlBuf.append("?").append(mCommonQueryBuf.substring(1));
    }

    /**
     * 从泛型中获取返回数据类型
     */
    private Type getCallBackType(Method method) {
        if (isCancle == false) {
            Type[] genericParameterTypes = method.getGenericParameterTypes();
            for (Type genericParameterType : genericParameterTypes) {
                // Parameters typed as a raw ApiCallback are not ParameterizedType and are skipped,
                // which leads to the exception below.
                if (genericParameterType instanceof ParameterizedType) {
                    ParameterizedType aType = (ParameterizedType) genericParameterType;
                    Type parameterArgTypes = aType.getRawType();
                    if (parameterArgTypes.equals(ApiCallback.class)) {
                        //如果是Callback类，再遍历Callback泛型，用于Json解析用
                        Type[] parameterArgTypetwo = aType.getActualTypeArguments();
                        if (parameterArgTypetwo.length > 1 || parameterArgTypetwo.length == 0) {
                            throw new RuntimeException("Callback类中需要设置一个解析指向类");
                        }
                        Log.d(TAG,"参数泛型类型" + parameterArgTypetwo[0]);
                        return parameterArgTypetwo[0];
                    }
                }
            }
            throw new RuntimeException(method.getName() + "方法中没有定义Callback参数类");
        } else {
            return null;
        }

    }

    /**
     * 从参数类型中获取回调值
     */
    private void getCallback() {
        // Only the first ApiCallback argument is used.
        for (Object paramValue : mArgs) {
            if (paramValue instanceof ApiCallback) {
                mRestCallback = (ApiCallback) paramValue;
                // start is posted, so it runs on the main thread after init returns.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mRestCallback.start();
                    }
                });
                break;
            }
        }
    }

    /**
     * 解析方法的注释
     */
    private void parseMethodAnnotation() {
        // If both Post and Get are present, whichever comes later in the array sets the verb and
        // the path.
        for (int i = 0; i < methodAnnotations.length; i++) {
            //增加POST注解
            if (methodAnnotations[i].annotationType().equals(Post.class)) {
                mHttpMethod = HttpMethod.POST;
                Post mPost = (Post) methodAnnotations[i];
                mUrl = mPost.value();
                service = mPost.value();
            }
            //增加GET注解
            if (methodAnnotations[i].annotationType().equals(Get.class)) {
                mHttpMethod = HttpMethod.GET;
                Get mGet = (Get) methodAnnotations[i];
                mUrl = mGet.value();
                service = mGet.value();
            }
            if (Multipart.class.equals(methodAnnotations[i].annotationType())) {
                isMultipart = true;
            }
            //根据注释设置缓存时间和缓存策略
            if (Cache.class.equals(methodAnnotations[i].annotationType())) {
                Cache cache = (Cache) methodAnnotations[i];
                cacheTime = cache.time();
                // The policy is a constant name, and valueOf throws IllegalArgumentException if it
                // matches no CachePolicy.
                mCachePolicy = CachePolicy.valueOf(cache.policy());
            }
        }
    }

    /**
     * 解析方法参数的注释
     */
    private void parseParameterAnnotation() {
        mUrlBuf = new StringBuffer();
        mFormBody = new FormBody.Builder();
        mMultipartBody = new MultipartBody.Builder();
        // Fresh builders are made on every init; the multipart type makes the body go out as
        // multipart/form-data.
        mMultipartBody.setType(MediaType.parse("multipart/form-data"));
        mHeaders = new Headers.Builder();
        //遍历所有参数的注释
        for (int i = 0; i < parameterAnnotationsArray.length; i++) {
            // Header, Field, Part and Path arguments are cast to String, so those parameters must
            // be Strings.
            Annotation[] parameterAnnotationArray = parameterAnnotationsArray[i];
            for (int j = 0; j < parameterAnnotationArray.length; j++) {
                //处理请求头，值按ISO-8859-1重新解码为UTF-8
                if (Header.class.equals(parameterAnnotationArray[j].annotationType())) {
                    Header field = (Header) parameterAnnotationArray[j];
                    try {
                        mHeaders.add(field.value(), new String(((String) mArgs[i]).getBytes("ISO-8859-1"), "utf-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                //处理FormEncode参数
                if (Field.class.equals(parameterAnnotationArray[j].annotationType())) {
                    Field field = (Field) parameterAnnotationArray[j];
                    // Empty strings are skipped; continue also skips any further annotations on
                    // this parameter.
                    if (mArgs[i] instanceof String && TextUtils.isEmpty((String) mArgs[i])) {
                        continue;
                    }
                    // isMultipart is already known because the method annotations were parsed
                    // first.
                    if (isMultipart) {
                        mMultipartBody.addFormDataPart(field.value(), (String) mArgs[i]);
                    } else {
                        mFormBody.add(field.value(), (String) mArgs[i]);
                    }
                }
                //处理文件上传参数
                if (Part.class.equals(parameterAnnotationArray[j].annotationType())) {
                    Part field = (Part) parameterAnnotationArray[j];
                    // A Part is ignored unless the method is Multipart; the argument is a file
                    // path, and the file is sent under its URL-encoded name, in which a space
                    // becomes "+".
                    if (isMultipart) {
                        File upFile = new File((String) mArgs[i]);
                        String name = upFile.getName();
                        try {
                            name = URLEncoder.encode(name, "utf-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        mMultipartBody.addFormDataPart(field.value(), name,
                                RequestBody.create(MultipartBody.FORM, upFile));
                    }
                }
                //处理Json参数
                if (Body.class.equals(parameterAnnotationArray[j].annotationType())) {
                    Body field = (Body) parameterAnnotationArray[j];
                    // The JSON text is the annotation's value; the argument itself is not read.
                    mRequestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), field.value());
                    isJson = true;
                }
                //替换掉URL上的Path值
                if (Path.class.equals(parameterAnnotationArray[j].annotationType())) {
                    Path path = (Path) parameterAnnotationArray[j];
                    // Every occurrence of the annotation value is replaced literally; for example,
                    // "{id}" with "7" turns "user/{id}" into "user/7", in both mUrl and service.
                    mUrl = mUrl.replace(path.value(), (String) mArgs[i]);
                    service = service.replace(path.value(), (String) mArgs[i]);
                }
                //将参数加入URL
                if (Query.class.equals(parameterAnnotationArray[j].annotationType())) {
                    Query query = (Query) parameterAnnotationArray[j];
                    if (mArgs[i] instanceof String && TextUtils.isEmpty((String) mArgs[i])) {
                        continue;
                    }
                    // mUrlBuf is empty at this point, so it adds nothing; the first pair gets "?"
                    // and later ones "&", as in "user?id=3&page=2", and values are neither encoded
                    // nor required to be Strings.
                    if (mUrl.contains("?")) {
                        mUrl = mUrl + mUrlBuf + "&" + query.value() + "=" + mArgs[i];
                    } else {
                        mUrl = mUrl + mUrlBuf + "?" + query.value() + "=" + mArgs[i];
                    }
                }
            }
        }
        // The key is the path with Path and Query values, before the base URL and common query are
        // added.
        cacheKey = mUrl;
    }

    /**
     * 解析返回的数据值
     *
     * @param message
     */
    private void parseRespBody(final String message, final boolean fromCache) {
        if (!isCancle) {
            // Chooses delivery by the callback's type argument: String goes through raw, and any
            // other type is parsed with Gson on the calling thread before it is posted; fromCache
            // selects cache or success.
            Type type = getCallBackType(mMethod);
            if (type.equals(String.class)) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (fromCache) {
                            mRestCallback.cache(message);
                        } else {
                            mRestCallback.success(message);
                        }
                    }
                });
            } else {
                try {
                    // A Void type argument is read from an empty object, since Gson gives no Void for a null Result.
                    final Object entity = new Gson().fromJson(type.equals(Void.class) ? "{}" : message, type);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (fromCache) {
                                mRestCallback.cache(entity);
                            } else {
                                mRestCallback.success(entity);
                            }
                        }
                    });
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    // A malformed body is reported as HTTP_JSON_ERROR; stop is not posted here and
                    // is left to callers such as doResult.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mRestCallback.error(ErrorCode.HTTP_JSON_ERROR.getCode() + "", ErrorCode.HTTP_JSON_ERROR.getMessage());
                        }
                    });
                }
            }
        }
    }

    /**
     * 带JSON数据的错误回调
     */
    protected void doErrWithJson(final String errCode, final String errStr) {
        // Unlike doError, this does not post stop.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mRestCallback.errWithJson(errCode, errStr);
            }
        });
    }

    /**
     * 错误回调，带有错误码和错误信息
     *
     * @param errCode
     * @param errStr
     */
    protected void doError(final String errCode, final String errStr) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // error and stop share one Runnable, so stop always follows the error; exec uses
                // this for any status other than 200.
                mRestCallback.error(errCode, errStr);
                mRestCallback.stop();
            }
        });
    }

    /**
     * 返回正确的结果
     *
     * @param value
     */
    protected void doResult(final String value) {
        // Parsing runs on the calling thread, and stop is posted after the result.
        parseRespBody(value, false);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mRestCallback.stop();
            }
        });
    }

    public void exec() {
        // A new client with default settings is built for each call.
        OkHttpClient client = new OkHttpClient.Builder().build();
        Request.Builder reqBuilder = new Request.Builder();
        reqBuilder.url(mUrlBuf.toString());
        reqBuilder.headers(mHeaders.build());
        // POST sends the multipart body wrapped for progress, otherwise the JSON body if a Body
        // was seen, otherwise the form body; GET sends no body.
        if (mHttpMethod.equals(HttpMethod.POST)) {
            if (isMultipart && isJson) {
                throw new RuntimeException("Multipart和JsonEntity注解不可同时存在");
            }
            reqBuilder.post(isMultipart ? new ProgressRequestBody(mMultipartBody.build(), mRestCallback) : isJson ? mRequestBody : mFormBody.build());
        }
        //增加缓存行为，获取缓存的方式
        if (HttpMethod.GET.equals(mHttpMethod) && (mCachePolicy.equals(CachePolicy.Both) || mCachePolicy.equals(CachePolicy.OutlineFirst))) {
            CacheEntry mCacheEntry = mCacheManager.get(cacheKey);
            if (mCacheEntry.data() != null && mCacheEntry.data().length() > 0) {
                // The entry's age in whole minutes; an entry saved 150 s ago gives 2.
                long cacheTime = (System.currentTimeMillis() - mCacheEntry.timestamp()) / 1000 / 60;
                // OutlineFirst with an entry younger than cacheTime delivers the cache, stops and
                // never hits the network.
                if (mCachePolicy.equals(CachePolicy.OutlineFirst) && cacheTime < this.cacheTime) {
                    parseRespBody(mCacheEntry.data(), true);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mRestCallback.stop();
                        }
                    });
                    return;
                } else {
                    // Under Both, or for a stale OutlineFirst entry, the cache is delivered and
                    // the request still goes out, so the callback can get cache and then success.
                    parseRespBody(mCacheEntry.data(), true);
                }
            }
        }
        Request request = reqBuilder.build();
        // Checked again so that a cancel during cache handling sends nothing.
        if (!isCancle) {
            mCall = client.newCall(request);
            Callback mCallback = new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    if (!isCancle) {
                        e.printStackTrace();
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mRestCallback.error(ErrorCode.HTTP_UNDEFINE.getCode() + "", ErrorCode.HTTP_UNDEFINE.getMessage());
                                mRestCallback.stop();
                            }
                        });
                        // After the posted error and stop, any cached body is passed on, and the
                        // default respFilter posts success and another stop.
                        String result = mCacheManager.get(cacheKey).data();
                        if (result != null && result.length() > 0) {
                            respFilter(result);
                        }
                    } else {
                        return;
                    }
                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    if (!isCancle) {
                        // Only status 200 counts as success; any other status, including other 2xx
                        // codes, goes to doError.
                        String result = response.body().string();
                        if (mRestCallback == null) {
                            throw new RuntimeException("没有定义回调Callback");
                        }
                        if (response.code() == ErrorCode.HTTP_OK.getCode()) {
                            // GET bodies are cached with the current time under any cache policy,
                            // before they are passed on.
                            if (HttpMethod.GET.equals(mHttpMethod))
                                mCacheManager.put(cacheKey, new CacheEntry(System.currentTimeMillis(), result));
                            respFilter(result);
                        } else {
                            doError(response.code() + "", response.message());
                        }
                    } else {
                        // A cancelled call's body is closed unread to release the response.
                        response.body().close();
                        return;
                    }
                }
            };
            // enqueue runs the Callback on an OkHttp worker thread, so respFilter and the Gson
            // parsing run off the main thread.
            mCall.enqueue(mCallback);
        }
    }
}
