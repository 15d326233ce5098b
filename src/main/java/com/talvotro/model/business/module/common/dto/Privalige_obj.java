/*
 * Serializable pair of service id and error id strings. It has field annotations but no table
 * annotation, and UserInfo stores arrays of it inside one serialized column.
 */
package com.talvotro.model.business.module.common.dto;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class Privalige_obj implements Serializable
{
    private static final long serialVersionUID = 8554068384846333085L;
    @DatabaseField(generatedId = true)
    private int id;
    /**
     * The annotation covers both strings declared on this line.
     */
    @DatabaseField
    private String serviceid, errorid;
    
    public int getId()
    {
        return id;
    }
    
    public String getServiceid()
    {
        return serviceid;
        
    }
    
    public void setServiceid(String name)
    {
        this.serviceid = name;
    }
    
    public String getErrorid()
    {
        return errorid;
    }
    
    public void setErrorid(String name)
    {
        this.errorid = name;
    }
    
}
