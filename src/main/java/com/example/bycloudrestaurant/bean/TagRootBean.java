/*
 * Wraps bill data beans in a list together with a method name. The instance initializer creates
 * the list before the constructor body runs, so the constructor can add its one bean; setData
 * replaces the whole list.
 */
package com.example.bycloudrestaurant.bean;

import java.util.ArrayList;
import java.util.List;

public class TagRootBean
{
    private String MethodName;

    private List<TagDataBean> data; //数据

    {
        data = new ArrayList<>();
    }

    public TagRootBean(TagDataBean dataBeanObj, String methodName)
    {
        data.add(dataBeanObj);
        this.MethodName = methodName;
    }

    public void setData(List<TagDataBean> data)
    {
        this.data = data;
    }

    public List<TagDataBean> getData()
    {
        return data;
    }

    public void setMethodName(String MethodName)
    {
        this.MethodName = MethodName;
    }

    public String getMethodName()
    {
        return MethodName;
    }

}
