/*
 * Declares an empty class with no fields or methods.
 */
package com.eltator.library.video.bean;

public class SyncInfo {

}
