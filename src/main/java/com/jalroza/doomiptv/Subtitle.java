package com.jalroza.doomiptv;

/**
 * One SRT entry. Two entries are equal when they start at the same second, which is how the
 * player finds the line for the current time.
 */
public class Subtitle {
    public int number, startHour, startMinute, startSecond, endHour, endMinute, endSecond;
    public String text;

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Subtitle))
            return false;
        Subtitle s = (Subtitle) o;
        return startHour == s.startHour && startMinute == s.startMinute && startSecond == s.startSecond;
    }

    @Override
    public int hashCode() {
        return (startHour * 60 + startMinute) * 60 + startSecond;
    }
}
