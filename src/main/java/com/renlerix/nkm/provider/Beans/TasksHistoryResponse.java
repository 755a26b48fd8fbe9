/*
 * Maps the task history reply to a success flag and a list of TasksHistory entries.
 */
package com.renlerix.nkm.provider.Beans;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson bean for the task history reply.
 */
public class TasksHistoryResponse {

    @SerializedName("result")
    @Expose
    private Boolean result;
    /**
     * Comes from the JSON key tasks_history; null when the key is absent, an empty list for an
     * empty array.
     */
    @SerializedName("tasks_history")
    @Expose
    private List<TasksHistory> tasksHistory;

    public Boolean getResult() {
        return result;
    }

    public void setResult(Boolean result) {
        this.result = result;
    }

    public List<TasksHistory> getTasksHistory() {
        return tasksHistory;
    }

    public void setTasksHistory(List<TasksHistory> tasksHistory) {
        this.tasksHistory = tasksHistory;
    }

}
