/*
 * No-argument callback that has no parameters and returns no result.
 */
package com.example.meetingschedulerapp.interfaces;

public interface meetingstatusinterface  {
    public void  meetinginterface();
}
