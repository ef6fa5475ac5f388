/*
 * Empty interface with no methods, implemented by ModuleContractImpl.
 */
package app.activity.module;

public interface ModuleContract {
}
