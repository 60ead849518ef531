/*
 * Maps marital status between the codes "N" and "Y" and their two labels. getLabels returns 未婚
 * then 已婚, and codeOfLabel turns a label back into its code.
 */
package com.jalrevio.installmentpay.constants;

import java.util.ArrayList;

public enum MaritalStatus {

    CODE_1A("N", "未婚"),
    CODE_1B("Y", "已婚");


    private String code;
    private String label;

    MaritalStatus(String code, String label){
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
        for(MaritalStatus ms : MaritalStatus.values()){
            if(ms.getLabel().equals(label)){
                return ms.getCode();
            }
        }
        // An unmatched or null label also yields "N", which is the same value as the code of
        // CODE_1A.
        return "N";
    }

    public static ArrayList<String> getLabels(){
        ArrayList<String> result = new ArrayList<>();
        for(MaritalStatus ms : MaritalStatus.values()){
            result.add(ms.getLabel());
        }
        return result;
    }

}
