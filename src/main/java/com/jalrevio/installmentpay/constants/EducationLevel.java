/*
 * Maps education levels between the codes "E1" through "E8" and their labels, from 博士 down to
 * 高中以下. getLabels returns the labels in declaration order, and codeOfLabel reverses the mapping;
 * for example, 本科 gives "E3".
 */
package com.jalrevio.installmentpay.constants;

import java.util.ArrayList;

public enum EducationLevel {

    CODE_1A("E1", "博士"),
    CODE_1B("E2", "硕士研究生"),
    CODE_1C("E3", "本科"),
    CODE_1D("E4", "大专"),
    CODE_1E("E5", "高职"),
    CODE_1F("E6", "中专"),
    CODE_1G("E7", "高中"),
    CODE_1H("E8", "高中以下");


    private String code;
    private String label;

    EducationLevel(String code, String label){
        this.code = code;
        this.label = label;
    }

    public String getCode(){
        return code;
    }

    public String getLabel(){
        return label;
    }

    public static String codeOfLabel(String label){
        for(EducationLevel education : EducationLevel.values()){
            if(education.getLabel().equals(label)){
                return education.getCode();
            }
        }
        // The first matching label wins. With no match, including null, the result is "N", which
        // no level uses as its code.
        return "N";
    }

    public static ArrayList<String> getLabels(){
        ArrayList<String> result = new ArrayList<>();
        for(EducationLevel education : EducationLevel.values()){
            result.add(education.getLabel());
        }
        return result;
    }

}
