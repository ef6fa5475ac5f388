/*
 * Has no methods; PayService methods accept it as the receiver of payment results.
 */
package app.pro.subscribe;

public interface PayResultListener {
}
