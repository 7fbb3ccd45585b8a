package errHandler;

/**
 * Error class for customized misbehavior. Do not stop the program but inform the user.
 * <p>
 * Use this exception for warnings that should be displayed but program does not need to shutdown.
 */
public class CustWarning extends Exception {

/**
 * Serial Version UID for serializable objects
 */
private static final long serialVersionUID = -5606908036138711783L;

/**
 * default constructor
 */
public CustWarning() {
    // Nothing
}

/**
 * {@inheritDoc}
 */
public CustWarning(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
    // Exposes Exception's full constructor, including switching off suppression and stack trace
    // capture.
    super(message, cause, enableSuppression, writableStackTrace);
}

/**
 * {@inheritDoc}
 */
public CustWarning(String message, Throwable cause) {
    // ErrorHandler.newWarning uses this one and the message-only form. Each cause in the chain
    // appears as a nested node.
    super(message, cause);
}

/**
 * {@inheritDoc}
 */
public CustWarning(String message) {
    super(message);
}

/**
 * {@inheritDoc}
 */
public CustWarning(Throwable cause) {
    super(cause);
}

}
