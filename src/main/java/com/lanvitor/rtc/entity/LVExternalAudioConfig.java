/*
 * Carries the sample rate and channel count for externally supplied audio; the no-arg constructor
 * keeps 48000 and 1, and the two-argument constructor replaces both.
 */
package com.lanvitor.rtc.entity;

public class LVExternalAudioConfig {

    public int sampleRate = 48000;
    public int channels = 1;

    public LVExternalAudioConfig() {
    }

    public LVExternalAudioConfig(int sampleRate, int channels) {
        this.sampleRate = sampleRate;
        this.channels = channels;
    }

    public int getChannels() {
        return channels;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    /**
     * Unlike the LVAVConfig setters, these return void, so they cannot be chained, and no value is
     * checked.
     */
    public void setChannels(int channels) {
        this.channels = channels;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    @Override
    public String toString() {
        return "LVExternalAudioConfig{" +
                "sampleRate=" + sampleRate +
                ", channels=" + channels +
                '}';
    }
}
