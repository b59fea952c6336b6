package com.rd.motherbaby.activity;

import com.rd.motherbaby.adapter.Marker2;

/**
 * Implements Marker2 with no members of its own; it only holds the activity.
 */
final class DoctorDetailsActivity$4 implements Marker2
{
    final DoctorDetailsActivity activity;

    DoctorDetailsActivity$4(DoctorDetailsActivity activity)
    {
        this.activity = activity;
    }
}
