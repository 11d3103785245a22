/*
 * Unchecked exception that only passes a detail message to its RuntimeException superclass.
 */
package com.duanqu.qupai.effect;

public class EditorInitializeFailedException extends RuntimeException {

    public EditorInitializeFailedException(String detailMessage){
        super(detailMessage);
    }

}
