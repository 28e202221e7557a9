/*
 * Plain data holder for one TASK_LIST row, read and written by TaskListDao. tid is the String
 * primary key, and time and param1 are boxed so that a NULL column can stay null.
 */
package com.torrovex.db.auto_genx;

import com.torrovex.db.DBKeep;

public class TaskList extends DBKeep {

    public String tid;
    public Long time;
    public Integer param1;

    public TaskList() {
    }

    public Integer getParam1() {
        return param1;
    }

    public String getTid() {
        return tid;
    }

    public Long getTime() {
        return time;
    }

    public void setParam1(Integer param1) {
        this.param1 = param1;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public TaskList(String tid) {
        this.tid = tid;
    }

    public TaskList(String tid, Long time, Integer param1) {
        this.tid = tid;
        this.time = time;
        this.param1 = param1;
    }
}
