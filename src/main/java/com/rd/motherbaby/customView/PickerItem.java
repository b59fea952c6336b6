/*
 * Holds one picker entry's name, text, subtitle, detail and status, plus a fixed back-reference to
 * its owning PickerData. status starts at 2.
 */
package com.rd.motherbaby.customView;

public final class PickerItem
{

    public String    name;
    public String    text;
    public String    subtitle;
    public String    detail;
    public int       status;
    final PickerData owner;

    public PickerItem(PickerData owner, String name, String text, String subtitle, String detail)
    {
        this.owner = owner;
        this.name = name;
        this.text = text;
        this.subtitle = subtitle;
        this.detail = detail;
        this.status = 2;

    }

}
