/*
 * Carries a test result between Android components as a Parcelable. writeToParcel writes the six
 * fields in one fixed order, and the Parcel constructor reads them back in that same order, so a
 * field added to one must be added to the other at the same position.
 */
package com.belrerix.mcq.model.pojo.v_generalize;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Outcome of a submitted test: correct, wrong and unattempted counts, the topic, the date in
 * milliseconds and the test's primary id. Travels as the "summary" extra.
 */
public class ResultSummaryEntity implements Parcelable {

    public int ca;
    public int wa;
    public int unattempted;
    public String topic;
    public long date;
    public long testId;

    public ResultSummaryEntity(int ca, int wa, int unattempted, String topic, long date, long testId) {
        this.ca = ca;
        this.wa = wa;
        this.unattempted = unattempted;
        this.topic = topic;
        this.date = date;
        this.testId = testId;
    }

    protected ResultSummaryEntity(Parcel in) {
        // Java evaluates arguments left to right, so the reads happen in the order writeToParcel
        // wrote them: three ints, a string, then two longs.
        this(in.readInt(), in.readInt(), in.readInt(), in.readString(), in.readLong(), in.readLong());
    }

    /**
     * Android finds this public static CREATOR by name to rebuild the object from a Parcel.
     */
    public static final Creator<ResultSummaryEntity> CREATOR = new Creator<ResultSummaryEntity>() {
        @Override
        public ResultSummaryEntity createFromParcel(Parcel in) {
            return new ResultSummaryEntity(in);
        }

        @Override
        public ResultSummaryEntity[] newArray(int size) {
            return new ResultSummaryEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ca);
        dest.writeInt(wa);
        dest.writeInt(unattempted);
        // A null topic is allowed: writeString and readString carry it back as null.
        dest.writeString(topic);
        dest.writeLong(date);
        dest.writeLong(testId);
    }

    public int getCa() {
        return ca;
    }

    public int getWa() {
        return wa;
    }

    public int getUnattempted() {
        return unattempted;
    }

    public String getTopic() {
        return topic;
    }

    public long getDate() {
        return date;
    }

    public long getTestId() {
        return testId;
    }
}
