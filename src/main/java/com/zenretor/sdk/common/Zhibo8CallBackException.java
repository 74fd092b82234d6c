/*
 * A checked exception that carries only a message string.
 */
package com.zenretor.sdk.common;

public class Zhibo8CallBackException extends Exception {
    public Zhibo8CallBackException(String message) {
		super(message);
	}
}
