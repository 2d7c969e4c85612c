/*
 * Declares an empty class with no fields and no methods.
 */
package com.pelvovel.simabnfc.adapterModels;

public class AllFormsModel {
}
