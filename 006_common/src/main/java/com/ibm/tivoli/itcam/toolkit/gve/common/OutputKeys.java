/*
 * Holds an array of OutputKey objects, null until set. The setter stores the caller's array
 * itself, so later changes to that array show up through getOutputKey.
 */
package com.ibm.tivoli.itcam.toolkit.gve.common;

import java.io.Serializable;

public class OutputKeys implements Serializable {

        public OutputKeys() {
                super();
        }
        public OutputKey[] outputKey;

        /**
         * 
         * @param outputKey OutputKey[]
         */
        public void setOutputKey(OutputKey[] outputKey) {
                this.outputKey = outputKey;
        }

        /**
         * 
         * @return OutputKey[]
         */
        public OutputKey[] getOutputKey() {
                return outputKey;
        }
}
