/*
 * A chat message content type, registered under the label liveme:studiotreasurebox, that carries a
 * list of task treasure box entries. It is built either from JSON or from a Parcel. From JSON, the
 * measure array becomes TaskBonusBean objects before the shared base fields are read. From a
 * Parcel, the list is read first and then the base data, in the order writeToParcel wrote them.
 * Both probability methods return 0 for every conversation type.
 */
package com.torrovex.video.chat.taskbonus;

import android.os.Parcel;
import android.os.Parcelable;

import app.activity.watch.Label;

import com.live.immsgmodel.AbsBaseMsgContent;

import io.rong.common.ParcelUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Label("liveme:studiotreasurebox")
public class TaskBonusMessages extends AbsBaseMsgContent {

    public List<TaskBonusBean> getMessageBean() {
        return messageBean;
    }

    public void setMessageBean(List<TaskBonusBean> messageBean) {
        this.messageBean = messageBean;
    }

    /**
     * This stays null if the message text is not valid JSON. An absent measure array gives an
     * empty list instead.
     */
    public List<TaskBonusBean> messageBean;

    @Override
    public double probabilityOfSend(int conversationType) {
        return 0;
    }

    @Override
    public double probabilityOfShow(int conversationType) {
        return 0;
    }


    /**
     * Because the constructor catches Throwable, a malformed message still produces an object. If
     * building the list throws, readCommonDataFromJson is skipped and the base fields keep their
     * defaults.
     */
    public TaskBonusMessages(String msg) {
        try {
            JSONObject obj = new JSONObject(msg);
            messageBean = parseJsonByType(obj.optJSONArray("measure"));
            obj.toString();

            readCommonDataFromJson(obj);

        } catch (Throwable t) {
            t.printStackTrace();
        }

    }

    /**
     * One box entry. writeToParcel and the Parcel constructor must handle its fields in the same
     * fixed order.
     */
    public static class TaskBonusBean implements Parcelable {
        public String boxId; // 宝箱id
        public String link;
        public String img;
        public int phase; //宝箱处于的进度
        public int taskSchedule; // 可领取百宝箱的阶段
        public String phaseText; // 阶段的更名
        public int current; // 当前进度
        public int nextStandardCurrent; // 下一个阶段进度
        public int standardMeasure;  // 阶段标准的点
        public int bulletType; //弹幕类型
        public String bulletText;  //弹幕内容
        public int boxPhase; //宝箱标识


        @Override public int describeContents() {
            return 0;
        }

        /**
         * This order must match the Parcel constructor: three strings, two ints, one string, four
         * ints, one string and one int.
         */
        @Override public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.boxId);
            dest.writeString(this.link);
            dest.writeString(this.img);
            dest.writeInt(this.phase);
            dest.writeInt(this.taskSchedule);
            dest.writeString(this.phaseText);
            dest.writeInt(this.current);
            dest.writeInt(this.nextStandardCurrent);
            dest.writeInt(this.standardMeasure);
            dest.writeInt(this.bulletType);
            dest.writeString(this.bulletText);
            dest.writeInt(this.boxPhase);
        }

        public TaskBonusBean(){
        }
        public TaskBonusBean(Parcel in) {
            boxId = in.readString();
            link = in.readString();
            img = in.readString();
            phase = in.readInt();
            taskSchedule = in.readInt();
            phaseText = in.readString();
            current = in.readInt();
            nextStandardCurrent = in.readInt();
            standardMeasure = in.readInt();
            bulletType = in.readInt();
            bulletText = in.readString();
            boxPhase = in.readInt();
        }

        /**
         * Uses the separate creator class, which builds beans through the Parcel constructor
         * above.
         */
        public static final Parcelable.Creator<TaskBonusBean> CREATOR = new TaskBonusBeanCreator();

    }

    /**
     * Missing keys fall back to an empty string or 0. For example, an entry with only boxid "7"
     * and phase 2 gives boxId "7", phase 2 and 0 for every other int. If an element is not a JSON
     * object, optJSONObject returns null and reading from it throws, and the constructor's catch
     * then absorbs the failure with no list set.
     */
    private List<TaskBonusBean> parseJsonByType(JSONArray array) throws JSONException {
        if (array == null) {
            return new ArrayList<>();
        }
        List<TaskBonusBean> datalist = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            TaskBonusBean taskBonusBean = new TaskBonusBean();
            JSONObject data =  array.optJSONObject(i);
            taskBonusBean.boxId = data.optString("boxid");
            taskBonusBean.link = data.optString("link");
            taskBonusBean.img = data.optString("img");
            taskBonusBean.phase = data.optInt("phase");
            taskBonusBean.taskSchedule = data.optInt("task_schedule");
            taskBonusBean.phaseText = data.optString("phase_text");
            taskBonusBean.current = data.optInt("current");
            taskBonusBean.nextStandardCurrent = data.optInt("next_standard_current");
            taskBonusBean.standardMeasure = data.optInt("standard_measure");
            taskBonusBean.bulletType = data.optInt("bullet_type");
            taskBonusBean.bulletText = data.optString("bullet_text");
            taskBonusBean.boxPhase = data.optInt("box_phase");
            datalist.add(taskBonusBean);
        }
        return datalist;
    }


    /**
     * The list is written before the common data, which is the order the Parcel constructor reads
     * them back.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeListToParcel(dest,messageBean);
        writeCommonDataToParcel(dest);
    }

    public static final Creator<TaskBonusMessages> CREATOR = new Creator<TaskBonusMessages>() {
        @Override public TaskBonusMessages createFromParcel(Parcel source) {

            return new TaskBonusMessages(source);
        }

        @Override public TaskBonusMessages[] newArray(int size) {
            return new TaskBonusMessages[size];
        }
    };

    /**
     * Reads in the same order writeToParcel used: the bean list first, then the common data.
     */
    public TaskBonusMessages(Parcel in) {
        messageBean = ParcelUtils.readListFromParcel(in,TaskBonusMessages.TaskBonusBean.class);
        readCommonDataFromParcel(in);
    }
}
