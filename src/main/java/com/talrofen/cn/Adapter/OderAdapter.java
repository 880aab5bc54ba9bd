/*
 * Declares an empty public class OderAdapter with no fields or methods.
 */
package com.talrofen.cn.Adapter;

public class OderAdapter {
}
