/*
 * Keeps a group's members in one browsing order: the local account first, then members inside the
 * group, then online members outside it, then offline ones. Each of the three groups is held in
 * its own LongSparseArray keyed by uid. get turns a flat index into a member across these parts,
 * and next, previous, frist and last move the shared cursor index with wrap-around. addAll sorts
 * incoming members into the parts, and joinUids and leaveUids move members between them as their
 * status changes. The remaining methods pass group-wide actions (broadcasts, audio rights, calls,
 * contacts) to the managers.
 */
package com.ixlanex.echat.model;

import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;

import com.ixlanex.echat.core.manager.AccountManager;
import com.ixlanex.echat.core.manager.BroadcastManager;
import com.ixlanex.echat.core.manager.ContactManager;
import com.ixlanex.echat.core.manager.DispatchManager;
import com.ixlanex.echat.core.manager.GroupManager;
import com.ixlanex.echat.core.manager.PTTManager;
import com.ixlanex.echat.model.echatinterface.EChatList;
import com.ixlanex.echat.utils.EChatLog;
import com.ixlanex.echat.utils.PermissionUtil;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * 分组成员列表，实现EChatList<Member>
 */

public class  MemberList implements EChatList<Member>{
    protected long gid = 0;              //gid
    /**
     * Cursor shared by next, previous, frist, last and startSelect. clear sets it to -1, so the
     * following next() lands on 0.
     */
    public int index = 0;           //选择成员时当前游标指针
    /**
     * Static, so one value is shared by every MemberList. startSelect overwrites it on each call.
     */
    private static boolean selectMe = true;//是否选择自己
    protected Member mCurrentMember;       //选择成员过程中，当前选择的成员
    /**
     * Kept outside the three maps so it can always sit at index 0. Only addAll sets it, and clear
     * leaves it in place.
     */
    private Member me;                      //自己，单独存放，始终排在最前

    /**
     * A LongSparseArray keeps its keys in ascending order, so valueAt walks each bucket by uid. A
     * put with a uid already present replaces that entry.
     */
    private LongSparseArray<Member> inGroupMembers = new LongSparseArray<Member>(); //在组内成员队列
    private LongSparseArray<Member> outGroupMembers = new LongSparseArray<Member>(); //其他有网络的且不在组内的成员队列
    private LongSparseArray<Member> offlineMembers = new LongSparseArray<Member>(); //其他无网络成员队列



    /**
     * 分组成员列表时，需要设置分组id
     * @param gid   分组id
     */
    public MemberList(long gid){
        this.gid = gid;
    }

    public MemberList(Group group){
        this.gid = group.gid;
    }

    public   boolean sendAudioBroadcasts(){
       return BroadcastManager.instance().buildNew();
    }

    public   boolean sendTXTBroadcasts(String content){
        return BroadcastManager.instance().sendMsgBroadcast(content);

    }

    public long getGid(){
        return gid;
    }

    public Group getGroup(){
       return GroupManager.instance(PermissionUtil.getCheckKey()).getGroup(gid);
    }


    /**
     * uids为null时作用于整个列表
     */
    public boolean setAudioEnable(boolean enable, long... uids) {
        // A null uids falls back to uidArray(), which holds only the three buckets, so the local
        // account is not included.
        return DispatchManager.instance().setAudioEnable(enable,uids==null?this.uidArray():uids);
    }

    /**
     * 获取下一个Member
     * 要点：索引会轮询切换
     *
     * @return
     */
    @Override
    public Member next() {
        if(size()==0){
            return null;
        }
        // Wraps forward. For example, with size 3 and index 2, index becomes 3, which is not less
        // than 3, so it resets to 0 and get(0) is returned.
        index++;
        if (index >= size()) {
            index = 0;
        }
        return get(index);
    }
    @Override
    public Member previous() {
        if(size()==0){
            return null;
        }
        // Moves back with wrap-around; from 0, or from a cursor outside the list, it jumps to
        // size()-1.
        index--;
        if (index < 0 || index >= size()) {
            index = size() - 1;
        }
        return get(index);
    }
    @Override
    public Member last() {
        if(size()==0){
            return null;
        }
        index = size() - 1;
        return get(index);
    }
    @Override
    public Member frist() {
        if(size()==0){
            return null;
        }
        index = 0;
        return get(index);
    }
    @Override
    public int index() {
        return index;
    }


    /**
     * 成员总数（含自己）
     * @return
     */
    public int size() {
        // The local account adds one to the total only when it is set.
        return inGroupMembers.size()+outGroupMembers.size()+offlineMembers.size() + (me==null?0:1);
    }

    /**
     * 获得指定索引的Member
     */
    public Member get(int index) {
        if (index < 0) {
            return null;
        }
        if (index == 0 && me!=null) {
            return me;
        }
       // Once the local account takes slot 0, the other slots move back by one. For example, with
       // me set, 2 in-group, 1 out-group and 1 offline: get(3) becomes 2, skips the in-group
       // bucket (2 is not less than 2), and returns outGroupMembers.valueAt(0).
       index = me == null?index:index-1;             //如果我不在，索引不用变

        if (index < inGroupMembers.size()) {                    //先是在组内的人
            return inGroupMembers.valueAt(index);
        }
        if (index < inGroupMembers.size()+outGroupMembers.size()) {      //然后是组外却在线的人
            return outGroupMembers.valueAt(index-inGroupMembers.size());
        }
        if (index < inGroupMembers.size()+outGroupMembers.size()+offlineMembers.size()) { //最后是组外离线的人
            return offlineMembers.valueAt(index-inGroupMembers.size()-outGroupMembers.size());
        }
        // Indexes past the last offline member return null.
        return null;
    }


    public void addAll(Member... infos){
        if(infos!=null){
            addAll(Arrays.asList(infos));
        }
    }
    /**添加群成员，按自己、在组内、在线、离线分别放入对应队列
     *
     * 同一uid会覆盖
     */
    public void addAll(List<Member> infos) {
        // A null list adds nothing, but the log line below still runs.
        if (infos == null) {
        } else {
            for (Member member:infos) {
                // A member with the local account's uid becomes me, replacing any earlier one, and
                // is never put into a bucket.
                if (member.uid == AccountManager.instance(PermissionUtil.getCheckKey()).UID()) {
                    me = member;
                    continue;
                }
                if (member.inGroup()) {
                    inGroupMembers.put(member.uid, member);
                } else {
                    // Members not in the group need a non-null user here. Their online() result
                    // decides between the online and offline buckets.
                    if(member.user.online()){//不在组内时按在线状态分队列
                        outGroupMembers.put(member.uid,member);
                    }else{
                        offlineMembers.put(member.uid, member);
                    }
                }
            }
        }
        EChatLog.i("GroupManager","addAll: "+toString());
    }

    /**
     *  清理整个组
     */
    public void clear() {
        inGroupMembers.clear();
        outGroupMembers.clear();
        offlineMembers.clear();
        // me is not cleared, so size() can still be 1 afterwards.
        index = -1;
    }

    /**
     * 选择指定分组中的一个成员
     *
     * @param hasMe 此次选择是否包括本人
     * @return 返回当前指定的成员
     */
    @Override
    public Member startSelect(boolean hasMe) {
        // The flag is stored even when the list is empty and null is returned.
        selectMe = hasMe;
        if(size()==0){
            return null;
        }
        // frist() resets the cursor to 0. If that slot holds the local account and hasMe is false,
        // the cursor moves to index 1. A list holding only the local account gives null.
        Member member = frist();

        if (member.uid == AccountManager.instance(PermissionUtil.getCheckKey()).UID() && !hasMe) {
            if(size()==1){
                return null;
            }
            return next();
        }
        return member;

    }


    public boolean hasUser(long uid) {
        boolean result = false;
        // Only the three buckets are searched. The separately held me is not checked, so the local
        // uid is found only if it also sits in a bucket.
        if (inGroupMembers != null && inGroupMembers.size()>0) {
            result = result || inGroupMembers.get(uid) != null;
        }
        if (outGroupMembers != null && outGroupMembers.size()>0) {
            result = result || outGroupMembers.get(uid) != null;
        }
        if (offlineMembers != null && offlineMembers.size()>0) {
            result = result || offlineMembers.get(uid) != null;
        }

        return result;
    }

    /**
     * 是否在组内成员中
     * @param uid
     * @return
     */
    public boolean inUser(long uid) {
        return inGroupMembers != null && inGroupMembers.get(uid) != null;
    }


    /**
     * 判断是否还有除自己之外的其他成员存在
     *
     * @return
     */
    public boolean hasOhters() {
        // Returns false when the list is empty, or when its single entry is the local account.
        if((size()==1 && get(0).uid==AccountManager.instance(PermissionUtil.getCheckKey()).UID())||size()==0){
            return false;
        }
        return true;
    }

    public boolean addContacts(String memo, long... uids) {
        // A null or empty memo is replaced with the default request text "好友申请".
        String contactshipRequest = TextUtils.isEmpty(memo)?"好友申请":memo;
        return ContactManager.instance().addContact(contactshipRequest,uids);
    }

    public boolean delContacts(long... uids) {
       return ContactManager.instance().delContacts(uids);
    }

    public boolean call(long... uids) {
       return PTTManager.instance().call(uids);

    }

    public Account getAccount() {
        return Account.account();
    }

    public long[] uidArray() {
        // Sized with the three buckets only; me is not written.
        long[] uidArray = new long[inGroupMembers.size()+outGroupMembers.size()+offlineMembers.size()];
        // pos runs on across the buckets in the same order that get() uses after slot 0.
        int pos = 0;
        for (int i = 0; i < inGroupMembers.size(); i++) {
            uidArray[pos++] = inGroupMembers.valueAt(i).uid;
        }
        for (int i = 0; i < outGroupMembers.size(); i++) {
            uidArray[pos++] = outGroupMembers.valueAt(i).uid;
        }
        for (int i = 0; i < offlineMembers.size(); i++) {
            uidArray[pos++] = offlineMembers.valueAt(i).uid;
        }
        return uidArray;
    }

    public void add(Member member) {
        // Goes through varargs addAll, so the same bucket and local-account rules apply.
        addAll(member);
    }

    public void addUids(long... uids) {

    }

    public void removeUids(long... uids) {
        // Each uid is removed from all three buckets; uids not found are ignored. me and index are
        // untouched, and next/previous pull an out-of-range cursor back into the list.
        for(long uid:uids){
            inGroupMembers.remove(uid);
            outGroupMembers.remove(uid);
            offlineMembers.remove(uid);
        }

    }

    public void joinUids(long... uids) {
        EChatLog.i("GroupManager","joinUids: "+inGroupMembers.size()+"/"+outGroupMembers.size()+"/"+offlineMembers.size());
        for(long uid:uids){
            Member member = null;
            // The out-of-group bucket is searched first, then the offline one. Uids already in the
            // group, or not found anywhere, are logged and skipped.
            member = outGroupMembers.get(uid);
            if(member == null){
                member = offlineMembers.get(uid);
                if(member==null){
                    EChatLog.i("GroupManager","joinUids: "+"没找到"+uid);

                    continue;
                }else{
                    EChatLog.i("GroupManager","joinUids: "+"从离线队列找到了");

                    // 1 is INGROUP_STATUS_INGROUP. The user, when present, is also marked online.
                    member.setIngroup(1);
                    if(member.user!=null){
                        member.user.online = User.ONLINE_STATUS_ONLINE;
                    }
                    // LongSparseArray.append acts like put when the key is not larger than all
                    // existing keys, so the sorted order is kept.
                    inGroupMembers.append(uid,member);
                    offlineMembers.remove(uid);
                }
            }else{
                EChatLog.i("GroupManager","joinUids: "+"从不在组队列找到了");

                member.setIngroup(1);
                if(member.user!=null){
                    member.user.online = User.ONLINE_STATUS_ONLINE;
                }
                inGroupMembers.put(uid,member);
                outGroupMembers.remove(uid);

            }
        }
        EChatLog.i("GroupManager","joinUids: "+inGroupMembers.size()+"/"+outGroupMembers.size()+"/"+offlineMembers.size());

    }

    public void leaveUids(long... uids) {
        for(long uid:uids){
            Member member = inGroupMembers.get(uid);

            if(member != null ){
                // 2 is INGROUP_STATUS_STANDALONE. A leaving member always goes to the online
                // out-of-group bucket, whatever its online status.
                member.setIngroup(2);
                inGroupMembers.remove(uid);
                outGroupMembers.put(uid,member);
            }

        }
    }

    public int getInGroupCount() {
        return inGroupMembers.size();
    }
    public int getOutGroupCount() {
        return outGroupMembers.size();
    }
    public int getOfflineCount() {
        return offlineMembers.size();
    }


    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("MemberList>");
        // getGroup() does a GroupManager lookup. File.pathSeparator is used only as a field
        // separator between the counts.
        sb.append(getGroup());
        sb.append("\n");
        sb.append(me!=null?me:"no myself");
        sb.append(File.pathSeparator);
        sb.append(inGroupMembers.size());
        sb.append(File.pathSeparator);
        sb.append(outGroupMembers.size());
        sb.append(File.pathSeparator);
        sb.append(offlineMembers.size());
        return sb.toString();
    }
}
