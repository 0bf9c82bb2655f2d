/*
 * Meeting invite that Firestore maps to and from documents and that Android can pass between
 * components as a Parcel. Firestore builds it through the no-arg constructor and the getters and
 * setters, ignoring unknown document fields; id is excluded from storage and callers such as
 * MeetingData set it from the document ID. writeToParcel and the Parcel constructor must handle
 * the same fields in the same order, so a field added to one needs the same position in the other.
 * compareTo sorts invites by meeting time and then by slot number.
 */
package com.example.meetingschedulerapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.Exclude;
import com.google.firebase.firestore.IgnoreExtraProperties;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@IgnoreExtraProperties
public class Invite implements Parcelable, Comparable<Invite> {

    @Exclude
    public String id;

    /**
     * Response code per participant, keyed by user ID; MeetingData skips an invite whose code is
     * -1 and counts 1 with a scheduled meeting as busy.
     */
    private Map<String, Integer> invitedTo;

    private String creator_id;
    private String m_desc;
    private String m_title;
    private Timestamp m_dateTime;
    private Timestamp createdTime;
    private ArrayList<String> participants;
    /**
     * Three states: null means undecided, which getPendingMeetings queries for, and true marks a
     * scheduled meeting.
     */
    private Boolean scheduled;
    /**
     * Key of the chosen slot; compareTo parses it as an integer.
     */
    private String mSlot;
    private Timestamp respondBy;
    /**
     * Offered slots keyed by slot number; MeetingData reads only the keys to mark a user maybe
     * busy.
     */
    private HashMap<String, ArrayList<String>> slot;


    /**
     * Android looks up this static CREATOR field to rebuild an Invite from a Parcel, and it
     * delegates to the protected Parcel constructor.
     */
    public static final Parcelable.Creator<Invite> CREATOR = new Parcelable.Creator<Invite>() {
        @Override
        public Invite createFromParcel(Parcel in) {
            return new Invite(in);
        }

        @Override
        public Invite[] newArray(int size) {
            return new Invite[size];
        }
    };

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        // Pairs with readHashMap in the constructor, so invitedTo always comes back as a HashMap,
        // whatever Map type was written.
        dest.writeMap(invitedTo);
        dest.writeString(creator_id);
        dest.writeString(m_desc);
        dest.writeString(m_title);
        dest.writeParcelable(m_dateTime, flags);
        dest.writeParcelable(createdTime, flags);
        dest.writeStringList(participants);
        // 0 = null, 1 = true, 2 = false
        dest.writeByte((byte) (scheduled == null ? 0 : scheduled ? 1 : 2));
        dest.writeString(mSlot);
        dest.writeParcelable(respondBy, flags);
        // Written as a Serializable, so its keys and lists must stay serializable; the constructor
        // casts it back without a type check.
        dest.writeSerializable(slot);
    }

    public int describeContents() {
        return 0;
    }


    /**
     * Firestore's toObject needs this public no-arg constructor.
     */
    public Invite() {

    }

    protected Invite(Parcel in) {
        // Reads occur in exactly the order writeToParcel wrote them; swapping any two reads would
        // put values into the wrong fields.
        id = in.readString();
        invitedTo = in.readHashMap(HashMap.class.getClassLoader());
        creator_id = in.readString();
        m_desc = in.readString();
        m_title = in.readString();
        m_dateTime = in.readParcelable(Timestamp.class.getClassLoader());
        createdTime = in.readParcelable(Timestamp.class.getClassLoader());
        participants = in.createStringArrayList();
        byte tmpScheduled = in.readByte();
        // Decodes the byte: 0 restores null, 1 gives true, and any other value gives false.
        scheduled = tmpScheduled == 0 ? null : tmpScheduled == 1;
        mSlot = in.readString();
        respondBy = in.readParcelable(Timestamp.class.getClassLoader());
        slot = (HashMap<String, ArrayList<String>>) in.readSerializable();
    }

    /**
     * participants, scheduled, mSlot and respondBy stay null here and have to be set separately.
     */
    public Invite(String creator_id, String m_desc, String m_title, Timestamp m_date, Timestamp createdTime, Map<String, Integer> invitedTo, HashMap<String, ArrayList<String>> slot) {
        this.creator_id = creator_id;
        this.m_desc = m_desc;
        this.m_title = m_title;
        this.m_dateTime = m_date;
        this.createdTime = createdTime;
        this.invitedTo = invitedTo;
        this.slot = slot;
    }

    /**
     * Excluded so Firestore neither stores nor reads the ID as a document field.
     */
    @Exclude
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


    public String getCreator_id() {
        return creator_id;
    }

    public void setCreator_id(String creator_id) {
        this.creator_id = creator_id;
    }

    public String getM_desc() {
        return m_desc;
    }

    public void setM_desc(String m_desc) {
        this.m_desc = m_desc;
    }

    public String getM_title() {
        return m_title;
    }

    public void setM_title(String m_title) {
        this.m_title = m_title;
    }

    public Timestamp getM_dateTime() {
        return m_dateTime;
    }

    public void setM_dateTime(Timestamp m_dateTime) {
        this.m_dateTime = m_dateTime;
    }

    public Timestamp getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(Timestamp createdTime) {
        this.createdTime = createdTime;
    }


    public Boolean getScheduled() {
        return scheduled;
    }

    public Timestamp getRespondBy() {
        return respondBy;
    }

    public void setRespondBy(Timestamp respondBy) {
        this.respondBy = respondBy;

    }

    public Map<String, Integer> getInvitedTo() {
        return invitedTo;
    }

    public void setInvitedTo(Map<String, Integer> invitedTo) {
        this.invitedTo = invitedTo;
    }

    public void setScheduled(Boolean isScheduled) {
        this.scheduled = isScheduled;
    }

    public String getmSlot() {
        return mSlot;
    }

    public void setmSlot(String mSlot) {
        this.mSlot = mSlot;
    }

    public HashMap<String, ArrayList<String>> getSlot() {
        return slot;
    }

    public void setSlot(HashMap<String, ArrayList<String>> slot) {
        this.slot = slot;
    }

    public ArrayList<String> getParticipants() {
        return participants;
    }

    public void setParticipants(ArrayList<String> participants) {
        this.participants = participants;
    }

    @Override
    public String toString() {
        return "Invite{" +
                "id='" + id + '\'' +
                ", creator_id='" + creator_id + '\'' +
                ", m_desc='" + m_desc + '\'' +
                ", m_title='" + m_title + '\'' +
                ", m_dateTime=" + m_dateTime +
                ", createdTime=" + createdTime +
                ", invitedTo=" + invitedTo +
                ", scheduled=" + scheduled +
                ", mSlot=" + mSlot +
                ", slot=" + slot +
                '}';
    }

    // Orders by date/time, then by slot number; invites without a slot come last
    @Override
    public int compareTo(Invite o) {
        // With equal times, slots compare as numbers, so "2" sorts before "10" even though string
        // order would put it after. When both slots are null, control falls through and the method
        // returns 0.
        if (getM_dateTime().compareTo(o.getM_dateTime()) == 0) {
            if (getmSlot() != null && o.getmSlot() != null)
                return Integer.compare(Integer.parseInt(getmSlot()), Integer.parseInt(o.getmSlot()));
            if (getmSlot() == null && o.getmSlot() != null)
                return 1;
            if (o.getmSlot() == null && getmSlot() != null)
                return -1;
        }
        return getM_dateTime().compareTo(o.getM_dateTime());
    }


}
