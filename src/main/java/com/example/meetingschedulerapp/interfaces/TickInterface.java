/*
 * Callback that receives a slot number, passed as a String.
 */
package com.example.meetingschedulerapp.interfaces;

public interface TickInterface {
    public void tickedMethod(String slotNo);

}
