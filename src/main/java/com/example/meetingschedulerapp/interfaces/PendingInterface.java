/*
 * Single-method callback that receives an int position from its caller.
 */
package com.example.meetingschedulerapp.interfaces;

public interface PendingInterface
{
    public void methodForPending(int position);
}
