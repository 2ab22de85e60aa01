package com.sysaren.linkme.lib.bismsg;

import android.content.Context;
import android.support.annotation.Keep;

import com.sysaren.linkme.lib.bismsg.entity.MsgItem;
import com.sysaren.linkme.lib.bismsg.entity.MsgTypeItem;
import com.sysaren.linkme.lib.bismsg.forbidden.LibBisMsgContractImpl;

import java.util.List;

import rx.Subscription;

/**
 * Entry point for the message feature: red-point checks, the message-type tabs and the per-type
 * message lists.
 */
public interface ILibBisMsgContract {

    @Keep
    class Factory {
        /**
         * Built eagerly when the class loads, so every caller gets the same implementation object.
         */
        private static ILibBisMsgContract instance = new LibBisMsgContractImpl();

        public static ILibBisMsgContract getSingleInstance() {
            return instance;
        }
    }

    /**
     * 查询信息红点
     *
     * @param context   Context
     * @param jsessionid 会话sessionID
     * @return Subscription
     */
    Subscription queryMsgRedPoint(Context context, String jsessionid);

    /**
     * 获取信息类型列表
     *
     * @param context   Context
     * @param jsessionid 会话sessionID
     * @return Subscription
     */
    Subscription getMsgTypeList(Context context, String jsessionid);

    /**
     * 上报用户查看信息
     *
     * @param context   Context
     * @param msgTypeId 消息id
     * @param jsessionid 会话sessionID
     * @return Subscription
     */
    Subscription getUserQueryMsg(Context context, int msgTypeId, String jsessionid);

    /**
     * 显示本地的MsgTab列表
     *
     * @param context Context
     * @return List<MsgTypeItem>
     */
    List<MsgTypeItem> msgTypeList(Context context);

    /**
     * 加载信息列表
     *
     * @param context Context
     * @param jsessionid 会话sessionID
     * @param msgTypeId 消息id
     * @param timestamp 时间戳
     * @param callback 回调
     * @return Subscription
     */
    Subscription getMsgList(Context context, String jsessionid, int msgTypeId, String timestamp, DisplayCallback callback);

    @Keep
    interface DisplayCallback {
        /**
         * Called on the main thread; msgItems is null when the list is empty or the request
         * failed, and success is false only for a failed request.
         */
        void onDisplay(List<MsgItem> msgItems, boolean success);
    }
}
