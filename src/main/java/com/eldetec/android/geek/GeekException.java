/*
 * Unchecked exception with the four standard RuntimeException constructors, so callers need not
 * declare or catch it.
 */
package com.eldetec.android.geek;

public class GeekException extends RuntimeException {


    private static final long serialVersionUID = 1L;

    public GeekException() {
        super();
    }

    public GeekException(String message) {
        super(message);
    }

    public GeekException(Throwable cause) {
        super(cause);
    }

    public GeekException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }


}
