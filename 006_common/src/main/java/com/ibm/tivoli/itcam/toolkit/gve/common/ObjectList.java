/*
 * Wraps an ArrayList with a cursor, so a caller walks it by calling first, then hasNext before
 * each doNext. Adds go to the end and do not move the cursor, so items added during a walk are
 * still reached. doGet reads by position and ignores the cursor.
 */
package com.ibm.tivoli.itcam.toolkit.gve.common;

import java.io.Serializable;
import java.util.ArrayList;

public class ObjectList implements Serializable {

        public ObjectList() {
                super();
                first();
        }
        private ArrayList _objectList = new ArrayList();
        private int _index;

        public boolean hasNext () {
                return (_index < _objectList.size());
        }
        
        public void first () {
                _index = 0;
        }
        
        public int size () {
                return _objectList.size();
        }
        
        public Object doNext() {
                // Callers must check hasNext first; past the end, get throws
                // IndexOutOfBoundsException and _index is not advanced.
                Object object  = _objectList.get(_index);
                _index++;
                return object;
        }
        
        public void doAdd (Object object) {
                _objectList.add(object);
        }
        
        public Object doGet (int index) {
                return _objectList.get(index);
        }
        public ArrayList getObjectList() {
                return _objectList;
        }
        /**
         * The cursor is not reset here, so call first before walking the new list.
         */
        public void setObjectList(ArrayList list) {
                _objectList = list;
        }

}
