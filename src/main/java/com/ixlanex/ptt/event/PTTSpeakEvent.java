/*
 * Timestamped notice of a talk or playback state change, described by a SpeakType. When the full
 * constructor is used, it also carries the user and group ids and names. There are no setters, so
 * after construction only code in the same package can change the fields.
 */
package com.ixlanex.ptt.event;

/*
 * 说话人信息变更通知
 */
public class PTTSpeakEvent extends BaseEvent {

    /**
     * 说话人变更类型
     */
    public enum SpeakType {
        /**
         * 我开始说话
         */
        STARTED(1),

        /**
         * 我停止说话
         */
        STOPED(2),

        /**
         * 其他成员开始说话
         */
        MEMBER_STARTED(3),

        /**
         * 其他成员停止说话
         */
        MEMBER_STOPED(4),

        /**
         * 停止播放
         */
        STOP_PLAYING(5),

        /**
         * 开始播放
         */
        START_PLAYING(6);

        /**
         * Each constant carries a fixed integer code, 1 to 6 in declaration order, which getValue
         * returns.
         */
        private SpeakType(int value) {
            this.value = value;
        }

        private int value;

        public int getValue() {
            return this.value;
        }

        /**
         * Maps the integer code back to the constant's own identifier text; for example,
         * MEMBER_STARTED has value 3 and gives "MEMBER_STARTED". A code outside 1 to 6 would give
         * an empty string.
         */
        public String getName() {
            String name="";
            switch (value){
                case 1:
                    name="STARTED";
                    break;
                case 2:
                    name="STOPED";
                    break;
                case 3:
                    name="MEMBER_STARTED";
                    break;
                case 4:
                    name="MEMBER_STOPED";
                    break;
                case 5:
                    name="STOP_PLAYING";
                    break;
                case 6:
                    name="START_PLAYING";
                    break;
            }
                return name;
        }
    }

    private SpeakType _speakType;

    public SpeakType getSpeakType() {
        return _speakType;
    }

    long _uid;

    public long getUID() {
        return _uid;
    }

    String _userName;

    public String getUserName() {
        return _userName;
    }

    long _gid;

    public long getGID() {
        return _gid;
    }

    String _groupName;

    public String getGroupName() {
        return _groupName;
    }

    /**
     * Leaves uid and gid at 0 and both names null.
     */
    public PTTSpeakEvent(SpeakType speakType) {
        this._speakType = speakType;
    }

    public PTTSpeakEvent(SpeakType speakType, long uid, String userName, long gid, String groupName) {
        this._speakType = speakType;
        this._uid = uid;
        this._userName = userName;
        this._gid = gid;
        this._groupName = groupName;
    }

    /**
     * Calls _speakType.getValue(), so the speak type must be non-null. With the short constructor
     * and STOPED, the output is "PTTSpeakEvent> type:2 gid:0 gname:null uid:0 uname:null".
     */
    @Override
    public String toString() {
        StringBuffer buff = new StringBuffer();
        buff.append(PTTSpeakEvent.class.getSimpleName())
                .append(">")
                .append(" type:").append(this._speakType.getValue())
                .append(" gid:").append(this._gid)
                .append(" gname:").append(this._groupName)
                .append(" uid:").append(this._uid)
                .append(" uname:").append(this._userName);
        return buff.toString();
    }
}
