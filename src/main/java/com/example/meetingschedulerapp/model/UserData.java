/*
 * A user as stored in UserData/{uid}: Firestore maps it through the no-arg constructor, getters and
 * setters, Gson keeps it in TinyDB's recent participants, and it travels between screens as a
 * Parcel. Users are equal when their ids are, so a user loaded from Firestore matches the same
 * user kept by TinyDB; lists of users sort by name.
 */
package com.example.meetingschedulerapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class UserData implements Parcelable, Comparable<UserData> {
    private String f_id;
    private String name;
    private String email;
    private String photo_url;
    private String token;
    private boolean selected;

    public static final Parcelable.Creator<UserData> CREATOR = new Parcelable.Creator<UserData>() {
        @Override
        public UserData createFromParcel(Parcel in) {
            return new UserData(in);
        }

        @Override
        public UserData[] newArray(int size) {
            return new UserData[size];
        }
    };

    public UserData() {

    }

    protected UserData(Parcel in) {
        f_id = in.readString();
        name = in.readString();
        email = in.readString();
        photo_url = in.readString();
        token = in.readString();
        selected = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(f_id);
        dest.writeString(name);
        dest.writeString(email);
        dest.writeString(photo_url);
        dest.writeString(token);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getF_id() {
        return f_id;
    }

    public void setF_id(String f_id) {
        this.f_id = f_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoto_url() {
        return photo_url;
    }

    public void setPhoto_url(String photo_url) {
        this.photo_url = photo_url;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int compareTo(UserData o) {
        return String.valueOf(name).compareToIgnoreCase(String.valueOf(o.name));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UserData && Objects.equals(f_id, ((UserData) o).f_id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(f_id);
    }
}
