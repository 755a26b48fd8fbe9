/*
 * Maps one notification entry (message, category name, date, type, task id and task status) and
 * orders entries by comparing date strings in reverse.
 */
package com.renlerix.nkm.provider.Beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson bean for one notification. Sorts newest first by its date string (yyyy-MM-dd HH:mm:ss).
 */
public class Notification implements Comparable<Notification> {

    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("cat_name")
    @Expose
    private String catName;
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("type")
    @Expose
    private Integer type;
    @SerializedName("task")
    @Expose
    private Integer task;
    @SerializedName("task_status")
    @Expose
    private Integer task_status;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCatName() {
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getTask() {
        return task;
    }

    public void setTask(Integer task) {
        this.task = task;
    }

    public Integer getTask_status() {
        return task_status;
    }

    public void setTask_status(Integer task_status) {
        this.task_status = task_status;
    }

    /**
     * Compares the other date against this one, the reverse of natural order, so an ascending sort
     * puts later entries first. With zero-padded text, string order equals time order. For times
     * 10:15:00 and 09:30:00 on one day, "10" is greater than "09", so the 10:15:00 entry sorts
     * ahead.
     */
    @Override
    public int compareTo(Notification other) {
        return other.getDate().compareTo(date);
    }

}
