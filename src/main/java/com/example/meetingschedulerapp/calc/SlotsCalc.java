/*
 * Turns slot indexes into display text. Indexes 0 to 19 are consecutive half-hour slots from 09:00
 * AM to 07:00 PM, written in 12-hour form. -2 and -1 render as Awaited and Rejected, and any other
 * value renders as Closed, including the 20 that AttendeesCalc.getPresentSlot returns after 19:00.
 */
package com.example.meetingschedulerapp.calc;

public class SlotsCalc {


    public String getSlotInitialTimeWithMerdian(int slot) {
        // The meridian is chosen from the number alone, so status and out-of-range values also get
        // a suffix: -1 gives "Rejected AM" and 20 gives "Closed PM".
        return getSlotInitialTime(slot) + " " + getSlotMerdian(slot);
    }

    public String getSlotInitialTime(int slot) {

        switch (slot) {
            case -2:
                return "Awaited";
            case -1:
                return "Rejected";
            case 0:
                return "09:00";
            case 1:
                return "09:30";
            case 2:
                return "10:00";
            case 3:
                return "10:30";
            case 4:
                return "11:00";
            case 5:
                return "11:30";
            case 6:
                return "12:00";
            case 7:
                return "12:30";
            case 8:
                // Afternoon slots restart at 01:00, so this text is ambiguous without the suffix
                // from getSlotMerdian.
                return "01:00";
            case 9:
                return "01:30";
            case 10:
                return "02:00";
            case 11:
                return "02:30";
            case 12:
                return "03:00";
            case 13:
                return "03:30";
            case 14:
                return "04:00";
            case 15:
                return "04:30";
            case 16:
                return "05:00";
            case 17:
                return "05:30";
            case 18:
                return "06:00";
            case 19:
                return "06:30";
            default:
                return "Closed";
        }
    }

    public String getSlotMerdian(int slot) {
        // Slot 5, starting at 11:30, is the last morning start, and slot 6 at 12:00 is PM. Every
        // negative value also yields AM.
        if (slot <= 5) {
            return "AM";
        }
        return "PM";
    }

    public String getSlotTime(int slot) {
        switch (slot) {
            case -2:
                return "Awaited";
            case -1:
                return "Rejected";
            case 0:
                return "09:00 AM - 09:30 AM";
            case 1:
                return "09:30 AM - 10:00 AM";
            case 2:
                return "10:00 AM - 10:30 AM";
            case 3:
                return "10:30 AM - 11:00 AM";
            case 4:
                return "11:00 AM - 11:30 AM";
            case 5:
                // This is the only range that crosses noon, so its two ends carry different
                // suffixes.
                return "11:30 AM - 12:00 PM";
            case 6:
                return "12:00 PM - 12:30 PM";
            case 7:
                return "12:30 PM - 01:00 PM";
            case 8:
                return "01:00 PM - 01:30 PM";
            case 9:
                return "01:30 PM - 02:00 PM";
            case 10:
                return "02:00 PM - 02:30 PM";
            case 11:
                return "02:30 PM - 03:00 PM";
            case 12:
                return "03:00 PM - 03:30 PM";
            case 13:
                return "03:30 PM - 04:00 PM";
            case 14:
                return "04:00 PM - 04:30 PM";
            case 15:
                return "04:30 PM - 05:00 PM";
            case 16:
                return "05:00 PM - 05:30 PM";
            case 17:
                return "05:30 PM - 06:00 PM";
            case 18:
                return "06:00 PM - 06:30 PM";
            case 19:
                return "06:30 PM - 07:00 PM";
            default:
                return "Closed";
        }
    }
}
