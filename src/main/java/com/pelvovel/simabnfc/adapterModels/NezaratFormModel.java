/*
 * Holds one inspection question as a mutable bean: its key, label, two option labels, answer and
 * input type. The no-argument constructor and the setters fill it, and the getters read it back.
 */
package com.pelvovel.simabnfc.adapterModels;

/**
 * One question of the inspection form.
 */
public class NezaratFormModel {
    private String key;
    private String name;
    /**
     * null until an answer is set.
     */
    private String answer;
    private String option1;
    private String option2;
    /**
     * 0 two-option choice, 1 typed text, 2 date.
     */
    private int type;

    public NezaratFormModel() {
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAnswer() {
        return answer;
    }

    /**
     * Any string is stored; passing null puts the question back in the unanswered state.
     */
    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getOption1() {
        return option1;
    }

    public void setOption1(String option1) {
        this.option1 = option1;
    }

    public String getOption2() {
        return option2;
    }

    public void setOption2(String option2) {
        this.option2 = option2;
    }

    public int getType() {
        return type;
    }

    /**
     * Stored as given; values outside 0-2 are not rejected here.
     */
    public void setType(int type) {
        this.type = type;
    }
}
