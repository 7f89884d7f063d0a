/*
 * Builds an inbox of the newest incoming text messages and text sessions for the logged-in account
 * and shows them newest first. initMessageData queries both DAO tables, maps the rows into
 * MessageBean objects, merges them, sorts them by time and cuts the list to ten. adapter() keeps
 * that list in _messageBeans so update() can refill the same list in place when
 * MessageDetailsHelper notifies with "onStop". onResume sends exactly that string to the helper,
 * and clicks open MessageDetailsActivity with the chosen bean.
 */
package com.ixlanex.ptt.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.blankj.utilcode.util.LogUtils;
import com.galdetia.pocapi.log.RLog;
import com.galdetia.pocapi.media.gen.EchatMessageDao;
import com.galdetia.pocapi.media.gen.EchatSessionDao;
import com.galdetia.pocapi.media.genHelper.DaoManager;
import com.galdetia.pocapi.media.model.EchatMessage;
import com.galdetia.pocapi.media.model.EchatSession;
import com.galdetia.pocapi.media.model.MsgDirectionEnum;
import com.galdetia.pocapi.media.model.MsgTypeEnum;
import com.ixlanex.ptt.PocCenter;
import com.ixlanex.ptt.R;
import com.ixlanex.ptt.base.CommonViewHolder;
import com.ixlanex.ptt.event.MessageBean;
import com.ixlanex.ptt.fragment.CommonMessageListFragment;
import com.ixlanex.ptt.helper.MessageDetailsHelper;
import com.ixlanex.ptt.helper.PocHelper;
import com.ixlanex.ptt.helper.StoreHelper;
import com.ixlanex.ptt.ui.acitvity.MessageDetailsActivity;
import com.ixlanex.ptt.ui.adapter.MessageAdapter;
import com.ixlanex.ptt.utils.DataUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class MessageFragment extends CommonMessageListFragment<MessageBean, MessageAdapter> implements Observer {
    protected static final String TAG = "MessageFragment";
    /**
     * The list the adapter was built with; update() mutates it rather than replacing it, so the
     * adapter keeps seeing current data.
     */
    private List<MessageBean> _messageBeans;


    @Override
    protected String title() {
        return getString(R.string.launcher_message);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected MessageAdapter adapter() {
        _messageBeans = initMessageData();
        return new MessageAdapter(mContext, _messageBeans, R.layout.item_common_2line) {

            @Override
            public void convert(CommonViewHolder holder, MessageBean message, int mPosition) {
                if (null != message) {
                    holder.setVisibility(R.id.iv_current, View.GONE);
                    holder.setVisibility(R.id.iv_icon, View.GONE);
                    holder.setVisibility(R.id.iv_more, View.GONE);
                    // Both branches set the sender name, so session rows and message rows are
                    // titled alike.
                    if (message.getMessageType() == 3) {
                        holder.setText(R.id.tv_title, message.getFromName());
                    } else {
                        holder.setText(R.id.tv_title, message.getFromName());
                    }
                    // Today's entries show a time of day, older ones a month and day, in the
                    // right-hand field.
                    if (DataUtils.isToday(DataUtils.getDate(message.getTime()))) {
                        holder.setText(R.id.tv_title_select, DataUtils.getFormatHHMM(message.getTime()));
                    } else {
                        holder.setText(R.id.tv_title_select, DataUtils.getFormatMMDD(message.getTime()));
                    }
                    holder.setVisibility(R.id.tv_title_select, View.VISIBLE);

                }
            }
        };
    }

    @Override
    protected void bindEvent() {
        super.bindEvent();
        // Paired with deleteObserver in unBind.
        MessageDetailsHelper.get().addObserver(this);

    }

    @Override
    protected void unBind() {
        super.unBind();
        MessageDetailsHelper.get().deleteObserver(this);
    }

    @Override
    protected void onItemClick(MessageBean msetting) {
        Intent intent = new Intent(PocCenter.getContext(), MessageDetailsActivity.class);
        // The bean travels as an Intent extra, so MessageBean must be Serializable or Parcelable.
        intent.putExtra("messageBean", msetting);
        startActivity(intent);
    }

    @Override
    protected void onSelectItem(MessageBean msetting) {

    }

    @Override
    public void onResume() {
        // Sent before super.onResume; "onStop" is the value update() reloads on, so a notification
        // from the helper that reaches this observer refreshes the list.
        MessageDetailsHelper.get().messageDetailsStatus("onStop");
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void update(Observable o, Object arg) {
        // arg is cast to String without a check, so notifications from MessageDetailsHelper must
        // carry a String; a null arg fails at equals.
        String state = (String) arg;
        LogUtils.i(TAG, "state : " + state);
        if (state.equals("onStop")) {
            if (null != adapter) {
                // Loads the fresh data first, then clears and refills the adapter's list in place
                // before notifying.
                List<MessageBean> _beans = initMessageData();
                _messageBeans.clear();
                _messageBeans.addAll(_beans);
                adapter.notifyDataSetChanged();
            }
        }
    }

    private List<MessageBean> initMessageData() {
        // Requires a current user, since getUid() is called directly on the result.
        long accountUid = PocHelper.get().accountManager().getCurrentUser().getUid();
        // Each query fetches at most ten rows and the merged result is cut to ten, so no more than
        // ten entries are shown.
        final int limit = 10;
        StoreHelper.get().getBoolean("is_memediea_enable", false);
        // Incoming (DirectionEnum In) text messages for this account, newest first.
        List<EchatMessage> echatMessages = DaoManager.getInstance().getDaoSession().getEchatMessageDao().queryBuilder()
                .where(EchatMessageDao.Properties.TableUserUid.eq(accountUid))
                .where(EchatMessageDao.Properties.TypeEnum.eq(MsgTypeEnum.text.getValue()))
                .where(EchatMessageDao.Properties.DirectionEnum.eq(MsgDirectionEnum.In.getValue()))
                .limit(limit)
                .orderDesc(EchatMessageDao.Properties.Time)
                .list();

        // Text sessions for this account, with no direction filter.
        List<EchatSession> echatSessions = DaoManager.getInstance().getDaoSession().getEchatSessionDao().queryBuilder()
                .where(EchatSessionDao.Properties.TableUserUid.eq(accountUid))
                .where(EchatSessionDao.Properties.TypeEnum.eq(MsgTypeEnum.text.getValue()))
                .limit(limit)
                .orderDesc(EchatSessionDao.Properties.Time)
                .list();

        List<MessageBean> _messageBeans = new ArrayList<>();
        if (null != echatMessages && echatMessages.size() > 0) {

            for (EchatMessage echatMessage : echatMessages) {
                MessageBean messageBean = new MessageBean();
                messageBean.setFromId(echatMessage.getFrom());
                messageBean.setFromGid(echatMessage.getFromGid());
                messageBean.setFromGroupName(echatMessage.getFromGroupName());
                messageBean.setFromName(echatMessage.getFromName());
                messageBean.setTime(echatMessage.getTime());
                messageBean.setContent(echatMessage.getContent());
                // Messages whose group id equals this fixed value get type 1 and all others type
                // 2; sessions below get type 3.
                if (echatMessage.getFromGid() == 123456789) {
                    messageBean.setMessageType(1);
                } else {
                    messageBean.setMessageType(2);
                }

                _messageBeans.add(messageBean);
                RLog.d(TAG, "echatMessage: " + echatMessage.toString());
                RLog.d(TAG, "echatMessage: " + DataUtils.convertToString(echatMessage.getTime()));
            }
        }
        if (null != echatSessions && echatSessions.size() > 0) {

            for (EchatSession echatSession : echatSessions) {
                MessageBean messageBean = new MessageBean();
                // For sessions, fromGid holds the session's user id and fromName the user name.
                messageBean.setFromSeesionName(echatSession.getFromSeesionName());
                messageBean.setFromGid(echatSession.getUserId());
                messageBean.setFromName(echatSession.getUserName());
                messageBean.setTime(echatSession.getTime());
                messageBean.setContent(echatSession.getContent());
                messageBean.setMessageType(3);
                _messageBeans.add(messageBean);
                RLog.d(TAG, "echatSessions: " + echatSession.toString());
                echatSession.getTime();
                RLog.d(TAG, "echatSessions: " + DataUtils.convertToString(echatSession.getTime()));
            }
        }
        RLog.d(TAG, "onCreate:_messageBeans: " + _messageBeans.toString());

        // Sorts descending by time, so the newest entry comes first whichever table it came from.
        Collections.sort(_messageBeans, new Comparator<MessageBean>() {
            @Override
            public int compare(MessageBean s1, MessageBean s2) {
                Long l1 = s1.getTime();
                Long l2 = s2.getTime();
                return Long.valueOf(l2).compareTo(l1);
            }
        });

        for (MessageBean n : _messageBeans) {
            System.out.print(n + " ");
            RLog.d(TAG, "onCreate:_message: " + n.toString());
        }
        // Example: ten messages and four sessions give fourteen sorted beans, of which the first
        // ten are returned; with three in all, all three are returned. The result is a subList
        // view of the merged list.
        List<MessageBean> messageBeans = _messageBeans.subList(0, _messageBeans.size() < limit ? _messageBeans.size() : limit);
        if (!messageBeans.isEmpty()) {
            RLog.d(TAG, "onCreate:size: " + messageBeans.size());
            for (MessageBean messageBean : messageBeans) {
                RLog.d(TAG, "onCreate: " + messageBean.toString());
                RLog.d(TAG, "onCreate: " + DataUtils.convertToString(messageBean.getTime()));

            }
        }
        return messageBeans;
    }
}
