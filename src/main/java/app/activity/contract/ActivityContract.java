/*
 * Empty interface with no methods, implemented by ActivityContractImpl.
 */
package app.activity.contract;

public interface ActivityContract {
}
