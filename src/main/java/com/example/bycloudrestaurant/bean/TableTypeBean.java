package com.example.bycloudrestaurant.bean;

/**
 * Table area / type with its minimum charge and service charge, table t_table_type.
 */
public class TableTypeBean {
    public int id;
    public int spid;
    public int sid;
    public String code;
    public String name;
    public double lowtype; // the column is INTEGER
    public double lowamt;
    public double servicetype; // the column is INTEGER
    public double serviceamt;
    public String updatetime;
    public int operid;
    public int isort;
    public boolean isSelect;

    public TableTypeBean() {
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
