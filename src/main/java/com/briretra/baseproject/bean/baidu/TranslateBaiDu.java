/*
 * Declares no fields or methods, so an instance holds no data.
 */
package com.briretra.baseproject.bean.baidu;

public class TranslateBaiDu {
}
