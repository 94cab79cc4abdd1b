/*
 * Holds one countdown tick in plain fields written only through setters, and no setter derives
 * another field, so a caller that changes second must also set secondText or the row shows the old
 * text beside the new number.
 */
package com.ss.android.huimai.module.detail.model;

/**
 * One tick of the seckill countdown: hours, minutes and seconds left, as numbers and as the
 * two-digit texts that the countdown rows show.
 */
public class DetailModel {
    /**
     * The numbers have no range check: a value such as 75 is kept as given, and nothing here pads
     * the texts.
     */
    private int hour;
    private int minute;
    private int second;
    private String hourText;
    private String minuteText;
    private String secondText;
    /**
     * A fourth text beside the three parts, also set on its own; nothing here builds it from the
     * others.
     */
    private String timeText;

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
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

    public String getTimeText() {
        return timeText;
    }

    public void setTimeText(String timeText) {
        this.timeText = timeText;
    }
}
