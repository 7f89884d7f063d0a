/*
 * Tracks which users are selected in a selection mode, keyed by uid and capped at MAX_COUNT
 * entries. Select and toggle calls switch selection mode on; stopSelect switches it off and
 * empties the set. Each change that reaches observers calls notifyObservers() with no argument, so
 * observers re-read state through getCount(), ids() or isSelected(). Map changes and the reads in
 * getCount() and ids() go through mLock.
 */
package com.ixlanex.ptt.helper;

import android.widget.Toast;

import com.ixlanex.echat.model.Member;
import com.ixlanex.echat.model.User;
import com.ixlanex.ptt.PocCenter;
import com.ixlanex.ptt.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

public class SelectHelper extends Observable {
    /**
     * Set by startSelect(), which every select call and toggle() invoke first; cleared only by
     * stopSelect().
     */
    private boolean selecting = false;

    /**
     * Keying by uid means selecting the same user twice keeps one entry: selecting uid 7 twice
     * leaves a count of 1.
     */
    private Map<Long, User> selectedUsers = new HashMap<Long, User>();
    /**
     * The cap is checked before each put, even for a uid already present, so at 1000 entries any
     * further select call returns false.
     */
    private static final int MAX_COUNT = 1000;
    private static final SelectHelper instance = new SelectHelper();

    private SelectHelper() {
    }

    public static SelectHelper get() {
        return instance;
    }
    private static final Object mLock = new Object();


    /**
     * Null or empty input still enters selection mode and returns true, but sends no change
     * notification for the map.
     */
    public boolean select(User... users) {
        startSelect();
        if (users != null && users.length > 0) {
            synchronized (mLock) {
                for (User user : users) {
                    // Returning here keeps the users already put during this same call.
                    if (selectedUsers.size() >= MAX_COUNT) {
                        return false;
                    }
                    selectedUsers.put(user.getUid(), user);

                }

            }
            setChanged();
            notifyObservers();
        }
        return true;
    }


    /**
     * The entry is keyed by the member's uid and holds member.getUser(), so members and users
     * share one map and one cap.
     */
    public boolean select(Member... members) {
        startSelect();
        if (members != null && members.length > 0) {

            synchronized (mLock) {
                for (Member member : members) {
                    if (selectedUsers.size() >= MAX_COUNT) {
                        return false;
                    }
                    selectedUsers.put(member.getUid(), member.getUser());
                }
            }
            setChanged();
            notifyObservers();
        }
        return true;
    }


    /**
     * Returns false only for null or empty input. Uids that are not selected are ignored, and
     * observers are notified even when nothing was removed.
     */
    public boolean remove(User... users) {
        if (users != null && users.length > 0) {
            synchronized (mLock) {
                for (User user : users) {
                    selectedUsers.remove(user.getUid());
                }
            }
            setChanged();
            notifyObservers();
            return true;
        }
        return false;
    }


    public boolean remove(Member... members) {
        if (members != null && members.length > 0) {
            synchronized (mLock) {
                for (Member member : members) {
                    selectedUsers.remove(member.getUid());
                }
            }
            setChanged();
            notifyObservers();
            return true;
        }
        return false;
    }

    public int getCount() {
        synchronized (mLock) {
            return selectedUsers.size();
        }
    }


    /**
     * Notifies only when there was something to clear, and returns this so calls can chain.
     */
    public SelectHelper clear() {
        if (selectedUsers.size() > 0) {

            synchronized (mLock) {
                selectedUsers.clear();
            }
            setChanged();
            notifyObservers();
        }
        return this;
    }


    /**
     * Order follows HashMap key iteration, not selection order: selecting uids 9 then 5 may give
     * [5, 9]. The nested getCount() re-acquires mLock, which Java allows because monitors are
     * reentrant.
     */
    public long[] ids() {
        long[] ids;
        synchronized (mLock) {
            ids = new long[getCount()];
            if (ids.length > 0) {
                int i = 0;
                for (long id : selectedUsers.keySet()) {
                    ids[i++] = id;
                }
            }
        }
        return ids;
    }


    public boolean isSelected(User user) {
        // A uid counts as selected when its map value is non-null.
        return user != null && selectedUsers.get(user.getUid()) != null;
    }


    public boolean isSelected(Member member) {
        return member != null && selectedUsers.get(member.getUid()) != null;
    }


    /**
     * Notifies only on the switch from not selecting to selecting, so repeated calls from select()
     * stay quiet.
     */
    public SelectHelper startSelect() {
        if (!selecting) {
            selecting = true;
            setChanged();
            notifyObservers();
        }
        return this;
    }

    public SelectHelper stopSelect() {
        if (selecting) {
            selecting = false;
            // Either branch sends exactly one notification: clear() sends it when entries exist,
            // otherwise it is sent directly.
            if (getCount() > 0) {
                clear();
            } else {
                setChanged();
                notifyObservers();
            }
        }
        return this;
    }


    public boolean isSelecting() {
        return selecting;
    }

    /**
     * A member whose user role is non-zero is left unchanged after a toast, and true is returned.
     * Otherwise selection flips: remove() returns true for one member, and select() returns false
     * only at the cap.
     */
    public boolean toggle(Member member) {
        if (member.user.role != 0) {//非普通用户
            Toast.makeText(PocCenter.getContext(), PocCenter.getActivity().getString(R.string.no_select_dispatcher), Toast.LENGTH_SHORT).show();
            return true;
        }
        startSelect();
        if (isSelected(member)) {
            return remove(member);
        } else {
            return select(member);
        }
    }
}
