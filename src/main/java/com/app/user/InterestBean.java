/*
 * Holds one interest tab: its name, display text, type code, color, emoji and string lists.
 * fromJson builds it from a JSON object, toJson writes it back, and it can also travel as a
 * Parcelable or be duplicated by the copy constructor. fromJson puts the "list" entries into
 * selectList when isSelct is true, and otherwise into allList plus one InterestLabelBean each in
 * labelList. toJson writes only selectList under "list", so a bean read with isSelct false writes
 * an empty array. The Parcel constructor must read fields in the same order writeToParcel writes
 * them.
 */
package com.app.user;

import android.os.Parcel;
import android.os.Parcelable;

import app.feed.InterestLabelBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InterestBean implements Parcelable {

    public String name;
    public String tabText;
    public String emoji;    //emoji表情
    public String color;
    public int position;
    public boolean showMark = false;
    /**
     * Holds the JSON "type" value, both in fromJson and toJson; it is separate from the type field
     * below.
     */
    public int tabType;
    /**
     * Defaults to 1 and is set only by the InterestBean(int) constructor; it is not read from or
     * written to JSON or the Parcel.
     */
    public int type = 1;
    public boolean selected = false;
    /**
     * Both lists start empty so fromJson and the copy constructor can append without null checks;
     * the Parcel constructor replaces them with the lists it reads.
     */
    public List<String> selectList = new ArrayList<>();
    public List<String> allList = new ArrayList<>();

    public List<InterestLabelBean> labelList = new ArrayList<>();

    public String getEmoji() {
        return emoji;
    }

    public List<InterestLabelBean> getLabelList() {
        return labelList;
    }

    public int getTabType() {
        return tabType;
    }

    public int getType() {
        return type;
    }

    public void setTabType(int tabType) {
        this.tabType = tabType;
    }

    /**
     * Reads name, tabText, tabType, position, selectList, allList and color in exactly
     * writeToParcel's order; changing one side without the other shifts every later field. Fields
     * not in the Parcel (emoji, labelList, type, selected, showMark) keep their declared defaults.
     */
    public InterestBean(Parcel in) {
        name = in.readString();
        tabText = in.readString();
        tabType = in.readInt();
        position = in.readInt();
        selectList = in.createStringArrayList();
        allList = in.createStringArrayList();
        setColor(in.readString());
    }

    public InterestBean(){

    }

    /**
     * Returns null for null data; missing string keys become "" through optString, and a missing
     * "type" becomes 0 through optInt. Example: {"list":["a","b"]} with isSelct true gives
     * selectList [a, b] and empty allList and labelList; with false it gives allList [a, b] and
     * two labels.
     */
    public static InterestBean fromJson(JSONObject data, int pos, boolean isSelct) {
        if (data == null) return null;
        InterestBean bean = new InterestBean();
        bean.position = pos;
        bean.name = data.optString("name");
        bean.tabType = data.optInt("type");
        bean.tabText = data.optString("text");
        bean.setColor(data.optString("color"));
        bean.emoji = data.optString("emoji");

        JSONArray arr = data.optJSONArray("list");
        if (arr != null) {
            for (int i = 0; i < arr.length(); i++) {
                if (isSelct) {
                    bean.selectList.add(arr.optString(i));
                } else {
                    bean.allList.add(arr.optString(i));
                    bean.labelList.add(new InterestLabelBean(arr.optString(i)));
                }
            }
        }
        return bean;
    }

    public static final Creator<InterestBean> CREATOR = new Creator<InterestBean>() {
        @Override
        public InterestBean createFromParcel(Parcel parcel) {
            return new InterestBean(parcel);
        }

        @Override
        public InterestBean[] newArray(int i) {
            return new InterestBean[i];
        }
    };

    public InterestBean(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(tabText);
        dest.writeInt(tabType);
        dest.writeInt(position);
        dest.writeStringList(selectList);
        dest.writeStringList(allList);
        dest.writeString(getColor());
    }

    /**
     * List contents are appended element by element into this bean's own new lists, so later edits
     * to one bean's lists leave the other's unchanged.
     */
    public InterestBean(InterestBean another) {
        this.name = another.name;
        this.position = another.position;
        this.tabType = another.tabType;
        this.tabText = another.tabText;
        this.emoji = another.emoji;
        this.selectList.addAll(another.selectList);
        this.allList.addAll(another.allList);
    }

    public void setSelected(boolean select){
        this.selected = select;
    }

    /**
     * Uses the same keys fromJson reads. In org.json, putting a null value removes the key, so a
     * null name or color leaves that key out. A JSONException is printed and the partly filled
     * object is still returned.
     */
    public JSONObject toJson(){
        JSONObject object = new JSONObject();
        try {
            object.put("name", name);
            object.put("type", tabType);
            object.put("text",tabText);
            object.put("color", color);

            JSONArray arr = new JSONArray();
            for (int i=0;i<selectList.size();i++){
                arr.put(selectList.get(i));
            }
            object.put("list", arr);
        }catch (JSONException e){
            e.printStackTrace();
        }
        return object;
    }

    @Override
    public String toString() {
        return "InterestBean{" +
                "tabName='" + name + '\'' +
                ", tabText='" + tabText + '\'' +
                ", emoji='" + emoji + '\'' +
                ", isShowMark=" + showMark +
                ", tabType=" + tabType +
                ", type=" + type +
                ", position=" + position +
                ", isSelect=" + selected +
                ", color='" + color + '\'' +
                ", selectList=" + selectList +
                ", allList=" + allList +
                ", labelList=" + labelList +
                '}';
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setLabelList(List<InterestLabelBean> labelList) {
        this.labelList = labelList;
    }
}
