/*
 * ORMLite row for a provider whose primary key is a string id rather than a generated number,
 * holding contact details and two int type codes.
 */
package com.talvotro.model.business.module.common.dto;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "Provider")
public class Provider implements Serializable
{
    
    private static final long serialVersionUID = 4153516220897742541L;
    @DatabaseField(id = true)
    private String id;
    /**
     * All five strings share this one annotation and become separate columns.
     */
    @DatabaseField
    private String name, thumbnail, thumbnail2, phone_number, email;
    private int agent_type; 
    
    @DatabaseField
    private int user_type;
    
    public String getId()
    {
        return id;
    }
    
    public String getName()
    {
        return name;
    }
    
    public String getThumbnail()
    {
        return thumbnail;
    }

    public String getThumbnail2()
    {
        return thumbnail2;
    }

    public String getPhone_number()
    {
        return phone_number;
    }

    public String getEmail()
    {
        return email;
    }

    /**
     * Same value as getUser_type; both names read the one field.
     */
    public int getUserType()
    {
      return  getUser_type();
    }

    public int getUser_type()
    {
        return user_type;
    }

    public void setUser_type(int user_type)
    {
        this.user_type = user_type;
    }

    public int getAgent_type()
    {
        return agent_type;
    }

    public void setAgent_type(int agentType)
    {
       this.agent_type = agentType;
    }

    
}
