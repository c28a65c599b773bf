/*
 * Holds a name and a type as plain strings and stores whatever it is given, with no checks. Both
 * start null. They can be set through the public fields or the accessors, and OutputKeys groups
 * these objects in an array.
 */
package com.ibm.tivoli.itcam.toolkit.gve.common;

import java.io.Serializable;

public class OutputKey implements Serializable {

        public OutputKey() {
                super();
        }
        public String name;
        public String type;
        
        /**
         * 
         * @param name String
         */
        public void setName(String name) {
                this.name = name;
        }
        
        /**
         * 
         * @return String
         */
        public String getName() {
                return name;
        }
        
        /**
         * 
         * @param type String
         */
        public void setType(String type) {
                this.type = type;
        }
        
        /**
         * 
         * @return String
         */
        public String getType() {
                return type;
        }
}
