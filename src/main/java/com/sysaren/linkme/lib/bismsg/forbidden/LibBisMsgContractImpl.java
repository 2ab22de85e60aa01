/*
 * Implements the message contract by forwarding each call, with its arguments, to the
 * MsgRepository singleton, which is fetched with the caller's Context every time. Only the first
 * of those calls decides which application context the repository keeps; later calls reuse that
 * instance. The four network methods return the repository's already-subscribed Subscription, so
 * callers can unsubscribe. msgTypeList instead reads the cached type list synchronously and may
 * return null.
 */
package com.sysaren.linkme.lib.bismsg.forbidden;

import android.content.Context;

import com.sysaren.linkme.lib.bismsg.ILibBisMsgContract;
import com.sysaren.linkme.lib.bismsg.entity.MsgTypeItem;

import java.util.List;

import rx.Subscription;

public class LibBisMsgContractImpl implements ILibBisMsgContract {

    @Override
    public Subscription queryMsgRedPoint(Context context, String jsessionid) {
        return MsgRepository.getInstance(context).queryMsgRedPoint(jsessionid);
    }

    @Override
    public Subscription getMsgTypeList(Context context, String jsessionid) {
        return MsgRepository.getInstance(context).getMsgTypeList(context, jsessionid);
    }

    @Override
    public Subscription getUserQueryMsg(Context context, int msgTypeId, String jsessionid) {
        return MsgRepository.getInstance(context).getUserQueryMsg(msgTypeId, jsessionid);
    }

    @Override
    public List<MsgTypeItem> msgTypeList(Context context) {
        return MsgRepository.getInstance(context).loadMsgTypeList(context);
    }

    @Override
    public Subscription getMsgList(Context context, String jsessionid, int msgTypeId, String timestamp, DisplayCallback callback) {
        return MsgRepository.getInstance(context).getMsgList(context, jsessionid, msgTypeId, timestamp, callback);
    }
}
