package com.mivonor.lylx.app.util;

public class TypeConverter {
    public static Integer toInteger(Object value) {
        Integer retVal = null;
        if(value != null) {
            if(value instanceof Integer) {
                retVal = (Integer)value;
            } else if(value instanceof String) {
                try {
                    retVal = Integer.valueOf((String)value);
                } catch (Exception e) { }
            }
        }

        return retVal;
    }
    
    public static Double toDouble(Object value) {
        Double retVal = null;
        if(value != null) {
            if(value instanceof Double) {
                retVal = (Double)value;
            } else if(value instanceof String) {
                try {
                    retVal = Double.valueOf((String)value);
                } catch (Exception e) { }
            }
        }

        return retVal;
    }
    
    public static Long toLong(Object value) {
        Long retVal = null;
        if(value != null) {
            if(value instanceof Long) {
                retVal = (Long) value;
            } else if (value instanceof  Integer) {
                retVal = Long.valueOf((int) value);
            } else if(value instanceof String) {
                try {
                    String valueStr = (String)value;
                    // A trailing L or l is stripped first, so "123L" parses as 123, while "L"
                    // alone becomes empty and yields null. Long.valueOf accepts a leading sign.
                    if(valueStr.endsWith("L") || valueStr.endsWith("l")) {
                        value = valueStr.substring(0, valueStr.length() - 1);
                    }
                    retVal = Long.valueOf((String)value);
                } catch (Exception e) {}
            }
        }

        return retVal;
    }
}
