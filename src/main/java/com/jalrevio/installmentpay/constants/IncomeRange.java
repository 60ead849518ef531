/*
 * Maps income bands between the letter codes A to E and their range labels, with the highest band
 * first. getLabels returns the labels in declaration order, and codeOfLabel reverses the mapping;
 * for example, "5000-8000" gives "C".
 */
package com.jalrevio.installmentpay.constants;

import java.util.ArrayList;

public enum IncomeRange {

    CODE_1A("A", "10000以上"),
    CODE_1B("B", "8000-10000"),
    CODE_1C("C", "5000-8000"),
    CODE_1D("D", "2000-5000"),
    CODE_1E("E", "2000以下");


    private String code;
    private String label;

    IncomeRange(String code, String label){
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
        for(IncomeRange incomeRange : IncomeRange.values()){
            if(incomeRange.getLabel().equals(label)){
                return incomeRange.getCode();
            }
        }
        // Matching is on exact text, so a label with a trailing space, or a null label, falls
        // through to "N".
        return "N";
    }

    public static ArrayList<String> getLabels(){
        ArrayList<String> result = new ArrayList<>();
        for(IncomeRange in : IncomeRange.values()){
            result.add(in.getLabel());
        }
        return result;
    }

}
