/*
 * Carries out the message module's server calls and its local caching for the contract
 * implementation. Each network method wraps a request object in an RxJava Observable, starts it on
 * the io scheduler, relays its single response or error, and handles the result on the Android
 * main thread. Results reach the UI through the event bus, a DisplayCallback or preference flags,
 * not through return values. getMsgTypeList serializes the type list to a msgCache path under the
 * cache directory and loadMsgTypeList reads it back, so the local list stays null until a
 * non-empty list has been fetched. All four network methods check for response code "602" and call
 * loginAsync for it.
 */
package com.sysaren.linkme.lib.bismsg.forbidden;

import android.content.Context;

import com.sysaren.linkme.immutable.log.Lg;
import com.sysaren.linkme.immutable.utils.FileUtils;
import com.sysaren.linkme.lib.bisauth.ILibBisAuthContract;
import com.sysaren.linkme.lib.bisbus.ILibBisBusContract;
import com.sysaren.linkme.lib.bisbus.entity.BusEvent;
import com.sysaren.linkme.lib.bismsg.ILibBisMsgContract;
import com.sysaren.linkme.lib.bismsg.entity.MsgItem;
import com.sysaren.linkme.lib.bismsg.entity.MsgTypeItem;
import com.sysaren.linkme.lib.bismsg.forbidden.protocol.req.MsgListRequest;
import com.sysaren.linkme.lib.bismsg.forbidden.protocol.req.MsgRedPointRequest;
import com.sysaren.linkme.lib.bismsg.forbidden.protocol.req.MsgTypeListRequest;
import com.sysaren.linkme.lib.bismsg.forbidden.protocol.req.UserQueryMsgRequest;
import com.sysaren.linkme.lib.bismsg.forbidden.protocol.resp.MsgListResponse;
import com.sysaren.linkme.lib.bismsg.forbidden.protocol.resp.MsgRedPointResponse;
import com.sysaren.linkme.lib.bismsg.forbidden.protocol.resp.MsgTypeListResponse;
import com.sysaren.linkme.lib.bismsg.forbidden.protocol.resp.UserQueryMsgResponse;
import com.sysaren.linkme.lib.net.BaseStatus;
import com.sysaren.linkme.lib.net.IRequestCallBack;
import com.sysaren.linkme.lib.storage.ILibStorageContract;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

class MsgRepository {


    /**
     * Created lazily by getInstance and never replaced, so the context given on the first call is
     * the one kept.
     */
    private static MsgRepository instance;
    private Context appContext;

    private MsgRepository(Context context) {
        // Keeps the application context, not the caller's, so an Activity passed in is not held by
        // the static instance.
        this.appContext = context.getApplicationContext();
    }

    /**
     * Returns the shared repository, building it on the first call; after that the context
     * argument is ignored.
     */
    public static MsgRepository getInstance(Context context) {
        if (instance == null) {
            instance = new MsgRepository(context);
        }

        return instance;
    }


    /**
     * 查询信息红点
     *
     * @param jsessionid 会话sessionId
     * @return Subscription
     */
    public Subscription queryMsgRedPoint(final String jsessionid) {
        // Fetches the red-point status once and records the outcome in the service preferences:
        // msgRedShowTime gets the time of the latest finished attempt, msgRedError gets whether it
        // failed, and bus event 15 is posted when new messages should be flagged. The returned
        // Subscription is already subscribed, so the request starts during this call.
        return Observable.create(new Observable.OnSubscribe<MsgRedPointResponse>() {
            @Override
            public void call(final Subscriber<? super MsgRedPointResponse> subscriber) {
                MsgRedPointRequest param = new MsgRedPointRequest(new IRequestCallBack<MsgRedPointResponse>() {
                    @Override
                    public void onResponse(BaseStatus status, MsgRedPointResponse response) {
                        // Nothing is emitted after unsubscription. A successful transport status
                        // emits the response and completes; any other status becomes onError with
                        // the status's throwable. Business failures inside a delivered response
                        // are therefore judged in onNext, not here.
                        if (!subscriber.isUnsubscribed()) {
                            if (status.isSuccessful()) {
                                subscriber.onNext(response);
                                subscriber.onCompleted();

                            } else {
                                subscriber.onError(status.getThrowable());
                            }
                        }
                    }
                });
                // The session id must be set before exec(), which sends the request with the
                // fields as they are then.
                param.jsessionid = jsessionid;
                param.exec();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<MsgRedPointResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A transport failure marks the check as failed and still records the attempt
                // time, just as onNext does.
                Lg.d("response error");
                ILibStorageContract.Factory.getSingleInstance(appContext).getSharedPreference(appContext, "com.sysaren.linkme.app.service").put("msgRedError", true);
                ILibStorageContract.Factory.getSingleInstance(appContext).getSharedPreference(appContext, "com.sysaren.linkme.app.service").put("msgRedShowTime", System.currentTimeMillis());
            }

            @Override
            public void onNext(MsgRedPointResponse response) {
                // Written before the response is examined, so the time is updated for every
                // delivered response, including failed and login-required ones.
                ILibStorageContract.Factory.getSingleInstance(appContext).getSharedPreference(appContext, "com.sysaren.linkme.app.service").put("msgRedShowTime", System.currentTimeMillis());
                // Only an OK response clears the error flag. An OK response whose isShowRedPoint
                // is null, or is anything but exactly "Y" (for example "N" or "y"), only logs and
                // posts no event.
                if (response != null && response.isOK()) {
                    ILibStorageContract.Factory.getSingleInstance(appContext).getSharedPreference(appContext, "com.sysaren.linkme.app.service").put("msgRedError", false);
                    if (response.data == null || response.data.isShowRedPoint == null || !response.data.isShowRedPoint.equals("Y")) {

                        Lg.d("no new msgs");
                    } else {
                        ILibBisBusContract.Factory.getSingleInstance().send(new BusEvent(15, null));
                    }
                } else if (response != null && ("602".equals(response.code))) {
                    ILibBisAuthContract.Factory.getSingleInstance().loginAsync();
                } else {
                    // Every other case, including a null response, counts as an error.
                    Lg.d("response fail");
                    ILibStorageContract.Factory.getSingleInstance(appContext).getSharedPreference(appContext, "com.sysaren.linkme.app.service").put("msgRedError", true);
                }
            }
        });
    }

    /**
     * 获取信息分类列表
     */
    public Subscription getMsgTypeList(final Context context, final String jsessionid) {
        // Fetches the message-type list and caches a non-empty OK result to disk. It then reports
        // through the bus: event 18 for a usable list, 17 for a transport error and 35 for an
        // empty or failed response. On code "602" it starts a login instead. The cached file is
        // what loadMsgTypeList reads back.
        return Observable.create(new Observable.OnSubscribe<MsgTypeListResponse>() {
            @Override
            public void call(final Subscriber<? super MsgTypeListResponse> subscriber) {
                MsgTypeListRequest param = new MsgTypeListRequest(new IRequestCallBack<MsgTypeListResponse>() {
                    @Override
                    public void onResponse(BaseStatus status, MsgTypeListResponse response) {
                        if (!subscriber.isUnsubscribed()) {
                            if (status.isSuccessful()) {
                                subscriber.onNext(response);
                                subscriber.onCompleted();

                            } else {
                                subscriber.onError(status.getThrowable());
                            }
                        }
                    }
                });
                param.jsessionid = jsessionid;
                param.exec();
            }
        }).doOnNext(new Action1<MsgTypeListResponse>() {
            @Override
            public void call(MsgTypeListResponse msgTypeList) {
                if (msgTypeList.isOK() && msgTypeList != null && msgTypeList.data != null && msgTypeList.data.typeLst != null && msgTypeList.data.typeLst.size() > 0) {
                    // The path is the storage cache directory plus "/msgCache/". loadMsgTypeList
                    // builds the same string, and the two must stay identical.
                    FileUtils.serialize(ILibStorageContract.Factory.getSingleInstance(context).getStorageUtils().getCacheDirectory(context.getApplicationContext()).getAbsolutePath() + "/msgCache/", msgTypeList);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<MsgTypeListResponse>() {
            @Override
            public void onCompleted() {
                Lg.d("onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                Lg.d("OnError");
                ILibBisBusContract.Factory.getSingleInstance().send(new BusEvent(17, null));
            }

            @Override
            public void onNext(MsgTypeListResponse msgTypeList) {
                // The same test as in doOnNext, so event 18 is posted exactly when a cache write
                // was attempted.
                if (msgTypeList.isOK() && msgTypeList != null && msgTypeList.data != null && msgTypeList.data.typeLst != null && msgTypeList.data.typeLst.size() > 0) {
                    ILibBisBusContract.Factory.getSingleInstance().send(new BusEvent(18, null));
                } else if (msgTypeList != null && ("602".equals(msgTypeList.code))) {
                    ILibBisAuthContract.Factory.getSingleInstance().loginAsync();
                } else {
                    // Covers empty lists and other failure codes; after an empty list, any older
                    // cache is still what loadMsgTypeList returns.
                    ILibBisBusContract.Factory.getSingleInstance().send(new BusEvent(35, null));
                }
            }
        });
    }


    /**
     * 获取用户点击信息措施
     *
     * @param msgTypeId  信息类型ID
     * @param jsessionid 会话SessionId
     * @return Subscription
     */
    public Subscription getUserQueryMsg(final int msgTypeId, final String jsessionid) {

        // Reports that the user opened a message type. Apart from a login on code "602", the
        // result is only logged; no flag or event records success or failure.
        return Observable.create(new Observable.OnSubscribe<UserQueryMsgResponse>() {
                                     @Override
                                     public void call(final Subscriber<? super UserQueryMsgResponse> subscriber) {

                                         UserQueryMsgRequest param = new UserQueryMsgRequest(new IRequestCallBack<UserQueryMsgResponse>() {
                                             @Override
                                             public void onResponse(BaseStatus baseStatus, UserQueryMsgResponse userQueryMsgResponse) {
                                                 if (!subscriber.isUnsubscribed()) {
                                                     if (baseStatus.isSuccessful()) {
                                                         subscriber.onNext(userQueryMsgResponse);
                                                         subscriber.onCompleted();

                                                     } else {
                                                         subscriber.onError(baseStatus.getThrowable());
                                                     }
                                                 }
                                             }
                                         });

                                         param.jsessionid = jsessionid;
                                         // The type id is sent as decimal text, e.g. 3 becomes
                                         // "3".
                                         param.msgTypeId = String.valueOf(msgTypeId);
                                         param.exec();
                                     }
                                 }

        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<UserQueryMsgResponse>() {
            @Override
            public void onError(Throwable e) {
                Lg.d("user query msg fail");
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(UserQueryMsgResponse userQueryMsgResponse) {
                Lg.d("user query msg ok");

                // Checked whether or not the response is OK, unlike the other three methods, which
                // test "602" only after isOK fails.
                if (userQueryMsgResponse != null && "602".equals(userQueryMsgResponse.code)) {
                    ILibBisAuthContract.Factory.getSingleInstance().loginAsync();
                }
            }
        });
    }


    /**
     * 加载信息列表
     *
     * @param context   Context
     * @param jsessionid 会话SessionId
     * @param msgTypeId 信息类型ID
     * @param timestamp 时间戳
     */
    public Subscription getMsgList(final Context context, final String jsessionid, final int msgTypeId, final String timestamp, final ILibBisMsgContract.DisplayCallback callback) {
        // Loads one page of messages of a type and hands the converted items to callback on the
        // main thread. The callback gets (items, true) for a non-empty list, (null, true) for an
        // empty or non-OK response, and (null, false) for a transport error. On a non-OK response
        // with code "602" it is not called at all, so a caller waiting on it gets no reply for
        // that request.
        return Observable.create(new Observable.OnSubscribe<MsgListResponse>() {
                                     @Override
                                     public void call(final Subscriber<? super MsgListResponse> subscriber) {
                                         MsgListRequest param = new MsgListRequest(new IRequestCallBack<MsgListResponse>() {
                                             @Override
                                             public void onResponse(BaseStatus status, MsgListResponse response) {
                                                 if (!subscriber.isUnsubscribed()) {
                                                     if (status.isSuccessful()) {
                                                         subscriber.onNext(response);
                                                         subscriber.onCompleted();

                                                     } else {
                                                         subscriber.onError(status.getThrowable());
                                                     }
                                                 }
                                             }
                                         });
                                         param.jsessionid = jsessionid;
                                         param.msgTypeId = String.valueOf(msgTypeId);
                                         // Passed through as given; this method never parses the
                                         // timestamp.
                                         param.timestamp = timestamp;
                                         param.exec();
                                     }
                                 }

        ).doOnNext(new Action1<MsgListResponse>() {
            @Override
            public void call(MsgListResponse msgList) {
                if (msgList.isOK() && msgList != null && msgList.data != null && msgList.data.msgList != null && msgList.data.msgList.size() > 0) {
                    // 记录该信息类型已加载过列表
                    ILibStorageContract.Factory.getSingleInstance(context).getSharedPreference(context, "com.sysaren.linkme.app.msg").put(String.valueOf(msgTypeId), true);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<MsgListResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Lg.d("show msgList error");
                // callback must be non-null, since both onError and onNext call it without a
                // check.
                callback.onDisplay(null, false);
            }

            @Override
            public void onNext(MsgListResponse msgList) {

                // The same test as in doOnNext, so items are displayed exactly when the loaded
                // flag was written.
                if (msgList.isOK() && msgList != null && msgList.data != null && msgList.data.msgList != null && msgList.data.msgList.size() > 0) {
                    callback.onDisplay(toMsgItems(msgList), true);
                } else if (msgList != null && ("602".equals(msgList.code))) {
                    ILibBisAuthContract.Factory.getSingleInstance().loginAsync();
                } else {
                    // success stays true here because the server answered; it only had nothing to
                    // show or returned a code that was not OK.
                    callback.onDisplay(null, true);
                }
            }
        });
    }


    /**
     * 从文件缓存本地数据
     */
    public List<MsgTypeItem> loadMsgTypeList(Context context) {
        // Reads the cached type list synchronously on the calling thread and copies each entry
        // into a new MsgTypeItem, keeping the server's order. It returns null, not an empty list,
        // when the cache is missing, unreadable or empty.
        MsgTypeListResponse data;
        List<MsgTypeItem> msgTypeItems = null;
        MsgTypeItem msgTypeItem;
        int dataSize;
        // The same path that getMsgTypeList writes to.
        data = readMsgTypeCache(ILibStorageContract.Factory.getSingleInstance(context).getStorageUtils().
                getCacheDirectory(context.getApplicationContext()).getAbsolutePath() + "/msgCache/");

        if (data != null && data.data != null && data.data.typeLst != null && data.data.typeLst.size() > 0) {
            dataSize = data.data.typeLst.size();
            msgTypeItems = new ArrayList<>();
            for (int i = 0; i < dataSize; i++) {
                msgTypeItem = new MsgTypeItem();

                // Each entry's red-point value from the cache is also stored under "msgTabPage"
                // plus its list position; for example, the third type goes to msgTabPage2. The
                // keys follow position rather than id, and keys from an earlier, longer list are
                // left in place.
                msgTypeItem.id = data.data.typeLst.get(i).id;
                msgTypeItem.typeCode = data.data.typeLst.get(i).typeCode;
                msgTypeItem.typeName = data.data.typeLst.get(i).typeName;
                msgTypeItem.isShowRedPoint = data.data.typeLst.get(i).isShowRedPoint;
                //将状态写入本地
                ILibStorageContract.Factory.getSingleInstance(context).getSharedPreference(context, "com.sysaren.linkme.app.msg").put("msgTabPage" + i, msgTypeItem.isShowRedPoint);
                msgTypeItems.add(msgTypeItem);
            }

        }


        return msgTypeItems;
    }


    /**
     * Converts a server message list into MsgItem objects in the same order. The label comes from
     * tempLabe, and id and msgTime are converted with String.valueOf. Returns null when the
     * response or its list is null or empty.
     */
    private List<MsgItem> toMsgItems(MsgListResponse msgLst) {
        List<MsgItem> msgItems = null;

        MsgItem msgItem;
        int msgLstSize;
        if (msgLst != null && msgLst.data != null && msgLst.data.msgList != null && msgLst.data.msgList.size() > 0) {
            msgLstSize = msgLst.data.msgList.size();
            msgItems = new ArrayList<>();
            for (int i = 0; i < msgLstSize; i++) {
                msgItem = new MsgItem();

                msgItem.id = String.valueOf(msgLst.data.msgList.get(i).id);
                msgItem.label = msgLst.data.msgList.get(i).tempLabe;
                msgItem.title = msgLst.data.msgList.get(i).title;
                msgItem.msgTime = String.valueOf(msgLst.data.msgList.get(i).msgTime);
                msgItem.description = msgLst.data.msgList.get(i).description;
                msgItem.picUrl = msgLst.data.msgList.get(i).picUrl;
                msgItem.url = msgLst.data.msgList.get(i).url;
                msgItems.add(msgItem);
            }
        }
        return msgItems;
    }


    /**
     * Deserializes the cache file and casts it to MsgTypeListResponse, the type getMsgTypeList
     * writes. When nothing can be read, it deletes whatever is at that path and returns null; any
     * exception from the delete is only logged.
     */
    private MsgTypeListResponse readMsgTypeCache(String filepath) {
        MsgTypeListResponse data = null;
        Object object = FileUtils.deserialize(filepath);
        if (object != null) {
            data = (MsgTypeListResponse) object;
        } else {
            try {
                new File(filepath).delete();
            } catch (Exception e) {
                Lg.e("Exception:", e);
            }
        }
        return data;
    }
}
