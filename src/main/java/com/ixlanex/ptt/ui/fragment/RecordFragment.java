/*
 * Lists the newest incoming push-to-talk audio messages of the logged-in account, at most ten,
 * newest first. adapter() loads them into echatMessages. update() reloads that same list in place
 * whenever RecordHelper notifies with "onResume", the string this fragment's onResume passes to
 * RecordHelper. onStop resets the stored "isSelectPaly" flag and stops playback through
 * PlayFeiAudioHelper, so nothing keeps playing after the screen leaves.
 */
package com.ixlanex.ptt.ui.fragment;

import android.view.View;

import com.blankj.utilcode.util.LogUtils;
import com.galdetia.pocapi.log.RLog;
import com.galdetia.pocapi.media.gen.EchatMessageDao;
import com.galdetia.pocapi.media.genHelper.DaoManager;
import com.galdetia.pocapi.media.model.EchatMessage;
import com.galdetia.pocapi.media.model.MsgDirectionEnum;
import com.galdetia.pocapi.media.model.MsgTypeEnum;
import com.ixlanex.ptt.R;
import com.ixlanex.ptt.base.CommonViewHolder;
import com.ixlanex.ptt.fragment.CommonRecordListFragment;
import com.ixlanex.ptt.helper.PlayFeiAudioHelper;
import com.ixlanex.ptt.helper.PocHelper;
import com.ixlanex.ptt.helper.RecordHelper;
import com.ixlanex.ptt.helper.StoreHelper;
import com.ixlanex.ptt.ui.adapter.RecordAdapter;
import com.ixlanex.ptt.ui.widget.MarqueeTextView;
import com.ixlanex.ptt.utils.DataUtils;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class RecordFragment extends CommonRecordListFragment<EchatMessage, RecordAdapter> implements Observer {
    protected static final String TAG = RecordFragment.class.getName();
    /**
     * The list the adapter was built with; update() refills it rather than replacing it.
     */
    private List<EchatMessage> echatMessages;

    @Override
    protected String title() {
        return getString(R.string.launcher_record);
    }

    @Override
    protected RecordAdapter adapter() {
        LogUtils.i(TAG, "进入对讲语音界面");
        echatMessages = initRecordData();
        return new RecordAdapter(mContext, echatMessages, R.layout.item_common_2line) {

            @Override
            public void convert(CommonViewHolder holder, EchatMessage echatMessage, int mPosition) {
                if (null != echatMessage) {
                    holder.setVisibility(R.id.iv_current, View.GONE);
                    holder.setVisibility(R.id.iv_icon, View.GONE);
                    holder.setVisibility(R.id.iv_more, View.GONE);
                    // The title view is cast to MarqueeTextView, so tv_title in the row layout
                    // must be that widget.
                    MarqueeTextView mTitle = (MarqueeTextView) holder.getView(R.id.tv_title);
                    mTitle.setText(echatMessage.getFromName());

                    // Today's records show a time of day, older ones a month and day.
                    if (DataUtils.isToday(DataUtils.getDate(echatMessage.getTime()))) {
                        holder.setText(R.id.tv_title_select, DataUtils.getFormatHHMM(echatMessage.getTime()));
                    } else {
                        holder.setText(R.id.tv_title_select, DataUtils.getFormatMMDD(echatMessage.getTime()));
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
        RecordHelper.get().addObserver(this);
    }

    @Override
    protected void unBind() {
        super.unBind();
        RecordHelper.get().deleteObserver(this);
    }

    /**
     * Clicks and selections do nothing on this screen.
     */
    @Override
    protected void onItemClick(EchatMessage record) {

    }

    @Override
    protected void onSelectItem(EchatMessage record) {

    }

    @Override
    public void onResume() {
        // Sent before super.onResume; "onResume" is the string update() reloads on.
        RecordHelper.get().messageDetailsStatus("onResume");
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        //将播放状态刷新。
        StoreHelper.get().putBoolean("isSelectPaly", false);
        PlayFeiAudioHelper.getInstance().stop();
        super.onStop();
    }

    @Override
    public void update(Observable o, Object arg) {
        // arg must be a String; any other value makes the cast throw.
        String state = (String) arg;
        LogUtils.i(TAG, "state : " + state);
        if (state.equals("onResume")) {
            if (null != adapter) {
                // Queries first, then clears and refills in place before notifying the adapter.
                List<EchatMessage> initRecordData = initRecordData();
                echatMessages.clear();
                echatMessages.addAll(initRecordData);
                adapter.notifyDataSetChanged();
            }
        }
    }

    private List<EchatMessage> initRecordData() {
        final int limit = 10;
        // Requires a current user, since getUid() is called directly on the result.
        long accountUid = PocHelper.get().accountManager().getCurrentUser().getUid();
        // Only incoming pttAudio rows for this account, ordered by time descending and capped at
        // ten.
        List<EchatMessage> echatMessages = DaoManager.getInstance().getDaoSession().getEchatMessageDao().queryBuilder()
                .where(EchatMessageDao.Properties.TableUserUid.eq(accountUid))
                .where(EchatMessageDao.Properties.TypeEnum.eq(MsgTypeEnum.pttAudio.getValue()))
                .where(EchatMessageDao.Properties.DirectionEnum.eq(MsgDirectionEnum.In.getValue()))
                .limit(limit)
                .orderDesc(EchatMessageDao.Properties.Time)
                .list();
        if (!echatMessages.isEmpty()) {
            RLog.d(TAG, "onCreate:size: " + echatMessages.size());
            for (EchatMessage echatMessage : echatMessages) {
                RLog.d(TAG, "onCreate: " + echatMessage.toString());
                RLog.d(TAG, "onCreate: " + DataUtils.convertToString(echatMessage.getTime()));

            }
        }
        return echatMessages;
    }
}
