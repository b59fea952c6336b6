/*
 * Plain data holder for a chart: legend names and texts, bottom-axis scale labels, axis units,
 * chart type, sizing numbers, field descriptors, display forms and a two-dimensional string table
 * of values. Each property has a getter and setter that store and return the given object itself,
 * so arrays and lists stay shared with the caller and edits on either side are seen by both. The
 * nested Field and ShowForm types are inner, non-static classes, so each instance needs an
 * enclosing ChartViewEntity, for example entity.new Field().
 */
package com.rd.motherbaby.customView;

import java.util.List;

/**
 * 体重图数据的实体模型
 */
public class ChartViewEntity {

    private String[] legendNames;//图例名字
    private String[] legendText;//图例名称
    private List<String> verticalScales;//底部坐标刻度
    private String chartType;
    private int baseHeight;
    private int verticalScaleCount;
    private String horizontalUnit;//左侧纵坐标单位
    private String verticalUnit;//底部坐标单位
    private Field[] fields;
    private ShowForm[] forms;
    
    /**
     * The table is rows of string cells. Nothing here checks its shape against fields or legend
     * counts.
     */
    private String[][] data;//数据对应关系

    public String[] getLegendNames() {
        return legendNames;
    }

    public void setLegendNames(String[] legendNames) {
        this.legendNames = legendNames;
    }

    public String[] getLegendText() {
        return legendText;
    }

    public void setLegendText(String[] legendText) {
        this.legendText = legendText;
    }

    public List<String> getVerticalScales() {
        return verticalScales;
    }

    public void setVerticalScales(List<String> verticalScales) {
        this.verticalScales = verticalScales;
    }

    public String getChartType() {
        return chartType;
    }

    public void setChartType(String chartType) {
        this.chartType = chartType;
    }

    public int getBaseHeight() {
        return baseHeight;
    }

    public void setBaseHeight(int baseHeight) {
        this.baseHeight = baseHeight;
    }

    public int getVerticalScaleCount() {
        return verticalScaleCount;
    }

    public void setVerticalScaleCount(int verticalScaleCount) {
        this.verticalScaleCount = verticalScaleCount;
    }

    public String getHorizontalUnit() {
        return horizontalUnit;
    }

    public void setHorizontalUnit(String horizontalUnit) {
        this.horizontalUnit = horizontalUnit;
    }

    public String getVerticalUnit() {
        return verticalUnit;
    }

    /**
     * Returns the stored array itself, so writing into it changes this entity.
     */
    public Field[] getFields() {
        return fields;
    }

    public void setFields(Field[] fields) {
        this.fields = fields;
    }

    public ShowForm[] getForms() {
        return forms;
    }

    public void setForms(ShowForm[] forms) {
        this.forms = forms;
    }

    public String[][] getData() {
        return data;
    }

    public void setData(String[][] data) {
        this.data = data;
    }

    public void setVerticalUnit(String verticalUnit) {
        this.verticalUnit = verticalUnit;
    }
    
    /**
     * Field is an inner class, so code outside ChartViewEntity can only create it through an
     * existing entity instance.
     */
    public class Field{
        public String coord;
        public String id;
        public String name;
        public String type;
        public int decimal;
        
        public Field(){
            
        }

        public Field(String coord, String id, String name, String type, int decimal) {
            this.coord = coord;
            this.id = id;
            this.name = name;
            this.type = type;
            this.decimal = decimal;
        }
        
        
    }
    
    /**
     * ShowForm is also an inner class and needs an enclosing entity to be constructed.
     */
    public class ShowForm{
        public String content;
        public String title;
        public int type;
        
        public ShowForm(){
            
        }

        /**
         * The parameter order is content, type, title, which differs from the field order, so
         * callers must pass type second.
         */
        public ShowForm(String content, int type, String title) {
            super();
            this.content = content;
            this.title = title;
            this.type = type;
        }
        
        
    }

}
