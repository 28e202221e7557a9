package com.app.game.match.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.game.match.dao.GameBean;

/**
 * The beans that game match messages carry (see {@link GameMatchMessage}): a match notice, an
 * invitation, an accepted invitation and a successful match with its two players.
 */
public class GameMatchConstants {

    /** A player of a match. */
    public static class User implements Parcelable {
        public String uid;
        public int age;
        public String avatarUrl;
        public int sex;
        public String nickname;
        public String area;

        public User() {
        }

        protected User(Parcel in) {
            uid = in.readString();
            age = in.readInt();
            avatarUrl = in.readString();
            sex = in.readInt();
            nickname = in.readString();
            area = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(uid);
            dest.writeInt(age);
            dest.writeString(avatarUrl);
            dest.writeInt(sex);
            dest.writeString(nickname);
            dest.writeString(area);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<User> CREATOR = new Creator<User>() {
            @Override
            public User createFromParcel(Parcel in) {
                return new User(in);
            }

            @Override
            public User[] newArray(int size) {
                return new User[size];
            }
        };
    }

    /** A match notice: the play it is about and when it was sent. */
    public static class MatchBean implements Parcelable {
        public String playId;
        public long timestamp;

        public MatchBean() {
        }

        protected MatchBean(Parcel in) {
            playId = in.readString();
            timestamp = in.readLong();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(playId);
            dest.writeLong(timestamp);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<MatchBean> CREATOR = new Creator<MatchBean>() {
            @Override
            public MatchBean createFromParcel(Parcel in) {
                return new MatchBean(in);
            }

            @Override
            public MatchBean[] newArray(int size) {
                return new MatchBean[size];
            }
        };
    }

    /** An invitation to a play; same shape as a match notice. */
    public static class InviteBean extends MatchBean {

        public InviteBean() {
        }

        protected InviteBean(Parcel in) {
            super(in);
        }

        public static final Creator<InviteBean> CREATOR = new Creator<InviteBean>() {
            @Override
            public InviteBean createFromParcel(Parcel in) {
                return new InviteBean(in);
            }

            @Override
            public InviteBean[] newArray(int size) {
                return new InviteBean[size];
            }
        };
    }

    /** An accepted invitation, with the time window of the play. */
    public static class InviteSuccessBean extends MatchBean {
        public long startTime;
        public long stopTime;

        public InviteSuccessBean() {
        }

        protected InviteSuccessBean(Parcel in) {
            super(in);
            startTime = in.readLong();
            stopTime = in.readLong();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeLong(startTime);
            dest.writeLong(stopTime);
        }

        public static final Creator<InviteSuccessBean> CREATOR = new Creator<InviteSuccessBean>() {
            @Override
            public InviteSuccessBean createFromParcel(Parcel in) {
                return new InviteSuccessBean(in);
            }

            @Override
            public InviteSuccessBean[] newArray(int size) {
                return new InviteSuccessBean[size];
            }
        };
    }

    /** A successful match: the play, its room and socket, the game and the two players. */
    public static class MatchSuccessBean implements Parcelable {
        public String playId;
        public String wsUrl;
        public long roomId;
        public int isTCLine;
        public String timestamp;
        public GameBean game;
        /** The first player; the screens swap the players so that it is the user. */
        public User playerA;
        public User playerB;

        public MatchSuccessBean() {
        }

        protected MatchSuccessBean(Parcel in) {
            playId = in.readString();
            wsUrl = in.readString();
            roomId = in.readLong();
            isTCLine = in.readInt();
            timestamp = in.readString();
            game = in.readParcelable(GameBean.class.getClassLoader());
            playerA = in.readParcelable(User.class.getClassLoader());
            playerB = in.readParcelable(User.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(playId);
            dest.writeString(wsUrl);
            dest.writeLong(roomId);
            dest.writeInt(isTCLine);
            dest.writeString(timestamp);
            dest.writeParcelable(game, flags);
            dest.writeParcelable(playerA, flags);
            dest.writeParcelable(playerB, flags);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<MatchSuccessBean> CREATOR = new Creator<MatchSuccessBean>() {
            @Override
            public MatchSuccessBean createFromParcel(Parcel in) {
                return new MatchSuccessBean(in);
            }

            @Override
            public MatchSuccessBean[] newArray(int size) {
                return new MatchSuccessBean[size];
            }
        };
    }
}
