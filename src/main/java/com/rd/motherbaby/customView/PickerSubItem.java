/*
 * Holds a sub-entry's name and description plus a kind that starts at 3, tied to its owning
 * PickerData.
 */
package com.rd.motherbaby.customView;

public final class PickerSubItem
{

    public String    name;
    public String    description;
    public int       kind;
    final PickerData owner;

    public PickerSubItem(PickerData owner, String name, String description)
    {
        this.owner = owner;
        this.name = name;
        this.description = description;
        kind = 3;
    }
}
