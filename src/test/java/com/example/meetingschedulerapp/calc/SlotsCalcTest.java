/*
 * Pins down how a slot number maps to its label: slot n starts 30n minutes after 09:00, so 0 to 19
 * cover the day up to 19:00, while -1, -2 and anything else get word labels.
 */
package com.example.meetingschedulerapp.calc;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SlotsCalcTest {
    private final SlotsCalc slots = new SlotsCalc();

    @Test
    public void slotsRunInHalfHoursFromNineToSeven() {
        assertEquals("09:00 AM - 09:30 AM", slots.getSlotTime(0));
        // Slot 5 starts 150 minutes after 09:00, at 11:30.
        assertEquals("11:30 AM - 12:00 PM", slots.getSlotTime(5));
        assertEquals("06:30 PM - 07:00 PM", slots.getSlotTime(19));
        assertEquals("11:30 AM", slots.getSlotInitialTimeWithMerdian(5));
        assertEquals("12:00 PM", slots.getSlotInitialTimeWithMerdian(6));
        // The start-only form uses a 12-hour clock with no AM/PM: slot 8 is 13:00, shown as
        // "01:00".
        assertEquals("01:00", slots.getSlotInitialTime(8));
    }

    @Test
    public void specialKeysAndAnythingElse() {
        // -1 and -2 are kept for rejected and awaited replies. 20, one past the last slot, and
        // other negatives read as Closed.
        assertEquals("Rejected", slots.getSlotTime(-1));
        assertEquals("Awaited", slots.getSlotTime(-2));
        assertEquals("Awaited", slots.getSlotInitialTime(-2));
        assertEquals("Closed", slots.getSlotTime(20));
        assertEquals("Closed", slots.getSlotTime(-3));
        assertEquals("Closed", slots.getSlotInitialTime(20));
    }
}
