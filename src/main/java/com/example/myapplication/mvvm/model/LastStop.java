/*
 * Holds a single last_stop string. The empty constructor leaves it null, so code can create an
 * instance first and set the value later through setLast_stop.
 */
package com.example.myapplication.mvvm.model;

public class LastStop {
    String last_stop;

    public LastStop() {
    }

    public LastStop(String last_stop) {
        this.last_stop = last_stop;
    }

    public String getLast_stop() {
        return last_stop;
    }

    public void setLast_stop(String last_stop) {
        this.last_stop = last_stop;
    }
}
