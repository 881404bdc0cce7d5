/*
 * Declares no fields or methods, so an instance holds no data.
 */
package com.briretra.baseproject.bean.user;

public class ImageToken {
}
