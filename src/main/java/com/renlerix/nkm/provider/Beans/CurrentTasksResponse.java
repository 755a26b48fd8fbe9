/*
 * Maps the current tasks reply to a success flag and a list of Task, each with its client and
 * location.
 */
package com.renlerix.nkm.provider.Beans;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson bean for the provider's current tasks reply.
 */
public class CurrentTasksResponse {

    @SerializedName("result")
    @Expose
    private Boolean result;
    /**
     * Null if the key is absent, and empty for an empty array.
     */
    @SerializedName("tasks")
    @Expose
    private List<Task> tasks;

    public Boolean getResult() {
        return result;
    }

    public void setResult(Boolean result) {
        this.result = result;
    }

    public List<Task> getTasks() {
        return tasks;
    }

    public void setTasks(List<Task> tasks) {
        this.tasks = tasks;
    }

}
