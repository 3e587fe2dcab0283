/*
 * Serializable holder for a rule entry: an int ID with instructions, rule name and task name as
 * text, exposed through plain getters and setters that copy values in and out unchanged.
 */
package com.elsavia.user.entity;

import java.io.Serializable;

public class GuizeData implements Serializable {

    /**
     * Fixed serialization version id; altering it breaks reading older serialized instances.
     */
    private static final long serialVersionUID = 6913880043736916176L;
    private int ID;
    private String Instructions;
    private String RuleName;
    private String TaskName;

    public int getID() {
        return ID;
    }

    public void setID(int iD) {
        ID = iD;
    }

    public String getInstructions() {
        return Instructions;
    }

    public void setInstructions(String instructions) {
        Instructions = instructions;
    }

    public String getRuleName() {
        return RuleName;
    }

    public void setRuleName(String ruleName) {
        RuleName = ruleName;
    }

    public String getTaskName() {
        return TaskName;
    }

    public void setTaskName(String taskName) {
        TaskName = taskName;
    }


}
