/*
 * Declares an empty public class with no fields or methods.
 */
package com.talrofen.cn.Util;

public class NewLanguageUtil {
}
