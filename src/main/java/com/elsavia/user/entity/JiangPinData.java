/*
 * Serializable holder of public goods name, integral number and unit text fields, with no
 * accessors.
 */
package com.elsavia.user.entity;

import java.io.Serializable;

public class JiangPinData implements Serializable {

    public String GoodsName;
    public String IntegralNum;
    public String Unit;
}
