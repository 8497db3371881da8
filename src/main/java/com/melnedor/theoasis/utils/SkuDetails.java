/*
 * Empty class with no fields or methods.
 */
package com.melnedor.theoasis.utils;

public class SkuDetails {
}
