/*
 * Defines a checked warning for interrupted operations whose constructors only pass their
 * arguments to CustWarning; when given to ErrorHandler.addException, it is listed under its simple
 * class name, InterruptedWarning, followed by its message.
 */
package errHandler;

/**
 * Warning for interrupted operations.
 */
public class InterruptedWarning extends CustWarning {
    
    /**
     * Serial Version UID for serializable objects
     */
    private static final long serialVersionUID = 6818294788373188017L;
    
    /**
     * default constructor
     */
    public InterruptedWarning() {
        // Nothing
    }
    
    /**
     * {@inheritDoc}
     */
    public InterruptedWarning(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
    
    /**
     * {@inheritDoc}
     */
    public InterruptedWarning(String message, Throwable cause) {
        super(message, cause);
    }
    
    /**
     * {@inheritDoc}
     */
    public InterruptedWarning(String message) {
        super(message);
    }
    
    /**
     * {@inheritDoc}
     */
    public InterruptedWarning(Throwable cause) {
        // Throwable takes the message from cause.toString(), or leaves it null when cause is null.
        super(cause);
    }
    
}
