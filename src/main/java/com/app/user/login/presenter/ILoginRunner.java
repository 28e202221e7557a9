/*
 * Defines a parcelable login-type value that holds an integer type code and a boolean flag derived
 * from it when it is built from a code. The flag is true only for codes 101, 102, 103, 105, 110,
 * 111, 112 and 113. A copy read back from a parcel restores both fields as they were written.
 * fromString and clone rebuild the flag from the code instead.
 */
package com.app.user.login.presenter;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public interface ILoginRunner {
    final class LOGIN_TYPE implements Parcelable {
        public int type;
        public boolean flag = false;

        /**
         * Derives flag from the code. For example, 105 gives true, while 104 or 108 falls to
         * default and gives false.
         */
        public LOGIN_TYPE(int type){
            this.type = type;
            switch (this.type) {
                case 101:
                case 102:
                case 103:
                case 105:
                case 110:
                case 111:
                case 112:
                case 113:
                    this.flag = true;
                    break;
                default:
                    this.flag = false;
                    break;
            }
        }

        /**
         * Reads the fields in the same order writeToParcel wrote them. The flag is taken as
         * stored, not recomputed from the type.
         */
        public LOGIN_TYPE(Parcel parcel){
            this.type = parcel.readInt();
            this.flag = parcel.readByte() != 0;
        }

        /**
         * Returns null for a null or empty string. Non-numeric text makes Integer.parseInt throw
         * NumberFormatException.
         */
        public static LOGIN_TYPE fromString(String str){
            if(!TextUtils.isEmpty(str)){
                int type = Integer.parseInt(str);
                return new LOGIN_TYPE(type);
            }
            return null;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeInt(this.type);
            parcel.writeByte(flag ? (byte) 1 : (byte) 0);
        }

        @Override
        public LOGIN_TYPE clone(){
            return new LOGIN_TYPE(this.type);
        }

        public static final Parcelable.Creator<LOGIN_TYPE> CREATOR = new Parcelable.Creator<LOGIN_TYPE>() {
            @Override
            public LOGIN_TYPE createFromParcel(Parcel parcel) {
                return new LOGIN_TYPE(parcel);
            }

            @Override
            public LOGIN_TYPE[] newArray(int size) {
                return new LOGIN_TYPE[size];
            }
        };
    }

}
