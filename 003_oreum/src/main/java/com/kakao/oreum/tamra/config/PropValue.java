/*
 * Immutable wrapper around one property string that may be null. getValue passes the string
 * through Preconditions.checkNotNull before returning it. Equality compares the held string
 * against another PropValue or a plain String, so PropValue.of("debug").equals("debug") is true.
 */
package com.kakao.oreum.tamra.config;

import com.kakao.oreum.log.Logger;
import com.kakao.oreum.log.LoggerFactory;
import com.kakao.oreum.check.Preconditions;

final public class PropValue {
    private final static Logger logger = LoggerFactory.getLogger(PropValue.class);
    private final String value;

    private PropValue(String value) {
        this.value = value;
    }

    public static PropValue of(String value) {
        return new PropValue(value);
    }

    public String getValue(){
        Preconditions.checkNotNull(this.value);

        return this.value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        String objStr = null ;

        if (o instanceof PropValue){
            objStr =((PropValue) o).value ;
        }else if ((o instanceof String)){
            objStr = (String) o;
        }else{
            return false;
        }
        // Two null values count as equal, and a null held value never equals a non-null string.
        return value != null ? value.equals(objStr) : objStr == null;
    }

    @Override
    public int hashCode() {
        return value != null ? value.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "PropValue{" +
                "value='" + value + '\'' +
                '}';
    }
}
