/*
 * Base for list screens of recorded talk messages that play a message's audio when it is clicked
 * or stays selected for half a second. Both paths first stop any current playback. They then play
 * the attachment's local file if it exists, or download it through PocApi with the current user's
 * uid and play the downloaded path. Playback starts only while PocStatusHelper reports neither
 * speaking nor listening. The selection path shares time1 across successive selections, so only
 * the latest one plays.
 */
package com.ixlanex.ptt.fragment;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.galdetia.pocapi.PocApi;
import com.galdetia.pocapi.log.RLog;
import com.galdetia.pocapi.media.help.MessageManager;
import com.galdetia.pocapi.media.model.AudioAttachment;
import com.galdetia.pocapi.media.model.EchatMessage;
import com.ixlanex.echat.EChat;
import com.ixlanex.echat.model.User;
import com.ixlanex.ptt.R;
import com.ixlanex.ptt.base.BaseArrayAdapter;
import com.ixlanex.ptt.base.BasePocFragment;
import com.ixlanex.ptt.base.CommonAdapter;
import com.ixlanex.ptt.helper.PlayFeiAudioHelper;
import com.ixlanex.ptt.helper.PocHelper;
import com.ixlanex.ptt.helper.PocStatusHelper;
import com.ixlanex.ptt.ui.widget.HandleDataListView;
import com.ixlanex.ptt.ui.widget.MarqueeTextView;
import com.ixlanex.ptt.utils.FileUtils;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseRecordListFragment<M, A extends CommonAdapter> extends BasePocFragment {
    protected static final String TAG = "BaseRecordListFragment";

    protected MarqueeTextView mtvStatus;
    protected TextView audioDisableView;
    protected HandleDataListView listView;

    protected BaseArrayAdapter<M> adapter;
    long time1;
    private long time2;
    boolean isRecord = true;
    @Override
    protected final int layout() {
        return R.layout.layout_title_list;
    }

    @Override
    protected void bindView() {

        mtvStatus = findViewById(R.id.mtv_status);
        mtvStatus.setAutoFocused(true);
        audioDisableView = findViewById(R.id.tv_audiodiable);
        listView = findViewById(R.id.list);
        // adapter() may return null. In that case no adapter is attached and onCreate is skipped,
        // and unBind uses the same check.
        adapter = adapter();
        if (adapter != null) {
            listView.setAdapter(adapter);
            adapter.onCreate();
        }

        // 点击条目：播放对讲录音，本地不存在时先下载
        listView.setOnItemClickListener((parent, view, position, id) -> {
            RLog.e(TAG, "点击了Item: ");
            // The subclass hook runs first. The cast that follows requires each list item to be an
            // EchatMessage, otherwise it throws ClassCastException.
            onItemClick(adapter.getItem(position));
            EchatMessage echatMessage = (EchatMessage)adapter.getItem(position);
            // Stops any file already playing before this message's audio is looked up.
            PocHelper.get().manager().getDispatchManager().stopPlayAudioFile();
            AudioAttachment audioAttachment = echatMessage.getAudioAttachment();
            if (audioAttachment != null) {
                String path = audioAttachment.getPath();
                LogUtils.i(TAG, "对讲语音文件路径： " + path);
                File file = new File(path);//对讲语音文件
                // Whether the attachment file exists locally decides between playing it directly
                // and downloading it first.
                boolean b = FileUtils.fileIsExists(path);
                LogUtils.i(TAG, "文件是否存在 b1： " + b);
                if (!b) {
                    String mmsIpPort = EChat.getInstance().getMMSIpPort();
                    LogUtils.i(TAG, "mmsIpPort ： " + mmsIpPort);
                    User currentUser = PocHelper.get().accountManager().getCurrentUser();
                    // Without a logged-in user there is no uid for the download, so the click ends
                    // here and nothing plays.
                    if(currentUser==null){
                        return;
                    }
                    RLog.d(TAG,"echatMessage.toString: "+echatMessage.toString());
                    // The download is asynchronous. The downloaded file is played in onSuccess
                    // using the path passed back there, and a failure is only logged.
                    PocApi.getMessageManager().downFile(echatMessage, mmsIpPort, currentUser.getUid(), new MessageManager.DownFlieListener() {

                        @Override
                        public void start() {
                            RLog.d(TAG,"开始下载");

                        }

                        @Override
                        public void onSuccess(String path) {
                            Log.i(TAG,"下载成功");
                            // 读取一个文件
                            File file = new File(path);
                            // 如果这个路径是文件
                            if (file.exists()&&file.isFile()) {
                                // 输出文件名和文件大小
                                String fileName = file.getName();
                                long size = file.length();
                                System.out.println("文件"+fileName+"的大小是："+size);
                            }

                            // The speaking and listening state is checked when the download
                            // finishes, not when the item was clicked.
                            if (!PocStatusHelper.get().isSpeaking() && !PocStatusHelper.get().isListening()) {
                                PlayFeiAudioHelper.getInstance().start(path);
                                PlayFeiAudioHelper.getInstance().setGoon(false);
                            }
                        }

                        @Override
                        public void onError(String path) {
                            RLog.d(TAG,"下载失败");

                        }
                    });
                }else{
                    // Same gate as the download path: an existing file plays only while the app is
                    // not speaking or listening.
                    if (!PocStatusHelper.get().isSpeaking() && !PocStatusHelper.get().isListening()) {
                        PlayFeiAudioHelper.getInstance().start(path);
                        PlayFeiAudioHelper.getInstance().setGoon(false);
                    }
                }
                RLog.d(TAG,"echatMessage.toString: "+echatMessage.toString());
                RLog.d(TAG,"audioAttachment.toString: "+audioAttachment.toString());
            } else {
                LogUtils.i(TAG, "audioAttachment 为null");
            }
        });

        listView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Same edge handling as clicks: first and last rows use setSelection, and the rest
                // use smoothScrollToPosition.
                if (position == adapter.getCount() - 1 || position == 0) {
                    listView.smoothScrollByOffset(0);
                    listView.setSelection(position);
                } else {
                    listView.smoothScrollToPosition(position);
                }
                // The message is cast once here and captured by the timer task, so the task plays
                // the message that was selected when it was scheduled.
                EchatMessage echatMessage = (EchatMessage)adapter.getItem(position);

                // time1 is a field shared by all pending tasks. Each new selection overwrites it,
                // and that is how older tasks detect that they were superseded.
                time1 = System.currentTimeMillis();
                // A new Timer is created for each selection. Its task runs on the Timer's
                // background thread, not the UI thread.
                Timer timer = new Timer();
                isRecord = false;
                // Playback stops at once on each selection change, before the 500 ms delay, so
                // moving through the list stops the previous recording.
                PocHelper.get().manager().getDispatchManager().stopPlayAudioFile();

                // 选中停留500ms后才播放该条录音
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Example: selections at t=0 and t=300 set time1 to 0 and then 300. The
                        // first task runs near t=500 and sees elapsed of about 200, so it does
                        // nothing. The second runs near t=800 with elapsed of about 500 and plays.
                        time2 = System.currentTimeMillis();
                        long elapsed = time2-time1;
                        RLog.e(TAG,"TIME3"+"=="+elapsed);
                        // Only a task whose selection was not followed by another within 500 ms
                        // gets past this check.
                        if (elapsed >= 500) {
                            AudioAttachment audioAttachment = echatMessage.getAudioAttachment();
                            if (audioAttachment != null) {
                                String path = audioAttachment.getPath();
                                LogUtils.i(TAG, "对讲语音文件路径： " + path);
                                File file = new File(path);//对讲语音文件
                                boolean b = FileUtils.fileIsExists(path);
                                LogUtils.i(TAG, "文件是否存在 b1： " + b);
                                if (!b) {
                                    String mmsIpPort = EChat.getInstance().getMMSIpPort();
                                    LogUtils.i(TAG, "mmsIpPort ： " + mmsIpPort);
                                    User currentUser = PocHelper.get().accountManager().getCurrentUser();
                                    if(currentUser==null){
                                        // This return leaves only the timer task, not
                                        // onItemSelected, which has already returned.
                                        return;
                                    }
                                    RLog.d(TAG,"echatMessage.toString: "+echatMessage.toString());
                                    // As in the click path, the result is played from the returned
                                    // path once the state check passes.
                                    PocApi.getMessageManager().downFile(echatMessage, mmsIpPort, currentUser.getUid(), new MessageManager.DownFlieListener() {
                                        @Override
                                        public void start() {
                                            RLog.d(TAG,"开始下载");

                                        }

                                        @Override
                                        public void onSuccess(String path) {
                                            Log.i(TAG,"下载成功");
                                            // 读取一个文件
                                            File file = new File(path);
                                            // 如果这个路径是文件
                                            if (file.exists()&&file.isFile()) {
                                                // 输出文件名和文件大小
                                                String fileName = file.getName();
                                                long size = file.length();
                                                System.out.println("文件"+fileName+"的大小是："+size);
                                            }

                                            if (!PocStatusHelper.get().isSpeaking() && !PocStatusHelper.get().isListening()) {
                                                PlayFeiAudioHelper.getInstance().start(path);
                                                PlayFeiAudioHelper.getInstance().setGoon(false);
                                            }

                                        }
                                        @Override
                                        public void onError(String path) {
                                            RLog.d(TAG,"下载失败");

                                        }
                                    });
                                }else{
                                    if (!PocStatusHelper.get().isSpeaking() && !PocStatusHelper.get().isListening()) {
                                        PlayFeiAudioHelper.getInstance().start(path);
                                        PlayFeiAudioHelper.getInstance().setGoon(false);
                                    }
                                }
                                RLog.d(TAG,"echatMessage.toString: "+echatMessage.toString());
                                RLog.d(TAG,"audioAttachment.toString: "+audioAttachment.toString());
                            } else {
                                LogUtils.i(TAG, "audioAttachment 为null");
                            }
                        }
                    }
                }, 500);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        if (findViewById(R.id.tv_back) != null) {
            // setFocusable(false) keeps the back view out of key focus traversal, so focus stays
            // on the list.
            findViewById(R.id.tv_back).setFocusable(false);
            findViewById(R.id.tv_back).setOnClickListener(view -> finish());
        }

        /*
         *listview  加载完数据的回调
         * */
        listView.setDataChangedListener(new HandleDataListView.DataChangedListener() {
            @Override
            public void onSuccess() {
                RLog.e(TAG, "listView数据加载完成");

            }
        });



    }



    @Override
    protected void bindEvent() {
    }


    @Override
    public void onResume() {
        super.onResume();
        // If isOnline() reports false, the screen closes rather than binding the status views.
        if (isOnline()) {
            PocStatusHelper.get().setStatusView(mtvStatus, audioDisableView);
        } else {
            finish();
        }
    }



    @Override
    protected void unBind() {
        if (adapter != null) {
            // Pairs with adapter.onCreate in bindView.
            adapter.onDestroy();
        }
    }

    /**
     * Called with the clicked model before the click listener's playback logic runs.
     */
    protected abstract void onItemClick(M m);

    protected abstract void onSelectItem(M m);

    /**
     * Supplies the adapter whose items the playback listeners cast to EchatMessage.
     */
    protected abstract A adapter();
}
