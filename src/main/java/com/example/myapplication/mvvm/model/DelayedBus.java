/*
 * Groups delay messages under one bus number: the Messages list holds DelayedBusMessage entries.
 * DelayedBusApiResponse carries a list of these groups.
 */
package com.example.myapplication.mvvm.model;

import java.util.List;

public class DelayedBus {
    String BusNumber;
    /**
     * The list is stored without copying and can be null.
     */
    List<DelayedBusMessage> Messages;

    public DelayedBus(String busNumber, List<DelayedBusMessage> messages) {
        BusNumber = busNumber;
        Messages = messages;
    }

    public String getBusNumber() {
        return BusNumber;
    }

    public void setBusNumber(String busNumber) {
        BusNumber = busNumber;
    }

    public List<DelayedBusMessage> getMessages() {
        return Messages;
    }

    public void setMessages(List<DelayedBusMessage> messages) {
        Messages = messages;
    }
}
