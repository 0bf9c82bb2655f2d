/*
 * Single-method callback that receives an int position from its caller.
 */
package com.example.meetingschedulerapp.interfaces;

public interface CheckboxInterface
{
    public void methodForCheckbox(int  position);
}
