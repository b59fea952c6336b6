/*
 * Holds picker data as plain fields: titles, a label list, header and footer text, a selected
 * index, and arrays of items, sub-items and a string grid. Setters store the given references and
 * getters return them without copying, so changes made through a returned array or list are seen
 * by every holder. initMaxCount is the only place maxCount is set, to 15, and no getter returns
 * it.
 */
package com.rd.motherbaby.customView;

import java.util.List;

public final class PickerData
{
    private String[]           titles;
    private List<String>       labelList    = null;
    private String             footer;
    private String             header;
    private int                maxCount;
    private int                selectedIndex;

    private PickerItem[]       items;
    private PickerSubItem[]    subItems;
    private String[][]         grid;

    public String[] getTitles()
    {
        return titles;
    }

    public void setTitles(String[] titles)
    {
        this.titles = titles;
    }

    public List<String> getLabelList()
    {
        return labelList;
    }

    public void setLabelList(List<String> labelList)
    {
        this.labelList = labelList;
    }

    public String getHeader()
    {
        return header;
    }

    public void setHeader(String header)
    {
        this.header = header;
    }

    public int getSelectedIndex()
    {
        return selectedIndex;
    }

    /**
     * No range check is made, so the index is stored exactly as given.
     */
    public void setSelectedIndex(int selectedIndex)
    {
        this.selectedIndex = selectedIndex;
    }

    public void initMaxCount()
    {
        maxCount = 15;
    }

    public String getFooter()
    {
        return footer;
    }

    public PickerItem[] getItems()
    {
        return items;
    }

    public void setItems(PickerItem[] items)
    {
        this.items = items;
    }

    public PickerSubItem[] getSubItems()
    {
        return subItems;
    }

    public void setSubItems(PickerSubItem[] subItem)
    {
        this.subItems = subItem;
    }

    public String[][] getGrid()
    {
        return grid;
    }

    public void setGrid(String[][] grid)
    {
        this.grid = grid;
    }

    public void setFooter(String footer)
    {
        this.footer = footer;
    }
}
