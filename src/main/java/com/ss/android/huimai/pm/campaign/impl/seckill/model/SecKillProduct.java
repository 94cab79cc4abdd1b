package com.ss.android.huimai.pm.campaign.impl.seckill.model;

/**
 * This is a plain holder without equals, so instances compare by identity. The int fields stay 0
 * until set, and hours, minutes, seconds and text have no getters in this class.
 */
public class SecKillProduct {
    private String hourText;
    private String minuteText;
    private String secondText;
    private int hours;
    private int minutes;
    private int seconds;
    private String text;

    public void setHours(int hours) {
        this.hours = hours;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    public String getHourText() {
        return hourText;
    }

    public void setHourText(String hourText) {
        this.hourText = hourText;
    }

    public String getMinuteText() {
        return minuteText;
    }

    public void setMinuteText(String minuteText) {
        this.minuteText = minuteText;
    }

    public String getSecondText() {
        return secondText;
    }

    public void setSecondText(String secondText) {
        this.secondText = secondText;
    }

    public void setText(String text) {
        this.text = text;
    }
}
