/*
 * Serializable record of a type id, an integral number kept as text, and a creation time.
 */
package com.elsavia.user.entity;

import com.elsavia.user.util.NullUtils;

import java.io.Serializable;

public class LuckData implements Serializable {

    private static final long serialVersionUID = 1L;
    private String TypeId;
    private String IntegralNum;
    private String CreateTime;

    public String getTypeId() {
        return TypeId;
    }

    public void setTypeId(String typeId) {
        TypeId = typeId;
    }

    public String getIntegralNum() {
        return IntegralNum;
    }

    public void setIntegralNum(String integralNum) {
        IntegralNum = integralNum;
    }

    public String getCreateTime() {
        // Strips /Date( and )/ and stores the result back, so /Date(42)/ reads as 42 on this call
        // and every later one; a value NullUtils.isEmpty reports empty gives an empty string.
        return NullUtils.isEmpty(CreateTime) ? "" :(CreateTime=CreateTime.replace("/Date(","").replace(")/",""));
    }
    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

}
