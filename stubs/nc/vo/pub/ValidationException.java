/* Stand-in for the platform's exception of a value object that fails validation. */
package nc.vo.pub;

public class ValidationException extends BusinessException {
    public ValidationException(String message) {
        super(message);
    }
}
