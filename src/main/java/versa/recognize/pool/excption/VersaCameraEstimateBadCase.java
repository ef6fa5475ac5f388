/*
 * Unchecked subtype of VersaRuntimeException with only the implicit no-argument constructor, so it
 * never carries a message.
 */
package versa.recognize.pool.excption;

public class VersaCameraEstimateBadCase extends VersaRuntimeException {

}
