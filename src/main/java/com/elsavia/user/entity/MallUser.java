/*
 * Serializable user record with public fields, built either empty or with every value except
 * RealName passed in.
 */
package com.elsavia.user.entity;

import java.io.Serializable;

public class MallUser implements Serializable {
    private static final long serialVersionUID = -1670095854415754128L;
    public int ID;
    /**
     * These default to empty strings, while RealName, Mobile, Email and CreateTime default to
     * null.
     */
    public String UserName = "", Address = "", City = "", Area = "", Building = "",Password = "",RealName;
    public String Mobile, Email, CreateTime;
    public double Money;

    /**
     * The parameters run city, area, building, then address, unlike the field order; RealName is
     * left null.
     */
    public MallUser(int id, String userName, String city, String area, String building, String address, String password,
                    String mobile, String email, double money, String createTime) {
        super();
        this.ID = id;
        this.UserName = userName;
        this.City = city;
        this.Area = area;
        this.Building = building;
        this.Address = address;
        this.Password = password;
        this.Mobile = mobile;
        this.Email = email;
        this.Money = money;
        this.CreateTime = createTime;
    }

    public MallUser() {
        super();
    }

}
