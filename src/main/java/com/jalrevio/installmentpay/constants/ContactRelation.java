/*
 * Maps contact relations between their numeric codes and display labels, for example 配偶 to "11"
 * and 同事 to "21". getLabels lists the labels in declaration order, and codeOfLabel turns a chosen
 * label back into its code.
 */
package com.jalrevio.installmentpay.constants;

import java.util.ArrayList;

public enum ContactRelation {

    CODE_1A("11", "配偶"),
    CODE_1B("12", "父母"),
    CODE_1C("13", "兄弟姐妹"),
    CODE_1D("14", "子女"),
    CODE_1E("21", "同事"),
    CODE_1F("22", "朋友");


    private String code;
    private String label;

    ContactRelation(String code, String label){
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
        for(ContactRelation relationType : ContactRelation.values()){
            if(relationType.getLabel().equals(label)){
                return relationType.getCode();
            }
        }
        // Reached for a null or unknown label, because equals on each label returns false for
        // both.
        return "N";
    }

    public static ArrayList<String> getLabels(){
        ArrayList<String> result = new ArrayList<>();
        for(ContactRelation cr : ContactRelation.values()){
            result.add(cr.getLabel());
        }
        return result;
    }

}
