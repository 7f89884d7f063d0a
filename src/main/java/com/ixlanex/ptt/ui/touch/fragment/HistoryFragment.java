/*
 * Browses recorded audio kept under AudioFile.getAudioPath() on three levels: top-level
 * directories whose names have exactly two underscore-separated parts, their subdirectories, and
 * the recording files inside those. Each instance lists one directory, passed through instance()
 * as the "path" argument. Tapping a directory opens a new history screen for it, and tapping a
 * file plays it on a background thread. The playing field is shared between the UI and that
 * thread: play sets it, and stop, onDestroyView and any PTT speak event clear it, which ends the
 * read loop before its next chunk. The activity title changes to match the level shown.
 */
package com.ixlanex.ptt.ui.touch.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlanex.echat.model.Account;
import com.ixlanex.echat.model.event.PTTSpeakEvent;
import com.ixlanex.ptt.R;
import com.ixlanex.ptt.audio.AudioPlayer;
import com.ixlanex.ptt.offer.AudioFile;
import com.ixlanex.ptt.ui.touch.activity.OtherActivity;
import com.ixlanex.ptt.ui.touch.base.CoolFragment;
import com.ixlanex.ptt.ui.touch.widget.AlwaysMarqueeTextView;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class HistoryFragment extends CoolFragment implements AdapterView.OnItemClickListener {

    private boolean playing = false;
    private OtherActivity activity;
    public File rootDir;
    private View rootView;
    private ListView listView;
    private String myName;
    private ArrayAdapter<File> adapter;

    /**
     * A null dir leaves no arguments, so onCreate sets rootDir to null and getFiles starts at the
     * audio root.
     */
    public static final HistoryFragment instance(File dir) {
        HistoryFragment fragment = new HistoryFragment();
        if (dir != null) {
            Bundle arguments = new Bundle();
            arguments.putSerializable("path", dir);
            fragment.setArguments(arguments);
        }

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("path")) {
            rootDir = (File) bundle.getSerializable("path");
        } else {
            rootDir = null;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_list, container, false);
        listView = (ListView) rootView.findViewById(R.id.list);
        // Kept so that rows whose first name part contains the account name show the "me" string
        // in its place.
        myName = Account.account().name();

        adapter = new ArrayAdapter<File>(getContext(), R.layout.listitem_nomal) {
            @NonNull
            @Override
            public View getView(int i, View convertView, ViewGroup parent) {
                ViewHolder holder;
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.listitem_nomal, parent, false);
                    holder = new ViewHolder();
                    holder.header = (ImageView) convertView.findViewById(R.id.icon);
                    holder.ivCheck = (ImageView) convertView.findViewById(R.id.more);
                    holder.name = (AlwaysMarqueeTextView) convertView.findViewById(R.id.name);
                    holder.tip = (TextView) convertView.findViewById(R.id.tip);
                    holder.status = (TextView) convertView.findViewById(R.id.status);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                File file = getItem(i);
                // Names are split on underscores: "A_B_C" shows "A" with "C" as the tip, "A_B" or
                // "A" shows just "A", and four or more parts show the empty-name string.
                String[] names = file.getName().split("_");

                // The check icon is hidden and the header background cleared on every bind because
                // rows are recycled.
                holder.ivCheck.setVisibility(View.GONE);

                holder.header.setBackgroundColor(Color.argb(0, 0, 0, 0));

                if (names.length <= 2) {
                    holder.name.setText(names[0]);
                } else if (names.length == 3) {
                    holder.name.setText(names[0].replace(myName, getString(R.string.me)));
                    holder.tip.setText(names[2]);
                } else {
                    holder.name.setText(R.string.nullstr);
                }

                // Only files get a duration; for example 16000 bytes gives 16000 / 3200 = 5,
                // followed by the seconds suffix.
                if (file.isFile()) {
                    // Recording length in seconds at 3200 bytes per second
                    holder.status.setText("" + file.length() / 3200L);
                    holder.status.append("秒");
                    holder.status.setVisibility(View.VISIBLE);
                    holder.status.setGravity(Gravity.RIGHT);
                    holder.header.setImageResource(R.drawable.ic_user_online);
                } else {
                    holder.header.setImageResource(R.drawable.ic_group);
                }
                return convertView;
            }
        };

        listView.setAdapter(adapter);
        if (getActivity() != null) {
            // Set before getFiles runs below, which uses it to update the title.
            activity = (OtherActivity) getActivity();
        }

        // Files arrive sorted by MyCompartor; after 300 ms the list jumps to the last entry, which
        // gives the list time to lay out.
        adapter.addAll(getFiles());
        listView.setOnItemClickListener(this);
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.setSelection(adapter.getCount() - 1);
            }
        }, 300);

        registerEvent(this);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        unregisterEvent(this);
        // Clears playing so that a running playback thread leaves its loop.
        stop();
        super.onDestroyView();
    }

    /**
     * Picks the level from rootDir: null means the audio root, a name with two underscore parts
     * means a top-level directory, and any other name is treated as a directory of recordings.
     */
    private List<File> getFiles() {
        File[] files;
        if (rootDir == null) {
            rootDir = new File(AudioFile.getAudioPath());
            if (activity != null) {
                activity.setTitle(getString(R.string.fragment_history_recording), "");
            }
            files = rootDir.listFiles(new FileFilter() {
                @Override
                public boolean accept(File file) {
                    String[] token = file.getName().split("_");
                    return file.isDirectory() && token.length == 2;
                }
            });
        } else {
            if (rootDir.getName().split("_").length == 2) {
                if (activity != null) {
                    activity.setTitle(rootDir.getName().split("_")[0], getString(R.string.fragment_history_recording));
                }
                files = rootDir.listFiles(new FileFilter() {
                    @Override
                    public boolean accept(File file) {
                        return file.isDirectory();
                    }
                });
            } else {
                if (activity != null) {
                    // At the recording level the title joins the parent's first name part with
                    // this directory's name.
                    activity.setTitle(rootDir.getParentFile().getName().split("_")[0], rootDir.getName());
                }
                files = rootDir.listFiles(new FileFilter() {
                    @Override
                    public boolean accept(File file) {
                        // Recordings under 3200 bytes, that is shorter than one second, are left
                        // out.
                        return file.isFile() && file.length() >= 3200L;
                    }
                });
            }
        }
        // listFiles returns null when the directory cannot be read, so an empty list is used then.
        if (files == null) {
            files = new File[0];
        }
        List<File> fileList = Arrays.asList(files);
        Collections.sort(fileList, new MyCompartor());
        return fileList;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        File file = adapter.getItem(i);
        if (file.isFile()) {
            debugTost("播放录音" + file.getName());
            // Playback is refused while the account is receiving or sending audio, so it does not
            // start over live audio.
            if (!mAccount.isListening() && !mAccount.iSpeaking()) {
                play(file);
            } else {
                showToast(R.string.history_recording_playback_error);
            }
        } else {
            // A directory opens another history screen one level deeper.
            OtherActivity.startHistory(getActivity(), file);
        }
    }

    private void play(File file) {
        // A tap while a recording is playing is ignored; the flag is set before the thread starts,
        // so its loop runs at once.
        if (!playing) {
            stop();
            playing = true;
            new MyThread(file).start();
        }
    }

    private void stop() {
        playing = false;
    }

    /**
     * Any PTT speak event ends local playback by clearing the flag that MyThread checks.
     */
    @Subscribe(priority = 0)
    public void onPTTStatus(PTTSpeakEvent event) {
        playing = false;
    }

    @Override
    public boolean onShow() {
        return super.onShow();
    }

    @Override
    public View getTabView(Context context, ViewGroup viewGroup) {
        return null;
    }

    @Override
    public int getNameResId() {
        return R.string.fragment_history_recording;
    }

    /**
     * Streams one file to AudioPlayer in fixed chunks for as long as the shared playing flag stays
     * set, then stops the player and clears the flag.
     */
    public class MyThread extends Thread {

        private File file;

        public MyThread(File file) {
            this.file = file;
        }

        @Override
        public void run() {
            super.run();

            try {
                // The stream is opened before startPlay, so a missing file never touches the
                // player and only clears the flag.
                FileInputStream inputStream = new FileInputStream(file);
                AudioPlayer.instance().startPlay();

                // 320 bytes is one tenth of a second at the 3200 bytes-per-second rate used for
                // the durations.
                byte data[] = new byte[320];

                int readBytes;
                // The flag is checked before each chunk, so clearing it stops playback within one
                // chunk.
                while (playing) {
                    readBytes = inputStream.read(data);
                    if (readBytes <= 0) {
                        break;
                    }
                    AudioPlayer.instance().play(data, 0, readBytes);
                }
                inputStream.close();
                // The player is left running while the account is listening, so incoming audio
                // keeps playing.
                if (!mAccount.isListening())
                    AudioPlayer.instance().stopPlay();
                playing = false;
            } catch (FileNotFoundException e) {
                playing = false;
            } catch (IOException e) {
                // Same rule on a read error: the player is stopped only when the account is not
                // listening.
                if (!mAccount.isListening())
                    AudioPlayer.instance().stopPlay();
                playing = false;
            }
        }
    }

    /**
     * Orders files by the decimal string of their last-modified time, compared as text.
     */
    public class MyCompartor implements Comparator<File> {

        @Override
        public int compare(File file1, File file2) {

            String s1 = String.valueOf(file1.lastModified());
            String s2 = String.valueOf(file2.lastModified());

            return s1.compareTo(s2);
        }
    }

    private final class ViewHolder {
        ImageView header;
        AlwaysMarqueeTextView name;
        TextView tip;
        TextView status;
        ImageView ivCheck;
        ViewGroup speakStatusLayout;
    }
}
