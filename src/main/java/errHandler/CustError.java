package errHandler;

/**
 * Error class for customized misbehavior.
 * <p>
 * Use this exception for all erroneous actions.
 */
public class CustError extends Exception {

/**
 * Serial Version UID for serializable objects
 */
private static final long serialVersionUID = -5606908036138711783L;

/**
 * default constructor
 */
public CustError() {
    // Nothing
}

/**
 * {@inheritDoc}
 */
public CustError(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
    // Exposes Exception's full constructor, including switching off suppression and stack trace
    // capture.
    super(message, cause, enableSuppression, writableStackTrace);
}

/**
 * {@inheritDoc}
 */
public CustError(String message, Throwable cause) {
    // ErrorHandler.newError uses this one. The cause is shown as a child node under the message.
    super(message, cause);
}

/**
 * {@inheritDoc}
 */
public CustError(String message) {
    super(message);
}

/**
 * {@inheritDoc}
 */
public CustError(Throwable cause) {
    super(cause);
}

}
