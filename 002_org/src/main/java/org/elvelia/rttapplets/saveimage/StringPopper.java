/*
 * Consumes a tab-separated string one field per toNextTab call. After the last field, every
 * further call returns an empty string; for example "7\tx" yields "7", "x", "", "".
 */
package org.elvelia.rttapplets.saveimage;

class StringPopper{
    
    String working;
    public StringPopper(String working){
        this.working = working;
    }
    
    public String toNextTab(){
        int index = working.indexOf('\t');
        String retval;
        if (index == -1){
            retval = working;
            working = "";
        }else{
            retval = working.substring(0,index);
            working = working.substring(index+1);
        }
        return retval;
    }
}
