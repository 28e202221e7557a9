package com.ralviria.recordlib.service.core;

/**
 * Stand-in for the recorder SDK's push statistics: packet and byte counters of the video and audio
 * sent, dropped and added, and the push's total and connect times in ms.
 */
public class StatSender2 {
    public int v_sent_pack;
    public int v_sent_size;
    public int v_drop_size;
    public int v_drop_pack;
    public int v_add_size;
    public int v_add_pack;
    public int a_sent_pack;
    public int a_sent_size;
    public int a_drop_size;
    public int a_drop_pack;
    public int a_add_pack;
    public long allTime;
    public long connTime;

    public long getAllTime() {
        return allTime;
    }

    public long getConnTime() {
        return connTime;
    }
}
