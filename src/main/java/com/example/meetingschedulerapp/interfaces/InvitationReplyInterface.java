/*
 * Single-method callback that receives an int position from its caller.
 */
package com.example.meetingschedulerapp.interfaces;

public interface InvitationReplyInterface
{
    public void methodForInterface(int position);
}
