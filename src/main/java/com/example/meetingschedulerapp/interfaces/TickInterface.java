/*
 * Callback that receives the email of a tapped user.
 */
package com.example.meetingschedulerapp.interfaces;

public interface TickInterface {
    public void tickedMethod(String email);

}
